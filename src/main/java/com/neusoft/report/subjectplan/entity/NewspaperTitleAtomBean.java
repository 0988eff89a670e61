/*
 * Read-only record of one topic item as listed: creator and committer names, department names, a
 * begin and end date, status with its name and colour string, title, type, scene, an edit value
 * and a list of ActionSheetEntity operations. No field has a setter, so every value is whatever
 * the object held when it was built.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;
import java.util.List;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;

public class NewspaperTitleAtomBean implements Serializable {
    /**
     * beginDate and endDate are Strings, unlike the long dates of ThemeMainInfoEntity, so they
     * need parsing before ComUtil.getCustomDateStr can format them.
     */
    private String beginDate;
    private String commitDeptName;
    private String commitName;
    private String commitTrueName;
    private String crtName;
    private String crtTrueName;
    private String deptId;
    private String deptName;
    private String description;
    private String endDate;
    private String hdlDeptName;
    /**
     * id is an int while oid and themeId are Strings, so three separate identifiers travel with
     * the item; callers must pick the one the receiving code expects.
     */
    private int id;
    private String oid;
    /**
     * getOperations returns this list itself, so changes made by a caller show up in the bean.
     */
    private List<ActionSheetEntity> operations;
    private int scene;
    private int status;
    private String statusName;
    /**
     * statusRGB is kept as a String, so any colour parsing happens in the caller.
     */
    private String statusRGB;
    private String themeId;
    private String title;
    private String type;
    private int edit;

    public String getBeginDate() {
        return beginDate;
    }

    public String getCommitDeptName() {
        return commitDeptName;
    }

    public String getCommitName() {
        return commitName;
    }

    public String getCommitTrueName() {
        return commitTrueName;
    }

    public String getCrtName() {
        return crtName;
    }

    public String getCrtTrueName() {
        return crtTrueName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getHdlDeptName() {
        return hdlDeptName;
    }

    public int getId() {
        return id;
    }

    public String getOid() {
        return oid;
    }

    public List<ActionSheetEntity> getOperations() {
        return operations;
    }

    public int getScene() {
        return scene;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatusRGB() {
        return statusRGB;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the int edit value rather than a boolean despite the is-prefix, so callers compare
     * it with a number.
     */
    public int isEdit() {
        return edit;
    }
}
