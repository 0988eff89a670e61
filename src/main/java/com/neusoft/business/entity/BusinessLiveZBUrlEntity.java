/*
 * Read-only holder of one live URL string; no setter exists.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessLiveZBUrlEntity implements Serializable {
    private String liveUrl;

    public String getLiveUrl() {
        return liveUrl;
    }
}
