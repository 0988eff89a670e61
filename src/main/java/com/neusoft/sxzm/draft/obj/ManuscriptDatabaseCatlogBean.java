/*
 * Holds one catalogue node as a mutable, serializable bean with id, name, displayName and value
 * strings. It nests child nodes of the same type through children to form a tree. The accessors
 * only read and write fields.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 稿库目录树节点
 */
public class ManuscriptDatabaseCatlogBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String displayName;
    private String value;
    /**
     * Null until set rather than empty, so code walking the tree meets null at nodes whose
     * children were never assigned.
     */
    private List<ManuscriptDatabaseCatlogBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<ManuscriptDatabaseCatlogBean> getChildren() {
        return children;
    }

    public void setChildren(List<ManuscriptDatabaseCatlogBean> children) {
        this.children = children;
    }
}
