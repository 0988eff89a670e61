/*
 * Extends BdzhModel with a single boolean flag in data.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;

public class EditCenterCreateStoryDto extends BdzhModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive boolean, so getData yields false rather than null when data was never set.
	 */
	private boolean data;

	public boolean getData() {
		return data;
	}

	public void setData(boolean data) {
		this.data = data;
	}
}
