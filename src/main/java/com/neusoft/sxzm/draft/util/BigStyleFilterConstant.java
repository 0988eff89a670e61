/*
 * Holds the selected page stacks and pages for the big-style filter in one static instance
 * returned by getITEM, so every screen that calls it sees the same lists. The state lasts until
 * clearAll runs or the process ends.
 */
package com.neusoft.sxzm.draft.util;

import com.neusoft.sxzm.draft.obj.NewsPaperPageEntity;
import com.neusoft.sxzm.draft.obj.StackEntity;

import java.util.List;

/**
 * 发稿中心大样筛选条件（版面叠、版面），在筛选画面与大样列表间共享
 */
public class BigStyleFilterConstant {
    private List<StackEntity> pageStackList;
    private List<NewsPaperPageEntity> pageList;
    private List<NewsPaperPageEntity> allPageList;
    private boolean selectPageStack;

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

    public boolean isSelectPageStack() {
        return selectPageStack;
    }

    public void setSelectPageStack(boolean selectPageStack) {
        this.selectPageStack = selectPageStack;
    }

    /**
     * Built once when the class loads; getITEM always returns this same object.
     */
    private static final BigStyleFilterConstant ITEM = new BigStyleFilterConstant();

    public static BigStyleFilterConstant getITEM() {
        return ITEM;
    }

    /**
     * Lists go back to null, not to empty lists, so readers must null-check them after a reset.
     */
    public void clearAll() {
        pageStackList = null;
        pageList = null;
        allPageList = null;
        selectPageStack = false;
    }
}
