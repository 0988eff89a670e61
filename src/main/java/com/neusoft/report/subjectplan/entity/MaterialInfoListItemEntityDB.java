/*
 * Maps to the SQLite table theme_detail_zt_list through afinal's @Table. It repeats the file
 * fields of MaterialInfoListItemEntity and adds id and themeId, so one row stores one file under
 * one theme. Every field has a getter and a setter.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "theme_detail_zt_list")
public class MaterialInfoListItemEntityDB implements Serializable {
    /**
     * Row key; as an int with no initializer it is 0 in a new object.
     */
    private int id;
    /**
     * themeId is the grouping column: all files saved with the same value form one theme's list,
     * so saving a file without setting it leaves the row under a null theme.
     */
    private String themeId;
    private String fileId;
    private String fileName;
    private String fileNameOrg;
    private String fileThumbnail;
    private String fileUrl;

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

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileNameOrg() {
        return fileNameOrg;
    }

    public void setFileNameOrg(String fileNameOrg) {
        this.fileNameOrg = fileNameOrg;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }

    public void setFileThumbnail(String fileThumbnail) {
        this.fileThumbnail = fileThumbnail;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
