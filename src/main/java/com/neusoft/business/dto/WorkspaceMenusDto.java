/*
 * Extends BdzhModel and holds a list of WorkspaceMenusEntity in data, with no serialVersionUID
 * declared here.
 */
package com.neusoft.business.dto;

import com.neusoft.business.entity.WorkspaceMenusEntity;
import com.neusoft.http.model.BdzhModel;

import java.util.List;

public class WorkspaceMenusDto extends BdzhModel {
	private List<WorkspaceMenusEntity> data;

	public List<WorkspaceMenusEntity> getData() {
		return data;
	}

	public void setData(List<WorkspaceMenusEntity> data) {
		this.data = data;
	}
}
