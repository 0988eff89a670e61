/*
 * Mutable record for one mail in a listing, carrying sender, recipient and copy names and ids,
 * send time, read and star flags, attachment data, body content and header HTML. Boolean accessors
 * use the getIsX and setIsX form to match the field names, and the class is Serializable so a
 * whole entry can be written with Java serialization. Every setter stores its value as given, with
 * no checks or conversion.
 */
package com.neusoft.snap.pingan.mail.vo;

import java.io.Serializable;

/**
 * 邮件列表的一封邮件（收件箱、已发送、草稿、已删除、搜索结果）
 */
public class ReceListVo implements Serializable {

	private String mailId;
	private String title;
	private String userId;
	private String fromName;
	private String fromMail;
	/**
	 * isRead and isStar have setters, so a row's flags can be changed in place after the user
	 * opens or stars that mail.
	 */
	private boolean isRead;
	private boolean isStar;
	/**
	 * Held as text, so sorting by it depends on the string format it was filled with.
	 */
	private String sendTime;
	private String toName;
	private String toMail;
	private String ccName;
	private String ccMail;
	/**
	 * hasAttachment and attachmentNum are set separately and nothing here keeps them consistent,
	 * so a count of 0 can sit beside a true flag.
	 */
	private boolean hasAttachment;
	private String content;
	private int attachmentNum;
	private String headerHtml;
	private String fromUserId;
	private String toUserId;
	private String ccUserId;

	public String getMailId() {
		return mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setFromMail(String fromMail) {
		this.fromMail = fromMail;
	}

	public boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean getIsStar() {
		return isStar;
	}

	public void setIsStar(boolean isStar) {
		this.isStar = isStar;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public void setToMail(String toMail) {
		this.toMail = toMail;
	}

	public String getCcName() {
		return ccName;
	}

	public void setCcName(String ccName) {
		this.ccName = ccName;
	}

	public void setCcMail(String ccMail) {
		this.ccMail = ccMail;
	}

	public boolean getHasAttachment() {
		return hasAttachment;
	}

	public void setHasAttachment(boolean hasAttachment) {
		this.hasAttachment = hasAttachment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getAttachmentNum() {
		return attachmentNum;
	}

	public void setAttachmentNum(int attachmentNum) {
		this.attachmentNum = attachmentNum;
	}

	public String getHeaderHtml() {
		return headerHtml;
	}

	public void setHeaderHtml(String headerHtml) {
		this.headerHtml = headerHtml;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public String getCcUserId() {
		return ccUserId;
	}

	public void setCcUserId(String ccUserId) {
		this.ccUserId = ccUserId;
	}
}
