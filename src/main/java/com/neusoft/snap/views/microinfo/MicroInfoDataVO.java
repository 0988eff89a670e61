/*
 * Holds one chat group entry: the tenant's id and display name plus the group's id and key, all
 * strings set through plain setters after construction. MicroInfoUtils fills one per server
 * record, and the menu list shows getTennatName as each row's label.
 */
package com.neusoft.snap.views.microinfo;

/**
 * 微群聊 数据对象
 */

public class MicroInfoDataVO {
    // 租户id
    private String tenantId;
    // 租户名
    private String tennatName;
    // 微群聊ID
    private String microInfoId;
    // 微群聊key
    private String microInfoKey;


    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTennatName() {
        return tennatName;
    }

    public void setTennatName(String tennatName) {
        this.tennatName = tennatName;
    }

    public String getMicroInfoId() {
        return microInfoId;
    }

    public void setMicroInfoId(String microInfoId) {
        this.microInfoId = microInfoId;
    }

    public String getMicroInfoKey() {
        return microInfoKey;
    }

    public void setMicroInfoKey(String microInfoKey) {
        this.microInfoKey = microInfoKey;
    }
}
