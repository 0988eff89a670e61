/*
 * Carries the code and msg fields that department responses share.
 */
package com.neusoft.snap.activities.department;

import java.io.Serializable;

/**
 * 部门接口返回的公共部分 {code, msg}
 */
public class DepartmentBaseVO implements Serializable {

    public String code;
    public String msg;

    public String getCode() {
        return code;
    }
}
