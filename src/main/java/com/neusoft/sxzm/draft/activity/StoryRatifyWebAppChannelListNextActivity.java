/*
 * Lets the user pick a channel folder, then fetches that folder's column tree and hands the story
 * on to a tree-picker screen. initData reads the story, file type and ratify type from the intent
 * and requests the folders. launchData fills the shared list that the adapter shows. Tapping a row
 * records the folder and its publishCms flag and requests its columns. A non-empty result opens
 * BusinessTreeActivity with request code 100, and a RESULT_OK from that screen is passed back to
 * this screen's caller before it closes.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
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
import java.util.Iterator;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class StoryRatifyWebAppChannelListNextActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener {
	private String TAG = StoryRatifyWebAppChannelListNextActivity.class.getName();
	private StoryRatifyCMSChannelListNextAdapter mAdapter;
	private TextView topbar_submit;
	private ImageView imageview_gohome;
	private ListView listview_channel;
	/**
	 * Static, so the story read from the intent outlives this instance, and it is the object
	 * forwarded to the tree screen; its HTML and plain content are cleared on load, so the
	 * forwarded story carries neither.
	 */
	private static BusinessContentEntityNew mBusinessContentEntity;
	private String type;
	private Activity aty;
	private SweetAlertDialog mDialog = null;
	private StoryLogic mLogic = null;
	/**
	 * Name of the last accepted tapped folder; it is sent as the channel id to the tree screen
	 * when that folder's columns arrive.
	 */
	private String folderId = "";
	private String channelId = "";
	/**
	 * The adapter is given this list in initWidget, and it is always cleared and refilled in place
	 * rather than replaced, so the adapter keeps seeing the same list object.
	 */
	private List<ChannelFolderEntity> channelFolderList = new ArrayList<ChannelFolderEntity>();
	/**
	 * Stays 0 when the intent has no "ratifyType" extra; the value 60002 makes launchData drop the
	 * story's own channel from the folder list.
	 */
	private int ratifyType;
	/**
	 * Time in milliseconds of the last accepted row tap.
	 */
	private long mDoubleClickTime = 0;
	private boolean mPublishCms;

	protected void setContent() {
		this.setContentView(R.layout.business_ratify_channel_list_activity);
		imageview_gohome = (ImageView) findViewById(R.id.imageview_gohome);
		imageview_gohome.setOnClickListener(this);
		topbar_submit = (TextView) findViewById(R.id.topbar_submit);
		topbar_submit.setOnClickListener(this);
		listview_channel = (ListView) findViewById(R.id.listview_channel);
	}

	/**
	 * Sets this activity as the logic delegate, so responses come back through launchData and
	 * launchDataError; initData uses both mLogic and mAdapter created here.
	 */
	protected void initWidget() {
		super.initWidget();
		aty = this;
		mLogic = new StoryLogic();
		mLogic.setDelegate(this);
		mAdapter = new StoryRatifyCMSChannelListNextAdapter(this, channelFolderList);
	}

	protected void initData() {
		super.initData();
		imageview_gohome.setVisibility(View.VISIBLE);
		topbar_submit.setVisibility(View.INVISIBLE);
		if (getIntent().hasExtra("storyData")) {
			mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");
			mBusinessContentEntity.setHtmlContent(null);
			mBusinessContentEntity.setContent(null);
		}
		if (getIntent().hasExtra(Constant.FILE_TYPE)) {
			type = getIntent().getStringExtra(Constant.FILE_TYPE);
		}
		if (getIntent().hasExtra("ratifyType")) {
			ratifyType = getIntent().getIntExtra("ratifyType", 0);
		}

		// Folders are requested with the object-update permission. When type equals the NEWSAPP
		// site name, the literal "NEWSAPP" is sent; otherwise type goes through as is, and it
		// stays null if the intent had no file type extra.
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("permission", "object-update");
		if (UrlConstant.PUBLIC_SITE.NEWSAPP.getName().equals(type)) {
			reqMap.put(Constant.FILE_TYPE, "NEWSAPP");
		} else {
			reqMap.put(Constant.FILE_TYPE, type);
		}
		mLogic.getChannelFolders(reqMap);
		listview_channel.setAdapter(mAdapter);
		listview_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: a tap at 10500 ms after one accepted at 10000 ms is dropped. The stamp
				// moves only on accepted taps, so during a fast burst one tap gets through per
				// second.
				if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
					return;
				} else {
					mDoubleClickTime = System.currentTimeMillis();
				}
				startProgressDialog("处理中...");
				HashMap<String, Object> reqMap = new HashMap<String, Object>();
				// The folder's display name goes out as the paper id, while its name becomes
				// folderId and is the key for the column lookup.
				reqMap.put(Constant.PAPER_ID, channelFolderList.get(position).getDisplayName());
				folderId = channelFolderList.get(position).getName();
				reqMap.put("scope", "write");
				reqMap.put("view", "tree");
				mPublishCms = channelFolderList.get(position).isPublishCms();
				mLogic.getWebsiteAppColumns(reqMap, UrlConstant.PUBLIC_SITE.NEWSAPP.getName(),
						channelFolderList.get(position).getName());
			}

		});
		// This dialog covers the folder request issued above; whichever of launchData or
		// launchDataError answers dismisses it.
		startProgressDialog("处理中...");
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.imageview_gohome) {
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	/**
	 * Request code 100 is the tree screen started from launchData. Its RESULT_OK is forwarded and
	 * this screen closes; any other result leaves the folder list open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 100) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void launchData(Object data, Object flag, Object user) {
		// Every callback dismisses the current dialog first. Results are told apart by comparing
		// flag by identity against the StoryLogic constants, so an unmatched flag only dismisses
		// the dialog.
		stopProgressDialog();
		if (flag == StoryLogic.GET_DRAFT.GET_CHANNEL) {
			stopProgressDialog();
			channelFolderList.clear();
			channelFolderList.addAll((List<ChannelFolderEntity>) data);
			mAdapter.notifyDataSetChanged();
		} else if (flag == StoryLogic.GET_DRAFT.GET_CHANNEL_FOLDERS) {
			channelFolderList.clear();
			channelFolderList.addAll((List<ChannelFolderEntity>) data);
			// For ratify type 60002, the first folder whose name equals the story's channel id,
			// ignoring case, is removed. The loop stops after one removal, so a second folder with
			// the same name stays.
			if (60002 == ratifyType) {
				// 现在逻辑排除了等于当前Story的channelId
				for (Iterator<ChannelFolderEntity> iterator = channelFolderList.iterator(); iterator.hasNext();) {
					ChannelFolderEntity channelFolderEntity = iterator.next();
					if (channelFolderEntity != null && channelFolderEntity.getName() != null && mBusinessContentEntity != null
							&& channelFolderEntity.getName().equalsIgnoreCase(mBusinessContentEntity.getChannelId())) {
						iterator.remove();
						break;
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		} else if (flag == StoryLogic.GET_DRAFT.GET_WEBSITE_COLUMNS) {
			ArrayList<?> webAppColums = (ArrayList<?>) data;
			// A null or empty column list shows a toast and keeps the user on the folder list.
			if (webAppColums != null && webAppColums.size() > 0) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("titleName", this.getResources().getString(R.string.business_column_select_text_hint));
				bundle.putSerializable("treeData", webAppColums);
				bundle.putInt("treeType", BusinessTreeActivity.GET_WEB_APP_COLUMNS);
				bundle.putString(Constant.CHANNEL_ID, folderId);
				intent.putExtra("storyData", mBusinessContentEntity);
				intent.putExtra("ratifyType", ratifyType);
				intent.putExtra("publishCms", mPublishCms);
				intent.setClass(StoryRatifyWebAppChannelListNextActivity.this, BusinessTreeActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			} else {
				String ratifyMsg = aty.getResources().getString(R.string.business_manuscript_get_column_none);
				Toast.makeText(aty, ratifyMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void launchDataError(ErrorInfo ex) {
		// The message is chosen in steps. Error code -1 gives the network-failure text, otherwise
		// the raw message is used. Any message that is not empty and not "null" then overrides the
		// first choice. If the result is still empty or "null" (String.valueOf of a null message
		// yields "null"), the network-failure text is used.
		stopProgressDialog();
		String msg = "";
		if (Integer.parseInt(String.valueOf(ex.getErrorCode())) == -1) {
			msg = aty.getResources().getString(R.string.common_msg_network_fail);
		} else {
			msg = String.valueOf(ex.getErrorMsg());
		}
		if (ex.getErrorMsg() != null && !"".equals(ex.getErrorMsg()) && !"null".equals(ex.getErrorMsg().toLowerCase())) {
			msg = String.valueOf(ex.getErrorMsg());
		}
		if (msg == null || "".equals(msg) || "null".equals(msg.toLowerCase())) {
			msg = aty.getResources().getString(R.string.common_msg_network_fail);
		}

		Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 启动ProgressDialog
	 * 
	 * @param msg
	 *            进度框提示信息
	 */
	private void startProgressDialog(String msg) {
		// Each call builds a new non-cancelable dialog and overwrites mDialog, so
		// stopProgressDialog only reaches the latest one.
		mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(msg);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 停止ProgressDialog
	 */
	private void stopProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private void hideSoftInput(View origin) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(origin.getWindowToken(), 0);
	}
}
