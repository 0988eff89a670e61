/*
 * Node of a department tree: each node holds its id, its parent's id and a list of child nodes of
 * the same type, so a whole tree nests inside its roots.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DeptTreeBean implements Serializable {
    private ArrayList<DeptTreeBean> children;
    private int id;
    private String name;
    private int parentId;
    /**
     * search is the only field with a setter, so it is the one flag callers change on a node after
     * it is built.
     */
    private boolean search;

    public ArrayList<DeptTreeBean> getChildren() {
        return children;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }
}
