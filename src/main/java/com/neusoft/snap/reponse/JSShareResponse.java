package com.neusoft.snap.reponse;

import java.io.Serializable;

/**
 * H5 页面请求分享的文章
 */
public class JSShareResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String articleId;
    private String type;
    private String title;
    private String brief;
    private String avatar;
    private String url;
    private String time;

    public String getArticleId() {
        return articleId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }
}
