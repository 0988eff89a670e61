/*
 * Read-only column code and name with a settable string selection marker, so a list can be shown
 * and its selections toggled in place.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessRatifyChannelColumnDemoEntity implements Serializable {
    private String code;
    private String isSelect;
    private String name;

    public String getCode() {
        return code;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }
}
