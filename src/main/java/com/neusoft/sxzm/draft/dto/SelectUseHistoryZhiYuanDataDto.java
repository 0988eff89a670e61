/*
 * Carries one MaterialStoryContentEntity, a type from the materialbank package, in data on top of
 * BdzhModel; null until set.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity;

/**
	* 新增稿件使用旧媒体引用的稿件DTO
	*/

public class SelectUseHistoryZhiYuanDataDto extends BdzhModel {
	private MaterialStoryContentEntity data;

	public MaterialStoryContentEntity getData() {
		return data;
	}

	public void setData(MaterialStoryContentEntity data) {
		this.data = data;
	}
}
