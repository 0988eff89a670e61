/*
 * Describes one column as a mutable, serializable bean. It holds identifying strings (uuid, name,
 * fullName, code, url), a share flag and an integer statu. The accessors read and write fields
 * without checks.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 新媒体栏目
 */
public class NewMediaColumnEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String name;
    private String fullName;
    private String code;
    /**
     * Stored as given; no URL syntax is checked.
     */
    private String url;
    private boolean share;
    /**
     * An int that defaults to 0 when never set. This class gives no meaning to any value and
     * accepts negatives.
     */
    private int statu;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }
}
