/*
 * Models one file-system entry as a path and its File, with a mutable selected flag and a display
 * name and type that callers set later.
 */
package com.telnenia.baisequality.widget.filepicker.model;

import java.io.File;

/**
 * 一个文件（或文件夹）条目；两个条目路径相同即相等
 */
public class FileEntity {
    private final String path;
    private final File file;
    private boolean selected;
    private String name;
    private String fileType;

    public FileEntity(String path, File file, boolean selected) {
        this.path = path;
        this.file = file;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @Override
    public boolean equals(Object o) {
        // Only path counts; selected, name, fileType and file are ignored, so list lookups find an
        // entry whatever its tick. path must be non-null, or equals and hashCode throw.
        return o instanceof FileEntity && path.equals(((FileEntity) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
