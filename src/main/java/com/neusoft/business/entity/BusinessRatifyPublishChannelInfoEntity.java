/*
 * Publish settings for one channel: id, name and type, chosen columns, a comment, an issue date, a
 * period flag, properties and the ywlj flag and URL pair. Every field has a getter and a setter,
 * so a caller can assemble the whole object before it is serialized. Dates and flags are plain
 * strings and nothing here checks their format.
 */
package com.neusoft.business.entity;

import java.io.Serializable;
import java.util.List;

public class BusinessRatifyPublishChannelInfoEntity implements Serializable {
    private String channelId;
    /**
     * The list is stored as passed, so later changes to the caller's list show up here too.
     */
    private List<BusinessRatifyPublishChannelColumnEntity> columns;
    private String comment;
    /**
     * A String with no parsing here, so format checks fall on whoever writes or reads it.
     */
    private String issueDate;
    private String name;
    private String periodPublish;
    private String properties;
    private String type;
    private String ywljFlag;
    private String ywljUrl;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public List<BusinessRatifyPublishChannelColumnEntity> getColumns() {
        return columns;
    }

    public void setColumns(List<BusinessRatifyPublishChannelColumnEntity> columns) {
        this.columns = columns;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPeriodPublish() {
        return periodPublish;
    }

    public void setPeriodPublish(String periodPublish) {
        this.periodPublish = periodPublish;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYwljFlag() {
        return ywljFlag;
    }

    public void setYwljFlag(String ywljFlag) {
        this.ywljFlag = ywljFlag;
    }

    public String getYwljUrl() {
        return ywljUrl;
    }

    public void setYwljUrl(String ywljUrl) {
        this.ywljUrl = ywljUrl;
    }
}
