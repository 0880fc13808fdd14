/*
 * A CustomDialog subclass that only forwards the context, so callers fill in its title and text.
 */
package com.telnenia.baisequality.dialog;

import android.content.Context;

/**
 * 版本更新对话框：标题为版本号，内容为更新说明
 */
public class UpdataDialog extends CustomDialog {

    public UpdataDialog(Context context) {
        super(context);
    }
}
