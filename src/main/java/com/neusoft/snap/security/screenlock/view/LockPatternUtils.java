package com.neusoft.snap.security.screenlock.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.nmaf.im.UserProfileManager;

import java.security.MessageDigest;
import java.util.List;

/**
 * 保存与校验手势密码：每个用户只保存手势（格子序号序列）的 SHA-1 摘要。
 */
public class LockPatternUtils {

    private final SharedPreferences mPrefs;

    public LockPatternUtils(Context context) {
        mPrefs = context.getSharedPreferences("screen_lock_pattern", Context.MODE_PRIVATE);
    }

    private static String key() {
        return "pattern_" + UserProfileManager.getInstance().getCurrentUserId();
    }

    private static String hash(List<ScreenLockPatternView.Cell> pattern) {
        byte[] seq = new byte[pattern.size()];
        for (int i = 0; i < seq.length; i++) {
            seq[i] = (byte) (pattern.get(i).getRow() * 3 + pattern.get(i).getColumn());
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(seq)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void saveLockPattern(List<ScreenLockPatternView.Cell> pattern) {
        mPrefs.edit().putString(key(), hash(pattern)).apply();
    }

    /** 手势与已保存的一致时返回 true；未设置过手势时返回 false */
    public boolean checkPattern(List<ScreenLockPatternView.Cell> pattern) {
        String saved = mPrefs.getString(key(), null);
        return saved != null && pattern != null && saved.equals(hash(pattern));
    }
}
