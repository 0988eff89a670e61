/*
 * Holds one page of ThemeEntity items with a page number and totals. The four fields are
 * independent, and nothing here checks that they agree.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题列表分页数据：{content, number, totalPages, totalElements}
 */
public class ThemeEntityBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Typed as ArrayList in both getter and setter, so callers must pass an ArrayList; null until
     * set.
     */
    private ArrayList<ThemeEntity> content;
    private int number;
    private int totalPages;
    /**
     * An int, so totals are limited to 2,147,483,647; a larger long count cast to int would be
     * truncated.
     */
    private int totalElements;

    public ArrayList<ThemeEntity> getContent() {
        return content;
    }

    public void setContent(ArrayList<ThemeEntity> content) {
        this.content = content;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }
}
