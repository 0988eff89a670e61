/*
 * Main fields of one theme: id, name, description, plan, status and type codes with their display
 * names, and a start and end date.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class ThemeMainInfoEntity implements Serializable {
    /**
     * endDate and startDate are longs with no setters; ComUtil.getCustomDateStr reads a long as
     * milliseconds since the epoch, so these can be passed to it only if they hold milliseconds.
     */
    private long endDate;
    private long startDate;
    private String themeDesc;
    private String themeId;
    private String themeName;
    private String themePlan;
    /**
     * themeStatus and themeStatusName are set independently; changing one never updates the other,
     * so callers keep them matched.
     */
    private String themeStatus;
    private String themeStatusName;
    /**
     * themeType has a getter but no setter, while themeTypeName can be set, so the name can change
     * here but the code can't.
     */
    private String themeType;
    private String themeTypeName;

    public long getEndDate() {
        return endDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getThemeDesc() {
        return themeDesc;
    }

    public void setThemeDesc(String themeDesc) {
        this.themeDesc = themeDesc;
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

    public String getThemePlan() {
        return themePlan;
    }

    public void setThemePlan(String themePlan) {
        this.themePlan = themePlan;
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

    public String getThemeType() {
        return themeType;
    }

    public String getThemeTypeName() {
        return themeTypeName;
    }

    public void setThemeTypeName(String themeTypeName) {
        this.themeTypeName = themeTypeName;
    }
}
