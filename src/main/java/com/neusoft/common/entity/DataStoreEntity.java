/*
 * Mutable row holding one string key and one string value plus an integer id. Every field has a
 * getter and a setter, and id stays 0 until set.
 */
package com.neusoft.common.entity;

/**
 * 本地键值存储（FinalDb 表）
 */
public class DataStoreEntity {
    private int id;
    private String key;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
