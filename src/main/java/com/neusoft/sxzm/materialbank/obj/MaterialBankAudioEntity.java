/*
 * Describes one audio story in the material bank: its identifiers, library, title and comment, the
 * AudioEntity files it carries, and two flags. Accessors only store and return values, and caller
 * and bean share the same audios list reference.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 资源音频稿
 */
public class MaterialBankAudioEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String storyId;
    private String library;
    private String oid;
    private String title;
    private String comment;
    /**
     * Null until set; nothing here ensures the list is non-empty or that its entries have distinct
     * ids.
     */
    private List<AudioEntity> audios;
    /**
     * check and add are independent flags, both false by default; nothing here ties one to the
     * other.
     */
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

    public List<AudioEntity> getAudios() {
        return audios;
    }

    public void setAudios(List<AudioEntity> audios) {
        this.audios = audios;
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
}
