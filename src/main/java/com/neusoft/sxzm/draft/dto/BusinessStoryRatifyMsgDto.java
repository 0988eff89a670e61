/*
 * Extends BdzhModel with a List of BusinessStoryRatifyMsgEntity in data; the list is stored and
 * returned by reference, so callers share it.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.BusinessStoryRatifyMsgEntity;

import java.util.List;

public class BusinessStoryRatifyMsgDto extends BdzhModel{
	private List<BusinessStoryRatifyMsgEntity> data;

	public List<BusinessStoryRatifyMsgEntity> getData() {
		return data;
	}

	public void setData(List<BusinessStoryRatifyMsgEntity> data) {
		this.data = data;
	}
}
