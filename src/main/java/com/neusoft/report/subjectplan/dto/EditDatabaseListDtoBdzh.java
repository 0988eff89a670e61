/*
 * Outer BdzhModel whose data is another BdzhModel, EditDatabaseItemDtoBdzh, so the entry list sits
 * two levels deep at getData().getData().
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;

public class EditDatabaseListDtoBdzh extends BdzhModel {
    private EditDatabaseItemDtoBdzh data;

    public EditDatabaseItemDtoBdzh getData() {
        return data;
    }

    public void setData(EditDatabaseItemDtoBdzh data) {
        this.data = data;
    }
}
