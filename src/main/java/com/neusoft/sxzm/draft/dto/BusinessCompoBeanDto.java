/*
 * Carries a single BusinessCompoBean in data on top of BdzhModel; data stays null until set.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.BusinessCompoBean;

public class BusinessCompoBeanDto extends BdzhModel{
	private BusinessCompoBean data;

	public BusinessCompoBean getData() {
		return data;
	}

	public void setData(BusinessCompoBean data) {
		this.data = data;
	}
}
