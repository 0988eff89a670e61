/*
 * Holds one node of a group tree as a mutable, serializable bean. Each node nests further nodes of
 * the same type through its children list, so the whole tree is reached and serialized from its
 * root. Every accessor only reads or writes one field. hasChildren is stored on its own and is
 * never derived from whether children is null or empty.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 组织/分组树节点
 */
public class BusinessGroupsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String name;
    private String value;
    private boolean hasChildren;
    /**
     * Held as text, unlike the boolean hasChildren; no accepted values are enforced here.
     */
    private String isSelect;
    /**
     * Null until set. The getter returns the stored list itself, so adding to it changes this
     * node.
     */
    private List<BusinessGroupsEntity> children;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public List<BusinessGroupsEntity> getChildren() {
        return children;
    }

    public void setChildren(List<BusinessGroupsEntity> children) {
        this.children = children;
    }
}
