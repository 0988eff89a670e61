/*
 * One choice in a mark field: a display name, a stored value and a string selection marker, all
 * settable so a caller can build an option or change its selection.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessManuscriptMarkOptionEntity implements Serializable {
    private String isSelect;
    private String name;
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
