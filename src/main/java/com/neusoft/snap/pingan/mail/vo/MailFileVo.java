/*
 * An attachment record that Android can pass between components as a Parcel: writeToParcel
 * flattens its eleven fields and CREATOR rebuilds a new instance from them through the setters.
 * The two sides agree only by order, so a field added to one must be added to the other at the
 * same position.
 */
package com.neusoft.snap.pingan.mail.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class MailFileVo implements Parcelable{
	
	private String id;
	private String mailId;
	private String tittle;
	private String attSize;
	private String attType;
	private String source;
	private String panUrl; 
	private int type;
	private String url;
	private int loading;
	private int isReplyFile;
	
	
	public int getIsReplyFile() {
		return isReplyFile;
	}
	public void setIsReplyFile(int isReplyFile) {
		this.isReplyFile = isReplyFile;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getLoading() {
		return loading;
	}
	public void setLoading(int loading) {
		this.loading = loading;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPanUrl() {
		return panUrl;
	}
	public void setPanUrl(String panUrl) {
		this.panUrl = panUrl;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getAttType() {
		return attType;
	}
	public void setAttType(String attType) {
		this.attType = attType;
	}
	public String getAttSize() {
		return attSize;
	}
	public void setAttSize(String attSize) {
		this.attSize = attSize;
	}
	public String getMailId() {
		return mailId;
	}
	public void setMailId(String mailId) {
		this.mailId = mailId;
	}
	public String getTittle() {
		return tittle;
	}
	public void setTittle(String tittle) {
		this.tittle = tittle;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	

	@Override
	public String toString() {
		return "MailFileVo [id=" + id + ", mailId=" + mailId + ", tittle="
				+ tittle + ", attSize=" + attSize + ", attType=" + attType
				+ ", source=" + source + ", panUrl=" + panUrl + ", type="
				+ type + ", url=" + url + ", loading=" + loading
				+ ", isReplyFile=" + isReplyFile + "]";
	}
	
	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors or other special objects.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Write order is seven strings, the int type, the string url, then the ints loading and
		// isReplyFile. createFromParcel reads in exactly this sequence because a Parcel stores
		// values by position, with no names.
		parcel.writeString(id);
		parcel.writeString(mailId);
		parcel.writeString(tittle);
		parcel.writeString(attSize);
		parcel.writeString(attType);
		parcel.writeString(source);
		parcel.writeString(panUrl);
		parcel.writeInt(type);
		parcel.writeString(url);
		parcel.writeInt(loading);
		parcel.writeInt(isReplyFile);
	}
	/**
	 * Android looks up this public static field by the name CREATOR to unmarshal the class, so it
	 * must keep that name.
	 */
	public final static Creator<MailFileVo> CREATOR = new Creator<MailFileVo>() {

		@Override
		public MailFileVo[] newArray(int size) {
			// Returns an array of nulls of the requested size, used when Android reads arrays of
			// this type.
			return new MailFileVo[size];
		}

		@Override
		public MailFileVo createFromParcel(Parcel parcel) {
			MailFileVo m = new MailFileVo();
			m.setId(parcel.readString());
			m.setMailId(parcel.readString());
			m.setTittle(parcel.readString());
			m.setAttSize(parcel.readString());
			m.setAttType(parcel.readString());
			m.setSource(parcel.readString());
			m.setPanUrl(parcel.readString());
			m.setType(parcel.readInt());
			m.setUrl(parcel.readString());
			m.setLoading(parcel.readInt());
			m.setIsReplyFile(parcel.readInt());
			return m;
		}
	};
	
}
