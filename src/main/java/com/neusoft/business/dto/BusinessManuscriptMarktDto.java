/*
 * Extends PeopleBaseRes with a data field holding a list of BusinessManuscriptMarkEntity, read and
 * written through a plain getter and setter.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessManuscriptMarkEntity;
import com.neusoft.common.dto.PeopleBaseRes;

import java.util.List;

public class BusinessManuscriptMarktDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private List<BusinessManuscriptMarkEntity> data;
	
	
	public List<BusinessManuscriptMarkEntity> getData() {
		return data;
	}

	public void setData(List<BusinessManuscriptMarkEntity> data) {
		this.data = data;
	}
	
	
}
