/*
 * Plain data holder for one app entry: name, ID, introduction text and an int ownership state,
 * each with a getter and setter and no checks.
 */
package com.neusoft.snap.task;

/**
 * 应用信息实体
 */

public class AppDataVO {
    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    /**
     * Fields have package access, so code in this package can read or write them without going
     * through the accessors.
     */
    String mAppName;

    public int getOwnState() {
        return mOwnState;
    }

    public void setOwnState(int mOwnState) {
        this.mOwnState = mOwnState;
    }

    int mOwnState; // 拥有应用情况

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    String mAppId; // 应用唯一标识

    public String getIntroduction() {
        return mIntroduction;
    }

    public void setIntroduction(String mIntroduction) {
        this.mIntroduction = mIntroduction;
    }

    String mIntroduction;
}
