/*
 * Static wrapper that passes a tag and message to Android's error log.
 */
package com.telnenia.baisequality.utils;

import android.util.Log;

public class ALogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
