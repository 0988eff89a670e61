/*
 * Read-only Serializable record of an item: title, content, summary, comment, user and department
 * names, origination, original file name, thumbnail URL, creation time and a list of sign strings.
 * There are no setters, so the values are set from outside the class.
 */
package com.neusoft.report.manuscript.entity;

import java.io.Serializable;
import java.util.List;

public class SCEntiy implements Serializable {
    private String comment;
    private String content;
    /**
     * The creation time is kept as text, so it must be parsed before it can be compared as a date.
     */
    private String createdTime;
    private String deptName;
    private String originalFileName;
    private String origination;
    /**
     * Like every field here, this list stays null, not empty, when it is never assigned.
     */
    private List<String> sign;
    private String summary;
    private String thumbnailUrl;
    private String title;
    private String userName;

    public String getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public String getOrigination() {
        return origination;
    }

    public List<String> getSign() {
        return sign;
    }

    public String getSummary() {
        return summary;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }
}
