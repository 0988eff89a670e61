/*
 * Holds one member row of a theme's member list as a plain bean, with a field, getter and setter
 * per value and no logic. The afinal @Table annotation binds it to the SQLite table
 * theme_detail_cy_list, so afinal reads and writes these fields as that table's columns. Every
 * value except the int id is a String, including the status and role, so no format is checked
 * here.
 */
package com.neusoft.report.subjectplan.entity;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "theme_detail_cy_list")
public class PersonInfoListItemEntityDB {
    /**
     * Numeric key of the stored row, separate from the String personId and userUUId; it is 0 until
     * set.
     */
    private int id;

    /**
     * Stored with each member row so that members of different themes can share this table and
     * still be told apart.
     */
    private String themeId;        // ID

    private  String voipAccount; // VOIP账号
    private String headName; // 汇报给谁
    private String  personId; // 成员id
    private String personName; // 成员姓名
    private String personDepartment; // 成员部门
    private String personMobile;// 成员手机
    /**
     * Kept as raw text; the status values are not defined in this class.
     */
    private String personStatus; // 成员审核状态
    private String personIconUrl; // 成员图片
    private String personMail; // 成员邮箱
    /**
     * personRole and personRoleName are set independently, so nothing here keeps the role and its
     * display name in step.
     */
    private String personRole; // 成员角色
    private String userUUId; // 成员标识
    private String personRoleName; // 成员角色名

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public String getHeadName() {
        return headName;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonDepartment() {
        return personDepartment;
    }

    public void setPersonDepartment(String personDepartment) {
        this.personDepartment = personDepartment;
    }

    public String getPersonMobile() {
        return personMobile;
    }

    public void setPersonMobile(String personMobile) {
        this.personMobile = personMobile;
    }

    public String getPersonStatus() {
        return personStatus;
    }

    public void setPersonStatus(String personStatus) {
        this.personStatus = personStatus;
    }

    public String getPersonIconUrl() {
        return personIconUrl;
    }

    public void setPersonIconUrl(String personIconUrl) {
        this.personIconUrl = personIconUrl;
    }

    public String getPersonMail() {
        return personMail;
    }

    public void setPersonMail(String personMail) {
        this.personMail = personMail;
    }

    public String getPersonRole() {
        return personRole;
    }

    public void setPersonRole(String personRole) {
        this.personRole = personRole;
    }

    public String getUserUUId() {
        return userUUId;
    }

    public void setUserUUId(String userUUId) {
        this.userUUId = userUUId;
    }

    public String getPersonRoleName() {
        return personRoleName;
    }

    public void setPersonRoleName(String personRoleName) {
        this.personRoleName = personRoleName;
    }
}
