/*
 * Extends BdzhModel with a List of StoryRatifyCheckMainEntity in data; the setter stores the
 * caller's list, not a copy.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.StoryRatifyCheckMainEntity;

import java.util.List;

public class StoryRatifyCheckDto extends BdzhModel {
	/**
	 * serialVersionUID fixed at 1L for Java serialization when the class is serializable.
	 */
	private static final long serialVersionUID = 1L;
	private List<StoryRatifyCheckMainEntity> data;

	public List<StoryRatifyCheckMainEntity> getData() {
		return data;
	}

	public void setData(List<StoryRatifyCheckMainEntity> data) {
		this.data = data;
	}

}
