/*
 * Login response that carries credentials and tokens as plain String fields with getters and
 * setters, on top of the PeopleBaseRes fields. It groups an app token and TGT URL, a main and a
 * sub account id each with its own token, a VoIP account and password, a token serial, an
 * activation code and password, and three CAS-related values. No method here validates, combines
 * or transforms anything: each getter returns exactly what the matching setter stored, or null if
 * it was never set. Callers read the fields they need independently, and nothing in this class
 * requires them to be set in any order.
 */
package com.neusoft.common.entity;

import com.neusoft.common.dto.PeopleBaseRes;

/**
 * @Description:登录验证信息
 * @ClassName: LoginInfo
 */

public class LoginInfo extends PeopleBaseRes {

    /**
     * Fixed at 1 so Java serialization uses this ID instead of one computed from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String appToken; // AppToken
    private String tgtUrl; // TGTURL
    /**
     * Id of the main account; mainToken below holds the token that goes with it, but nothing in
     * this class links the two.
     */
    private String mainAccountSid;
    private String mainToken;
    /**
     * Id of the sub account; subToken below holds its token, and like the main pair they are set
     * separately.
     */
    private String subAccountSid;
    private String subToken;
    private String voipAccount; // VoIP 账号
    private String voipPwd; // VoIP 密码
    private String tokenSn; // Token 值
    private String activeCode; // 激活码
    private String activePwd; // 激活密码

    /**
     * The three CAS values st, appId and issueAuthority are stored independently; nothing here
     * checks that they are set together.
     */
    private String st;// cas服务地址
    private String appId;// cas appID
    private String issueAuthority;// cas证书
    
    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getTgtUrl() {
        return tgtUrl;
    }

    public void setTgtUrl(String tgtUrl) {
        this.tgtUrl = tgtUrl;
    }

    public String getMainAccountSid() {
        return mainAccountSid;
    }

    public void setMainAccountSid(String mainAccountSid) {
        this.mainAccountSid = mainAccountSid;
    }

    public String getMainToken() {
        return mainToken;
    }

    public void setMainToken(String mainToken) {
        this.mainToken = mainToken;
    }

    public String getSubAccountSid() {
        return subAccountSid;
    }

    public void setSubAccountSid(String subAccountSid) {
        this.subAccountSid = subAccountSid;
    }

    public String getSubToken() {
        return subToken;
    }

    public void setSubToken(String subToken) {
        this.subToken = subToken;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public String getVoipPwd() {
        return voipPwd;
    }

    public void setVoipPwd(String voipPwd) {
        this.voipPwd = voipPwd;
    }

    public String getTokenSn() {
        return tokenSn;
    }

    public void setTokenSn(String tokenSn) {
        this.tokenSn = tokenSn;
    }

    public String getActiveCode() {
        return activeCode;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public String getActivePwd() {
        return activePwd;
    }

    public void setActivePwd(String activePwd) {
        this.activePwd = activePwd;
    }

	/**
	 * 获取:st
	 * <p>
	 *
	 * @return st
	 */
	public String getSt() {
		return st;
	}

	/**
	 * 设置:st
	 * <p>
	 *
	 * @param st
	 */
	public void setSt(String st) {
		this.st = st;
	}

	/**
	 * 获取:appId
	 * <p>
	 *
	 * @return appId
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * 设置:appId
	 * <p>
	 *
	 * @param appId
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * 获取:issueAuthority
	 * <p>
	 *
	 * @return issueAuthority
	 */
	public String getIssueAuthority() {
		return issueAuthority;
	}

	/**
	 * 设置:issueAuthority
	 * <p>
	 *
	 * @param issueAuthority
	 */
	public void setIssueAuthority(String issueAuthority) {
		this.issueAuthority = issueAuthority;
	}
}
