/*
 * Carries a single MaterialStoryContentEntity in its data field on top of the BdzhModel base, with
 * a plain getter and setter.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;

public class MaterialStoryContentEntityDto extends BdzhModel {
    private MaterialStoryContentEntity data;

    public MaterialStoryContentEntity getData() {
        return data;
    }

    public void setData(MaterialStoryContentEntity data) {
        this.data = data;
    }
}
