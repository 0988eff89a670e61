/*
 * Mutable Serializable row that afinal's @Table maps to the news_authority SQLite table, pairing a
 * lib (id, id path, name) with a menu (id, name).
 */
package com.neusoft.report.repthe.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "news_authority")
public class AuthorityEntiy implements Serializable {
    /**
     * afinal treats a field named id as the primary key; the setters let the ORM write each column
     * back when it loads a row.
     */
    private int id;
    private String libId;
    private String libIdPath;
    private String libName;
    private String menuId;
    private String menuName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLibId() {
        return libId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public String getLibIdPath() {
        return libIdPath;
    }

    public void setLibIdPath(String libIdPath) {
        this.libIdPath = libIdPath;
    }

    public String getLibName() {
        return libName;
    }

    public void setLibName(String libName) {
        this.libName = libName;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
}
