/*
 * One gallery item: an image URL, a comment and an integer position, all settable. Position is a
 * plain int, so an item whose position was never set reads as 0.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessManuscriptGalleryEntity implements Serializable {
    private String comment;
    private int position;
    private String url;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
