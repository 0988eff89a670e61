/*
 * Pairs opinion text with a type; content can be set but type only read.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class OpinionBean implements Serializable {
    private String content;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }
}
