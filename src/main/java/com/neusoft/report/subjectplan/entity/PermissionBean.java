/*
 * Holds a user id plus nested MenusBean entries that each carry only a code, so testing for a
 * given code means scanning the whole menus list.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 选题系统用户信息 {id, menus:[{code}]}
 */
public class PermissionBean implements Serializable {
    private String id;
    private List<MenusBean> menus;

    public String getId() {
        return id;
    }

    public List<MenusBean> getMenus() {
        return menus;
    }

    /**
     * Static nested, so instances exist without any enclosing PermissionBean object.
     */
    public static class MenusBean implements Serializable {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
