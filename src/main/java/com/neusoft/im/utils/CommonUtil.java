package com.neusoft.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.common.Constant;
import com.neusoft.common.utils.AppDbUpdateListener;

import net.tsz.afinal.FinalDb;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.bitmap.KJBitmapConfig;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 通用工具：提示消息、设备标识、本地数据库、尺寸换算等
 */
public class CommonUtil {

    /**
     * 在页面顶部显示提示；非 Activity 的 context 用 Toast
     */
    public static void showAppMsg(Context context, CharSequence text, AppMsg.Style style) {
        if (context instanceof Activity) {
            AppMsg.makeText((Activity) context, text, style).show();
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设备唯一标识：ANDROID_ID，取不到时生成并保存一个 UUID
     */
    public static String getMachineId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("common_util", Context.MODE_PRIVATE);
        id = sp.getString("machine_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("machine_id", id).apply();
        }
        return id;
    }

    public static FinalDb getLocalDb(Context context) {
        return FinalDb.create(context, Constant.DB_NAME, false, Constant.DB_VERSION,
                AppDbUpdateListener.getInstance());
    }

    /**
     * 图片缓存工具，缓存目录为 LocalCacheUtil 的缓存图片目录
     */
    public static KJBitmap makeKJBitmap(Context context) {
        KJBitmapConfig config = new KJBitmapConfig();
        config.cachePath = LocalCacheUtil.getCacheImgDir(context);
        return new KJBitmap(config);
    }

    public static int Dp2Px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 手机号或固定电话(区号可带 "-")
     */
    public static boolean checkPhoneNumber(String phone) {
        return phone != null && phone.matches("^(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})$");
    }

    /**
     * 32 位小写 MD5
     */
    public static String md5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
