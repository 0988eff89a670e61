/*
 * Carries a list of MaterialPermissionEntity items in its data field on top of the BdzhModel base,
 * exposed through a plain getter and setter.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.MaterialPermissionEntity;

import java.util.List;

public class MateriaPermissionDto extends BdzhModel {

    private List<MaterialPermissionEntity> data;

    public List<MaterialPermissionEntity> getData() {
        return data;
    }

    public void setData(List<MaterialPermissionEntity> data) {
        this.data = data;
    }
}
