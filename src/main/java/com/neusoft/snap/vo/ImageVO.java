/*
 * Describes an uploaded image: its id, URL, size and thumbnail size as strings, a position index,
 * and an array of image URLs. Every field has a getter and setter that store or return the value
 * directly, with no copying or checks.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 上传后的图片信息
 */
public class ImageVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String imageId;
    private String url;
    /**
     * Widths and heights are text, so layout code must parse them before doing any arithmetic.
     */
    private String imageWidth;
    private String imageHeight;
    private String mthumbnailWidth;
    private String mthumbnailHeight;
    /**
     * This is a primitive int, so it reads 0 until set; nothing here bounds it.
     */
    private int position;
    private String[] imgUrlArr;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getMthumbnailWidth() {
        return mthumbnailWidth;
    }

    public void setMthumbnailWidth(String mthumbnailWidth) {
        this.mthumbnailWidth = mthumbnailWidth;
    }

    public String getMthumbnailHeight() {
        return mthumbnailHeight;
    }

    public void setMthumbnailHeight(String mthumbnailHeight) {
        this.mthumbnailHeight = mthumbnailHeight;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the stored array itself, so element changes made through it show up in this object
     * too.
     */
    public String[] getImgUrlArr() {
        return imgUrlArr;
    }

    public void setImgUrlArr(String[] imgUrlArr) {
        this.imgUrlArr = imgUrlArr;
    }
}
