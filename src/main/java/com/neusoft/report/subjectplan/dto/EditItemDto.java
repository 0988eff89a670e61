/*
 * Read-only Serializable list item with an id, title, user name, creation time and thumbnail URL,
 * filled only from outside the class.
 */
package com.neusoft.report.subjectplan.dto;

import java.io.Serializable;

public class EditItemDto implements Serializable {
    /**
     * The creation time stays text, so it must be parsed before items can be ordered by date.
     */
    private String createdTime;
    private String id;
    private String thumbnailUrl;
    private String title;
    private String userName;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getId() {
        return id;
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
