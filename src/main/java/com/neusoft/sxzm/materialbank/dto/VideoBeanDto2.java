/*
 * Carries a list of MaterialBankVideoEntity items in its data field on top of the BdzhModel base,
 * exposed through a plain getter and setter.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.MaterialBankVideoEntity;

import java.util.List;

public class VideoBeanDto2 extends BdzhModel {
    private List<MaterialBankVideoEntity> data;

    public List<MaterialBankVideoEntity> getData() {
        return data;
    }

    public void setData(List<MaterialBankVideoEntity> data) {
        this.data = data;
    }
}
