/*
 * Holds one page of ThemeInfoEntity records with the total record count and the page's starting
 * offset, and has no base type; ThemeInfoMain carries it as its data.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.report.subjectplan.entity.ThemeInfoEntity;

import java.util.List;

/**
 * 
 * 选题信息主页
 * 
 */
public class ThemeInfoMainDto {

    private static final long serialVersionUID = -4211911873446930356L;

    /**
     * 选题信息
     */
    private List<ThemeInfoEntity> themeInfo;

    /** 获取数据的总数 */
    private int count;

    /** 分页获取数据的起始位置 */
    private int startRecord;

    /**
     * The list size and count are independent values: a page may hold, say, 10 of 45 records
     * starting at startRecord 20, and nothing here checks that they agree.
     */
    public List<ThemeInfoEntity> getThemeInfo() {
        return themeInfo;
    }

    public void setThemeInfo(List<ThemeInfoEntity> themeInfo) {
        this.themeInfo = themeInfo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStartRecord() {
        return startRecord;
    }

    public void setStartRecord(int startRecord) {
        this.startRecord = startRecord;
    }
}
