/*
 * Carries one StoryRatifyChannelColumnBlocksEntity in data on top of the BdzhModel base.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnBlocksEntity;

public class BlocksDto extends BdzhModel {
	/**
	 * Fixed serialVersionUID of 1L, which Java serialization uses in place of a computed one when
	 * the class is serializable.
	 */
	private static final long serialVersionUID = 1L;
	private StoryRatifyChannelColumnBlocksEntity data;

	public StoryRatifyChannelColumnBlocksEntity getData() {
		return data;
	}

	public void setData(StoryRatifyChannelColumnBlocksEntity data) {
		this.data = data;
	}

}
