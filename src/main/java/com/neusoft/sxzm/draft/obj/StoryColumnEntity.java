/*
 * Serializable holder for one column a story is published in: its id, short and full name, code
 * and a main flag. No logic runs here, so each getter returns what its setter last stored, and
 * unset fields stay null or false.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 稿件已发布栏目
 */
public class StoryColumnEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String name;
    private String fullName;
    private String code;
    /**
     * False until setMain(true) is called.
     */
    private boolean main;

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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }
}
