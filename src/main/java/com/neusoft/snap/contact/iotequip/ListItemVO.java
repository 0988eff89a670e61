/*
 * Mutable row for a list that mixes areas and devices: a string id, a name and a has-child flag. A
 * device's numeric long id has to be turned into a string to fill this row.
 */
package com.neusoft.snap.contact.iotequip;

/**
 * 区域/设备列表的一行
 */
public class ListItemVO {
    private String id;
    private String name;
    private boolean hasChild;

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

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }
}
