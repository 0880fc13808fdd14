/*
 * Collects four device details as strings: network country, installer package, screen resolution
 * and IMEI. Each getter turns a null or refused system answer into "", so callers always receive
 * text.
 */
package com.telnenia.baisequality.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 请求里附带的设备信息。
 */
public class PhoneUtil {

    /** 当前网络的国家代码（ISO），例如 "cn"；没有网络时为空。 */
    public static String getNetworkCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This is the ISO code of the network currently registered, which can differ from the
        // SIM's country.
        String iso = tm.getNetworkCountryIso();
        return iso == null ? "" : iso;
    }

    /** 安装来源（安装本应用的应用商店包名），直接安装时为空。 */
    public static String getAppChannel(Context context) {
        // null when no store is recorded as the installer, for example for an APK installed by
        // hand.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    /** 屏幕分辨率，例如 "1080x1920"。 */
    public static String getResolution(Context context) {
        int[] size = MyUtil.getScreenSize(context);
        // Width comes first, for example 1080 and 1920 give "1080x1920", and the order follows the
        // current orientation.
        return size[0] + "x" + size[1];
    }

    /** 设备 IMEI；系统不给（没有权限或 Android 10 以上）时为空。 */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId throws SecurityException without the phone-state permission, and on
            // newer Android versions it throws or returns null.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
