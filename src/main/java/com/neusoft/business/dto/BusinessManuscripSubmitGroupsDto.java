/*
 * Extends PeopleBaseRes and holds a single BusinessGroupDataEntity, not a list, in its data field.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessGroupDataEntity;
import com.neusoft.common.dto.PeopleBaseRes;

public class BusinessManuscripSubmitGroupsDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private BusinessGroupDataEntity data;

	public BusinessGroupDataEntity getData() {
		return data;
	}

	public void setData(BusinessGroupDataEntity data) {
		this.data = data;
	}

}
