/*
 * Collects a target manuscript database, a catalog folder inside it and an optional comment, then
 * asks StoryLogic to send the current story there. initData reads the story and library ids from
 * the launching intent and requests the database list. Picking a database through
 * SelectEnityListActivity starts a catalog request, and BusinessTreeActivity then supplies the
 * folder id. StoryLogic reports each outcome through launchData or launchDataError, which tell
 * requests apart by the constant passed back and share one progress dialog. Leaving by the back
 * button or the system back key first sends an unlock request for the story when both ids are
 * known.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.repthe.activity.SelectEnityListActivity;
import com.neusoft.report.repthe.entity.KeyValueEntiy;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.ManuscriptDatabaseBean;
import com.neusoft.sxzm.draft.obj.ManuscriptDatabaseCatlogBean;
import com.neusoft.sxzm.draft.view.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class BusinessManuscriptSendActivity extends KJFragmentActivity
		implements IListLaunch {
	private static final String TAG = BusinessManuscriptSendActivity.class.getName();

	private LinearLayout linearLayout_manuscript_database,linearLayout_manuscript_database_catlog;
	private RelativeLayout backBtn;
	private TextView topbar_submit,targetSelectManuscriptDatabaseHint,targetSelectManuscriptDatabaseCatlogHint;
	private ContainsEmojiEditText edit_comment;
	/**
	 * Request codes for the two pickers; onActivityResult switches on them to tell a database
	 * choice from a folder choice.
	 */
	private final int SHOW_MANUSCRIP_DATABASE = 10;
	private final int SHOW_MANUSCRIP_DATABASE_CATLOG = 11;
	private StoryLogic mStoryLogic = null;
	private SweetAlertDialog mDialog = null;
	/**
	 * Catalog tree for the database in databaseID. It stays null until the catalog request
	 * succeeds, and initDataCatlog clears it on a database change, so null also means "reload
	 * needed".
	 */
	private ArrayList<ManuscriptDatabaseCatlogBean> moreManDBCatlog;
	/**
	 * Every database from the list request, as key = id and value = name. It is filled once by
	 * launchData and handed to the picker as its full list.
	 */
	private ArrayList<KeyValueEntiy> moreManDatabase = new ArrayList<KeyValueEntiy>();
	/**
	 * The current database selection, passed to the picker as select_list_info and replaced by
	 * whatever the picker returns. A non-empty list is what unlocks the folder picker.
	 */
	private ArrayList<KeyValueEntiy> moreManDatabaseSelect = new ArrayList<KeyValueEntiy>();
	/**
	 * Holds the STORY_ID extra. It is sent as STORY_ID on submit and as OBJECT_ID on unlock.
	 */
	private String storeId;
	private String libraryId;
	/**
	 * databaseID is set only by initDataCatlog. catlogID is set only by the folder picker and is
	 * cleared whenever the database selection comes back.
	 */
	private String databaseID,catlogID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContent() {
		// All clickable rows and the top-bar buttons use this activity as listener, so every tap
		// goes through onClick into widgetClick.
		setContentView(R.layout.business_manuscript_send_activity);
		backBtn = (RelativeLayout) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		topbar_submit = (TextView) findViewById(R.id.topbar_submit);
		topbar_submit.setOnClickListener(this);
		linearLayout_manuscript_database = (LinearLayout) findViewById(R.id.linearLayout_select_target);
		linearLayout_manuscript_database.setOnClickListener(this);
		targetSelectManuscriptDatabaseHint = (TextView) findViewById(R.id.target_select_text_hint);
		linearLayout_manuscript_database_catlog = (LinearLayout) findViewById(R.id.linearLayout_select_user);
		linearLayout_manuscript_database_catlog.setOnClickListener(this);
		targetSelectManuscriptDatabaseCatlogHint = (TextView) findViewById(R.id.targetUuid_text_hint);
		edit_comment = (ContainsEmojiEditText) findViewById(R.id.edit_comment);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
	}

	@Override
	protected void initData() {
		super.initData();
		startProgressDialog(getString(R.string.progress_text_1));
		mStoryLogic = new StoryLogic();
		mStoryLogic.setDelegate(this);
		// A missing extra leaves the id null. The unlock request is then skipped, and submit sends
		// null for that key.
		if (getIntent().hasExtra(Constant.STORY_ID)) {
			storeId = getIntent().getStringExtra(Constant.STORY_ID);
		}
		if (getIntent().hasExtra(Constant.LIBRARY_ID)) {
			libraryId = getIntent().getStringExtra(Constant.LIBRARY_ID);
		}
		// The database list is requested with an empty parameter map. The reply arrives in
		// launchData as GET_MANUSCRIPT_DATABASE.
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		mStoryLogic.getManuscriptDatabase(parameters);
	}
	
	/**
	 * uuid must be non-null. The catalog reloads when the database changes or no catalog is loaded. catlogID
	 * is cleared first so a folder from the previous database cannot be submitted with the new
	 * one.
	 */
	private void initDataCatlog(String uuid){
		if(!uuid.equals(databaseID) || moreManDBCatlog == null){
			startProgressDialog(getString(R.string.progress_text_1));
			catlogID = null;
			moreManDBCatlog = null;
			targetSelectManuscriptDatabaseCatlogHint.setHint(R.string.business_manuscript_database_catalog_hint);
			databaseID = uuid;
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			// These two parameters go with every catalog request. The database uuid is passed
			// separately.
			parameters.put("permission","object-update");
			parameters.put("view","tree");
			mStoryLogic.getManuscriptDatabaseCatlog(parameters,uuid);
		}
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back:
			// The unlock request is only sent when both ids came in the intent. The activity
			// finishes without waiting for the reply.
			if(!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storeId)){
				HashMap<String, Object> parameters = new HashMap<String, Object>();
				parameters.put(Constant.LIBRARY_ID, libraryId);
				parameters.put(Constant.OBJECT_ID, storeId);
				mStoryLogic.postStoryUnlock(parameters);
			}
			finish();
			break;
		case R.id.linearLayout_select_target:
			Intent addSelectPersonIntent = new Intent(v.getContext(), SelectEnityListActivity.class);
			Bundle addSelectPersonBundle = new Bundle();
			addSelectPersonBundle.putSerializable("list_info", moreManDatabase);
			addSelectPersonBundle.putSerializable("select_list_info", moreManDatabaseSelect);
			// 0 表示多选,1表示单选
			addSelectPersonBundle.putInt("select_type", 1);
			// 标题头名称
			addSelectPersonBundle.putString("title_name", getString(R.string.business_manuscript_database_title));
			addSelectPersonIntent.putExtras(addSelectPersonBundle);
			startActivityForResult(addSelectPersonIntent, SHOW_MANUSCRIP_DATABASE);
			break;
		case R.id.linearLayout_select_user:
			// 打开目录结构列表页面
			if(moreManDatabaseSelect.size()>0){
				Intent toBusinessTreeIntent = new Intent(v.getContext(), BusinessTreeActivity.class);
				Bundle toBusinessTreeBundle = new Bundle();
				toBusinessTreeBundle.putSerializable("treeData", moreManDBCatlog);
				toBusinessTreeBundle.putInt("treeType", BusinessTreeActivity.MANUSCRIPT_DATABASE_CATLOG);
				toBusinessTreeBundle.putString("titleName", getString(R.string.business_manuscript_database_catalog_title));
				toBusinessTreeIntent.putExtras(toBusinessTreeBundle);
				startActivityForResult(toBusinessTreeIntent, SHOW_MANUSCRIP_DATABASE_CATLOG);
			}else{
				showMsg(getResources().getString(R.string.business_manuscript_database_hint));
			}
			break;
		case R.id.topbar_submit:
			doSubmit();
			break;
		}
	}
	
	private void doSubmit(){
		// An empty folder id blocks the send. catlogID is cleared on every database pick, so this
		// check also forces a folder to be chosen after each database change.
		if(StringUtils.isEmpty(catlogID)){
			showMsg(aty.getResources().getString(R.string.business_manuscript_database_catalog_hint));
			return;
		}
		String commentStr = edit_comment.getText().toString().trim();
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		// A comment that is blank after trimming is left out of the request rather than sent
		// empty.
		if(!StringUtils.isEmpty(commentStr)){
			parameters.put("comment", commentStr);
		}
		parameters.put(Constant.LIBRARY_ID, libraryId);
		parameters.put(Constant.STORY_ID, storeId);
		parameters.put("targetFolder", catlogID);
		parameters.put("targetLibrary", databaseID);
		startProgressDialog(aty.getResources().getString(R.string.str_dialog_message_default_for_toast));
		mStoryLogic.doSendManuscript(parameters);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SHOW_MANUSCRIP_DATABASE:
				if (data != null) {
					if (data.hasExtra("select_list_info")) {
						List<KeyValueEntiy> mlist = (List<KeyValueEntiy>) data.getSerializableExtra("select_list_info");
						moreManDatabaseSelect.clear();
						// The chosen entries' display values are joined with "、". For example,
						// values "A" and "B" become "A、B"; in single-select mode this is just the
						// one name.
						StringBuffer ids = null;
						if (mlist!=null && mlist.size() > 0) {
							for (KeyValueEntiy keyValueEntiy : mlist) {
								if (ids == null) {
									ids = new StringBuffer();
								} else {
									ids.append("、");
								}
								String id = keyValueEntiy.getValue();
								ids.append(id);
								moreManDatabaseSelect.add(keyValueEntiy);
							}
							// The catalog is loaded for the first selected entry's id.
							// initDataCatlog skips the request when that id matches databaseID and
							// a catalog is already held.
							initDataCatlog(mlist.get(0).getKey());
						}
						// An empty selection restores the database hint. In both branches the
						// folder label and catlogID are cleared, so even re-picking the same
						// database means choosing the folder again.
						if (ids == null) {
							targetSelectManuscriptDatabaseHint.setText(R.string.business_manuscript_database_hint);
							targetSelectManuscriptDatabaseCatlogHint.setText("");
							catlogID = null;
						} else {
							targetSelectManuscriptDatabaseHint.setText(ids.toString());
							targetSelectManuscriptDatabaseCatlogHint.setText("");
							catlogID = null;
						}
					}
				}
				break;
			case SHOW_MANUSCRIP_DATABASE_CATLOG:
				if (data != null) {
					// A returned title is shown as the folder label; without one the catalog hint
					// is put back.
					if (data.hasExtra("selectItmeTitle")) {
						targetSelectManuscriptDatabaseCatlogHint.setText(data.getStringExtra("selectItmeTitle"));
					}else{
						targetSelectManuscriptDatabaseCatlogHint.setHint(R.string.business_manuscript_database_catalog_hint);
					}
					// Without a returned key, catlogID keeps its earlier value.
					if (data.hasExtra("selectItmeKey")) {
						catlogID = data.getStringExtra("selectItmeKey");
					}
				}
				break;
		}
	}

	private void showMsg(String msg){
		// Each message is logged as a warning and also shown as an alert-style AppMsg.
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void launchData(Object result, Object parameters, Object obj) {
		// The shared dialog is dismissed for any reply. With two requests in flight, the first
		// reply closes it.
		stopProgressDialog();
		// Replies are matched by reference against StoryLogic's constants. A reply that matches
		// none is ignored apart from the dismissal above.
		if(parameters == StoryLogic.GET_DRAFT.GET_MANUSCRIPT_DATABASE){
			if(result==null) {
				Log.w(TAG, "result is empty.");
			}else{
				ArrayList<ManuscriptDatabaseBean> _list = (ArrayList<ManuscriptDatabaseBean>) result;
				for(ManuscriptDatabaseBean manuscriptDatabaseBean : _list){
					// Each bean becomes a KeyValueEntiy with id as key and name as value, and is
					// appended to the list without clearing it.
					moreManDatabase.add(new KeyValueEntiy(manuscriptDatabaseBean.getId(),manuscriptDatabaseBean.getName()));
				}
			}
		}else if(parameters == StoryLogic.GET_DRAFT.GET_MANUSCRIPT_DATABASE_CATLOG){
			if(result==null) {
				Log.w(TAG, "result is empty.");
			}else{
				// A null result leaves moreManDBCatlog null. Choosing the same database again then
				// passes the null check in initDataCatlog and retries the load.
				moreManDBCatlog = (ArrayList<ManuscriptDatabaseCatlogBean>) result;
			}
		}else if(parameters == StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SEND){
			showMsg(aty.getResources().getString(R.string.business_manuscript_database_send_success_hint));
			// RESULT_OK lets the caller tell that the send succeeded.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		stopProgressDialog();
		String msg = null;
		// Error code -1 starts from the network-failure text; any other code starts from the
		// server message.
		if(Integer.parseInt(String.valueOf(errorInfo.getErrorCode())) == -1){
			msg = aty.getResources().getString(R.string.common_msg_network_fail);
		}else{
			msg = String.valueOf(errorInfo.getErrorMsg());
		}
		// A non-empty message other than "null" always wins, even for code -1. For example, code
		// -1 with message "timeout" shows "timeout".
		if(( errorInfo.getErrorMsg() != null ) && (!"".equals(errorInfo.getErrorMsg())) && (!"null".equals(errorInfo.getErrorMsg().toLowerCase())) ){
			msg = String.valueOf(errorInfo.getErrorMsg());
		}
		// String.valueOf turns a null message into "null". Code 500 with a null message therefore
		// ends here and shows the network-failure text.
		if(( msg == null ) || ("".equals(msg)) || ("null".equals(msg.toLowerCase())) ){
			msg = aty.getResources().getString(R.string.common_msg_network_fail);
		}
		Toast.makeText(aty, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * The dialog is built once, non-cancelable, and reused. Each call only replaces its title and
	 * shows it again.
	 */
	private void startProgressDialog(String prompt) {
		if (mDialog == null) {
			// 5: progress dialog type
			mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
			mDialog.setCancelable(false);
			mDialog.getProgressHelper().setCircleRadius(90);
		}
		// message
		mDialog.setTitleText(prompt);
		mDialog.show();
	}

	private void stopProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// This mirrors the back-button branch of widgetClick, so both ways out send the same
		// unlock request when both ids are known.
		if(!StringUtils.isEmpty(libraryId) && !StringUtils.isEmpty(storeId)){
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put(Constant.LIBRARY_ID, libraryId);
			parameters.put(Constant.OBJECT_ID, storeId);
			mStoryLogic.postStoryUnlock(parameters);
		}
		super.onBackPressed();
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}
}
