package com.neusoft.im;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.im.ui.IMAgent;
import com.neusoft.map.logic.MapService;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.report.repthe.dao.AuthorityDao;
import com.neusoft.snap.utils.SharePreUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用基类：保存业务(采编)访问令牌、当前用户信息、图片显示参数及人员选择代理
 */
public class CCPApplication extends Application {

    private static CCPApplication instance;

    private static String accessToken;

    /** 通讯录备份所在网盘目录 */
    public static String contactBackupDirId;

    public static DisplayImageOptions businessPicOptions = createOptions(R.drawable.image_placeholder);
    public static DisplayImageOptions thumbnailOptions = createOptions(R.drawable.image_placeholder);
    public static DisplayImageOptions bdzhThumbnailOptions = createOptions(R.drawable.image_placeholder);
    public static DisplayImageOptions headOptions = createOptions(R.drawable.chat_placeholder_image);

    /** 人员/群组选择代理，由子类设置 */
    protected IMAgent imAgent;

    private AuthorityDao authorityDao;

    private Handler mainHandler;

    private static DisplayImageOptions createOptions(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static CCPApplication getInstance() {
        return instance;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    /**
     * 采编接口请求头：Bearer 令牌
     */
    public Map<String, String> getBdzhHeader() {
        if (accessToken == null) {
            DataStoreUtil.getTokenDataNew(this);
        }
        Map<String, String> header = new HashMap<String, String>();
        header.put("Authorization", "Bearer " + (accessToken == null ? "" : accessToken));
        header.put("deviceType", "2");
        return header;
    }

    public static String getSnapUserId() {
        String userId = UserProfileManager.getInstance().getCurrentUserId();
        return userId == null ? "" : userId;
    }

    /**
     * 不带租户前缀("租户~")的用户ID
     */
    public static String getUserIdWithoutTenant() {
        String userId = getSnapUserId();
        return userId.substring(userId.indexOf('~') + 1);
    }

    public static String getSnapUserName() {
        String userName = UserProfileManager.getInstance().getCurrentUserInfo().getUserName();
        return userName == null ? "" : userName;
    }

    public static String getTenantId() {
        return SharePreUtil.getInstance().getTenantId();
    }

    public synchronized AuthorityDao getAuthorityDao() {
        if (authorityDao == null) {
            authorityDao = new AuthorityDao(this);
        }
        return authorityDao;
    }

    public IMAgent getImAgent() {
        return imAgent;
    }

    /**
     * 选人时需排除的群组ID，默认不排除
     */
    public ArrayList<String> getGroupParame() {
        return new ArrayList<String>();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CCPApplication.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isOpenGPS() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public void startLocation() {
        MapService.getMapService().start();
    }

    public void stopLocation() {
        MapService.getMapService().stop();
    }
}
