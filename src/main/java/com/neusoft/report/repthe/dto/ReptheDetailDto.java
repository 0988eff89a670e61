/*
 * Extends BdzhModel with a single ReptheInfoItemEntity payload, stored and returned by reference.
 */
package com.neusoft.report.repthe.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.report.repthe.entity.ReptheInfoItemEntity;

public class ReptheDetailDto extends BdzhModel {

    /**
     * Fixed Java serialization version id; changing it breaks reading instances serialized under
     * the old value.
     */
    private static final long serialVersionUID = -5805715574299382352L;
    private ReptheInfoItemEntity data;

    public ReptheInfoItemEntity getData() {
        return data;
    }

    public void setData(ReptheInfoItemEntity data) {
        this.data = data;
    }
}
