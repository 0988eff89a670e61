/*
 * Holds one audio file's metadata as a serializable bean: an identifier, a file name, a checksum
 * string, a byte size and several URL strings. Fields are only stored and returned; nothing here
 * computes, validates or links them.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;

/**
 * 音频文件
 */
public class AudioEntity implements Serializable {
    /**
     * Changing this number makes Java serialization reject instances written with the old value,
     * with an InvalidClassException on read.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String fileName;
    /**
     * Stored as given; this class never computes it or checks it against the file.
     */
    private String md5Value;
    /**
     * Defaults to 0, so an unset size and an empty file look the same.
     */
    private long size;
    private String m3u8Url;
    private String m3u8ed;
    private String publishUrl;
    private String sourceUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5Value() {
        return md5Value;
    }

    public void setMd5Value(String md5Value) {
        this.md5Value = md5Value;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getM3u8ed() {
        return m3u8ed;
    }

    public void setM3u8ed(String m3u8ed) {
        this.m3u8ed = m3u8ed;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
}
