/*
 * Holds shared string keys and values for the online disk: JSON error keys, key names, mode
 * strings, entry kind markers and file-service error codes. A static block maps codes -4001 to
 * -4017 onto messages read from a string array resource. Two comparators order FileVO entries by
 * upload time. The strings are compared literally by other code, so changing a value changes the
 * matching everywhere it is used.
 */
package com.neusoft.snap.onlinedisk.common;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.vo.FileVO;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * onlineDisk中的一些常量值
 *
 */
public class OnlineDiskConstant {

	//错误代码、错误信息的key
	public static final String ERROR_CODE = "errcode";
	public static final String ERROR_MSG = "errmsg";
	/**
	 * Server success value for errcode, kept as a string so it is compared as text.
	 */
	public static final String SUCCESS_CODE = "0";


	public static final String CURRENT_PATH_ID = "mCurrentPathId";
	public static final String CURRENT_PATH_NAME = "mCurrentPathName";

	public static final String ONLINE_DISK_TYPE = "onlineDiskType";
	public static final String ONLINE_DISK_GROUP = "onlineDiskGroup";
	public static final String ONLINE_DISK_PERSONAL = "onlineDiskPersonal";
	public static final String CHAT_TYPE = "chatType";

	public static final String FILE_LIST = "fileList";
	public static final String ROOT_ID = "0";
	public static final String CREATOR_ID = "creatorId";
	public static final String GROUP_ID = "groupId";
	public static final String TARGET_USER_ID = "targetUserId";
	public static final String CURRENT_USER_ID = "currentUserId";
	public static final String SHARE_ID= "shareId";
	public static final String FILE_ID= "fileId";
	public static final String FILE_SIZE= "fileSize";
	public static final String FILE_NAME= "fileName";
	public static final String FILE_UID= "fileUid";
	public static final String FILE_DETAIL_MODE= "fileDetailMode";
	public static final String SELECT_MODE= "selectMode";
	public static final String SHARE_MODE= "shareMode";

	/**
	 * Kind markers. parseFileListJson uses them both as JSON array keys and as the FileVO
	 * fileType, and FileAdapter compares against them; FILE and FILE_TYPE hold the same value.
	 */
	public static final String DIR_TYPE= "dir";
	public static final String FILE= "file";
	public static final String FILE_TYPE= "file";

	//HashMap，存放错误码与对应错误信息的键值对
	public static final Map<Integer, String> ErrorMap = new HashMap<Integer, String>();

	/**文件服务的错误数组**/
	public static final String[] FILE_ERROR_ARRAY = ResourcesUtil.getStringArray(R.array.online_disk_constant_error_array);

	/**错误码**/
	public static int PARENT_PATH_NOT_IN_GROUP = -4006; //父路径没有文件操作权限
	public static int CAN_NOT_MOVE_TO_SELF = -4007; //不能移动到自身路径下
	public static int SAME_NAME_ERROR = -4008; //同名操作
	public static int NO_RIGHT = -4009; //没有权限操作
	public static int ONE_FILE_PERTIME = -4010; //fileServer一次上传一个文件
	public static int OTHER_ERROR = -4011; //其他错误
	public static int FILESERVER_ERROR = -4012; //fileserver错误
	public static int OBTAIN_PAGE_NUM_ERROR = -4013; //获取传入的分页数异常
	public static int PATH_ALREADY_EXIST = -4014; //目录已存在
	public static int FILE_NOT_EXIST = -4015; //文件不存在
	public static int FILE_ALREADY_EXIST = -4016; //文件已存在
	public static int FILE_BEYOND_LIMIT = -4017; //文件大小超过允许大小

	static {
		// Runs after FILE_ERROR_ARRAY is loaded, because static initializers run in text order.
		// Code -4000-n maps to index n-1, so -4008 maps to index 7. The array resource needs at
		// least 17 entries, or class initialization fails with an index error. Keys here are
		// literals, so reassigning the non-final code fields does not change this map.
		ErrorMap.put(-4001, FILE_ERROR_ARRAY[0]);
		ErrorMap.put(-4002, FILE_ERROR_ARRAY[1]);
		ErrorMap.put(-4003, FILE_ERROR_ARRAY[2]);
		ErrorMap.put(-4004, FILE_ERROR_ARRAY[3]);
		ErrorMap.put(-4005, FILE_ERROR_ARRAY[4]);

		ErrorMap.put(-4006, FILE_ERROR_ARRAY[5]); //父路径没有文件操作权限
		ErrorMap.put(-4007, FILE_ERROR_ARRAY[6]); //不能移动到自身路径下
		ErrorMap.put(-4008, FILE_ERROR_ARRAY[7]); //同名操作
		ErrorMap.put(-4009, FILE_ERROR_ARRAY[8]); //没有权限操作
		ErrorMap.put(-4010, FILE_ERROR_ARRAY[9]); //fileServer一次上传一个文件
		ErrorMap.put(-4011, FILE_ERROR_ARRAY[10]); //其他错误
		ErrorMap.put(-4012, FILE_ERROR_ARRAY[11]); //fileServer错误
		ErrorMap.put(-4013, FILE_ERROR_ARRAY[12]); //获取传入的分页数异常
		ErrorMap.put(-4014, FILE_ERROR_ARRAY[13]); //目录已存在
		ErrorMap.put(-4015, FILE_ERROR_ARRAY[14]); //文件不存在
		ErrorMap.put(-4016, FILE_ERROR_ARRAY[15]); //文件已存在
		ErrorMap.put(-4017, FILE_ERROR_ARRAY[16]); //文件大小超过允许大小
	}

	/*********************** 文件夹排序方式 *******************************/
	public static String SORT_TIME_DESC = "desc";
	public static String SORT_TIME_ASC = "asc";
	
	// ///按时间降序排列
	public static final class CompareByDesc implements Comparator<FileVO> {

		@Override
		public int compare(FileVO o1, FileVO o2) {
			// The operands are reversed to get descending order; times are compared with
			// String.compareTo, character by character.
			if (o2.getUploadTime() != null && o1.getUploadTime() != null) {
				return o2.getUploadTime().compareTo(o1.getUploadTime());
			} else if (o1.getUploadTime() == null && o2.getUploadTime() == null) {
				// Two entries without a time tie, so a stable sort such as Collections.sort keeps
				// their relative order.
				return 0;
			} else {
				// Entries without a time (folders) come before files.
				return o1.getUploadTime() == null ? -1 : 1;
			}
		}
	}

	// ///按时间升序排序
	public static final class CompareByAsc implements Comparator<FileVO> {

		/**
		 * When a time is missing, each side scores 1 if null; o2's score minus o1's gives -1 when
		 * only o1 is null, 1 when only o2 is null, and 0 when both are null.
		 */
		@Override
		public int compare(FileVO o1, FileVO o2) {
			if (o2.getUploadTime() != null && o1.getUploadTime() != null) {
				// Negative when o1's time sorts before o2's, 0 for equal times, positive
				// otherwise.
				return o1.getUploadTime().compareTo(o2.getUploadTime());
			} else {
				// Entries without a time (folders) come before files.
				return (o2.getUploadTime() == null ? 1 : 0) - (o1.getUploadTime() == null ? 1 : 0);
			}
		}
	}
}
