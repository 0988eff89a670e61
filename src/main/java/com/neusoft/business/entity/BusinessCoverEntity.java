/*
 * Serializable cover image record pairing an image URL with a ratio name, both exposed only
 * through getters.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessCoverEntity implements Serializable {
    private String coverImageUrl;
    private String ratioName;

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getRatioName() {
        return ratioName;
    }
}
