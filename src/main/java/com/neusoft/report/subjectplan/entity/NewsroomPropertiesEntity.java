/*
 * Carries display and filter settings for one newsroom: a display name and order, a story expiry,
 * a default date filter and sort order, a target id and a day begin time. Every value except
 * displayOrder is a String, so any parsing is left to the code that reads it. It is Serializable,
 * and because its fields are only Strings and an int, an instance can be written out and passed
 * whole.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class NewsroomPropertiesEntity implements Serializable{
    private String displayName;
    /**
     * The only numeric setting, and it is 0 if never set.
     */
    private int displayOrder;
    /**
     * Held as text with no unit fixed here; the reader decides how to interpret it.
     */
    private String storyExpireIn;
    private String defaultDateFilter;
    private String defaultOrderBy;
    private String targetId;


    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getStoryExpireIn() {
        return storyExpireIn;
    }

    public void setStoryExpireIn(String storyExpireIn) {
        this.storyExpireIn = storyExpireIn;
    }

    public String getDefaultDateFilter() {
        return defaultDateFilter;
    }

    public void setDefaultDateFilter(String defaultDateFilter) {
        this.defaultDateFilter = defaultDateFilter;
    }

    public String getDefaultOrderBy() {
        return defaultOrderBy;
    }

    public void setDefaultOrderBy(String defaultOrderBy) {
        this.defaultOrderBy = defaultOrderBy;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Declared after the other settings but stored the same way, as a plain String, and it is
     * serialized along with them.
     */
    private String dayBeginTime;

    public String getDayBeginTime() {
        return dayBeginTime;
    }

    public void setDayBeginTime(String dayBeginTime) {
        this.dayBeginTime = dayBeginTime;
    }
}
