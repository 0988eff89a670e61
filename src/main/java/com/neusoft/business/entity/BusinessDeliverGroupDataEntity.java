/*
 * Serializable holder for a group-delivery request: a target group, target UUID, mode and comment
 * travel together with a list of BusinessGroupEntity entries. All fields start null, and each
 * accessor pair only stores or returns its field.
 */
package com.neusoft.business.entity;

import java.io.Serializable;
import java.util.List;

/*
 * 稿件的提交用户组queryOption：mode comment targetGroup targetUuid deliverGroupList
 * 
 */
public class BusinessDeliverGroupDataEntity implements Serializable{
   private static final long serialVersionUID = 1L;
   private String targetGroup;//目标组别
	private String targetUuid;//目标UUID
	private String mode;//目标模式
	private String comment;//理由
	private List<BusinessGroupEntity> deliverGroupList;//真实列表数据
   
	public String getTargetGroup() {
		return targetGroup;
	}
	public void setTargetGroup(String targetGroup) {
		this.targetGroup = targetGroup;
	}
	public String getTargetUuid() {
		return targetUuid;
	}
	public void setTargetUuid(String targetUuid) {
		this.targetUuid = targetUuid;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public List<BusinessGroupEntity> getDeliverGroupList() {
		return deliverGroupList;
	}
	/**
	 * The list is kept by reference, not copied, so later changes to the caller's list show
	 * through getDeliverGroupList.
	 */
	public void setDeliverGroupList(List<BusinessGroupEntity> deliverGroupList) {
		this.deliverGroupList = deliverGroupList;
	}
	
	

}
