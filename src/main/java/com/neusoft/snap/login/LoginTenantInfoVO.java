/*
 * One tenant choice from the login tenant list, an id plus a display name, mutable through setters
 * and Serializable so it can be written with Java serialization.
 */
package com.neusoft.snap.login;

import java.io.Serializable;

/**
 * 登录云端信息
 */
public class LoginTenantInfoVO implements Serializable {
    private String tenantId;
    private String tenantName;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }
}
