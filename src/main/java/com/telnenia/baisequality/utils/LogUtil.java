/*
 * Logs messages at error level under the one fixed tag below.
 */
package com.telnenia.baisequality.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "BaiseQuality";

    public static void showLogE(String msg) {
        Log.e(TAG, msg);
    }
}
