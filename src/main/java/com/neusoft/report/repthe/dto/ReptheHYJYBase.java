/*
 * Read-only Serializable record of a title, content, attendees, a summary id and a version; the
 * fields are filled only from outside the class.
 */
package com.neusoft.report.repthe.dto;

import java.io.Serializable;

public class ReptheHYJYBase implements Serializable {
    private String attendees;
    private String content;
    private String summaryId;
    private String title;
    /**
     * version is text, so it has to be parsed before it can be compared as a number.
     */
    private String version;

    public String getAttendees() {
        return attendees;
    }

    public String getContent() {
        return content;
    }

    public String getSummaryId() {
        return summaryId;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }
}
