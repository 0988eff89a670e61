/*
 * Extends BdzhModel with a List of BusinessWeiXinUserEntity in data; getData returns the same list
 * that setData stored.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.business.entity.BusinessWeiXinUserEntity;
import com.neusoft.http.model.BdzhModel;

import java.util.List;

public class WeiXinUserProcessesDto extends BdzhModel {
	private List<BusinessWeiXinUserEntity> data;

	public List<BusinessWeiXinUserEntity> getData() {
		return data;
	}

	public void setData(List<BusinessWeiXinUserEntity> data) {
		this.data = data;
	}
}
