/*
 * Shared helpers for the online disk screens. They keep a static activity list whose screens can
 * all be finished at once, and broadcast UIEvents that report a completed operation. They also
 * hold a static selection listener that receives picked files, test extensions for preview and
 * icons, build download paths under external storage, and parse a folder-listing JSON response
 * into FileVO entries. All state is static, so every screen in the process shares it until it is
 * cleared or replaced.
 */
package com.neusoft.snap.onlinedisk.common;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.onlinedisk.PanSelectFilesListener;
import com.neusoft.snap.onlinedisk.util.LogUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.vo.FileVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网盘界面使用到共性方法类
 */
public class OnlineDiskUtil {

	/**
	 * Process-wide list; entries are added without duplicates and must be removed when a screen
	 * ends, or finished activities stay referenced here.
	 */
	private static final List<Activity> activityStacks = new ArrayList<Activity>();

	public static List<Activity> getActivityStacks() {
        return activityStacks;
    }


	public static void addToActivityStacks(Activity activity) {
		if (!activityStacks.contains(activity)) {
			activityStacks.add(activity);
		}
	}

	public static void removeFromActivityStacks(Activity activity) {
		activityStacks.remove(activity);
	}

	public static void clearActivityStacks() {
		activityStacks.clear();
	}
	
	/**
	 * Works on whatever list is passed in, not only the static one. It finishes activities from
	 * last to first, so the most recently added screen goes first, then empties the list; a null
	 * list is a no-op.
	 */
	public static void finishAllActivity(List<Activity> activityStacks) {
		if (activityStacks == null) {
			return;
		}
		for (int i = activityStacks.size() - 1; i >= 0; i--) {
			activityStacks.get(i).finish();
		}
		activityStacks.clear();
	}

	/**
	 * Each send method broadcasts a bare UIEvent that carries only its type through
	 * UIEventManager.
	 */
	public static void sendCreateFolderSuccessMsg() {
		UIEvent uiEvent = new UIEvent();
		uiEvent.setType(UIEventType.CreateFolderSuccess);
		UIEventManager.getInstance().broadcast(uiEvent);
	}

	public static void sendMultiDeleteFileSuccessMsg() {
		UIEvent uiEvent = new UIEvent();
		uiEvent.setType(UIEventType.MultiDeleteFileSuccess);
		UIEventManager.getInstance().broadcast(uiEvent);
	}

	public static void sendPanMoveSuccessMsg() {
		UIEvent uiEvent = new UIEvent();
		uiEvent.setType(UIEventType.PanMoveSuccess);
		UIEventManager.getInstance().broadcast(uiEvent);
	}

	public static void sendRenameFileSuccessMsg() {
		UIEvent uiEvent = new UIEvent();
		uiEvent.setType(UIEventType.RenameFileSuccess);
		UIEventManager.getInstance().broadcast(uiEvent);
	}

	public static void sendDeleteFileSuccessMsg() {
		UIEvent uiEvent = new UIEvent();
		uiEvent.setType(UIEventType.DeleteFileSuccess);
		UIEventManager.getInstance().broadcast(uiEvent);
	}

	/**
	 * Listener for file-picking flows; it stays set until replaced, so it keeps receiving results
	 * until another flow sets its own.
	 */
	private static PanSelectFilesListener currentSelectListener;

	public static PanSelectFilesListener getCurrentSelectListener() {
		return currentSelectListener;
	}

	public static void setCurrentSelectListener(PanSelectFilesListener currentSelectListener) {
		OnlineDiskUtil.currentSelectListener = currentSelectListener;
	}

	/**
	 * Hands the selection to the listener along with PanUtils.getActivityStacks(); does nothing
	 * when no listener is set.
	 */
	public static void invokeListener(List<FileVO> selectFiles){
		if (currentSelectListener != null){
			currentSelectListener.onSaveDatas(selectFiles, PanUtils.getActivityStacks());
		}
	}

	/**
	 * Wraps one entry in a one-item list and delegates to the list version.
	 */
	public static void invokeListener(FileVO fileVO){
		List<FileVO> list = new ArrayList<FileVO>(1);
		list.add(fileVO);
		invokeListener(list);
	}

	/**
	 * True only when one of the eight listed extensions matches through
	 * NMafStringUtils.equalsInnoreCase; any other value, such as "rtf", gives false.
	 */
	public static boolean isCanPreview(String type){
		boolean sign = false;
		boolean pdf = NMafStringUtils.equalsInnoreCase(type, "pdf");
		boolean doc = NMafStringUtils.equalsInnoreCase(type, "doc");
		boolean docx = NMafStringUtils.equalsInnoreCase(type, "docx");
		boolean xlsx = NMafStringUtils.equalsInnoreCase(type, "xlsx");
        boolean ppt = NMafStringUtils.equalsInnoreCase(type, "ppt");
        boolean pptx = NMafStringUtils.equalsInnoreCase(type, "pptx");
		boolean xls = NMafStringUtils.equalsInnoreCase(type, "xls");
		boolean txt = NMafStringUtils.equalsInnoreCase(type, "txt");
		if (pdf || doc || docx || xlsx || ppt || pptx || xls || txt){
			sign = true;
		}
		return sign;
	}

	/**
	 * Maps an extension to a drawable: doc/docx to word, ppt/pptx to ppt, xls/xlsx to xlsx, then
	 * rar, zip, pdf and txt; anything else gets pan_file_icon. Example: "pptx" takes the second
	 * branch.
	 */
	public static int getFileIconId(String type){
		int docId = R.drawable.online_disk_file_detail_word;
		int pptId = R.drawable.online_disk_file_detail_ppt;
		int xlsId = R.drawable.online_disk_file_detail_xlsx;
		int rarId = R.drawable.online_disk_file_detail_rar;
		int zipId = R.drawable.online_disk_file_detail_zip;
		int pdfId = R.drawable.online_disk_file_detail_pdf;
		int txtId = R.drawable.online_disk_file_detail_txt;
		int fileId = R.drawable.pan_file_icon;
		int resId;
        boolean doc = NMafStringUtils.equalsInnoreCase(type, "doc");
        boolean docx = NMafStringUtils.equalsInnoreCase(type, "docx");
        boolean xls = NMafStringUtils.equalsInnoreCase(type, "xls");
        boolean xlsx = NMafStringUtils.equalsInnoreCase(type, "xlsx");
        boolean ppt = NMafStringUtils.equalsInnoreCase(type, "ppt");
        boolean pptx = NMafStringUtils.equalsInnoreCase(type, "pptx");
        boolean pdf = NMafStringUtils.equalsInnoreCase(type, "pdf");
        boolean rar = NMafStringUtils.equalsInnoreCase(type, "rar");
        boolean zip = NMafStringUtils.equalsInnoreCase(type, "zip");
        boolean txt = NMafStringUtils.equalsInnoreCase(type, "txt");
        if (doc || docx){
			resId = docId;
		} else if (ppt || pptx){
			resId = pptId;
		} else if (xls || xlsx){
			resId = xlsId;
		} else if (rar){
			resId = rarId;
		}else if (zip){
			resId = zipId;
		} else if (pdf){
			resId = pdfId;
		} else if (txt){
			resId = txtId;
		} else {
			resId = fileId;
		}
		return resId;
	}


	/**
	 * Uses the same path as getFileDownLoadPath; mkdirs creates the whole path as directories when
	 * it is absent, and its result is not checked.
	 */
	public static File getFileDownLoadDir(String fileName) {
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/snap_im/file/"+fileName);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Only builds the path; nothing is created on disk.
	 */
	public static String getFileDownLoadPath(String fileName) {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/snap_im/file/"+fileName;
		return path;
	}

	/**
	 * 删除已下载文件
	 */
	public static void deleteFile(String fileId) {
		// Same storage root, keyed by fileId; an absent path is skipped, and the result of delete
		// is not checked.
		File files = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/snap_im/file/" + fileId);
		if (files.exists())
			files.delete();
	}

	/**
	 * 解析JSON数据成FileList
	 */
	public static List<FileVO> parseFileListJson(JSONObject response) {
		// Folders are appended before files, so callers get all folders first, in server order.
		// Required fields use JSONObject.getString, which throws when a key is missing; the catch
		// then returns the entries parsed so far, so one bad item cuts the list short instead of
		// failing the call.
		List<FileVO> datas = new ArrayList<>();
		try {
			JSONArray dirs = MyJsonUtils.getJSONArray(response, OnlineDiskConstant.DIR_TYPE);
			for (int i = 0; i < dirs.length(); i++) {
				FileVO vo = new FileVO();
				JSONObject obj = (JSONObject) dirs.get(i);
				vo.setFileType(OnlineDiskConstant.DIR_TYPE);
				// Folders are not given uploadTime or sizeInBytes here, and the creator fields go
				// through MyJsonUtils.getString rather than getString.
				vo.setFileAmount(obj.getString("fileAmount"));
				vo.setId(obj.getString("id"));
				vo.setName(obj.getString("name"));
				vo.setOrderNumber(obj.getString("orderNumber"));
				vo.setOwner(obj.getString("owner"));
				vo.setCreator(MyJsonUtils.getString(obj, "creator"));
				vo.setCreatorName(MyJsonUtils.getString(obj, "creatorName"));
				vo.setParent(obj.getString("parent"));
				datas.add(vo);
			}
			JSONArray files = MyJsonUtils.getJSONArray(response, OnlineDiskConstant.FILE_TYPE);
			for (int i = 0; i < files.length(); i++) {
				FileVO vo = new FileVO();
				JSONObject obj = (JSONObject) files.get(i);
				vo.setFileType(OnlineDiskConstant.FILE_TYPE);
				vo.setCompressed(obj.getString("compressed"));
				vo.setDescription(obj.getString("description"));
				vo.setId(obj.getString("id"));
				vo.setUid(obj.getString("uid"));
				vo.setName(obj.getString("name"));
				vo.setOwner(obj.getString("owner"));
				vo.setPath(obj.getString("path"));
				vo.setPreview(obj.getString("preview"));
				vo.setPublisherName(obj.getString("publisherName"));
				vo.setSizeInBytes(obj.getString("sizeInBytes"));
				vo.setType(obj.getString("type"));
				vo.setUid(obj.getString("uid"));
				vo.setUploadTime(obj.getString("uploadTime"));
				vo.setIsImage(obj.getString("isImage"));

				datas.add(vo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e("parseFileListJson", "parseFileListJson err");
		}
		return datas;
	}

	/**
	 * Only the exact string "1" grants permission; null, "0" or any other value gives false.
	 */
	public static boolean havePanPermission(String authority){
		boolean permission = false;
		if (TextUtils.equals("1", authority)){
			permission = true;
		}
		return permission;
	}
}
