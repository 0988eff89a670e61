/*
 * Serializable record of a file's name, path and last-modified time, each settable.
 */
package com.neusoft.common.entity;

import java.io.Serializable;

/**
 * 本地媒体文件
 */
public class FileInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String path;
    /**
     * Stored as whatever long the caller passes; the class applies no unit or conversion.
     */
    private long lastModified;

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Returns the field written by setName; the class has no getName.
     */
    public String getFileName() {
        return name;
    }
}
