/*
 * Extends BdzhModel with one data field holding a BusinessMultiFileForRepeatEntity, which stays
 * null until setData is called.
 */
package com.neusoft.business.entity;

import com.neusoft.http.model.BdzhModel;

/**
 * 稿件查重
 * 
 */
public class BusinessMultiFileForRepeatEntityData extends BdzhModel {

    private BusinessMultiFileForRepeatEntity data;

    public BusinessMultiFileForRepeatEntity getData() {
        return data;
    }

    public void setData(BusinessMultiFileForRepeatEntity data) {
        this.data = data;
    }
}
