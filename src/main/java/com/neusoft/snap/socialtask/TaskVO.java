package com.neusoft.snap.socialtask;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Task record read from the "task" object of the task-info response by MyJsonUtils.fromJson. The
 * status field is compared with TaskDetailActivity.TASK_FINISH (1), and deadline is passed to
 * MeetingUtils.getTaskReminderTime.
 */
public class TaskVO implements Serializable{

    /** 任务ID */
    String id;

    /** 任务名称 */
    String name;

    /** 任务内容描述 */
    String content;

    /**任务创建时间 */
    long   createTime;

    /** 创建者ID */
    String creatorId;

    /** 真正执行人ID */
    String executorId;

    /** 真执行人姓名 */
    String executorName;

    /** 监督人ID */
    String supervisorId;

    /** 监督人姓名 */
    String supervisorName;

    /** 小组ID */
    String groupId;

    /** 小组名称*/
    String groupName;

    /** 超时时间(天) */
    int    timeoutDays;

    /** 已用时间(天) */
    int    usedDays;

    /** 截至时间 */
    long   deadline;

    /** 任务过期提醒日期 */
    int   remindAmount;

    /** 是否私有 0为默认（小组内部成员可见，执行人负责人对外可见），1私有 */
    int    isPrivate;

    /**任务状态 0进行中(可拒绝) 1完成 2进行中（不可拒绝） 3拒绝任务*/
    int    status;

    /** 拒绝理由 */
    ArrayList<Comment> comments = new ArrayList<>();

    /**
     *任务拒绝信息
     */
    class Comment implements Serializable {
        /** id */
        String id;
        /** 评论人姓名 */
        String commenterName;
        /** 评论内容 */
        String content;
        /** 评论人id */
        String commenter;
        /**创建时间*/
        long   time;
    }
}
