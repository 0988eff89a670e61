/*
 * Extends PeopleBaseRes and holds one BusinessDataEntity in data, which is null until setData is
 * called.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessDataEntity;
import com.neusoft.common.dto.PeopleBaseRes;

public class BusinessListDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private BusinessDataEntity data;
	
	public BusinessDataEntity getData() {
		return data;
	}

	public void setData(BusinessDataEntity data) {
		this.data = data;
	}

	
	
}
