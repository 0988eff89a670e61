/*
 * Re-submits a story to the first column of a selection passed in the intent and reports the
 * outcome. setContent reads the story and the column list and takes element 0 as the target. The
 * ratify button builds a publish form for that one column and posts it through StoryLogic with
 * ratify type 60006. Success shows a message and closes with RESULT_OK, while a failure marks the
 * column failed and resubmits once per button press. The finish button also closes with RESULT_OK,
 * and the back button closes with RESULT_CANCELED.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.adapter.StoryRepublishWXListAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.NewMediaColumnEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class StoryRepublishWXActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener {

	private String TAG = StoryRepublishWXActivity.class.getName();
	private StoryRepublishWXActivity aty;
	private ImageButton backBtn;
	private CheckBox shareCheck;
	private EditText shareUrlEdit;
	/**
	 * Sent as the form's status on each submission; STATUS_FAIL is set only on the list item after
	 * a failed submission.
	 */
	private final int STATUS_SUCCESS = 1;
	private final int STATUS_FAIL = 2;
	private StoryRepublishWXListAdapter mAdapter;
	/**
	 * Filled from the "WXSelectList" extra. setContent reads element 0, so the extra must hold at
	 * least one column, and that column is the only one submitted and the only one marked on
	 * failure.
	 */
	private ArrayList<NewMediaColumnEntity> webAppSelectList = new ArrayList<>();
	private NewMediaColumnEntity mWXColumnEntity;
	private EditText edit_bz;
	/**
	 * Static, so the story from the intent is kept beyond this instance; its channel id, library
	 * and story id address every submission.
	 */
	private static BusinessContentEntityNew mBusinessContentEntity;
	private List<String> templeteFileslist = new ArrayList<String>();
	/** ProgressDialog的引用 */
	private SweetAlertDialog mDialog = null;
	/** Rest服务逻辑层 */
	private StoryLogic mLogic = null;
	private AlertDialog dialog;
	/** 本次签发是否已自动重新提交过 */
	private boolean mRetried = false;

	/**
	 * The logic object and its delegate are set up here, so responses to postRatifyProcess arrive
	 * in launchData and launchDataError.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLogic = new StoryLogic();
		mLogic.setDelegate(this);
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_story_republish_wx_layout);
		backBtn = (ImageButton) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		shareUrlEdit = (EditText) findViewById(R.id.share_url);
		shareCheck = (CheckBox) findViewById(R.id.share_check);
		shareCheck = (CheckBox) findViewById(R.id.share_check);
		// The share URL field can be edited only while the box is checked.
		shareCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				shareUrlEdit.setEnabled(true);
			} else {
				shareUrlEdit.setEnabled(false);
			}
		});
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("storyData")) {
				mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");
			}
			// The list is cleared before copying, so only the passed selection is shown. The
			// adapter is created from it only when an intent exists, and the RecyclerView below
			// receives that adapter.
			webAppSelectList.clear();
			webAppSelectList.addAll((ArrayList<NewMediaColumnEntity>) intent.getSerializableExtra("WXSelectList"));
			mWXColumnEntity = webAppSelectList.get(0);
			mAdapter = new StoryRepublishWXListAdapter(webAppSelectList, false);
		}

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(mAdapter);
		edit_bz = (EditText) findViewById(R.id.edit_bz);
		findViewById(R.id.btn_ratify).setOnClickListener(this);
		findViewById(R.id.btn_finish).setOnClickListener(this);

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		aty = (StoryRepublishWXActivity) this;
	}

	@Override
	protected void initData() {
		super.initData();
		backBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	public void widgetClick(View v) {
		super.widgetClick(v);
		int clickId = v.getId();
		if (clickId == R.id.back) {
			hideSoftInput(v);
			setResult(RESULT_CANCELED);
			finish();
		} else if (clickId == R.id.btn_ratify) {
			// Resetting the flag on each press allows one automatic resubmit for that press.
			mRetried = false;
			doRatifySubmitWBWX();
		} else if (clickId == R.id.btn_finish) {
			setResult(RESULT_OK);
			finish();
		} else if (clickId == R.id.linearLayout_template_file) {
			if (templeteFileslist != null && templeteFileslist.size() > 0) {
				Intent intent = new Intent(this, StoryRatifyTemplateFileSelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("templeteFileslist", (Serializable) templeteFileslist);

				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			} else {
				Toast.makeText(this, "该主栏目没有模版文件", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds reqMap = {storyPublishForm: {channelId, columnId, status, columns: [one column],
	 * comment?}}. This method is called both by the button and by the retry in launchDataError, so
	 * it reads the current remark text each time.
	 */
	private void doRatifySubmitWBWX() {
		HideSoftKeyboard();
		HashMap<String, Object> reqMap = new HashMap();
		HashMap<String, Object> storyPublishForm = new HashMap();
		storyPublishForm.put("channelId", mBusinessContentEntity.getChannelId());
		storyPublishForm.put("columnId", mWXColumnEntity.getUuid());
		storyPublishForm.put("status", STATUS_SUCCESS);
		List<Map<String, Object>> columnsList = new ArrayList();
		Map<String, Object> column = new HashMap();
		column.put("uuid", mWXColumnEntity.getUuid());
		column.put("name", mWXColumnEntity.getName());
		column.put("fullName", mWXColumnEntity.getFullName());
		// Code goes out as an empty string, and main as true marks this single column as the main
		// one.
		column.put("code", "");
		column.put("main", true);
		columnsList.add(column);
		storyPublishForm.put("columns", columnsList);
		reqMap.put("storyPublishForm", storyPublishForm);
		String comment = edit_bz.getText().toString();

		// The comment is added after the form is already stored in reqMap; it is the same map
		// object, so the comment is still sent.
		if (!TextUtils.isEmpty(comment)) {
			storyPublishForm.put("comment", comment);
		}

		startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
		// Posts to the story's library and story id with ratify type 60006; the answer comes back
		// through launchData or launchDataError.
		mLogic.postRatifyProcess(reqMap, mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId(),
				60006);
	}

	private void showMsg(String msg) {
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	private void hideSoftInput(View origin) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(origin.getWindowToken(), 0);
	}

	@Override
	public void launchData(Object data, Object flag, Object user) {
		stopProgressDialog();
		// Only the ratify flag is handled. On success the column name plus a fixed suffix is shown
		// as an alert-style app message, and the screen closes with RESULT_OK.
		if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY) {
			showMsg(mWXColumnEntity.getName() + "[签发成功]！");
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void launchDataError(ErrorInfo ex) {
		stopProgressDialog();
		String msg = "";
		// The message is chosen as in the channel list screen. Error code -1 gives the
		// network-failure text, a usable error message overrides it, and an empty or "null" result
		// falls back to the network-failure text.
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
		// A failed ratify marks the first item failed, prefixes the column name, shows the toast
		// and, once per button press, submits the same request again. Further failures are only shown.
		if (ex != null && ex.getUserInfo() != null
				&& StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY.equals(ex.getUserInfo().get(Constant.KEY_FLAG))) {
			webAppSelectList.get(0).setStatu(STATUS_FAIL);
			mAdapter.notifyDataSetChanged();
			// Example: column "A" and message "timeout" give "A:timeout"; a null column name
			// leaves the message unchanged.
			msg = mWXColumnEntity.getName() != null ? mWXColumnEntity.getName() + ":" + msg : msg;
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
			if (!mRetried) {
				mRetried = true;
				// The retry opens a new progress dialog. A second failure comes back here, marks
				// the item failed again and shows another toast.
				doRatifySubmitWBWX();
			}
		} else {
			Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 启动ProgressDialog
	 *
	 * @param msg
	 *            进度框提示信息
	 */
	private void startProgressDialog(String msg) {
		// stopProgressDialog runs before the retry calls this again, so the old dialog is
		// dismissed before mDialog is overwritten.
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

	/**
	 * 隐藏软键盘
	 */
	public void HideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			View focusView = aty.getCurrentFocus();
			if (focusView != null && focusView.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		}
	}

}
