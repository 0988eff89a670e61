/*
 * Keeps the last login's username, password and auto-login flag; autoLogin starts false.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 上次登录信息
 */
public class LastLoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String username;
    /**
     * username and password have setters but no getters in this class.
     */
    private String password;
    private boolean autoLogin;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
