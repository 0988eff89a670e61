/*
 * Extends BdzhModel with a List of StoryRetractEntity in data; getData returns null until a list
 * is set.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.StoryRetractEntity;

import java.util.List;

public class RetractListDto extends BdzhModel {
	private List<StoryRetractEntity> data;

	public List<StoryRetractEntity> getData() {
		return data;
	}

	public void setData(List<StoryRetractEntity> data) {
		this.data = data;
	}

}
