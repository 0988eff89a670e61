/*
 * Extends BdzhModel with a List of FragmentWorkFlowDataEntity in data; the setter stores the
 * caller's list itself, so both sides share it.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.FragmentWorkFlowDataEntity;

import java.util.List;

public class FragmentWorkFlowDto extends BdzhModel {
	/**
	 * serialVersionUID fixed at 1L for Java serialization when the class is serializable.
	 */
	private static final long serialVersionUID = 1L;
	private List<FragmentWorkFlowDataEntity> data;

	public List<FragmentWorkFlowDataEntity> getData() {
		return data;
	}

	public void setData(List<FragmentWorkFlowDataEntity> data) {
		this.data = data;
	}

}
