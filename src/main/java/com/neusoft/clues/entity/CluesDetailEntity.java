/*
 * Groups the parts of one clue's detail: its main record, attached files, usage history and tags.
 * Each part is a plain field with a getter and setter. Nothing is initialised, so any part that is
 * never set stays null and must be checked before use.
 */
package com.neusoft.clues.entity;

import java.util.List;

public class CluesDetailEntity {
	private CluesEntity clueMainInfo;// 线索信息内容
	private List<CluesFileEntity> clueFilesList;// 线索附件列表
	/**
	 * These entries are the rows shown by CluesUseListAdapter.
	 */
	private List<CluesDetail> useDetail;//使用的历史记录
	private List<TagEntity> clueTags;//线索标签

	public CluesEntity getClueMainInfo() {
		return clueMainInfo;
	}
	public void setClueMainInfo(CluesEntity clueMainInfo) {
		this.clueMainInfo = clueMainInfo;
	}
	public List<CluesFileEntity> getClueFilesList() {
		return clueFilesList;
	}
	public void setClueFilesList(List<CluesFileEntity> clueFilesList) {
		this.clueFilesList = clueFilesList;
	}
	public List<CluesDetail> getUseDetail() {
		return useDetail;
	}
	public void setUseDetail(List<CluesDetail> useDetail) {
		this.useDetail = useDetail;
	}
	public List<TagEntity> getClueTags() {
		return clueTags;
	}
	public void setClueTags(List<TagEntity> clueTags) {
		this.clueTags = clueTags;
	}

}
