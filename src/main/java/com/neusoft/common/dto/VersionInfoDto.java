/*
 * Response object for a version check, holding the update note, the forced-update flag and the
 * package URL, all as plain strings.
 */
package com.neusoft.common.dto;

public class VersionInfoDto extends PeopleBaseRes {

    private static final long serialVersionUID = 1L;
    
    private String versionNote; // 更新说明
    /**
     * Held as a String rather than a boolean, so any check of it has to compare text.
     */
    private String isLastVersion; // 是否强制更新
    private String url; // 升级包url

    public String getVersionNote() {
        return versionNote;
    }

    public void setVersionNote(String versionNote) {
        this.versionNote = versionNote;
    }

    public String getIsLastVersion() {
        return isLastVersion;
    }

    public void setIsLastVersion(String isLastVersion) {
        this.isLastVersion = isLastVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
