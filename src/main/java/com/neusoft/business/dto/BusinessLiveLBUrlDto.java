/*
 * Extends BdzhModel rather than PeopleBaseRes, and carries one BusinessLiveLBUrlEntity in its data
 * field.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessLiveLBUrlEntity;
import com.neusoft.http.model.BdzhModel;

public class BusinessLiveLBUrlDto extends BdzhModel {

	private static final long serialVersionUID = 1L;
	private BusinessLiveLBUrlEntity data;

	public BusinessLiveLBUrlEntity getData() {
		return data;
	}

	public void setData(BusinessLiveLBUrlEntity data) {
		this.data = data;
	}

}
