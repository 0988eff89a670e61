/*
 * Extends BdzhModel with a List of BusinessSubmintGroupUserEntity in data, stored by reference.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.BusinessSubmintGroupUserEntity;

import java.util.List;

public class BusinessSubmitEditCenterGroupUsersDto extends BdzhModel {
	/**
	 * Fixed serialVersionUID of 1L, used by Java serialization instead of a computed value when
	 * the class is serializable.
	 */
	private static final long serialVersionUID = 1L;
	private List<BusinessSubmintGroupUserEntity> data;

	public List<BusinessSubmintGroupUserEntity> getData() {
		return data;
	}

	public void setData(List<BusinessSubmintGroupUserEntity> data) {
		this.data = data;
	}
}
