/*
 * Extends BdzhModel with a HashMap from String keys to Boolean values in data.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;

import java.util.HashMap;

public class PublishChannelDto extends BdzhModel {
	/**
	 * A lookup of an absent key returns null, so unboxing such a result straight into a boolean
	 * throws NullPointerException.
	 */
	private HashMap<String, Boolean> data;

	public HashMap<String, Boolean> getData() {
		return data;
	}

	public void setData(HashMap<String, Boolean> data) {
		this.data = data;
	}
}
