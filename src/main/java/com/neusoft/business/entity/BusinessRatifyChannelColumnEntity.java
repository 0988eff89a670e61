/*
 * A column node that nests child columns of its own type, forming a tree of any depth, with a
 * name, a uuid and two selection states. The string isSelect and the boolean mainSelect are set
 * separately, so one can change without the other.
 */
package com.neusoft.business.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessRatifyChannelColumnEntity implements Serializable {
    /**
     * No setter or initializer, so this stays null unless deserialization fills it; code walking
     * the tree must check for null before recursing.
     */
    private ArrayList<BusinessRatifyChannelColumnEntity> columns;
    private String isSelect;
    private String name;
    private String uuid;
    private boolean mainSelect;

    public ArrayList<BusinessRatifyChannelColumnEntity> getColumns() {
        return columns;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isMainSelect() {
        return mainSelect;
    }

    public void setMainSelect(boolean mainSelect) {
        this.mainSelect = mainSelect;
    }
}
