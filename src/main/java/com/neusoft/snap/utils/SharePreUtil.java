/*
 * Wraps one private SharedPreferences file, opened once through the application context in a
 * lazily created single instance, behind typed getter and setter pairs for chat, unread counts,
 * update timing, tokens, tenant, language and login state. Each setter opens an editor, writes one
 * key and calls apply. Getters return an empty string, 0 or false when the preferences handle is
 * null or the key is absent, unless a method chooses another default. The two token setters store
 * text produced by DesEncrypt, and the matching getters decode it with the same key, so token
 * values only round-trip through these pairs.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.neusoft.nmaf.security.DesEncrypt;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.setting.multilanguage.MultiLanguageUtils;

/**
 * Title: SharePreUtil</br>
 * Description: 緩存工具類</br>
 */

public class SharePreUtil {

    /**
     * Opened once in the constructor and shared by every accessor; all keys, including
     * caller-supplied ones, live in this single file, so any two methods using the same key string
     * read and overwrite the same entry.
     */
    private SharedPreferences mSharedPre;
    // SHARED_PREFERENCE_KEY为此工具类专属的SharedPreferences Key，限定其命名空间
    private static final String SHARED_PREFERENCE_KEY = "snap_shared_preference";

    private static final String LOGIN_USERNAME = "login_username";

    private static final String OHWYAA_TOKEN_LAST_TIME = "ohwyaa_token_last_time";

    private static final String UNFORCE_UPDATE_LAST_TIME = "unforce_update_last_time";

    /**
     * Passed to both DesEncrypt.encodeStr and decodeStr for the two token entries; changing it
     * stops the getters from recovering tokens that were stored under the previous key.
     */
    private static final String OHWYAA_TOKEN_ENCODE_KEY = "DES_KEY_PLACEHOLDER_";

    private static final String OHWYAA_TOKEN = "ohwyaa_token";

    private static final String MICRO_TOKEN = "micro_token";

    private static final String SASS_TENANT_TYPE = "sass_tenant_type";

    private static final String LANGUAGE_VALUE = "language_value";
    //欣圖微博紅點顯示狀態
    private static final String MICRO_BLOG_COUNT = "show_red_circle_point";
    //引導頁顯示狀態
    private static final String SHOW_MAIN_PAGE_SCRAWL = "show_main_page_scrawl";
    //本地app是否需要加入企業日曆標示
    private static final String LABEL_SETTING_FINISH_FLAG = "label_setting_finish_flag";
    //版本升級緩存標示
    private static final String VERSION_UPDATE_LOGIN = "version_update_login";

    private static final String HAS_WEBVIEW_OVERRIDE_URL = "has_webview_override_url";

    private static final String CHECK_PWD_TIME = "check_pwd_time";

    /**
     * Created on the first getInstance call and then reused, so every caller shares one
     * preferences handle.
     */
    private static SharePreUtil s_Instance = null;

    /**
     * Needs the application object to exist when first called; MODE_PRIVATE keeps the file
     * readable only by this app.
     */
    private SharePreUtil() {
        mSharedPre = SnapApplication.getApplication().getSharedPreferences(SHARED_PREFERENCE_KEY,
            Context.MODE_PRIVATE);
    }

    public static SharePreUtil getInstance() {
        if (s_Instance == null) {
            s_Instance = new SharePreUtil();
        }
        return s_Instance;
    }

    /**
     * （以下是自定义的操作方法）
     */
    public void setChatCameraPicPath(String paramater) {
        String key = "chat_camera_pic_path";
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString(key, paramater);
        // apply updates the in-memory map at once, so an immediate get sees the new value, while
        // the disk write happens in the background with no result reported.
        editor.apply();
    }

    public String getChatCameraPicPath() {
        String key = "chat_camera_pic_path";
        // Getters guard against a null handle and fall back to the same default used when the key
        // is missing.
        if (mSharedPre == null) {
            return "";
        }
        return mSharedPre.getString(key, "");
    }

    /**
     * 未读好友总数
     * 
     * @param num
     */
    public void setUnReadFriendCount(int num) {
        // The key literal is repeated in the getter; if the two strings differ, reads return the
        // default 0.
        String key = "un_read_friend_count";
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putInt(key, num);
        editor.apply();
    }

    public int getUnReadFriendCount() {
        String key = "un_read_friend_count";
        if (mSharedPre == null) {
            return 0;
        }
        return mSharedPre.getInt(key, 0);
    }

    /**
     * 未读群申请
     * 
     * @param num
     */
    public void setUnReadGroupApplyCount(int num) {
        String key = "un_read_group_apply";
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putInt(key, num);
        editor.apply();
    }

    public int getUnReadGroupApplyCount() {
        String key = "un_read_group_apply";
        if (mSharedPre == null) {
            return 0;
        }
        return mSharedPre.getInt(key, 0);
    }

    public void setUnforceUpdateTime(long lastRequestTime) {
        // Stores the next due time, not the request time: one day, 24*60*60*1000 = 86,400,000 ms,
        // is added, so a request at 1,000 stores 86,401,000. The constant stays within int range
        // before it is added to the long.
        long nextTime = lastRequestTime + 24 * 60 * 60 * 1000;
        SharedPreferences.Editor editor = mSharedPre.edit();
        if (editor == null) {
            return;
        }
        editor.putLong(UNFORCE_UPDATE_LAST_TIME, nextTime);
        editor.apply();
    }

    /**
     * Returns the deadline saved by setUnforceUpdateTime, or 0 when never set, which is earlier
     * than any real epoch time.
     */
    public long getUnforceUpdateExpiredTime() {
        if (mSharedPre == null) {
            return 0;
        }
        return mSharedPre.getLong(UNFORCE_UPDATE_LAST_TIME, 0);
    }

    public void setOhwyaaTokenUpdateTime(long lastTime) {
        // Applies the same one-day shift as setUnforceUpdateTime, so getOhwyaaTokenLastTime
        // actually returns the next update time, not the last one.
        long updateTime = lastTime + 24 * 60 * 60 * 1000;
        SharedPreferences.Editor editor = mSharedPre.edit();
        if (editor == null) {
            return;
        }
        editor.putLong(OHWYAA_TOKEN_LAST_TIME, updateTime);
        editor.apply();
    }

    public long getOhwyaaTokenLastTime() {
        return mSharedPre == null ? 0 : mSharedPre.getLong(OHWYAA_TOKEN_LAST_TIME, 0);
    }

    public void setOhwyaaToken(String ohwyaaToken) {
        // Only the encoded form is written, and only getOhwyaaToken decodes it.
        String tokenEncode = DesEncrypt.encodeStr(OHWYAA_TOKEN_ENCODE_KEY, ohwyaaToken);
        SharedPreferences.Editor editor = mSharedPre.edit();
        if (editor == null) {
            return;
        }
        editor.putString(OHWYAA_TOKEN, tokenEncode);
        editor.apply();
    }

    public void setMicroInfoToken(String microToken) {
        // Uses the same key as the token above but writes to a separate preference entry.
        String tokenEncode = DesEncrypt.encodeStr(OHWYAA_TOKEN_ENCODE_KEY, microToken);
        SharedPreferences.Editor editor = mSharedPre.edit();
        if (editor == null) {
            return;
        }
        editor.putString(MICRO_TOKEN, tokenEncode);
        editor.apply();
    }

    public String getMicroToken() {
        if (mSharedPre == null) {
            return "";
        }
        String token = mSharedPre.getString(MICRO_TOKEN, "");
        // An empty or missing entry returns "" without calling decodeStr; otherwise the stored
        // text is decoded with the key that was used to write it.
        return TextUtils.isEmpty(token) ? ""
                : DesEncrypt.decodeStr(OHWYAA_TOKEN_ENCODE_KEY, token);
    }

    public String getOhwyaaToken() {
        if (mSharedPre == null) {
            return "";
        }
        String token = mSharedPre.getString(OHWYAA_TOKEN, "");
        return TextUtils.isEmpty(token) ? ""
                : DesEncrypt.decodeStr(OHWYAA_TOKEN_ENCODE_KEY, token);
    }

    public void setTenantName(String tenantName) {
        String key = "tenant_name";
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString(key, tenantName);
        editor.apply();
    }

    public String getTenantName() {
        String key = "tenant_name";
        if (mSharedPre == null) {
            return "";
        }
        return mSharedPre.getString(key, "");
    }

    public String getTenantId() {
        // Returns a fixed literal and does not read the tenant_id entry that setTenantId writes.
        return "sxzm";
    }

    public void setTenantId(String tenantId) {
        String key = "tenant_id";
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString(key, tenantId);
        editor.apply();
    }

    public void setLanguageValue(String languageValue) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        if (editor == null) {
            return;
        }
        editor.putString(LANGUAGE_VALUE, languageValue);
        editor.apply();
    }

    public String getLanguageValue() {
        if (mSharedPre == null) {
            // Both a null handle and an empty or missing stored value fall back to the system
            // language from MultiLanguageUtils, so storing "" through setLanguageValue also means
            // following the system language.
            return MultiLanguageUtils.getSystemLanguageValue();
        }

        String languageValue = mSharedPre.getString(LANGUAGE_VALUE, "");
        return TextUtils.isEmpty(languageValue) ? MultiLanguageUtils.getSystemLanguageValue()
                : languageValue;
    }

    public void setMicroInfoStatus(String microStatus) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        // Uses a camel-case literal key that must match getMicroInfoStatus; the microInfo and
        // microSns pairs each keep separate keys.
        editor.putString("microInfoStatus", microStatus);
        editor.apply();
    }

    public String getMicroInfoStatus() {
        if (mSharedPre == null) {
            return "";
        }
        return mSharedPre.getString("microInfoStatus", "");
    }

    public void setMicroInfoId(String microID) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString("microInfoID", microID);
        editor.apply();
    }

    public String getMicroInfoId() {
        if (mSharedPre == null) {
            return "";
        }
        return mSharedPre.getString("microInfoID", "");
    }

    public void setMicroInfoKey(String microKey) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString("microInfoKey", microKey);
        editor.apply();
    }

    public String getMicroInfoKey() {
        if (mSharedPre == null) {
            return "";
        }
        return mSharedPre.getString("microInfoKey", "");
    }

    public void setMicroSnsStatus(String microStatus) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString("microSnsStatus", microStatus);
        editor.apply();
    }

    public String getMicroSnsStatus() {
        if (mSharedPre == null) {
            return "";
        }
        return mSharedPre.getString("microSnsStatus", "");
    }

    public void setMicroSnsId(String microID) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString("microSnsID", microID);
        editor.apply();
    }

    public String getMicroSnsId() {
        if (mSharedPre == null) {
            return "";
        }
        return mSharedPre.getString("microSnsID", "");
    }

    public void setMicroSnsKey(String microKey) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString("microSnsKey", microKey);
        editor.apply();
    }

    public String getMicroSnsKey() {
        if (mSharedPre == null) {
            return "";
        }
        return mSharedPre.getString("microSnsKey", "");
    }

    public void setSassTenantType(String sassTenantType) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        if (editor == null) {
            return;
        }
        editor.putString(SASS_TENANT_TYPE, sassTenantType);
        editor.apply();
    }

    public String getSassTenantType() {
        if (mSharedPre == null) {
            return "";
        }
        return mSharedPre.getString(SASS_TENANT_TYPE, "");
    }

    /**
     * main是否已经加载过
     * @return
     */
    public boolean getIsMainLoad() {
        if (mSharedPre == null) {
            return false;
        }
        return mSharedPre.getBoolean("is_main_load", false);
    }

    /**
     * main是否已经加载过
     * @param isUpdate
     */
    public void setIsMainLoad(boolean isUpdate) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putBoolean("is_main_load", isUpdate);
        editor.apply();
    }

    /**
     * 回去saml登录信息
     * @return
     */
    public String getWebLoginValue() {
        if (mSharedPre == null) {
            return "";
        }
        return mSharedPre.getString("web_login_value", "");
    }

    /**
     * 设置saml登录信息
     * @param samlResponse
     */
    public void setWebLoginValue(String samlResponse) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString("web_login_value", samlResponse);
        editor.apply();
    }

    /**
     * 引導頁是否顯示
     * @return
     */
    public boolean getShowMainScrawlFlag() {
        if (mSharedPre == null) {
            return false;
        }
        // An absent key reads as true, so the guide stays on until false is saved; a null handle
        // instead yields false.
        return mSharedPre.getBoolean(SHOW_MAIN_PAGE_SCRAWL, true);
    }

    /**
     * 引導頁是否顯示
     * @param isShow
     */
    public void setShowMainScrawlFlag(boolean isShow) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        if (editor == null) {
            return;
        }

        editor.putBoolean(SHOW_MAIN_PAGE_SCRAWL, isShow);
        editor.apply();
    }

    /**
     * 欣圖微博紅點顯示狀態
     * @param count
     */
    public void setMicroBlogCount(int count) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        if (editor == null) {
            return;
        }
        editor.putInt(MICRO_BLOG_COUNT, count);
        editor.apply();
    }

    /**
     * 欣圖微博紅點顯示狀態
     * @return
     */
    public int getMicroBlogCount() {
        if (mSharedPre == null) {
            return 0;
        }
        return mSharedPre.getInt(MICRO_BLOG_COUNT, 0);
    }

    /**
     * web登录验证码
     * @param captchaCodeId
     */
    public void setCaptchaCodeId(String captchaCodeId) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString("web_login_captcha", captchaCodeId);
        editor.apply();
    }

    /**
     * web登录验证码
     * @return
     */
    public String getCaptchaCodeId() {
        if (mSharedPre == null) {
            return "";
        }
        return mSharedPre.getString("web_login_captcha", "");
    }

    // The given address itself is used as the preference key
    public void setCalenderAddFlag(String address) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        if (editor == null) {
            return;
        }
        // Because the address is the key, it shares a namespace with every other key here, and an
        // address equal to an existing key name would overwrite that entry. Only true is ever
        // written, so once a flag is set it stays set.
        editor.putBoolean(address, true);
        editor.apply();
    }

    public boolean getCalenderAddFlag(String address) {
        if (mSharedPre == null) {
            return false;
        }
        // Addresses that were never flagged read as false.
        return mSharedPre.getBoolean(address, false);
    }

    /**
     * 版本升级提醒是否是登录提醒
     * @param isLogin
     */
    public void setVersionUpdateLogin(boolean isLogin) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        if (editor == null) {
            return;
        }
        editor.putBoolean(VERSION_UPDATE_LOGIN, isLogin);
        editor.apply();
    }

    /**
     * 版本升级提醒是否是登录提醒
     * @return
     */
    public boolean getVersionUpdateLogin() {
        if (mSharedPre == null) {
            return false;
        }
        return mSharedPre.getBoolean(VERSION_UPDATE_LOGIN, false);
    }

    public void setCheckPwdTime(long lastRequestTime) {
        // Uses a half-day window: 12*60*60*1000 = 43,200,000 ms is added, so a check at time 0
        // stores 43,200,000 as the next check time.
        long nextTime = lastRequestTime + 12 * 60 * 60 * 1000;
        SharedPreferences.Editor editor = mSharedPre.edit();
        if (editor == null) {
            return;
        }
        editor.putLong(CHECK_PWD_TIME, nextTime);
        editor.apply();
    }

    public long getCheckPwdTime() {
        if (mSharedPre == null) {
            return 0;
        }
        // Returns 0 when never set, so any real current time is already past it.
        return mSharedPre.getLong(CHECK_PWD_TIME, 0);
    }

    public void setLoginUsername(String userName) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        if (editor == null) {
            return;
        }
        editor.putString(LOGIN_USERNAME, userName);
        editor.apply();
    }

    public String getLoginUsername() {
        if (mSharedPre == null) {
            return "";
        }
        return mSharedPre.getString(LOGIN_USERNAME, "");
    }

    public void setHasWebviewOverrideUrl(boolean hasOverride) {
        SharedPreferences.Editor editor = mSharedPre.edit();
        if (editor == null) {
            return;
        }
        editor.putBoolean(HAS_WEBVIEW_OVERRIDE_URL, hasOverride);
        editor.apply();
    }

    public boolean getHasWebviewOverrideUrl() {
        if (mSharedPre == null) {
            return false;
        }
        return mSharedPre.getBoolean(HAS_WEBVIEW_OVERRIDE_URL, false);
    }
}
