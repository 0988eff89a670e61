/*
 * Serializable holder of a folder ID and a name, exposed only through getters.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessCheckInDataEntity implements Serializable {
    private String folderId;
    private String name;

    public String getFolderId() {
        return folderId;
    }

    public String getName() {
        return name;
    }
}
