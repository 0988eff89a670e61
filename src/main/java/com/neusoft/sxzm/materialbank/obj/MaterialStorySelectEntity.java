/*
 * Records one chosen story as a pair of library id and story id, with no logic.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;

/**
 * 选稿结果
 */
public class MaterialStorySelectEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both ids are null until set; nothing here checks that the story belongs to the library.
     */
    private String libraryId;
    private String storyId;

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }
}
