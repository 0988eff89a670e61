/*
 * Carries the full detail of one feed item as plain strings, including counts, flags, position, an
 * attachment name and a best answer flattened into four fields. Only supportFlag and favoriteFlag
 * have setters, so these two flags are the only parts that can change after the object is filled;
 * every other field is read-only here.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 动态详情
 */
public class FeedDetailVO implements Serializable {
    /**
     * Kept at 1, so serialized copies stay readable when fields are added or removed, with added
     * ones read as null; changing a field's type breaks the read.
     */
    private static final long serialVersionUID = 1L;
    private String feedId;
    private String resourceId;
    private String resourceType;
    private String userId;
    private String userName;
    private String content;
    private String createTime;
    private String imageUrl;
    private String mthumbnailUrl;
    /**
     * Counts are strings, not numbers. setSupportFlag does not adjust supportAmount, so a caller
     * toggling support must update any shown count itself.
     */
    private String commentAmount;
    private String supportAmount;
    private String supportFlag;
    private String favoriteFlag;
    private String feedType;
    private String commendType;
    private String scopeName;
    private String positionDes;
    /**
     * Coordinates and positionDes are independent text fields, with no parsing or range check.
     */
    private String longitude;
    private String latitude;
    private String attachmentName;
    /**
     * The best answer is split into id, content, author name and time, each separately nullable;
     * nothing here ties them together or checks that they are all present.
     */
    private String bestAnswerId;
    private String bestContent;
    private String bestUserName;
    private String bestAnswerTime;

    public String getFeedId() {
        return feedId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMthumbnailUrl() {
        return mthumbnailUrl;
    }

    public String getCommentAmount() {
        return commentAmount;
    }

    public String getSupportAmount() {
        return supportAmount;
    }

    public String getSupportFlag() {
        return supportFlag;
    }

    public void setSupportFlag(String supportFlag) {
        this.supportFlag = supportFlag;
    }

    public String getFavoriteFlag() {
        return favoriteFlag;
    }

    public void setFavoriteFlag(String favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getCommendType() {
        return commendType;
    }

    public String getScopeName() {
        return scopeName;
    }

    public String getPositionDes() {
        return positionDes;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getBestAnswerId() {
        return bestAnswerId;
    }

    public String getBestContent() {
        return bestContent;
    }

    public String getBestUserName() {
        return bestUserName;
    }

    public String getBestAnswerTime() {
        return bestAnswerTime;
    }
}
