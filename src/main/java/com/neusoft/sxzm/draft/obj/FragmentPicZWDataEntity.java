/*
 * Serializable holder of story HTML content, a summary, three title strings and an image list,
 * with plain accessors and no logic. Java serialization of an instance succeeds only if the stored
 * list and each of its elements are serializable at runtime.
 */
package com.neusoft.sxzm.draft.obj;

import com.neusoft.business.entity.BusinessManuscriptImageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 组图-正文数据
 */

public class FragmentPicZWDataEntity implements Serializable{

    /**
     * Declared explicitly so Java serialization does not derive a version number from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 稿件内容
     */
    private String htmlContent;
    /**
     * 导语
     */
    private String summary;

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
     * 图片
     */
    private  List<BusinessManuscriptImageEntity> images;
    /**
     * The HTML is kept as a raw string; this class does no parsing, escaping or validation of it.
     */
    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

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
     * Returns the stored list itself, not a copy, and it is null until setImages runs.
     */
    public List<BusinessManuscriptImageEntity> getImages() {
        return images;
    }

    public void setImages(List<BusinessManuscriptImageEntity> images) {
        this.images = images;
    }
}
