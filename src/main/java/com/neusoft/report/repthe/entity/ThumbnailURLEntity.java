/*
 * Serializable wrapper around a single URL string.
 */
package com.neusoft.report.repthe.entity;

import java.io.Serializable;

public class ThumbnailURLEntity implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
