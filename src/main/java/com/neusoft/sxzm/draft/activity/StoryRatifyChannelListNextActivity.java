/*
 * Lists the channel folders for the file type passed in the intent and forwards the chosen folder
 * to StoryRatifyNewsPaperActivity. initWidget makes StoryLogic report back to this activity and
 * builds the adapter over channelFolderList. initData reads the intent extras, requests the
 * folders and attaches the adapter. The fetched folders arrive in launchData, which refills that
 * same list in place; errors arrive in launchDataError and are shown as a toast. When the opened
 * screen returns RESULT_OK, this activity returns RESULT_OK to its own caller and closes, so
 * success passes back up the chain.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.entity.BusinessRatifyChannelsEntity;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.adapter.StoryRatifyNewsPaperChannelListNextAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.ChannelFolderEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class StoryRatifyChannelListNextActivity extends KJFragmentActivity implements
		IListLaunch, View.OnClickListener {

	private String TAG = StoryRatifyChannelListNextActivity.class.getName();
	private ListView listview_channel;
	private TextView topbar_submit;
	private ImageView imageview_gohome;
	private Activity aty;
	private StoryRatifyNewsPaperChannelListNextAdapter mAdapter;
	private List<BusinessRatifyChannelsEntity> channelList = new ArrayList<BusinessRatifyChannelsEntity>();

	private SweetAlertDialog mDialog = null;
	private StoryLogic mLogic = null;
	private String type;
	/**
	 * Stays 0 when the "ratifyType" extra is absent, and is forwarded unchanged to the next
	 * screen.
	 */
	private int ratifyType;
	/**
	 * Backing list shared by reference with mAdapter, so launchData must mutate it in place rather
	 * than replace it.
	 */
	private List<ChannelFolderEntity> channelFolderList = new ArrayList<ChannelFolderEntity>();
	/**
	 * Static, so one value is shared by every instance of this activity and is overwritten
	 * whenever initData finds a "storyData" extra.
	 */
	private static BusinessContentEntityNew mBusinessContentEntity;// 提交数据实体

	@Override
	protected void setContent() {
		this.setContentView(R.layout.business_ratify_channel_list_activity);
		imageview_gohome = (ImageView) this.findViewById(R.id.imageview_gohome);
		imageview_gohome.setOnClickListener(this);
		topbar_submit = (TextView) this.findViewById(R.id.topbar_submit);
		topbar_submit.setOnClickListener(this);
		listview_channel = (ListView) this.findViewById(R.id.listview_channel);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;
		mLogic = new StoryLogic();
		mLogic.setDelegate(this);
		mAdapter = new StoryRatifyNewsPaperChannelListNextAdapter(
				StoryRatifyChannelListNextActivity.this, channelFolderList);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	protected void initData() {
		super.initData();
		imageview_gohome.setVisibility(View.VISIBLE);
		topbar_submit.setVisibility(View.INVISIBLE);
		// Each extra is read only if present; a missing file type leaves type null, and the null
		// is still put into the request map.
		if (getIntent().hasExtra("storyData")) {
			mBusinessContentEntity = (BusinessContentEntityNew) getIntent()
					.getSerializableExtra("storyData");
		}
		if (getIntent().hasExtra(Constant.FILE_TYPE)) {
			type = getIntent().getStringExtra(Constant.FILE_TYPE);
		}
		if (getIntent().hasExtra("ratifyType")) {
			ratifyType = getIntent().getIntExtra("ratifyType", 0);
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(Constant.FILE_TYPE, type);
		// The folders come back through launchData with the GET_CHANNEL_FOLDERS tag, because
		// initWidget set this activity as the delegate.
		mLogic.getChannelFolders(map);
		listview_channel.setAdapter(mAdapter);
		listview_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ignore repeated taps within one second
				if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
					return;
				}

				mDoubleClickTime = System.currentTimeMillis();
				Intent _intent = new Intent(aty,
						StoryRatifyNewsPaperActivity.class);
				// The folder's name, not a separate id, is sent as the channel id.
				_intent.putExtra(Constant.CHANNEL_ID,
						channelFolderList.get(position).getName());
				_intent.putExtra("dayBeginTime",
						channelFolderList.get(position).getDayBeginTime());
				_intent.putExtra("paperLayout",
						channelFolderList.get(position).isPaperLayout());
				_intent.putExtra("ratifyType", ratifyType);
				_intent.putExtra("storyData", mBusinessContentEntity);
				// Request code 100 is the only one onActivityResult acts on.
				startActivityForResult(_intent, 100);
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private long mDoubleClickTime = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or other result leaves this list open for another choice.
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			setResult(RESULT_OK);
			finish();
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
		// 返回键
		case R.id.imageview_gohome:
			setResult(RESULT_CANCELED);
			super.onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
		super.onBackPressed();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void launchData(Object _data, Object methodTag, Object extendStr) {
		// Tags are compared by reference, so they must be the same constant objects StoryLogic
		// passes back.
		if (methodTag == StoryLogic.GET_DRAFT.GET_CHANNEL_FOLDERS) {
			channelFolderList.clear();
			// Clearing first means a repeated delivery replaces the rows instead of appending
			// duplicates; the unchecked cast expects a List of ChannelFolderEntity.
			channelFolderList.addAll((List<ChannelFolderEntity>) _data);
			mAdapter.notifyDataSetChanged();
		} else if (methodTag == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RELEASE.DO_RELEASE) {
			finish();
		}
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		String errorMsg;
		// Code -1 starts from the network-failure text, but a usable server message still replaces
		// it below; e.g. code 5 with a null message gives String.valueOf(null) = "null", which the
		// last check turns back into the network-failure text.
		if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
			errorMsg = aty.getResources().getString(
					R.string.common_msg_network_fail);
		} else {
			errorMsg = String.valueOf(error.getErrorMsg());
		}

		if (error.getErrorMsg() != null && !"".equals(error.getErrorMsg())
				&& !"null".equals(error.getErrorMsg().toLowerCase())) {
			errorMsg = String.valueOf(error.getErrorMsg());
		}
		if (errorMsg == null || "".equals(errorMsg)
				|| "null".equals(errorMsg.toLowerCase())) {
			errorMsg = aty.getResources().getString(
					R.string.common_msg_network_fail);
		}
		Toast.makeText(aty, errorMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Logs the message as a warning and also shows it as an alert-style in-app message.
	 */
	private void showMsg(String message) {
		Log.w(TAG, message);
		CommonUtil.showAppMsg(aty, message, AppMsg.STYLE_ALERT);
	}
}
