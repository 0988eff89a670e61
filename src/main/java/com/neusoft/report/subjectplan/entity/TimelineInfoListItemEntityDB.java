/*
 * Stores timeline events in the SQLite table theme_detail_dt_list through afinal's @Table. It has
 * the nine String fields of TimelineInfoListItemEntity under the same names plus an int id and a
 * themeId, so one row holds one event of one theme.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "theme_detail_dt_list")
public class TimelineInfoListItemEntityDB implements Serializable {
    /**
     * Row key; an int that is 0 in a new object and is distinct from the timelineId String carried
     * with the event.
     */
    private int id;
    /**
     * Apart from id, themeId is the only field TimelineInfoListItemEntity lacks, so whoever saves
     * an event must set it or the row can't be found by theme.
     */
    private String themeId;
    private String manuscriptId;
    private String manuscriptName;
    private String occurTime;
    private String operateContent;
    private String personId;
    private String personName;
    private String taskId;
    private String taskName;
    /**
     * Nothing in this class stops two rows from sharing a timelineId, so saving the same event
     * twice gives two rows unless callers check first.
     */
    private String timelineId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getManuscriptId() {
        return manuscriptId;
    }

    public void setManuscriptId(String manuscriptId) {
        this.manuscriptId = manuscriptId;
    }

    public String getManuscriptName() {
        return manuscriptName;
    }

    public void setManuscriptName(String manuscriptName) {
        this.manuscriptName = manuscriptName;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public String getOperateContent() {
        return operateContent;
    }

    public void setOperateContent(String operateContent) {
        this.operateContent = operateContent;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }
}
