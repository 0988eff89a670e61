/*
 * Holds a process-wide branch name, a theme string, and an editing-service base URL derived from
 * the branch, in one lazily created singleton.
 */
package com.neusoft.common;

public class ConfigInfo {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static ConfigInfo configInfo;
    private String mBranchInfo;
    private String mCaibianURL;
    private String mThemeInfo;
    private ConfigInfo(){}
    public static ConfigInfo getInstance(){
        if(configInfo==null){
            synchronized (ConfigInfo.class){
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if(configInfo==null){
                    configInfo = new ConfigInfo();
                }
            }
        }
        return configInfo;
    }
    public String getBranchInfo() {
        return mBranchInfo;
    }

    /**
     * The value must be non-null because equals is called on it; names other than the two
     * recognized ones leave mCaibianURL at its previous value, which is null if never set.
     */
    public void setBranchInfo(String mBranchInfo) {
        this.mBranchInfo = mBranchInfo;
        if(this.mBranchInfo.equals("snapEnvProduct")){
            mCaibianURL = "https://edit.service.example/uuas/";
        }else if(this.mBranchInfo.equals("snapEnvTest")){
            mCaibianURL = "https://edit.service.example/uuas/";
        }
    }

    public String getCaibianURL() {
        return mCaibianURL;
    }
    public String getThemeInfo() {
        return mThemeInfo;
    }

    public void setThemeInfo(String mThemeInfo) {
        this.mThemeInfo = mThemeInfo;
    }
}
