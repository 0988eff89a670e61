/*
 * Extends PeopleBaseRes and holds a single BusinessDeliverGroupDataEntity, not a list, in its data
 * field.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessDeliverGroupDataEntity;
import com.neusoft.common.dto.PeopleBaseRes;

public class BusinessManuscripDeliverGroupsDto extends PeopleBaseRes {
	private static final long serialVersionUID = 1L;
	private BusinessDeliverGroupDataEntity data;
	
	
	public BusinessDeliverGroupDataEntity getData() {
		return data;
	}

	public void setData(BusinessDeliverGroupDataEntity data) {
		this.data = data;
	}

	
	
}
