/*
 * Shows one folder of a group or one-to-one shared online disk, and lets the user sort, search,
 * multi-select, create folders and upload. onCreate reads the folder and chat identity from the
 * intent. When the user has disk permission it builds the views and calls getAllCategory, which
 * first restores unfinished upload jobs from the database into the header list and then fetches
 * the folder listing. Each listing is kept twice: mFileVOs holds the server order and showFileVOs
 * holds the sorted list the adapter displays, so clearing the search box restores the folder
 * without a new request. Uploads go either straight through uploadFile, with progress shown in the
 * title bar, or through UploadManager tasks whose state arrives as UploadMsg events. Events for
 * folder creation, rename, delete, move and finished uploads all re-run getAllCategory on the
 * current folder.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.neusoft.libuicustom.SnapLoadingDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.MyFileUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.adapters.GroupFileAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.reponse.CategoryResponse;
import com.neusoft.snap.upload.UploadConstant;
import com.neusoft.snap.upload.UploadJobAdapter;
import com.neusoft.snap.upload.UploadManager;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.views.NoScrollListView;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.vo.FileVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses sortType, sizeLimit, totalUsed, currentPathName, the sort and create views and the two
 * comparators from BaseFileListActivtiy; the methods annotated with UIEventHandler each name the
 * event type they handle.
 */
public class GroupFileActivity extends BaseFileListActivtiy {

	private String groupId;//群组ID
	private String creatorId;//创建者ID

	private String msgType;//信息类型
	/**
	 * In a one-to-one disk (msgType other than "group"), personalId and targetUserId are sent as
	 * user1 and user2 in place of groupId.
	 */
	private String targetUserId;
	private String personalId;
	/**
	 * Both flags default to true when the intent omits them; false hides the title bar upload
	 * button or the create-folder button.
	 */
	private boolean mCanUploadFile;//标志是否可以上传文件
	private boolean mCanCreateFileDir;//标志是否可以创建文件夹
	private PullToRefreshListViewGai mListView;
	private String fileListUrl = "filelist";
	/**
	 * Rebuilt by each request method, so every request overwrites the parameters of the previous
	 * one.
	 */
	private RequestParams params;

	private LinearLayout operateLayout;
	private SearchEditText groupFileSearchEdt;
	/**
	 * Id of the folder on display; the "0" default only lasts until onCreate overwrites it with
	 * the intent extra.
	 */
	private String currentPathId = "0";
	private GroupFileAdapter categoryAdapter;
	/**
	 * Listing from the last getAllCategory, in server order, used to refill showFileVOs when the
	 * search box is cleared; search results never touch it.
	 */
	private ArrayList<FileVO> mFileVOs = new ArrayList<FileVO>();
	private Dialog dlgLoading = null;
	/**
	 * Admin ids from the last listing or search response; cleared and refilled in place rather
	 * than replaced, so every GroupFileAdapter is handed this same instance.
	 */
	private List<String> adminsList = new ArrayList<>();
	SnapTitleBar titleBar = null;
	private Context mContext;
	private CategoryResponse categoryResponse;
	
	//搜索相关
	private String searchFileListUrl = "search";
	private String searchStr = "";
	/**
	 * List the adapter displays: the sorted folder contents, or the search results while
	 * searching; it is also what the multi-select screen receives.
	 */
	private ArrayList<FileVO> showFileVOs = new ArrayList<FileVO>();

	private String uploadFileUrl = "simpleupload";
	/**
	 * Static, so it is shared by all instances of this activity; true while a direct upload
	 * through uploadFile runs, and case 1 of onActivityResult then ignores the chosen file.
	 */
	private static boolean uploadFlag=false;
	
	private NoScrollListView mListViewHeader;
	private View mHeaderView;
	
	private UploadJobAdapter mUploadAdapter;
	/**
	 * Unfinished upload tasks shown in the header list above the files.
	 */
	private List<UploadTaskVO> mUploadJobList=new ArrayList<UploadTaskVO>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_disk);

		// All values come from the launching intent; msgType is later compared with equals, so it
		// must be present.
		creatorId=getIntent().getStringExtra(PanUtils.CREATOR_ID);
		personalId = getIntent().getStringExtra(PanUtils.PERSONAL_ID);
		targetUserId = getIntent().getStringExtra(PanUtils.TARGETUSER_ID);
		groupId = getIntent().getStringExtra(PanUtils.GROUP_ID);
		msgType = getIntent().getStringExtra(PanUtils.MESSAGE_TYPE);
		currentPathId = getIntent().getStringExtra(PanUtils.CURRENT_PATH_ID);
		currentPathName = getIntent().getStringExtra(PanUtils.CURRENT_PATH_NAME);
		mCanUploadFile = getIntent().getBooleanExtra("can_upload_file", true);
		mCanCreateFileDir = getIntent().getBooleanExtra("can_create_file_dir", true);

		// Without disk permission only the title is set and a non-cancellable tip dialog is shown;
		// no list, listener or request is set up, so fields such as mListView and mContext stay
		// null.
		if (UserProfileManager.getInstance().havePanPermission()) {
			initView();
			initListeners();
			getAllCategory(fileListUrl, currentPathId, true);
		} else {
			initTitlebarName();
			// 没有网盘权限
			String message = getString(R.string.online_disk_no_auth);
			showTipCannotCancelDialog(message);
		}

	}

	private void initView() {
		// 头部操作模块
		operateLayout = (LinearLayout) findViewById(R.id.operate);
		//标题栏
		titleBar = findViewById(com.sxzm.bdzh.R.id.title_bar);
		// getAllCategory later replaces this plain name with the name plus used and limit sizes.
		titleBar.setTitle(currentPathName);
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showUploadDialog();
			}
		});
		if (!mCanUploadFile){
			// 如果不能上传文件，隐藏标题栏上传控件
			titleBar.hideRightLayout();
		}
		
		//上部搜索框
		groupFileSearchEdt=(SearchEditText)findViewById(R.id.onlineDiskSearchEdt);
		// 加载提示框
		mContext = GroupFileActivity.this;
		// One loading dialog shared by first loads and searches, dismissed in each request's
		// onFinish.
		dlgLoading = new SnapLoadingDialog(this);

		mListView = (PullToRefreshListViewGai) findViewById(R.id.mListView);
		// 去除滚动效果
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mImgFileSort = (LinearLayout) findViewById(R.id.iv_file_sort);
		mImgSortArrowIV = (ImageView) findViewById(R.id.file_sort_icon);
		mImgFileMulti = (TextView) findViewById(R.id.iv_file_multi);
		mImgFileCreate = (TextView) findViewById(R.id.iv_file_create);

		// Rotation played on the sort arrow on each tap; its end listener swaps the arrow image to
		// match the new sortType.
		sortAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		sortAnim.setInterpolator(lin);
		if (!mCanCreateFileDir){
			mImgFileCreate.setVisibility(View.GONE);
		}
		
		//上传中列表
		mHeaderView=LayoutInflater.from(getActivity()).inflate(R.layout.header_online_disk, mListView, false);
		mListViewHeader= (NoScrollListView) mHeaderView.findViewById(R.id.list_header_upload);
		
		mUploadAdapter=new UploadJobAdapter(getActivity(), mUploadJobList);
		mListViewHeader.setAdapter(mUploadAdapter);
		// The header holding the upload job list is added once here; search mode removes it and
		// clearing the search adds it back.
		mListView.addHeaderView(mHeaderView);
		dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);
	}

	/**
	 * Used only on the no-permission path, where initView never runs, so the title bar is looked
	 * up here.
	 */
	private void initTitlebarName() {
		titleBar = findViewById(com.sxzm.bdzh.R.id.title_bar);
		titleBar.setTitle(currentPathName);
	}
	private void initListeners() {
		mListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads with flag false: no loading dialog, and onFinish ends
				// the refresh animation.
				getAllCategory(fileListUrl, currentPathId, false);

			}
		});
		//创建文件夹
		mImgFileCreate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The create screen gets the folder id and the chat identity; a later
				// CreateFolderSuccess event reloads this folder in eventOnCreateFolderSuccess.
				Intent intent = new Intent(getActivity(), CreateFolderActivity.class);
				intent.putExtra(PanUtils.CURRENT_PATH_ID, currentPathId);
				intent.putExtra(PanUtils.PAN_TYPE, PanUtils.GROUP_PAN);
				intent.putExtra(PanUtils.MESSAGE_TYPE, msgType);
				intent.putExtra(PanUtils.GROUP_ID, groupId);
				intent.putExtra(PanUtils.PERSONAL_ID, personalId);
				intent.putExtra(PanUtils.TARGETUSER_ID, targetUserId);
				startActivity(intent);
			}
		});

		//排序监听
		mImgFileSort.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mImgSortArrowIV.startAnimation(sortAnim);
				// Toggles between the two time orders; any other sortType value is left unchanged,
				// and sortFileList then does not reorder.
				if (sortType.equals(PanUtils.SORT_TIME_DESC)) {
					sortType = PanUtils.SORT_TIME_ASC;
				} else if (sortType.equals(PanUtils.SORT_TIME_ASC)) {
					sortType = PanUtils.SORT_TIME_DESC;
				}
				sortFileList();
			}
		});
		//多选处理
		mImgFileMulti.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 如果当前文件 多选无目录
				if (showFileVOs.size() == 0) {
					return;
				}

				// Passing showFileVOs means that in search mode the multi-select screen gets the
				// search results rather than the folder.
				Intent intent = new Intent(GroupFileActivity.this, MultiFileActivity.class);
				intent.putExtra(PanUtils.MULTI_FILE_LIST, showFileVOs);
				intent.putExtra(PanUtils.CURRENT_PATH_NAME, currentPathName);
				intent.putExtra(PanUtils.PAN_TYPE, PanUtils.GROUP_PAN);
				intent.putExtra(PanUtils.CURRENT_PATH_ID, currentPathId);
				intent.putExtra(PanUtils.MESSAGE_TYPE, msgType);
				intent.putExtra(PanUtils.GROUP_ID, groupId);
				intent.putExtra(PanUtils.PERSONAL_ID, personalId);
				intent.putExtra(PanUtils.TARGETUSER_ID, targetUserId);
				startActivity(intent);
			}
		});

		//排序动画监听
		sortAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			// Example: a tap while in descending order sets sortType to ascending, so at animation
			// end the down arrow is shown; descending shows the up arrow.
			public void onAnimationEnd(Animation animation) {
				mImgSortArrowIV.clearAnimation();
				if (sortType.equals(PanUtils.SORT_TIME_DESC)) {
					mImgSortArrowIV.setBackgroundResource(R.drawable.time_sort_up_arrow);
				} else if (sortType.equals(PanUtils.SORT_TIME_ASC)) {
					mImgSortArrowIV.setBackgroundResource(R.drawable.time_sort_down_arrow);
				}
			}

		});
		//搜索框事件
		groupFileSearchEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit: each non-empty text fires a new search request, and emptying
				// the box rebuilds the folder list locally from mFileVOs without a request.
				searchStr=s.toString();
				if (!TextUtils.isEmpty(searchStr)) {//进入搜索模式，加载远端数据
					//去掉Header
					mListView.removeHeaderView(mHeaderView);

					// 隐藏标题栏右侧上传控件
					titleBar.hideRightLayout();
					operateLayout.setVisibility(View.GONE);
					// flag true shows the loading dialog and skips onRefreshComplete.
					searchCategory(searchFileListUrl, true,searchStr);
				}else {
					//加上Header
					if (null!=mHeaderView) {
						mListView.addHeaderView(mHeaderView);
					}

					// 标题栏右侧上传控件显示
					titleBar.showRightLayout();
					operateLayout.setVisibility(View.VISIBLE);
					showFileVOs.clear();
					// mFileVOs holds the listing in server order, and the restored list is not
					// re-sorted here.
					showFileVOs.addAll(mFileVOs);
					if(categoryAdapter == null){
						categoryAdapter = new GroupFileAdapter(mContext, showFileVOs,msgType,personalId,targetUserId,groupId,creatorId,adminsList);
						mListView.setAdapter(categoryAdapter);
					} else{
						categoryAdapter.setSearchMode(false);
						categoryAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		
		
	}
	/**
	 * 处理群解散或者退群的事件
	 * @param event
	 */
	@UIEventHandler(UIEventType.GroupExitMsg)
	public void eventOnGroupExit(UIEvent event){
		// Only events for this activity's groupId react; the reason text goes to the dialog
		// unchanged.
		String reason = (String)event.getData("group_exit_reason_msg");
		String groupIdStr=(String)event.getData("groupId");
		if (TextUtils.equals(groupIdStr, groupId)) {
			//退群或解散群
			showGroupChangeInfoDialog(reason);
		}

	}

	/**
	 * 根据sortType进行排序，并刷新列表
	 */
	private void sortFileList() {

		// Nothing to sort when the list is empty or before the first listing has built the
		// adapter.
		if (showFileVOs.size() == 0 || categoryAdapter == null) {
			return;
		}
		// 按照文件修改时间排序
		if (sortType.equals(PanUtils.SORT_TIME_DESC)) {
			// The sort is in place on the same list the adapter holds, so notifyDataSetChanged is
			// enough to redraw it.
			Collections.sort(showFileVOs, new CompareByDesc());
		} else if (sortType.equals(PanUtils.SORT_TIME_ASC)) {
			Collections.sort(showFileVOs, new CompareByAsc());
		}
		categoryAdapter.notifyDataSetChanged();
	}
	/**
	 * 上传
	 */
	private void showUploadDialog() {
		// Offers two sources, the local file browser (request code 1) or an image picker (request
		// code 2); both results arrive in onActivityResult.
		final Dialog dialog = new Dialog(this, R.style.TipDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_pan_upload);

		RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.pan_upload_pic);
		RelativeLayout layoutFile = (RelativeLayout) dialog.findViewById(R.id.pan_upload_file);
		layoutFile.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// The browser starts at the external storage root, marked as root and labelled as
				// the SD card; its result must carry a filePath extra.
				intent.putExtra("pathId", "0");
				intent.putExtra(PanUtils.FILE_PATH, Environment.getExternalStorageDirectory().getPath());
				intent.putExtra(PanUtils.FILE_NAME, getString(R.string.online_disk_sd_card));
				intent.putExtra(PanUtils.IS_ROOT, true);
				intent.setClass(getActivity(), UploadLocalFileActivity.class);
				startActivityForResult(intent, 1);
			}

		});

		layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				Intent intent;
				// 4.4以下版本
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
				} else {
					intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
				startActivityForResult(intent, 2);

			}
		});

		dialog.show();

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled picker, is ignored.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 1:
				if (data != null) {
					String filePath = data.getStringExtra("filePath");
					if (NMafStringUtils.isEmpty(filePath)) {
						Toast.makeText(GroupFileActivity.this, getString(R.string.online_disk_file_not_finded), Toast.LENGTH_SHORT).show();
						return;
					}
					// While a direct upload is running (uploadFlag true), the chosen file is
					// silently dropped.
					if (!uploadFlag) {
						File file = new File(filePath); 
						//判断空间是否足够
						if (file.length() > (sizeLimit - totalUsed)&&sizeLimit!=-1) {
							SnapToast.showToast(GroupFileActivity.this, getResources().getString(R.string.pan_out_of_limit));
							break;
						}
						if (file.length() > PanUtils.UPLOAD_FILE_MAX_SIZE) {
							SnapToast.showToast(GroupFileActivity.this, getResources().getString(R.string.pan_file_size_out_of_limit_cannot_upload));
							break;
						}
						uploadFile(uploadFileUrl, currentPathId, new File(filePath));
					}

				}
				break;
			case 2:
				if (data != null) {
					// The picked image Uri is turned into a filesystem path; unlike case 1,
					// uploadFlag is not checked before uploading.
					String filePath = MyFileUtils.getFilePathFromUri(data.getData());
					if (NMafStringUtils.isEmpty(filePath)) {
						Toast.makeText(GroupFileActivity.this, getString(R.string.chat_no_pic), Toast.LENGTH_SHORT).show();
						return;
					}
					File file = new File(filePath); 
					//判断空间是否足够
					if (file.length() > (sizeLimit - totalUsed)&&sizeLimit!=-1) {
						SnapToast.showToast(GroupFileActivity.this, getResources().getString(R.string.pan_out_of_limit));
						break;
					}
					if (file.length() > PanUtils.UPLOAD_FILE_MAX_SIZE) {
						SnapToast.showToast(GroupFileActivity.this, getResources().getString(R.string.pan_file_size_out_of_limit_cannot_upload));
						break;
					}
					uploadFile(uploadFileUrl, currentPathId, new File(filePath));
				}
				break;
				//图片粘贴
			case 66:
				if (data == null) {
					return;
				}
				// Each non-empty path becomes a queued UploadManager task rather than a direct
				// upload: it is stored with insertUploadJob and announced with uploadMsgType 6,
				// which eventOnUploadMsg adds to the header list when the folder matches.
				ArrayList<String> outputs = (ArrayList<String>) data.getSerializableExtra("outputList");
				if (outputs != null && outputs.size() > 0) {
					for (String outputFile : outputs) {
						if(!TextUtils.isEmpty(outputFile)){
							RequestParams params=new RequestParams();
							File file = new File(outputFile);
							params.put("pathId", currentPathId);

							// If the file cannot be opened the exception is only printed, and the
							// task is still queued.
							try {
								params.put("mfiles", file);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							if (msgType.equals("group")) {
								params.put("groupId", groupId);
							} else {
								params.put("user1", personalId);
								params.put("user2", targetUserId);
							}
							// Task owner id is targetUserId when msgType is "user", otherwise
							// groupId, matching the id getUploadJob uses to reload unfinished
							// jobs.
							String id=targetUserId;
							if (!TextUtils.equals("user", msgType)) {
								id=groupId;
							}
							UploadTaskVO mUploadTaskVO=new UploadTaskVO(id, msgType, UrlConstant.getPanGroupUploadUrl(), params, outputFile, file.getName(), currentPathId);
							UploadManager.getInstance().addUploadTask(mUploadTaskVO);
							SnapDBManager.getInstance(SnapApplication.getApplication()).insertUploadJob(mUploadTaskVO);

							UIEvent uiEvent=new UIEvent();
							uiEvent.setType(UIEventType.UploadMsg);
							uiEvent.putData("uploadMsgType", 6);
							uiEvent.putData("uploadJob", mUploadTaskVO);
							UIEventManager.getInstance().broadcast(uiEvent);
						}
					}
				}
				break;

			}
		}
	}
	/**
	 * Posts one file straight to the server and reflects its state in the title bar; the same
	 * uiEvent object is rebroadcast for progress (type 2) and at the end (type 3), which
	 * eventOnUploadProgress turns into uploadFlag and title bar updates.
	 */
	private void uploadFile(String url, String pathId, File file) {
		// When offline it shows a toast and returns before uploadFlag is touched.
		if (!CheckNetUtil.isNetworkAvailable()) {
			Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			return;
		}

		params = new RequestParams();
		params.put("pathId", pathId);

		try {
			params.put("mfiles", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 判断是群拍还是个人拍
		if (msgType.equals("group")) {
			params.put("groupId", groupId);
		} else {
			params.put("user1", personalId);
			params.put("user2", targetUserId);
		}
		final UIEvent uiEvent = new UIEvent();
		uiEvent.setType(UIEventType.UploadProgressNotice);

		// 发起网络请求 上传文件
		SnapHttpClient.postPanGruop(url, params, new JsonHttpResponseHandler() {

			// 请求开始时回调
			@Override
			public void onStart() {
				// Set on start so case 1 of onActivityResult refuses a second file until success,
				// failure, cancel or the finish event clears it.
				uploadFlag = true;
				// 上传中隐藏上传控件
				titleBar.hideRightLayout();
			}

			@Override
			public void onCancel() {
				uploadFlag = false;
				titleBar.showRightLayout();
				titleBar.setTitle(currentPathName);
				titleBar.setRightLayoutText("");
				titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload, null));
				SnapToast.showToast(GroupFileActivity.this, getString(R.string.online_disk_cancel_success));

			}

			@Override
			public void onProgress(long current, long total) {
				super.onProgress(current, total);
				// Skips a progress report where current exceeds total.
				if (current > total) {
					return;
				}
				// Example: 512 of 2048 bytes gives 0.25 * 100 = 25, shown as the formatted
				// progress text followed by "%"; the title update is posted through runOnUiThread.
				final int progress = (int) (current * 1.0 / total * 100);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						String msg = String.format(getString(R.string.obline_disk_progress), String.valueOf(progress));
						titleBar.setTitle(msg + "%");
					}
				});

				// The broadcast carries only the formatted text; eventOnUploadProgress sets
				// uploadFlag on type 2.
				uiEvent.putData("type", 2);
				uiEvent.putData("progressMsg", String.format(getString(R.string.obline_disk_progress), String.valueOf(progress)));
				UIEventManager.getInstance().broadcast(uiEvent);
			}

			// 请求成功时回调
			@Override
			public void onSuccess(int statusCode, JSONObject errorResponse) {
				super.onSuccess(statusCode, errorResponse);
				// 网络请求后，本地数据更新显示
				try {
					// getString throws when errcode or errmsg is absent, and the catch then skips
					// the reset below; eventOnUploadProgress, which handles the type 3 event sent
					// from onFinish, repeats the same reset.
					String errcode = errorResponse.getString("errcode");
					String errmsg = errorResponse.getString("errmsg");

					uploadFlag = false;
					titleBar.showRightLayout();
					titleBar.setTitle(currentPathName);
					titleBar.setRightLayoutText("");
					titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload, null));
					titleBar.setRightLayoutEnabled(true);

					// On success the folder is reloaded with the loading dialog and
					// UpdateTeamMainMsg is broadcast; the upload prefix text set here stays until
					// the next reset clears it.
					if ("0".equals(errcode)) {
						Toast.makeText(mContext, getString(R.string.online_disk_upload_and_save_success), Toast.LENGTH_SHORT).show();
						titleBar.setRightLayoutText(getString(R.string.online_disk_upload_prefix));
						getAllCategory(fileListUrl, currentPathId, true);

						UIEvent event = new UIEvent();
						event.setType(UIEventType.UpdateTeamMainMsg);
						UIEventManager.getInstance().broadcast(event);

					} else {
						Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// 请求失败时回调
			@Override
			public void onFailure(Throwable error, String content) {
				Log.i("tag",content);
				// Resets the title bar exactly as onSuccess does, then shows the failure toast.
				uploadFlag = false;
				titleBar.showRightLayout();
				titleBar.setTitle(currentPathName);
				titleBar.setRightLayoutText("");
				titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload, null));
				titleBar.setRightLayoutEnabled(true);
				
				Toast.makeText(mContext, getString(R.string.online_disk_upload_failed), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				uiEvent.putData("type", 3);
				UIEventManager.getInstance().broadcast(uiEvent);
			}

		});
	}

	/**
	 * Searches by keyword k across the group or user pair scope without sending the current folder
	 * id, sorts the results by FileVO's natural order into showFileVOs and passes the keyword to
	 * the adapter; mFileVOs is left untouched. flag works as in getAllCategory.
	 */
	private void searchCategory(final String url, final boolean flag,final String searchStr) {
		if (!CheckNetUtil.isNetworkAvailable()) {
			// 刷新结束
			if (!flag) {
				mListView.onRefreshComplete();
			}
			Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			return;
		}
		params = new RequestParams();

		
		params.put("k", searchStr);
		
		if (msgType.equals("group")) {
			params.put("groupId", groupId);
		} else {
			params.put("user1", personalId);
			params.put("user2", targetUserId);
		}

		SnapHttpClient.getPanGroup(url, params, new JsonHttpResponseHandler() {

			// 请求开始时回调
			@Override
			public void onStart() {
				if (flag) {
					// 首次获取则显示加载框
					dlgLoading.show();
				}
			}

			// 请求成功时回调
			@Override
			public void onSuccess(int statusCode, JSONObject errorResponse) {
				super.onSuccess(statusCode, errorResponse);

				// 网络请求后，本地数据更新显示
				try {
					String errcode = errorResponse.getString("errcode");
					String errmsg = errorResponse.getString("errmsg");

					// admins is read with getString, so a response without it throws and nothing
					// is shown; an empty string just clears the list.
					String adminsStr = errorResponse.getString("admins");
					adminsList.clear();
					if (!TextUtils.isEmpty(adminsStr)) {
						JSONArray json_admins = new JSONArray(adminsStr);
						for (int i = 0; i < json_admins.length(); i++) {
							adminsList.add(json_admins.get(i).toString());
						}
					}

					if ("0".equals(errcode)) {
						categoryResponse = new CategoryResponse();
						categoryResponse.parseJson(errorResponse);
						showFileVOs.clear();
						showFileVOs.addAll(categoryResponse.getmFileVOs());
						// 根据FileVO Compareble比较进行排序
						Collections.sort(showFileVOs);
						if(categoryAdapter == null){
							categoryAdapter = new GroupFileAdapter(mContext, showFileVOs,msgType,personalId,targetUserId,groupId,creatorId,adminsList);
							categoryAdapter.setSearchStr(searchStr);
							mListView.setAdapter(categoryAdapter);
						} else{
							categoryAdapter.setSearchStr(searchStr);
							categoryAdapter.notifyDataSetChanged();
						}
						
						// The adapter is already updated by this point, so an empty result still
						// clears the list before the empty-data toast.
						if (showFileVOs==null||showFileVOs.size()==0) {
							 SnapToast.showToast(GroupFileActivity.this, getString(R.string.online_disk_empty_data));
							return;
						}
					} else {
						SnapToast.showToast(GroupFileActivity.this, errmsg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 请求失败时回调
			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(mContext, getString(R.string.online_disk_fetch_failed), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				dlgLoading.dismiss();
				// 刷新结束
				if (!flag) {
					mListView.onRefreshComplete();
				}
			}
		});

	}

	/**
	 * Loads unfinished jobs for this chat and folder from the database, registers each with
	 * UploadManager and adds it to the header adapter; jobs reach the header only through addJob,
	 * since replacing mUploadJobList does not rebind the adapter.
	 */
	public void getUploadJob() 
	{
		// 获取未上传完成的job
		String id = targetUserId;
		if (!TextUtils.equals("user", msgType)) {
			id = groupId;
		}
		mUploadJobList=SnapDBManager.getInstance(SnapApplication.getApplication()).obtainUnFinishedUploadJob(id, msgType,currentPathId);
		
		// A null adapter means initView has not run, so nothing is registered.
		if (null!=mUploadJobList&&null!=mUploadAdapter) 
		{
			for (UploadTaskVO taskVO:mUploadJobList)
			{
				UploadManager.getInstance().addUploadTask(taskVO);
				mUploadAdapter.addJob(taskVO);
			}
		}
	}
	/**
	 * flag true is a first load or an event-driven reload, with the loading dialog and a fresh
	 * adapter; false is pull-to-refresh, which reuses the adapter and ends the refresh in
	 * onFinish. getUploadJob runs first, even when offline.
	 */
	private void getAllCategory(final String url, final String pathId, final boolean flag) {//向服务器获取category的接口
		//获取上传任务
		getUploadJob();
		if (!CheckNetUtil.isNetworkAvailable()) {
			// 刷新结束
			if (!flag) {
				mListView.onRefreshComplete();
			}
			Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			return;
		}
		params = new RequestParams();
		params.put("parentId", pathId);
		if (msgType.equals("group")) {
			params.put("groupId", groupId);
		} else {
			params.put("user1", personalId);
			params.put("user2", targetUserId);
		}

		SnapHttpClient.getPanGroup(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				if (flag) {
					dlgLoading.show();
				}
			}

			@Override
			public void onSuccess(int statusCode, JSONObject errorResponse) {
				super.onSuccess(statusCode, errorResponse);

				try {
					// errcode falls back to -1 when absent, whereas a missing errmsg or admins
					// throws.
					int errcode = MyJsonUtils.getInt(errorResponse, "errcode", -1);
					String errmsg = errorResponse.getString("errmsg");

					String adminsStr = errorResponse.getString("admins");
					adminsList.clear();
					if (!TextUtils.isEmpty(adminsStr)) {
						JSONArray json_admins = new JSONArray(adminsStr);
						for (int i = 0; i < json_admins.length(); i++) {
							adminsList.add(json_admins.get(i).toString());
						}
					}
					if (errcode == 0) {
						// Example title: a sizeLimit of 5368709120 bytes divided by 1024 three
						// times is 5.0, giving "name(used/5.0G)"; -1 shows "∞". These two values
						// also gate uploads in onActivityResult.
						sizeLimit=MyJsonUtils.getLong(errorResponse, "sizeLimit");
						totalUsed=MyJsonUtils.getLong(errorResponse, "totalUsed");
						//显示文件夹名部分
						DecimalFormat df=new DecimalFormat("###0.0");
						float gUnit=(float)1024;
						String limitStr=sizeLimit==-1?"∞":df.format(sizeLimit/gUnit/gUnit/gUnit)+"G";
						titleBar.setTitle(currentPathName+"("+Utils.bytes2kbTemp(totalUsed)+"/"+limitStr+")");
						categoryResponse = new CategoryResponse();
						categoryResponse.parseJson(errorResponse);
						showFileVOs.clear();
						showFileVOs.addAll(categoryResponse.getmFileVOs());
						// Copied before sorting so that mFileVOs keeps server order for restoring
						// after a search.
						mFileVOs.clear();
						mFileVOs.addAll(showFileVOs);
						Collections.sort(showFileVOs);
						if (flag) {
							// 首次获取
							categoryAdapter = new GroupFileAdapter(mContext, showFileVOs,msgType,personalId,targetUserId,groupId,creatorId,adminsList);
							mListView.setAdapter(categoryAdapter);
						} else {
							if(categoryAdapter == null){
								categoryAdapter = new GroupFileAdapter(mContext, showFileVOs,msgType,personalId,targetUserId,groupId,creatorId,adminsList);
								mListView.setAdapter(categoryAdapter);
								categoryAdapter.notifyDataSetChanged();
							} else{
								categoryAdapter.setSearchMode(false);
								categoryAdapter.notifyDataSetChanged();
							}
						}
					} else if (PanUtils.PanErrorCode.FILE_NO_PERMISSION == errcode) {//没有权限访问企业网盘
						UserProfileManager.getInstance().setPanPermission("0");
						showTipCannotCancelDialog(getString(R.string.online_disk_no_auth));
					} else {
						SnapToast.showToast(GroupFileActivity.this, errmsg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 请求失败时回调
			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(mContext, getString(R.string.online_disk_fetch_failed), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				dlgLoading.dismiss();
				if (!flag) {
					mListView.onRefreshComplete();
				}
			}
		});
	}
	/**
	 * 新建文件夹成功后刷新
	 */
	@UIEventHandler(UIEventType.CreateFolderSuccess)
	public void eventOnCreateFolderSuccess(UIEvent event) {
		// Each of these file change handlers reloads the current folder with flag true, so the
		// loading dialog shows and a new adapter replaces any search results.
		getAllCategory(fileListUrl,currentPathId, true);
	}

	/**
	 * 文件或文件夹重命名成功后刷新
	 */
	@UIEventHandler(UIEventType.RenameFileSuccess)
	public void eventOnRenameFileSuccess(UIEvent event) {
		getAllCategory(fileListUrl,currentPathId, true);
	}

	/**
	 * 文件或文件夹删除成功后刷新
	 */
	@UIEventHandler(UIEventType.DeleteFileSuccess)
	public void eventOnDeleteFileSuccess(UIEvent event) {
		getAllCategory(fileListUrl,currentPathId, true);
	}

	/**
	 * 文件或文件夹移动成功后刷新
	 */
	@UIEventHandler(UIEventType.PanMoveSuccess)
	public void eventOnPanMoveSuccess(UIEvent event) {
		getAllCategory(fileListUrl,currentPathId, true);
	}
	/**
	 * 文件或文件夹删除成功后刷新
	 */
	@UIEventHandler(UIEventType.MultiDeleteFileSuccess)
	public void eventOnMultiDeleteFileSuccess(UIEvent event) {
		getAllCategory(fileListUrl,currentPathId, true);
	}
	@UIEventHandler(UIEventType.UploadMsg)
	public void eventOnUploadMsg(UIEvent event)
	{
		// This local msgType shadows the field and holds the upload message kind rather than the
		// chat type.
		int msgType=event.getInt("uploadMsgType");
		if (6==msgType)
		{//添加
			UploadTaskVO taskVO=(UploadTaskVO) event.getData("uploadJob");
			// Jobs for other folders are ignored; the progress, failure and finish branches below
			// match by uploadId only.
			if (null!=taskVO&&null!=mUploadAdapter&&TextUtils.equals(currentPathId, taskVO.getUploadPathID())) {
				//需要考虑pathId的情况
				mUploadAdapter.addJob(taskVO);
			}
		}
		else if (2==msgType)
		{//上传中
			String uploadId=(String) event.getData("uploadId");
			// Unboxed directly, so the event must carry uploadProgress.
			int progress=(Integer) event.getData("uploadProgress");
			if (null!=mUploadAdapter) {
				mUploadAdapter.updateJob(2,uploadId, progress, "");
			}
		}
		else if(4==msgType)
		{//服务端返回上传失败的uploadTaskVo
			String uploadId=(String) event.getData("uploadId");
			String errMsg=(String) event.getData("uploadMsg");
			if (null!=uploadId) {
				if (null!=mUploadAdapter) {
					mUploadAdapter.updateJob(4,uploadId, 0, errMsg);
				}
			}
		}
		else if (3==msgType) 
		{//返回上传数据
			String uploadId=(String) event.getData("uploadId");
			if (null!=mUploadAdapter) {
				mUploadAdapter.deleteJob(uploadId);
			}
			// The finished id is also removed from UploadConstant.uploadRequestMap; then
			// UploadImageSuccess is broadcast and the folder is reloaded to show the new file.
			UploadConstant.uploadRequestMap.remove(uploadId);
			//添加后再次请求数据
			UIEvent uiEvent=new UIEvent(UIEventType.UploadImageSuccess);
			UIEventManager.getInstance().broadcast(uiEvent);
			getAllCategory(fileListUrl, currentPathId, true);
		}
		else if (5==msgType) {//刷新上传列表
			if (null!=mUploadAdapter) {
				mUploadAdapter.notifyDataSetChanged();
			}
		}
	}
	@UIEventHandler(UIEventType.UploadProgressNotice)
	public void eventOnUploadProgress(UIEvent event){
		// type comes from uploadFile's uiEvent: 3 after onFinish restores the upload button and
		// title, and 2 on each progress tick marks an upload as running.
		int type = event.getInt("type");
		if (type == 3) {
			uploadFlag = false;
			titleBar.showRightLayout();
			titleBar.setTitle(currentPathName);
			titleBar.setRightLayoutText("");
			titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload, null));
			titleBar.setRightLayoutEnabled(true);
		} else if (type == 2) {
			event.getString("progressMsg");
			uploadFlag = true;
		}
	}
}
