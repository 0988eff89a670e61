/*
 * Carries a list of MaterialBankPhotoEntity items in its data field on top of the BdzhModel base,
 * exposed through a plain getter and setter.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;

import java.util.List;

public class PhotoBeanDto2 extends BdzhModel {
    private List<MaterialBankPhotoEntity> data;

    public List<MaterialBankPhotoEntity> getData() {
        return data;
    }

    public void setData(List<MaterialBankPhotoEntity> data) {
        this.data = data;
    }
}
