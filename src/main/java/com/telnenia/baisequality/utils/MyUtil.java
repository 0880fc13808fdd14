/*
 * Static helpers that trim a date-time string to its date, read the screen's pixel size, and read
 * the saved user id and login name from UserData.
 */
package com.telnenia.baisequality.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class MyUtil {

    /** "yyyy-MM-dd HH:mm:ss" 形式的时间只留日期部分 "yyyy-MM-dd"。 */
    public static String getCurrentY_M_d(String dateTime) {
        // Keeps the first 10 characters, which is exactly the yyyy-MM-dd part; a string of 10
        // characters or fewer comes back unchanged, and null throws NullPointerException.
        return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
    }

    /** 屏幕宽、高（像素）。 */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // These are the current display metrics, so width and height follow the present
        // orientation.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** 已保存的用户 id，未登录过为 -1。 */
    public static int getUserId(Context context) {
        return UserData.getUserId(context);
    }

    /** 已保存的登录名。 */
    public static String getUn(Context context) {
        return UserData.getUserName(context);
    }
}
