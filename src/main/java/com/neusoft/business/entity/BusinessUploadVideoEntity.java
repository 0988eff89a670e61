/*
 * Record of one local video upload, stored as a row of the uploadvideo SQLite table through the
 * afinal @Table annotation. It keeps the video and first-frame paths, title, fragment counters,
 * status code, MD5 string, server file ID and name, duration, upload date and library ID.
 * Accessors store values as given, so keeping the counters and status consistent is up to callers.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The table name is fixed here, so renaming it would leave rows already saved under uploadvideo
 * unreachable.
 */
@Table(name = "uploadvideo")
public class BusinessUploadVideoEntity implements Serializable {

	// 在数据库中的主键（非空，唯一，自增）
	// 如果不通过加载注解设置主键，底层会自动创建一个 int型的id主键
	private int id;
	/**
	 * Fixed serialVersionUID so serialized copies still load after compatible edits.
	 */
	private static final long serialVersionUID = 1L;
	private String videoPath;// 视频文件路径
	private String firstFramePath;// 视频第一帧图片路径
	private String title;// 视频的title
	private int uploadedFragmentNum;// 已经上传的分片数量
	/**
	 * Both counters are plain ints starting at 0; no code here relates one to the other or caps
	 * them.
	 */
	private int uploadedAllNum;// 已经上传的所有的数量
	// status 上传的状态：0 该类型在库中不应该存在.
	// 1.上传失败的数据，2.上传成功但是没写进服务器稿件库中的. 3.裁剪之后从本地直接通过稿件库的已经上传到服务器的
	// 4.上传成功并且写进服务器稿件库中的 4 表示用户发布的已经上传的视频的稿件
	private int uploadStatus;
	private String md5;

	private String fileID;
	private String fileName;
	// 以秒为单位
	private long duration;
	private String uploadDate;
	private String libraryID;

	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getFirstFramePath() {
		return firstFramePath;
	}

	public void setFirstFramePath(String firstFramePath) {
		this.firstFramePath = firstFramePath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUploadedFragmentNum() {
		return uploadedFragmentNum;
	}

	public void setUploadedFragmentNum(int uploadedFragmentNum) {
		this.uploadedFragmentNum = uploadedFragmentNum;
	}

	public int getUploadedAllNum() {
		return uploadedAllNum;
	}

	public void setUploadedAllNum(int uploadedAllNum) {
		this.uploadedAllNum = uploadedAllNum;
	}

	public int getUploadStatus() {
		return uploadStatus;
	}

	/**
	 * Any int is accepted; values outside the codes listed on the field are not rejected.
	 */
	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getUploadDate() {
		return uploadDate;
	}

	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}

	public String getLibraryID() {
		return libraryID;
	}

	public void setLibraryID(String libraryID) {
		this.libraryID = libraryID;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
