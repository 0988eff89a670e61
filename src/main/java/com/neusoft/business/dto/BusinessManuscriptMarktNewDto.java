/*
 * Extends PeopleBaseRes with a data field holding a list of BusinessManuscriptMarkNewEntity from
 * the sxzm draft package, which is null until set.
 */
package com.neusoft.business.dto;

import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.sxzm.draft.obj.BusinessManuscriptMarkNewEntity;

import java.util.List;

public class BusinessManuscriptMarktNewDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private List<BusinessManuscriptMarkNewEntity> data;
	
	
	public List<BusinessManuscriptMarkNewEntity> getData() {
		return data;
	}

	public void setData(List<BusinessManuscriptMarkNewEntity> data) {
		this.data = data;
	}
	
	
}
