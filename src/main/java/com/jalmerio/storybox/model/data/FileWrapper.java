/*
 * Bundles a File with its OkHttp MediaType, and captures the file's name and size when
 * constructed.
 */
package com.jalmerio.storybox.model.data;

import okhttp3.MediaType;

import java.io.File;

/**
 * 文件包装类
 */
public class FileWrapper {

    private long fileSize;

    public String fileName;

    public File file;

    public MediaType mediaType;

    public FileWrapper(File file, MediaType mediaType) {
        this.file = file;
        this.fileName = file.getName(); //包含后缀名的文件名（例如，video.mp4）。
        this.mediaType = mediaType;
        // The size is read once here and never refreshed, so later writes to the file are not
        // reflected. A missing file gives 0.
        this.fileSize = file.length();
    }

    public String getFileName() {
        return this.fileName != null ? this.fileName : "nofilename";
    }

    public File getFile() {
        return this.file;
    }

    public MediaType getMediaType() {
        return this.mediaType;
    }

    public long getFileSize() {
        return this.fileSize;
    }
}
