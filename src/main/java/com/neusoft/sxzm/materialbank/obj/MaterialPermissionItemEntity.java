/*
 * Extends the shared permission node with a display order and a list of permission strings.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 资源库权限子节点
 */
public class MaterialPermissionItemEntity extends MaterialPermissionBaseEntity implements Serializable {
    /**
     * Java serialization checks this class's UID and the parent's UID separately, so a change to
     * either one can break reading old data.
     */
    private static final long serialVersionUID = 1L;
    private String displayOrder;
    private List<String> permissions;

    public String getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}
