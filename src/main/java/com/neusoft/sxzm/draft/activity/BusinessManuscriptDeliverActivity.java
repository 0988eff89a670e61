/*
 * Lets the user deliver an open story to a target and unlocks the story when the screen is left
 * without delivering. The Intent's action type picks one of two modes. In user mode the user picks
 * a frequent contact or a department and user. In group mode the user picks a column group, or a
 * central library and one of its catalogs. onCreate asks StoryLogic for lists, launchData stores
 * the replies and shows or hides rows, and widgetClick opens picker screens whose results
 * onActivityResult writes into targetGroup, targetUuid, databaseID and catlogID. The submit button
 * reads those fields to build the request map.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.FrequentUserDto.FrequentUserItemModel;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.repthe.activity.SelectEnityListActivity;
import com.neusoft.report.repthe.entity.KeyValueEntiy;
import com.neusoft.sxzm.draft.adapter.BusinessFrequentUserAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessGroupsEntity;
import com.neusoft.sxzm.draft.obj.BusinessSubmintGroupUserEntity;
import com.neusoft.sxzm.draft.obj.BusinessSubmitGroupEntity;
import com.neusoft.sxzm.draft.obj.ManuscriptDatabaseBean;
import com.neusoft.sxzm.draft.obj.ManuscriptDatabaseCatlogBean;
import com.neusoft.sxzm.draft.view.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 业务传递<选择组织>
 * 填写相关信息,并将稿件传递<p>
 * 
 */
 public class BusinessManuscriptDeliverActivity extends KJFragmentActivity implements IListLaunch {

	/**
	 * Log tag; showMsg also logs every message it shows under this tag.
	 */
	private String TAG = BusinessManuscriptDeliverActivity.class.getName();
	
	/**
	 * 返回键
	 */
	private RelativeLayout backBtn;
	
	/**
	 * 标题
	 */
	private TextView type_txt;
	
	/**
	 * 删除按钮
	 */
	private ImageView img_btn_delete;
	
	/**
	 * 所属组织，Type
	 */
	private TextView group_text;
	
	/**
	 * 所属组织，Value
	 */
	private TextView group_text_hint;
	
	/**
	 * 所属用户，Type
	 */
	private TextView user_text;
	
	/**
	 * 所属用户,Value
	 */
	private TextView user_text_hint;
	
	/**
	 * Placeholder shown in place of user_content while no user is chosen; the delete button and
	 * the user picker result swap the two.
	 */
	private TextView user_text_readonly_hint;
	
	/**
	 * Holds the chosen user's name and its delete button; visible only while a user is chosen.
	 */
	private RelativeLayout user_content;
	
	/**
	 * 所属组织Layout
	 */
	private LinearLayout group_select_layout;
	
	/**
	 * 所属用户Layout
	 */
	private LinearLayout user_select_layout;
	
	/**
	 * 传递按钮
	 */
	private TextView topbar_deliver;
	
	/**
	 * Checked means "copy" and unchecked means "move". Its listener keeps mMode in step, and only
	 * user mode sends mMode.
	 */
	private ToggleButton manuscript_submit_mode_switch;
	
	/**
	 * 稿件Id
	 */
	private String storeId;
	
	/**
	 * 稿库Id
	 */
	private String libraryId;
	
	/**
	 * 送稿模式
	 */
	private String mMode ="copy";
	
	/**
	 * 目标Id
	 */
	private String targetUuid;
	
	/**
	 * 目标组
	 */
	
	private String targetGroup;
	
	/**
	 * Defaults to user mode when the Intent has no ACTION_TYPE; any value other than
	 * "story-deliver-group" also gives user mode.
	 */
	private String actionType ="story-deliver-user";
	
	/**
	 * Department tree from GET_DELIVER_GROUP_LIST, passed to the tree picker in user mode;
	 * launchData replaces the whole list.
	 */
	private ArrayList<BusinessGroupsEntity> moreData = new ArrayList<BusinessGroupsEntity>();//组织
	/**
	 * Cleared to null whenever a different group is picked, so a user from an old group is not
	 * kept.
	 */
	private BusinessSubmintGroupUserEntity selectBusinessGroupUserEntity;//选中的用户
	private StoryLogic mStoryLogic = null;
    private SweetAlertDialog mDialog = null;
    
	/**
	 * In user mode, checked means manual department and user picking; unchecked means a frequent
	 * contact is selected. The two are kept exclusive.
	 */
	private CheckBox cbCheckBox;
	private LinearLayout linearLayout_targetGroup;
	private ContainsEmojiEditText comment;
	private LinearLayout linearLayout_blyg;
	private View blyg_line;
	
	private LinearLayout library_target_layout;
	private LinearLayout center_library_layout;//选择稿库
	private LinearLayout group_library_layout;//选择栏组
	private CheckBox chk_center;//中央稿库选择
	private CheckBox chk_group;//分组稿库选择
	
	private LinearLayout linearLayout_manuscript_database;//选择稿库
	private TextView targetSelectManuscriptDatabaseHint;//稿库名称
	private LinearLayout linearLayout_manuscript_database_catlog;//选择目录
	private TextView targetSelectManuscriptDatabaseCatlogHint;//选择目录hint
	private RelativeLayout center_target_layout;//目录信息所属layout
	private TextView target_uuid;//目录名称
	private ImageView center_img_btn_delete;//清楚稿库目录
	
	private LinearLayout linearLayout_frequent_group;//常用组
	private KJListView listView;
	private BusinessFrequentUserAdapter adapter;
	
	/**
	 * 返回稿库的Id
	 */
	private String databaseID;
	
	/**
	 * Request codes for the library and catalog pickers; the group and user pickers use the
	 * literal codes 21 and 30.
	 */
	private final int SHOW_MANUSCRIP_DATABASE = 10;//稿库弹窗
	private final int SHOW_MANUSCRIP_DATABASE_CATLOG = 11;//稿库目录弹窗
	/**
	 * All central libraries as id/name pairs, filled once from GET_MANUSCRIPT_DATABASE.
	 */
	private ArrayList<KeyValueEntiy> moreManDatabase = new ArrayList<KeyValueEntiy>();
	/**
	 * The libraries currently chosen; its size tells the catalog row whether a library has been
	 * picked.
	 */
	private ArrayList<KeyValueEntiy> moreManDatabaseSelect = new ArrayList<KeyValueEntiy>();
	/**
	 * Group tree used by the target picker in group mode.
	 */
	private ArrayList<BusinessSubmitGroupEntity> asMauDatabase;
	
	/**
	 * Catalog tree of the library in databaseID; set to null while a new tree loads.
	 */
	private ArrayList<ManuscriptDatabaseCatlogBean> moreManDBCatlog;//目录
	/**
	 * Catalog picked in the tree; the central submit refuses to run while it is empty.
	 */
	private String catlogID;//目录id
	
	/**
	 * Backs the frequent contact adapter; it is filled in place so the adapter keeps the same list
	 * object.
	 */
	private List<FrequentUserItemModel> frequentContactItemModels = new ArrayList<>();
	
	
	/**
	 * Reads story id, library id and action type from the Intent, sets up rows for the mode, then
	 * asks for the lists that mode needs.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view fields used below are assigned only in setContent, so the base onCreate must
		// have run it by this point.
		super.onCreate(savedInstanceState);
		Intent mIntent = getIntent();
		if(mIntent!=null){
			if(mIntent.hasExtra(Constant.STORY_ID)){
				storeId = mIntent.getStringExtra(Constant.STORY_ID);
			}
			if(mIntent.hasExtra(Constant.LIBRARY_ID)){
				libraryId = mIntent.getStringExtra(Constant.LIBRARY_ID);
			}
			if(mIntent.hasExtra(Constant.ACTION_TYPE)){
				actionType = mIntent.getStringExtra(Constant.ACTION_TYPE);
			}
		}
		
		// Group mode reuses the group row as the library target row and hides the leave-comment
		// row and the frequent contact block.
		if("story-deliver-group".equals(actionType)){
			group_text.setText("稿库");
			group_text_hint.setHint(R.string.business_group_select_text_hint);
			linearLayout_blyg.setVisibility(View.GONE);
			blyg_line.setVisibility(View.GONE);
			
			
			linearLayout_targetGroup.setVisibility(View.GONE);
		}else{
			
			// User mode hides the central library choice and always shows the group picking rows.
			library_target_layout.setVisibility(View.GONE);
			center_library_layout.setVisibility(View.GONE);
			group_library_layout.setVisibility(View.VISIBLE);
			linearLayout_targetGroup.setVisibility(View.VISIBLE);
			
			group_text.setText(R.string.business_group_select_text);
			group_text_hint.setHint(R.string.business_dep_select_text_hint);
		}
		mStoryLogic= new StoryLogic();
		mStoryLogic.setDelegate(this);
		// Without both ids nothing is requested, and the pickers open with empty lists.
		if(storeId!=null&&libraryId!=null){
			startProgressDialog(getString(R.string.progress_text_1));
			// Group mode loads the libraries the user may update and the group tree. Their replies
			// arrive in launchData as GET_MANUSCRIPT_DATABASE and GET_MANUSCRIPT_DATABASE_LIST.
			if("story-deliver-group".equals(actionType)){
				HashMap<String,Object> map = new HashMap<String, Object>();
				map.put("permission", "object-update");
				mStoryLogic.getManuscriptDatabase(map);
				mStoryLogic.getManuscriptDatabaseList(libraryId, storeId);
			}else{
				// User mode loads frequent contacts and the department tree. Only the department
				// reply dismisses the progress dialog.
				mStoryLogic.getDeliverGroupsUserList();
				mStoryLogic.getDeliverGroupsList(libraryId,storeId);
				chk_center.setChecked(false);
				chk_group.setChecked(false);
			}
		}
	}

	/**
	 * Inflates the layout, binds every view and installs the listeners. This must run before
	 * onCreate's mode setup, which changes these views.
	 */
	@Override
	protected void setContent() {
		setContentView(R.layout.business_manuscript_deliver_activity);
		backBtn = (RelativeLayout)findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		
		group_select_layout = (LinearLayout)this.findViewById(R.id.group_select_layout);
		group_select_layout.setOnClickListener(this);
		user_select_layout = (LinearLayout)this.findViewById(R.id.user_select_layout);
		user_select_layout.setOnClickListener(this);
		user_text_readonly_hint = (TextView)this.findViewById(R.id.user_text_readonly_hint);
		user_content = (RelativeLayout)this.findViewById(R.id.user_content);
		img_btn_delete = (ImageView)this.findViewById(R.id.img_btn_delete);
		img_btn_delete.setOnClickListener(this);
		group_text = (TextView)findViewById(R.id.group_text);
		group_text_hint = (TextView)findViewById(R.id.group_text_hint);
		group_text.setOnClickListener(this);
		user_text = (TextView)findViewById(R.id.user_text);
		user_text_hint = (TextView)findViewById(R.id.user_text_hint);
		user_text.setOnClickListener(this);
		
		topbar_deliver =(TextView)findViewById(R.id.topbar_deliver);
		topbar_deliver.setOnClickListener(this);
		manuscript_submit_mode_switch =(ToggleButton)findViewById(R.id.manuscript_submit_mode_switch);
		manuscript_submit_mode_switch.setOnClickListener(this);
		// Only the toggle's state decides the mode; the click listener above just sends the click
		// to widgetClick as well.
		manuscript_submit_mode_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				if(isCheck){
					mMode = "copy";
				}else{
					mMode = "move";
				}
			}
		});;
		comment = (ContainsEmojiEditText)findViewById(R.id.comment);
		linearLayout_blyg = (LinearLayout)findViewById(R.id.linearLayout_blyg);
		blyg_line = (View)findViewById(R.id.blyg_line);
		
		
		library_target_layout = (LinearLayout)findViewById(R.id.library_target_layout);
		center_library_layout = (LinearLayout)findViewById(R.id.center_library_layout);//选择稿库
		group_library_layout = (LinearLayout)findViewById(R.id.group_library_layout);//选择栏组
		chk_center = (CheckBox)findViewById(R.id.chk_center);//中央稿库选择
		chk_group = (CheckBox)findViewById(R.id.chk_group);//分组稿库选择
		// The two library checkboxes act as radio buttons. Each click shows its own layout, hides
		// the other and forces the checked states, whatever the click toggled.
		chk_center.setOnClickListener(v -> {
			center_library_layout.setVisibility(View.VISIBLE);
			group_library_layout.setVisibility(View.GONE);
			chk_group.setChecked(false);
			chk_center.setChecked(true);
		});

		chk_group.setOnClickListener(v -> {
			group_library_layout.setVisibility(View.VISIBLE);
			center_library_layout.setVisibility(View.GONE);
			chk_center.setChecked(false);
			chk_group.setChecked(true);
		});
		
		linearLayout_manuscript_database = (LinearLayout)findViewById(R.id.center_library_select_target);//选择稿库
		linearLayout_manuscript_database.setOnClickListener(this);
		targetSelectManuscriptDatabaseHint = (TextView)findViewById(R.id.target_select_text_hint);//稿库名称
		linearLayout_manuscript_database_catlog = (LinearLayout)findViewById(R.id.linearLayout_select_user);//选择目录
		linearLayout_manuscript_database_catlog.setOnClickListener(this);
		targetSelectManuscriptDatabaseCatlogHint = (TextView)findViewById(R.id.targetUuid_text_hint);//选择目录hint
		
		center_target_layout = (RelativeLayout)findViewById(R.id.center_target_layout);//目录信息所属layout
		target_uuid = (TextView)findViewById(R.id.target_uuid);//目录名称
		
		center_img_btn_delete = (ImageView)findViewById(R.id.center_img_btn_delete);//清楚稿库目录
		center_img_btn_delete.setOnClickListener(this);
		
		linearLayout_frequent_group = (LinearLayout) findViewById(R.id.frequent_group_layout);
		listView = (KJListView) findViewById(R.id.frequent_group);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);

		// Picking a frequent contact selects only that row. It then unchecks cbCheckBox, and that
		// listener sees a selected row and leaves it unchecked. It empties the group text and runs
		// the delete click to clear any chosen user.
		adapter = new BusinessFrequentUserAdapter(aty, frequentContactItemModels, position -> {
			for (FrequentUserItemModel model : frequentContactItemModels) {
				model.setSelect(false);
			}
			frequentContactItemModels.get(position).setSelect(true);
			this.adapter.notifyDataSetChanged();
			this.cbCheckBox.setChecked(false);
			group_text_hint.setText("");
			img_btn_delete.performClick();
		});
		listView.setAdapter(adapter);

		linearLayout_targetGroup = (LinearLayout)findViewById(R.id.linearLayout_targetGroup);
		cbCheckBox = (CheckBox)findViewById(R.id.cbCheckBox);
		// Checking clears every frequent selection. initCheckBox then re-checks the box if no row
		// is selected, so unchecking with no contact chosen is undone at once.
		cbCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
			if(b){
				clearSelect();
			}
			initCheckBox();
		});
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		
	}

	/**
	 * Makes the back button, both picker rows and the deliver button visible; the layout may hide
	 * them.
	 */
	@Override
	protected void initData() {
		super.initData();
		backBtn.setVisibility(View.VISIBLE);
		group_select_layout.setVisibility(View.VISIBLE);//所属组织选择
		user_select_layout.setVisibility(View.VISIBLE);//所属用户选择
		topbar_deliver.setVisibility(View.VISIBLE);//传递按钮
	}

	/**
	 * Every registered click, including performClick calls, goes through widgetClick.
	 */
	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	/**
	 * Dispatches clicks by view id: back, the group and user pickers, submit, user delete, library
	 * picker, catalog picker and catalog delete.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		int viewId = v.getId();
		if (viewId == R.id.back) {
			// Sends the unlock request and finishes at once without waiting for the reply; nothing
			// is sent when either id is missing.
			if(!StringUtils.isEmpty(libraryId)&&!StringUtils.isEmpty(storeId)){
				HashMap<String,Object> unLockmap = new HashMap<String, Object>();
				unLockmap.put(Constant.LIBRARY_ID, libraryId);
				unLockmap.put(Constant.OBJECT_ID, storeId);
				mStoryLogic.postStoryUnlock(unLockmap);
			}
			hideSoftInput(v);
			finish();
		} else if (viewId == R.id.group_select_layout || viewId == R.id.group_text) {//所属组织
			// When the target group row is visible and unchecked, a frequent contact is in use, so
			// the manual pickers do nothing.
			if(linearLayout_targetGroup.getVisibility()==View.VISIBLE && !cbCheckBox.isChecked()){
				return;
			}
			// Drops repeat taps within one second. For example, a tap at 5000 ms opens the picker,
			// one at 5600 ms is ignored, and one at 6200 ms opens it again.
			if (System.currentTimeMillis() - mDoubleClickTime < 1000) {  
				return;  
            }  
			mDoubleClickTime = System.currentTimeMillis(); 
			Intent pIntent = new Intent();
			Bundle mBundle = new Bundle();
			// Both modes open the same tree screen and differ only in title, tree data and tree
			// type. The current group is passed so the tree can mark it.
			if("story-deliver-group".equals(actionType)){
				mBundle.putString("titleName",
						getResources().getString(R.string.business_manuscript_target_title));// titleName
				mBundle.putSerializable("treeData", asMauDatabase);// treeData
				mBundle.putString("checkedLeafData",targetGroup);
				mBundle.putInt("treeType",BusinessTreeActivity.DELIVER_GROUP);// treeType
			}else{
				mBundle.putString("titleName",
						getResources().getString(R.string.business_group_select_title));//titleName
				mBundle.putSerializable("treeData", moreData);//treeData				
				mBundle.putString("checkedLeafData",targetGroup);
				mBundle.putInt("treeType",BusinessTreeActivity.DELIVER_USER);//treeType
			}	
			pIntent.setClass(BusinessManuscriptDeliverActivity.this, BusinessTreeActivity.class);
			pIntent.putExtras(mBundle);
			startActivityForResult(pIntent, 21);
		} else if (viewId == R.id.user_select_layout || viewId == R.id.user_text) {//指定用户
			if(linearLayout_targetGroup.getVisibility()==View.VISIBLE && !cbCheckBox.isChecked()){
				return;
			}
			// A user can be picked only inside a chosen group; without one, a mode-specific hint
			// is shown.
			if(targetGroup!=null){
				Intent uIntent = new Intent();
				Bundle uBundle = new Bundle();
				uBundle.putString("groupId", targetGroup);
				// Passes the current user so the picker can preselect it; an empty or blank id is
				// not passed.
				if(targetUuid!=null&&targetUuid.trim().length()>0){
					uBundle.putString("selectItemId", targetUuid);
				}
				if("story-deliver-group".equals(actionType)){
					uIntent.setClass(BusinessManuscriptDeliverActivity.this, BusinessDeliverEditCenterGroupUserSelectActivity.class);
				}else{
					uIntent.setClass(BusinessManuscriptDeliverActivity.this, BusinessDeliverGroupUserSelectActivity.class);
				}
				uIntent.putExtras(uBundle);
				startActivityForResult(uIntent, 30);
			}else{
				String hintMsg = getResources().getString(R.string.business_dep_select_text_hint);
				if("story-deliver-group".equals(actionType)){
					hintMsg = getResources().getString(R.string.business_manuscript_target_hint);
				}
				showMsg(hintMsg);
			}
		} else if (viewId == R.id.topbar_deliver) {//传递稿件
			hideSoftInput(v);
			// The central checkbox decides the request. It can only be checked in group mode,
			// because user mode hides it and unchecks it in onCreate.
			if(chk_center.isChecked()){
				doCenterDeliverSubmit();
			}else{
				doDeliverSubmit();			
			}
		} else if (viewId == R.id.img_btn_delete) {
			user_text_readonly_hint.setVisibility(View.VISIBLE);
			user_content.setVisibility(View.GONE);
			user_text_hint.setText("");
			targetUuid="";
		} else if (viewId == R.id.center_library_select_target) {//稿库
			Intent jumpIntent =new Intent(v.getContext(), SelectEnityListActivity.class);
			Bundle mSelectBundle =new Bundle();
			mSelectBundle.putSerializable("list_info", moreManDatabase);
			mSelectBundle.putSerializable("select_list_info", moreManDatabaseSelect);
			// Type 1 means single choice; the chosen list is passed so the screen can mark it.
			mSelectBundle.putInt("select_type", 1);//单选
			mSelectBundle.putString("title_name", getString(R.string.business_manuscript_database_title));
			jumpIntent.putExtras(mSelectBundle);
			startActivityForResult(jumpIntent, SHOW_MANUSCRIP_DATABASE);
		} else if (viewId == R.id.linearLayout_select_user) {//目录
			// The catalog tree opens only when a library is chosen and its catalog has loaded.
			// Otherwise a hint says which of the two is missing.
			if(moreManDatabaseSelect.size()>0 &&(moreManDBCatlog!=null && moreManDBCatlog.size()>0)){
				Intent cIntent =new Intent(v.getContext(), BusinessTreeActivity.class);
				Bundle mCatlogBundle =new Bundle();
				mCatlogBundle.putSerializable("treeData", moreManDBCatlog);
				mCatlogBundle.putInt("treeType", BusinessTreeActivity.MANUSCRIPT_DATABASE_CATLOG);
				mCatlogBundle.putString("titleName", getString(R.string.business_manuscript_database_catalog_title));
				cIntent.putExtras(mCatlogBundle);
				startActivityForResult(cIntent, SHOW_MANUSCRIP_DATABASE_CATLOG);
			}else if(moreManDatabaseSelect.size()<1){
				
				showMsg(getResources().getString(R.string.business_manuscript_database_hint));
			}else{
				showMsg("没有获取到目录信息");
			}
		} else if (viewId == R.id.center_img_btn_delete) {//目录删除按钮
			catlogID =null;
			center_target_layout.setVisibility(View.GONE);
			targetSelectManuscriptDatabaseCatlogHint.setVisibility(View.VISIBLE);
			targetSelectManuscriptDatabaseCatlogHint.setText("");
		}
	}
	/**
	 *  传递稿件
	 */
	private void doDeliverSubmit(){
		// Group mode needs only a group; a user is optional. User mode first takes a selected
		// frequent contact, whose uuid becomes both targetGroup and targetUuid, and then needs
		// both fields filled.
		if("story-deliver-group".equals(actionType)){
			if(StringUtils.isEmpty(targetGroup)){
				showMsg(aty.getResources().getString(R.string.business_group_select_text_hint));
				return;
			}
		}else{
			for (FrequentUserItemModel model : frequentContactItemModels) {
				if (model.isSelect()){
					targetGroup = model.getUuid();
					targetUuid = model.getUuid();
				}
			}
			if(StringUtils.isEmpty(targetGroup)){
				showMsg(aty.getResources().getString(R.string.business_dep_select_text_hint));
				return;
			}
			if(StringUtils.isEmpty(targetUuid)){
				showMsg("请选择用户");
				return;
			}
		}
		startProgressDialog("处理中...");
		String str_comment = comment.getText().toString().trim();
		HashMap<String,Object> deliverSaveMap = new HashMap<String, Object>();
		// An empty or blank comment is left out of the request rather than sent empty.
		if(!StringUtils.isEmpty(str_comment)){
			deliverSaveMap.put("comment", str_comment);
		}
		// Group delivery always moves the story; only user mode follows the copy/move toggle.
		if("story-deliver-group".equals(actionType)){
			deliverSaveMap.put("mode", "move");
		}else{
			deliverSaveMap.put("mode", mMode);
		}
		deliverSaveMap.put("libraryId", libraryId);
		deliverSaveMap.put("storyId", storeId);
		// Group mode sends the group as targetUuid and adds targetUserId only when a user was
		// picked inside it.
		if("story-deliver-group".equals(actionType)){
			deliverSaveMap.put("targetType", "group");
			if(!StringUtils.isEmpty(targetUuid)){
				deliverSaveMap.put("targetUuid", targetGroup);
				deliverSaveMap.put("targetUserId", targetUuid);
			}else{
				deliverSaveMap.put("targetUuid", targetGroup);
			}
			mStoryLogic.postDeliverProcess(deliverSaveMap, "story-deliver-group");
			
		}else{
			// User mode sends the user id as both targetUuid and targetUserId, with the delivery
			// type "story-deliver-user".
			deliverSaveMap.put("targetType", "user");
			deliverSaveMap.put("targetUuid", targetUuid);
			deliverSaveMap.put("targetUserId", targetUuid);
			mStoryLogic.postDeliverProcess(deliverSaveMap, "story-deliver-user");
		}
	}
	
	/**
	 * 中央送稿发送
	 */
	private void doCenterDeliverSubmit(){
		// Central delivery sends the story into a catalog of the chosen library, so it stops while
		// no catalog is picked.
		if(StringUtils.isEmpty(catlogID)){
			showMsg(aty.getResources().getString(R.string.business_manuscript_database_catalog_hint));
			return;
		}
		
		String str_comment = comment.getText().toString().trim();
		HashMap<String,Object> deliverSaveMap = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(str_comment)){
			deliverSaveMap.put("comment", str_comment);
		}
		// Uses the Constant keys for library and story ids, while doDeliverSubmit uses literal key
		// names.
		deliverSaveMap.put("mode", "move");
		deliverSaveMap.put(Constant.LIBRARY_ID, libraryId);
		deliverSaveMap.put(Constant.STORY_ID, storeId);
		// The catalog is the target and databaseID, the library whose catalog tree was loaded
		// last, is the target library.
		deliverSaveMap.put("targetUuid", catlogID);
		deliverSaveMap.put("targetLibraryId", databaseID);
		startProgressDialog(aty.getResources().getString(R.string.str_dialog_message_default_for_toast));
		mStoryLogic.doCenterSubmit(deliverSaveMap);
	}
	
	/**
	 * Stores what each picker returns, keyed by request code. The progress dialog is dismissed
	 * first for every result, including cancelled ones.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		stopProgressDialog();
		switch (requestCode) {
		case 21://发稿目标
			if(data!=null){
				if(data.hasExtra("selectItmeTitle")){
					group_text_hint.setText(data.getStringExtra("selectItmeTitle"));
				}
				// Only a different group resets the chosen user. For example, with group "A" set,
				// a returned "A" keeps the user, while "B" sets targetUuid to null and restores
				// the user hint.
				if(data.hasExtra("selectItmeKey") && !data.getStringExtra("selectItmeKey").equals(targetGroup)){
					targetGroup = data.getStringExtra("selectItmeKey");
					selectBusinessGroupUserEntity = null;
					targetUuid = null;
					user_text_hint.setText(R.string.business_user_select_text_hint);
				}
			}
			break;
		case 30://用户(组)
			// Only an OK result is read. A null user keeps the earlier choice.
			if(resultCode==RESULT_OK){
				Bundle _bundle = data.getExtras();
				selectBusinessGroupUserEntity = (BusinessSubmintGroupUserEntity)_bundle.getSerializable("selectUserData");
				if(selectBusinessGroupUserEntity!=null){
					user_text_readonly_hint.setVisibility(View.GONE);
					user_content.setVisibility(View.VISIBLE);
					user_text_hint.setText(selectBusinessGroupUserEntity.getName());
					targetUuid =selectBusinessGroupUserEntity.getUuid();
				}
			}
			break;
		case SHOW_MANUSCRIP_DATABASE://稿库返回值
			if(data!=null){
				if(data.hasExtra("select_list_info")){
					// Replaces the chosen libraries with the returned list and joins their names
					// with "、". For example, X and Y show as "X、Y". Only the first library's key
					// is used to load a catalog.
					List<KeyValueEntiy> arr = (List<KeyValueEntiy>)data.getSerializableExtra("select_list_info");
					moreManDatabaseSelect.clear();
					StringBuffer sb = null;
					if(arr!=null&&arr.size()>0){
						for (KeyValueEntiy entiy : arr) {
							if(sb==null){
								sb = new StringBuffer();
							}else{
								sb.append("、");
							}
							sb.append(entiy.getValue());
							moreManDatabaseSelect.add(entiy);
						}
						initDataCatlog(arr.get(0).getKey());
					}
					
					// The old catalog is dropped whether or not a library came back, because it
					// belonged to the earlier library.
					if(sb==null){
						targetSelectManuscriptDatabaseHint.setText(R.string.business_manuscript_database_hint);
						targetSelectManuscriptDatabaseCatlogHint.setText("");
						catlogID =null;
					}else{
						targetSelectManuscriptDatabaseHint.setText(sb.toString());
						targetSelectManuscriptDatabaseCatlogHint.setText("");
						catlogID =null;
					}
					center_target_layout.setVisibility(View.GONE);
					targetSelectManuscriptDatabaseCatlogHint.setVisibility(View.VISIBLE);
				}
			}
			break;
		case SHOW_MANUSCRIP_DATABASE_CATLOG://目录返回值
			if(data!=null){
				// With a title, the catalog is shown in center_target_layout; without one, the
				// hint row comes back. The key is read on its own, so a result with a key but no
				// title still sets catlogID.
				if(data.hasExtra("selectItmeTitle")){
					String tempStr = data.getStringExtra("selectItmeTitle");
					targetSelectManuscriptDatabaseCatlogHint.setText(tempStr);
					targetSelectManuscriptDatabaseCatlogHint.setVisibility(View.GONE);
					
					center_target_layout.setVisibility(View.VISIBLE);
					target_uuid.setText(tempStr);
				}else {
					targetSelectManuscriptDatabaseCatlogHint.setVisibility(View.VISIBLE);
					targetSelectManuscriptDatabaseCatlogHint.setHint(R.string.business_manuscript_database_catalog_hint);
					
					center_target_layout.setVisibility(View.GONE);
					target_uuid.setText("");
				}
				if(data.hasExtra("selectItmeKey")){
					catlogID = data.getStringExtra("selectItmeKey");
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化目录
	 */
	private void initDataCatlog(String databaseID){
		// The catalog is reloaded when the database changes or no catalog is loaded; e.g. picking
		// the same database twice keeps the loaded tree. databaseID must be non-null because equals
		// is called on it.
		if(!databaseID.equals(this.databaseID) || moreManDBCatlog == null){
			startProgressDialog(getString(R.string.progress_text_1));
			catlogID =null;
			moreManDBCatlog =null;
			targetSelectManuscriptDatabaseCatlogHint.setHint(R.string.business_manuscript_database_catalog_hint);
			this.databaseID =databaseID;
			HashMap<String,Object> map = new HashMap<String, Object>();
			map.put("permission", "object-update");
			map.put("view", "tree");
			mStoryLogic.getManuscriptDatabaseCatlog(map,this.databaseID);
		}
	}
	
	/**
	 * Shows an alert-style in-app message and logs it as a warning.
	 */
	private void showMsg(String msg){
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
	}
	
	/**
	 * Gets StoryLogic replies. objMode names the request and is compared by identity, so each
	 * branch handles one request type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void launchData(Object obj, Object objMode, Object objParmame) {
		if(objMode == StoryLogic.MANUSCRIPT_GROUP.GET_DELIVER_GROUP_LIST){//获取组织成功
			stopProgressDialog();
			if(obj==null){
				Log.w(TAG, "result is empty.");
			}else{
				// The old list is cleared before the field points at the new list from obj.
				moreData.clear();
				moreData = (ArrayList<BusinessGroupsEntity>)obj;
			}
		}else if(objMode == StoryLogic.MANUSCRIPT_GROUP.GET_DELIVER_GROUP_USER_LIST){//获取用户成功
			// A null or empty contact list hides the frequent block; a non-empty list refreshes
			// the adapter in place.
			if(obj==null){
				linearLayout_frequent_group.setVisibility(View.GONE);
			}else{
				frequentContactItemModels.clear();
				frequentContactItemModels.addAll((ArrayList<FrequentUserItemModel>)obj);
				if (frequentContactItemModels.isEmpty()) {
					linearLayout_frequent_group.setVisibility(View.GONE);
				} else {
					linearLayout_frequent_group.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
		}else if(objMode == StoryLogic.MANUSCRIPT_GROUP.GET_MANUSCRIPT_DATABASE_LIST){//获取稿库列表成功
			stopProgressDialog();
			if(obj==null){
				Log.w(TAG, "result is empty.");
			}else{
				asMauDatabase = (ArrayList<BusinessSubmitGroupEntity>)obj;
			}
		}else if(objMode == StoryLogic.MANUSCRIPT_RATIFY.POST_DILIVER_USER){//提交传稿
			stopProgressDialog();
			showMsg(aty.getResources().getString(R.string.business_manuscript_deliver_success_hint));
			setResult(RESULT_OK);
			finish();
		}else if(objMode == StoryLogic.GET_DRAFT.GET_MANUSCRIPT_DATABASE){//获取稿库数据源成功
			stopProgressDialog();
			ArrayList<ManuscriptDatabaseBean> ArrData = (ArrayList<ManuscriptDatabaseBean>)obj;
			// With no writable library, only group delivery is offered: the central option is
			// hidden and the group checkbox is checked.
			if(ArrData==null || ArrData.size() ==0){
				Log.w(TAG, "result is empty.");

				library_target_layout.setVisibility(View.GONE);
				center_library_layout.setVisibility(View.GONE);
				chk_center.setChecked(false);
				group_library_layout.setVisibility(View.VISIBLE);
				chk_group.setChecked(true);
			}else{
				// Each call adds more entries to moreManDatabase. The first library is then
				// preselected and labels the central checkbox, and its catalog starts loading.
				List<String> temp = new ArrayList<>();
				for(ManuscriptDatabaseBean _bean :ArrData){
					moreManDatabase.add(new KeyValueEntiy(_bean.getId(), _bean.getName()));
					temp.add(_bean.getId());
				}
				moreManDatabaseSelect.add(moreManDatabase.get(0));
				initDataCatlog(ArrData.get(0).getId());//填充第一个下面的目录
				targetSelectManuscriptDatabaseHint.setText(ArrData.get(0).getName());//默认显示值第一个
				chk_center.setText(ArrData.get(0).getName());//默认显示值第一个
				// The click runs the central checkbox listener, so the central layout shows and
				// the group checkbox unchecks.
				chk_center.performClick();
			}
		}else if(objMode == StoryLogic.GET_DRAFT.GET_MANUSCRIPT_DATABASE_CATLOG){//获取稿库目录成功
			stopProgressDialog();
			if(obj==null){
				Log.w(TAG, "result is empty.");
			}else{
				moreManDBCatlog = (ArrayList<ManuscriptDatabaseCatlogBean>)obj;
			}
		}else if(objMode==StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_SEND){//中央传递稿库成功
			stopProgressDialog();
			showMsg(aty.getResources().getString(R.string.business_manuscript_deliver_success_hint));
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Dismisses the progress dialog and shows a long toast with the best message available.
	 */
	@Override
	public void launchDataError(ErrorInfo obj) {
		stopProgressDialog();
		String msg = "";
		// Code -1 means a network failure, but a usable server message always wins. For example,
		// code -1 with "timeout" shows "timeout", and code 5 with no message becomes "null" and
		// then the network-fail text.
		if( Integer.parseInt(String.valueOf(obj.getErrorCode()))==-1){
			msg  = aty.getResources().getString(R.string.common_msg_network_fail) ;
		}else{
			msg = String.valueOf(obj.getErrorMsg());
		}
		
		if(obj.getErrorMsg()!=null &&!"".equals(obj.getErrorMsg()) && ! "null".equals(obj.getErrorMsg().toLowerCase())){
			msg = String.valueOf(obj.getErrorMsg());
		}
		
		if(msg == null||"".equals(msg)||"null".equals(msg.toLowerCase())){
			msg = aty.getResources().getString(R.string.common_msg_network_fail);
		}
		Toast.makeText(aty,msg , Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Each call builds a new, non-cancelable dialog and overwrites mDialog, so stopProgressDialog
	 * dismisses only the most recent one.
	 */
	private void startProgressDialog(String msg) {
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(msg);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void stopProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
    
    /**
     * Time of the last accepted group picker tap, used by the one-second repeat guard.
     */
    private long mDoubleClickTime = 0l;
    /**
     * 返回时解锁稿件
     */
    @Override
    public void onBackPressed() {

		// The system back key unlocks the story the same way the on-screen back button does, then
		// finishes through the default handling.
		if(!StringUtils.isEmpty(libraryId)&&!StringUtils.isEmpty(storeId)){
			HashMap<String,Object> unLockmap = new HashMap<String, Object>();
			unLockmap.put(Constant.LIBRARY_ID, libraryId);
			unLockmap.put(Constant.OBJECT_ID, storeId);
			mStoryLogic.postStoryUnlock(unLockmap);
		}
        super.onBackPressed();
    }

	/**
	 * Required by the base activity; this screen uses no fragments, so it does nothing.
	 */
	@Override
	protected void changeFragment(BaseFragment baseFragment) {
		
	}

	/**
	 * Hides the keyboard using the token of the window that holds v.
	 */
	private void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Deselects every frequent contact and redraws the list.
	 */
	private void clearSelect() {
		for (FrequentUserItemModel model : frequentContactItemModels) {
			model.setSelect(false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Checks cbCheckBox when no frequent contact is selected, so one of the two ways of picking is
	 * always active. A selected contact leaves the box as it is.
	 */
	private void initCheckBox() {
		boolean isClear = false;
		for (FrequentUserItemModel model : frequentContactItemModels) {
			if (model.isSelect()) {
				isClear = true;
			}
		}
		if (!isClear) {
			cbCheckBox.setChecked(true);
		}
	}
    
}
