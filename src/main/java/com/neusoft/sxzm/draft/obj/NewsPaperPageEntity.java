/*
 * Describes one page as a mutable, serializable bean that embeds a StackEntity, along with uuid,
 * name, code, a defaultStyle string and two flags. The accessors only store and return fields.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 报纸版面
 */
public class NewsPaperPageEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String name;
    private String code;
    /**
     * Held by reference, so a StackEntity shared between pages shows changes made through any of
     * them.
     */
    private StackEntity stack;
    /**
     * A String here, while PageStyleEntity keeps defaultStyle as a boolean; this code does not
     * link the two.
     */
    private String defaultStyle;
    /**
     * check and select are independent, and both default to false.
     */
    private boolean check;
    private boolean select;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public StackEntity getStack() {
        return stack;
    }

    public void setStack(StackEntity stack) {
        this.stack = stack;
    }

    public String getDefaultStyle() {
        return defaultStyle;
    }

    public void setDefaultStyle(String defaultStyle) {
        this.defaultStyle = defaultStyle;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
