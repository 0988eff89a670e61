/*
 * Serializable wrapper around one StoryRatifyCheckEntity, held as storyPublishForm. The field is
 * protected, so subclasses and same-package code can reach it without the accessors.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * @Description: 稿件审核  审核意见保存对象（值类型）
 */

public class StoryRatifyCheckMainEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    protected StoryRatifyCheckEntity storyPublishForm;

    public StoryRatifyCheckEntity getStoryPublishForm() {
        return storyPublishForm;
    }

    public void setStoryPublishForm(StoryRatifyCheckEntity storyPublishForm) {
        this.storyPublishForm = storyPublishForm;
    }
}
