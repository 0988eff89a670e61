/*
 * Carries one SelectUseHistoryMainDataEntity in data on top of BdzhModel; getData returns null
 * until setData stores an entity.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.SelectUseHistoryMainDataEntity;

/**
	* 新增稿件使用历史Dto
	*/

public class SelectUseHistoryDataDto extends BdzhModel {
	private SelectUseHistoryMainDataEntity data;

	public SelectUseHistoryMainDataEntity getData() {
		return data;
	}

	public void setData(SelectUseHistoryMainDataEntity data) {
		this.data = data;
	}

}
