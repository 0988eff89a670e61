/*
 * Tracks one image from the body text while it is moved into the resource library. It pairs the
 * image's source URL and element id with a numeric status and an optional manuscript image entity
 * that is attached later.
 */
package com.neusoft.sxzm.bean;

import com.neusoft.business.entity.BusinessManuscriptImageEntity;
import java.io.Serializable;

/**
 * 正文中待转存到资源库的外部图片：url、序号（img 的 id）、状态（1 转存中，2 成功，3 失败）
 */
public class ImageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private String index;
    private int status;
    private BusinessManuscriptImageEntity businessManuscriptImageEntity;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BusinessManuscriptImageEntity getBusinessManuscriptImageEntity() {
        return businessManuscriptImageEntity;
    }

    public void setBusinessManuscriptImageEntity(BusinessManuscriptImageEntity businessManuscriptImageEntity) {
        this.businessManuscriptImageEntity = businessManuscriptImageEntity;
    }

    /**
     * This is the only constructor, so every instance starts with url, index and status set, while
     * the entity stays null until setBusinessManuscriptImageEntity is called.
     */
    public ImageBean(String url, String index, int status) {
        this.url = url;
        this.index = index;
        this.status = status;
    }
}
