/*
 * Holds one node of a tree as a mutable, serializable bean. It pairs an id with a libraryId plus
 * name, displayName and value strings. Nodes nest through a children list of the same type, so the
 * tree is reached from its root. The accessors only read and write fields, and no method keeps
 * libraryId consistent between a parent and its children.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 稿库/分组树节点
 */
public class BusinessSubmitGroupEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String libraryId;
    private String name;
    private String displayName;
    private String value;
    /**
     * Null until set, and shared by reference with callers of getChildren and setChildren.
     */
    private List<BusinessSubmitGroupEntity> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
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

    public List<BusinessSubmitGroupEntity> getChildren() {
        return children;
    }

    public void setChildren(List<BusinessSubmitGroupEntity> children) {
        this.children = children;
    }
}
