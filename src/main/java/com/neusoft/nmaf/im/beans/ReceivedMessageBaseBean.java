/*
 * Holds the fields of a received chat message: the text, a file payload, mobile pass-through
 * links, official-account fields and micro-app data. It is Serializable with a fixed
 * serialVersionUID. msg, fmfb and the micro-app bean start non-null, so a bean made with the
 * no-argument constructor never returns null from those getters until a setter or the two-argument
 * constructor supplies null.
 */
package com.neusoft.nmaf.im.beans;

import com.neusoft.snap.vo.OfficialAccountsMsgVO;

import java.io.Serializable;
import java.util.List;

public class ReceivedMessageBaseBean implements Serializable{

	/**
	 * Fixed so serialized instances stay readable after compatible changes to the class; changing
	 * it breaks deserialization of stored or transmitted instances.
	 */
	private static final long serialVersionUID = 9207585633466255084L;
	//传递的消息
	private String msg = "";
	//消息对象
	private ReceivedMessageFileBean fmfb = new ReceivedMessageFileBean();
	//手机端透传字段
	private String mobileUrl;
	private String mobileRedirectUrl;
	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl=mobileUrl;
	}
	public void setMobileRedirectUrl(String mobileRedirectUrl) {
		this.mobileRedirectUrl=mobileRedirectUrl;
	}
	public String getMobileUrl(){
		return mobileUrl;
	}
	public String getMobileRedirectUrl(){
		return mobileRedirectUrl;
	}
	private String subType;

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public ReceivedMessageBaseBean() {
		super();
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Unlike the no-argument constructor, this one stores whatever it is passed, so msg or fmfb
	 * may end up null.
	 */
	public ReceivedMessageBaseBean(String msg,
			ReceivedMessageFileBean fmfb) {
		super();
		this.msg = msg;
		this.fmfb = fmfb;
	}

	

	public ReceivedMessageFileBean getFmfb() {
		return fmfb;
	}

	public void setFmfb(ReceivedMessageFileBean fmfb) {
		this.fmfb = fmfb;
	}

	@Override
	public String toString() {
		// Null parts are left out: msg "hi" with a null fmfb prints ReceivedMessageBaseBean
		// [msg=hi, ].
		return "ReceivedMessageBaseBean ["
				+ (msg != null ? "msg=" + msg + ", " : "")
				+ (fmfb != null ? "fmfb=" + fmfb : "") + "]";
	}

	private String langJson;

	public String getLangJson() {
		return langJson;
	}

	public void setLangJson(String langJson) {
		this.langJson = langJson;
	}

	public ReceivedMessageMsgJsonBean getMsgJson() {
		return msgJson;
	}

	public void setMsgJson(ReceivedMessageMsgJsonBean msgJson) {
		this.msgJson = msgJson;
	}

	private ReceivedMessageMsgJsonBean msgJson;

	// 官方号字段
	private String id;

	private String fun;

	private String url;

	private String funname;

	private String appid;

	private String friendId;

	private String type;

	private List<OfficialAccountsMsgVO> officialAcountsBeanList;

	public List<OfficialAccountsMsgVO> getOfficialAcountsBeanList() {
		return officialAcountsBeanList;
	}

	public void setOfficialAcountsBeanList(
			List<OfficialAccountsMsgVO> officialAcountsBeanList) {
		this.officialAcountsBeanList = officialAcountsBeanList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFun() {
		return fun;
	}

	public void setFun(String fun) {
		this.fun = fun;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFunname() {
		return funname;
	}

	public void setFunname(String funname) {
		this.funname = funname;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	// 应用相关字段
	private String redirectUrl;

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	/**
	 * The field is mTitle, but the accessors are setTitle and getTitle; mAvatar and the micro-app
	 * bean follow the same pattern.
	 */
	private String mTitle;

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	private String mAvatar;

	public void setAvatar(String avatar) {
		this.mAvatar = avatar;
	}

	public String getAvatar() {
		return mAvatar;
	}

	/**
	 * Starts as a fresh MicroAppBean, so getMicroAppBean is non-null unless setMicroAppBean is
	 * given null.
	 */
	private MicroAppBean mMicroAppBean = new MicroAppBean();

	public void setMicroAppBean(MicroAppBean bean) {
		this.mMicroAppBean = bean;
	}

	public MicroAppBean getMicroAppBean() {
		return mMicroAppBean;
	}

}
