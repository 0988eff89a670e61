package com.neusoft.snap.activities.contact.dto;

import java.io.Serializable;

import com.neusoft.snap.activities.contact.entity.MobileContactImportEditMainDataEntity;

/**
 * 受访者详情接口返回 {code, data}
 */
public class MobileContactImportEditDto implements Serializable {

    private String code;
    private MobileContactImportEditMainDataEntity data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public MobileContactImportEditMainDataEntity getData() {
        return data;
    }

    public void setData(MobileContactImportEditMainDataEntity data) {
        this.data = data;
    }
}
