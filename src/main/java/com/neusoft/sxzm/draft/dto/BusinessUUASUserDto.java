/*
 * Extends BdzhModel with an ArrayList of BusinessUUIDEntity in data; getData returns null until a
 * list is set.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.business.entity.BusinessUUIDEntity;
import com.neusoft.http.model.BdzhModel;

import java.util.ArrayList;

public class BusinessUUASUserDto extends BdzhModel{
	private ArrayList<BusinessUUIDEntity> data;

	public ArrayList<BusinessUUIDEntity> getData() {
		return data;
	}

	public void setData(ArrayList<BusinessUUIDEntity> data) {
		this.data = data;
	}
}
