/*
 * Extends BdzhModel with a List of PageStyleEntity in data; getData returns the same list that
 * setData stored.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.PageStyleEntity;

import java.util.List;

public class PageStylesDto extends BdzhModel {
	private static final long serialVersionUID = 1L;
	private List<PageStyleEntity> data;

	public List<PageStyleEntity> getData() {
		return data;
	}

	public void setData(List<PageStyleEntity> data) {
		this.data = data;
	}

}
