/*
 * Carries a single PhotoBean in its data field on top of the BdzhModel base, with a plain getter
 * and setter.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.PhotoBean;

public class PhotoBeanDto extends BdzhModel {
    private PhotoBean data;

    public PhotoBean getData() {
        return data;
    }

    public void setData(PhotoBean data) {
        this.data = data;
    }
}
