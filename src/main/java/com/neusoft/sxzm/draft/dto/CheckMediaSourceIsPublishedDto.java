/*
 * Carries one MediaSourceIsPublishedEntity in data on top of BdzhModel; null until set.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;
import com.neusoft.sxzm.draft.obj.MediaSourceIsPublishedEntity;

public class CheckMediaSourceIsPublishedDto extends BdzhModel {
	/**
	 * serialVersionUID fixed at 1L for Java serialization when the class is serializable.
	 */
	private static final long serialVersionUID = 1L;
	private MediaSourceIsPublishedEntity data;

	public MediaSourceIsPublishedEntity getData() {
		return data;
	}

	public void setData(MediaSourceIsPublishedEntity data) {
		this.data = data;
	}
}
