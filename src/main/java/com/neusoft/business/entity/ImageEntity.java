/*
 * Read-only holder of a single image URL string with no setter.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class ImageEntity implements Serializable {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
