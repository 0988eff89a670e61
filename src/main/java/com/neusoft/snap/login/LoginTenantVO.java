/*
 * Read-only holder for the result of listing login tenants; callers check getCode and getMsg for
 * the status and take the entries, each a LoginTenantInfoVO, from getData.
 */
package com.neusoft.snap.login;

import java.io.Serializable;
import java.util.List;

/**
 * 登录云端列表返回值：{code, msg, data:[{tenantId, tenantName}]}
 */
public class LoginTenantVO implements Serializable {
    private String code;
    private String msg;
    private List<LoginTenantInfoVO> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<LoginTenantInfoVO> getData() {
        return data;
    }
}
