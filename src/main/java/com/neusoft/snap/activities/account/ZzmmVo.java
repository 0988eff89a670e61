/*
 * Serializable id and name pair with plain accessors; both fields stay null until they are set.
 */
package com.neusoft.snap.activities.account;

import java.io.Serializable;

/**
 * 政治面貌 {id, name}
 */
public class ZzmmVo implements Serializable {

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
