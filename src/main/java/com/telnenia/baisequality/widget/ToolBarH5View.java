/*
 * A ToolBarView subclass that adds nothing, so it inherits the back button and title handling
 * unchanged.
 */
package com.telnenia.baisequality.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 网页页面的标题栏：返回关闭页面，标题为网页标题
 */
public class ToolBarH5View extends ToolBarView {

    public ToolBarH5View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
