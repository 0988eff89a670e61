/*
 * An afinal SQLite entity mapped to the table theme_main_all_list, holding one theme row as plain
 * String fields with getters and setters and no other logic. Only themeId carries an annotation,
 * marking it as the key under the column name "id". ThemeInfoEntityMYDB has the same fields and
 * accessors but maps to theme_main_my_list, so the two hold separate row sets of the same shape.
 */
package com.neusoft.report.subjectplan.entity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The table name here is the only thing that separates this entity's rows from the
 * theme_main_my_list rows of ThemeInfoEntityMYDB.
 */
@Table(name="theme_main_all_list")
public class ThemeInfoEntityALLDB {

	//主题id
	@Id(column="id")
	private String themeId;
	//主题名称
	private String themeName;
	//主题状态
	private String themeStatus;
	//主题类型
	private String themeType;
	//负责人id
	private String chargePerson;
	//起始时间
	private String startDate;
	//结束时间
	private String endDate;
	//线索数量
	private String clueNumber;
	//人员数量
	private String personNumber;
	//文稿数量
	private String manuscriptNumber;
	//地点名称
	private String locationName;
	//地点经度
	private String longitude;
	//地点纬度
	private String latitude;
	//任务数量
	private String taskNumber;
	//群组id
	private String imGroupId;
	//主题状态code
	private String themeStatusCode;
	//主题类型code
	private String themeTypeCode;
	//标签
	private String tags;
	
	//是否是主题制作人
	private String isThemeCreator;
	
	//是否是主题统筹人
	private String isThemeConductor;
	
	/**
	 * Every value is stored and returned as a raw String, including the counts, the coordinates
	 * and the two role flags. Nothing here parses, validates or defaults a value, so a null or
	 * non-numeric count is kept exactly as set.
	 */
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	/**
	 * themeId is the field behind the "id" key column, so it is the value that identifies this row
	 * in the table.
	 */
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
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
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
	public String getTaskNumber() {
		return taskNumber;
	}
	public void setTaskNumber(String taskNumber) {
		this.taskNumber = taskNumber;
	}
	/**
	 * Longitude and latitude are kept as text. A caller that needs numbers must parse them itself
	 * and handle an empty or null value.
	 */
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
	public String getImGroupId() {
		return imGroupId;
	}
	public void setImGroupId(String imGroupId) {
		this.imGroupId = imGroupId;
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
	/**
	 * The conductor and creator flags are Strings rather than booleans, so callers compare their
	 * text to decide a user's role on the theme.
	 */
	public String getIsThemeConductor() {
		return isThemeConductor;
	}
	public void setIsThemeConductor(String isThemeConductor) {
		this.isThemeConductor = isThemeConductor;
	}
	public String getIsThemeCreator() {
		return isThemeCreator;
	}
	public void setIsThemeCreator(String isThemeCreator) {
		this.isThemeCreator = isThemeCreator;
	}
	
}
