/*
 * Extends a contact record so that one list item can stand for either a person or an organization
 * unit, told apart by the type string. The person constructors copy contact fields from a
 * ContactEntity, a raw DbModel row or explicit values, and set type to TYPE_USER. The department
 * constructor fills only the grp fields and sets TYPE_DEPARTMENT. displayOrder has its own field
 * here, and the overridden accessors read and write it instead of the inherited one.
 */
package com.neusoft.contact.entity;

import net.tsz.afinal.db.sqlite.DbModel;

public class OrgContactEntity extends ContactEntity {
    /**
     * Type codes are strings. TYPE_GROUP is declared, but no constructor here assigns it, so it
     * can only come from setType.
     */
    public static final String TYPE_DEPARTMENT = "0";
    public static final String TYPE_USER = "1";
    public static final String TYPE_GROUP = "2";

    private String type;

    //for organization.

    private String grpName;
    private String patentGrpId;
    private String grpId;


    /**
     * No constructor sets this field, so getDisplayOrder returns null until setDisplayOrder is
     * called, whatever the copied ContactEntity held.
     */
    private String displayOrder;

    public OrgContactEntity() {
    }

    /**
     * position and displayOrder are not copied from the source entity.
     */
    public OrgContactEntity(ContactEntity entity) {
        this.userId = entity.getUserId();
        this.userName = entity.getUserName();
        this.trueNamePinyin = entity.getTrueNamePinyin();
        this.iconUrl = entity.getIconUrl();
        this.phoneNumber = entity.getPhoneNumber();
        this.subAccount = entity.getSubAccount();
        this.voipAccount = entity.getVoipAccount();
        this.isContact = entity.isContact;
        this.type = TYPE_USER;
    }

    /**
     * trueNamePinyin, phoneNumber and subAccount stay null with this form and the five-argument
     * form; the five-argument form also leaves position unset.
     */
    public OrgContactEntity(String userId, String userName, String iconUrl, String isContact,String voipAccount,String position) {
        this.userId = userId;
        this.userName = userName;
        this.iconUrl = iconUrl;
        this.isContact = isContact;
        this.voipAccount = voipAccount;
        this.position= position;
        this.type = TYPE_USER;
    }

    public OrgContactEntity(String userId, String userName, String iconUrl, String isContact,String voipAccount) {
        this.userId = userId;
        this.userName = userName;
        this.iconUrl = iconUrl;
        this.isContact = isContact;
        this.voipAccount = voipAccount;
        this.type = TYPE_USER;
    }

    /**
     * Reads the columns by name, so the row must come from a query that selects the contact
     * columns under these exact names.
     */
    public OrgContactEntity(DbModel entity) {
        this.userId = entity.getString("userId");
        this.userName = entity.getString("userName");
        this.trueNamePinyin = entity.getString("trueNamePinyin");
        this.iconUrl = entity.getString("iconUrl");
        this.phoneNumber = entity.getString("phoneNumber");
        this.subAccount = entity.getString("subAccount");
        this.voipAccount = entity.getString("voipAccount");
        this.isContact = entity.getString("isContact");
        this.type = TYPE_USER;
    }

    /**
     * patentGrpId takes the parent org id. The user fields stay unset.
     */
    public OrgContactEntity(OrgDepartmentEntity entity) {
        this.grpId = entity.getOrgId();
        this.grpName = entity.getOrgName();
        this.patentGrpId = entity.getParentOrgId();
        this.type = TYPE_DEPARTMENT;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGrpName() {
        return grpName;
    }

    public void setGrpName(String grpName) {
        this.grpName = grpName;
    }

    public String getPatentGrpId() {
        return patentGrpId;
    }

    public void setPatentGrpId(String patentGrpId) {
        this.patentGrpId = patentGrpId;
    }

    public String getGrpId() {
        return grpId;
    }

    public void setGrpId(String grpId) {
        this.grpId = grpId;
    }

    @Override
    public String getDisplayOrder() {
        return displayOrder;
    }

    @Override
    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }
}
