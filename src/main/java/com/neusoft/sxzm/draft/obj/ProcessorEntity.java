/*
 * Describes one selectable user as a mutable, serializable bean. It holds uuid, userId and name
 * strings plus a select flag that defaults to false. The accessors only store and return fields.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 处理人
 */
public class ProcessorEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * uuid and userId are separate fields, and nothing here keeps them in step.
     */
    private String uuid;
    private String userId;
    private String name;
    private boolean select;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
