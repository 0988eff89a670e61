package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;

/**
 * Envelope whose data is a ThemeUpdateInfoDto.
 */
public class ThemeUpdateInfo extends BdzhModel {

    private ThemeUpdateInfoDto data;

    public ThemeUpdateInfoDto getData() {
        return data;
    }

    public void setData(ThemeUpdateInfoDto data) {
        this.data = data;
    }
}
