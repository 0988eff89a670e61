/*
 * Wraps a ThemeInfoMainDto, which holds a page of themes with its total count and offset, as the
 * data payload of a BdzhModel response.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;

public class ThemeInfoMain extends BdzhModel {

    private ThemeInfoMainDto data;

    public ThemeInfoMainDto getData() {
        return data;
    }

    public void setData(ThemeInfoMainDto data) {
        this.data = data;
    }
}
