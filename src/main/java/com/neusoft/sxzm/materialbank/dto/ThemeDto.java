/*
 * Carries a single ThemeEntityBean in its data field on top of the BdzhModel base, with a plain
 * getter and setter.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.ThemeEntityBean;

public class ThemeDto extends BdzhModel {
    private ThemeEntityBean data;

    public ThemeEntityBean getData() {
        return data;
    }

    public void setData(ThemeEntityBean data) {
        this.data = data;
    }
}
