/*
 * A Gson-mapped registration reply holding the device token, verify code and access node URL. The
 * COD status is not mapped; CloudPushService checks it from the raw JSON.
 */
package com.neusoft.saca.cloudpush.sdk.message;

import com.google.gson.annotations.SerializedName;

/**
 * 注册应答 {"COD":2000, "DeviceToken", "VerifyCode", "AccessNodeURL"}
 */
public class AckMessage {

    @SerializedName("DeviceToken")
    private String deviceToken;
    @SerializedName("VerifyCode")
    private String verifyCode;
    @SerializedName("AccessNodeURL")
    private String accessNodeURL;

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getAccessNodeURL() {
        return accessNodeURL;
    }
}
