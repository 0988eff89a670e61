/*
 * Holds the fields shared by permission tree nodes: a value, a label and two flags.
 * MaterialPermissionItemEntity adds a display order and permission codes on top of these.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;

/**
 * 资源库权限树节点（公共字段）
 */
public class MaterialPermissionBaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String value;
    private String label;
    /**
     * child and check are separate flags, both false by default.
     */
    private boolean child;
    private boolean check;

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

    public boolean isChild() {
        return child;
    }

    public void setChild(boolean child) {
        this.child = child;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
