package com.telnenia.baisequality.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class MyUtils {

    /** 本应用的 versionName，例如 "1.0.0"。 */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
