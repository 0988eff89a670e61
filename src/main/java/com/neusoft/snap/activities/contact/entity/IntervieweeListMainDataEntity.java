/*
 * Holds one page of an interviewee list as a paged query returns it: the rows plus the total
 * count, page size and current page number, all kept as strings.
 */
package com.neusoft.snap.activities.contact.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 面试者信息的数据实体（列表形式）
 */

public class IntervieweeListMainDataEntity implements Serializable{

    private static final long serialVersionUID = 1L;

    private String totalItem;   // 总的数目

    private String pageSize;     // 分页的单页的数目

    private String toPage;     //当前页码

    /**
     * No default list is created, so this stays null until setList is called.
     */
    private List<IntervieweeListDataEntity> list;    //面试者列表信息


    public String getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(String totalItem) {
        this.totalItem = totalItem;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getToPage() {
        return toPage;
    }

    public void setToPage(String toPage) {
        this.toPage = toPage;
    }

    public List<IntervieweeListDataEntity> getList() {
        return list;
    }

    public void setList(List<IntervieweeListDataEntity> list) {
        this.list = list;
    }

}
