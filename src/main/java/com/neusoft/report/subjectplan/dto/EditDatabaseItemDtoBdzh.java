/*
 * Holds a list of EditDatabaseDto entries as the data payload of a BdzhModel response, and is
 * itself nested as the data of EditDatabaseListDtoBdzh.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;

import java.util.List;

public class EditDatabaseItemDtoBdzh extends BdzhModel {
    private List<EditDatabaseDto> data;

    public List<EditDatabaseDto> getData() {
        return data;
    }

    public void setData(List<EditDatabaseDto> data) {
        this.data = data;
    }
}
