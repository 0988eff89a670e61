/*
 * Wraps a list of preview channel beans in data. Each bean is filled only through its constructor,
 * since it has getters but no setters. The preview channel adapter shows a bean's displayName, or
 * its name when that is empty.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;

import java.io.Serializable;
import java.util.ArrayList;

public class PublicPreviewDto extends BdzhModel {
	private static final long serialVersionUID = 1L;
	/**
	 * data is typed as ArrayList rather than List, so the setter accepts only an ArrayList.
	 */
	private ArrayList<PublicPreviewBean> data;

	public ArrayList<PublicPreviewBean> getData() {
		return data;
	}

	public void setData(ArrayList<PublicPreviewBean> data) {
		this.data = data;
	}

	/** 预览渠道 */
	public static class PublicPreviewBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String uuid;
		private String displayName;
		private String name;
		private String value;

		public PublicPreviewBean(String uuid, String displayName, String name, String value) {
			this.uuid = uuid;
			this.displayName = displayName;
			this.name = name;
			this.value = value;
		}

		public String getUuid() {
			return uuid;
		}

		public String getDisplayName() {
			return displayName;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}
}
