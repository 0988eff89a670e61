/*
 * An editable phone or e-mail line: keyId and keyText describe its type, and dataValue holds the
 * number or address. GridEmailAdapter writes typed text into dataValue.
 */
package com.neusoft.snap.activities.contact.entity;

import java.io.Serializable;

/**
 * 可编辑的一条电话/邮箱：类型id、类型名称、号码
 */
public class DataEntity implements Serializable {

    private String keyId;
    private String keyText;
    private String dataValue;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getKeyText() {
        return keyText;
    }

    public void setKeyText(String keyText) {
        this.keyText = keyText;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }
}
