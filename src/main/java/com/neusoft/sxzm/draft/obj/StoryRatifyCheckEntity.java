/*
 * Serializable pair of a channel id and a column id that names one place a story is signed for
 * release; both are plain strings and stay null until set.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 签发信息（storyPublishForm）
 */
public class StoryRatifyCheckEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String channelId;
    private String columnId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }
}
