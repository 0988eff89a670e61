/*
 * Holds a List of NewsPaperPageEntity in data, but unlike its sibling classes it extends
 * PeopleBaseRes rather than BdzhModel.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.sxzm.draft.obj.NewsPaperPageEntity;

import java.util.List;

public class NewsPaperPageDto extends PeopleBaseRes {
	/**
	 * serialVersionUID fixed at 1L for Java serialization when the class is serializable.
	 */
	private static final long serialVersionUID = 1L;

	private List<NewsPaperPageEntity> data;

	public List<NewsPaperPageEntity> getData() {
		return data;
	}

	public void setData(List<NewsPaperPageEntity> data) {
		this.data = data;
	}

}
