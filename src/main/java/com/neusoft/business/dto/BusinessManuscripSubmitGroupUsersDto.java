/*
 * Extends PeopleBaseRes with a data field holding a list of BusinessGroupUserEntity, returned as
 * stored by the getter.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessGroupUserEntity;
import com.neusoft.common.dto.PeopleBaseRes;

import java.util.List;

public class BusinessManuscripSubmitGroupUsersDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private List<BusinessGroupUserEntity> data;

	public List<BusinessGroupUserEntity> getData() {
		return data;
	}

	public void setData(List<BusinessGroupUserEntity> data) {
		this.data = data;
	}

}
