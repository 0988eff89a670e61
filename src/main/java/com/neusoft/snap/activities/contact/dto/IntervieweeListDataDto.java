/*
 * Wraps the interviewee list response; its data object carries the list itself.
 */
package com.neusoft.snap.activities.contact.dto;

import java.io.Serializable;

import com.neusoft.snap.activities.contact.entity.IntervieweeListMainDataEntity;

/**
 * 受访者列表接口返回 {data:{list}}
 */
public class IntervieweeListDataDto implements Serializable {

    private IntervieweeListMainDataEntity data;

    public IntervieweeListMainDataEntity getData() {
        return data;
    }

    public void setData(IntervieweeListMainDataEntity data) {
        this.data = data;
    }
}
