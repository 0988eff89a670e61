/*
 * Serializable pair of a story id and a library id, both null until set. The fixed
 * serialVersionUID replaces the value Java serialization would otherwise compute from the class
 * shape.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * @Description: 稿库ID 和稿件ID数据
 */
public class FragmentFlowZWDataEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    private String storyId;
    private String libraryId;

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
