/*
 * Holds the story filter selection (page stacks, pages, column stacks and columns, plus two check
 * flags) in one static instance returned by getITEM. Every screen that shares it reads and writes
 * the same lists, and the state lasts until clearAll resets it or the process ends. Setters store
 * the given list itself, so later changes a caller makes to that list also change the filter.
 */
package com.neusoft.sxzm.draft.util;

import com.neusoft.sxzm.draft.obj.NewsPaperPageEntity;
import com.neusoft.sxzm.draft.obj.StackEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnEntity;

import java.util.List;

/**
 * 发稿中心稿件筛选条件（版面叠、版面、栏目叠、栏目），在筛选画面与稿件列表间共享
 */
public class StoryFilterConstant {
    private List<StackEntity> pageStackList;
    private List<NewsPaperPageEntity> pageList;
    /**
     * Kept apart from pageList; nothing here keeps the two in step.
     */
    private List<NewsPaperPageEntity> allPageList;
    private List<StackEntity> columnStackList;
    private List<StoryRatifyChannelColumnEntity> columnList;
    /**
     * Kept apart from columnList; no method here syncs the two.
     */
    private List<StoryRatifyChannelColumnEntity> allColumnList;
    /**
     * Both flags start false and return to false in clearAll.
     */
    private boolean checkPageStack;
    private boolean checkColumnStack;

    public List<StackEntity> getPageStackList() {
        return pageStackList;
    }

    public void setPageStackList(List<StackEntity> pageStackList) {
        this.pageStackList = pageStackList;
    }

    public List<NewsPaperPageEntity> getPageList() {
        return pageList;
    }

    public void setPageList(List<NewsPaperPageEntity> pageList) {
        this.pageList = pageList;
    }

    public List<NewsPaperPageEntity> getAllPageList() {
        return allPageList;
    }

    public void setAllPageList(List<NewsPaperPageEntity> allPageList) {
        this.allPageList = allPageList;
    }

    public List<StackEntity> getColumnStackList() {
        return columnStackList;
    }

    public void setColumnStackList(List<StackEntity> columnStackList) {
        this.columnStackList = columnStackList;
    }

    public List<StoryRatifyChannelColumnEntity> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<StoryRatifyChannelColumnEntity> columnList) {
        this.columnList = columnList;
    }

    public List<StoryRatifyChannelColumnEntity> getAllColumnList() {
        return allColumnList;
    }

    public void setAllColumnList(List<StoryRatifyChannelColumnEntity> allColumnList) {
        this.allColumnList = allColumnList;
    }

    public boolean isCheckPageStack() {
        return checkPageStack;
    }

    public void setCheckPageStack(boolean checkPageStack) {
        this.checkPageStack = checkPageStack;
    }

    public boolean isCheckColumnStack() {
        return checkColumnStack;
    }

    public void setCheckColumnStack(boolean checkColumnStack) {
        this.checkColumnStack = checkColumnStack;
    }

    /**
     * Created when the class loads, so getITEM never returns null.
     */
    private static final StoryFilterConstant ITEM = new StoryFilterConstant();

    public static StoryFilterConstant getITEM() {
        return ITEM;
    }

    /**
     * Lists become null rather than empty lists, so callers must null-check them after a reset.
     */
    public void clearAll() {
        pageStackList = null;
        pageList = null;
        allPageList = null;
        columnStackList = null;
        columnList = null;
        allColumnList = null;
        checkPageStack = false;
        checkColumnStack = false;
    }
}
