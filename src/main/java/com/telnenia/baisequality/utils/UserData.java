/*
 * Static getters and setters over one private SharedPreferences file, each pair using a fixed key.
 * Setters go through the two put helpers, which apply changes asynchronously. Getters return ""
 * for missing text and -1 for missing numbers. Login state is derived from the token rather than
 * stored on its own.
 */
package com.telnenia.baisequality.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 登录令牌和用户资料，存在 SharedPreferences "user_data" 中。
 */
public class UserData {

    private static final String FILE = "user_data";

    /**
     * Looked up on every call; Android caches the instance for each file name, so repeated lookups
     * share one in-memory copy.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getter called
        // right after sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    private static void put(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Any non-empty token counts as logged in; an empty or missing token does not.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getUserToken(context));
    }

    public static String getUserToken(Context context) {
        return sp(context).getString("token", "");
    }

    public static void setUserToken(Context context, String token) {
        // Passing null to putString removes the key, so the token then reads as "" and isLogin
        // turns false.
        put(context, "token", token);
    }

    /**
     * -1 means no id has been saved yet.
     */
    public static int getUserId(Context context) {
        return sp(context).getInt("userId", -1);
    }

    public static void setUserId(Context context, int userId) {
        put(context, "userId", userId);
    }

    public static String getUserName(Context context) {
        return sp(context).getString("userName", "");
    }

    public static void setUserName(Context context, String userName) {
        put(context, "userName", userName);
    }

    /**
     * -1 when no type has been saved; the stored numbers have no meaning in this class.
     */
    public static int getUserType(Context context) {
        return sp(context).getInt("userType", -1);
    }

    public static void setUserType(Context context, int userType) {
        put(context, "userType", userType);
    }

    /**
     * -1 when no department id has been saved.
     */
    public static int getUserAdminDeptId(Context context) {
        return sp(context).getInt("adminDeptId", -1);
    }

    public static void setUserAdminDeptId(Context context, int adminDeptId) {
        put(context, "adminDeptId", adminDeptId);
    }

    /**
     * The three enterprise fields are stored as separate keys, so each setter changes only its own
     * field.
     */
    public static String getEnterPriseName(Context context) {
        return sp(context).getString("enterpriseName", "");
    }

    public static void setEnterPriseName(Context context, String name) {
        put(context, "enterpriseName", name);
    }

    public static String getEnterPriseAddress(Context context) {
        return sp(context).getString("enterpriseAddress", "");
    }

    public static void setEnterPriseAddress(Context context, String address) {
        put(context, "enterpriseAddress", address);
    }

    public static String getEnterPriseLinkRen(Context context) {
        return sp(context).getString("enterpriseLinkRen", "");
    }

    public static void setEnterPriseLinkRen(Context context, String linkRen) {
        put(context, "enterpriseLinkRen", linkRen);
    }

    /**
     * "" when no phone number has been saved.
     */
    public static String getUserMobilePhone(Context context) {
        return sp(context).getString("mobilePhone", "");
    }

    public static void setUserMobilePhone(Context context, String phone) {
        put(context, "mobilePhone", phone);
    }
}
