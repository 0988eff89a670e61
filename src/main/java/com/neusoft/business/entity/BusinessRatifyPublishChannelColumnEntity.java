/*
 * One column chosen for publishing in a channel: code, name and a main-column marker, all strings
 * and all settable, so a caller can build the entry itself and mark which column is main.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessRatifyPublishChannelColumnEntity implements Serializable {
    private String code;
    private String mainColumn;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMainColumn() {
        return mainColumn;
    }

    public void setMainColumn(String mainColumn) {
        this.mainColumn = mainColumn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
