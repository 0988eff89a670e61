/*
 * Serializable holder of three title strings and a list of BusinessManuscriptImageEntity, with
 * plain accessors and no logic. Compared with FragmentPicZWDataEntity, it has no HTML content or
 * summary and names its list mDataList.
 */
package com.neusoft.sxzm.draft.obj;

import com.neusoft.business.entity.BusinessManuscriptImageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 多图正文数据集合
 */
public class FragmentPicGalleryZWDataEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    /*
    标题
     */
    private String titleInfo;
    /*
    引题
     */
    private String titleYinInfo;
    /*
    副题
     */
    private String titleFuInfo;
    /**
     * 组图数据
     */
    private List<BusinessManuscriptImageEntity> mDataList;

    public String getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public String getTitleYinInfo() {
        return titleYinInfo;
    }

    public void setTitleYinInfo(String titleYinInfo) {
        this.titleYinInfo = titleYinInfo;
    }

    public String getTitleFuInfo() {
        return titleFuInfo;
    }

    public void setTitleFuInfo(String titleFuInfo) {
        this.titleFuInfo = titleFuInfo;
    }

    /**
     * The accessor pair is named getmDataList and setmDataList after the m-prefixed field. The
     * getter returns the stored list itself, so changes a caller makes affect this object.
     */
    public List<BusinessManuscriptImageEntity> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<BusinessManuscriptImageEntity> mDataList) {
        this.mDataList = mDataList;
    }
}
