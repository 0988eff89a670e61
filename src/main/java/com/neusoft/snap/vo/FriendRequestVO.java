/*
 * Holds one friend request, with its sender, target, confirmation state, time and message, all as
 * strings set through setters. compareTo orders requests by time alone, newest first, so sorting a
 * list puts the latest request at the front.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 好友申请
 */
public class FriendRequestVO implements Comparable<FriendRequestVO>, Serializable {
    private static final long serialVersionUID = 1L;
    private String senderId;
    private String friendId;
    private String friendName;
    private String confirm;
    private String time;
    private String imPermit;
    private String msg;

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImPermit() {
        return imPermit;
    }

    public void setImPermit(String imPermit) {
        this.imPermit = imPermit;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 按申请时间倒序
     */
    @Override
    public int compareTo(FriendRequestVO another) {
        // Compares the other request's time to this one's, the reverse of natural string order.
        // Example: this "5" and other "3" give a negative result, so this request sorts first. A
        // null time becomes the text "null", and equal times return 0.
        return String.valueOf(another.time).compareTo(String.valueOf(time));
    }
}
