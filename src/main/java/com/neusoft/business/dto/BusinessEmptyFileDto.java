/*
 * Extends PeopleBaseRes and holds a single BusinessFileBaseEntity in data, exposed through a plain
 * getter and setter.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessFileBaseEntity;
import com.neusoft.common.dto.PeopleBaseRes;

public class BusinessEmptyFileDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private BusinessFileBaseEntity data;
	
	public BusinessFileBaseEntity getData() {
		return data;
	}

	public void setData(BusinessFileBaseEntity data) {
		this.data = data;
	}
	
	

}
