/*
 * Read-only pair of pull and push URL strings; it defines no setters.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessLiveTLUrlEntity implements Serializable {
    private String pullUrl;
    private String pushUrl;

    public String getPullUrl() {
        return pullUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
