/*
 * Holds one comment, read-only: with no setters or constructor parameters, its fields are filled
 * only by means such as deserialization or reflection, and otherwise every getter returns null.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 动态评论
 */
public class CommentVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String commentId;
    private String userId;
    private String userName;
    private String userAvatar;
    private String content;
    private String commentTime;

    public String getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getContent() {
        return content;
    }

    public String getCommentTime() {
        return commentTime;
    }
}
