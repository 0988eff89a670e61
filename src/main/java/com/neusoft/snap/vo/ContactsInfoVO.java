/*
 * Holds a person's or a group's profile as one flat set of fields, and adds the selection identity
 * inherited from SelectBaseVO. Person data (userId, userName, contact and department fields) and
 * group data (groupId, name, avatar, count, creatorId, groupType, starGroup) share the class, and
 * the JSONObject constructor fills only the group subset. getTargetId, getTargetName and
 * getTargetType fall back to the person fields when the inherited values are null. copy() returns
 * a clone for callers that must edit an instance without touching the original.
 */
package com.neusoft.snap.vo;

import com.neusoft.snap.utils.ChineseToPinyin;
import org.json.JSONObject;

/**
 * 联系人、星标群组（greenDAO 实体，表 CONTACTS_INFO_VO）
 */
public class ContactsInfoVO extends SelectBaseVO implements Cloneable {
    /**
     * Boxed so it can be null, unlike the primitive fields below, which default to 0 or false.
     */
    private Long id;
    private String userId;
    private String userName;
    private String label;
    private String labelColor;
    private String relation;
    private String zzmm;
    private String zzmmicon;
    private String zzmmid;
    private String pos;
    private int vp;
    private String mobilephone;
    private String telephone;
    private String gender;
    private String email;
    private boolean adminState;
    /**
     * Stored as given; getUserNameFirstChar computes its letter from userName on each call and
     * never reads or updates this field.
     */
    private String sortLetters;
    private int type;
    private String workPlace;
    private String birthday;
    private String staffId;
    private boolean teamAdmin;
    private boolean hasOuters;
    private String region;
    private String address;
    private String fax;
    private boolean starFriend;
    private String mobileContactName;
    private String name;
    private String introduce;
    private String deptInfos;
    private String outerDepts;
    private String notShowFields;
    private int hide;
    private int hideMobile;
    private String company;
    private int friendSwitch;
    private String deptType;
    private String imPermit;
    private String panPermit;
    private String topDept;
    private boolean isDevice;
    private long totalScore;
    private long rank;
    private int ohwyaaTagState;
    /**
     * Group identity; the JSON constructor fills this while userId stays null.
     */
    private String groupId;
    private int notifyStatus;
    private String avatar;
    private int count;
    /**
     * A boxed Integer, unlike count and taskAmount, so it may be null; unboxing getNewMsgCtr()
     * into an int throws NullPointerException when it was never set.
     */
    private Integer newMsgCtr;
    private String creatorId;
    /**
     * Boxed like id; neither the no-arg nor the JSON constructor assigns it, so it stays null
     * until set.
     */
    private Long chatTime;
    private int openStatus;
    private boolean renameStatus;
    private int taskAmount;
    /**
     * True for every instance built by the JSONObject constructor; other paths leave it false
     * unless it is passed in or set.
     */
    private boolean starGroup;
    private String groupType;
    private int state;
    private String info;

    /**
     * Leaves every field at its Java default (null, 0 or false), for instances filled through the
     * setters afterwards.
     */
    public ContactsInfoVO() {
    }

    /**
     * Assigns each declared field from one argument, in declaration order and without validation.
     * Callers must pass the arguments in exactly this order, so adding or moving a field changes
     * this signature.
     */
    public ContactsInfoVO(Long id, String userId, String userName, String label, String labelColor, String relation, String zzmm, String zzmmicon, String zzmmid, String pos, int vp, String mobilephone, String telephone, String gender, String email, boolean adminState, String sortLetters, int type, String workPlace, String birthday, String staffId, boolean teamAdmin, boolean hasOuters, String region, String address, String fax, boolean starFriend, String mobileContactName, String name, String introduce, String deptInfos, String outerDepts, String notShowFields, int hide, int hideMobile, String company, int friendSwitch, String deptType, String imPermit, String panPermit, String topDept, boolean isDevice, long totalScore, long rank, int ohwyaaTagState, String groupId, int notifyStatus, String avatar, int count, Integer newMsgCtr, String creatorId, Long chatTime, int openStatus, boolean renameStatus, int taskAmount, boolean starGroup, String groupType, int state, String info) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.label = label;
        this.labelColor = labelColor;
        this.relation = relation;
        this.zzmm = zzmm;
        this.zzmmicon = zzmmicon;
        this.zzmmid = zzmmid;
        this.pos = pos;
        this.vp = vp;
        this.mobilephone = mobilephone;
        this.telephone = telephone;
        this.gender = gender;
        this.email = email;
        this.adminState = adminState;
        this.sortLetters = sortLetters;
        this.type = type;
        this.workPlace = workPlace;
        this.birthday = birthday;
        this.staffId = staffId;
        this.teamAdmin = teamAdmin;
        this.hasOuters = hasOuters;
        this.region = region;
        this.address = address;
        this.fax = fax;
        this.starFriend = starFriend;
        this.mobileContactName = mobileContactName;
        this.name = name;
        this.introduce = introduce;
        this.deptInfos = deptInfos;
        this.outerDepts = outerDepts;
        this.notShowFields = notShowFields;
        this.hide = hide;
        this.hideMobile = hideMobile;
        this.company = company;
        this.friendSwitch = friendSwitch;
        this.deptType = deptType;
        this.imPermit = imPermit;
        this.panPermit = panPermit;
        this.topDept = topDept;
        this.isDevice = isDevice;
        this.totalScore = totalScore;
        this.rank = rank;
        this.ohwyaaTagState = ohwyaaTagState;
        this.groupId = groupId;
        this.notifyStatus = notifyStatus;
        this.avatar = avatar;
        this.count = count;
        this.newMsgCtr = newMsgCtr;
        this.creatorId = creatorId;
        this.chatTime = chatTime;
        this.openStatus = openStatus;
        this.renameStatus = renameStatus;
        this.taskAmount = taskAmount;
        this.starGroup = starGroup;
        this.groupType = groupType;
        this.state = state;
        this.info = info;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getZzmm() {
        return zzmm;
    }

    public void setZzmm(String zzmm) {
        this.zzmm = zzmm;
    }

    public String getZzmmicon() {
        return zzmmicon;
    }

    public void setZzmmicon(String zzmmicon) {
        this.zzmmicon = zzmmicon;
    }

    public String getZzmmid() {
        return zzmmid;
    }

    public void setZzmmid(String zzmmid) {
        this.zzmmid = zzmmid;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public int getVp() {
        return vp;
    }

    public void setVp(int vp) {
        this.vp = vp;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The boolean readers here use a get prefix (getAdminState, getTeamAdmin, getHasOuters,
     * getIsDevice, getRenameStatus, getStarGroup); only starFriend also has an is-prefixed reader.
     */
    public boolean getAdminState() {
        return adminState;
    }

    public void setAdminState(boolean adminState) {
        this.adminState = adminState;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public boolean getTeamAdmin() {
        return teamAdmin;
    }

    public void setTeamAdmin(boolean teamAdmin) {
        this.teamAdmin = teamAdmin;
    }

    public boolean getHasOuters() {
        return hasOuters;
    }

    public void setHasOuters(boolean hasOuters) {
        this.hasOuters = hasOuters;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public boolean getStarFriend() {
        return starFriend;
    }

    /**
     * Returns the same field as getStarFriend, so both names always agree.
     */
    public boolean isStarFriend() {
        return starFriend;
    }

    public void setStarFriend(boolean starFriend) {
        this.starFriend = starFriend;
    }

    public String getMobileContactName() {
        return mobileContactName;
    }

    public void setMobileContactName(String mobileContactName) {
        this.mobileContactName = mobileContactName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getDeptInfos() {
        return deptInfos;
    }

    public void setDeptInfos(String deptInfos) {
        this.deptInfos = deptInfos;
    }

    public String getOuterDepts() {
        return outerDepts;
    }

    public void setOuterDepts(String outerDepts) {
        this.outerDepts = outerDepts;
    }

    public String getNotShowFields() {
        return notShowFields;
    }

    public void setNotShowFields(String notShowFields) {
        this.notShowFields = notShowFields;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getFriendSwitch() {
        return friendSwitch;
    }

    public void setFriendSwitch(int friendSwitch) {
        this.friendSwitch = friendSwitch;
    }

    public String getDeptType() {
        return deptType;
    }

    public void setDeptType(String deptType) {
        this.deptType = deptType;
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

    public String getTopDept() {
        return topDept;
    }

    public void setTopDept(String topDept) {
        this.topDept = topDept;
    }

    public boolean getIsDevice() {
        return isDevice;
    }

    /**
     * Writes the same field as setDevice below; either setter changes what getIsDevice returns.
     */
    public void setIsDevice(boolean isDevice) {
        this.isDevice = isDevice;
    }

    public long getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(long totalScore) {
        this.totalScore = totalScore;
    }

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public int getOhwyaaTagState() {
        return ohwyaaTagState;
    }

    public void setOhwyaaTagState(int ohwyaaTagState) {
        this.ohwyaaTagState = ohwyaaTagState;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Integer getNewMsgCtr() {
        return newMsgCtr;
    }

    public void setNewMsgCtr(Integer newMsgCtr) {
        this.newMsgCtr = newMsgCtr;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public Long getChatTime() {
        return chatTime;
    }

    public void setChatTime(Long chatTime) {
        this.chatTime = chatTime;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public boolean getRenameStatus() {
        return renameStatus;
    }

    public void setRenameStatus(boolean renameStatus) {
        this.renameStatus = renameStatus;
    }

    public int getTaskAmount() {
        return taskAmount;
    }

    public void setTaskAmount(int taskAmount) {
        this.taskAmount = taskAmount;
    }

    public boolean getStarGroup() {
        return starGroup;
    }

    public void setStarGroup(boolean starGroup) {
        this.starGroup = starGroup;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * 星标群组（stargrouplist.json 中的一项）
     */
    public ContactsInfoVO(JSONObject group) {
        // If "groupId" is absent, the value of "id" is used. That fallback is evaluated eagerly on
        // every call, and with neither key optString yields an empty string. For example,
        // {"id":"g7"} gives "g7", and {"groupId":"g1","id":"g7"} gives "g1".
        groupId = group.optString("groupId", group.optString("id"));
        name = group.optString("name");
        avatar = group.optString("avatar");
        // optInt gives 0 when "count" is missing or cannot be read as a number.
        count = group.optInt("count");
        creatorId = group.optString("creatorId");
        // Same scheme as groupId: "groupType" first, then "type".
        groupType = group.optString("groupType", group.optString("type"));
        // Person fields such as userId and userName are not read here and stay null.
        starGroup = true;
    }

    /**
     * Wraps clone() so callers get a typed copy without handling the checked
     * CloneNotSupportedException; if that exception does occur, it is rethrown as
     * IllegalStateException instead of producing a null copy.
     */
    public ContactsInfoVO copy() {
        try {
            return (ContactsInfoVO) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 姓名拼音首字母，非字母为"#"
     */
    public String getUserNameFirstChar() {
        // A null userName becomes the empty string and so takes the "#" path below; otherwise the
        // converted text is upper-cased, so lowercase initials pass the A–Z test.
        String pinyin = userName == null ? "" : ChineseToPinyin.getPingYin(userName).toUpperCase();
        // Only the first character counts, and only ASCII A to Z passes. For example, converted
        // text "ZHANGSAN" returns "Z", while "8ZHANG" or an empty string returns "#".
        if (pinyin.length() > 0 && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z') {
            return pinyin.substring(0, 1);
        }
        return "#";
    }

    public void setDevice(boolean isDevice) {
        this.isDevice = isDevice;
    }

    /**
     * 未单独设置时，选中对象即该联系人
     */
    @Override
    public String getTargetId() {
        // An id set through SelectBaseVO wins; only when it is null does userId stand in. For
        // example, an unset target with userId "u1" gives "u1". The inherited getter is called
        // twice, once to test and once to return.
        return super.getTargetId() != null ? super.getTargetId() : userId;
    }

    @Override
    public String getTargetName() {
        // Same rule for the display name: the inherited name first, otherwise userName, which may
        // itself be null.
        return super.getTargetName() != null ? super.getTargetName() : userName;
    }

    @Override
    public String getTargetType() {
        // The literal "user" is returned for any instance whose inherited type is null, including
        // one built from group JSON.
        return super.getTargetType() != null ? super.getTargetType() : "user";
    }
}
