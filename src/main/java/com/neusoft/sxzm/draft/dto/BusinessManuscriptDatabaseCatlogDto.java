/*
 * Extends BdzhModel with an ArrayList of ManuscriptDatabaseCatlogBean in data; the setter stores
 * the caller's list itself, not a copy.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.ManuscriptDatabaseCatlogBean;

import java.util.ArrayList;

public class BusinessManuscriptDatabaseCatlogDto extends BdzhModel {
	private ArrayList<ManuscriptDatabaseCatlogBean> data;

	public ArrayList<ManuscriptDatabaseCatlogBean> getData() {
		return data;
	}

	public void setData(ArrayList<ManuscriptDatabaseCatlogBean> data) {
		this.data = data;
	}
}
