/*
 * Full profile of one interviewee as carried by the detail response: identity, sharing and follow
 * flags, phone and e-mail lists, current job, past jobs, profession and character. Only name,
 * share, phone and email have setters; the other fields are read through getters alone.
 */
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
    /**
     * Phone and e-mail entries come as PhoneAndEmailEntity keyId/value pairs, not as the
     * DataEntity rows that the edit grid uses.
     */
    private List<PhoneAndEmailEntity> phone;
    private List<PhoneAndEmailEntity> email;
    private String currentCompany;
    private String currentPost;
    private String currentDept;
    /**
     * Past jobs reuse CompanyJobEntity, the same type that GridCompanyJobAdapter edits.
     */
    private List<CompanyJobEntity> oldCompany;
    /**
     * profession and character are each a single string here.
     */
    private String profession;
    private String character;

    public String getIntervieweeId() {
        return intervieweeId;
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

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getFollow() {
        return follow;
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

    public String getCurrentPost() {
        return currentPost;
    }

    public String getCurrentDept() {
        return currentDept;
    }

    public List<CompanyJobEntity> getOldCompany() {
        return oldCompany;
    }

    public String getProfession() {
        return profession;
    }

    public String getCharacter() {
        return character;
    }
}
