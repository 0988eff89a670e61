/*
 * Read-only article result whose id, title, URL and creation time are all kept as strings. It has
 * no setters, so values only arrive from outside code.
 */
package com.neusoft.snap.aisearch.multi;

import com.neusoft.snap.base.SnapBaseVO;

/**
 * 智能搜索返回的文章
 */
public class AIArticleVO extends SnapBaseVO {
    private String blogId;
    private String blogTitle;
    private String blogUrl;
    private String createTime;

    public String getBlogId() {
        return blogId;
    }

    public String getBlogTitle() {
        return blogTitle;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public String getCreateTime() {
        return createTime;
    }
}
