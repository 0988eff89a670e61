/*
 * Response wrapper whose data field holds one clue's full detail, in addition to whatever
 * BdzhModel supplies.
 */
package com.neusoft.clues.dto;

import com.neusoft.clues.entity.CluesDetailEntity;
import com.neusoft.http.model.BdzhModel;

public class ClueEntityDto extends BdzhModel {
	private CluesDetailEntity data;

	public CluesDetailEntity getData() {
		return data;
	}

	public void setData(CluesDetailEntity data) {
		this.data = data;
	}

}
