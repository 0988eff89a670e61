/*
 * Extends PeopleBaseRes with a single data field that holds a list of MyHistoriesListEntity, which
 * is null until setData is called.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.MyHistoriesListEntity;
import com.neusoft.common.dto.PeopleBaseRes;

import java.util.List;

public class BusinessActionHistoryDetailListDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private List<MyHistoriesListEntity> data;
	
	
	public List<MyHistoriesListEntity> getData() {
		return data;
	}

	public void setData(List<MyHistoriesListEntity> data) {
		this.data = data;
	}
	
	

}
