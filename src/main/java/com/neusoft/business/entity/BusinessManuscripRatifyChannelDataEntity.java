/*
 * Serializable holder pairing a publish-channels string with a list of
 * BusinessRatifyChannelsEntity; both start null, and the setters keep exactly the references
 * passed in, so the list is shared with the caller.
 */
package com.neusoft.business.entity;

import java.io.Serializable;
import java.util.List;

/*
 *  稿件的渠道配置queryOption：publishChannels channels
 */
public class BusinessManuscripRatifyChannelDataEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private String publishChannels;//发布渠道
	private List<BusinessRatifyChannelsEntity> channels;//真实的数据(渠道)

	public String getPublishChannels() {
		return publishChannels;
	}

	public void setPublishChannels(String publishChannels) {
		this.publishChannels = publishChannels;
	}

	public List<BusinessRatifyChannelsEntity> getChannels() {
		return channels;
	}

	public void setChannels(List<BusinessRatifyChannelsEntity> channels) {
		this.channels = channels;
	}

}
