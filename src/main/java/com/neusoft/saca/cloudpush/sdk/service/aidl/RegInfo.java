/*
 * Parcelable holder for one push registration: four identifying strings fixed at construction and
 * three optional contact strings set later, carried between processes. writeToParcel and CREATOR
 * must keep the same field order, because a parcel is read back purely by position.
 */
package com.neusoft.saca.cloudpush.sdk.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 注册信息
 */
public class RegInfo implements Parcelable {

    /**
     * Set only by the constructor or by CREATOR; appKey and packageName have no setters.
     */
    private String appKey;
    private String deviceToken;
    private String uniqueId;
    private String packageName;
    private String aliasName;
    private String mail;
    private String phone;

    /**
     * aliasName, mail and phone start as null and are filled only through their setters or by
     * CREATOR.
     */
    public RegInfo(String appKey, String deviceToken, String uniqueId, String packageName) {
        this.appKey = appKey;
        this.deviceToken = deviceToken;
        this.uniqueId = uniqueId;
        this.packageName = packageName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel layout: appKey, deviceToken, uniqueId, packageName,
        // aliasName, mail, phone. A new field must be appended here and read at the same point in
        // createFromParcel.
        dest.writeString(appKey);
        dest.writeString(deviceToken);
        dest.writeString(uniqueId);
        dest.writeString(packageName);
        dest.writeString(aliasName);
        dest.writeString(mail);
        dest.writeString(phone);
    }

    public static final Creator<RegInfo> CREATOR = new Creator<RegInfo>() {
        @Override
        public RegInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these four reads consume the first four
            // strings in the order writeToParcel wrote them; a null string comes back as null.
            RegInfo info = new RegInfo(in.readString(), in.readString(), in.readString(), in.readString());
            // Assigned directly rather than through setters, and only after the constructor's four
            // reads have consumed their strings.
            info.aliasName = in.readString();
            info.mail = in.readString();
            info.phone = in.readString();
            return info;
        }

        @Override
        public RegInfo[] newArray(int size) {
            return new RegInfo[size];
        }
    };
}
