/*
 * Describes one stack as a mutable, serializable bean with uuid, name and type strings and a check
 * flag that defaults to false. NewsPaperPageEntity embeds it by reference. The accessors only
 * store and return fields.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 叠
 */
public class StackEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String name;
    private String type;
    private boolean check;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
