/*
 * Serializable record of one contact: an int id plus ten strings, with getters for most of them
 * and setters for only a few.
 */
package com.neusoft.contact.entity;

import java.io.Serializable;

/**
 * 联系人（FinalDb 表）
 */
public class ContactEntity implements Serializable {
    private int id;
    /**
     * Protected fields can be assigned directly by subclasses and same-package classes.
     * trueNamePinyin, phoneNumber, subAccount and voipAccount have getters but no setters here.
     */
    protected String userId;
    protected String userName;
    protected String trueNamePinyin;
    protected String iconUrl;
    protected String phoneNumber;
    protected String subAccount;
    protected String voipAccount;
    protected String isContact;
    protected String position;
    /**
     * Stored as a string, so text comparison puts "10" before "9".
     */
    private String displayOrder;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTrueNamePinyin() {
        return trueNamePinyin;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSubAccount() {
        return subAccount;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }
}
