/*
 * Serializable split of people into leaders and members, each a list of UsersBean name/username
 * pairs.
 */
package com.neusoft.report.repthe.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 部门成员 {leaders:[UsersBean], members:[UsersBean]}
 */
public class UsersEntity implements Serializable {
    private List<UsersBean> leaders;
    private List<UsersBean> members;

    public List<UsersBean> getLeaders() {
        return leaders;
    }

    public List<UsersBean> getMembers() {
        return members;
    }

    /**
     * Because it is a static nested class, it can be created and serialized without any outer
     * UsersEntity instance.
     */
    public static class UsersBean implements Serializable {
        private String name;
        private String username;

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }
    }
}
