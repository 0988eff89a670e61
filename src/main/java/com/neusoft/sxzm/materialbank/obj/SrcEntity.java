/*
 * One source filter choice with a name, a value and a check flag, stored and returned with no
 * logic.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;

/**
 * 来源筛选项
 */
public class SrcEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String value;
    /**
     * False until set; the boolean getter exposes it as the bean property check.
     */
    private boolean check;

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
