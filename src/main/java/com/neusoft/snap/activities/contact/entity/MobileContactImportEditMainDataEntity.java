package com.neusoft.snap.activities.contact.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 受访者详情
 */
public class MobileContactImportEditMainDataEntity implements Serializable {

    private String intervieweeId;
    private String name;
    private String sex;
    private String share;
    private String follow;
    private List<PhoneAndEmailEntity> phone;
    private List<PhoneAndEmailEntity> email;
    private String currentCompany;
    private String currentPost;
    private String currentDept;
    private List<CompanyJobEntity> oldCompany;
    private String profession;
    private String character;

    public String getIntervieweeId() {
        return intervieweeId;
    }

    public void setIntervieweeId(String intervieweeId) {
        this.intervieweeId = intervieweeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public List<PhoneAndEmailEntity> getPhone() {
        return phone;
    }

    public void setPhone(List<PhoneAndEmailEntity> phone) {
        this.phone = phone;
    }

    public List<PhoneAndEmailEntity> getEmail() {
        return email;
    }

    public void setEmail(List<PhoneAndEmailEntity> email) {
        this.email = email;
    }

    public String getCurrentCompany() {
        return currentCompany;
    }

    public void setCurrentCompany(String currentCompany) {
        this.currentCompany = currentCompany;
    }

    public String getCurrentPost() {
        return currentPost;
    }

    public void setCurrentPost(String currentPost) {
        this.currentPost = currentPost;
    }

    public String getCurrentDept() {
        return currentDept;
    }

    public void setCurrentDept(String currentDept) {
        this.currentDept = currentDept;
    }

    public List<CompanyJobEntity> getOldCompany() {
        return oldCompany;
    }

    public void setOldCompany(List<CompanyJobEntity> oldCompany) {
        this.oldCompany = oldCompany;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
