/*
 * Holds one banner slide's image URL and caption as mutable fields with plain getters and setters;
 * nothing here checks or copies them.
 */
package com.neusoft.snap.views.bannerview;

/**
 * 轮播图的一项：图片地址和说明文字。
 */
public class ADInfo {

    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
