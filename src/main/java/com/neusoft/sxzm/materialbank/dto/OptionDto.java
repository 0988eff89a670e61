/*
 * Carries a list of OptionEntity items in its data field on top of the BdzhModel base, with a
 * plain getter and setter.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.OptionEntity;

import java.util.List;

public class OptionDto extends BdzhModel {

    private List<OptionEntity> data;

    public List<OptionEntity> getData() {
        return data;
    }

    public void setData(List<OptionEntity> data) {
        this.data = data;
    }

}
