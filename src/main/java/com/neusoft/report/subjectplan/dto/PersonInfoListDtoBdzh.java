/*
 * Wraps a PersonInfoListDto as the data payload of a BdzhModel response and declares its own
 * serialVersionUID for the serialized form.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;

/**
 * 人员信息列表
 */
public class PersonInfoListDtoBdzh extends BdzhModel {

    private static final long serialVersionUID = -4462758239228178975L;

    private PersonInfoListDto data;

    public PersonInfoListDto getData() {
        return data;
    }

    public void setData(PersonInfoListDto data) {
        this.data = data;
    }
}
