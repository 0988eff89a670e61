/*
 * Models a response whose URL sits two objects deep. The outer data holds a PreviewInternetEntity,
 * whose own data holds a PreviewUrl with mobileUrl.
 */
package com.neusoft.sxzm.draft.dto;

import com.neusoft.http.model.BdzhModel;

import java.io.Serializable;

public class PreviewInternetDto extends BdzhModel {
	private static final long serialVersionUID = 1L;
	private PreviewInternetEntity data;

	public PreviewInternetEntity getData() {
		return data;
	}

	public void setData(PreviewInternetEntity data) {
		this.data = data;
	}

	/** 外网预览结果：data.data.mobileUrl */
	public static class PreviewInternetEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		private PreviewUrl data;

		public PreviewUrl getData() {
			return data;
		}

		public void setData(PreviewUrl data) {
			this.data = data;
		}
	}

	/**
	 * Reading the link takes getData().getData().getMobileUrl(), and either data level can be null
	 * when unset, so each step needs a check.
	 */
	public static class PreviewUrl implements Serializable {
		private static final long serialVersionUID = 1L;
		private String mobileUrl;

		public String getMobileUrl() {
			return mobileUrl;
		}

		public void setMobileUrl(String mobileUrl) {
			this.mobileUrl = mobileUrl;
		}
	}
}
