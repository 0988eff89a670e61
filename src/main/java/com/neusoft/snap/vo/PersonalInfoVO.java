/*
 * Models a user's profile as Gson reads it from JSON, covering identity, contact details,
 * departments, permissions, display switches and score. Field names serve as the JSON keys under
 * Gson's default naming, except zzmmIcon, whose key is set by an annotation. Many fields have only
 * a getter, so in this class their values come only from deserialization; the rest can also be
 * changed through setters. Two nested classes describe the entries of the department lists.
 */
package com.neusoft.snap.vo;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 个人信息（服务器 user/obtain 的 result）
 */
public class PersonalInfoVO implements Serializable {
    /**
     * Fixes the serialized version at 1; changing it breaks the reading of earlier serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userName;
    private String gender;
    private String pos;
    private String dept;
    /**
     * avatars is kept by reference and its getter returns it directly, so changes made through it
     * alter this object.
     */
    private List<String> avatars;
    private String birthday;
    private String email;
    private String emailValidated;
    private String hobbies;
    private String hometown;
    private String speciality;
    private String introduce;
    private String mobilephone;
    private String telephone;
    private String zzmm;
    /**
     * Gson reads this field from the JSON key "zzmmicon" rather than its Java name; without the
     * annotation it would look for "zzmmIcon" and leave the field null.
     */
    @SerializedName("zzmmicon")
    private String zzmmIcon;
    /**
     * From address through staffId, and for the four lists that follow, there are getters but no
     * setters, so values can arrive only through deserialization or reflection.
     */
    private String address;
    private String company;
    private String fax;
    private String workPlace;
    private String region;
    private String relation;
    private String staffId;
    /**
     * deptInfos and outerDepts hold DepInfo and OuterDepInfo entries that Gson builds from JSON
     * arrays; a missing key leaves the list null rather than empty.
     */
    private List<DepInfo> deptInfos;
    private List<OuterDepInfo> outerDepts;
    /**
     * notShowFields and modifiedFields are plain string lists; nothing in this class reads them,
     * so their effect lies with callers.
     */
    private List<String> notShowFields;
    private List<String> modifiedFields;
    private String imPermit;
    private String panPermit;
    /**
     * info, type, vp, state, totalScore, rank, teamAdmin, hasOuters, starFriend and isDevice have
     * getters only, so they are set through deserialization alone.
     */
    private String info;
    /**
     * The int fields are primitives, so a key missing from the JSON leaves them at 0, which cannot
     * be told apart from an explicit 0.
     */
    private int type;
    private int vp;
    private int hide;
    private int hideMobile;
    private int friendSwitch;
    private int ohwyaaTagState;
    private int state;
    /**
     * totalScore and rank are longs and read 0 when absent from the parsed data.
     */
    private long totalScore;
    private long rank;
    /**
     * Booleans default to false when their key is absent.
     */
    private boolean teamAdmin;
    private boolean hasOuters;
    private boolean starFriend;
    /**
     * Under Gson's default naming, the JSON key for this field is "isDevice" itself, not "device".
     */
    private boolean isDevice;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailValidated(String emailValidated) {
        this.emailValidated = emailValidated;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getZzmm() {
        return zzmm;
    }

    public void setZzmm(String zzmm) {
        this.zzmm = zzmm;
    }

    public String getZzmmIcon() {
        return zzmmIcon;
    }

    public void setZzmmIcon(String zzmmIcon) {
        this.zzmmIcon = zzmmIcon;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getFax() {
        return fax;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public String getRegion() {
        return region;
    }

    public String getRelation() {
        return relation;
    }

    public String getStaffId() {
        return staffId;
    }

    public List<DepInfo> getDeptInfos() {
        return deptInfos;
    }

    public List<OuterDepInfo> getOuterDepts() {
        return outerDepts;
    }

    public List<String> getNotShowFields() {
        return notShowFields;
    }

    public List<String> getModifiedFields() {
        return modifiedFields;
    }

    public String getImPermit() {
        return imPermit;
    }

    public void setImPermit(String imPermit) {
        this.imPermit = imPermit;
    }

    public String getPanPermit() {
        return panPermit;
    }

    public void setPanPermit(String panPermit) {
        this.panPermit = panPermit;
    }

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public int getVp() {
        return vp;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public int getHideMobile() {
        return hideMobile;
    }

    public void setHideMobile(int hideMobile) {
        this.hideMobile = hideMobile;
    }

    public int getFriendSwitch() {
        return friendSwitch;
    }

    public void setFriendSwitch(int friendSwitch) {
        this.friendSwitch = friendSwitch;
    }

    public int getOhwyaaTagState() {
        return ohwyaaTagState;
    }

    public void setOhwyaaTagState(int ohwyaaTagState) {
        this.ohwyaaTagState = ohwyaaTagState;
    }

    public int getState() {
        return state;
    }

    public long getTotalScore() {
        return totalScore;
    }

    public long getRank() {
        return rank;
    }

    public boolean getTeamAdmin() {
        return teamAdmin;
    }

    public boolean isHasOuters() {
        return hasOuters;
    }

    public boolean isStarFriend() {
        return starFriend;
    }

    public boolean isDevice() {
        return isDevice;
    }

    /**
     * 所在部门（deptInfos 中的一项）
     */
    public static class DepInfo implements Serializable {
        /**
         * Public fields filled by Gson from each JSON object in deptInfos; keys that are absent
         * stay null.
         */
        public String dept;
        public String deptType;
        public String parentDept;
        public String position;
    }

    /**
     * 外部组织（outerDepts 中的一项）
     */
    public static class OuterDepInfo implements Serializable {
        /**
         * The same pattern holds for each outerDepts entry, which adds orgRoot but has no
         * deptType.
         */
        public String orgRoot;
        public String parentDept;
        public String dept;
        public String position;
    }
}
