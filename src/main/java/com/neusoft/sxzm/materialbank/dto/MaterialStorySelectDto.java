/*
 * Carries a single MaterialStorySelectEntity in its data field on top of the BdzhModel base, with
 * a plain getter and setter.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.MaterialStorySelectEntity;

public class MaterialStorySelectDto extends BdzhModel {
    private MaterialStorySelectEntity data;

    public MaterialStorySelectEntity getData() {
        return data;
    }

    public void setData(MaterialStorySelectEntity data) {
        this.data = data;
    }
}
