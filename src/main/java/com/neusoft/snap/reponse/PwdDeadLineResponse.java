/*
 * Serializable bean for the password-expiry check result: a code, whether to show a notice,
 * whether the change is forced, and the notice text. It has getters and setters only; booleans
 * start false, code 0 and the text null until set.
 */
package com.neusoft.snap.reponse;

import java.io.Serializable;

/**
 * 查询账号的密码是否过期(快要过期) 接口返回结果
 */
public class PwdDeadLineResponse implements Serializable{

    private int code;
    private boolean notice;
    private boolean force;
    private String notice_msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isNotice() {
        return notice;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getNotice_msg() {
        return notice_msg;
    }

    public void setNotice_msg(String notice_msg) {
        this.notice_msg = notice_msg;
    }
}
