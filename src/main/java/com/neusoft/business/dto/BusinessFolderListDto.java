/*
 * Extends PeopleBaseRes with a data field holding a list of BusinessFolderEntity, the type that
 * BusinessDao caches.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessFolderEntity;
import com.neusoft.common.dto.PeopleBaseRes;

import java.util.List;

public class BusinessFolderListDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private List<BusinessFolderEntity> data;
	
	public List<BusinessFolderEntity> getData() {
		return data;
	}

	public void setData(List<BusinessFolderEntity> data) {
		this.data = data;
	}
	
	
}
