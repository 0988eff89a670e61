/*
 * Carries one BusinessSubmitCheckEntity in data on top of BdzhModel; data is null until set.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.BusinessSubmitCheckEntity;

public class BusinessSubmitCheckDto extends BdzhModel {
	private BusinessSubmitCheckEntity data;

	public BusinessSubmitCheckEntity getData() {
		return data;
	}

	public void setData(BusinessSubmitCheckEntity data) {
		this.data = data;
	}

}
