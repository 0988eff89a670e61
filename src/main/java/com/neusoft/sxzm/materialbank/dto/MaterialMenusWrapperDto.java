/*
 * Carries an ArrayList of MaterialMenuEntity items on top of the BdzhModel base; the accessors use
 * the concrete ArrayList type, not List.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.MaterialMenuEntity;

import java.util.ArrayList;

public class MaterialMenusWrapperDto extends BdzhModel {
    private ArrayList<MaterialMenuEntity> data;

    public ArrayList<MaterialMenuEntity> getData() {
        return data;
    }

    public void setData(ArrayList<MaterialMenuEntity> data) {
        this.data = data;
    }
}
