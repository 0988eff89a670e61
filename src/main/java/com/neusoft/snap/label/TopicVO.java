/*
 * One topic entry with an id, a display name and a subscribe flag; the name and flag have setters
 * so callers can rename or toggle the entry in place, while the id stays read-only.
 */
package com.neusoft.snap.label;

/**
 * 兴趣话题 / 热门技能标签
 */
public class TopicVO {
    private String topicId;
    private String topicName;
    private boolean subscribeState;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public boolean isSubscribeState() {
        return subscribeState;
    }

    public void setSubscribeState(boolean subscribeState) {
        this.subscribeState = subscribeState;
    }
}
