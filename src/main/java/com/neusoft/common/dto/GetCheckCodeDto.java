/*
 * Response object whose data field holds a CheckImageEntity, next to the fields inherited from
 * PeopleBaseRes.
 */
package com.neusoft.common.dto;

import com.neusoft.common.entity.CheckImageEntity;

public class GetCheckCodeDto extends PeopleBaseRes{
    private static final long serialVersionUID = 1L;
    private CheckImageEntity data;

    public CheckImageEntity getData() {
        return data;
    }

    public void setData(CheckImageEntity data) {
        this.data = data;
    }
}
