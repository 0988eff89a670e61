package com.neusoft.report.manuscript.dto;

import com.neusoft.http.model.BdzhModel;

public class UserInfoDtoBdzh extends BdzhModel {
    private String data;

    public String getData() {
        return data;
    }
}
