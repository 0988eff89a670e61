/*
 * Puts a FrontendMenusWrapperDto, with its four menu lists, into the data payload of a BdzhModel
 * response.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;

public class NewsroomMenusWrapperDto extends BdzhModel {
    private FrontendMenusWrapperDto data;

    public FrontendMenusWrapperDto getData() {
        return data;
    }

    public void setData(FrontendMenusWrapperDto data) {
        this.data = data;
    }
}
