/*
 * Submits one story to a list of selected WeChat or Weibo columns one column at a time, and shows
 * each column's outcome in a list. Pressing the ratify button moves the cursor iSize through
 * mSelectList. Each column not yet marked successful is first checked through StoryLogic, and the
 * check result arrives in launchData, which either submits the column or asks the user through a
 * dialog. Each submit success or flagged submit failure advances the cursor again, so the list is
 * processed as a chain of callbacks rather than a loop. When the cursor passes the end it resets
 * to -1, and the activity returns RESULT_OK only if every column ended successful.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DensityUtil;
import com.neusoft.sxzm.draft.adapter.StoryRatifyWBWXAppListAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.NewMediaColumnEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyCheckNewEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class StoryRatifyWBWXAppActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener{

	private String TAG = StoryRatifyWBWXAppActivity.class.getName();

	/**
	 * Status codes stored on each NewMediaColumnEntity: 1 marks a column as done, so later passes
	 * skip it, and 2 marks a column whose submit failed.
	 */
	private final int STATUS_SUCCESS = 1;
	private final int STATUS_FAIL = 2;

	private SweetAlertDialog mDialog = null;
	private StoryLogic mLogic = null;
	private StoryRatifyWBWXAppActivity aty;
	private ImageButton backBtn;
	private EditText shareUrlEdit;
	private CheckBox shareCheck;
	private AlertDialog dialog;
	/**
	 * Columns from the selectList extra, checked and submitted in list order; their status values
	 * are updated in place and drawn by mAdapter.
	 */
	private ArrayList<NewMediaColumnEntity> mSelectList = new ArrayList<>();
	private StoryRatifyWBWXAppListAdapter mAdapter;
	/**
	 * Index of the column being processed, where -1 means no pass is running; it is incremented
	 * before use, so the first press starts at index 0.
	 */
	private int iSize = -1;
	/**
	 * Static field, so when an intent has no storyData extra, the story set by an earlier instance
	 * stays in place.
	 */
	private static BusinessContentEntityNew mBusinessContentEntity;
	/**
	 * Column of the current step, which launchData and launchDataError read to record the outcome;
	 * it is null between passes.
	 */
	private NewMediaColumnEntity mWBWXColumnEntity;
	private String channelId;
	private String publicSiteType;
	private EditText edit_bz;
	/**
	 * Times of the last accepted press on the check dialog's continue and cancel buttons, used to
	 * ignore presses within one second.
	 */
	private long mRatifyContinueDoubleClickTime = 0;
	private long mRatifyCancleDoubleClickTime = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The delegate receives the results of mLogic requests through launchData and
		// launchDataError.
		mLogic = new StoryLogic();
		mLogic.setDelegate(StoryRatifyWBWXAppActivity.this);
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_story_ratify_wbwx_layout);
		backBtn = findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		shareUrlEdit = findViewById(R.id.share_url);
		shareCheck = findViewById(R.id.share_check);
		shareCheck = findViewById(R.id.share_check);
		// The share URL field is enabled only while the check box is ticked.
		shareCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					shareUrlEdit.setEnabled(true);
				} else {
					shareUrlEdit.setEnabled(false);
				}
			}
		});
		Intent intent = getIntent();
		if (intent != null) {
			if(intent.hasExtra("storyData")){
				mBusinessContentEntity = (BusinessContentEntityNew) getIntent().getSerializableExtra("storyData");
			}
			// The list is cleared first so it holds only the columns passed by this intent.
			mSelectList.clear();
			mSelectList.addAll((Collection<NewMediaColumnEntity>)intent.getSerializableExtra("selectList"));
			channelId = intent.getStringExtra(Constant.CHANNEL_ID);
			// The adapter flag is true for Weibo and false for WeChat, compared ignoring case; any
			// other type leaves mAdapter unset, so the list shows no rows.
			if (intent.hasExtra(Constant.FILE_TYPE)) {
				publicSiteType = intent.getStringExtra(Constant.FILE_TYPE);

				if (UrlConstant.PUBLIC_SITE.WEIXIN.getName().equalsIgnoreCase(publicSiteType)) {
					mAdapter = new StoryRatifyWBWXAppListAdapter(mSelectList,false);
				} else if(UrlConstant.PUBLIC_SITE.WEIBO.getName().equalsIgnoreCase(publicSiteType)){
					mAdapter = new StoryRatifyWBWXAppListAdapter(mSelectList,true);
				}
			}
		}

		RecyclerView recyclerView = findViewById(R.id.recycle_view);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(mAdapter);

		edit_bz = (EditText) findViewById(R.id.edit_bz);
		findViewById(R.id.btn_ratify).setOnClickListener(this);
		findViewById(R.id.btn_finish).setOnClickListener(this);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;
	}

	@Override
	protected void initData() {
		super.initData();

		backBtn.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		int id = v.getId();
		if (id == R.id.back) {
			hideSoftInput(v);
			this.finish();
		} else if (id == R.id.btn_ratify) {
			HideSoftKeyboard();
			doStoryRatifyStoryCheck();
		} else if (id == R.id.btn_finish) {
			// Returns RESULT_OK whatever the column statuses are, unlike a completed pass, which
			// needs every column successful.
			setResult(RESULT_OK);
			this.finish();
		}
	}

	/**
	 * 稿件校验
	 */
	private void doStoryRatifyStoryCheck(){
		// Advances to the next column and starts its check, recursing past columns already marked
		// 1; with three columns where the second is done, one press checks index 0, and after that
		// submit succeeds the chain skips index 1 and checks index 2.
		iSize++;
		if(iSize>=0&&iSize<mSelectList.size()){
			if(mSelectList.get(iSize).getStatu()== STATUS_SUCCESS){
				doStoryRatifyStoryCheck();

				return;
			}
			// The progress dialog stays up through the check and, if code 0 comes back, through
			// the submit; launchData or launchDataError hides it.
			startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
			mWBWXColumnEntity = mSelectList.get(iSize);
			HashMap<String,Object> storyCheckMap = new HashMap<>();
			storyCheckMap.put(Constant.LIBRARY_ID, mBusinessContentEntity.getLibrary());
			storyCheckMap.put(Constant.STORY_ID, mBusinessContentEntity.getStoryId());
			storyCheckMap.put(Constant.CHANNEL_ID, channelId);
			storyCheckMap.put("columnId",mWBWXColumnEntity.getUuid());

			mLogic.getRatifyStoryCheck(storyCheckMap);
		}else{
			// Past the end, the cursor resets so the next press starts over from index 0, skipping
			// columns that already succeeded; any column left failed or cancelled keeps the
			// activity open.
			boolean isFinish = true;
			iSize = -1;
			mWBWXColumnEntity = null;
			for(NewMediaColumnEntity isc:mSelectList){
				if(isc.getStatu()!= STATUS_SUCCESS){
					isFinish = false;
				}
			}
			if(isFinish == true){
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * （微信、微博）提交
	 */
	private void doRatifySubmitWBWX(){

		// Submits the column at iSize; it runs after a check returned code 0 or after the user
		// chose to continue, while iSize still points at that column.
		mWBWXColumnEntity = mSelectList.get(iSize);

		HashMap<String, Object> map = new HashMap<>();

		// The body nests everything under storyPublishForm: status 1, the column as the only entry
		// of columns with main set true, and linkUrl only when the column is marked for sharing
		// and has a URL, otherwise an empty string.
		Map paramsMap = new HashMap();
		paramsMap.put("channelId", channelId);
		paramsMap.put("columnId",mWBWXColumnEntity.getUuid());
		paramsMap.put("status",STATUS_SUCCESS);
		if (mWBWXColumnEntity.isShare() && null != mWBWXColumnEntity.getUrl()) {
			paramsMap.put("linkUrl", mWBWXColumnEntity.getUrl());
		} else {
			paramsMap.put("linkUrl", "");
		}
		List columnList = new ArrayList();
		Map columns = new HashMap();
		columns.put("uuid",mWBWXColumnEntity.getUuid());
		columns.put("name",mWBWXColumnEntity.getName());
		columns.put("fullName",mWBWXColumnEntity.getFullName());
		columns.put("code","");
		columns.put("main",true);
		columnList.add(columns);
		paramsMap.put("columns",columnList);

		map.put("storyPublishForm",paramsMap);

		// The remark is put after paramsMap went into map, and it still reaches the request
		// because map holds the same paramsMap object; an empty remark leaves the key out.
		String comment = edit_bz.getText().toString();
		if(!TextUtils.isEmpty(comment)){
			paramsMap.put("comment",comment);
		}
		mLogic.postRatifyProcess(map,mBusinessContentEntity.getLibrary(), mBusinessContentEntity.getStoryId(),100);
	}

	private void showMsg(String message) {
		Log.w(TAG, message);
		CommonUtil.showAppMsg(aty, message, AppMsg.STYLE_ALERT);
	}

	@Override
	public void launchData(Object data, Object extra, Object extra2) {
		// Results are told apart by comparing extra by reference with StoryLogic's constants; on
		// submit success the column is marked 1, the list is redrawn and the chain moves on.
		if (extra == StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY) {
			stopProgressDialog();
			String msg_content = mWBWXColumnEntity.getName()+"[签发成功]！";
			showMsg(msg_content);
			if(mWBWXColumnEntity!=null){
				mWBWXColumnEntity.setStatu(STATUS_SUCCESS);
				mAdapter.notifyDataSetChanged();
				doStoryRatifyStoryCheck();
			}
		}else if(extra == StoryLogic.MANUSCRIPT_RATIFY.GET_STORY_RATIFY_STORY_CHECK){
			// Check code 0 submits at once. Code 1 with a message stops the progress dialog and
			// asks the user: type 0 offers continue and cancel, type 1 offers only cancel.
			StoryRatifyCheckNewEntity checkEntity = (StoryRatifyCheckNewEntity) data;
			if (checkEntity.getCode() == 0) {
				doRatifySubmitWBWX();
			}else if(checkEntity.getCode() == 1) {

				if(!TextUtils.isEmpty(checkEntity.getMessage())){
					stopProgressDialog();
					if(checkEntity.getType() == 0){
						showRatifyCheckDialog(checkEntity.getMessage(), true);
					}else if(checkEntity.getType() == 1){
						showRatifyCheckDialog(checkEntity.getMessage(), false);
					}

				}
			}
		}
	}

	/**
	 * Only one check dialog exists at a time, and a call while one is showing is ignored. The
	 * dialog cannot be dismissed by back or by touching outside it, so the user must pick a
	 * button.
	 */
	private void showRatifyCheckDialog(String msg, boolean isContinuereturn) {
		if(dialog!=null && dialog.isShowing()){
			return;
		}
		dialog = new AlertDialog.Builder(this).create();
		LayoutInflater li = LayoutInflater.from(this);
		View dialogView = li.inflate(R.layout.activity_story_ratify_story_check_dialog, null);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		// The size is set after show(), with a fixed height of 360 dp converted to pixels.
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(360));

		window.setContentView(dialogView);
		TextView sure_tv = (TextView) dialogView.findViewById(R.id.sure_tv);
		TextView cancel_tv = (TextView) dialogView.findViewById(R.id.cancel_tv);
		TextView story_check_msg = (TextView) dialogView.findViewById(R.id.story_check_msg);

		story_check_msg.setText(msg);
		if (isContinuereturn) {
			sure_tv.setVisibility(View.VISIBLE);
			sure_tv.setText("继续签发");
		} else {
			sure_tv.setVisibility(View.GONE);
			cancel_tv.setText("取消签发");
		}
		// Continue shows the progress dialog again and submits the column iSize still points at,
		// without a new check; a press within one second of the last accepted one does nothing.
		sure_tv.setOnClickListener((View v)-> {
                dialog.dismiss();
                long curTime = System.currentTimeMillis();
                if(curTime - mRatifyContinueDoubleClickTime < 1 * 1000){
                    return;
                }
                mRatifyContinueDoubleClickTime = curTime;
                startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
                doRatifySubmitWBWX();
            });

		// Cancel leaves the column's status unchanged and moves on to the next column, so the pass
		// ends without RESULT_OK and this column is checked again on the next press.
		cancel_tv.setOnClickListener((View v)-> {
                dialog.dismiss();
                long curTime = System.currentTimeMillis();
                if(curTime - mRatifyCancleDoubleClickTime < 1 * 1000){
                    return;
                }
                mRatifyCancleDoubleClickTime = curTime;
                doStoryRatifyStoryCheck();
            });

	}

	/**
	 * errorCode -1 selects the network failure text, but a message that is not null, empty or
	 * "null" always replaces it; for example, code -1 with message "timeout" shows "timeout". An
	 * empty or "null" result falls back to the network failure text.
	 */
	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		stopProgressDialog();
		String msg_content = null;
		if (Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1) {
			msg_content = aty.getResources().getString(
					R.string.common_msg_network_fail);
		} else {
			msg_content = String.valueOf(errorInfo.getErrorMsg());
		}
		if (errorInfo.getErrorMsg() != null
				&& !"".equals(errorInfo.getErrorMsg())
				&& !"null".equals(errorInfo.getErrorMsg().toLowerCase())) {
			msg_content = String.valueOf(errorInfo.getErrorMsg());
		}
		if ("".equals(msg_content) || "null".equals(msg_content.toLowerCase())) {
			msg_content = aty.getResources().getString(
					R.string.common_msg_network_fail);
		}

		// Only a failed submit, identified by the KEY_FLAG entry of userInfo, marks the column 2
		// and lets the chain go on to the next column.
		if(errorInfo.getUserInfo()!=null && StoryLogic.MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY.equals(errorInfo.getUserInfo().get(Constant.KEY_FLAG))){
			if(mWBWXColumnEntity!=null){
				mWBWXColumnEntity.setStatu(STATUS_FAIL);
				mAdapter.notifyDataSetChanged();

				String message = msg_content;
				if(mWBWXColumnEntity.getName()!=null){
					message = mWBWXColumnEntity.getName()+":"+msg_content;
				}
				Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
				doStoryRatifyStoryCheck();
				return;
			}
		}
		// Any other failure, such as a failed check, steps the cursor back, so the next ratify
		// press retries the same column.
		iSize--;
		Toast.makeText(aty, msg_content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reuses one dialog, and the title is set only when it is first created, so later calls do not
	 * change the shown message.
	 */
	private void startProgressDialog(String message) {
		if (mDialog != null) {
			mDialog.show();
		} else {
			mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
			mDialog.getProgressHelper().setCircleRadius(90);
			mDialog.setTitleText(message);
			mDialog.setCancelable(false);
			mDialog.show();
		}
	}

	private void stopProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	private void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Hides the keyboard for whichever view has focus and does nothing when no view has it;
	 * hideSoftInput instead uses the token of the view passed in.
	 */
	public void HideSoftKeyboard() {
		InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		if (manager != null && aty.getCurrentFocus() != null && aty.getCurrentFocus().getWindowToken() != null) {
			manager.hideSoftInputFromWindow(aty.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
