/*
 * Extends BdzhModel with a List of StackEntity in data; the list is stored and returned by
 * reference.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.StackEntity;

import java.util.List;

public class StackDto extends BdzhModel {
	private static final long serialVersionUID = 1L;

	private List<StackEntity> data;

	public List<StackEntity> getData() {
		return data;
	}

	public void setData(List<StackEntity> data) {
		this.data = data;
	}

}
