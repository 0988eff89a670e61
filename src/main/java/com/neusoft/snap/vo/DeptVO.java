/*
 * Holds a department's id and name plus two flags. The id and name are fixed by the two-argument
 * constructor, or stay null with the no-arg one, while isAdmin and isPersonalMicroApp default to
 * false and change only through their setters.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 部门
 */
public class DeptVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String deptId;
    private String deptName;
    private boolean isAdmin;
    private boolean isPersonalMicroApp;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public DeptVO() {
    }

    public DeptVO(String deptId, String deptName) {
        this.deptId = deptId;
        this.deptName = deptName;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isPersonalMicroApp() {
        return isPersonalMicroApp;
    }

    public void setIsPersonalMicroApp(boolean isPersonalMicroApp) {
        this.isPersonalMicroApp = isPersonalMicroApp;
    }
}
