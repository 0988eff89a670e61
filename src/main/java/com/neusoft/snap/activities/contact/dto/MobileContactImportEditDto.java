/*
 * Wraps the interviewee detail response; its data field holds the profile of one person.
 */
package com.neusoft.snap.activities.contact.dto;

import java.io.Serializable;

import com.neusoft.snap.activities.contact.entity.MobileContactImportEditMainDataEntity;

/**
 * 受访者详情接口返回 {data}
 */
public class MobileContactImportEditDto implements Serializable {

    private MobileContactImportEditMainDataEntity data;

    public MobileContactImportEditMainDataEntity getData() {
        return data;
    }

    public void setData(MobileContactImportEditMainDataEntity data) {
        this.data = data;
    }
}
