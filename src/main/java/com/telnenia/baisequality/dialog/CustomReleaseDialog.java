/*
 * A CustomDialog subclass that only passes the context to its parent constructor and adds nothing
 * else.
 */
package com.telnenia.baisequality.dialog;

import android.content.Context;

/**
 * 选择附件来源：两个按钮（从相册选择 / 手机文件），点击外部取消
 */
public class CustomReleaseDialog extends CustomDialog {

    public CustomReleaseDialog(Context context) {
        super(context);
    }
}
