/*
 * Serializable row for one channel and column a story can be withdrawn from, with the story title
 * and its original story id. Two booleans hold whether the withdrawal may be done and whether the
 * row is picked, and both start false.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 可撤稿渠道
 */
public class StoryRetractEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String originalStoryId;
    private String channelName;
    private String columnName;
    /**
     * Set by whoever builds the row; nothing here ties it to selected.
     */
    private boolean canPerform;
    /**
     * Starts false, so a new row stays unpicked until setSelected(true) is called.
     */
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginalStoryId() {
        return originalStoryId;
    }

    public void setOriginalStoryId(String originalStoryId) {
        this.originalStoryId = originalStoryId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public boolean isCanPerform() {
        return canPerform;
    }

    public void setCanPerform(boolean canPerform) {
        this.canPerform = canPerform;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
