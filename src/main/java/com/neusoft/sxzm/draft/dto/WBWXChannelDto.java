/*
 * Extends BdzhModel with a list of ChannelFolderEntity in data, the element type that the CMS and
 * newspaper channel adapters display.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.ChannelFolderEntity;

import java.util.List;

public class WBWXChannelDto extends BdzhModel {
	private static final long serialVersionUID = 1L;
	private List<ChannelFolderEntity> data;

	public List<ChannelFolderEntity> getData() {
		return data;
	}

	public void setData(List<ChannelFolderEntity> data) {
		this.data = data;
	}
}
