/*
 * Serializable holder for one video: thumbnail URL, video URL, fileId and fileFrom. The
 * constructors chain: the two-argument form passes null for fileId, the three-argument form passes
 * null for fileFrom, and only the four-argument form assigns fields, so a new field needs setting
 * only there.
 */
package com.neusoft.common.entity;

import java.io.Serializable;

public class VideoEntity implements Serializable {
    /**
     * Fixed at 1 so Java serialization uses this ID instead of one computed from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String fileThumbnailUrlPath; // 缩略图URL
    private String fileUrlPath; // 视频URL
    private String fileId;//是稿件复制所需字段
    private String fileFrom;//是否从稿件文件中加载字段

    /**
     * Leaves every field null, for objects filled in through the setters.
     */
    public VideoEntity() {

    }

    public VideoEntity(String fileThumbnailUrlPath, String fileUrlPath) {
        this(fileThumbnailUrlPath, fileUrlPath, null);
    }

    public VideoEntity(String fileThumbnailUrlPath, String fileUrlPath,
                       String fileId) {
        this(fileThumbnailUrlPath, fileUrlPath, fileId, null);
    }

    public VideoEntity(String fileThumbnailUrlPath, String fileUrlPath,
                       String fileId, String fileFrom) {
        this.fileThumbnailUrlPath = fileThumbnailUrlPath;
        this.fileUrlPath = fileUrlPath;
        this.fileId = fileId;
        this.fileFrom = fileFrom;
    }

    public String getFileThumbnailUrlPath() {
        return fileThumbnailUrlPath;
    }

    public void setFileThumbnailUrlPath(String fileThumbnailUrlPath) {
        this.fileThumbnailUrlPath = fileThumbnailUrlPath;
    }

    public String getFileUrlPath() {
        return fileUrlPath;
    }

    public void setFileUrlPath(String fileUrlPath) {
        this.fileUrlPath = fileUrlPath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Only the two URLs appear in the text; fileId and fileFrom are omitted, so two entities that
     * differ only in those print the same.
     */
    @Override
    public String toString() {
        return "VideoEntity [fileThumbnailUrlPath=" + fileThumbnailUrlPath
                + ", fileUrlPath=" + fileUrlPath + "]";
    }

    /**
     * 获取:fileFrom
     * <p>
     *
     * @return fileFrom
     */
    public String getFileFrom() {
        return fileFrom;
    }

    /**
     * 设置:fileFrom
     * <p>
     *
     * @param fileFrom
     */
    public void setFileFrom(String fileFrom) {
        this.fileFrom = fileFrom;
    }
    
}
