/*
 * Extends BdzhModel rather than PeopleBaseRes, and carries one BusinessLiveZBUrlEntity in its data
 * field.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessLiveZBUrlEntity;
import com.neusoft.http.model.BdzhModel;

public class BusinessLiveZBUrlDto extends BdzhModel {

	private static final long serialVersionUID = 1L;
	private BusinessLiveZBUrlEntity data;

	public BusinessLiveZBUrlEntity getData() {
		return data;
	}

	public void setData(BusinessLiveZBUrlEntity data) {
		this.data = data;
	}

}
