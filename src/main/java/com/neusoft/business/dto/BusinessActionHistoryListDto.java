/*
 * Extends PeopleBaseRes and carries one ActionHistoryMainDataEntity in its data field, read and
 * written through a plain getter and setter.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.ActionHistoryMainDataEntity;
import com.neusoft.common.dto.PeopleBaseRes;

public class BusinessActionHistoryListDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private ActionHistoryMainDataEntity data;
	
	public ActionHistoryMainDataEntity getData() {
		return data;
	}

	public void setData(ActionHistoryMainDataEntity data) {
		this.data = data;
	}
	
}
