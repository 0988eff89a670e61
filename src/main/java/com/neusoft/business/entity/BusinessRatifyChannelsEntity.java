/*
 * One channel entry: read-only id, name, type and status code, plus a status name that callers can
 * overwrite.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessRatifyChannelsEntity implements Serializable {
    private String channelId;
    private String name;
    private String status;
    /**
     * The only settable field, so a display label can be replaced without touching the status code
     * it goes with.
     */
    private String statusName;
    private String type;

    public String getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getType() {
        return type;
    }
}
