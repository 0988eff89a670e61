/*
 * Extends PeopleBaseRes and carries one BusinessVideoStreamFragmentEntity in its data field, read
 * and written through a plain getter and setter.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessVideoStreamFragmentEntity;
import com.neusoft.common.dto.PeopleBaseRes;

public class BusinessVideoFileStreamFragmentDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private BusinessVideoStreamFragmentEntity data;

	public BusinessVideoStreamFragmentEntity getData() {
		return data;
	}

	public void setData(BusinessVideoStreamFragmentEntity data) {
		this.data = data;
	}

	
}
