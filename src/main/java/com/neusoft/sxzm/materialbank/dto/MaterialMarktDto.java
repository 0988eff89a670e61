/*
 * Carries a list of MaterialMarkEntity items in its data field on top of the PeopleBaseRes base,
 * and declares its own serialVersionUID.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.sxzm.materialbank.obj.MaterialMarkEntity;

import java.util.List;

public class MaterialMarktDto extends PeopleBaseRes {
    private static final long serialVersionUID = 1L;

    private List<MaterialMarkEntity> data;

    public List<MaterialMarkEntity> getData() {
        return data;
    }

    public void setData(List<MaterialMarkEntity> data) {
        this.data = data;
    }

}
