/*
 * Flattens a theme's details into one row of the SQLite table theme_detail_zl through afinal's
 * @Table: name, description, report plan, status code and name, type name, location and tags, plus
 * two flags about the current user's role. Tags and location, which other classes keep as a list
 * and a separate object, become plain strings here.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "theme_detail_zl")
public class ThemeZLEntityDB implements Serializable {
    /**
     * int id is 0 in a new object; afinal treats a field named id as the key when no other key is
     * marked.
     */
    private int id;
    /**
     * themeId starts as an empty string rather than null, so a fresh object can be compared or
     * concatenated without a null check until a real id is set.
     */
    private String themeId = "";
    /**
     * isThemeConductor and isThemeCreator are Strings, not booleans, so the stored flag values
     * must be compared as text.
     */
    private String isThemeConductor;
    private String isThemeCreator;
    /**
     * latitude and longitude stay Strings as in ThemeLocationinfoEntity, so they are stored
     * exactly as received with no numeric rounding.
     */
    private String latitude;
    private String locationName;
    private String longitude;
    private String reportPlan;
    /**
     * tags is a single String whereas ThemeTaginfoEntity holds a list of names, so a list has to
     * be joined before storing and split after reading; the separator is chosen by the caller.
     */
    private String tags;
    private String themeDesc;
    private String themeName;
    private String themeStatus;
    private String themeStatusName;
    private String themeTypeName;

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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getReportPlan() {
        return reportPlan;
    }

    public void setReportPlan(String reportPlan) {
        this.reportPlan = reportPlan;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getThemeDesc() {
        return themeDesc;
    }

    public void setThemeDesc(String themeDesc) {
        this.themeDesc = themeDesc;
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

    public String getThemeStatusName() {
        return themeStatusName;
    }

    public void setThemeStatusName(String themeStatusName) {
        this.themeStatusName = themeStatusName;
    }

    public String getThemeTypeName() {
        return themeTypeName;
    }

    public void setThemeTypeName(String themeTypeName) {
        this.themeTypeName = themeTypeName;
    }
}
