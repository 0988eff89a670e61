/*
 * Extends PeopleBaseRes and carries one BusinessManuscripRatifyChannelDataEntity in data, through
 * a plain getter and setter.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessManuscripRatifyChannelDataEntity;
import com.neusoft.common.dto.PeopleBaseRes;

public class BusinessManuscripRatifyDataDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private BusinessManuscripRatifyChannelDataEntity data;

	public BusinessManuscripRatifyChannelDataEntity getData() {
		return data;
	}

	public void setData(BusinessManuscripRatifyChannelDataEntity data) {
		this.data = data;
	}

	
}
