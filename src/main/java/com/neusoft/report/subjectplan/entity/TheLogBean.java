/*
 * One log line with operation, comment, update time and updater name; first is the only field with
 * a setter.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class TheLogBean implements Serializable {
    private String comment;
    private boolean first;
    private String operate;
    private String updTime;
    private String updTrueName;

    public String getComment() {
        return comment;
    }

    /**
     * Named getFirst rather than isFirst although first is a boolean, so callers must use this
     * name.
     */
    public boolean getFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public String getOperate() {
        return operate;
    }

    public String getUpdTime() {
        return updTime;
    }

    public String getUpdTrueName() {
        return updTrueName;
    }
}
