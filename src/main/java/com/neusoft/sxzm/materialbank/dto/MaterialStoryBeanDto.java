/*
 * Carries a single MaterialStoryBean in its data field on top of the BdzhModel base, with a plain
 * getter and setter.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;

public class MaterialStoryBeanDto extends BdzhModel {
    private MaterialStoryBean data;

    public MaterialStoryBean getData() {
        return data;
    }

    public void setData(MaterialStoryBean data) {
        this.data = data;
    }
}
