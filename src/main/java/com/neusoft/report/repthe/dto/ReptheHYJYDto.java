/*
 * Extends BdzhModel with a single ReptheHYJYBase data payload behind a plain getter and setter.
 */
package com.neusoft.report.repthe.dto;

import com.neusoft.http.model.BdzhModel;

public class ReptheHYJYDto extends BdzhModel {
    private ReptheHYJYBase data;

    public ReptheHYJYBase getData() {
        return data;
    }

    public void setData(ReptheHYJYBase data) {
        this.data = data;
    }
}
