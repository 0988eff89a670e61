/*
 * Lets the user take over the story passed in the "storyData" extra, either into their own drafts
 * ("user") or into a chosen library ("group"), and optionally sign it off afterwards. onCreate
 * reads the story and asks StoryLogic for the target libraries and the sign-off permission. Every
 * server reply comes back through launchData, which branches on the header object. Either button
 * first pages through the story's selection history: a non-empty history opens a dialog whose
 * confirm button calls doStoryFetch, and an empty one calls it at once. Sign-off for a library
 * target locks the story before opening StoryRatifyChannelListActivity, and unlocks it if that
 * screen is cancelled. Fields such as clickRatify, targetType, targetUuid, pageCount,
 * historyCheckPending and dialogShowFlag carry state between the click handlers and these
 * asynchronous callbacks.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DensityUtil;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.adapter.SelectUseShowAdapter;
import com.neusoft.sxzm.draft.dto.AccessTokenDto;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.BusinessSubmitGroupEntity;
import com.neusoft.sxzm.draft.obj.SelectUseHistoryDataEntity;
import com.neusoft.sxzm.draft.obj.SelectUseHistoryMainDataEntity;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Implementing IListLaunch lets StoryLogic deliver results to launchData and failures to
 * launchDataError; the refresh listener serves pull-to-refresh inside the history dialog.
 */
public class BusinessStoryFetchActivity extends KJFragmentActivity implements IListLaunch, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Same object as this, set in initWidget; dialogs, messages and the keyboard helpers use it as
	 * their context, so they need initWidget to have run.
	 */
	private BusinessStoryFetchActivity aty;

	private String TAG = BusinessStoryFetchActivity.class.getName();

	/**
	 * Changed only by the GET_WORKSPACE_RATIFY_STORY_AUTH reply and the library radio branch; it
	 * decides whether btn_ratify is visible.
	 */
	private boolean ratifyAuth = false;//是否签发权限 false：无权限  true：有权限 
	/**
	 * Set by whichever button was pressed; read when the fetch reply arrives and when labelling
	 * the dialog's confirm button.
	 */
	private boolean clickRatify = false;//是否为签发发稿  false：只发布  true : 签发发稿

	private StoryLogic mLogic = null;

	private BusinessContentEntityNew mBusinessContentEntity;// 接口 story 数据实体类
	/**
	 * Filled by the POST_STORY_FETCH reply; lockStory and unlockStory read it, so they can only
	 * run after a fetch has succeeded.
	 */
	private BusinessContentEntityNew mFetchStoryContentEntity;//选用稿件返回实体类

	private RadioGroup radioGroup_location;//图片位置 
	private RadioGroup radioGroup_type;//选用类型
	private RadioButton radio_tuw;//图文
	private RadioButton radio_tuj;//图集
	private RadioButton radio_wdcg;//我的草稿
	private RadioButton radio_bjjx;//编辑鉴选
	private LinearLayout linearLayout_type;//选用类型父布局

	private TextView btn_ratify;//签发发稿
	private TextView group_text_hint;//已选库
	private LinearLayout linearLayout_select_group;

	private String targetType = "user";// 接口推荐  编辑鉴选 ： group  我的草稿：user
	/**
	 * An empty value means no library is picked yet; both buttons and doStoryFetch refuse a
	 * "group" target while it is empty.
	 */
	private String targetUuid = "";// 编辑鉴选：所选稿库的uuid

	/**
	 * Library list for the tree picker; while it is null or empty a tap on the picker requests it
	 * again instead of opening the picker.
	 */
	private ArrayList<BusinessSubmitGroupEntity> moreData;

	/**
	 * storeId holds the story id from getStoryId; together with libraryId it is required before
	 * any startup request is sent.
	 */
	private String storeId, libraryId, storyType;

	private AlertDialog dialog;
	private SelectUseShowAdapter mAdapterWorkflow;
	private RecyclerView recycle_view_workflow;
	private SwipeRefreshLayout srLayout;
	/**
	 * Replaced wholesale when a button-triggered history reply arrives, then handed to the adapter
	 * in showPanel; later pages are added to this same list in place.
	 */
	private ArrayList<SelectUseHistoryDataEntity> selectUseHistoryList = new ArrayList<>();
	/**
	 * Reset by both buttons and by pull-to-refresh, raised by load-more, and lowered again when a
	 * load-more fails so the retry asks for the same page.
	 */
	private int pageCount = 0;//页码从0开始
	private boolean historyCheckPending = false;//按钮触发的选用历史查询尚未返回
	private TextView sure_tv;//确定
	private TextView cancel_tv;//取消

	/**
	 * True from the end of showPanel until a dialog button is pressed; while true, history replies
	 * feed the list instead of choosing between panel and fetch.
	 */
	private boolean dialogShowFlag = false;//是弹框显示进行数据请求，还是点击“选用”“选用并签发”时请求数据
	/**
	 * Holds the latest history page; its total page count drives the load-more end check.
	 */
	private SelectUseHistoryMainDataEntity mBean = new SelectUseHistoryMainDataEntity();// 全局变量

	private String userUuid = "";
	/**
	 * Shared by both buttons, so a press within 1000 ms of the last accepted press of either is
	 * ignored; e.g. fetch at 0 ms, sign-off at 600 ms is dropped.
	 */
	private long mDoubleClickTime = 0;// 双击时间
	/**
	 * Only the most recently created progress dialog is kept here; stopProgressDialog dismisses
	 * this one at the start of every callback.
	 */
	private SweetAlertDialog mDialog = null;//本地进度圈圈
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			// The story id, library and type read here drive every later request.
			mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");
			storeId = mBusinessContentEntity.getStoryId();
			libraryId = mBusinessContentEntity.getLibrary();
			storyType = mBusinessContentEntity.getType();
		}

		// initControl uses views and mLogic, so it relies on setContent and initWidget having run
		// inside super.onCreate.
		initControl();

		if (storeId != null && libraryId != null) {
			startProgressDialog(getString(R.string.progress_text_1));
			// The library list and the permission are requested together; each reply dismisses the
			// progress dialog on arrival.
			mLogic.getManuscriptDatabaseList(libraryId, storeId);//接口查询稿库(用于接口方式选用稿件)
			// Empty when the token cannot be read; the permission query is still sent with that
			// value.
			userUuid = getUUIDFromAccessToken();
			mLogic.getWorkspaceRatifyStoryAuth(userUuid);//获取当前用户是否有签发权限
		}
	}

	@Override
	protected void setContent() {
		// Clicks on back, title, both buttons and the library picker are routed to this activity's
		// onClick, which forwards to widgetClick.
		setContentView(R.layout.activity_business_story_fetch_layout);

		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
		((TextView) findViewById(R.id.topbar_title)).setOnClickListener(this);

		btn_ratify = (TextView) findViewById(R.id.btn_ratify);
		btn_ratify.setOnClickListener(this);
		((TextView) findViewById(R.id.btn_fetch)).setOnClickListener(this);

		linearLayout_type = (LinearLayout) findViewById(R.id.linearLayout_type);

		linearLayout_select_group = (LinearLayout) findViewById(R.id.linearLayout_select_group);
		linearLayout_select_group.setOnClickListener(this);
		group_text_hint = (TextView) findViewById(R.id.group_text_hint);
		((TextView) findViewById(R.id.text_dept_data)).setOnClickListener(this);

		radio_tuw = (RadioButton) findViewById(R.id.radio_tuw);
		radio_tuj = (RadioButton) findViewById(R.id.radio_tuj);
		radio_wdcg = (RadioButton) findViewById(R.id.radio_wdcg);
		radio_bjjx = (RadioButton) findViewById(R.id.radio_bjjx);

		radioGroup_type = (RadioGroup) findViewById(R.id.radioGroup_type);
		radioGroup_location = (RadioGroup) findViewById(R.id.radioGroup_location);
	}

	//初始化控件的操作
	private void initControl() {
		// A PHOTO story shows the type choice and defaults to COMPO; any other type keeps its own
		// value and hides the choice.
		if ("PHOTO".equals(storyType)) {
			linearLayout_type.setVisibility(View.VISIBLE);
			storyType = "COMPO";
		} else {
			linearLayout_type.setVisibility(View.GONE);
		}

		//选用类型
		radioGroup_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (radio_tuw.getId() == checkedId) {
					storyType = "COMPO";
				}
				if (radio_tuj.getId() == checkedId) {
					storyType = "GALLERY";
				}
			}
		});

		//图片位置
		radioGroup_location.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching back to my drafts repeats the user's permission check; its reply sets
				// the sign-off button again.
				if (radio_wdcg.getId() == checkedId) {
					targetType = "user";
					linearLayout_select_group.setVisibility(View.GONE);
					startProgressDialog(getString(R.string.progress_text_1));
					mLogic.getWorkspaceRatifyStoryAuth(userUuid);
				}
				if (radio_bjjx.getId() == checkedId) {
					targetType = "group";
					linearLayout_select_group.setVisibility(View.VISIBLE);
					// The permission from the user check does not apply here, so the sign-off
					// button is hidden until the library's own check answers: a library already
					// picked is checked again now, a new pick in onActivityResult.
					ratifyAuth = false;
					if (!TextUtils.isEmpty(targetUuid)) {
						startProgressDialog(getString(R.string.progress_text_1));
						mLogic.getWorkspaceRatifyStoryAuth(targetUuid);
					}
					if (ratifyAuth) {
						btn_ratify.setVisibility(View.VISIBLE);
					} else {
						btn_ratify.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;
		mLogic = new StoryLogic();
		// Must run before any mLogic call, since all requests and the delegate link are set up
		// here.
		mLogic.setDelegate(this);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.back:
				hideSoftInput(v);
				finish();
				break;
			// Both buttons take the same steps, differing only in clickRatify; the choice between
			// history dialog and direct fetch continues in launchData under GET_SELECT_HISTORY.
			case R.id.btn_ratify://签发发稿 （拥有签发权限才展示此按钮）
				if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
					return;
				}
				mDoubleClickTime = System.currentTimeMillis();
				clickRatify = true;
				if ("group".equals(targetType) && "".equals(targetUuid)) {
					showMsg(aty.getResources().getString(R.string.please_select_a_library));
					return;
				}
				pageCount = 0;
				// Marks the next history reply as the answer to this click, so it decides between
				// the dialog and a direct fetch.
				historyCheckPending = true;
				checkHistory();
				break;
			case R.id.btn_fetch://发稿   （选用历史：所有targetType 拥有或者不拥有权限都可点击此按钮）
				if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
					return;
				}
				mDoubleClickTime = System.currentTimeMillis();
				clickRatify = false;
				if ("group".equals(targetType) && "".equals(targetUuid)) {
					showMsg(aty.getResources().getString(R.string.please_select_a_library));
					return;
				}
				pageCount = 0;
				historyCheckPending = true;
				checkHistory();
				break;
			// If the library list has not arrived, it is requested again and the user must tap
			// once more after the reply; otherwise the tree picker opens with request code 21 and
			// the current targetUuid marked as checked.
			case R.id.linearLayout_select_group://选择稿库
			case R.id.text_dept_data:
				if (this.moreData == null || this.moreData.size() == 0) {
					if (this.storeId != null && this.libraryId != null) {
						mLogic.getManuscriptDatabaseList(libraryId, storeId);
						startProgressDialog("获取中...");
					}
					return;
				}
				Intent targetSelectTreeDialogIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("treeData", this.moreData);
				mBundle.putString("titleName", getResources().getString(R.string.business_manuscript_target_hint));
				mBundle.putString("checkedLeafData", targetUuid);
				mBundle.putInt("treeType", BusinessTreeActivity.SUBMIT_GROUP);
				targetSelectTreeDialogIntent.setClass(this, BusinessTreeActivity.class);
				targetSelectTreeDialogIntent.putExtras(mBundle);
				startActivityForResult(targetSelectTreeDialogIntent, 21);
				break;
		}
	}

	//查询选用历史在维度上的信息  以决定是否展示选用历史
	private void checkHistory() {
		// Asks for page pageCount of this story's history, 10 rows per page; callers set pageCount
		// first, and the reply arrives in launchData.
		HashMap<String, Object> params = new HashMap<>();
		params.put("storyId", storeId);
		params.put("page", pageCount); //int
		params.put("size", 10);//  每页数据量为10
		mLogic.getSelectUseHistoryListFB(params);
	}

	//真正发稿
	private void doStoryFetch() {
		HideSoftKeyboard();
		// Checked again because this is also reached from the dialog's confirm button and from an
		// empty history reply.
		if ("group".equals(targetType) && "".equals(targetUuid)) {
			showMsg(aty.getResources().getString(R.string.please_select_a_library));
			return;
		}
		startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
		// targetUuid is sent as it stands, also for a "user" target; the reply arrives under
		// POST_STORY_FETCH.
		HashMap<String, Object> params = new HashMap<>();
		params.put("libraryId", libraryId);
		params.put("storyId", storeId);
		params.put("targetType", targetType);//用户  传user，部门  传group
		params.put("targetUuid", targetUuid);//group:所选稿库的uuid
		mLogic.postStoryFetch(params);
	}

	//选用历史请求到数据後，弹框展示选用历史
	private void showPanel() {
		// A second history reply while the dialog is up does not build another one.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new AlertDialog.Builder(this).create();

		LayoutInflater mInflater = LayoutInflater.from(this);
		View view = mInflater.inflate(R.layout.activity_showpanel_selectuse, null);

		dialog.show();
		// The dialog can only be closed through its two buttons, which also clear dialogShowFlag.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		Window window = dialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(400.0F));
		window.setContentView(view);

		recycle_view_workflow = (RecyclerView) view.findViewById(R.id.recycle_view_workflow);
		srLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_layout);
		srLayout.setOnRefreshListener(aty);
		srLayout.setRefreshing(false);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recycle_view_workflow.setLayoutManager(mLayoutManager);
		// The adapter shares selectUseHistoryList, so rows added to that list appear after
		// notifyDataSetChanged.
		mAdapterWorkflow = new SelectUseShowAdapter(selectUseHistoryList);
		recycle_view_workflow.setAdapter(mAdapterWorkflow);

		mAdapterWorkflow.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// Pages are zero-based, so the last index is totalPages - 1; with 2 pages,
				// pageCount 1 ends loading, while pageCount 0 moves to page 1 and requests it.
				if (pageCount == mBean.getTotalPages() - 1) {
					mAdapterWorkflow.loadMoreEnd();
				} else {
					pageCount++;
					checkHistory();
				}
			}
		}, recycle_view_workflow);

		sure_tv = view.findViewById(R.id.sure_tv);
		if (clickRatify) {
			sure_tv.setText("选用并签发");
		} else {
			sure_tv.setText("选用");
		}

		sure_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialogShowFlag is cleared before fetching so later history replies are no longer
				// treated as list pages.
				dialog.dismiss();
				dialogShowFlag = false;

				//选用历史返回是否签发
				doStoryFetch();
			}
		});
		cancel_tv = view.findViewById(R.id.cancel_tv);
		cancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				dialogShowFlag = false;
			}
		});
		// Set last, once the list and adapter exist, because the history reply branch uses
		// srLayout and mAdapterWorkflow whenever this is true.
		dialogShowFlag = true;
	}

	/*下拉刷新*/
	@Override
	public void onRefresh() {//下拉刷新重置页码
		// The reply sees the refresh spinner running and replaces the list instead of appending.
		pageCount = 0;
		checkHistory();
	}

	private void showMsg(String msg) {
		// Logged as a warning as well as shown as an alert-style message.
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 21 is the library picker: its title goes to the hint and its key becomes
		// targetUuid, then that library's sign-off permission is checked.
		if (requestCode == 21) {//选择组
			if (data != null) {
				if (data.hasExtra("selectItmeTitle")) {
					String selectItmeTitle = data.getExtras().getString("selectItmeTitle");
					group_text_hint.setText(selectItmeTitle);
				}
				if (data.hasExtra("selectItmeKey")) {
					targetUuid = data.getExtras().getString("selectItmeKey");
					startProgressDialog(getString(R.string.progress_text_1));//主要为了证明该单位是否有签发权限
					mLogic.getWorkspaceRatifyStoryAuth(targetUuid);
				}
			}
		} else if (requestCode == 100) {//签发流程完毕回调

			if (resultCode == RESULT_OK) {//签发发稿成功
				setResult(RESULT_OK);
				finish();
			} else if (resultCode == RESULT_CANCELED) {//签发流程返回：解锁
				if ("group".equals(targetType)) {
					unlockStory();
				}
			}
		}
	}

	//选用历史返回 准备签发前：请求加锁
	private void lockStory() {
		// The fetched story's id is sent as both object id and story id; the reply header
		// POST_MANUSCRIPT_RATIFY is what launchData treats as "locked" and opens sign-off.
		HashMap<String, Object> params = new HashMap<>();

		params.put(Constant.LIBRARY_ID, mFetchStoryContentEntity.getLibrary());
		params.put(Constant.OBJECT_ID, mFetchStoryContentEntity.getStoryId());
		params.put(Constant.STORY_ID, mFetchStoryContentEntity.getStoryId());

		mLogic.postStoryLock(params, StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY);
	}

	//选用历史返回 取消签发：请求解锁
	private void unlockStory() {
		// Its reply under POST_STORY_UNLOCK is only logged, whatever the outcome.
		HashMap<String, Object> params = new HashMap<>();

		params.put(Constant.LIBRARY_ID, mFetchStoryContentEntity.getLibrary());
		params.put(Constant.OBJECT_ID, mFetchStoryContentEntity.getStoryId());
		params.put(Constant.STORY_ID, mFetchStoryContentEntity.getStoryId());

		mLogic.postStoryUnlock(params);
	}

	//回调数据
	@Override
	public void launchData(Object result, Object header, Object payload) {
		// Every reply first dismisses the progress dialog; the branches compare the header by
		// identity.
		stopProgressDialog();
		if (header == StoryLogic.MANUSCRIPT_GROUP.GET_MANUSCRIPT_DATABASE_LIST) {//获取可用稿库信息成功的回调
			if (result == null) {
				Log.w(TAG, "result is empty.");
			} else {
				//由接口查询可用稿库回调结果
				moreData = (ArrayList<BusinessSubmitGroupEntity>) result;
			}
		} else if (header == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_FETCH) {//发布稿件成功的回调
			// With sign-off, a library target is locked first and sign-off opens from the lock
			// reply; a drafts target opens sign-off directly with request 100. Without sign-off,
			// the activity closes with RESULT_OK.
			mFetchStoryContentEntity = (BusinessContentEntityNew) result;
			if (clickRatify) {//签发发稿:选用结束后签发流程
				if ("group".equals(targetType)) {// 如果编辑鉴选就需要加锁解锁
					lockStory();
				} else {//我的草稿
					Log.i(TAG, "无需加锁。。。。 ");
					Intent targetRatifyIntent = new Intent(this, StoryRatifyChannelListActivity.class);
					targetRatifyIntent.putExtra("storyData", mFetchStoryContentEntity);
					targetRatifyIntent.putExtra("ratifyType", 100);
					startActivityForResult(targetRatifyIntent, 100);
				}
			} else {//发稿
				showMsg("选用成功");
				setResult(RESULT_OK);
				finish();
			}
		} else if (header == StoryLogic.MANUSCRIPT_GROUP.GET_SELECT_HISTORY) {
			if (result == null) {
				Log.w(TAG, "result is empty.");
			} else {
				mBean = (SelectUseHistoryMainDataEntity) result;

				if (dialogShowFlag) {
					// An empty history empties the list and stops the refresh spinner.
					if (mBean.getTotalElements() == 0) {
						selectUseHistoryList.clear();
						mAdapterWorkflow.notifyDataSetChanged();

						srLayout.setRefreshing(false);
					} else {
						// A running spinner means pull-to-refresh, so the page replaces the list;
						// otherwise it is a load-more page and is appended.
						if (srLayout.isRefreshing()) {//处理下拉刷新
							mAdapterWorkflow.loadMoreComplete();//暂停加载更多

							srLayout.setRefreshing(false);//false  下拉刷新没有进度条

							selectUseHistoryList.clear();
							selectUseHistoryList.addAll(mBean.getContent());
						} else {
							mAdapterWorkflow.loadMoreComplete();//恢复可加载更多状态

							selectUseHistoryList.addAll(mBean.getContent());
						}

						mAdapterWorkflow.notifyDataSetChanged();
					}
				} else if (historyCheckPending) {
					// Cleared so only the first reply after a click decides; a null or empty
					// content list fetches at once, a non-empty one opens the dialog.
					historyCheckPending = false;
					selectUseHistoryList = mBean.getContent();
					if (selectUseHistoryList != null && selectUseHistoryList.size() > 0) {
						showPanel();
					} else {
						doStoryFetch();
					}
				}
			}
		} else if (header == StoryLogic.GET_DRAFT.GET_WORKSPACE_RATIFY_STORY_AUTH) {//获取工作流是否签发权限后的回调
			// The result is unboxed as a boolean and directly sets the sign-off button's
			// visibility.
			ratifyAuth = (boolean) result;
			if (ratifyAuth) {
				btn_ratify.setVisibility(View.VISIBLE);
			} else {
				btn_ratify.setVisibility(View.GONE);
			}
		} else if (header == StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY) {// 稿件加锁  然后触发签发发布
			Log.w(TAG, "稿件已加锁。。。。。。。");
			Intent targetRatifyIntent = new Intent(this, StoryRatifyChannelListActivity.class);
			targetRatifyIntent.putExtra("storyData", mFetchStoryContentEntity);
			targetRatifyIntent.putExtra("ratifyType", 100);
			startActivityForResult(targetRatifyIntent, 100);
		} else if (header == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_UNLOCK) {
			BdzhModel bdzhModel = (BdzhModel) result;
			if (bdzhModel.getCode() == 0) {
				// 解锁成功
				Log.w(TAG, "稿件已解锁。。。。。。。");
			} else {
				// 解锁失败
				Log.w(TAG, "稿件解锁失败。。。。。。。");
			}
		}
	}

	//访问服务器错误时处理
	@Override
	public void launchDataError(ErrorInfo error) {
		// A failed refresh only stops the spinner; a failed load-more steps pageCount back so the
		// next attempt asks for the same page.
		stopProgressDialog();
		if (srLayout != null && srLayout.isRefreshing()) {
			srLayout.setRefreshing(false);
		} else if (mAdapterWorkflow != null && mAdapterWorkflow.isLoading()) {
			pageCount--;
			mAdapterWorkflow.loadMoreFail();
		}

		// Starts from the network-failure text for code -1, else the server message; any non-empty
		// message other than "null" then wins. E.g. code 500 with a null message gives "null",
		// which falls back to the network-failure text.
		String msg = ((error.getErrorCode() + "").equals("-1") ? aty.getResources().getString(R.string.common_msg_network_fail) : String.valueOf(error.getErrorMsg()));

		if (error.getErrorMsg() != null && !"".equals(error.getErrorMsg()) && !"null".equals((error.getErrorMsg()).toLowerCase())) {
			msg = String.valueOf(error.getErrorMsg());
		}

		if ("".equals(msg) || "null".equals(msg.toLowerCase())) {
			msg = aty.getResources().getString(R.string.common_msg_network_fail);
		}
		Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 启动系统进度条
	 *
	 * @param theMessage 消息主体内容
	 */
	private void startProgressDialog(String theMessage) {
		// A new non-cancelable dialog with circle radius 90 is created on each call and replaces
		// the reference in mDialog.
		mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(theMessage);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 关闭系统进度条
	 */
	private void stopProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the token of the given view, here the back button.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void HideSoftKeyboard() {
		// Uses whichever view has focus and does nothing when none has.
		InputMethodManager inputManager = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			View v = aty.getCurrentFocus();
			IBinder binder = null;
			if (v != null) {
				binder = v.getWindowToken();
			}
			if (binder != null) {
				inputManager.hideSoftInputFromWindow(binder, 0);
			}
		}
	}

	//从 AccessToken 解析用户身份信息
	private String getUUIDFromAccessToken() {
		// The token is split on dots and used only when it has exactly three parts, as in a JSON
		// Web Token; the middle part is URL-safe Base64 decoded, with java.util.Base64 on API 26+
		// and android.util.Base64 below, then parsed as JSON for the uuid.
		String accessToken = CCPApplication.getAccessToken();
		String[] split_string = accessToken.split("\\.");
		String base64EncodedBody = "";
		if (split_string != null && split_string.length == 3) {
			base64EncodedBody = split_string[1];
		}
		if (TextUtils.isEmpty(base64EncodedBody)) return "";
		String first = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			first = new String(Base64.getUrlDecoder().decode(base64EncodedBody));
		} else {
			try {
				// A decode error leaves first empty, which leads to the "" return below.
				first = new String(android.util.Base64.decode(base64EncodedBody, android.util.Base64.URL_SAFE));
			} catch (Exception e) {

			}

		}
		if ("".equals(first)) return "";

		AccessTokenDto accessTokenDto = GsonBuilderUtil.create().fromJson(first, AccessTokenDto.class);
		if (accessTokenDto != null && accessTokenDto.getUuid() != null) {
			return accessTokenDto.getUuid();
		}
		return "";
	}

}
