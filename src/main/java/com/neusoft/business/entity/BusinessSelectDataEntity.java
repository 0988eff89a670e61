/*
 * Read-only selection item with a short name, a full name and a uuid, letting a chosen entry be
 * identified by uuid rather than by name.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessSelectDataEntity implements Serializable {
    private String fullName;
    private String name;
    private String uuid;

    public String getFullName() {
        return fullName;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }
}
