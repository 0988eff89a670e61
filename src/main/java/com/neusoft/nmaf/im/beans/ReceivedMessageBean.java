/*
 * Parsed STOMP frame: the command, its headers as strings and the body as a
 * ReceivedMessageBodyBean. Only content length, destination and body have getters.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;

/**
 * 收到的 STOMP 帧：命令、头部与消息体
 */
public class ReceivedMessageBean implements Serializable {

    /**
     * Fixed so serialized frames stay compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String command;
    private String destination;
    private String contentType;
    /**
     * Kept as the raw header string, not as a number.
     */
    private String contentLength;
    private String messageId;
    private String subscription;
    /**
     * Parsed body; null until setData is called.
     */
    private ReceivedMessageBodyBean data;

    public String getContentLength() {
        return contentLength;
    }

    public ReceivedMessageBodyBean getData() {
        return data;
    }

    public String getDestination() {
        return destination;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setContentLength(String contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setData(ReceivedMessageBodyBean data) {
        this.data = data;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }
}
