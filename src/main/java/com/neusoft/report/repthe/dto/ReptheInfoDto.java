/*
 * Extends BdzhModel with one ReptheInfoEntity as its data payload; the setter stores the given
 * reference without copying.
 */
package com.neusoft.report.repthe.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.report.repthe.entity.ReptheInfoEntity;

public class ReptheInfoDto extends BdzhModel {
    private ReptheInfoEntity data;

    public ReptheInfoEntity getData() {
        return data;
    }

    public void setData(ReptheInfoEntity data) {
        this.data = data;
    }
}
