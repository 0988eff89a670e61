/*
 * Maps language codes to locales, applies them to the application's resources, and restarts the
 * app after a change. getSystemLanguageValue folds the device locale into one of three codes.
 * setLanguageValid switches on the code strings declared here. reStart defers a relaunch to the
 * splash screen.
 */
package com.neusoft.snap.setting.multilanguage;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.neusoft.nmaf.common.NMafAppManager;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.snap.emoji.EmojiParser;

import java.util.Locale;

/**
 * Multi Language工具类
 */
public class MultiLanguageUtils {

    private static final long DELAY_TIME = 200;//THREAD 200ms delay
    public static final String ZH_CN = "zh-CN";
    public static final String ZH_TW = "zh-TW";
    public static final String ZH_HK = "zh-HK";
    public static final String ENGLISH = "en";
    public static final String ENGLISH_US = "en-US";

    /**
     * 获取当前系统语言
     *
     * @return
     */
    public static String getSystemLanguageValue() {
        // Produces values such as "zh-CN" or "en-GB" from the default locale's language and
        // country.
        String languageValue = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        // Worked cases: "zh-CN" becomes ZH_CN, "en-GB" starts with "en" and becomes ENGLISH_US,
        // and "zh-TW" or any other value falls to ZH_HK.
        if (!ZH_CN.equalsIgnoreCase(languageValue)) {
            if (languageValue.startsWith(ENGLISH)) {
                languageValue = ENGLISH_US;
            } else {
                languageValue = ZH_HK;
            }
        } else {
            languageValue = ZH_CN;
        }
        return languageValue;
    }

    /**
     * 切换语言生效
     *
     * @param language
     */
    public static void setLanguageValid(String language) {
        Resources resources = SnapApplication.getApplication().getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // A String switch compares with equals, so the code must match exactly, including case,
        // and the language must be non-null; any other code, including bare ENGLISH, uses the
        // device default locale.
        switch (language) {
            case ZH_CN:
                config.locale = Locale.CHINA;
                break;
            case ZH_HK:
                config.locale = new Locale("zh","HK");
                break;
            case ZH_TW:
                config.locale = Locale.TAIWAN;
                break;
            case ENGLISH_US:
                config.locale = Locale.ENGLISH;
                break;
            default:
                config.locale = Locale.getDefault();
        }
        resources.updateConfiguration(config, dm);
    }

    /**
     * 重启应用
     */
    public static void reStart() {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, and the work runs DELAY_TIME ms later. Inside, the splash screen is
        // started before all tracked activities are finished, and then push registration and emoji
        // state are reset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentUtil.gotoSplashAcitity(SnapApplication.getApplication());
                NMafAppManager.getAppManager().finishAllActivity();
                MessageUtil.registerPush(SnapApplication.getApplication());//重新注册PUSH服务
                //清除emoji资源
                EmojiParser.setInstanceNull();
            }
        }, DELAY_TIME);
    }
}
