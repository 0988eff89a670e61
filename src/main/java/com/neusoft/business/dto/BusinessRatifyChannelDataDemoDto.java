/*
 * Extends PeopleBaseRes and holds one BusinessRatifyChannelColumnDemoDataEntity in data, a single
 * object rather than the list used by BusinessRatifyChannelDataDto.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessRatifyChannelColumnDemoDataEntity;
import com.neusoft.common.dto.PeopleBaseRes;

public class BusinessRatifyChannelDataDemoDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private BusinessRatifyChannelColumnDemoDataEntity data;

	public BusinessRatifyChannelColumnDemoDataEntity getData() {
		return data;
	}

	public void setData(BusinessRatifyChannelColumnDemoDataEntity data) {
		this.data = data;
	}

	
}
