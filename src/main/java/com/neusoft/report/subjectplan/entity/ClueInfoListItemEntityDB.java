/*
 * Holds one clue row of a theme's clue list as a plain bean, with a field, getter and setter for
 * each value and no logic of its own. The afinal @Table annotation binds the class to the SQLite
 * table theme_detail_xs_list, so afinal reads and writes these fields as that table's columns.
 * Callers fill it through the setters and read it back through the getters, and nothing is checked
 * or converted on the way.
 */
package com.neusoft.report.subjectplan.entity;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "theme_detail_xs_list")
public class ClueInfoListItemEntityDB {
    /**
     * Numeric key of the stored row, an int kept apart from the String ids clueId and themeId; it
     * is 0 until set.
     */
    private int id;
    /**
     * Theme id stored with each clue row, so rows from different themes can sit in the same table
     * and be told apart.
     */
    private String themeId;
    private String clueId;
    private String clueContent;
    /**
     * Kept as a String, so whatever time format the source sends is stored unparsed.
     */
    private String occurTime;
    private String informerId;
    private String informerName;
    private String clueOrigin;
    private String clueThumbnail;
    /**
     * The setter keeps the caller's list itself and the getter hands back that same list, so later
     * changes made through either reference show here; it is null until set.
     */
    private List<com.neusoft.report.subjectplan.entity.ThemeInfoLittleEntity> themeInfo;
    /**
     * Set separately from clueOrigin, so nothing keeps the name and the id in step.
     */
    private String clueOriginId;  //线索origin ID
    private String  informerMobile; //线索提供者联系电话（手机）
    private String informerTel; //线索提供者联系电话（座机）
    private String informerContactOther; //线索提供者其他联系方式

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

    public String getClueId() {
        return clueId;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    public String getClueContent() {
        return clueContent;
    }

    public void setClueContent(String clueContent) {
        this.clueContent = clueContent;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public String getInformerId() {
        return informerId;
    }

    public void setInformerId(String informerId) {
        this.informerId = informerId;
    }

    public String getInformerName() {
        return informerName;
    }

    public void setInformerName(String informerName) {
        this.informerName = informerName;
    }

    public String getClueOrigin() {
        return clueOrigin;
    }

    public void setClueOrigin(String clueOrigin) {
        this.clueOrigin = clueOrigin;
    }

    public String getClueThumbnail() {
        return clueThumbnail;
    }

    public void setClueThumbnail(String clueThumbnail) {
        this.clueThumbnail = clueThumbnail;
    }

    public List<com.neusoft.report.subjectplan.entity.ThemeInfoLittleEntity> getThemeInfo() {
        return themeInfo;
    }

    public void setThemeInfo(List<com.neusoft.report.subjectplan.entity.ThemeInfoLittleEntity> themeInfo) {
        this.themeInfo = themeInfo;
    }

    public String getClueOriginId() {
        return clueOriginId;
    }

    public void setClueOriginId(String clueOriginId) {
        this.clueOriginId = clueOriginId;
    }

    public String getInformerMobile() {
        return informerMobile;
    }

    public void setInformerMobile(String informerMobile) {
        this.informerMobile = informerMobile;
    }

    public String getInformerTel() {
        return informerTel;
    }

    public void setInformerTel(String informerTel) {
        this.informerTel = informerTel;
    }

    public String getInformerContactOther() {
        return informerContactOther;
    }

    public void setInformerContactOther(String informerContactOther) {
        this.informerContactOther = informerContactOther;
    }
}
