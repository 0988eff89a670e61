/*
 * Extends BdzhModel with an ArrayList of ManuscriptDatabaseBean in data; getData hands back the
 * same list object setData received.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.ManuscriptDatabaseBean;

import java.util.ArrayList;

public class BusinessManuscriptDatabaseDto extends BdzhModel {
	private ArrayList<ManuscriptDatabaseBean> data;

	public ArrayList<ManuscriptDatabaseBean> getData() {
		return data;
	}

	public void setData(ArrayList<ManuscriptDatabaseBean> data) {
		this.data = data;
	}
}
