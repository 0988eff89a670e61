/*
 * Forms a tree of library filter choices. Each node has a display label, a value, a check flag and
 * an optional list of child nodes of the same type.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 资源库筛选项
 */
public class LibraryEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String label;
    private String value;
    private boolean check;
    /**
     * Null until set, so callers must treat both null and an empty list as a leaf.
     */
    private List<LibraryEntity> children;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<LibraryEntity> getChildren() {
        return children;
    }

    public void setChildren(List<LibraryEntity> children) {
        this.children = children;
    }
}
