/*
 * Extends PeopleBaseRes with a data field holding a list of BusinessSelectDataEntity, which stays
 * null until setData is called.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessSelectDataEntity;
import com.neusoft.common.dto.PeopleBaseRes;

import java.util.List;

public class BusinessManuscripSelectGroupsDto extends PeopleBaseRes{

	private static final long serialVersionUID = 1L;
	private List<BusinessSelectDataEntity> data;
	
	
	public List<BusinessSelectDataEntity> getData() {
		return data;
	}

	public void setData(List<BusinessSelectDataEntity> data) {
		this.data = data;
	}
	
	
}
