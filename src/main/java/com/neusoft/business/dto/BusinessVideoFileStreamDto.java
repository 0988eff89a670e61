/*
 * Extends PeopleBaseRes and carries one BusinessVideoStreamEntity in its data field, which is null
 * until setData is called.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessVideoStreamEntity;
import com.neusoft.common.dto.PeopleBaseRes;

public class BusinessVideoFileStreamDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private BusinessVideoStreamEntity data;
	
	public BusinessVideoStreamEntity getData() {
		return data;
	}

	public void setData(BusinessVideoStreamEntity data) {
		this.data = data;
	}

	
}
