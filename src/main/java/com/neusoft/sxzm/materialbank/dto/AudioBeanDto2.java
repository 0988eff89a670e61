/*
 * Carries a list of MaterialBankAudioEntity items in its data field on top of the BdzhModel base,
 * exposed through a plain getter and setter.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.MaterialBankAudioEntity;

import java.util.List;

public class AudioBeanDto2 extends BdzhModel {
    private List<MaterialBankAudioEntity> data;

    public List<MaterialBankAudioEntity> getData() {
        return data;
    }

    public void setData(List<MaterialBankAudioEntity> data) {
        this.data = data;
    }
}
