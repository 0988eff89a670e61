/*
 * Holds a BusinessContentEntityNew in data on top of BdzhModel; same payload type as the create
 * and fetch variants.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;

public class BusinessStoryRatifyDto extends BdzhModel {
	private BusinessContentEntityNew data;

	public BusinessContentEntityNew getData() {
		return data;
	}

	public void setData(BusinessContentEntityNew data) {
		this.data = data;
	}
}
