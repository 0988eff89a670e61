/*
 * Mutable key/value row that afinal stores in the news_keyValue SQLite table, along with an int
 * id.
 */
package com.neusoft.report.repthe.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "news_keyValue")
public class KeyValue implements Serializable {
    /**
     * afinal uses the field named id as the primary key; a getter and setter for every field let
     * it read and write each column.
     */
    private int id;
    private String value;
    private String key;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
