/*
 * BdzhModel subclass whose data field carries one UserInfoDto.
 */
package com.neusoft.report.manuscript.dto;

import com.neusoft.http.model.BdzhModel;

public class UserInfoDtoBdzh extends BdzhModel {
    private UserInfoDto data;

    public UserInfoDto getData() {
        return data;
    }
}
