/*
 * Holds string keys and status codes used by the online-disk screens, plus static state they
 * share: a list of open activities and one file-selection listener. Screens add themselves to the
 * list and remove themselves from it. When files are chosen, invokeListener passes them to the
 * current listener along with that same live list, so the listener can close those screens, for
 * example through finishAllActivity. The send methods each broadcast one success event through
 * UIEventManager, so that other screens can react to the change.
 */
package com.neusoft.nmaf.utils;

import android.app.Activity;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.activities.onlinedisk.PanSelectFilesListener;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

public class PanUtils {
	/**
	 * These string keys carry values between screens; the values must stay the same wherever the
	 * same key is written and read.
	 */
	public static String FILE_NAME = "fileName";
	public static String FILE_PATH = "filePath";
	public static String GROUP_ID = "groupId";
	public static String CREATOR_ID = "creatorId";
	public static String MULTI_MODE = "multiMode";
	public static String MULTI_FILE_LIST = "multiFileList";
	public static String PARRENT_FILE_NAME = "parentFileName";
	public static String TARGETUSER_ID = "targetUserId";
	public static String MESSAGE_TYPE = "msgType";
	public static String GROUP_PAN = "groupPan";
	public static String PERSONAL_PAN = "personalPan";
	public static String IS_ROOT = "isRoot";
	public static String PAN_TYPE = "panType";
	public static String PERSONAL_ID = "personalId";
	public static String CURRENT_PATH_ID = "currentPathId";
	public static String CURRENT_PATH_NAME = "currentPathName";
	public static String MOVE_FILE_LIST = "moveFileList";
	public static String MOVE_UID_LIST = "moveUIdList";
	public static String SELECTED_FILE_PATH_IDS = "selectedFilePathList";
	public static String PAN_SEND_MODE = "panSendMode";
	/**
	 * Has no initializer, so it stays null until some code assigns it.
	 */
	public static String RENAME_MODE;
	/** 上传文件最大值50M */
	public static long UPLOAD_FILE_MAX_SIZE = 50 * 1024 * 1024;
	/**
	 * Upload states as plain ints from 0 to 4; a handler comparing against these depends on the
	 * values staying distinct.
	 */
	public final static int UPLOAD_SUCCESS = 0;
	public final static int UPLOAD_FAILED = 1;
	public final static int UPLOAD_PROGRESS = 2;
	public final static int UPLOAD_FINISH = 3;
	public final static int UPLOAD_PAUSE = 4;
	/**
	 * Sort-order strings for time-based ordering: ascending and descending.
	 */
	public static String SORT_TIME_ASC = "asc";
	public static String SORT_TIME_DESC = "desc";

	public static final String FILE_VO = "fileVO";
	public static final String CURRENT_FILE_NAME = "currentFileName";
	public static final String DIR_NAME = "dirName";
	public static final String DIR_ID = "dirId";
	public static final String CAN_CREATE_FILE_DIR = "can_create_file_dir";// 能否创建文件夹
	public static final String CAN_UPLOAD_FILE = "can_upload_file";// 能否上传文件
	public static final String PARENT_PATH_ID = "parentId";// 所在文件夹id
	public static final String OWNER_NAME = "ownerName";// 拥有者

	public static final String RENAME_FILE = "rename_file";
	public static final String RENAME_DIR = "rename_dir";

	public static final String MODE_CREATE = "create";// 创建模式
	public static final String MODE_RENAME = "rename";// 重命名模式
	public static final String OWNER = "owner";

	public static final String SHARE_MODE = "share_mode";// 分享模式
	public static final String SHARE_ID = "shareId";// 分享id

	/**
	 * 错误码定义
	 *
	 */
	public static class PanErrorCode {
		/**
		 * 用户access_token无效
		 */
		public static int ACCESS_TOKEN_INVALID = -4002;
		/**
		 * 用户不隶属于当前工作组
		 */
		public static int USER_NOT_IN_GROUP = -4003;
		/**
		 * 该路径或文件不存在
		 */
		public static int PATH_NOT_EXIST = -4004;
		/**
		 * 父路径不存在
		 */
		public static int PARENT_PATH_NOT_EXIST = -4005;
		/**
		 * 父路径不属于当前工作组
		 */
		public static int PARENT_PATH_NOT_IN_GROUP = -4006;
		/**
		 * 不能移动到自身目录
		 */
		public static int CAN_NOT_MOVE_TO_SELF = -4007;
		/**
		 * 用户没有权限
		 */
		public static int NO_RIGHT = -4009;
		/**
		 * 只支持一个文件进行批量删除和移动
		 */
		public static int ONE_FILE_PERTIME = -4010;
		/**
		 * 其他错误
		 */
		public static int OTHER_ERROR = -4011;
		/**
		 * 文件服务器错误
		 */
		public static int FILESERVER_ERROR = -4012;
		/**
		 * 获取页数错误
		 */
		public static int OBTAIN_PAGE_NUM_ERROR = -4013;
		/**
		 * 该路径文件已存在
		 */
		public static int PATH_ALREADY_EXIST = -4014;
		/**
		 * 该文件不存在
		 */
		public static int FILE_NOT_EXIST = -4015;
		/**
		 * 该文件已存在
		 */
		public static int FILE_ALREADY_EXIST = -4016;
		/**
		 * 文件超出大小限制
		 */
		public static int FILE_BEYOND_LIMIT = -4017;
		/**
		 * 同名错误
		 */
		public static int SAME_NAME_ERROR = -4008;
		/**
		 * 文件名错误
		 */
		public static int FILENAME_ERROR = -4001;
		/**
		 * 文件无权限
		 */
		public static int FILE_NO_PERMISSION = -4020;
	}

	/**
	 * Has no initializer, so it stays null until some code assigns it.
	 */
	public static String FILE_MODE;
	/**
	 * 存储正在执行程序的Activity引用
	 */
	private final static List<Activity> activityStacks = new ArrayList<Activity>();

	/**
	 * Returns the shared list itself, not a copy, so callers that modify it change the state every
	 * other caller sees.
	 */
	public static List<Activity> getActivityStacks() {
		return activityStacks;
	}

	/**
	 * 添加至栈（LIFO）,避免重复添加
	 */
	public static void addToActivityStacks(Activity activity) {
		// Membership is checked with the list's contains, so the same activity is never stored
		// twice; the newest entry always sits at the end.
		if (!PanUtils.activityStacks.contains(activity)) {
			PanUtils.activityStacks.add(activity);
		}
	}

	/**
	 * Removes the first matching entry, if any; an activity that is not in the list leaves it
	 * unchanged.
	 */
	public static void removeFromActivityStacks(Activity activity) {
		PanUtils.activityStacks.remove(activity);
	}

	/**
	 * 清除正在执行的程序
	 */
	public static void clearActivityStacks() {
		// Only empties the list; the activities are not finished, unlike in finishAllActivity.
		PanUtils.activityStacks.clear();
	}

	/**
	 * 发送创建文件夹成功广播
	 */
	public static void sendCreateFolderSuccessMsg() {
		// Each broadcast creates a new event carrying only its type, with no payload.
		UIEvent event = new UIEvent();
		event.setType(UIEventType.CreateFolderSuccess);
		UIEventManager.getInstance().broadcast(event);
	}

	/**
	 * 发送批量移动文件成功广播
	 */
	public static void sendPanMoveSuccessMsg() {
		UIEvent event = new UIEvent();
		event.setType(UIEventType.PanMoveSuccess);
		UIEventManager.getInstance().broadcast(event);
	}

	/**
	 * 发送批量删除文件成功广播
	 */
	public static void sendMultiDeleteFileSuccessMsg() {
		UIEvent event = new UIEvent();
		event.setType(UIEventType.MultiDeleteFileSuccess);
		UIEventManager.getInstance().broadcast(event);
	}

	/**
	 * 发送重命名成功广播
	 */
	public static void sendRenameFileSuccessMsg() {
		UIEvent event = new UIEvent();
		event.setType(UIEventType.RenameFileSuccess);
		UIEventManager.getInstance().broadcast(event);
	}

	/**
	 * 发送删除文件成功广播
	 */
	public static void sendDeleteFileSuccessMsg() {
		UIEvent event = new UIEvent();
		event.setType(UIEventType.DeleteFileSuccess);
		UIEventManager.getInstance().broadcast(event);
	}

	/**
	 * 关闭列表中的所有activity并清空列表
	 */
	public static void finishAllActivity(List<Activity> activityStacks) {
		// A null list is ignored.
		if (activityStacks != null) {
			// Walks from the last index down, so the most recently added activity is finished
			// first. With three entries, indices 2, 1 and 0 are finished in that order.
			for (int i = activityStacks.size() - 1; i >= 0; i--) {
				Activity temp = activityStacks.get(i);
				temp.finish();
			}
			// The list is cleared after the loop rather than inside it, so indices stay valid
			// while iterating; passing getActivityStacks() empties the shared list too.
			activityStacks.clear();
		}
	}

	/**
	 * 请用此方法获取PanSelectFilesListener引用对象 而无须直接获取
	 *
	 * @return -currentSelectListener
	 */
	public static PanSelectFilesListener getCurrentSelectListener() {
		// Returns null until setCurrentSelectListener has been called with a listener.
		return currentSelectListener;
	}

	/**
	 * 设置文件选择监听器
	 *
	 * @param currentSelectListener
	 *            -currentSelectListener
	 */
	public static void setCurrentSelectListener(PanSelectFilesListener currentSelectListener) {
		// Replaces any earlier listener; passing null turns invokeListener into a no-op.
		PanUtils.currentSelectListener = currentSelectListener;
	}

	public static void invokeListener(List<FileVO> files) {
		// When no listener is set, the selected files are silently dropped.
		if (currentSelectListener != null) {
			// The listener receives the live activity list, not a snapshot.
			currentSelectListener.onSaveDatas(files, getActivityStacks());
		}
	}

	public static void invokeListener(FileVO file) {
		// Wraps the single file in a one-element list so both overloads reach the listener the
		// same way.
		List<FileVO> files = new ArrayList<FileVO>(1);
		files.add(file);
		invokeListener(files);
	}

	/**
	 * access file listener object
	 */
	private static PanSelectFilesListener currentSelectListener;

	/**
	 * 是否可以直接预览
	 *
	 * @param ext
	 *            -ext
	 * @return -boolean
	 */
	public static boolean isCanPreview(String ext) {
		// Matches eight bare extensions without a dot, ignoring case: pdf, doc, docx, xls, xlsx,
		// ppt, pptx and txt. For example, "PDF" matches, while "png" returns false.
		return NMafStringUtils.equalsInnoreCase(ext, "pdf")
				|| NMafStringUtils.equalsInnoreCase(ext, "doc")
				|| NMafStringUtils.equalsInnoreCase(ext, "docx")
				|| NMafStringUtils.equalsInnoreCase(ext, "xlsx")
				|| NMafStringUtils.equalsInnoreCase(ext, "ppt")
				|| NMafStringUtils.equalsInnoreCase(ext, "pptx")
				|| NMafStringUtils.equalsInnoreCase(ext, "xls")
				|| NMafStringUtils.equalsInnoreCase(ext, "txt");
	}
}
