/*
 * One option of a material code list: an identifier, a position number, a display name, a stored
 * value and a check flag, held for serialization with no logic.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;

/**
 * 资源字典选项
 */
public class MaterialCodeListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    /**
     * An int that defaults to 0, so an unset index looks like the first slot; nothing here keeps
     * indexes unique.
     */
    private int index;
    private String name;
    private String value;
    private boolean check;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
