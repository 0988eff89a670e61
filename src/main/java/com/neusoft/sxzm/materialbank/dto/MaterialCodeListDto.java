/*
 * Carries an ArrayList of MaterialCodeListEntity items on top of the BdzhModel base; the accessors
 * use the concrete ArrayList type, not List.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.MaterialCodeListEntity;

import java.util.ArrayList;

public class MaterialCodeListDto extends BdzhModel {

    private ArrayList<MaterialCodeListEntity> data;

    public ArrayList<MaterialCodeListEntity> getData() {
        return data;
    }

    public void setData(ArrayList<MaterialCodeListEntity> data) {
        this.data = data;
    }

}
