/*
 * Read-only record of one clue: id, origin name, title, creator, updater, delete flag and two
 * timestamps.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class ClueInfoListItemEntity implements Serializable {
    private String clueId;
    private String clueOriginName;
    private String clueTitle;
    /**
     * createTime is a long while updateTime is a String, so the two times need different handling;
     * only the long one can go straight to ComUtil.getDateTime or getCustomDateStr.
     */
    private long createTime;
    private String creater;
    private String delFlag;
    private String updateTime;
    private String updater;

    public String getClueId() {
        return clueId;
    }

    public String getClueOriginName() {
        return clueOriginName;
    }

    public String getClueTitle() {
        return clueTitle;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreater() {
        return creater;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdater() {
        return updater;
    }
}
