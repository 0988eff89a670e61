/*
 * Gathers what is shown or edited for one theme: its main record, tag and location records,
 * directing and reporting person lists, background and report attachment lists, and the current
 * user's identity and role flags. The entity and typed list fields start as fresh empty instances,
 * so a newly built object returns non-null values for them until a setter replaces one, possibly
 * with null. The string fields, personCreateList and personCount start as null or 0. The upload
 * and delete fields are plain strings carried alongside the attachment lists, and nothing here
 * parses them or links them to those lists.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.report.subjectplan.entity.BackgroundFileEntity;
import com.neusoft.report.subjectplan.entity.PersonInfoListItemEntity;
import com.neusoft.report.subjectplan.entity.ThemeLocationinfoEntity;
import com.neusoft.report.subjectplan.entity.ThemeMainInfoEntity;
import com.neusoft.report.subjectplan.entity.ThemeTaginfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * description 响应类
 */
public class ThemeUpdateInfoDto extends PeopleBaseRes {

    private static final long serialVersionUID = 781985619790540973L;

    /**
     * Created up front so callers can read and fill the main record without a null check;
     * setThemeMainInfoBean replaces the instance outright rather than copying into it.
     */
    private ThemeMainInfoEntity themeMainInfoBean = new ThemeMainInfoEntity();

    /**
     * The direct and report person lists are distinct ArrayList instances, so adding to one does
     * not affect the other.
     */
    private List<PersonInfoListItemEntity> personDirectList = new ArrayList<>();

    private List<PersonInfoListItemEntity> personReportList = new ArrayList<>();

    private ThemeTaginfoEntity themeTagInfoBean = new ThemeTaginfoEntity();

    private ThemeLocationinfoEntity themeLocationInfoBean = new ThemeLocationinfoEntity();

    /**
     * Background attachments are kept apart from baoDaoFileList below, although both lists hold
     * BackgroundFileEntity.
     */
    private List<BackgroundFileEntity> backGroundFileList = new ArrayList<>();

    /**
     * These role flags are strings, not booleans, and nothing in this class fixes which values
     * mean yes.
     */
    private String isThemeConductor;// 是否为选题牵头人

    private String isThemeCreator;// 是否为选题创建人

    private String userId;// 用户id

    private String userName;// 用户name

    private String deptsId;// 部门id

    private String roleId;// 角色id

    /**
     * Raw List with no element type, so it accepts any objects and callers must cast what they
     * read; unlike the typed lists it starts null.
     */
    private List personCreateList;// 创建列表的人员

    private String originFlag; // 来源

    /**
     * A plain number set by the caller; nothing here recomputes it from the person lists, so it
     * can differ from their sizes.
     */
    private int personCount;

    /**
     * The upload and delete fields are single strings rather than lists, so any multi-file format
     * is decided by the code that fills and reads them.
     */
    private String baoDaoUploadFiles;//报道上传
    private String backGroundUploadFiles;//背景上传
    private String delBaoDaoFilesId; // 报道删除附件id
    private String delbackGroundFilesId; // 背景删除附件id
    // 报道信息 附件
    private List<BackgroundFileEntity> baoDaoFileList = new ArrayList<>();

    /**
     * Returns the live instance, so changes made through it show up in this object.
     */
    public ThemeMainInfoEntity getThemeMainInfoBean() {
        return themeMainInfoBean;
    }

    public void setThemeMainInfoBean(ThemeMainInfoEntity themeMainInfoBean) {
        this.themeMainInfoBean = themeMainInfoBean;
    }

    public List<PersonInfoListItemEntity> getPersonDirectList() {
        return personDirectList;
    }

    public void setPersonDirectList(
            List<PersonInfoListItemEntity> personDirectList) {
        this.personDirectList = personDirectList;
    }

    public List<PersonInfoListItemEntity> getPersonReportList() {
        return personReportList;
    }

    public void setPersonReportList(
            List<PersonInfoListItemEntity> personReportList) {
        this.personReportList = personReportList;
    }

    public ThemeTaginfoEntity getThemeTagInfoBean() {
        return themeTagInfoBean;
    }

    public void setThemeTagInfoBean(ThemeTaginfoEntity themeTagInfoBean) {
        this.themeTagInfoBean = themeTagInfoBean;
    }

    public ThemeLocationinfoEntity getThemeLocationInfoBean() {
        return themeLocationInfoBean;
    }

    public void setThemeLocationInfoBean(
            ThemeLocationinfoEntity themeLocationInfoBean) {
        this.themeLocationInfoBean = themeLocationInfoBean;
    }

    public List<BackgroundFileEntity> getBackGroundFileList() {
        return backGroundFileList;
    }

    /**
     * Replaces the list reference; passing null undoes the empty-list default, and later reads
     * then return null.
     */
    public void setBackGroundFileList(List<BackgroundFileEntity> backGroundFileList) {
        this.backGroundFileList = backGroundFileList;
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

    public String getDeptsId() {
        return deptsId;
    }

    public void setDeptsId(String deptsId) {
        this.deptsId = deptsId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getOriginFlag() {
        return originFlag;
    }

    public void setOriginFlag(String originFlag) {
        this.originFlag = originFlag;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public List getPersonCreateList() {
        return personCreateList;
    }

    public void setPersonCreateList(List personCreateList) {
        this.personCreateList = personCreateList;
    }

    public List<BackgroundFileEntity> getBaoDaoFileList() {
        return baoDaoFileList;
    }

    public void setBaoDaoFileList(List<BackgroundFileEntity> baoDaoFileList) {
        this.baoDaoFileList = baoDaoFileList;
    }

    public String getBaoDaoUploadFiles() {
        return baoDaoUploadFiles;
    }

    public void setBaoDaoUploadFiles(String baoDaoUploadFiles) {
        this.baoDaoUploadFiles = baoDaoUploadFiles;
    }

    public String getBackGroundUploadFiles() {
        return backGroundUploadFiles;
    }

    public void setBackGroundUploadFiles(String backGroundUploadFiles) {
        this.backGroundUploadFiles = backGroundUploadFiles;
    }

    public String getDelBaoDaoFilesId() {
        return delBaoDaoFilesId;
    }

    public void setDelBaoDaoFilesId(String delBaoDaoFilesId) {
        this.delBaoDaoFilesId = delBaoDaoFilesId;
    }

    public String getDelbackGroundFilesId() {
        return delbackGroundFilesId;
    }

    public void setDelbackGroundFilesId(String delbackGroundFilesId) {
        this.delbackGroundFilesId = delbackGroundFilesId;
    }

    /**
     * Static accessor that returns the class's serialization version constant and reads no
     * instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
