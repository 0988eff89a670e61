/*
 * Adds to BdzhModel a data list of BigStyleProcessesEntity; the setter keeps the given reference,
 * so later edits to that list show through getData.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.BigStyleProcessesEntity;

import java.util.List;

public class BigStyleProcessesDto extends BdzhModel {
	private List<BigStyleProcessesEntity> data;

	public List<BigStyleProcessesEntity> getData() {
		return data;
	}

	public void setData(List<BigStyleProcessesEntity> data) {
		this.data = data;
	}
}
