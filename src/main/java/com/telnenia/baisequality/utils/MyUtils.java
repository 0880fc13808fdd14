package com.telnenia.baisequality.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MyUtils {

    /** 本应用的 versionName，例如 "1.0.0"。 */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 按扩展名得到文件类型，例如 "a.docx" 为 Word 类型；不认识的扩展名给通配类型。 */
    public static String getMimeType(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
