/*
 * A dictionary entry that pairs a keyId with its display value. type groups the entries, for
 * example into the phone or e-mail lists.
 */
package com.neusoft.snap.activities.contact.entity;

import java.io.Serializable;

/**
 * 通讯录字典项 {keyId, value, type}，type 为 phone/email/company/post
 */
public class ContactDictionaryEntity implements Serializable {

    private String keyId;
    private String value;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
