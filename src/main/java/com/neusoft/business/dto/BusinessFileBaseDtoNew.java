/*
 * Extends PeopleBaseRes and carries a BusinessContentEntityNew from the sxzm draft package in
 * data, through a plain getter and setter.
 */
package com.neusoft.business.dto;

import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;

public class BusinessFileBaseDtoNew extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private BusinessContentEntityNew data;
	
	
	public BusinessContentEntityNew getData() {
		return data;
	}

	public void setData(BusinessContentEntityNew data) {
		this.data = data;
	}

	

}
