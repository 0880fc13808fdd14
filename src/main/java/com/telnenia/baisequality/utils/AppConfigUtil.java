/*
 * Reads and writes one boolean flag in a private preferences file; an unset flag reads as false.
 */
package com.telnenia.baisequality.utils;

import android.content.Context;

/**
 * 应用设置，存在 SharedPreferences "app_config" 中；"isAgree" 记下是否已同意使用须知。
 */
public class AppConfigUtil {

    public static boolean getIsAgree(Context context) {
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE).getBoolean("isAgree", false);
    }

    public static void setIsAgree(Context context, boolean agree) {
        // apply writes to disk in the background, but a getIsAgree call made right afterwards
        // already sees the new value.
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putBoolean("isAgree", agree).apply();
    }
}
