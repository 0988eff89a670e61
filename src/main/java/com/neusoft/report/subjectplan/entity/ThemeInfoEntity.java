/*
 * Holds the details of one theme as a plain bean: its ids, name, status and type in both display
 * text and code form, start and end dates, tags, location, leader, counts and person lists. Most
 * counts are Strings, while the effective and invalid task counts are ints and the dates are
 * longs, so callers format and parse as needed. The three person lists start empty but themeTags
 * starts null, so only the person lists can be iterated before any setter runs.
 */
package com.neusoft.report.subjectplan.entity;

import java.util.ArrayList;
import java.util.List;

public class ThemeInfoEntity {

    private String themeId;  // 选题ID
    private String themeName; //选题名称
    private String themeStatus;   //选题状态
    /**
     * A long, unlike the String values around it; the unit is not fixed here, and it is 0 until
     * set, as is endDate.
     */
    private long startDate;       //开始日期
    private long endDate;         //结束日期
    /**
     * Null until setThemeTags runs, unlike the person lists below that start as empty lists.
     */
    private List<String> themeTags; //选题标签
    /**
     * Coordinates are kept as text, so converting them to numbers is left to the reader; a blank
     * or malformed value passes through unchanged.
     */
    private String longitude;     //经度
    private String latitude;      //纬度
    private String themeType;     //选题类型
    private String chargePerson;  //分管领导
    /**
     * Held as a String, like personNumber, clueNumber and taskNumber, so any arithmetic on these
     * counts needs parsing first.
     */
    private String manuscriptNumber;//稿件数量
    private String personNumber;    //选题中人员的总数量
    private String clueNumber;        //选题中线索的总数量
    /**
     * These two int counts default to 0, and nothing here ties them to the String taskNumber, so
     * their sum need not match it.
     */
    private int effectTaskNumber;      //有效采访任务数
    private int invalidTaskNumber;       //无效采访任务数
    private String taskNumber;        // 采访任务数量
    private String imGroupId;        // 群id

    /**
     * Returns the live list rather than a copy, so adding to the result changes this entity.
     */
    public List<String> getPersonDirectList() {
        return personDirectList;
    }

    public void setPersonDirectList(List<String> personDirectList) {
        this.personDirectList = personDirectList;
    }

    public List<String> getPersonReportList() {
        return personReportList;
    }

    public void setPersonReportList(List<String> personReportList) {
        this.personReportList = personReportList;
    }

    /**
     * Initialised to empty lists so callers can add to them straight away; a setter given null
     * replaces that default and later reads then get null.
     */
    private List<String> personDirectList = new ArrayList<>(); // 直接上报人
    private List<String> personReportList = new ArrayList<>(); // 间接上报人


    public List<String> getPersonCreateList() {
        return personCreateList;
    }

    public void setPersonCreateList(List<String> personCreateList) {
        this.personCreateList = personCreateList;
    }

    private List<String> personCreateList = new ArrayList<>(); // 选题创建人（们）

    /**
     * These flags and codes are Strings, so compare them with equals, for example
     * "1".equals(getIsThemeCreator()) to test for a theme leader.
     */
    private String isThemeCreator; // 选题组长 1-是； 0-否
    /**
     * Kept alongside the display text themeStatus; the two are set separately, so updating only
     * one leaves them out of step.
     */
    private String themeStatusCode; // 选题状态代码（0-草稿／1-新建／2-重大选题待批准／3-重大选题实施中／4-策划选题实施中／5-策划选题待验收）
    private String  themeTypeCode; // 选题类型代码 (0-草稿／1-策划选题／2-重大选题
    private String isThemeConductor; //是否导检人员（1-是／0-否）


    public String getIsThemeCreator() {
        return isThemeCreator;
    }

    public void setIsThemeCreator(String isThemeCreator) {
        this.isThemeCreator = isThemeCreator;
    }

    public String getThemeStatusCode() {
        return themeStatusCode;
    }

    public void setThemeStatusCode(String themeStatusCode) {
        this.themeStatusCode = themeStatusCode;
    }

    public String getThemeTypeCode() {
        return themeTypeCode;
    }

    public void setThemeTypeCode(String themeTypeCode) {
        this.themeTypeCode = themeTypeCode;
    }

    public String getIsThemeConductor() {
        return isThemeConductor;
    }

    public void setIsThemeConductor(String isThemeConductor) {
        this.isThemeConductor = isThemeConductor;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeStatus() {
        return themeStatus;
    }

    public void setThemeStatus(String themeStatus) {
        this.themeStatus = themeStatus;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public String getChargePerson() {
        return chargePerson;
    }

    public void setChargePerson(String chargePerson) {
        this.chargePerson = chargePerson;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getManuscriptNumber() {
        return manuscriptNumber;
    }

    public void setManuscriptNumber(String manuscriptNumber) {
        this.manuscriptNumber = manuscriptNumber;
    }

    public String getClueNumber() {
        return clueNumber;
    }

    public void setClueNumber(String clueNumber) {
        this.clueNumber = clueNumber;
    }

    public String getPersonNumber() {
        return personNumber;
    }

    public void setPersonNumber(String personNumber) {
        this.personNumber = personNumber;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * Place name stored next to the raw longitude and latitude; each of the three is set on its
     * own, with no check that they match.
     */
    private String locationName;  //关联地点

    public String getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public List<String> getThemeTags() {
        return themeTags;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show through
     * getThemeTags.
     */
    public void setThemeTags(List<String> themeTags) {
        this.themeTags = themeTags;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getEffectTaskNumber() {
        return effectTaskNumber;
    }

    public void setEffectTaskNumber(int effectTaskNumber) {
        this.effectTaskNumber = effectTaskNumber;
    }

    public int getInvalidTaskNumber() {
        return invalidTaskNumber;
    }

    public void setInvalidTaskNumber(int invalidTaskNumber) {
        this.invalidTaskNumber = invalidTaskNumber;
    }


}
