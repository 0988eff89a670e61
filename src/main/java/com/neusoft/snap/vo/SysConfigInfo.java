/*
 * Stores one system configuration entry as a serializable pair of strings, a key and a value,
 * through plain accessors with no validation, so either part may be null.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 系统配置项 {paramKey, paramValue}
 */
public class SysConfigInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String paramKey;
    private String paramValue;

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
