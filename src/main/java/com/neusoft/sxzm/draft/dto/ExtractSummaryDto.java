/*
 * Extends BdzhModel with a single string in data, read and set through plain accessors.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;

public class ExtractSummaryDto extends BdzhModel {
	private static final long serialVersionUID = 1L;
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
