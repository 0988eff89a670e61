/*
 * Sends a story for approval. onCreate reads the library, folder and story ids from the intent,
 * asks StoryLogic for the approval workflow, and then builds the view. The view's list shows one
 * row per approver, labelled with position names from the stored code list. Tapping a row requests
 * the users for that row's role, and that reply opens StoryRatifyProcessorSelectActivity with them
 * under request code 1000. Replies return through launchData keyed by flag, and a successful
 * submit reply closes the screen with RESULT_OK.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.BMapManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.adapter.StorySubmitApproveListAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.ApproverEntity;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.obj.ProcessorEntity;
import com.neusoft.sxzm.draft.view.ContainsEmojiEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 送审Activity
 */
public class StorySubmitApproveActivity extends BaseActivity implements IListLaunch, View.OnClickListener {
	private String TAG = StorySubmitApproveActivity.class.getName();
	private RecyclerView recycleView;
	private ContainsEmojiEditText edit_beizhu;

	private StorySubmitApproveListAdapter mAdapter;
	private List<ApproverEntity> approversList = new ArrayList<ApproverEntity>();
	/**
	 * The role of the last tapped approver row. It stays empty until a row is tapped.
	 */
	private String approverRole = "";

	private String libraryId,storyId,folderId; //传参

	private List<ProcessorEntity> processList = new ArrayList<ProcessorEntity>();
	/**
	 * Processors for the two approval steps. doRatifySubmitNewsPaper sends their uuids as sequence
	 * 0 and sequence 1.
	 */
	private ProcessorEntity shixiEntity = new ProcessorEntity();
	private ProcessorEntity putongEntity = new ProcessorEntity();
	/**
	 * Maps each user_position option value to its display name, for the adapter to label rows.
	 */
	private HashMap<String, String> mUserPositionData = new HashMap<>();
	private StoryLogic mLogic = null;
	private SweetAlertDialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		if (i != null) {
			storyId = i.getStringExtra(Constant.STORY_ID);
			libraryId = i.getStringExtra(Constant.LIBRARY_ID);
			folderId = i.getStringExtra(Constant.FOLDER_ID) ;
		}

		mLogic = new StoryLogic();
		mLogic.setDelegate(this);

		HashMap<String, Object> param = new HashMap<>();
		param.put(Constant.LIBRARY_ID,libraryId);
		param.put(Constant.FOLDER_ID,folderId);
		param.put(Constant.STORY_ID, storyId);
		mLogic.getStorySubmitApproveWorkFlow(param);

		initView();
	}

	@SuppressWarnings("deprecation")
	protected void initView() {
		setContentView(R.layout.activity_story_submit_approve_layout);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
		((TextView) findViewById(R.id.topbar_title)).setOnClickListener(this);
		findViewById(R.id.btn_approve).setOnClickListener(this);
		edit_beizhu = (ContainsEmojiEditText)findViewById(R.id.edit_beizhu);
		recycleView = (RecyclerView) findViewById(R.id.edit_list);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(BMapManager.getContext());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recycleView.setLayoutManager(mLayoutManager);
		// Code-list JSON read through DataStoreUtil. When it is absent or has no user_position
		// options, the map stays empty and the adapter gets no names.
		String jsonStr = DataStoreUtil.getNewsroomCodeList(BMapManager.getContext());
		if (jsonStr != null) {
			Gson gson = new Gson();
			CodeListsEntire entire = gson.fromJson(jsonStr, CodeListsEntire.class);
			if (entire != null && entire.getUser_position() != null) {
				CodeListsEntire.CodeList list = entire.getUser_position();
				if (list.getOption() != null) {
					for (CodeListsEntire.Option option : list.getOption()) {
						mUserPositionData.put(option.getValue(), option.getName());
					}
				}
			}
		}
		mAdapter = new StorySubmitApproveListAdapter(approversList,mUserPositionData);
		recycleView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Sends the same three ids plus the tapped row's role to fetch the users who can
				// fill that role.
				approverRole = approversList.get(position).getApproverRole();
				HashMap<String, Object> param = new HashMap<>();
				param.put(Constant.LIBRARY_ID,libraryId);
				param.put(Constant.FOLDER_ID,folderId);
				param.put(Constant.STORY_ID,storyId);
				param.put("approverRole",approverRole);
				mLogic.getManuscriptDatabaseUsersList(param);
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
				hideSoftInput(v);
				finish();
		} else if (id == R.id.btn_approve) {
				CommonUtil.showAppMsg(StorySubmitApproveActivity.this, "功能实现中", AppMsg.STYLE_ALERT);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Builds a body shaped as {"approvalRecords": {"approvalRecords": [step0, step1]}, "comment":
	 * trimmed note}. Each step holds one approver uuid, an empty processId and seqNo as a string.
	 */
	private void doRatifySubmitNewsPaper() {
		HideSoftKeyboard();
		HashMap<String, Object> body = new HashMap<>();
		List<Map<String, Object>> approvalRecordsList = new ArrayList<Map<String, Object>>();
		Map<String, Object> approvalRecord0 = new HashMap<String, Object>();
		approvalRecord0.put("approvers", shixiEntity.getUuid());
		approvalRecord0.put("processId", "");
		approvalRecord0.put("seqNo", "0");

		Map<String, Object> approvalRecord1 = new HashMap<String, Object>();
		approvalRecord1.put("approvers", putongEntity.getUuid());
		approvalRecord1.put("processId", "");
		approvalRecord1.put("seqNo", "1");

		approvalRecordsList.add(approvalRecord0);
		approvalRecordsList.add(approvalRecord1);

		Map<String, Object> approvalRecordsMap = new HashMap<String, Object>();
		approvalRecordsMap.put("approvalRecords", approvalRecordsList);

		body.put("approvalRecords", approvalRecordsMap);
		body.put("comment", edit_beizhu.getText().toString().trim());

		// The reply to this post carries POST_STORY_SUBMIT_APPROVE, which finishes the screen.
		startProgressDialog("处理中...");
        mLogic.postSubmitApprove(body, libraryId, storyId);
	}

	private void showMsg(String msg) {
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(this, msg, AppMsg.STYLE_ALERT);
	}

	@Override
	public void launchData(Object data, Object flag, Object extra) {
		stopProgressDialog();
		if (flag == StoryLogic.MANUSCRIPT_RATIFY.GET_STORY_SUBMIT_APPROVE_WORKFLOW) {
			// Clears and refills the same list object that was given to the adapter, then redraws.
			approversList.clear();
			approversList.addAll((List<ApproverEntity>)data);
			mAdapter.notifyDataSetChanged();
		}else if (flag == StoryLogic.MANUSCRIPT_GROUP.GET_MANUSCRIIPT_DATABASE_USER_DATA) {
			// The reply is stored in processList and passed on as an extra. The Serializable cast
			// throws at runtime if the returned list type does not implement Serializable.
			processList = (List<ProcessorEntity>) data;

			Intent intent = new Intent(StorySubmitApproveActivity.this, StoryRatifyProcessorSelectActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("processList", (Serializable) processList);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 1000);
		}else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_APPROVE) {
			showMsg("送审成功！");
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		stopProgressDialog();
		String msg = "";
		// For code -1 this starts from the network-failure text, and any non-empty, non-"null"
		// message wins. If the result is still empty or "null", it falls back to the
		// network-failure text. For example, code 404 with a null message gives "null", which is
		// replaced.
		if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
			msg = getResources().getString(R.string.common_msg_network_fail);
		} else {
			msg = String.valueOf(error.getErrorMsg());
		}
		if (error.getErrorMsg() != null && !"".equals(error.getErrorMsg())
				&& !"null".equals(error.getErrorMsg().toLowerCase())) {
			msg = String.valueOf(error.getErrorMsg());
		}
		if ("".equals(msg) || "null".equals(msg.toLowerCase())) {
			msg = getResources().getString(R.string.common_msg_network_fail);
		}
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	private void startProgressDialog(String message) {
		mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(message);
		mDialog.setCancelable(false);
		mDialog.show();

	}

	/**
	 * Only dismisses the dialog. mDialog keeps its reference, so a later call dismisses the same
	 * dialog again.
	 */
	private void stopProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Calls finish before the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * Hides the keyboard using the clicked view's window token.
	 */
	private void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Uses the focused view's token and does nothing when no view has focus or the view has no
	 * window token.
	 */
	public void HideSoftKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null){
			//获取当前焦点View
			View focusView = StorySubmitApproveActivity.this.getCurrentFocus();
			if (focusView != null && focusView.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(focusView.getWindowToken(),0);

			}
		}
	}
}
