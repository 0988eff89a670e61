/*
 * Serializable holder for one image: thumbnail URL, full image URL, and two further fields, fileId
 * and fileFrom. The two-argument constructor leaves fileId and fileFrom null, while the
 * four-argument one sets all four fields. No method checks or changes the values; each getter
 * returns what its setter or constructor stored.
 */
package com.neusoft.common.entity;

import java.io.Serializable;

public class ImageEntity implements Serializable{
    /**
     * Fixed at 1 so Java serialization uses this ID instead of one computed from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String fileThumbnailUrlPath; // 缩略图URL
    private String fileUrlPath; // 图片URL
    private String fileId;//稿件复制所需的字段
    private String fileFrom;
    
    /**
     * Leaves all four fields null, for objects filled in through the setters.
     */
    public ImageEntity(){
    	
    }
    
    public ImageEntity(String fileThumbnailUrlPath, String fileUrlPath){
    	this.fileThumbnailUrlPath = fileThumbnailUrlPath;
    	this.fileUrlPath = fileUrlPath;
    }
    
    public ImageEntity(String fileThumbnailUrlPath, String fileUrlPath,
					   String fileId, String fileFrom){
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

    /**
     * Prints only the two URLs; fileId and fileFrom are left out of the text, so two entities that
     * differ only there print the same.
     */
    @Override
	public String toString() {
		return "ImageEntity [fileThumbnailUrlPath=" + fileThumbnailUrlPath
				+ ", fileUrlPath=" + fileUrlPath + "]";
	}
    
}
