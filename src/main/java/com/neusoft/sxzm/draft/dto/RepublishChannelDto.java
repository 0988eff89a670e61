/*
 * Extends BdzhModel with data as a string-keyed map of untyped values, so readers must cast each
 * value they take out.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;

import java.util.HashMap;

public class RepublishChannelDto extends BdzhModel {
	private static final long serialVersionUID = 1L;
	private HashMap<String, Object> data;

	public HashMap<String, Object> getData() {
		return data;
	}

	public void setData(HashMap<String, Object> data) {
		this.data = data;
	}
}
