/*
 * Holds a ThemeInfoAddDto as the data payload of a BdzhModel response; the getter and setter only
 * read and replace that reference.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;

/**
 * description 取选题ID
 */
public class ThemeInfoAddDtoBdzh extends BdzhModel {

    private ThemeInfoAddDto data;

    public ThemeInfoAddDto getData() {
        return data;
    }

    public void setData(ThemeInfoAddDto data) {
        this.data = data;
    }
}
