/*
 * Maps a path to a category name by its extension.
 */
package com.telnenia.baisequality.widget.filepicker.util;

import java.util.Map;

public class FileUtils {

    /**
     * 按扩展名（不区分大小写）查出文件类型名称，查不到为“其他”
     *
     * @param fileTypes 类型名称 -> 扩展名列表
     */
    public static String getFileType(Map<String, String[]> fileTypes, String path) {
        // Takes the text after the last dot, or the whole path when there is none, so
        // "docs/Plan.PDF" gives "pdf", which falls under "PDF" in PickerManager's table; the first
        // category that lists the extension wins.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        for (Map.Entry<String, String[]> type : fileTypes.entrySet()) {
            for (String e : type.getValue()) {
                if (e.equals(extension)) {
                    return type.getKey();
                }
            }
        }
        return "其他";
    }
}
