/*
 * Extends BdzhModel with a List of NewMediaColumnEntity in data; getData returns null until a list
 * is set.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.NewMediaColumnEntity;

import java.util.List;

public class WBWXColumnsDto extends BdzhModel {
	private static final long serialVersionUID = 1L;
	private List<NewMediaColumnEntity> data;

	public List<NewMediaColumnEntity> getData() {
		return data;
	}

	public void setData(List<NewMediaColumnEntity> data) {
		this.data = data;
	}
}
