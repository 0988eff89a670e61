/*
 * Pairs an id with a name in a serializable bean. Both fields start null, and the accessors
 * neither validate nor transform them.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 稿库
 */
public class ManuscriptDatabaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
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
