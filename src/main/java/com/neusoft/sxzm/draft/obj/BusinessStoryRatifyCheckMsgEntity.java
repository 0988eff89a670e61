/*
 * Reuses the parent's properties unchanged under a separate type, adding only its own serial
 * version id.
 */
package com.neusoft.sxzm.draft.obj;

/**
 * 稿件签发检查信息（结构同 BusinessStoryRatifyMsgEntity）
 */
public class BusinessStoryRatifyCheckMsgEntity extends BusinessStoryRatifyMsgEntity {
    private static final long serialVersionUID = 1L;
}
