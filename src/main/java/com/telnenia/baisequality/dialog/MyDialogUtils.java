/*
 * Static helper for closing a dialog, which it does only when a dialog exists and is on screen.
 */
package com.telnenia.baisequality.dialog;

import android.app.Dialog;

public class MyDialogUtils {

    /**
     * 关闭对话框；为空或未显示时不做处理
     */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
