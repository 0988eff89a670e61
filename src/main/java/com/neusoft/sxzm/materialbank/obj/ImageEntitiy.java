/*
 * Holds one image file's metadata as a serializable bean, and serves as the element type of the
 * image lists in MaterialBankPhotoEntity and MaterialStoryContentEntity. It keeps identity and URL
 * strings, descriptive text, location and dimension attributes, a free-form property map and a
 * selection flag. Every accessor reads or writes its field directly, with no conversion or checks.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;
import java.util.Map;

/**
 * 图片文件
 */
public class ImageEntitiy implements Serializable {
    /**
     * Changing this number stops images serialized with the old value from being read back.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String fileName;
    private String md5Value;
    /**
     * A long, so byte counts above 2,147,483,647 still fit; 0 is both the default and the size of
     * an empty file.
     */
    private long size;
    private String sourceUrl;
    private String previewUrl;
    private String thumbnailUrl;
    private String publishUrl;
    private String publish;
    private String comment;
    private String imageType;
    private String colorType;
    /**
     * Latitude and longitude are text, not numbers, so a caller that needs arithmetic must parse
     * them; null means not set.
     */
    private String geoLat;
    private String geoLon;
    /**
     * Width, height and the two dpi values are also text, so "1920" and "1920px" are both
     * accepted; nothing here checks the format.
     */
    private String width;
    private String height;
    private String hdpi;
    private String vdpi;
    /**
     * Holds open-ended extra attributes. For Java serialization to succeed, the map and every
     * value in it must be Serializable; otherwise writeObject throws NotSerializableException.
     */
    private Map<String, Object> properties;
    /**
     * Selection flag, false until set; the getter isCheck exposes it as the bean property check.
     */
    private boolean check;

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

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public String getGeoLat() {
        return geoLat;
    }

    public void setGeoLat(String geoLat) {
        this.geoLat = geoLat;
    }

    public String getGeoLon() {
        return geoLon;
    }

    public void setGeoLon(String geoLon) {
        this.geoLon = geoLon;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHdpi() {
        return hdpi;
    }

    public void setHdpi(String hdpi) {
        this.hdpi = hdpi;
    }

    public String getVdpi() {
        return vdpi;
    }

    public void setVdpi(String vdpi) {
        this.vdpi = vdpi;
    }

    /**
     * Returns the same map reference, so changes made through it also change this image.
     */
    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
