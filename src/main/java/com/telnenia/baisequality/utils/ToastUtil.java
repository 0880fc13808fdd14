/*
 * Keeps one application Context in a static field so that short toasts can be shown from anywhere
 * without passing a Context.
 */
package com.telnenia.baisequality.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 用应用的 Context 弹出短提示；MyApplication 启动时调用 init。
 */
public class ToastUtil {

    private static Context context;

    public static void init(Context appContext) {
        // Storing the application context instead of the one passed in avoids holding an Activity
        // alive.
        context = appContext.getApplicationContext();
    }

    public static void show(String msg) {
        // Depends on init having run; with the field still null, Toast.makeText fails.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
