/*
 * Serializable holder for a group-submission request, shaped like BusinessDeliverGroupDataEntity
 * but with its BusinessGroupEntity list under submitGroupList. Target group, target UUID, mode and
 * comment start null, and each accessor only stores or returns its field.
 */
package com.neusoft.business.entity;

import java.io.Serializable;
import java.util.List;

/*
 * 稿件的提交用户组queryOption：mode comment targetGroup targetUuid submitGroupList
 * 
 */
public class BusinessGroupDataEntity implements Serializable{
   private static final long serialVersionUID = 1L;
   private String targetGroup;//目标组别
	private String targetUuid;//目标UUID
	private String mode;//目标模式
	private String comment;//理由
	private List<BusinessGroupEntity> submitGroupList;//真实列表数据
   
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
	public List<BusinessGroupEntity> getSubmitGroupList() {
		return submitGroupList;
	}
	/**
	 * Stores the caller's list reference itself, so edits made to that list afterwards are visible
	 * through getSubmitGroupList.
	 */
	public void setSubmitGroupList(List<BusinessGroupEntity> submitGroupList) {
		this.submitGroupList = submitGroupList;
	}
	

}
