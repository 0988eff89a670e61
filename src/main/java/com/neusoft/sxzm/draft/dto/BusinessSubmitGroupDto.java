/*
 * Extends BdzhModel with an ArrayList of BusinessSubmitGroupEntity in data; the setter keeps the
 * caller's list object, so changes to it show through getData.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.BusinessSubmitGroupEntity;

import java.util.ArrayList;

public class BusinessSubmitGroupDto extends BdzhModel {
	private ArrayList<BusinessSubmitGroupEntity> data;

	public ArrayList<BusinessSubmitGroupEntity> getData() {
		return data;
	}

	public void setData(ArrayList<BusinessSubmitGroupEntity> data) {
		this.data = data;
	}
}
