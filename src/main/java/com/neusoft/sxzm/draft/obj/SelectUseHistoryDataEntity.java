/*
 * Flat, serializable record of one use-history entry: who acted (as an id and a name), when, the
 * source and target locations, and the target story's library, id, title, status code and status
 * text. Every field is a String that starts null and is read or replaced as-is, with no parsing or
 * validation. Unlike BigStyleProcessesEntity, the actor is stored as separate id and name strings
 * rather than as an object.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * @Description:稿库-使用记录下拉选项列表数据
 */
public class SelectUseHistoryDataEntity implements Serializable {

    /**
     * Declared explicitly so Java serialization uses 1L instead of a value computed from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String actorId;           // 用户id
    /**
     * Like the status pair below, actorId and actorName are independent fields, and nothing links
     * them.
     */
    private String actorName;         // 用户名
    /**
     * Kept as text with no parsing, so this class imposes no time format.
     */
    private String actionTime;        // 操作时间
    private String locationFrom;      // 源位置
    private String locationTo;        // 目标位置
    private String targetLibraryId;   // 目标稿库
    private String targetStoryId;     // 目标稿件id
    private String storyTitle;        // 目标稿件标题
    private String targetStoryStatus; // 目标稿件状态
    /**
     * Set separately from targetStoryStatus. Changing the status code does not update this
     * description, so keep both in step when changing either one.
     */
    private String targetStoryStatusName; // 目标稿件状态描述

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public void setStoryTitle(String storyTitle) {
        this.storyTitle = storyTitle;
    }

    public String getTargetLibraryId() {
        return targetLibraryId;
    }

    public void setTargetLibraryId(String targetLibraryId) {
        this.targetLibraryId = targetLibraryId;
    }

    public String getTargetStoryId() {
        return targetStoryId;
    }

    public void setTargetStoryId(String targetStoryId) {
        this.targetStoryId = targetStoryId;
    }

    public String getActorId() {
        return actorId;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getLocationFrom() {
        return locationFrom;
    }

    public void setLocationFrom(String locationFrom) {
        this.locationFrom = locationFrom;
    }

    public String getLocationTo() {
        return locationTo;
    }

    public void setLocationTo(String locationTo) {
        this.locationTo = locationTo;
    }

    public String getTargetStoryStatus() {
        return targetStoryStatus;
    }

    public void setTargetStoryStatus(String targetStoryStatus) {
        this.targetStoryStatus = targetStoryStatus;
    }

    public String getTargetStoryStatusName() {
        return targetStoryStatusName;
    }

    public void setTargetStoryStatusName(String targetStoryStatusName) {
        this.targetStoryStatusName = targetStoryStatusName;
    }

    public String getActorName() {
        return actorName;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }
}
