/*
 * One person in the interviewee list. intervieweeId and isEdit have only getters here, while name
 * and sortLetters also have setters.
 */
package com.neusoft.snap.activities.contact.entity;

import java.io.Serializable;

/**
 * 受访者列表中的一人
 */
public class IntervieweeListDataEntity implements Serializable {

    private String intervieweeId;
    private String name;
    private String isEdit;
    private String sortLetters;

    public String getIntervieweeId() {
        return intervieweeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
