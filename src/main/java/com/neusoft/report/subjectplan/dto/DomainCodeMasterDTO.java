/*
 * Response object extending PeopleBaseRes that carries a list of DomainCodeMasterEntity items
 * under itemInfo.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.report.subjectplan.entity.DomainCodeMasterEntity;

import java.util.List;

public class DomainCodeMasterDTO extends PeopleBaseRes {

    private static final long serialVersionUID = 5182250925344097265L;

    /**
     * Null until setItemInfo is called; the getter hands back the same list reference, so a caller
     * that changes the list changes this object.
     */
    private List<DomainCodeMasterEntity> itemInfo;

    public List<DomainCodeMasterEntity> getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(List<DomainCodeMasterEntity> itemInfo) {
        this.itemInfo = itemInfo;
    }
}
