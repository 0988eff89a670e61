/*
 * Mutable carrier for an error code of any type, a message, an extra map and a throwable. toString
 * prints only the code and the message.
 */
package com.neusoft.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务层向页面传递的错误信息
 */
public class ErrorInfo {

	private Object errorCode;
	private String errorMsg;
	private Map userInfo;
	private Throwable throwable;

	public Object getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Object errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public HashMap getUserInfo() {
		// Returns the stored map when it is null or already a HashMap. Any other Map, such as a
		// TreeMap, comes back as a new HashMap copied from it, so changes to the result do not
		// reach the stored map.
		return userInfo == null || userInfo instanceof HashMap ? (HashMap) userInfo : new HashMap(userInfo);
	}

	public void setUserInfo(Map userInfo) {
		this.userInfo = userInfo;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	@Override
	public String toString() {
		return "ErrorInfo{errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
	}
}
