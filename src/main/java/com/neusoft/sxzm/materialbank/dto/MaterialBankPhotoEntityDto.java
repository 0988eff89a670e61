/*
 * Carries one MaterialBankPhotoEntity on top of the BdzhModel base; the data field is public, so
 * callers can use it directly or through the accessors.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;

public class MaterialBankPhotoEntityDto extends BdzhModel {
    public MaterialBankPhotoEntity data;

    public MaterialBankPhotoEntity getData() {
        return data;
    }

    public void setData(MaterialBankPhotoEntity data) {
        this.data = data;
    }
}
