/*
 * Holds one story type filter choice: the type text and whether it is checked.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;

/**
 * 资源类型筛选项
 */
public class MaterialStoryTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    /**
     * False by default, so new filter entries start unchecked.
     */
    private boolean check;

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
