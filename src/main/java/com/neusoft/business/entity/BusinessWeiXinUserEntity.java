/*
 * One WeChat user entry: read-only uuid, display name and WeChat id, plus a string selection
 * marker callers change when the user is picked.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessWeiXinUserEntity implements Serializable {
    private String isSelect;
    private String name;
    private String uuid;
    private String wechatId;

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWechatId() {
        return wechatId;
    }
}
