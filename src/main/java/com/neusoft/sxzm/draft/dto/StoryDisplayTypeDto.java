package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;

/**
 * Carries one StoryDisplayTypeEntity in data on top of BdzhModel; null until set.
 */
public class StoryDisplayTypeDto extends BdzhModel {
	private StoryDisplayTypeEntity data;

	public StoryDisplayTypeEntity getData() {
		return data;
	}

	public void setData(StoryDisplayTypeEntity data) {
		this.data = data;
	}
}
