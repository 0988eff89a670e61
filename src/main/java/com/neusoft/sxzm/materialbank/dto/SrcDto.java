/*
 * Carries a list of SrcEntity items in its data field on top of the BdzhModel base, with a plain
 * getter and setter.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.SrcEntity;

import java.util.List;

public class SrcDto extends BdzhModel {
    private List<SrcEntity> data;

    public List<SrcEntity> getData() {
        return data;
    }

    public void setData(List<SrcEntity> data) {
        this.data = data;
    }
}
