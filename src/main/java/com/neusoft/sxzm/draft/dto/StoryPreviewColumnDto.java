/*
 * Extends BdzhModel with a List of StoryPreviewColumnsEntity in data.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;

import java.util.List;

public class StoryPreviewColumnDto extends BdzhModel {
	private static final long serialVersionUID = 1L;
	private List<StoryPreviewColumnsEntity> data;

	public List<StoryPreviewColumnsEntity> getData() {
		return data;
	}

	public void setData(List<StoryPreviewColumnsEntity> data) {
		this.data = data;
	}

	/**
	 * Static accessor that exposes the private serialVersionUID constant, always 1L.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
