/*
 * Serializable id and name pair with plain accessors; both fields stay null until they are set.
 */
package com.neusoft.snap.activities.addSck;

import java.io.Serializable;

/**
 * 素材库主题 {id, name}
 */
public class SckZTVo implements Serializable {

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
