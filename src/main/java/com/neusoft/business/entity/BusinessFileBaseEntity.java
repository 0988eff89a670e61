/*
 * Read-only record of a stored file's library, signature and story id; with no setters or
 * constructors, values come only through deserialization or reflection.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessFileBaseEntity implements Serializable {
    private String library;
    private String signature;
    private String storyId;

    public String getLibrary() {
        return library;
    }

    public String getSignature() {
        return signature;
    }

    public String getStoryId() {
        return storyId;
    }
}
