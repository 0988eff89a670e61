/*
 * One attachment with id, file type and URL, all read-only; its id is a String, unlike the int ids
 * of the table classes.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class EnclosureDetailsBean implements Serializable {
    private String fileType;
    private String id;
    private String url;

    public String getFileType() {
        return fileType;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
