/*
 * Extends BdzhModel with a data field holding a list of ApproverEntity; getData returns null until
 * setData stores a list.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.ApproverEntity;

import java.util.ArrayList;

public class ApproversDto extends BdzhModel {
	private ArrayList<ApproverEntity> data;

	public ArrayList<ApproverEntity> getData() {
		return data;
	}

	public void setData(ArrayList<ApproverEntity> data) {
		this.data = data;
	}
}
