/*
 * Carries a single UUASUserBean in data on top of BdzhModel, even though the class name says
 * users.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.UUASUserBean;

public class BusinessSubmitGroupUsersDto extends BdzhModel {
	private UUASUserBean data;

	public UUASUserBean getData() {
		return data;
	}

	public void setData(UUASUserBean data) {
		this.data = data;
	}
}
