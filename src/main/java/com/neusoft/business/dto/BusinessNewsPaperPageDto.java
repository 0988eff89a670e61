/*
 * Extends PeopleBaseRes with a data field holding a list of BusinessNewsPaperPageEntity, which
 * stays null until setData is called.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessNewsPaperPageEntity;
import com.neusoft.common.dto.PeopleBaseRes;

import java.util.List;

public class BusinessNewsPaperPageDto extends PeopleBaseRes  {

	private static final long serialVersionUID = 1L;
	private List<BusinessNewsPaperPageEntity> data;
	
	
	public List<BusinessNewsPaperPageEntity> getData() {
		return data;
	}

	public void setData(List<BusinessNewsPaperPageEntity> data) {
		this.data = data;
	}
	
	
}
