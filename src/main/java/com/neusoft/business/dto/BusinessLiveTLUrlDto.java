/*
 * Extends BdzhModel rather than PeopleBaseRes, and carries one BusinessLiveTLUrlEntity in its data
 * field.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.BusinessLiveTLUrlEntity;
import com.neusoft.http.model.BdzhModel;

public class BusinessLiveTLUrlDto extends BdzhModel {

	private static final long serialVersionUID = 1L;
	private BusinessLiveTLUrlEntity data;

	public BusinessLiveTLUrlEntity getData() {
		return data;
	}

	public void setData(BusinessLiveTLUrlEntity data) {
		this.data = data;
	}

}
