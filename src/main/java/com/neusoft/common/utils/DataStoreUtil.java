/*
 * Static helpers that store login, token, IM, notice, menu and permission values as strings. Most
 * methods go through saveData and getData, which open a new DataStoreDao on each call. So these
 * keys share one store, and names must not collide. The content-link type alone lives in a private
 * SharedPreferences file named by CONTACT_INFO. Token writes also update the value held by
 * CCPApplication and the HTTP library's shared preferences.
 */
package com.neusoft.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.neusoft.common.Constant;
import com.neusoft.common.dao.DataStoreDao;
import com.neusoft.httpbaselibrary.utils.SPUtilHttpLibrary;
import com.neusoft.im.CCPApplication;
import com.neusoft.report.subjectplan.entity.NoticeEntity;

import java.util.ArrayList;
import java.util.List;

public class DataStoreUtil {
	/**
	 * Tag for the log written when a stored contact version can't be parsed.
	 */
	private static final String TAG = DataStoreUtil.class.getName(); 
	
	/** ST信息存储文件名 */
	private static final String ST_INFO = "StInfo";
	/** ST存储key */
	private static final String ST_INFO_ST = "st";
	/** URL存储key */
	private static final String ST_INFO_URL = "tgtUrl";
	
	/** TOTP动态口令信息存储文件名 */
	private static final String TOTP_DATA = "totpData";
	/** token sn存储key */
	private static final String TOTP_DATA_KEY_TOKEN_SN = "tokenSn";
	/** ac存储key */
	private static final String TOTP_DATA_KEY_AC = "ac";
	/** ap存储key */
	private static final String TOTP_DATA_KEY_AP = "ap";
	
	/** im数据存储文件名 */
	private static final String IM_DATA = "ImData";
	/** mainAccountSid存储key */
	private static final String IM_DATA_KEY_MAIN_ACCOUNT_SID = "mainAccountSid";
	/** mainToken存储key */
	private static final String IM_DATA_KEY_MAIN_TOKEN = "mainToken";
	/** subAccountSid存储key */
	private static final String  IM_DATA_KEY_SUB_ACCOUNT_SID = "subAccountSid";
	/** subToken存储key */
	private static final String IM_DATA_KEY_SUB_TOKEN = "subToken";
	/** voipAccount存储key */
	private static final String IM_DATA_KEY_VOIP_ACCOUNT = "voipAccount";
	/** voipPwd存储key */
	private static final String IM_DATA_KEY_VOIP_PWD = "voipPwd";
	/** appId存储key */
	private static final String IM_DATA_KEY_APP_ID = "appId";
	/** appToken存储key */
	private static final String IM_DATA_KEY_APP_TOKEN = "appToken";
	
	/** 个人信息存储文件名 */
	private static final String USER_DATA = "userInfo";
	/** UserId存储key */
	private static final String USER_DATA_KEY_USERID = "userId";
	
	/**
	 * Names the SharedPreferences file used only by saveContentType and getSaveContentType.
	 */
	private static final String CONTACT_INFO = "ContactInfo";
	
	/**
	 * The contact version is kept under this key as decimal text.
	 */
	private static final String CONTACT_INFO_VERSION = "contact_version";
	
	private static final String CONTENT_LINK_TYPE = "content_link_type";
	
	/**
	 * Three fixed title and content key pairs hold up to three notices by position. They are
	 * written by saveNoticeList and read by getNoticeList.
	 */
	private static final String NOTICE_LIST_TITLE1 = "noticeListTitle1";
	private static final String NOTICE_LIST_CONTENT1 = "noticeListContent1";
	private static final String NOTICE_LIST_TITLE2 = "noticeListTitle2";
	private static final String NOTICE_LIST_CONTENT2 = "noticeListContent2";
	private static final String NOTICE_LIST_TITLE3 = "noticeListTitle3";
	private static final String NOTICE_LIST_CONTENT3 = "noticeListContent3";
	/**
	 * Key of the persisted access token, read by getTokenDataNew and written by setTokenDataNew.
	 */
	private static final String OAUTH_TOKEN_ACCESS_TOKEN = "oauth_token_access_token";
	
	/**
	 * The menu, code list and page keys hold whatever strings callers pass, and this class never
	 * parses them.
	 */
	private static final String NEWSROOM_MENU = "newsroom_menu";
	private static final String NEWSROOM_EDIT_MENU = "newsroom_edit_menu";
	private static final String NEUSROOM_CODE_LIST = "newsroom_code_list";
	private static final String NEWS_TOKEN_ACCESS = "news_token";
	private static final String MATERIAL_BANK_MENU = "sxzm_material_bank_menu";
	private static final String NEWS_PAPER_PAGES = "sxzm_news_paper_pages";
	private static final String NEWS_PAPER_COLUMNS = "sxzm_news_paper_columns";
	/**
	 * Only read here, by getUserName, since no method in this class writes this key.
	 */
	private static final String OAUTH_USERINFO_USERNAME = "oauth_userinfo_username";

	/**
	 * 保存临时令牌
	 * @param context
	 * @param st
	 */
	public static void saveST(Context context, String st) {
		saveData(context, ST_INFO_ST, st);
	}
	
	/**
	 * Written apart from saveST, so either value may be present without the other.
	 */
	public static void saveTgtUrl(Context context, String tgtUrl) {
		saveData(context, ST_INFO_URL, tgtUrl);
	}
	
	/**
	 * 获取保存的ST
	 * @param context
	 * @return
	 */
	public static String getST(Context context) {
		return getData(context, ST_INFO_ST);
	}
	
	public static String getTgtUrl(Context context) {
		return getData(context, ST_INFO_URL);
	}
	
	/**
	 * 保存tokenp配置信息
	 * @param context
	 * @param tokenSn
	 * @param ac
	 * @param ap
	 */
	public static void saveTokenData(Context context, String tokenSn, String ac, String ap) {
		// 获取保存文件实例
		DataStoreDao dao = new DataStoreDao(context);
		// 保存token序号
		dao.saveData(TOTP_DATA_KEY_TOKEN_SN, tokenSn);
		// 保存ac
		dao.saveData(TOTP_DATA_KEY_AC, ac);
		// 保存ap
		dao.saveData(TOTP_DATA_KEY_AP, ap);
	}
	
	/**
	 * 获取token序号
	 * @param context
	 * @return
	 */
	public static String getTokenSn(Context context) {
		// Reads the serial written by saveTokenData. Both go through DataStoreDao with the same
		// key, so the values line up.
		return getData(context, TOTP_DATA_KEY_TOKEN_SN);
	}
	
	/**
	 * 获取ac
	 * @param context
	 * @return
	 */
	public static String getTokenAc(Context context) {
		return getData(context, TOTP_DATA_KEY_AC);
	}
	
	/**
	 * 获取ap
	 * @param context
	 * @return
	 */
	public static String getTokenAp(Context context) {
		return getData(context, TOTP_DATA_KEY_AP);
	}
	
	/**
	 * 保存IM配置信息
	 * @param context
	 * @param mainAccountSid
	 * @param mainToken
	 * @param subAccountSid
	 * @param subToken
	 * @param voipAccount
	 * @param voipPwd
	 * @param appId
	 * @param appToken
	 */
	public static void saveImInfo(Context context, String mainAccountSid, 
									String mainToken, String subAccountSid, 
									String subToken, String voipAccount, 
									String voipPwd, String appId, String appToken) {
		// 获取保存文件实例
		DataStoreDao dao = new DataStoreDao(context);
		// 保存mainAccountSid
		dao.saveData(IM_DATA_KEY_MAIN_ACCOUNT_SID, mainAccountSid);
		// 保存mainToken
		dao.saveData(IM_DATA_KEY_MAIN_TOKEN, mainToken);
		// 保存subAccountSid
		dao.saveData(IM_DATA_KEY_SUB_ACCOUNT_SID, subAccountSid);
		// 保存subToken
		dao.saveData(IM_DATA_KEY_SUB_TOKEN, subToken);
		// 保存voipAccount
		dao.saveData(IM_DATA_KEY_VOIP_ACCOUNT, voipAccount);
		// 保存voipPwd
		dao.saveData(IM_DATA_KEY_VOIP_PWD, voipPwd);
		// 保存appId
		dao.saveData(IM_DATA_KEY_APP_ID, appId);
		// 保存appToken
		dao.saveData(IM_DATA_KEY_APP_TOKEN, appToken);
	}
	
	/**
	 * 保存用户ID
	 * @param context
	 * @param userId
	 */
	public static void saveUserId(Context context, String userId) {
		saveData(context, USER_DATA_KEY_USERID, userId);
	}
	
	/**
	 * 获取用户ID
	 * @param context
	 * @return
	 */
	public static String getUserId(Context context) {
		return getData(context, USER_DATA_KEY_USERID);
	}
	
	
	public static void saveContactVersion(Context context, long version) {
	    // Stored as text because the store holds only strings. For example, 1024 becomes "1024",
	    // and getContactVersion parses it back.
	    saveData(context, CONTACT_INFO_VERSION, String.valueOf(version));
	}
	
	public static void saveContentType(Context context, String type) {
		 // Bypasses DataStoreDao, so this value can only be read back through getSaveContentType.
		 SharedPreferences sharedPref = context.getSharedPreferences(CONTACT_INFO, Context.MODE_PRIVATE);
		 
		 SharedPreferences.Editor editor = sharedPref.edit();
		 editor.putString(CONTENT_LINK_TYPE, type);
		 // commit() writes synchronously and blocks the calling thread until the write finishes.
		 editor.commit();
	}
	
	public static String getSaveContentType(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(CONTACT_INFO, Context.MODE_PRIVATE);
		// Returns null when no type has been saved.
		return sharedPref.getString(CONTENT_LINK_TYPE, null);
	}
	
	public static long getContactVersion(Context context) {
	    // Starts at 0, which is returned when nothing is stored or the text isn't a valid long.
	    // For example, "abc" throws NumberFormatException, which is logged and then ignored.
	    long version = 0;
	    try {
	        String v = getData(context, DataStoreUtil.CONTACT_INFO_VERSION);
	        if (v != null) {
	            version = Long.parseLong(v);
	        }
	    } catch (NumberFormatException e) {
	        Log.e(TAG, "ERROR:", e);
	    }

	    return version;
	}
	
	
	public static void saveData(Context context, String key, String value) {
		// A new DAO is built for every write and read, and none is kept between calls.
		DataStoreDao dao = new DataStoreDao(context);
		dao.saveData(key, value);
	}
	
	public static String getData(Context context, String key) {
		DataStoreDao dao = new DataStoreDao(context);
		return dao.getData(key);
	}
	
	public static void saveNoticeList(Context context, List<NoticeEntity> list) {
		DataStoreDao dao = new DataStoreDao(context);
		// All six notice keys are cleared first, so saving two notices after three leaves no stale
		// third entry.
		dao.removeData(NOTICE_LIST_TITLE1);
		dao.removeData(NOTICE_LIST_CONTENT1);
		dao.removeData(NOTICE_LIST_TITLE2);
		dao.removeData(NOTICE_LIST_CONTENT2);
		dao.removeData(NOTICE_LIST_TITLE3);
		dao.removeData(NOTICE_LIST_CONTENT3);
		// A null or empty list leaves the notices cleared.
		if (list == null || list.size() == 0) {
			return;
		}
		
		// Only the first three items are kept, and a slot is filled only when the list reaches its
		// index. For example, a list of two fills slots 1 and 2 and leaves slot 3 removed.
		if (list.size() > 0) {
			saveData(context, NOTICE_LIST_TITLE1, list.get(0).getTitle());
			saveData(context, NOTICE_LIST_CONTENT1, list.get(0).getContent());
		}
		
		if (list.size() > 1) {
			saveData(context, NOTICE_LIST_TITLE2, list.get(1).getTitle());
			saveData(context, NOTICE_LIST_CONTENT2, list.get(1).getContent());
		}
		
		if (list.size() > 2) {
			saveData(context, NOTICE_LIST_TITLE3, list.get(2).getTitle());
			saveData(context, NOTICE_LIST_CONTENT3, list.get(2).getContent());
		}
	}
	
	public static List<NoticeEntity> getNoticeList(Context context) {
		List<NoticeEntity> list = new ArrayList<NoticeEntity>();
		String title1 = getData(context, NOTICE_LIST_TITLE1);
		// A slot counts only when its title is non-null and non-empty, and its content is taken as
		// stored. Slots are checked separately, so an empty first slot doesn't hide the second.
		if (title1 != null && !"".equals(title1)) {
			NoticeEntity entity = new NoticeEntity();
			entity.setTitle(title1);
			entity.setContent(getData(context, NOTICE_LIST_CONTENT1));
			list.add(entity);
		}
		String title2 = getData(context, NOTICE_LIST_TITLE2);
		if (title2 != null && !"".equals(title2)) {
			NoticeEntity entity = new NoticeEntity();
			entity.setTitle(title2);
			entity.setContent(getData(context, NOTICE_LIST_CONTENT2));
			list.add(entity);
		}
		String title3 = getData(context, NOTICE_LIST_TITLE3);
		if (title3 != null && !"".equals(title3)) {
			NoticeEntity entity = new NoticeEntity();
			entity.setTitle(title3);
			entity.setContent(getData(context, NOTICE_LIST_CONTENT3));
			list.add(entity);
		}
		return list;
	}
	
	public static String getTokenDataNew(Context context) {
		
		// Overwrites the in-memory token with the stored one, even when nothing is stored, then
		// returns it as read back from CCPApplication.
		CCPApplication.setAccessToken(getData(context, OAUTH_TOKEN_ACCESS_TOKEN));
		return CCPApplication.getAccessToken();
	}
	
	public static void setTokenDataNew(Context context, String accessToken) {
		// The token is written to three places: CCPApplication, the DAO store, and the HTTP
		// library's preferences under "upload_access_token".
		CCPApplication.setAccessToken(accessToken);
		saveData(context, OAUTH_TOKEN_ACCESS_TOKEN, accessToken);
		SPUtilHttpLibrary.setStringShareData(context, "upload_access_token", accessToken);
		// Copies whatever snap user id CCPApplication holds at this moment, so that id must
		// already be set for the library to get the right one.
		SPUtilHttpLibrary.setStringShareData(context, "userId", CCPApplication.getSnapUserId());
	}
	
	public static String getNewsroomMenu(Context context) {
		return getData(context, NEWSROOM_MENU);
	}
	
	public static void setNewsroomMenu(Context context, String menu) {
		saveData(context, NEWSROOM_MENU, menu);
	}
	
	public static String getNewsroomEditMenu(Context context) {
		return getData(context, NEWSROOM_EDIT_MENU);
	}
	
	public static void setNewsroomEditMenu(Context context, String menu) {
		saveData(context, NEWSROOM_EDIT_MENU, menu);
	}
	
	public static String getNewsroomCodeList(Context context) {
		return getData(context, NEUSROOM_CODE_LIST);
	}
	
	public static void setNewsroomCodeList(Context context, String codeList) {
		saveData(context, NEUSROOM_CODE_LIST, codeList);
	}
	
	public static String getNewsTokenAccess(Context context) {
		return getData(context, NEWS_TOKEN_ACCESS);
	}
	
	public static void setNewsTokenAccess(Context context, String token) {
		saveData(context, NEWS_TOKEN_ACCESS, token);
	}
	
	public static String getMaterialBankMenu(Context context) {
		return getData(context, MATERIAL_BANK_MENU);
	}
	
	public static void setMaterialBankMenu(Context context, String menu) {
		saveData(context, MATERIAL_BANK_MENU, menu);
	}
	
	public static void setNewsPaperPages (Context context, String menu) {
		saveData(context, NEWS_PAPER_PAGES, menu);
	}
	
	public static String getNewsPaperPages (Context context) {
		return getData(context, NEWS_PAPER_PAGES);
	}
	
	public static void setNewsPaperColumns (Context context, String menu) {
		saveData(context, NEWS_PAPER_COLUMNS, menu);
	}
	
	public static String getNewsPaperColumns (Context context) {
		return getData(context, NEWS_PAPER_COLUMNS);
	}
	
	public static String getUserName(Context context) {
		return getData(context, OAUTH_USERINFO_USERNAME);
	}
	
	public static boolean getAuthority(Context context, Constant.AUTHORITY_FUCTION authority) {
	    // Granted only when the value stored under the menu id is exactly "0". A missing key, "1"
	    // or any other text reads as not granted.
	    return "0".equals(DataStoreUtil.getData(context, authority.getMenuId()));
	}
	
	public static void setAuthority(Context context, Constant.AUTHORITY_FUCTION authority, boolean isAuth) {
		// Writes "0" for granted and "1" for denied, the encoding getAuthority expects. Menu ids
		// serve as raw keys in the same store as every other value here.
		saveData(context, authority.getMenuId(), isAuth ? "0" : "1");
	}

}
