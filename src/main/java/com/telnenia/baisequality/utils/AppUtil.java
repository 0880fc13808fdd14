/*
 * Returns the app's version name via MyUtils.getVersion, which gives "" if the lookup fails.
 */
package com.telnenia.baisequality.utils;

import android.content.Context;

public class AppUtil {

    public static String getVersionName(Context context) {
        return MyUtils.getVersion(context);
    }
}
