/*
 * Carries one CodeListsEntire object in data on top of BdzhModel; getData is null until set.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;

public class CodeListDto extends BdzhModel {
	private CodeListsEntire data;

	public CodeListsEntire getData() {
		return data;
	}

	public void setData(CodeListsEntire data) {
		this.data = data;
	}
}
