/*
 * Describes one link fragment found in a message's text: the link text, its start and end markers,
 * a link type, and the type, sender and sender name of the message it came from. Every field is a
 * plain string with a getter and a setter.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;

/**
 * 消息文本中的链接片段
 */
public class ReceivedMessageLinkBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    /**
     * Start and end are kept as strings, not numbers, so any position arithmetic needs parsing
     * first, and a null or non-numeric value has to be handled at that point.
     */
    private String start;
    private String end;
    private String type;
    private String messageType;
    private String sender;
    private String senderName;

    public String getEnd() {
        return end;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getStart() {
        return start;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
