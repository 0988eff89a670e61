/*
 * Lets the user pick a folder for a story bound for one of several other new-media platforms, then
 * opens a column tree for that folder. initData reads the story, platform type and ratifyType from
 * the intent and asks StoryLogic for folders. StoryLogic answers through launchData, which refills
 * the list. Tapping a folder requests that platform's columns, and their arrival starts
 * BusinessTreeActivity with request code 100. When that screen returns RESULT_OK, this one closes
 * with RESULT_OK too. folderId links the tap to the later column response.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.sxzm.draft.adapter.StoryRatifyCMSChannelListNextAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.ChannelFolderEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 稿件：新媒体栏目选择列表activity
 */
public class StoryRatifyOtherNewMediaChannelListNextActivity extends
		KJFragmentActivity implements IListLaunch, View.OnClickListener {
	/**
	 * Kept for logging use; nothing in this class reads it.
	 */
	private String TAG = StoryRatifyOtherNewMediaChannelListNextActivity.class
			.getName();

	private ListView listview_channel;
	private ImageView imageview_gohome;
	private TextView topbar_submit;
	private Activity aty;

	/**
	 * Progress dialog created by startProgressDialog and dismissed by stopProgressDialog; null
	 * until one is started.
	 */
	private SweetAlertDialog mDialog = null;
	/* 逻辑类 */
	private StoryLogic mLogic = null;
	// 存放频道栏目的list
	private String folderId = "";
	/**
	 * Folder name recorded on the last accepted tap, sent on as Constant.CHANNEL_ID when the
	 * matching column response arrives.
	 */
	private String channelId = "";
	/**
	 * Backing list given to mAdapter; launchData clears and refills it in place so the adapter
	 * keeps the same object.
	 */
	private List<ChannelFolderEntity> channelFolderList = new ArrayList<ChannelFolderEntity>();
	private StoryRatifyCMSChannelListNextAdapter mAdapter;
	/**
	 * Static, so it is shared by every instance; it is only overwritten when the intent carries
	 * "storyData", otherwise a value from an earlier launch stays.
	 */
	private static BusinessContentEntityNew mBusinessContentEntity;
	/**
	 * Platform code from Constant.FILE_TYPE; used in the folder request, in picking the column
	 * call and in picking treeType. Null if the extra is absent.
	 */
	private String type;
	private int ratifyType;
	/**
	 * Time of the last accepted row tap, in milliseconds, for the one-second tap guard.
	 */
	private long mDoubleClickTime = 0;

	@Override
	protected void setContent() {
		// 加载布局
		setContentView(R.layout.business_ratify_wbwx_channel_list_activity);

		// 返回按钮
		imageview_gohome = (ImageView) findViewById(R.id.imageview_gohome);
		imageview_gohome.setOnClickListener(this);

		topbar_submit = (TextView) findViewById(R.id.topbar_submit);
		topbar_submit.setOnClickListener(this);

		listview_channel = (ListView) findViewById(R.id.listview_channel);
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		aty = this;
		mLogic = new StoryLogic();
		// Registers this activity as the IListLaunch receiver, so StoryLogic results come back
		// through launchData or launchDataError.
		mLogic.setDelegate(this);
		// The adapter wraps channelFolderList itself, so later changes only need
		// notifyDataSetChanged.
		mAdapter = new StoryRatifyCMSChannelListNextAdapter(this,
				channelFolderList);

	}

	@Override
	protected void initData() {
		super.initData();

		// 可见设置
		imageview_gohome.setVisibility(View.VISIBLE);

		// view不可见设置
		topbar_submit.setVisibility(View.INVISIBLE);

		if (getIntent().hasExtra("storyData")) {// 稿件content
			mBusinessContentEntity = (BusinessContentEntityNew) getIntent()
					.getSerializableExtra("storyData");
		}

		if (getIntent().hasExtra(Constant.FILE_TYPE)) {// 传递的文章类型
			type = getIntent().getStringExtra(Constant.FILE_TYPE);
		}

		if (getIntent().hasExtra("ratifyType")) {// 传递的ratifyType类型
			ratifyType = getIntent().getIntExtra("ratifyType", 0);
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("scope", "write");
		params.put(Constant.FILE_TYPE, type);

		// Asynchronous: the list stays empty until launchData handles the GET_CHANNEL_FOLDERS
		// reply.
		mLogic.getChannelFolders(params);

		// 监听adapter
		listview_channel.setAdapter(mAdapter);
		listview_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Taps less than 1000 ms after the last accepted tap are dropped and do not move
				// the timestamp. Example: a tap at 5000 is accepted, one at 5600 is ignored, and
				// one at 6100 is accepted because 6100 - 5000 = 1100.
				if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
					return;
				} else {
					mDoubleClickTime = System.currentTimeMillis();
				}

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.PAPER_ID,
						channelFolderList.get(position).getName());
				// Must be set before the column reply arrives, since launchData reads it to build
				// the next screen.
				folderId = channelFolderList.get(position).getName();
				map.put("scope", "write");
				map.put("view", "tree");
				// The match is exact and case-sensitive; a type other than these four sends no
				// column request, so the tap does nothing.
				if ("BAIJIA".equals(type)) {

					mLogic.getWBWXAppColumns(map, "baijia", channelFolderList
							.get(position).getName());
				} else if ("DOUYIN".equals(type)) {
					mLogic.getWBWXAppColumns(map, "douyin", channelFolderList
							.get(position).getName());
				} else if ("KUAISHOU".equals(type)) {
					mLogic.getWBWXAppColumns(map, "kuaishou", channelFolderList
							.get(position).getName());
				} else if ("QIE".equals(type)) {
					mLogic.getWBWXAppColumns(map, "qie", channelFolderList
							.get(position).getName());
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	// Request code 100 is the BusinessTreeActivity started from launchData. Only RESULT_OK from it
	// closes this screen, passing RESULT_OK back to the caller. Any other result leaves the folder
	// list open for another choice.
	switch (requestCode) {
		case 100:
			switch (resultCode) {
			case  RESULT_OK:
				setResult(RESULT_OK);
				finish();
				break;
			}

		break;
	}
	}

	@Override
	public void onClick(View v) {
		this.widgetClick(v);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 退出按钮
		case R.id.imageview_gohome:

			// Sets an explicit cancel result, then calls the superclass back handling directly,
			// skipping this class's onBackPressed override.
			setResult(RESULT_CANCELED);

			StoryRatifyOtherNewMediaChannelListNextActivity.super.onBackPressed();
			break;

		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	/**
	 * 直接与 Api 交互完成后， 会调用此方法将 数据与 界面交互--> 成功
	 * 
	 * @param obj
	 *            返回的结果集合， 通过强转来获得 正确的 类型
	 * @param requestType
	 *            Api 的唯一标识, 用以判断 是哪一调用接口 返回的 结果集合
	 */
	@Override
	public void launchData(final Object obj, final Object requestType,
			Object valueTag) {
		// Request types are compared by reference with ==, so they must be the same constant
		// objects StoryLogic hands back.
		if (requestType == StoryLogic.GET_DRAFT.GET_CHANNEL) {// 获取频道列表的返回结果
			this.stopProgressDialog();

			channelFolderList.clear();
			// Replaces rather than appends, so a repeated reply never duplicates folders.
			channelFolderList.addAll((List<ChannelFolderEntity>) obj);
			mAdapter.notifyDataSetChanged();

		} else if (requestType == StoryLogic.GET_DRAFT.GET_CHANNEL_FOLDERS) {
			this.stopProgressDialog();

			channelFolderList.clear();
			channelFolderList.addAll((List<ChannelFolderEntity>) obj);
			mAdapter.notifyDataSetChanged();

		} else if (requestType == StoryLogic.GET_DRAFT.GET_WBWX_COLUMNS) {// 获取独立媒体栏目后的回调
			// This branch does not dismiss the progress dialog. An empty or null list shows a
			// toast instead of opening the tree.
			ArrayList columnList = (ArrayList) obj;
			if (columnList != null && columnList.size() > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("titleName",
						getResources().getString(
								R.string.business_wbwx_column_select_text_hint));
				bundle.putSerializable("treeData",
						columnList);

				// Unlike the exact match in the tap handler, this compares case-insensitively with
				// the PUBLIC_SITE names. BAIJIA gets its own tree type, and the other three share
				// GET_OTHER_NEW_MEDIA_COLUMNS. If nothing matches, no "treeType" is put.
				if (UrlConstant.PUBLIC_SITE.BAIJIA.getName().equalsIgnoreCase(type)) {
					bundle.putInt("treeType", BusinessTreeActivity.GET_BAIJIA_COLUMNS);
				}else if (UrlConstant.PUBLIC_SITE.DOUYIN.getName().equalsIgnoreCase(type)) {
					bundle.putInt("treeType", BusinessTreeActivity.GET_OTHER_NEW_MEDIA_COLUMNS);
				}else if (UrlConstant.PUBLIC_SITE.KUAISHOU.getName().equalsIgnoreCase(type)) {
					bundle.putInt("treeType", BusinessTreeActivity.GET_OTHER_NEW_MEDIA_COLUMNS);
				}else if (UrlConstant.PUBLIC_SITE.QIE.getName().equalsIgnoreCase(type)) {
					bundle.putInt("treeType", BusinessTreeActivity.GET_OTHER_NEW_MEDIA_COLUMNS);
				}

				bundle.putString(Constant.CHANNEL_ID, folderId);

				intent.putExtra("storyData", mBusinessContentEntity);
				intent.setClass(
						StoryRatifyOtherNewMediaChannelListNextActivity.this,
						BusinessTreeActivity.class);
				intent.putExtras(bundle);
				// Code 100 is what onActivityResult checks for to close this screen in turn.
				startActivityForResult(intent, 100);
			} else {
				String sError = this.aty.getResources().getString(R.string.business_manuscript_get_column_none);
				Toast.makeText(aty, sError,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 直接与 Api 交互完成后， 会调用此方法将 数据与 界面交互--> 失败
	 * 
	 * @param error
	 *            错误信息对象， 包含了 错误码 与 错误信息
	 */
	@Override
	public void launchDataError(ErrorInfo error) {
		this.stopProgressDialog();

		String sError;
		// Code -1 first selects the network-failure text; any other code starts from the server
		// message.
		if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
			sError = this.aty.getResources().getString(
					R.string.common_msg_network_fail);
		} else {
			sError = String.valueOf(error.getErrorMsg());
		}

		// A usable server message always wins, even for code -1. Example: code -1 with message
		// "timeout" shows "timeout".
		if (error.getErrorMsg() != null && !"".equals(error.getErrorMsg())
				&& !"null".equals(error.getErrorMsg().toLowerCase())) {
			sError = String.valueOf(error.getErrorMsg());
		}

		// Last fallback: an empty message or one reading "null" (in any case) becomes the
		// network-failure text, so the toast is never blank.
		if ("".equals(sError) || "null".equals(sError.toLowerCase())) {
			sError = this.aty.getResources().getString(
					R.string.common_msg_network_fail);
		}
		Toast.makeText(aty, sError, Toast.LENGTH_SHORT).show();
	}

	private void hideSoftInput(View view) {
		// Hides the keyboard tied to the given view's window; the view must be attached for its
		// token to be valid.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
	}

	/**
	 * 开启等待显示
	 */
	private void startProgressDialog(String sTitle) {
		// 5：进度类型对话框
		mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
		// Progress-type dialog that cannot be cancelled by back or outside touch; only
		// stopProgressDialog removes it.
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(sTitle);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 停止等待显示
	 */
	private void stopProgressDialog() {
		// Null check covers the case where no dialog was ever started.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
