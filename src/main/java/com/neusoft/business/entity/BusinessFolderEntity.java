/*
 * Read-only folder entry with a name, a parent reference string and a flag telling whether it has
 * children.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessFolderEntity implements Serializable {
    private boolean hasChildren;
    private String name;
    private String parent;

    public boolean getHasChildren() {
        return hasChildren;
    }

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }
}
