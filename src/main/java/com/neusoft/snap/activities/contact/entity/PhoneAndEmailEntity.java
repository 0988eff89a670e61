/*
 * A phone or e-mail entry as sent by the server: keyId names the type and value holds the number
 * or address.
 */
package com.neusoft.snap.activities.contact.entity;

import java.io.Serializable;

/**
 * 服务器返回的电话/邮箱 {keyId, value}
 */
public class PhoneAndEmailEntity implements Serializable {

    private String keyId;
    private String value;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
