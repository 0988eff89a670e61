/*
 * Carries one BusinessStoryRatifyCheckMsgEntity in data on top of BdzhModel; getData returns null
 * until setData has been called.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.BusinessStoryRatifyCheckMsgEntity;

public class BusinessStoryRatifyCheckMsgDto extends BdzhModel {
	private BusinessStoryRatifyCheckMsgEntity data;

	public BusinessStoryRatifyCheckMsgEntity getData() {
		return data;
	}

	public void setData(BusinessStoryRatifyCheckMsgEntity data) {
		this.data = data;
	}
}
