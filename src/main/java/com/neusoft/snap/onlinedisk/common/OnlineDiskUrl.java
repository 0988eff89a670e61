/*
 * Endpoint constants for online disk actions, each formed by appending an action name to the
 * personal or the group base address from UrlConstant, with the save address taken whole from
 * getPanSaveBatchUrl. All are static final, so each is computed once, when this class is first
 * initialized, and keeps that value for the life of the process even if the base addresses
 * returned by UrlConstant change later.
 */
package com.neusoft.snap.onlinedisk.common;

import com.neusoft.nmaf.im.constant.UrlConstant;

/**
 * 网盘接口地址（个人网盘 getPanUrl，群组网盘 getPanGroupUrl）
 */
public class OnlineDiskUrl {

	public static final String PERSONAL_FILE_LIST_URL = UrlConstant.getPanUrl() + "filelist";
	public static final String GROUP_FILE_LIST_URL = UrlConstant.getPanGroupUrl() + "filelist";

	public static final String PERSONAL_SEARCH_FILE_URL = UrlConstant.getPanUrl() + "search";
	public static final String GROUP_SEARCH_FILE_URL = UrlConstant.getPanGroupUrl() + "search";

	/**
	 * Directories and files go to separate batch delete endpoints on each disk type, so deleting
	 * both kinds uses two addresses.
	 */
	public static final String PERSONAL_BATCH_DELETE_DIR_URL = UrlConstant.getPanUrl() + "mdeletedir";
	public static final String PERSONAL_BATCH_DELETE_FILE_URL = UrlConstant.getPanUrl() + "mdelete";
	public static final String GROUP_BATCH_DELETE_DIR_URL = UrlConstant.getPanGroupUrl() + "mdeletedir";
	public static final String GROUP_BATCH_DELETE_FILE_URL = UrlConstant.getPanGroupUrl() + "mdelete";

	/**
	 * Moves are split the same way as deletes: one endpoint for directories and one for files, per
	 * disk type.
	 */
	public static final String PERSONAL_BATCH_MOVE_DIR_URL = UrlConstant.getPanUrl() + "mmovedir";
	public static final String PERSONAL_BATCH_MOVE_FILE_URL = UrlConstant.getPanUrl() + "mmove";
	public static final String GROUP_BATCH_MOVE_DIR_URL = UrlConstant.getPanGroupUrl() + "mmovedir";
	public static final String GROUP_BATCH_MOVE_FILE_URL = UrlConstant.getPanGroupUrl() + "mmove";

	public static final String RENAME_PERSONAL_FILE_URL = UrlConstant.getPanUrl() + "rename";
	public static final String RENAME_PERSONAL_DIR_URL = UrlConstant.getPanUrl() + "renamedir";
	public static final String RENAME_GROUP_FILE_URL = UrlConstant.getPanGroupUrl() + "rename";
	public static final String RENAME_GROUP_DIR_URL = UrlConstant.getPanGroupUrl() + "renamedir";

	public static final String PERSONAL_DOWNLOAD_URL = UrlConstant.getPanUrl() + "download";
	public static final String GROUP_DOWNLOAD_URL = UrlConstant.getPanGroupUrl() + "download";

	/**
	 * Only the group disk has a file info endpoint here.
	 */
	public static final String GROUP_FILE_INFO_URL = UrlConstant.getPanGroupUrl() + "fileInfo";

	/**
	 * Not split by disk type, unlike every other entry here.
	 */
	public static final String SAVE_FILE_URL = UrlConstant.getPanSaveBatchUrl();
}
