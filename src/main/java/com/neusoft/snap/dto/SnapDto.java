/*
 * Response object that adds one OAInfoEntity payload, read and written through getData and
 * setData, to whatever PeopleBaseRes already carries.
 */
package com.neusoft.snap.dto;

import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.snap.obj.OAInfoEntity;

public class SnapDto extends PeopleBaseRes {
    private static final long serialVersionUID = 1L;

    private OAInfoEntity data;

    public OAInfoEntity getData() {
        return data;
    }

    public void setData(OAInfoEntity data) {
        this.data = data;
    }
}
