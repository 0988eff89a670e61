/*
 * Lets the user retract a story together with related stories. initData reads the channel, library
 * and story ids from the intent, then asks StoryLogic for a code list and for the retract list.
 * Each reply comes back through launchData, chosen by flag, and failures come back through
 * launchDataError. The entry for the current story is kept apart in retractEntity, and the other
 * entries fill a checkable list whose chk_all box toggles every performable row. On submit, the
 * chosen reason tags and text are attached to the current story and to each selected row, and all
 * of them are posted as one JSON array.
 */
package com.neusoft.sxzm.draft.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.adapter.StoryRetractListAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;
import com.neusoft.sxzm.draft.obj.StoryRetractEntity;
import com.neusoft.sxzm.draft.obj.StoryRetractResEntity;
import com.neusoft.sxzm.draft.view.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class StoryRetractActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener {
	private String TAG = StoryRetractActivity.class.getName();
	private ImageButton backBtn;
	private StoryRetractActivity aty;
	private TextView btn_submit;
	private SweetAlertDialog mDialog = null;
	private StoryLogic mLogic = null;
	private StoryRetractListAdapter mAdapter;

	/**
	 * Holds only the related stories, not the current one, and is handed to the adapter.
	 * launchData appends to it and then notifies the adapter.
	 */
	private ArrayList<StoryRetractEntity> retractList = new ArrayList<StoryRetractEntity>();

	private CheckBox chk_title,chk_content,chk_other,chk_all;
    private ContainsEmojiEditText retract_reason_edit;

	private RelativeLayout retract_list_layout;

	/**
	 * The retract-list entry whose originalStoryId equals storyId. It stays null until that reply
	 * arrives, or if the reply has no such entry. When set, it is sent on submit whether or not
	 * any row is checked.
	 */
	private StoryRetractEntity retractEntity = null;

	private String channelId,libraryId, storyId;


	/**
	 * Rebuilt on each submit. The same list instance goes into every request entry, so all entries
	 * carry identical tags.
	 */
	private List<String> mReasonTypeName = new ArrayList<>();

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_story_retract_layout);
	}

	@Override
	@SuppressLint("NewApi")
	protected void initWidget() {
		super.initWidget();
		aty = this;
		backBtn = (ImageButton) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		recycle_view = findViewById(R.id.recycle_view);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recycle_view.setLayoutManager(linearLayoutManager);
		mAdapter = new StoryRetractListAdapter(retractList);
		recycle_view.setAdapter(mAdapter);
		// A row checkbox click stores that row's selection, then syncs chk_all so it is checked
		// only when every row, performable or not, is selected.
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				if (view.getId() == R.id.channel_name_chk) {
					StoryRetractEntity section = (StoryRetractEntity) retractList.get(position);
					CheckBox cb = (CheckBox) view;
					section.setSelected(cb.isChecked());
					mAdapter.notifyDataSetChanged();

					boolean isAllChecked = true;
					for (StoryRetractEntity retractEntity : retractList) {
						if (!retractEntity.isSelected()) {
							isAllChecked = false;
							break;
						}
					}
					// The listener is detached while chk_all is set from code. Otherwise
					// CheckBoxListener would fire and overwrite every performable row: unchecking
					// one row would turn chk_all off and deselect all the others.
					chk_all.setOnCheckedChangeListener(null);
					if (isAllChecked) {
						chk_all.setChecked(true);
					}else{
						chk_all.setChecked(false);
					}
					chk_all.setOnCheckedChangeListener(new CheckBoxListener());
				}
			}
		});
		btn_submit = findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		retract_reason_edit = findViewById(R.id.retract_reason_edit);

		chk_title = findViewById(R.id.chk_title);
		chk_content = findViewById(R.id.chk_content);
		chk_other = findViewById(R.id.chk_other);
		chk_all = findViewById(R.id.chk_all);

		retract_list_layout = findViewById(R.id.retract_list_layout);

		necessary_mark_tv = findViewById(R.id.necessary_mark_tv);
		necessary_mark_tv2 = findViewById(R.id.necessary_mark_tv2);
		chk_all.setOnCheckedChangeListener(new CheckBoxListener());
	}
	@Override
	protected void initData() {
		super.initData();
		Intent i = getIntent();
		if (i != null) {
			channelId = i.getStringExtra(Constant.CHANNEL_ID);
			libraryId = i.getStringExtra(Constant.LIBRARY_ID);
			storyId = i.getStringExtra(Constant.STORY_ID);
		}
		mLogic = new StoryLogic();
		mLogic.setDelegate(this);

		// The code-list request shows no dialog of its own. launchData stops the dialog on any
		// flag, so the dialog started next is dismissed by whichever reply arrives first.
		mLogic.getCodeLists();

		startProgressDialog("正在获取列表");
        mLogic.getRetractList(libraryId, storyId);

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
				onBackPressed();
		} else if (id == R.id.btn_submit) {
				// Tags are gathered in a fixed order: title, body, then other. For example,
				// ticking the title and other boxes yields two tags in that order.
				mReasonTypeName.clear();
				if (chk_title.isChecked()) {
					mReasonTypeName.add("标题");
				}
				if (chk_content.isChecked()) {
					mReasonTypeName.add("正文");
				}
				if (chk_other.isChecked()) {
					mReasonTypeName.add("其他原因");
				}

				// Only a duty channel, as set by the code-list reply, requires at least one tag
				// and a non-empty reason. Before that reply arrives mIsDute is false, so both may
				// be empty.
				if(mIsDute){
					if(mReasonTypeName.size() == 0){
						showMsg(getResources().getString(R.string.please_select_reason_type));
						return;
					}else if(TextUtils.isEmpty(retract_reason_edit.getText().toString())){
						showMsg(getResources().getString(R.string.please_input_retract_reason));
						return;
					}
				}

				// The current story goes first, followed by the checked rows in list order. With
				// no current entry and nothing checked, the posted string is "[]".
				List<Map<String, Object>> body = new ArrayList<Map<String, Object>>();
				if (retractEntity != null) {
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("title", retractEntity.getTitle());
					param.put("mark", retract_reason_edit.getText().toString());
					param.put("originalStoryId", retractEntity.getOriginalStoryId());
					param.put("tag", mReasonTypeName);
					body.add(param);
				}

				for (StoryRetractEntity retractEntity : retractList) {
					if (retractEntity.isSelected()) {
						Map<String, Object> param = new HashMap<String, Object>();
						param.put("title", retractEntity.getTitle());
						param.put("mark", retract_reason_edit.getText().toString());
						param.put("originalStoryId", retractEntity.getOriginalStoryId());
						param.put("tag", mReasonTypeName);
						body.add(param);
					}
				}
				startProgressDialog(getResources().getString(R.string.str_dialog_message_default_for_toast));
                mLogic.postStoryRetract(new JSONArray(body).toString(), libraryId, storyId);
		}
	}

	private void showMsg(String msg) {
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
	}


	/**
	 * Applies the new checked state only to rows whose isCanPerform is true and leaves the other
	 * rows as they were, then redraws the list.
	 */
	private class CheckBoxListener implements CompoundButton.OnCheckedChangeListener{
		@SuppressLint("NewApi")
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			for (StoryRetractEntity retractEntity : retractList) {
				if(retractEntity.isCanPerform()){
                    retractEntity.setSelected(isChecked);
                }
			}
			mAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * True when this story's channel equals the first duty-channel option. It drives the required
	 * markers and the submit validation.
	 */
	private boolean mIsDute = false;
	private TextView necessary_mark_tv,necessary_mark_tv2;

	@Override
	public void launchData(Object data, Object flag, Object extra) {
		stopProgressDialog();
		if (flag == StoryLogic.MANUSCRIPT_RATIFY.GET_RETRACT_LIST) {
			List<StoryRetractEntity> list = (List<StoryRetractEntity>) data;
			if (list != null && list.size() > 0) {
				for (StoryRetractEntity retractEntity : list) {
				    // A later entry matching storyId replaces an earlier one, so the last match
				    // wins. Every other entry is appended to the list.
				    if (retractEntity.getOriginalStoryId().equals(storyId)){
				        this.retractEntity = retractEntity;
				    }else{
                        retractList.add(retractEntity);
                    }
				}
				// The list section stays hidden when only the current story came back.
				if (retractList.size() > 0) {
					retract_list_layout.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
				}
			}

		} else if (flag == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_RETRACT) {
			List<StoryRetractResEntity> list = (List<StoryRetractResEntity>) data;
			boolean isRetractSuccess = true;
			// Success requires every result to be true. One false result reports failure and keeps
			// the screen open, and an empty reply counts as success.
			for (StoryRetractResEntity entity : list) {
				if (!entity.isResult()) {
					isRetractSuccess = false;
					break;
				}
			}
			if (isRetractSuccess) {
				showMsg("撤稿成功！");
				setResult(RESULT_OK);
				finish();
			} else {
				showMsg("撤稿失败！");
			}

		}else if (flag == StoryLogic.GET_DRAFT.GET_CODE_LIST){
			CodeListsEntire entire = (CodeListsEntire)data;
			// Each level of the code list is checked. If any level is missing or the option list
			// is empty, mIsDute and the markers keep their previous state.
			if(entire != null && entire.getDute_channels() != null && entire.getDute_channels().getOption() != null && entire.getDute_channels().getOption().size() > 0){
				if(entire.getDute_channels().getOption().get(0).getValue().equals(channelId)){
					mIsDute = true;
					necessary_mark_tv.setVisibility(View.VISIBLE);
					necessary_mark_tv2.setVisibility(View.VISIBLE);
				}else{
					mIsDute = false;
					necessary_mark_tv.setVisibility(View.GONE);
					necessary_mark_tv2.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		stopProgressDialog();
		String msg = "";
		// Error code -1 first selects the network-failure text, but any real message overrides it
		// below. For example, code 500 with a null message gives "null" from String.valueOf, and
		// the last check swaps that for the network-failure text.
		if (Integer.parseInt(String.valueOf(error.getErrorCode())) == -1) {
			msg = aty.getResources().getString(R.string.common_msg_network_fail);
		} else {
			msg = String.valueOf(error.getErrorMsg());
		}
		if (error.getErrorMsg() != null && !"".equals(error.getErrorMsg())
				&& !"null".equals(error.getErrorMsg().toLowerCase())) {
			msg = String.valueOf(error.getErrorMsg());
		}
		if (msg == null || "".equals(msg) || "null".equals(msg.toLowerCase())) {
			msg = aty.getResources().getString(R.string.common_msg_network_fail);
		}
		Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Creates a new non-cancelable spinner on each call and keeps only the latest one in mDialog.
	 */
	private void startProgressDialog(String message) {
		mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(message);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Clearing mDialog makes a second call do nothing. Every callback calls this whether or not a
	 * dialog was started.
	 */
	private void stopProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Uses the clicked view's window token, not the focused view's.
	 */
	private void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Uses the focused view's token. It does nothing when no view has focus or the view has no
	 * window token.
	 */
	public void HideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// 获取当前焦点View
			View focusView = aty.getCurrentFocus();
			if (focusView != null && focusView.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		}
	}

	private RecyclerView recycle_view;

	/**
	 * Left empty, since this screen switches no fragments.
	 */
	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}



}
