/*
 * Extends BdzhModel with a list of strings in data, the kind of list the template file adapter
 * displays.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;

import java.util.List;

public class TemplateFilesDto extends BdzhModel {
	private static final long serialVersionUID = 1L;
	private List<String> data;

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}
}
