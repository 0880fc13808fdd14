/*
 * Holds one eagerly built, process-wide instance that shares a mutable list of picked files and an
 * ordered table from category name to lower-case extensions.
 */
package com.telnenia.baisequality.widget.filepicker;

import com.telnenia.baisequality.widget.filepicker.model.FileEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件选择结果：FilePickerActivity 把勾选的文件放进 files，调用方在 onActivityResult 中读取
 */
public class PickerManager {
    private static final PickerManager INSTANCE = new PickerManager();

    /**
     * Public and mutable, so every holder of the instance reads and changes the same list; entries
     * stay until someone clears it.
     */
    public List<FileEntity> files = new ArrayList<>();

    /**
     * LinkedHashMap keeps the categories in the order they are put below, and any walk over the
     * entries, such as FileUtils.getFileType, follows that order.
     */
    private final Map<String, String[]> fileTypes = new LinkedHashMap<>();

    private PickerManager() {
        fileTypes.put("图片", new String[]{"png", "jpg", "jpeg", "gif", "bmp", "webp"});
        fileTypes.put("PDF", new String[]{"pdf"});
        fileTypes.put("文档", new String[]{"doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "wps"});
        fileTypes.put("压缩包", new String[]{"zip", "rar", "7z"});
        fileTypes.put("音视频", new String[]{"mp3", "wav", "mp4", "avi", "3gp"});
    }

    public static PickerManager getInstance() {
        return INSTANCE;
    }

    public Map<String, String[]> getFileTypes() {
        return fileTypes;
    }
}
