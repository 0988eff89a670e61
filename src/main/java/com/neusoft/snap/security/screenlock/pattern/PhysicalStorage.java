/*
 * Builds the directory path for cached user security data by joining the app's internal files
 * directory with a fixed subfolder name.
 */
package com.neusoft.snap.security.screenlock.pattern;

import com.neusoft.snap.SnapApplication;

public class PhysicalStorage {
    // 用户安全信息缓存目录
    public static final String USER_SECURITY_INFO_CACHE_PATH = "/securityConfig/";

    public static String getPhoneStoragePath() {
        try {
            return SnapApplication.context.getFilesDir().getAbsolutePath();
        } catch (Exception | Error e) {
            // Any Exception or Error, such as a context not yet set, yields an empty string
            // instead of propagating.
            return "";
        }
    }

    /**
     * 获取用户安全信息缓存目录
     */
    public static String getUserSecurityInfoCachePath() {
        return PhysicalStorage.getPhoneStoragePath() + USER_SECURITY_INFO_CACHE_PATH;
    }
}
