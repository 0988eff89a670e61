/*
 * Carries a single StoryBean in data on top of BdzhModel, null until set.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.StoryBean;

public class BusinessStoryBeanDto extends BdzhModel{
	private StoryBean data;

	public StoryBean getData() {
		return data;
	}

	public void setData(StoryBean data) {
		this.data = data;
	}
}
