/*
 * Extends BdzhModel with a List of StoryRatifyChannelColumnEntity in data, stored by reference;
 * getData returns null until set.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnEntity;

import java.util.List;

public class NewPaperColumnsDto extends BdzhModel {
	/**
	 * serialVersionUID fixed at 1L for Java serialization when the class is serializable.
	 */
	private static final long serialVersionUID = 1L;
	private List<StoryRatifyChannelColumnEntity> data;

	public List<StoryRatifyChannelColumnEntity> getData() {
		return data;
	}

	public void setData(List<StoryRatifyChannelColumnEntity> data) {
		this.data = data;
	}
}
