/*
 * Describes one video story in the material bank: identifiers, library, title, comment, a list of
 * VideoEntity files, a list of cover images and two flags. MaterialStoryContentEntity also uses
 * the nested DefaultCover type for its single default cover, so a change to DefaultCover affects
 * both classes.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 资源视频稿
 */
public class MaterialBankVideoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String storyId;
    private String library;
    private String oid;
    private String title;
    private String comment;
    /**
     * Serializing this bean also serializes each video in the list.
     */
    private List<VideoEntity> videos;
    /**
     * Covers are kept apart from the videos; nothing links a cover to a particular video by
     * position or id.
     */
    private List<DefaultCover> covers;
    private boolean check;
    private boolean add;

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getLibrary() {
        return library;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoEntity> videos) {
        this.videos = videos;
    }

    public List<DefaultCover> getCovers() {
        return covers;
    }

    public void setCovers(List<DefaultCover> covers) {
        this.covers = covers;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    /** 封面 */
    public static class DefaultCover implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A static nested class, so a cover holds no reference to an enclosing video story and
         * serializes on its own; url is its only field.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
