/*
 * Carries a list of MaterialOperateEntity items in its data field on top of the PeopleBaseRes
 * base, with plain accessors and its own serialVersionUID.
 */
package com.neusoft.sxzm.materialbank.dto;

import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.sxzm.materialbank.obj.MaterialOperateEntity;

import java.util.List;

public class MaterialOperateDto extends PeopleBaseRes {
    private static final long serialVersionUID = 1L;
    private List<MaterialOperateEntity> data;

    public List<MaterialOperateEntity> getData() {
        return data;
    }

    public void setData(List<MaterialOperateEntity> data) {
        this.data = data;
    }

}
