/*
 * Extends PeopleBaseRes with a data field that holds a list of BusinessApproveGroupUserEntity. The
 * getter returns the stored reference, or null if none was set.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessApproveGroupUserEntity;
import com.neusoft.common.dto.PeopleBaseRes;

import java.util.List;

public class BusinessApproveGroupUserListDto extends PeopleBaseRes{

	private static final long serialVersionUID = 1L;
	private List<BusinessApproveGroupUserEntity> data;
	
	
	public List<BusinessApproveGroupUserEntity> getData() {
		return data;
	}

	public void setData(List<BusinessApproveGroupUserEntity> data) {
		this.data = data;
	}
	
	
}
