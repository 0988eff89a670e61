/*
 * Extends PeopleBaseRes with a data field holding a list of BusinessOperateEntity, the type that
 * each BusinessManuscriptApprovalItem row displays.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessOperateEntity;
import com.neusoft.common.dto.PeopleBaseRes;

import java.util.List;

public class BusinessOperateDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private List<BusinessOperateEntity> data;
	
	
	public List<BusinessOperateEntity> getData() {
		return data;
	}

	public void setData(List<BusinessOperateEntity> data) {
		this.data = data;
	}
	
	
}
