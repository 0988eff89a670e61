/*
 * Keeps the signed-in user's profile, the server's system settings and a few login and device
 * values in one "UserProfile" key-value store, behind a single shared instance. The user record is
 * read from the store once, cached in memory and handed out as a never-null object. Server updates
 * overwrite it and write it back. The system settings arrive as a JSON array under "config_info".
 * Each feature getter parses that array again on every call and looks for its own key, falling
 * back to a cached field. The two server calls store what they receive and then report through
 * UIEventManager callbacks and broadcasts.
 */
package com.neusoft.nmaf.im;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.MyKeyValuesStore;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.reponse.PersonalInfoResponse;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.vo.LastLoginInfo;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.neusoft.snap.vo.PersonalSettingVO;
import com.neusoft.snap.vo.SysConfigInfo;
import com.sxzm.bdzh.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfileManager {
    
    private static UserProfileManager instance = null;
    
    /**
     * Lazily creates the one instance. The method is synchronized, so two threads starting at once
     * cannot build two managers with two separate in-memory users.
     */
    public synchronized static UserProfileManager getInstance()
    {
        if(instance==null)
        {
            instance = new UserProfileManager();
        }
        return instance;
    }
    
    private UserProfileManager()
    {
        
    }
    
    private MyKeyValuesStore storeFileUserProfile = new MyKeyValuesStore("UserProfile");

    private PersonalInfoVO currentUser = null;
    
    /**
     * Tries the store only while nothing is cached. If the "CurrentUser" entry is empty or does
     * not parse, a blank PersonalInfoVO is cached instead, so later calls no longer read the store
     * until updateCurrentUserInfo replaces it. The application's completion value is recomputed
     * only when a user is actually loaded here.
     */
    public synchronized PersonalInfoVO getCurrentUserInfo()
    {
        if(currentUser==null)
        {
            String strCurrentUser = storeFileUserProfile.getString("CurrentUser", "");
            if(NMafStringUtils.isNotEmpty(strCurrentUser)) {
                currentUser = MyJsonUtils.fromJson(strCurrentUser, PersonalInfoVO.class);
            }
            if (currentUser != null) {
                SnapApplication.completion = PersonalInfoResponse.getCompletion(currentUser);
            }
        }
        if(currentUser==null)
        {
            currentUser = new PersonalInfoVO();
        }
        return currentUser;
    }
    
    /**
     * Changes only the cached object; nothing is written to the store until updateCurrentUserInfo
     * runs again.
     */
    public void setImPermission(String imPermission){
        getCurrentUserInfo().setImPermit(imPermission);
    }
    
    public void setPanPermission(String panPermission){
        getCurrentUserInfo().setPanPermit(panPermission);
    }
    /**
     * Reads the persisted location switch, which defaults to true when it has never been set.
     */
    public boolean getLocationFlag() {
    	return storeFileUserProfile.getBoolean("enableLocationFlag", true);
    }
    public void setEnableLocationFlag(boolean enableLocationFlag) {
    	storeFileUserProfile.edit().putBoolean("enableLocationFlag", enableLocationFlag).commit();
    }
    public boolean haveImPermission() {
        // The permit string is decoded only when it is non-empty. An empty or null permit
        // short-circuits to true before MessageUtil is consulted.
        if (TextUtils.isEmpty(getCurrentUserInfo().getImPermit())) {//如果permit串为空的话默认用户具有IM权限
            return true;
        }
        return MessageUtil.haveImPermission(getCurrentUserInfo().getImPermit());
    }
    public boolean havePanPermission() {
        return OnlineDiskUtil.havePanPermission(getCurrentUserInfo().getPanPermit());
    }
    
	public synchronized void setUpdateLoadingFlag(boolean updateLoadingFlag)
	{		
		storeFileUserProfile.edit().putBoolean("UpdateLoadingFlag", updateLoadingFlag).commit();
	}
	
	public synchronized boolean getUpdateLoadingFlag()
	{
		return storeFileUserProfile.getBoolean("UpdateLoadingFlag", false);
	}
	private String[] slidePictureUrls = {};
	private String strSlidePictureUrls = "";
	
	/**
	 * Parses "config_info" on each call and splits the first SLIDE_PICTURES value on commas. When
	 * the store is empty or the key is absent, the array from the last successful parse is
	 * returned, which is an empty array before the first one.
	 */
	public synchronized String[] getSlidePictureUrls()
	{
		String strConfigInfoString = storeFileUserProfile.getString("config_info", "");
		if(NMafStringUtils.isNotEmpty(strConfigInfoString))
		{
			List<SysConfigInfo> listSysConfigInfo = MyJsonUtils.fromJsonArray(strConfigInfoString, SysConfigInfo.class);
			if (null != listSysConfigInfo && listSysConfigInfo.size() > 0)
			{
				for (SysConfigInfo tempSysConfigInfo : listSysConfigInfo)
				{
					if (null != tempSysConfigInfo)
					{
						if (NMafStringUtils.equals(tempSysConfigInfo.getParamKey(), "SLIDE_PICTURES"))
						{
							slidePictureUrls = NMafStringUtils.split(tempSysConfigInfo.getParamValue(), ",");
							break;
						}
					}
				}
			}
		}
		return slidePictureUrls;
	}
	
	/**
	 * Unlike the flag getters, this keeps no cached value: it returns null whenever the config is
	 * empty or has no USER_DOMAIN_NAME entry.
	 */
	public synchronized String getDomainName()
	{
		String domainName = null;
		String strConfigInfoString = storeFileUserProfile.getString("config_info", "");
		if(NMafStringUtils.isNotEmpty(strConfigInfoString))
		{
			List<SysConfigInfo> listSysConfigInfo = MyJsonUtils.fromJsonArray(strConfigInfoString, SysConfigInfo.class);
			if (null != listSysConfigInfo && listSysConfigInfo.size() > 0)
			{
				for (SysConfigInfo tempSysConfigInfo : listSysConfigInfo)
				{
					if (null != tempSysConfigInfo)
					{
						if (NMafStringUtils.equals(tempSysConfigInfo.getParamKey(), "USER_DOMAIN_NAME"))
						{
							domainName = tempSysConfigInfo.getParamValue();
							break;
						}
					}
				}
			}
		}
		return domainName;
	}
	
	private boolean friendChatOnlyFlag = false;
	
	/**
	 * Only "1" sets the flag and only "2" clears it; any other value, "0" included, leaves the
	 * previous result. For example, a stored "1" followed by a later config holding "0" still
	 * returns true.
	 */
	public synchronized boolean isFriendChatOnly()
	{
		String strConfigInfoString = storeFileUserProfile.getString("config_info", "");
		if(NMafStringUtils.isNotEmpty(strConfigInfoString))
		{
			List<SysConfigInfo> listSysConfigInfo = MyJsonUtils.fromJsonArray(strConfigInfoString, SysConfigInfo.class);
			if (null != listSysConfigInfo && listSysConfigInfo.size() > 0)
			{
				for (SysConfigInfo tempSysConfigInfo : listSysConfigInfo)
				{
					if (null != tempSysConfigInfo)
					{
						if (NMafStringUtils.equals(tempSysConfigInfo.getParamKey(), "FRIEND_CHAT_ONLY"))
						{
							String strValue = tempSysConfigInfo.getParamValue();
							if (NMafStringUtils.equals(strValue, "1"))
							{
								friendChatOnlyFlag = true;
							}
							else if (NMafStringUtils.equals(strValue, "2"))
							{
								friendChatOnlyFlag = false;
							}
							break;
						}
					}
				}
			}
		}
		return friendChatOnlyFlag;
	}
	
	private boolean showAboutFlag = true;
	
	/**
	 * Uses the same lookup as the other flags, with "1" meaning true and "0" meaning false. A
	 * missing key or any other value returns the cached field, which starts as true.
	 */
	public synchronized boolean isShowAbout()
	{
		String strConfigInfoString = storeFileUserProfile.getString("config_info", "");
		if(NMafStringUtils.isNotEmpty(strConfigInfoString))
		{
			List<SysConfigInfo> listSysConfigInfo = MyJsonUtils.fromJsonArray(strConfigInfoString, SysConfigInfo.class);
			if (null != listSysConfigInfo && listSysConfigInfo.size() > 0)
			{
				for (SysConfigInfo tempSysConfigInfo : listSysConfigInfo)
				{
					if (null != tempSysConfigInfo)
					{
						if (NMafStringUtils.equals(tempSysConfigInfo.getParamKey(), "SHOW_ABOUT"))
						{
							String strValue = tempSysConfigInfo.getParamValue();
							if (NMafStringUtils.equals(strValue, "1"))
							{
								showAboutFlag = true;
							}
							else if (NMafStringUtils.equals(strValue, "0"))
							{
								showAboutFlag = false;
							}
							break;
						}
					}
				}
			}
		}
		return showAboutFlag;
	}
	
	/**
	 * Both branches load the same string resource, so whether CYCLE_OF_FRIENDS_NAME is present or
	 * empty, the result is always R.string.friend_circle_name. The Context is needed only for that
	 * resource lookup.
	 */
	public synchronized String getFriendsCycleName(Context context)
	{
		String friendsCycle = context.getResources().getString(R.string.friend_circle_name);
		String strConfigInfoString = storeFileUserProfile.getString("config_info", "");
		if(NMafStringUtils.isNotEmpty(strConfigInfoString))
		{
			List<SysConfigInfo> listSysConfigInfo = MyJsonUtils.fromJsonArray(strConfigInfoString, SysConfigInfo.class);
			if (null != listSysConfigInfo && listSysConfigInfo.size() > 0)
			{
				for (SysConfigInfo tempSysConfigInfo : listSysConfigInfo)
				{
					if (null != tempSysConfigInfo)
					{
						if (NMafStringUtils.equals(tempSysConfigInfo.getParamKey(), "CYCLE_OF_FRIENDS_NAME"))
						{
							 if(TextUtils.isEmpty(tempSysConfigInfo.getParamValue())){

								 friendsCycle = context.getResources().getString(R.string.friend_circle_name);
							 }
							 else
							 {
								 friendsCycle = context.getResources().getString(R.string.friend_circle_name);
							 }
							break;
						}
					}
				}
			}
		}
		return friendsCycle;
	}
	/**
	 * Ignores both the context and the config and always reports true.
	 */
	public synchronized boolean getShowFriendsCycle(Context context){
		return true;
	}
	
	private boolean needChangePasswordFlag = false;
	
	/**
	 * Reads NEED_CHANGE_PASSWORD with "1"/"0" semantics. If the entry is absent, the last value
	 * seen is kept, and it starts as false.
	 */
	public synchronized boolean isNeedChangePassword()
	{
		String strConfigInfoString = storeFileUserProfile.getString("config_info", "");
		if(NMafStringUtils.isNotEmpty(strConfigInfoString))
		{
			List<SysConfigInfo> listSysConfigInfo = MyJsonUtils.fromJsonArray(strConfigInfoString, SysConfigInfo.class);
			if (null != listSysConfigInfo && listSysConfigInfo.size() > 0)
			{
				for (SysConfigInfo tempSysConfigInfo : listSysConfigInfo)
				{
					if (null != tempSysConfigInfo)
					{
						if (NMafStringUtils.equals(tempSysConfigInfo.getParamKey(), "NEED_CHANGE_PASSWORD"))
						{
							String strValue = tempSysConfigInfo.getParamValue();
							if (NMafStringUtils.equals(strValue, "1"))
							{
								needChangePasswordFlag = true;
							}
							else if (NMafStringUtils.equals(strValue, "0"))
							{
								needChangePasswordFlag = false;
							}
							break;
						}
					}
				}
			}
		}
		return needChangePasswordFlag;
	}
	
	private boolean displayOrganizationFlag = true;
	/**
	 * The default is true, so the organization stays visible until a config entry explicitly holds
	 * "0".
	 */
	public synchronized boolean isDisplayOrganization()
	{
		String strConfigInfoString = storeFileUserProfile.getString("config_info", "");
		if(NMafStringUtils.isNotEmpty(strConfigInfoString))
		{
			List<SysConfigInfo> listSysConfigInfo = MyJsonUtils.fromJsonArray(strConfigInfoString, SysConfigInfo.class);
			if (null != listSysConfigInfo && listSysConfigInfo.size() > 0)
			{
				for (SysConfigInfo tempSysConfigInfo : listSysConfigInfo)
				{
					if (null != tempSysConfigInfo)
					{
						if (NMafStringUtils.equals(tempSysConfigInfo.getParamKey(), "DISPLAY_ORGANIZATION"))
						{
							String strValue = tempSysConfigInfo.getParamValue();
							if (NMafStringUtils.equals(strValue, "1"))
							{
								displayOrganizationFlag = true;
							}
							else if (NMafStringUtils.equals(strValue, "0"))
							{
								displayOrganizationFlag = false;
							}
							break;
						}
					}
				}
			}
		}
		return displayOrganizationFlag;
	}
	
	private boolean enableFriendFlag = true;
	/**
	 * Reads ENABLE_FRIEND with the same first-match "1"/"0" rule. Unrecognised values keep the
	 * previous answer, which starts as true.
	 */
	public synchronized boolean isEnableFriend()
	{
		String strConfigInfoString = storeFileUserProfile.getString("config_info", "");
		if(NMafStringUtils.isNotEmpty(strConfigInfoString))
		{
			List<SysConfigInfo> listSysConfigInfo = MyJsonUtils.fromJsonArray(strConfigInfoString, SysConfigInfo.class);
			if (null != listSysConfigInfo && listSysConfigInfo.size() > 0)
			{
				for (SysConfigInfo tempSysConfigInfo : listSysConfigInfo)
				{
					if (null != tempSysConfigInfo)
					{
						if (NMafStringUtils.equals(tempSysConfigInfo.getParamKey(), "ENABLE_FRIEND"))
						{
							String strValue = tempSysConfigInfo.getParamValue();
							if (NMafStringUtils.equals(strValue, "1"))
							{
								enableFriendFlag = true;
							}
							else if (NMafStringUtils.equals(strValue, "0"))
							{
								enableFriendFlag = false;
							}
							break;
						}
					}
				}
			}
		}
		return enableFriendFlag;
	}
	
	private boolean enablePanFlag = true;
	/**
	 * Reads ENABLE_PAN with the same rule. This is the server-side switch, separate from the
	 * per-user permit checked by havePanPermission.
	 */
	public synchronized boolean isEnablePan()
	{
		String strConfigInfoString = storeFileUserProfile.getString("config_info", "");
		if(NMafStringUtils.isNotEmpty(strConfigInfoString))
		{
			List<SysConfigInfo> listSysConfigInfo = MyJsonUtils.fromJsonArray(strConfigInfoString, SysConfigInfo.class);
			if (null != listSysConfigInfo && listSysConfigInfo.size() > 0)
			{
				for (SysConfigInfo tempSysConfigInfo : listSysConfigInfo)
				{
					if (null != tempSysConfigInfo)
					{
						if (NMafStringUtils.equals(tempSysConfigInfo.getParamKey(), "ENABLE_PAN"))
						{
							String strValue = tempSysConfigInfo.getParamValue();
							if (NMafStringUtils.equals(strValue, "1"))
							{
								enablePanFlag = true;
							}
							else if (NMafStringUtils.equals(strValue, "0"))
							{
								enablePanFlag = false;
							}
							break;
						}
					}
				}
			}
		}
		return enablePanFlag;
	}
	
	private boolean enableLocationFlag = false;
	private boolean registerableFlag = false;
	
	/**
	 * Matches the key spelled "REGIESTERABLE" exactly as the server config stores it. The default
	 * is false until a "1" is seen.
	 */
	public synchronized boolean isRegiesterable()
	{
		String strConfigInfoString = storeFileUserProfile.getString("config_info", "");
		if(NMafStringUtils.isNotEmpty(strConfigInfoString))
		{
			List<SysConfigInfo> listSysConfigInfo = MyJsonUtils.fromJsonArray(strConfigInfoString, SysConfigInfo.class);
			if (null != listSysConfigInfo && listSysConfigInfo.size() > 0)
			{
				for (SysConfigInfo tempSysConfigInfo : listSysConfigInfo)
				{
					if (null != tempSysConfigInfo)
					{
						if (NMafStringUtils.equals(tempSysConfigInfo.getParamKey(), "REGIESTERABLE"))
						{
							String strValue = tempSysConfigInfo.getParamValue();
							if (NMafStringUtils.equals(strValue, "1"))
							{
								registerableFlag = true;
							}
							else if (NMafStringUtils.equals(strValue, "0"))
							{
								registerableFlag = false;
							}
							break;
						}
					}
				}
			}
		}
		return registerableFlag;
	}
	public synchronized String getCurrentUserId()
	{
		if(getCurrentUserInfo()!=null)
		{
			return getCurrentUserInfo().getUserId();
		}
		return "";
	}
    /**
     * Returns true only when the tag state equals exactly 1; every other number counts as not
     * finished.
     */
    public boolean getLabelFlag(){
        if (getCurrentUserInfo() == null){
            return false;
        }else{
            int state = getCurrentUserInfo().getOhwyaaTagState();
            if (1 == state){
                return true;
            }else {
                return false;
            }
        }
    }

    public void setLabelSetFinishFlag(){
        if (getCurrentUserInfo() == null){
            return;
        }else{
            // Marks the tag step done on the cached object. The object is then serialized and sent
            // through updateCurrentUserInfo, which parses it into a new object, rebuilds its
            // avatar list and persists it.
            getCurrentUserInfo().setOhwyaaTagState(1);
            updateCurrentUserInfo(MyJsonUtils.toJsonStr(getCurrentUserInfo()));
        }
    }
	
    /**
     * A null or empty result is ignored and keeps the current user. Otherwise the cached user is
     * replaced by the parsed object and given three avatar URLs, large, middle and small, built
     * from its userId. The result is then serialized back into "CurrentUser", so the stored copy
     * always carries the avatars.
     */
    public synchronized void updateCurrentUserInfo(String result)
    {
        if(NMafStringUtils.isNotEmpty(result))
        {
            currentUser = (PersonalInfoVO)MyJsonUtils.fromJson(result, PersonalInfoVO.class);
            List<String> avatars = new ArrayList<String>();
            avatars.add(UrlConstant.getUserAvatarUrlLarge(currentUser.getUserId()));
            avatars.add(UrlConstant.getUserAvatarUrlMiddle(currentUser.getUserId()));
            avatars.add(UrlConstant.getUserAvatarUrlSmall(currentUser.getUserId()));
            currentUser.setAvatars(avatars);
            String jsonString = MyJsonUtils.toJsonStr(currentUser);
            storeFileUserProfile.edit().putString("CurrentUser", jsonString).commit();
        }
    }
    
	/**
	 * Fetches the full config list. Parsing and storing happen in an AsyncTask's background step.
	 * The success callback and the GetConfigInfoSuccess broadcast run only afterwards, in
	 * onPostExecute, so listeners that re-read the flags see the new "config_info".
	 */
	public synchronized void updateConfigInfoFromServer(final SnapCallBack callback)
	{
		SnapHttpClient.getDirect(UrlConstant.getConfigAllUrl(), null,
				new JsonHttpResponseHandler()
				{
					@Override
					public void onStart()
					{
						super.onStart();
					}
					@Override
					public void onSuccess(int statusCode, JSONArray response)
					{
						try
						{
							new AsyncTask<JSONArray, Integer, Boolean>()
							{
								@Override
								protected void onPreExecute()
								{
									super.onPreExecute();
								}
								
								@Override
								protected Boolean doInBackground(JSONArray... params)
								{
									// The array is parsed into SysConfigInfo objects and
									// re-serialized, so the store holds the form that the
									// fromJsonArray calls in the getters expect.
									List<SysConfigInfo> listSysConfigInfo = MyJsonUtils.fromJsonArray(response.toString(), SysConfigInfo.class);
									String jsonString = MyJsonUtils.toJsonStr(listSysConfigInfo);
									storeFileUserProfile.edit().putString("config_info", jsonString).commit();
									
									return true;
								}
								
								@Override
								protected void onPostExecute(Boolean result)
								{
									super.onPostExecute(result);
									UIEventManager.getInstance().sendSuccessCallBack(callback, null);
									
									UIEvent event = new UIEvent();
									event.setType(UIEventType.GetConfigInfoSuccess);
									UIEventManager.getInstance().broadcast(event);
									
								}
							}.execute(response);
						}
						catch(Exception ex)
						{
							// Reports failures, including a failure to start the task, with code
							// -2 and an empty message.
							ex.printStackTrace();
							UIEventManager.getInstance().sendErrorCallBack(callback,  -2, "");
						}
					}
					
					@Override
					public void onFailure(Throwable e, String errorResponse)
					{
						e.printStackTrace();
						UIEventManager.getInstance().sendErrorCallBack(callback,  -2, "");
					}
				});
	}
	
    /**
     * Stores the string as given, under the "assigned_wifis" key. The getter returns "" when
     * nothing has been saved.
     */
    public void setAssignedWiFis(String assignedWifis){
        storeFileUserProfile.edit().putString("assigned_wifis", assignedWifis).commit();
    }
    public String getAssignedWiFis(){
        return  storeFileUserProfile.getString("assigned_wifis", "");
    }
	
	/**
	 * Requests the current user's record by userId. A non-zero "code" in the reply is reported as
	 * an error with the localized update-failed message, before anything is stored.
	 */
	public synchronized void updateUserInfoFromServer(final SnapCallBack callback)
	{
		RequestParams params = new RequestParams();
		params.put("userId", getCurrentUserId());
		SnapHttpClient.get("user/obtain", params,
				new JsonHttpResponseHandler()
				{
					@Override
					public void onStart()
					{
						super.onStart();
					}
					
					@Override
					public void onSuccess(int statusCode, JSONObject response)
					{
						try
						{
							int code = MyJsonUtils.getInt(response, "code", 0);
							MyJsonUtils.getString(response, "msg");
							
							if (code != 0)
							{
								UIEventManager.getInstance().sendErrorCallBack(
										callback, -2, ResourcesUtil.getString(R.string.user_info_update_failed));
								return;
							}
							
							JSONObject jsonResult = response.getJSONObject("result");
							String imPermit = MyJsonUtils.getString(jsonResult, "imPermit");
							// The new IM permit is handed to MessageUtil before the profile is
							// replaced, so that handling runs even though the cached user still
							// holds the old permit.
							MessageUtil.handleImRefreshMsg(imPermit);
							
							String jsonString = jsonResult.toString();
							// The profile is persisted first; only after that does the caller get
							// its success callback and listeners get the UpdateUserInfoMsg
							// broadcast.
							updateCurrentUserInfo(jsonString);
							UIEventManager.getInstance().sendSuccessCallBack(
									callback, null);
							
							UIEvent event = new UIEvent(UIEventType.UpdateUserInfoMsg);
							UIEventManager.getInstance().broadcast(event);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							UIEventManager.getInstance().sendErrorCallBack(
									callback, -2, ResourcesUtil.getString(R.string.user_info_update_failed));
						}
					}
					
					@Override
					public void onFailure(Throwable e, String errorResponse)
					{
						e.printStackTrace();
						UIEventManager.getInstance().sendErrorCallBack(
								callback, -2, ResourcesUtil.getString(R.string.user_info_update_failed));
					}
				});
	}
	
	/**
	 * Auto-login starts from the stored flag and is forced off when no password is stored. For
	 * example, a stored AutoLogin of true with an empty LastPassword gives autoLogin false. The
	 * username is taken from the cached user's userId.
	 */
	public synchronized LastLoginInfo getLastLoginInfo()
	{
		LastLoginInfo lastLoginInfo = new LastLoginInfo();
		
		lastLoginInfo.setAutoLogin(storeFileUserProfile.getBoolean("AutoLogin", false));
		PersonalInfoVO currentUserInfo = this.getCurrentUserInfo();
		if(currentUserInfo!=null)
		{
			lastLoginInfo.setUsername(currentUserInfo.getUserId());
		}
		else
		{
			lastLoginInfo.setAutoLogin(false);
		}
		String LastPassword = storeFileUserProfile.getString("LastPassword", "");
		if(NMafStringUtils.isNotEmpty(LastPassword))
		{
			lastLoginInfo.setPassword(LastPassword);
		}
		else
		{
			lastLoginInfo.setAutoLogin(false);
		}
		
		return lastLoginInfo;
	}
	
	public synchronized void setLastPassword(String password)
	{
		storeFileUserProfile.edit().putString("LastPassword", password).commit();
	}
	public synchronized void setAutoLogin(boolean AutoLogin)
	{
		storeFileUserProfile.edit().putBoolean("AutoLogin", AutoLogin).commit();
	}
	
	public synchronized void setPushToken(String token)
	{
		storeFileUserProfile.edit().putString("PushToken", token).commit();
	}
	public synchronized String getPushToken()
	{
		return storeFileUserProfile.getString("PushToken", "");
	}
	
	private PersonalSettingVO mySetting = null;
	
	/**
	 * Caches the per-user settings after the first call. With no signed-in userId, or no saved
	 * "usetting" entry, a fresh PersonalSettingVO is cached, and the store is not consulted again
	 * afterwards.
	 */
	public synchronized PersonalSettingVO getMySetting()
	{
		if(mySetting==null)
		{
			MyKeyValuesStore settingStoreFile = this.getSettingStoreFile();
			if(settingStoreFile!=null)
			{
				String setting = settingStoreFile.getString("usetting", "");
				if(NMafStringUtils.isNotEmpty(setting))
				{
					mySetting = (PersonalSettingVO)MyJsonUtils.fromJson(setting, PersonalSettingVO.class);
				}				
			}
		}
		if(mySetting==null)
		{
			mySetting = new PersonalSettingVO();
		}
		return mySetting;
	}
	
	/**
	 * Returns a store only when the cached user has a non-empty userId; otherwise it returns null,
	 * and callers skip reading or writing.
	 */
	private MyKeyValuesStore getSettingStoreFile()
	{
		MyKeyValuesStore settingStore = null;
		PersonalInfoVO currentUserInfo = this.getCurrentUserInfo();
		if(currentUserInfo!=null && NMafStringUtils.isNotEmpty(currentUserInfo.getUserId()))
		{
			settingStore = new MyKeyValuesStore("usetting", true);
		}
		return settingStore;
	}
	
	/**
	 * The in-memory setting is replaced at once, under the lock. The write happens on a new
	 * thread, which calls getSettingStoreFile and so waits for this object's lock if it is held. A
	 * null setting is saved as an empty string, which getMySetting then treats as absent.
	 */
	public synchronized void saveMySetting(final PersonalSettingVO mySetting)
	{
		this.mySetting = mySetting;
		
		new Thread(new Runnable() {
			
			@Override
			public void run()
			{
				String setting = "";
				if(mySetting!=null)
				{
					setting = MyJsonUtils.toJsonStr(mySetting);
				}
				MyKeyValuesStore settingStoreFile = getSettingStoreFile();
				if(settingStoreFile!=null)
				{
					settingStoreFile.edit().putString("usetting", setting).commit();
				}
			}
		}).start();
	}
	/**
	 * Generic keys share the "UserProfile" store with "CurrentUser", "config_info" and the login
	 * values, so passing one of those names overwrites that entry. A missing key reads back as "".
	 */
	public void saveSetting(String key,String value)
	{
		storeFileUserProfile.edit().putString(key, value).commit();
	}
	public String getSetting(String key)
	{
		return storeFileUserProfile.getString(key, "");
	}
}
