/*
 * Extends BdzhModel with a data field typed as ArrayList of BusinessGroupsEntity, stored and
 * returned by reference.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.BusinessGroupsEntity;

import java.util.ArrayList;

public class BusinessGroupDto extends BdzhModel {
	private ArrayList<BusinessGroupsEntity> data;

	public ArrayList<BusinessGroupsEntity> getData() {
		return data;
	}

	public void setData(ArrayList<BusinessGroupsEntity> data) {
		this.data = data;
	}
}
