/*
 * Holds a block's column id, name and order tag as strings, plus a boolean check flag, all through
 * plain accessors.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 栏目区块
 */
public class BlockEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String columnId;
    private String name;
    private String orderTag;
    /**
     * check starts false and changes only through setCheck; nothing here ties it to any other
     * field.
     */
    private boolean check;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderTag() {
        return orderTag;
    }

    public void setOrderTag(String orderTag) {
        this.orderTag = orderTag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
