/*
 * Holds fixed server settings and feature switches, the current theme name, and a lazily created
 * URL bundle. getUrlAssemble creates the bundle once but sets every URL again on each call, so any
 * changes callers make to the returned object are overwritten by the next call. Two hosts can be
 * overridden through system properties and fall back to built-in defaults when the property is not
 * set.
 */
package com.neusoft.nmaf.common;

import com.neusoft.nmaf.im.constant.MyUrlAssemble;

public class ConfigInfo {
    //外网域名
    public static final String HTTPSURL = "https://main.example";
    //文件服务器的URL
    public static final String BASEURL ="https://main.example";
    public static final boolean USE_HTTPS = true;//IM WebSocket是否采用HTTPS
    public static final String WS_URL = "wss://main.example";//IM WebSocket的URL
    public static final boolean ENABLE_LANGUAGE = true;//是否打开语言切换
    public static final boolean SHOW_MOMENTS  = true;//是否显示朋友圈
    public static final boolean SHOW_MICRO_INFO  = true;//是否显示微资讯

    /**
     * TitleDynamicStyle chooses the alternate title colour only when this is exactly "Blue"; the
     * default, and any other value, gives the red bar.
     */
    private static String themeInfo = "Red";
    private static MyUrlAssemble ass = null;

    public static void setTheme(String pTheme){
        themeInfo = pTheme ;
    }
    public static String getTheme(){
        return  themeInfo;
    }
    /**
     * Each call returns the same instance once it exists, after the setters have run again.
     */
    public static final MyUrlAssemble getUrlAssemble(){
        if(ass == null){
            ass = new MyUrlAssemble();
        }
                ass.setDownloadUrl("https://download.example/ptydata/");
                ass.setMainUrls("https://main.example/co/");
                ass.setFileUrl("https://main.example/snap-engine-file/");
                ass.setImUrl("https://main.example/snap-app-im/");
                ass.setPanUrl("https://main.example/co/pan/");
                ass.setPanGroupUrl("https://main.example/co/pan/gfile/");
                ass.setPanMobileUrl("https://main.example/co/pan/mobile/");
                ass.setWebImUrl("https://main.example/webim/");
                // The snap.server system property is read on every call, so changing it takes
                // effect the next time getUrlAssemble runs.
                ass.setOhwyaaUrl("http://" + System.getProperty("snap.server", "192.168.7.109") + "/");
                //微资讯地址
                ass.setMicroInfoUrl("http://" + System.getProperty("snap.server", "192.168.7.109") + "/");
                // The push host is taken from snap.push.server in the same way, with its own
                // default.
                ass.setCloudPushUrl("https://" + System.getProperty("snap.push.server", "203.0.113.2:8083") + "/CloudPushANC/");//云推送地址
            ass.setImHandShakeUrls("wss://main.example/snap-app-im/chatdemo/chat/");
                ass.setCaibianUrl("https://edit.example/uuas/");
        return ass;
    }
    public static String getBranchInfo() {
        return "snapEnvProduct";
    }

    public static final String getCrashReportType(){
        return "local_file";
    }


}
