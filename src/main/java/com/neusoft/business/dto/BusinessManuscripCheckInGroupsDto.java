/*
 * Extends PeopleBaseRes with a data field holding a list of BusinessCheckInDataEntity, which is
 * null until setData is called.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessCheckInDataEntity;
import com.neusoft.common.dto.PeopleBaseRes;

import java.util.List;

public class BusinessManuscripCheckInGroupsDto extends PeopleBaseRes {
	private static final long serialVersionUID = 1L;
	private List<BusinessCheckInDataEntity> data;
	
	
	public List<BusinessCheckInDataEntity> getData() {
		return data;
	}

	public void setData(List<BusinessCheckInDataEntity> data) {
		this.data = data;
	}

	
}
