package com.neusoft.snap.activities.contact.dto;

import java.io.Serializable;

import com.neusoft.snap.activities.contact.entity.IntervieweeListMainDataEntity;

/**
 * 受访者列表接口返回 {code, data:{list}}
 */
public class IntervieweeListDataDto implements Serializable {

    private String code;
    private IntervieweeListMainDataEntity data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public IntervieweeListMainDataEntity getData() {
        return data;
    }

    public void setData(IntervieweeListMainDataEntity data) {
        this.data = data;
    }
}
