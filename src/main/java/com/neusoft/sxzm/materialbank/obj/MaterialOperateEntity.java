/*
 * Pairs an operation button's code with its display name for serialization, with no logic.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;

/**
 * 资源操作按钮
 */
public class MaterialOperateEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * code and name are independent; nothing here checks that codes are unique.
     */
    private String code;
    private String name;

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
}
