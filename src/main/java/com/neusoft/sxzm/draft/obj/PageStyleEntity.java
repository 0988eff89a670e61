/*
 * Describes one style as a mutable, serializable bean with a code, a name and a defaultStyle flag
 * that defaults to false. Nothing here ensures that only one style in a list is marked default.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 大样版式
 */
public class PageStyleEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String name;
    private boolean defaultStyle;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefaultStyle() {
        return defaultStyle;
    }

    public void setDefaultStyle(boolean defaultStyle) {
        this.defaultStyle = defaultStyle;
    }
}
