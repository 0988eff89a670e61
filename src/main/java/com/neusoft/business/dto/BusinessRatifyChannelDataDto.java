/*
 * Extends PeopleBaseRes with a data field holding a list of BusinessRatifyChannelColumnEntity,
 * returned as stored by the getter, or null if never set.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessRatifyChannelColumnEntity;
import com.neusoft.common.dto.PeopleBaseRes;

import java.util.List;

public class BusinessRatifyChannelDataDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private List<BusinessRatifyChannelColumnEntity> data;

	public List<BusinessRatifyChannelColumnEntity> getData() {
		return data;
	}

	public void setData(List<BusinessRatifyChannelColumnEntity> data) {
		this.data = data;
	}

	
}
