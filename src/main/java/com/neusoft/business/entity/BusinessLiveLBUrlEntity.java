/*
 * Read-only pair of a replay URL and a state string; it defines no setters.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessLiveLBUrlEntity implements Serializable {
    private String replayUrl;
    private String state;

    public String getReplayUrl() {
        return replayUrl;
    }

    public String getState() {
        return state;
    }
}
