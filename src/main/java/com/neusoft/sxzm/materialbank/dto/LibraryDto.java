/*
 * Carries a list of LibraryEntity items in its data field on top of the BdzhModel base, with a
 * plain getter and setter.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.LibraryEntity;

import java.util.List;

public class LibraryDto extends BdzhModel {


    private List<LibraryEntity> data;

    public List<LibraryEntity> getData() {
        return data;
    }

    public void setData(List<LibraryEntity> data) {
        this.data = data;
    }


}
