/*
 * Wraps one attachment as an item of a multi-type list, with its type fixed at construction and
 * returned as the adapter view type. Besides the type, it carries optional data filled in by
 * setters: an id, a local picture path, a Bitmap, an EnclosureDetailsBean and the isServer flag.
 */
package com.neusoft.report.subjectplan.entity;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class EnclosureEntity implements MultiItemEntity {
    /**
     * These codes are not the same as SubjectEnclosureEntity's, where VIDEO is 4, so a type from
     * one class cannot be used for the other.
     */
    public static final int VIDEO = 0;
    public static final int DEFAULT = 1;
    public static final int IMAGE = 2;
    public static final int OTHER = 3;
    private int type;
    private Bitmap bitmap;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Package-private and false unless setServer(true) is called, so other classes in this package
     * can also read it directly.
     */
    boolean isServer = false;

    public boolean isServer() {
        return isServer;
    }

    public void setServer(boolean server) {
        isServer = server;
    }

    public EnclosureEntity(int type) {
        this.type = type;
    }


    @Override
    public int getItemType() {
        return type;
    }

    private String picPath;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public EnclosureDetailsBean getBean() {
        return bean;
    }

    public void setBean(EnclosureDetailsBean bean) {
        this.bean = bean;
    }

    private EnclosureDetailsBean  bean;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
