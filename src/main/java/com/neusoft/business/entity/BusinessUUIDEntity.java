/*
 * A settable name, title and uuid triple; it is the element type of the child list in the mark
 * return entity.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessUUIDEntity implements Serializable {
    private String name;
    private String title;
    private String uuid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
