/*
 * Static helper that forwards to MyDialogUtils.dismiss, so it gets the same null and visibility
 * check.
 */
package com.telnenia.baisequality.dialog;

import android.app.Dialog;

public class DialogUtils {

    public static void dismissDialog(Dialog dialog) {
        MyDialogUtils.dismiss(dialog);
    }
}
