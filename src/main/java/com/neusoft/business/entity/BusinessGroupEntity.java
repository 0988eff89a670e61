/*
 * One group entry in a selectable hierarchy: id, short and full name, parent, a children flag and
 * a selection marker. Id, names and selection can be changed by callers, while parent and the
 * children flag are read-only.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessGroupEntity implements Serializable {
    private String fullName;
    private String groupId;
    private boolean hasChildren;
    /**
     * The selection marker is a String, not a boolean, so checks must compare against the exact
     * marker text the data uses.
     */
    private String isSelect;
    private String name;
    private String parent;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean getHasChildren() {
        return hasChildren;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent() {
        return parent;
    }
}
