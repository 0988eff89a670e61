/*
 * Serializable record of one history entry: action, actor and group objects, an action time, and
 * status, title and from/to location strings. Every field has a plain getter and setter with no
 * checks.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

/**
 * 历史记录
 * 
 */
public class MyHistoriesListEntity implements  Serializable{

	private FragmentFlowActionDataEntity action;
	private FragmentFlowActorDataEntity actor;
	private FragmentFlowGroupDataEntity group;
	/**
	 * Set to 0 explicitly, the same as Java's default for long, so an entry whose time was never
	 * set reports 0.
	 */
	private long actionTime = 0; 
	private String status;
	private String objectTitle;
	/**
	 * locationFrom and locationTo are independent strings; setting one leaves the other null until
	 * it is set too.
	 */
	private String locationFrom;
	private String locationTo;
	public void setGroup(FragmentFlowGroupDataEntity group) {
		this.group = group;
	}
	public FragmentFlowGroupDataEntity getGroup() {
		return group;
	}
	public void setActor(FragmentFlowActorDataEntity actor) {
		this.actor = actor;
	}
	public FragmentFlowActorDataEntity getActor() {
		return actor;
	}
	public void setAction(FragmentFlowActionDataEntity action) {
		this.action = action;
	}
	public FragmentFlowActionDataEntity getAction() {
		return action;
	}
	public void setActionTime(long actionTime) {
		this.actionTime = actionTime;
	}
	public long getActionTime() {
		return actionTime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	public void setObjectTitle(String objectTitle) {
		this.objectTitle = objectTitle;
	}
	public String getObjectTitle() {
		return objectTitle;
	}
	public void setLocationFrom(String locationFrom) {
		this.locationFrom = locationFrom;
	}
	public String getLocationFrom() {
		return locationFrom;
	}
	public void setLocationTo(String locationTo) {
		this.locationTo = locationTo;
	}
	public String getLocationTo() {
		return locationTo;
	} 

}
