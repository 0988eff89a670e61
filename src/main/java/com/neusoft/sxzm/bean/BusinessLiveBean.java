/*
 * Serializable holder for a live video's playback addresses: one for the stream while it is live,
 * and one for the replay after it has ended. It also carries the fileId and activeId it is linked
 * to, each with a plain getter and setter.
 */
package com.neusoft.sxzm.bean;

import java.io.Serializable;

public class BusinessLiveBean implements Serializable {

    private String liveUrl; //正在直播视频播放地址
    private String replayUrl; //已结束直播视频播放地址
    private String fileId;
    private String activeId;

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }


    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getActiveId() {
        return activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }
}
