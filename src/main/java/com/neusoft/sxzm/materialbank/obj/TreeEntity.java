/*
 * Builds a category tree in which each node has a value, a label, a check flag and children of the
 * same type.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 分类树节点
 */
public class TreeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String value;
    private String label;
    /**
     * Each node's check flag is independent; nothing here checks or unchecks children when a
     * parent changes.
     */
    private boolean check;
    /**
     * Null until set, so a leaf may have either null or an empty list.
     */
    private List<TreeEntity> children;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<TreeEntity> getChildren() {
        return children;
    }

    public void setChildren(List<TreeEntity> children) {
        this.children = children;
    }
}
