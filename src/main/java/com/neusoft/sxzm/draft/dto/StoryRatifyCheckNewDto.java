/*
 * Carries a single StoryRatifyCheckNewEntity in data on top of BdzhModel, where the older
 * StoryRatifyCheckDto carries a list of main entities.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.StoryRatifyCheckNewEntity;

public class StoryRatifyCheckNewDto extends BdzhModel {
	private static final long serialVersionUID = 1L;
	private StoryRatifyCheckNewEntity data;

	public StoryRatifyCheckNewEntity getData() {
		return data;
	}

	public void setData(StoryRatifyCheckNewEntity data) {
		this.data = data;
	}

}
