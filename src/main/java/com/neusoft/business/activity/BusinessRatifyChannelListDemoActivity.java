/*
 * Shows the channel columns a story can be sent to for editorial review, lets the user tick them,
 * and submits the ticked ones. initData reads the library and story ids from the intent and
 * requests the column list. Responses come back through launchData, which dispatches on the
 * response tag: the list response fills channelRatifyDataList, a successful submit sends a release
 * request, and the release response closes the activity. The back arrow and the device back key
 * also send the release request before leaving. channelRatifyDataList is shared with the adapter,
 * and each tap in the adapter toggles a row's isSelect flag through onItemClick.
 */
package com.neusoft.business.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.adapter.BusinessRatifyColumnGridDemoAdapter;
import com.neusoft.business.dto.BusinessRatifyChannelDataDemoDto;
import com.neusoft.business.entity.BusinessRatifyChannelColumnDemoEntity;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.im.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 稿件流程节点-编委审核子稿件页面
 */
public class BusinessRatifyChannelListDemoActivity extends KJFragmentActivity
		implements
			IListLaunch,
			BusinessRatifyColumnGridDemoAdapter.BusinessRatifyColumnGridAdapterCallback {

	private Activity aty;
	private ImageView imageview_gohome;
	private TextView topbar_submit;// 提交

	private ListView listview_channel;

	private BusinessRatifyColumnGridDemoAdapter mAdapter; // 适配器
	private BusinessManuscriptForOkHttpLogic logic; // 网络逻辑类

	private String TAG = BusinessRatifyChannelListDemoActivity.class.getName();
	private ProgressDialog progressDialog = null; // 进度条Dialog
	private String libraryId; // 媒资库ID
	private String storyId; // 稿件ID
	/**
	 * Passed to the adapter in initData, and afterwards only cleared, refilled or toggled in
	 * place, never reassigned.
	 */
	private List<BusinessRatifyChannelColumnDemoEntity> channelRatifyDataList = new ArrayList<BusinessRatifyChannelColumnDemoEntity>();

	@Override
	protected void setContent() {
		setContentView(R.layout.business_ratify_channel_list_demo_activity);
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
		logic = new BusinessManuscriptForOkHttpLogic();
		// With this as delegate, every request result arrives in launchData or launchDataError.
		logic.setDelegate(this);
	}

	@Override
	protected void initData() {
		super.initData();
		imageview_gohome.setVisibility(View.VISIBLE);
		topbar_submit.setVisibility(View.VISIBLE); // 提交按钮

		if (getIntent().hasExtra(Constant.LIBRARY_ID)) {
			libraryId = getIntent().getStringExtra(Constant.LIBRARY_ID);
		}
		if (getIntent().hasExtra(Constant.STORY_ID)) {
			storyId = getIntent().getStringExtra(Constant.STORY_ID);
		}

		mAdapter = new BusinessRatifyColumnGridDemoAdapter(channelRatifyDataList, aty, this);
		listview_channel.setAdapter(mAdapter);

		// Both ids are needed for the request. Without them no request is sent, the list stays
		// empty, and submitting only shows the no-data message.
		if (!StringUtils.isEmpty(libraryId)
				&& !StringUtils.isEmpty(storyId)) {
			startProgressDialog(this.getResources().getString(
					R.string.business_manuscript_ratify_channel_loading_hint));
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("libraryId", libraryId);
			map.put("storyId", storyId);
			// 送审栏目列表
			logic.getRatifyColumnDemoData(map, libraryId, storyId);
		}
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.imageview_gohome : // 返回按钮
				if (!StringUtils.isEmpty(libraryId)
						&& !StringUtils.isEmpty(storyId)) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("libraryId", libraryId);
					map.put("storeId", storyId);
					// 释放流程节点
					logic.ManuscriptReleaseProcess(map, libraryId, storyId);
				}
				// Calls the superclass directly because this class's onBackPressed would send the
				// release request a second time.
				super.onBackPressed();
				break;
			case R.id.topbar_submit : // 提交
				ratifyDoSummit();
				break;
			default :
				break;

		}
	}

	/**
	 * 编委送审提交
	 */
	public void ratifyDoSummit() {
		// An empty list means nothing was loaded, which gets a different message from a loaded
		// list with no row ticked.
		if (channelRatifyDataList != null && channelRatifyDataList.size() > 0) { // 判断提交数据
			HashMap<String, Object> params = new HashMap<String, Object>();
			// 送审栏目集合
			List<BusinessRatifyChannelColumnDemoEntity> tempRatifyList = new ArrayList<BusinessRatifyChannelColumnDemoEntity>();
			for (int i = 0; i < channelRatifyDataList.size(); i++) {
				BusinessRatifyChannelColumnDemoEntity businessRatifyChannelColumnEntity = channelRatifyDataList
						.get(i);
				// isSelect "1" marks a ticked row. Any other value, including null, counts as
				// unticked.
				if ("1".equals(businessRatifyChannelColumnEntity
						.getIsSelect())) {
					tempRatifyList.add(businessRatifyChannelColumnEntity);
				}
			}
			if (tempRatifyList.size() > 0) {

				// index counts only the ticked rows, so the keys stay contiguous. If rows 0 and 2
				// are ticked, the params are channels[0].code, channels[0].name, channels[1].code
				// and channels[1].name.
				int index = 0;
				for (BusinessRatifyChannelColumnDemoEntity businessRatifyChannelColumnEntity : tempRatifyList) {
					String ratifyColumnForm = "channels[" + String.valueOf(index) + "]";
					// 栏目ID
					params.put(
							ratifyColumnForm + ".code",
							businessRatifyChannelColumnEntity.getCode());
					// 栏目名称
					params.put(
							ratifyColumnForm + ".name",
							businessRatifyChannelColumnEntity.getName());
					index++;
				}

				startProgressDialog(aty.getResources().getString(
						R.string.ratify_progress_hint));
				// The progress dialog stays up until launchData or launchDataError dismisses it.
				logic.manuscripRatifyDemoProcess(params, libraryId, storyId); // 提交稿件流程节点(编委审核-子稿件)
			} else {
				showMsg(this.getResources().getString(
						R.string.ratify_nocolumn_hint));
			}
		} else {
			showMsg(this.getResources().getString(R.string.ratify_nodata_submit));
		}

	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	/**
	 * 按下手机的返回按钮是一样的处理效果
	 */
	@Override
	public void onBackPressed() {
		if (!StringUtils.isEmpty(libraryId)
				&& !StringUtils.isEmpty(storyId)) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("libraryId", libraryId);
			map.put("storeId", storyId);
			// 释放流程节点
			logic.ManuscriptReleaseProcess(map, libraryId, storyId);
		}
		super.onBackPressed();
	}

	@Override
	public void launchData(Object obj, Object cls, Object errType) {
		// 获取送审栏目列表处理
		if (cls == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_DEMO_RATIFY.GET_DATA) {
			stopProgressDialog();
			// A null result leaves any rows already shown in place.
			if (obj == null) {
				showMsg(aty
						.getResources()
						.getString(
								R.string.business_manuscript_ratify_channel_none));
				return;
			}

			BusinessRatifyChannelDataDemoDto businessRatifyChannelDataDto = (BusinessRatifyChannelDataDemoDto) obj;
			if (businessRatifyChannelDataDto != null
					&& businessRatifyChannelDataDto.getData() != null) {

				List<BusinessRatifyChannelColumnDemoEntity> businessRatifyChannelColumnEntityList = businessRatifyChannelDataDto
						.getData().getChannels();
				// An empty or missing channel list also keeps the previous rows instead of
				// clearing them.
				if (businessRatifyChannelColumnEntityList != null
						&& businessRatifyChannelColumnEntityList.size() > 0) {
					channelRatifyDataList.clear();
					channelRatifyDataList
							.addAll(businessRatifyChannelColumnEntityList);
					mAdapter.notifyDataSetChanged();
				}

			}
		} else if (cls == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY) { // 编委送审
			stopProgressDialog();
			// The activity does not close here. It closes only when the release response arrives,
			// so if either id is empty the user stays on this page.
			showMsg(aty.getResources().getString(R.string.ratify_success_hint));
			// 执行稿件流程节点释放
			if (!StringUtils.isEmpty(libraryId)
					&& !StringUtils.isEmpty(storyId)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("libraryId", libraryId);
				map.put("storeId", storyId);
				// 释放流程节点
				logic.ManuscriptReleaseProcess(map, libraryId, storyId);
			}
		} else if (cls == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RELEASE.DO_RELEASE) { // 媒资释放锁定
			// Reached after a release sent from a successful submit or from leaving the page.
			finish();
		}
	}

	@Override
	public void launchDataError(ErrorInfo errInfo) {
		stopProgressDialog();
		String msg;
		// Error code -1 selects the network-failure text. Any other code takes the server message.
		if(Integer.parseInt(String.valueOf(errInfo.getErrorCode())) == -1){
			msg = aty.getResources().getString(R.string.common_msg_network_fail);
		}else{
			msg = String.valueOf(errInfo.getErrorMsg());
		}
		// A non-blank message that is not the text "null" replaces the choice made above, even for
		// code -1.
		if (errInfo.getErrorMsg() != null
				&& !"".equals(errInfo.getErrorMsg())
				&& !"null".equals(errInfo.getErrorMsg().toLowerCase())) {
			msg = String.valueOf(errInfo.getErrorMsg());
		}
		// If nothing usable is left, for example a "null" message with code 5, the network-failure
		// text is shown.
		if (msg == null || "".equals(msg)
				|| "null".equals(msg.toLowerCase())) {
			msg = aty.getResources().getString(R.string.common_msg_network_fail);
		}

		Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * 描述：通过AppMsg显示提示信息
	 * 
	 * @param msg
	 *            要显示的信息
	 */
	private void showMsg(String msg) {
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
	}

	/**
	 * 开始进度条对话框
	 * 
	 * @param message
	 */
	private void startProgressDialog(String message) {
		// One dialog is created lazily and reused. A dialog that is already showing is dismissed
		// before it gets its new message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(aty);
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * 关闭进度条对话框
	 */
	private void stopProgressDialog() {
		// Safe to call before any dialog was created, as in an error that arrives without a
		// request being started.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onItemClick(int position) {
		// Flips the row between "1" and "0". An unset flag becomes "1" on the first tap.
		if ("1".equals(channelRatifyDataList.get(position).getIsSelect())) {
			channelRatifyDataList.get(position).setIsSelect("0");
		} else {
			channelRatifyDataList.get(position).setIsSelect("1");
		}
		mAdapter.notifyDataSetChanged();
	}
}
