/*
 * Carries the optional parts of a structured message body as public fields: meeting and team
 * details, user, chatroom text, and card-like title, description, avatar, comment, source and
 * icon. Callers assign whichever fields apply and call toJson, which builds an org.json JSONObject
 * whose keys match the field names.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：收到文件的消息体类型msgjson
 */
public class ReceivedMessageMsgJsonBean implements Serializable {

    /**
     * The fields are public and are written directly, so no other constructor or setters exist.
     */
    public ReceivedMessageMsgJsonBean() {
    }

    public String content;
    public String referUsers;
    /**
     * createTime, modifyTime and time are primitive longs. They default to 0 and toJson writes
     * them on every call, even when never assigned.
     */
    public long createTime;
    public String meetingId;
    public String meetingName;
    public String meetingSwitch;

    public String memberNames;
    public String members;
    public long modifyTime;
    public String operation;
    public String place;
    public String teamId;
    public String theme;

    public long time;
    public String userId;
    public String userName;
    public String chatroomMsg;
    public String title;

    public String description;
    public String avatar;
    public String comment;
    public String source;
    public String icon;

    /**
     * 返回json对象，为null的字段不写入
     */
    public JSONObject toJson() throws JSONException {
        // Each String field is put only when non-null, so an unset field is absent from the output
        // rather than written as JSON null; empty strings are still written.
        JSONObject jsonObject = new JSONObject();
        if (content != null) {
            jsonObject.put("content", content);
        }
        if (referUsers != null) {
            jsonObject.put("referUsers", referUsers);
        }
        // Primitive timestamps are written unconditionally, so an unset one appears as 0.
        jsonObject.put("createTime", createTime);
        if (meetingId != null) {
            jsonObject.put("meetingId", meetingId);
        }
        if (meetingName != null) {
            jsonObject.put("meetingName", meetingName);
        }
        if (meetingSwitch != null) {
            jsonObject.put("meetingSwitch", meetingSwitch);
        }
        if (memberNames != null) {
            jsonObject.put("memberNames", memberNames);
        }
        if (members != null) {
            jsonObject.put("members", members);
        }
        jsonObject.put("modifyTime", modifyTime);
        if (operation != null) {
            jsonObject.put("operation", operation);
        }
        if (place != null) {
            jsonObject.put("place", place);
        }
        if (teamId != null) {
            jsonObject.put("teamId", teamId);
        }
        if (theme != null) {
            jsonObject.put("theme", theme);
        }
        jsonObject.put("time", time);
        if (userId != null) {
            jsonObject.put("userId", userId);
        }
        if (userName != null) {
            jsonObject.put("userName", userName);
        }
        if (chatroomMsg != null) {
            jsonObject.put("chatroomMsg", chatroomMsg);
        }
        if (title != null) {
            jsonObject.put("title", title);
        }
        if (description != null) {
            jsonObject.put("description", description);
        }
        if (avatar != null) {
            jsonObject.put("avatar", avatar);
        }
        if (comment != null) {
            jsonObject.put("comment", comment);
        }
        if (source != null) {
            jsonObject.put("source", source);
        }
        if (icon != null) {
            jsonObject.put("icon", icon);
        }
        // Returns a new object on each call; fields changed afterwards are not reflected in an
        // object already returned.
        return jsonObject;
    }

}
