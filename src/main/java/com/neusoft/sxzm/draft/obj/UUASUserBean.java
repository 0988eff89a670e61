/*
 * Serializable page of BusinessSubmintGroupUserEntity items in the {content, number, totalPages,
 * totalElements} shape. content is declared as ArrayList, so setContent needs an ArrayList rather
 * than any List. The int counts start at 0, so an unset page reads as empty.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据：{content, number, totalPages, totalElements}
 */
public class UUASUserBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<BusinessSubmintGroupUserEntity> content;
    /**
     * Page number exactly as set; nothing here fixes whether it counts from 0 or 1.
     */
    private int number;
    private int totalPages;
    private int totalElements;

    public ArrayList<BusinessSubmintGroupUserEntity> getContent() {
        return content;
    }

    public void setContent(ArrayList<BusinessSubmintGroupUserEntity> content) {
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
