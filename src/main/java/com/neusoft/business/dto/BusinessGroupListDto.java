/*
 * Extends PeopleBaseRes with a data field holding a list of BusinessGroupEntity, the type that
 * BusinessDao caches.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessGroupEntity;
import com.neusoft.common.dto.PeopleBaseRes;

import java.util.List;

public class BusinessGroupListDto extends PeopleBaseRes  {

	private static final long serialVersionUID = 1L;
	private List<BusinessGroupEntity> data;
	
	public List<BusinessGroupEntity> getData() {
		return data;
	}

	public void setData(List<BusinessGroupEntity> data) {
		this.data = data;
	}
	
}
