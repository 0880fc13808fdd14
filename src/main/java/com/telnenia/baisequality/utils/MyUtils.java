/*
 * Reads the app's version name and prepares an Intent that lets another app open a local file.
 * setFileDataAndType builds a FileProvider content URI with a read grant and takes the MIME type
 * from getMimeType.
 */
package com.telnenia.baisequality.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MyUtils {

    /** 本应用的 versionName，例如 "1.0.0"。 */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Lookup of the app's own package name is not expected to fail; if it does, "" is
            // returned.
            return "";
        }
    }

    /**
     * 把下载的文件交给其他应用打开：本应用 FileProvider 的 content URI（7.0 起 file:// 不能交出去）、
     * 读取授权，类型按扩展名。
     */
    public static void setFileDataAndType(Context context, Intent intent, File file) {
        // The read grant applies to the URI placed on this intent, letting the receiving app open
        // it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a provider declared in the manifest, and getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        intent.setDataAndType(FileProvider.getUriForFile(context, "com.telnenia.fmianmedia.fileprovider", file), getMimeType(file));
    }

    /** 按扩展名得到文件类型，例如 "a.docx" 为 Word 类型；不认识的扩展名给通配类型。 */
    private static String getMimeType(File file) {
        // Uses the text after the last '.', lowercased; for example "Report.PDF" gives "pdf". A
        // name without '.' gets lastIndexOf -1, so the whole name is looked up.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase());
        // MimeTypeMap returns null for unknown extensions, and the wildcard then lets any app
        // offer to open the file.
        return type == null ? "*/*" : type;
    }
}
