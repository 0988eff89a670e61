/*
 * Describes one channel as a mutable, serializable bean with a name, a displayName, a day-begin
 * time and two independent flags. Each accessor just stores or returns its field.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 发布渠道
 */
public class ChannelFolderEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String displayName;
    /**
     * Kept as an unparsed string. Nothing here checks its format or range, so a malformed time
     * passes through untouched.
     */
    private String dayBeginTime;
    /**
     * paperLayout and publishCms are separate booleans, both false by default, and nothing stops
     * both or neither from being set.
     */
    private boolean paperLayout;
    private boolean publishCms;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDayBeginTime() {
        return dayBeginTime;
    }

    public void setDayBeginTime(String dayBeginTime) {
        this.dayBeginTime = dayBeginTime;
    }

    public boolean isPaperLayout() {
        return paperLayout;
    }

    public void setPaperLayout(boolean paperLayout) {
        this.paperLayout = paperLayout;
    }

    public boolean isPublishCms() {
        return publishCms;
    }

    public void setPublishCms(boolean publishCms) {
        this.publishCms = publishCms;
    }
}
