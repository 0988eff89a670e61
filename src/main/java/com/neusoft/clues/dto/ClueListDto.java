/*
 * Response wrapper whose data field holds a clue list result, in addition to whatever BdzhModel
 * supplies.
 */
package com.neusoft.clues.dto;

import com.neusoft.clues.entity.CluesListEntity;
import com.neusoft.http.model.BdzhModel;

public class ClueListDto extends BdzhModel {

	private CluesListEntity data;

	public CluesListEntity getData() {
		return data;
	}

	public void setData(CluesListEntity data) {
		this.data = data;
	}

}
