/*
 * Read-only code and name pair for one operation, with no setters.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessOperateEntity implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
