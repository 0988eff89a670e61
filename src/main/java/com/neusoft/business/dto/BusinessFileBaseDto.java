/*
 * Extends PeopleBaseRes with one BusinessContentEntity in its data field, which stays null until
 * setData is called.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessContentEntity;
import com.neusoft.common.dto.PeopleBaseRes;

public class BusinessFileBaseDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private BusinessContentEntity data;
	
	
	public BusinessContentEntity getData() {
		return data;
	}

	public void setData(BusinessContentEntity data) {
		this.data = data;
	}

	

}
