package com.neusoft.snap.reponse;

import java.io.Serializable;
import java.util.List;

/**
 * 团队会议内容
 */
public class TeamMeetContent implements Serializable {
    public String userId;// 创建者ID
    public String userName;// 创建者名字
    public String meetingId;// 自己后台生成的会议ID
    public String meetingName;// 会议名称
    public String voiceConferenceId;// 语音会议ID
    public String videoConferenceId;// 视频会议ID
    public String videoConferenceUri;// 视频会议Uri
    public String theme;// 议题
    public String contentDisplay;// 拼装好的展示内容

    public long createTime;// 创建时间

    public List<String> members;// 会议信息flag使用
    public List<String> memberNames;// 会议成员名称
    public List<String> readedMembers;//已读的成员
    public List<String> members4VideoId;// 视频会议ID

    public long time;
    public String conferenceId;//会议主键id
    public String teamId;
    public String place;
    public long modifyTime;// 最后修改时间
    /**
     * These switch values are strings, not booleans, so checks compare text such as "true". A null
     * meetingSwitchNow has its own meaning, separate from "false".
     */
    public String meetingSwitch;// 会议开关: true - 会议开,会议正常进行;false - 会议关,会议暂停
    public String operation;// 操作：startMeeting: 开会;stopMeeting:"关会";cancelMeeting:会议取消
    public String meetingSwitchNow;// 当前会议开关: null - 最新状态,可用于取消后再开启效果; false - 取消;
}
