/*
 * Body of a meeting detail, reached through MeetingDetailInfo.getBodyParameter, with the meeting's
 * identity, text, place, creator, timing, member lists, conference ids and attachments. Every
 * field is read-only through a getter.
 */
package com.neusoft.snap.meetinggroup.meetingdetail;

import java.io.Serializable;

/**
 * 会议详情内容
 */
public class MeetingDetailBodyInfo implements Serializable {
    private String meetingId;
    private String meetingName;
    private String contentDisplay;
    private String place;
    private String userId;
    private String userName;
    /**
     * dirId and imageDir are ints, unlike the string ids around them.
     */
    private int dirId;
    private int imageDir;
    private String meetingSwitchNow;
    private long time;
    private long modifyTime;
    /**
     * The member arrays are returned as the arrays themselves by their getters, so a caller that
     * changes an element changes this object.
     */
    private String[] members;
    private String[] memberNames;
    private String[] readedMembers;
    private String[] signedMemebers;
    private String[] leavedMembers;
    /**
     * Video and voice conferences have separate ids, either of which may be set on its own.
     */
    private String videoConferenceId;
    private String voiceConferenceId;
    /**
     * files and images are wrapper objects, so reaching the entries takes two steps, for example
     * getFiles().getFiles() for attachments and getImages().getImages() for pictures.
     */
    private MeetingDetailFile files;
    private MeetingDetailImage images;

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getContentDisplay() {
        return contentDisplay;
    }

    public String getPlace() {
        return place;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getDirId() {
        return dirId;
    }

    public int getImageDir() {
        return imageDir;
    }

    public String getMeetingSwitchNow() {
        return meetingSwitchNow;
    }

    public long getTime() {
        return time;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String[] getMembers() {
        return members;
    }

    public String[] getMemberNames() {
        return memberNames;
    }

    public String[] getReadedMembers() {
        return readedMembers;
    }

    public String[] getSignedMemebers() {
        return signedMemebers;
    }

    public String[] getLeavedMembers() {
        return leavedMembers;
    }

    public String getVideoConferenceId() {
        return videoConferenceId;
    }

    public String getVoiceConferenceId() {
        return voiceConferenceId;
    }

    public MeetingDetailFile getFiles() {
        return files;
    }

    public MeetingDetailImage getImages() {
        return images;
    }
}
