/*
 * Holds the base addresses of the servers the app talks to, one string per server, filled through
 * setters. UrlConstant reads this object through ConfigInfo.getUrlAssemble() and appends paths
 * straight onto these values with no separator, so a base used that way must end with '/'. A field
 * that was never set stays null, and string concatenation would then produce an address that
 * begins with the text null.
 */
package com.neusoft.nmaf.im.constant;

/**
 * 各服务器基础地址
 */
public class MyUrlAssemble {

    private String downloadUrl;
    /**
     * Base for main-server pages and, with 'mobile/' added by UrlConstant, for most account,
     * label, app and device endpoints; UrlConstant also derives a cookie path from it.
     */
    private String mainUrls;
    /**
     * File-server base; UrlConstant adds avatar, image and download paths here, each followed by a
     * tenant query.
     */
    private String fileUrl;
    private String imUrl;
    private String panUrl;
    private String panGroupUrl;
    private String panMobileUrl;
    private String webImUrl;
    private String ohwyaaUrl;
    private String microInfoUrl;
    private String cloudPushUrl;
    private String imHandShakeUrls;
    private String caibianUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMainUrls() {
        return mainUrls;
    }

    public void setMainUrls(String mainUrls) {
        this.mainUrls = mainUrls;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getImUrl() {
        return imUrl;
    }

    public void setImUrl(String imUrl) {
        this.imUrl = imUrl;
    }

    public String getPanUrl() {
        return panUrl;
    }

    public void setPanUrl(String panUrl) {
        this.panUrl = panUrl;
    }

    public String getPanGroupUrl() {
        return panGroupUrl;
    }

    public void setPanGroupUrl(String panGroupUrl) {
        this.panGroupUrl = panGroupUrl;
    }

    public void setPanMobileUrl(String panMobileUrl) {
        this.panMobileUrl = panMobileUrl;
    }

    public void setWebImUrl(String webImUrl) {
        this.webImUrl = webImUrl;
    }

    public String getOhwyaaUrl() {
        return ohwyaaUrl;
    }

    public void setOhwyaaUrl(String ohwyaaUrl) {
        this.ohwyaaUrl = ohwyaaUrl;
    }

    public String getMicroInfoUrl() {
        return microInfoUrl;
    }

    public void setMicroInfoUrl(String microInfoUrl) {
        this.microInfoUrl = microInfoUrl;
    }

    public String getCloudPushUrl() {
        return cloudPushUrl;
    }

    public void setCloudPushUrl(String cloudPushUrl) {
        this.cloudPushUrl = cloudPushUrl;
    }

    public String getImHandShakeUrls() {
        return imHandShakeUrls;
    }

    public void setImHandShakeUrls(String imHandShakeUrls) {
        this.imHandShakeUrls = imHandShakeUrls;
    }

    public String getCaibianUrl() {
        return caibianUrl;
    }

    public void setCaibianUrl(String caibianUrl) {
        this.caibianUrl = caibianUrl;
    }
}
