/*
 * Stores the messaging account settings (VoIP id and password, app id and token, source phone,
 * nickname) in static fields backed by DataStoreUtil. Each setter writes the value to its field
 * and then saves it under a fixed key. Each getter returns the field when it is non-empty and
 * otherwise reads that key from the store. Every call uses CCPApplication.getInstance() for the
 * context, so the application instance must already exist.
 */
package com.neusoft.im.tools;

import android.text.TextUtils;

import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.im.CCPApplication;

public final class CCPConfig {
	public static String APP_MEMERY_BROKEN = "APP MEMERY BROKEN";
	public static final String APP_MEMERY_NOT_BROKEN = "APP MEMERY NOT BROKEN";

	/**
	 * Each private value field pairs with the CCPCONFIG_ constant after it, which is its storage
	 * key. The fields start empty, so after a process start the first reads go to the store.
	 */
	private static String VoIP_ID = "";
	private static final String CCPCONFIG_VoIP_ID = "CCPCONFIG_VoIP_ID";

	private static String VoIP_PWD = "";
	private static final String CCPCONFIG_VoIP_PWD = "CCPCONFIG_VoIP_PWD";
	
	private static String App_ID = "";
	private static final String CCPCONFIG_App_ID = "CCPCONFIG_App_ID";
	
	
	private static String App_Token = "";
	private static final String CCPCONFIG_App_Token = "CCPCONFIG_App_Token";
	
	private static String Src_phone = "";
	private static final String CCPCONFIG_Src_phone = "CCPCONFIG_Src_phone";

	private static String nickname = "";
	// 保存文件时的nickname键值
	private static final String CCPCONFIG_nickname = "CCPCONFIG_nickname";

	private CCPConfig(){}
	
	public static String getVoIP_ID() {
		if (!TextUtils.isEmpty(VoIP_ID)) {
			return VoIP_ID;
		}
		// The stored value is returned but not copied into VoIP_ID, so each read keeps going to
		// the store until setVoIP_ID runs in this process.
		return DataStoreUtil.getData(CCPApplication.getInstance().getApplicationContext(), CCPCONFIG_VoIP_ID);
	}

	public static void setVoIP_ID(String voIP_ID) {
		// Passing an empty string makes later getters skip the field and read the store entry that
		// this same call writes.
		VoIP_ID = voIP_ID;
		DataStoreUtil.saveData(CCPApplication.getInstance().getApplicationContext(), CCPCONFIG_VoIP_ID,voIP_ID);
	}


	public static String getVoIP_PWD() {
		if (!TextUtils.isEmpty(VoIP_PWD)) {
			return VoIP_PWD;
		}
		return DataStoreUtil.getData(CCPApplication.getInstance().getApplicationContext(), CCPCONFIG_VoIP_PWD);
	}
	public static void setVoIP_PWD(String voIP_PWD) {
		VoIP_PWD = voIP_PWD;
		DataStoreUtil.saveData(CCPApplication.getInstance().getApplicationContext(), CCPCONFIG_VoIP_PWD,voIP_PWD);
	}

	public static String getApp_ID() {
		if (!TextUtils.isEmpty(App_ID)) {
			return App_ID;
		}
		return DataStoreUtil.getData(CCPApplication.getInstance().getApplicationContext(), CCPCONFIG_App_ID);
	}
	public static void setApp_ID(String app_ID) {
		App_ID = app_ID;
		DataStoreUtil.saveData(CCPApplication.getInstance().getApplicationContext(), CCPCONFIG_App_ID,app_ID);
	}

	public static String getApp_Token() {
		if (!TextUtils.isEmpty(App_Token)) {
			return App_Token;
		}
		return DataStoreUtil.getData(CCPApplication.getInstance().getApplicationContext(), CCPCONFIG_App_Token);
	}
	public static void setApp_Token(String app_Token) {
		App_Token = app_Token;
		DataStoreUtil.saveData(CCPApplication.getInstance().getApplicationContext(), CCPCONFIG_App_Token,app_Token);
	}

	public static String getSrc_phone() {
		if (!TextUtils.isEmpty(Src_phone)) {
			return Src_phone;
		}
		return DataStoreUtil.getData(CCPApplication.getInstance().getApplicationContext(), CCPCONFIG_Src_phone);
	}

	public static void setSrc_phone(String src_phone) {
		Src_phone = src_phone;
		DataStoreUtil.saveData(CCPApplication.getInstance().getApplicationContext(), CCPCONFIG_Src_phone,src_phone);
	}


	public static void release(){
		
	}

	public static String getNickname() {

		// Same pattern as the other getters: an empty in-memory nickname falls through to the
		// value saved under CCPCONFIG_nickname.
		if (!TextUtils.isEmpty(nickname)) {
			return nickname;
		}

		return DataStoreUtil.getData(CCPApplication.getInstance().getApplicationContext(), CCPCONFIG_nickname);
	}

	public static void setNickname(String nickname) {
		// The class name is needed here because the parameter shadows the static field.
		CCPConfig.nickname = nickname;
		
		DataStoreUtil.saveData(CCPApplication.getInstance().getApplicationContext(), CCPCONFIG_nickname,nickname);
	}

}
