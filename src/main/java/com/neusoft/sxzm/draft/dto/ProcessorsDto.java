/*
 * Extends BdzhModel with a List of ProcessorEntity in data; getData returns the same list that
 * setData stored.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.ProcessorEntity;

import java.util.List;

public class ProcessorsDto extends BdzhModel {
	private static final long serialVersionUID = 1L;
	private List<ProcessorEntity> data;

	public List<ProcessorEntity> getData() {
		return data;
	}

	public void setData(List<ProcessorEntity> data) {
		this.data = data;
	}
}
