/*
 * Response model extending BdzhModel whose data field carries a list of TreeEntity items; data is
 * null until set.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.TreeEntity;

import java.util.ArrayList;

public class TreeDto extends BdzhModel {
    private ArrayList<TreeEntity> data;

    public ArrayList<TreeEntity> getData() {
        return data;
    }

    public void setData(ArrayList<TreeEntity> data) {
        this.data = data;
    }
}
