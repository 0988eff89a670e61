/*
 * Extends PeopleBaseRes and carries one BusinessManuscriptMarkOptionMainDataEntity, not a list, in
 * its data field, through a plain getter and setter.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessManuscriptMarkOptionMainDataEntity;
import com.neusoft.common.dto.PeopleBaseRes;

public class BusinessManuscriptMarktOptionNewDto extends PeopleBaseRes {

	private static final long serialVersionUID = 1L;
	private BusinessManuscriptMarkOptionMainDataEntity data;
	
	
	public BusinessManuscriptMarkOptionMainDataEntity getData() {
		return data;
	}

	public void setData(BusinessManuscriptMarkOptionMainDataEntity data) {
		this.data = data;
	}
	
	
}
