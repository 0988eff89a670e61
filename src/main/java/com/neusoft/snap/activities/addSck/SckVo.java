/*
 * Serializable id and name pair with plain accessors; both fields stay null until they are set.
 */
package com.neusoft.snap.activities.addSck;

import java.io.Serializable;

/**
 * 素材库文件夹 {id, name}
 */
public class SckVo implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
