/*
 * Plain serializable record for one clue. It holds the clue's text, source, status code and name,
 * informer, location, and creator and updater. Times are stored as long values. It also carries a
 * selection flag, three reserved strings and two uec fields. Being Serializable lets instances
 * pass through Java serialization as a whole.
 */
package com.neusoft.clues.entity;

import java.io.Serializable;

public class CluesEntity implements Serializable {
	private String clueId;//线索编号
    private String clueTitle;//线索主题
    private String clueContent;//线索内容
    private String clueOrigin;//线索来源编号
    private String clueOriginName;//线索来源名称
    /**
     * CluesListAdapter shows a date only when this is above 0. The default of 0 gives an empty
     * date.
     */
    private long occurTime;//线索发生时间
    private String informerName;//线索—责任担当副主编
    private String informerMobile;//副主编联系方式
    private String clueThumbnail;//线索缩略图
    /**
     * The status code and its display name are stored separately. The list row shows only the
     * name.
     */
    private String reptheFlagKbn;//线索状态编号
    private String reptheFlagName;//线索状态名称
    private String clueLocation;//地址
    private String creater;//记者编号
    private long createTime;//创建日期
    private String updater;//最后更新用户
    private long updateTime;//最后更新日期
    /**
     * Stored as an int rather than a boolean, and the list compares it with 1 to set the checkbox.
     */
    private int isSelect;//是否选中 0：未选择 1：已选择
    
    // 预留字段1
    private String clueExt1;
    // 预留字段2
    private String clueExt2;
    // 预留字段3
    private String clueExt3;
    
    private String uecTag;
    private String uecSitename;
    
	public String getClueId() {
		return clueId;
	}
	public void setClueId(String clueId) {
		this.clueId = clueId;
	}
	public String getClueTitle() {
		return clueTitle;
	}
	public void setClueTitle(String clueTitle) {
		this.clueTitle = clueTitle;
	}
	public String getClueContent() {
		return clueContent;
	}
	public void setClueContent(String clueContent) {
		this.clueContent = clueContent;
	}
	public String getClueOrigin() {
		return clueOrigin;
	}
	public void setClueOrigin(String clueOrigin) {
		this.clueOrigin = clueOrigin;
	}
	public String getClueOriginName() {
		return clueOriginName;
	}
	public void setClueOriginName(String clueOriginName) {
		this.clueOriginName = clueOriginName;
	}
	public long getOccurTime() {
		return occurTime;
	}
	public void setOccurTime(long occurTime) {
		this.occurTime = occurTime;
	}
	public String getInformerName() {
		return informerName;
	}
	public void setInformerName(String informerName) {
		this.informerName = informerName;
	}
	public String getInformerMobile() {
		return informerMobile;
	}
	public void setInformerMobile(String informerMobile) {
		this.informerMobile = informerMobile;
	}
	public String getClueThumbnail() {
		return clueThumbnail;
	}
	public void setClueThumbnail(String clueThumbnail) {
		this.clueThumbnail = clueThumbnail;
	}
	public String getReptheFlagKbn() {
		return reptheFlagKbn;
	}
	public void setReptheFlagKbn(String reptheFlagKbn) {
		this.reptheFlagKbn = reptheFlagKbn;
	}
	public String getReptheFlagName() {
		return reptheFlagName;
	}
	public void setReptheFlagName(String reptheFlagName) {
		this.reptheFlagName = reptheFlagName;
	}
	public String getClueLocation() {
		return clueLocation;
	}
	public void setClueLocation(String clueLocation) {
		this.clueLocation = clueLocation;
	}
	public String getCreater() {
		return creater;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getUpdater() {
		return updater;
	}
	public void setUpdater(String updater) {
		this.updater = updater;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public int getIsSelect() {
		return isSelect;
	}
	/**
	 * No range check is done. Values other than 0 and 1 are stored as given and displayed as
	 * unchecked.
	 */
	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}
	public String getClueExt1() {
		return clueExt1;
	}
	public void setClueExt1(String clueExt1) {
		this.clueExt1 = clueExt1;
	}
	public String getClueExt2() {
		return clueExt2;
	}
	public void setClueExt2(String clueExt2) {
		this.clueExt2 = clueExt2;
	}
	public String getClueExt3() {
		return clueExt3;
	}
	public void setClueExt3(String clueExt3) {
		this.clueExt3 = clueExt3;
	}
	public String getUecTag() {
		return uecTag;
	}
	public void setUecTag(String uecTag) {
		this.uecTag = uecTag;
	}
	public String getUecSitename() {
		return uecSitename;
	}
	public void setUecSitename(String uecSitename) {
		this.uecSitename = uecSitename;
	}
	
}
