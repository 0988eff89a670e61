/*
 * Common fields for local media items: path, title and size, which are fixed at construction, plus
 * a selection flag. VideoMediaEntity is one subclass.
 */
package com.neusoft.media.entity;

/**
 * 本地媒体文件（图片/视频）的公共信息
 */
public abstract class MediaEntity {

    private final String path;
    private final String title;
    /** 文件大小（字节），以字符串保存 */
    private final String size;
    private boolean selected;

    protected MediaEntity(String path, String title, String size) {
        this.path = path;
        this.title = title;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }
}
