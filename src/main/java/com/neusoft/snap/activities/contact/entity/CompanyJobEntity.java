/*
 * One work entry: company, post and department. GridCompanyJobAdapter calls these setters as the
 * user types, so the object shown in a row is the one being edited.
 */
package com.neusoft.snap.activities.contact.entity;

import java.io.Serializable;

/**
 * 工作经历：公司、岗位、部门
 */
public class CompanyJobEntity implements Serializable {

    private String companyName;
    private String post;
    private String dept;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }
}
