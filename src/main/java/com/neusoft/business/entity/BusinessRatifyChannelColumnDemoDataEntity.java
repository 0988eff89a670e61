/*
 * Serializable holder for one list of BusinessRatifyChannelColumnDemoEntity under channels; the
 * list is null until set and is stored and returned by reference.
 */
package com.neusoft.business.entity;

import java.io.Serializable;
import java.util.List;

public class BusinessRatifyChannelColumnDemoDataEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private List<BusinessRatifyChannelColumnDemoEntity> channels;

	public List<BusinessRatifyChannelColumnDemoEntity> getChannels() {
		return channels;
	}

	public void setChannels(List<BusinessRatifyChannelColumnDemoEntity> channels) {
		this.channels = channels;
	}
	
}
