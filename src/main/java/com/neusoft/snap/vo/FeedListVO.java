/*
 * Holds one entry of a feed list as strings: author, text, full image and thumbnail with their
 * sizes, counts and flags, scope, position, and an attachment and a best answer as one string
 * each. Most fields pair a getter with a setter, so an entry can be filled field by field and
 * edited in place. The image id, avatar URL, image and thumbnail sizes and scope id are only
 * written through setters here, while imageUrl, attachment and bestAnswer are only read. Unlike
 * FeedDetailVO, the attachment and best answer are each kept whole rather than split.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 工作圈动态
 */
public class FeedListVO implements Serializable {
    /**
     * Stays 1 so older serialized entries still load: new fields come back null, dropped ones are
     * skipped, and a type change makes the read fail.
     */
    private static final long serialVersionUID = 1L;
    private String feedId;
    private String resourceId;
    private String userId;
    private String userName;
    private String userAvatarUrl;
    private String content;
    private String createTime;
    private String imageId;
    private String imageUrl;
    private String mthumbnailUrl;
    /**
     * Image and thumbnail sizes are strings, so layout code must parse them, and a missing size
     * stays null rather than 0.
     */
    private String imageWidth;
    private String imageHeight;
    private String mthumbnailWidth;
    private String mthumbnailHeight;
    /**
     * Counts are text such as "3". Changing supportFlag through its setter leaves supportAmount as
     * it was, so both must be set when a like is toggled.
     */
    private String commentAmount;
    private String supportAmount;
    private String supportFlag;
    private String favoriteFlag;
    private String feedType;
    private String commendType;
    /**
     * scopeId, scopeName and scopeType are set one by one, and nothing keeps the three consistent
     * with each other.
     */
    private String scopeId;
    private String scopeName;
    private String scopeType;
    private String positionDes;
    /**
     * Coordinates are kept as received, with no parsing or range check, and positionDes is set
     * separately from them.
     */
    private String longitude;
    private String latitude;
    /**
     * attachment and bestAnswer have no setter, so they stay null unless filled by means such as
     * deserialization or reflection.
     */
    private String attachment;
    private String bestAnswer;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMthumbnailUrl() {
        return mthumbnailUrl;
    }

    public void setMthumbnailUrl(String mthumbnailUrl) {
        this.mthumbnailUrl = mthumbnailUrl;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setMthumbnailWidth(String mthumbnailWidth) {
        this.mthumbnailWidth = mthumbnailWidth;
    }

    public void setMthumbnailHeight(String mthumbnailHeight) {
        this.mthumbnailHeight = mthumbnailHeight;
    }

    public String getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(String commentAmount) {
        this.commentAmount = commentAmount;
    }

    public String getSupportAmount() {
        return supportAmount;
    }

    public void setSupportAmount(String supportAmount) {
        this.supportAmount = supportAmount;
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

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getCommendType() {
        return commendType;
    }

    public void setCommendType(String commendType) {
        this.commendType = commendType;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public String getScopeName() {
        return scopeName;
    }

    public void setScopeName(String scopeName) {
        this.scopeName = scopeName;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public String getPositionDes() {
        return positionDes;
    }

    public void setPositionDes(String positionDes) {
        this.positionDes = positionDes;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getBestAnswer() {
        return bestAnswer;
    }
}
