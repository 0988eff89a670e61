/*
 * Serializable key/value pair with a selection marker.
 */
package com.neusoft.report.repthe.entity;

import java.io.Serializable;

public class KeyValueEntiy implements Serializable {
    /**
     * The selection state is a String, not a boolean, and stays null until setIsSelect is called.
     */
    private String isSelect;
    private String key;
    private String value;

    public KeyValueEntiy() {
    }

    /**
     * key and value have no setters, so this constructor is the only way inside the class to set
     * them.
     */
    public KeyValueEntiy(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
