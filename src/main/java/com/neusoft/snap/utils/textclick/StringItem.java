/*
 * Value handed to TextClickInterface: a topic click carries the topic with a null id, and a name
 * click carries the user id with a null topic.
 */
package com.neusoft.snap.utils.textclick;

/**
 * 文本中被点击的话题（#话题#）或人名（@姓名）
 */
public class StringItem {

    private final String topic;
    private final String nameid;

    public StringItem(String topic, String nameid) {
        this.topic = topic;
        this.nameid = nameid;
    }

    public String getTopic() {
        return topic;
    }

    public String getNameid() {
        return nameid;
    }
}
