/*
 * Holds one department entry of an organization message: id, name, total and online member counts,
 * and a changed flag. Only setters are declared; serialization uses the fixed serialVersionUID
 * instead of a computed one.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;

/**
 * 组织机构消息中的部门
 */
public class ReceivedMessageDeptBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private int allCount;
    private int onlineCount;
    private boolean changed;

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }
}
