/*
 * Extends BdzhModel with a List of WorkHistoryProcessesEntity in data; getData returns null until
 * a list is set.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.WorkHistoryProcessesEntity;

import java.util.List;

public class WorkHistoryProcessesDto extends BdzhModel {

	private List<WorkHistoryProcessesEntity> data;

	public List<WorkHistoryProcessesEntity> getData() {
		return data;
	}

	public void setData(List<WorkHistoryProcessesEntity> data) {
		this.data = data;
	}

}
