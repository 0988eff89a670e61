/*
 * Runs the screen for approving a manuscript into a newspaper channel. It reads story, library,
 * channel, column and issue-date details from the launching intent, asks
 * BusinessManuscriptForOkHttpLogic for the column's pages, and shows them in a grid where one page
 * is preselected. The user can change the page and, when images are present, set retouch options.
 * Submitting posts one flat map of publishChannels[0] fields. Both server replies come back
 * through launchData or launchDataError. State shared across these steps is columnList,
 * selectBusinessNewsPaperPageEntity and the color_data and gs_data codes set from the action
 * sheet.
 */
package com.neusoft.business.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.adapter.BusinessRatifyColumnPagerGridAdapter;
import com.neusoft.business.dto.BusinessNewsPaperPageDto;
import com.neusoft.business.entity.BusinessNewsPaperPageEntity;
import com.neusoft.business.entity.BusinessRatifyChannelColumnEntity;
import com.neusoft.business.entity.BusinessRatifyChannelsEntity;
import com.neusoft.business.entity.BusinessRatifyPublishChannelInfoEntity;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.actionSheetMenu.ActionSheet;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.report.subjectplan.view.UnScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Acts as delegate for the logic callbacks, as the listener for the action sheet choice and as a
 * dialog cancel listener.
 */
public class BusinessManuscriptRatifyNewsPaperNextActivity extends	KJFragmentActivity implements IListLaunch, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
	private String TAG = BusinessManuscriptRatifyNewsPaperNextActivity.class.getName();
	/**
	 * Self reference assigned in initWidget; it is null until then, yet it is used for resources,
	 * toasts and the adapter context.
	 */
	private BusinessManuscriptRatifyNewsPaperNextActivity aty;
	
    private ImageButton backBtn;
    private TextView topbar_title;
    
    private TextView btn_ratify;// 审批
    
    private CheckBox chk_zb,chk_szz;
    private LinearLayout linearLayout_color,linearLayout_gs,linearLayout_cc,linearLayout_fbl,linearLayout_comment;
    private EditText edit_cc_start,edit_cc_end,edit_fbl,edit_zjyq;
    private TextView text_color_data, text_gs_data;
    /**
     * Holds the format code to submit; it defaults to JPG to match the label set in setContent and
     * is replaced in onClick(String).
     */
    private String gs_data = "JPG";
    /**
     * Holds the color code to submit; the default 24 pairs with the label 彩色. It is sent only when
     * chk_szz is checked.
     */
    private String color_data = "24";
	// 稿件编号
	private String storeId;
	
	// 报版id
	private String libraryId;
	private String channelId;
	private String name;
	private String status;
	private String type;
	private String columnId;
	private String columnName;
	private String issueDate;// 版面发行日期
	/**
	 * Sent as the edition only when it is not blank.
	 */
	private String comment;// 版次  例：1
	/**
	 * Compared with the string "true"; any other value, including null, hides the retouch options.
	 */
	private String containsImage;
	
	/**
	 * Page list shared by the adapter, both click handlers and getSelectCount; it is cleared and
	 * refilled in place, and the adapter is notified after each change.
	 */
	private List<BusinessNewsPaperPageEntity> columnList = new ArrayList<BusinessNewsPaperPageEntity>();
	private BusinessRatifyChannelsEntity businessRatifyChannelsEntity;
	private BusinessRatifyPublishChannelInfoEntity businessRatifyPublishChannelInfoEntity;
	// GridView
	private UnScrollGridView grid_column;
	// 修饰版面适配器
	private BusinessRatifyColumnPagerGridAdapter mBusinessRatifyColumnPagerGridAdapter;
	
	// 稿件处理相关类
	private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;
	
	/**
	 * The page whose name and page value are submitted; null means no page fields go into the
	 * request.
	 */
	private BusinessNewsPaperPageEntity selectBusinessNewsPaperPageEntity = null;
	
	// 加载动画
	private ProgressDialog progressDialog = null;
	
	private LinearLayout linearlayout_bottom;
	
	private String title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取传递参数
		Intent intent = getIntent();
		// When there is no intent, every field stays null and the page request below is skipped.
		if (intent != null) {
			storeId = intent.getStringExtra(Constant.STORY_ID);
			libraryId = intent.getStringExtra(Constant.LIBRARY_ID);
			businessRatifyChannelsEntity = (BusinessRatifyChannelsEntity) intent.getSerializableExtra("ratifyChannelData");
			if(businessRatifyChannelsEntity!=null){
				channelId = businessRatifyChannelsEntity.getChannelId();
				name = businessRatifyChannelsEntity.getName();
				status = businessRatifyChannelsEntity.getStatus();
				type = businessRatifyChannelsEntity.getType();
			}
			columnId = intent.getStringExtra("columnId");
			columnName = intent.getStringExtra("columnName");
			comment = intent.getStringExtra("comment");
			issueDate = intent.getStringExtra("issueDate");
			containsImage = intent.getStringExtra("containsImage");
			title = columnName;
		}
		// initControl reads views from setContent and aty from initWidget, so both must already
		// have run by this point.
		initControl();
		// The page request needs storeId, libraryId, a non-empty channelId and issueDate; columnId
		// is not checked and may be sent as null.
		if(storeId!=null&&libraryId!=null&&channelId!=null&&!StringUtils.isEmpty(channelId)&&issueDate!=null){
			HashMap<String,Object> queryData = new HashMap<String,Object>();
			queryData.put("loginUser", CCPApplication.getUserIdWithoutTenant());
			queryData.put("channelId", channelId);
			queryData.put("columuId", columnId);
			queryData.put("date", issueDate);
			// The reply arrives in launchData under the GET_PAPER_PAGES action.
			businessManuscriptLogic.getRatifyPageData(queryData,channelId,columnId);
		}
	}
	
	@Override
	protected void setContent() {
		// Registers this activity as click listener for back, title, submit and the two pickers;
		// onClick forwards to widgetClick. The initial labels match the gs_data and color_data
		// defaults.
		setContentView(R.layout.business_manuscript_ratify_newspaper_next_activity);
		backBtn = (ImageButton) findViewById(R.id.back);// 返回
		backBtn.setOnClickListener(this);
		topbar_title = (TextView) findViewById(R.id.topbar_title);// 标题
		topbar_title.setOnClickListener(this);
		btn_ratify = (TextView) findViewById(R.id.btn_ratify);// 审批
		btn_ratify.setOnClickListener(this);
		linearlayout_bottom = (LinearLayout) findViewById(R.id.linearlayout_bottom);
		chk_szz = (CheckBox) findViewById(R.id.chk_szz);
		chk_zb = (CheckBox) findViewById(R.id.chk_zb);
		text_color_data = (TextView) findViewById(R.id.text_color_data);
		text_color_data.setOnClickListener(this);

		text_gs_data = (TextView) findViewById(R.id.text_gs_data);
		text_gs_data.setOnClickListener(this);
		edit_cc_start = (EditText) findViewById(R.id.edit_cc_start);
		edit_cc_end = (EditText) findViewById(R.id.edit_cc_end);
		edit_fbl = (EditText) findViewById(R.id.edit_fbl);
		edit_zjyq = (EditText) findViewById(R.id.edit_zjyq);
		text_gs_data.setText("JPG");
		text_color_data.setText("彩色");
		linearLayout_color = (LinearLayout) findViewById(R.id.linearLayout_color);
		linearLayout_gs = (LinearLayout) findViewById(R.id.linearLayout_gs);
		linearLayout_cc = (LinearLayout) findViewById(R.id.linearLayout_cc);
		linearLayout_fbl = (LinearLayout) findViewById(R.id.linearLayout_fbl);
		linearLayout_comment = (LinearLayout) findViewById(R.id.linearLayout_comment);
	}


	/**
	 * 
	 * Initiate Controls
	 */
	private void initControl() {
		topbar_title.setText(title);//标题
		grid_column = (UnScrollGridView) findViewById(R.id.grid_column);
		mBusinessRatifyColumnPagerGridAdapter = new BusinessRatifyColumnPagerGridAdapter(columnList, aty, new AdapterCallback());
		grid_column.setAdapter(mBusinessRatifyColumnPagerGridAdapter);
		// Toggles only the tapped page and updates the selection field; unlike
		// AdapterCallback.onItemClick it neither clears other pages nor changes chk_zb.
		grid_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BusinessNewsPaperPageEntity model = columnList.get(position);
				if(model != null) {
					if("1".equals(model.getIsSelect())){
						columnList.get(position).setIsSelect("0");
						selectBusinessNewsPaperPageEntity = null;
					}else{
						columnList.get(position).setIsSelect("1");
						selectBusinessNewsPaperPageEntity = model;
					}
				}
				mBusinessRatifyColumnPagerGridAdapter.notifyDataSetChanged();
			}
		});
		// Without images there is nothing to retouch, so the color, format, size, resolution and
		// note rows and the retouch checkbox are hidden.
		if(!"true".equals(containsImage)){
			linearLayout_color.setVisibility(View.GONE);
			linearLayout_gs.setVisibility(View.GONE);
			linearLayout_cc.setVisibility(View.GONE);
			linearLayout_fbl.setVisibility(View.GONE);
			linearLayout_comment.setVisibility(View.GONE);
			chk_szz.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Counts pages whose flag is "1", skipping null entries. The submit check relies on this
	 * count, while the submitted page comes from selectBusinessNewsPaperPageEntity.
	 */
	private int getSelectCount(){
		int res = 0;
		for(BusinessNewsPaperPageEntity item:columnList){
			if(item != null){
				String isSelect = item.getIsSelect();
				if(isSelect!=null&&"1".equals(isSelect)){
					res++;
				}
			}
		}
		return res;
	}
	
	/**
	 * Clears the flags only; the caller must set the new selection and notify the adapter.
	 */
	private void unSelectAll(){
		for(BusinessNewsPaperPageEntity item:columnList){
			if(item != null){
				item.setIsSelect("0");
			}
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;
		// Registering this activity as delegate is what routes results to launchData and
		// launchDataError.
		businessManuscriptLogic = new BusinessManuscriptForOkHttpLogic();
		businessManuscriptLogic.setDelegate(this);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onClick(View view) {
		widgetClick(view);
	}

	/**
	 * Button Click
	 */
	@Override
	public void widgetClick(View v) {
		// Back hides the keyboard and closes the screen. The color and format rows open an
		// ActionSheet of key and label pairs, and the chosen key returns in onClick(String).
		super.widgetClick(v);
		int id = v.getId();
		if (id == R.id.back) {// 返回
			hideSoftInput(v);
			finish();
		} else if (id == R.id.btn_ratify) {// 提交
			doRatifySubmitNewsPaper();
		} else if (id == R.id.text_color_data) {// 颜色
			List<ActionSheetEntity> sexList = new ArrayList<ActionSheetEntity>();
			sexList.add(new ActionSheetEntity("24", "彩色"));
			sexList.add(new ActionSheetEntity("8", "灰色"));
			sexList.add(new ActionSheetEntity("2", "双色"));
			sexList.add(new ActionSheetEntity("1", "单色"));
			ActionSheet.showSheet(BusinessManuscriptRatifyNewsPaperNextActivity.this, BusinessManuscriptRatifyNewsPaperNextActivity.this, BusinessManuscriptRatifyNewsPaperNextActivity.this, sexList);
		} else if (id == R.id.text_gs_data) {// 格式
			List<ActionSheetEntity> sexList_gs = new ArrayList<ActionSheetEntity>();
			sexList_gs.add(new ActionSheetEntity("JPG", "JPG"));
			sexList_gs.add(new ActionSheetEntity("TIF", "TIF"));
			ActionSheet.showSheet(BusinessManuscriptRatifyNewsPaperNextActivity.this, BusinessManuscriptRatifyNewsPaperNextActivity.this, BusinessManuscriptRatifyNewsPaperNextActivity.this, sexList_gs);
		}
	}

	/**
	 * 执行人工审批通过
	 */
	private void doRatifySubmitNewsPaper(){
		// Builds a flat map whose indexed keys describe one publish channel with one main column.
		// For example, with chk_zb checked, one page selected and chk_szz unchecked, the map
		// carries isComb "1", isRetouch "0", and page and pageName from the selected entity.
		HideSoftKeyboard();
		// Layout mode requires a selected page; otherwise a hint is shown and nothing is sent.
		if (chk_zb.isChecked() && getSelectCount() == 0) {
			showMsg(aty.getResources().getString(R.string.paper_ratify_next_datacheck_zb_hint));
			return;
		}
		HashMap<String,Object> registerData = new HashMap<String,Object>();
		registerData.put("libraryId", libraryId);//库id
		registerData.put("storyId", storeId);//稿件id
		registerData.put("publishChannels[0].channelId", channelId);//channelId
		registerData.put("publishChannels[0].name", name);//name
		registerData.put("publishChannels[0].columns[0].code", columnId);//栏目id
		registerData.put("publishChannels[0].columns[0].mainColumn", "true");//栏目
		registerData.put("publishChannels[0].columns[0].name", columnName);//栏目
		if(StringUtils.isNotBlank(comment)){
			registerData.put("publishChannels[0].comment", comment);//版次
		}
		registerData.put("publishChannels[0].periodPublish", "0");//periodPublish
		registerData.put("publishChannels[0].type", "newspaper");//type
		// With chk_zb unchecked and no page chosen, the request is sent without page or pageName.
		if(selectBusinessNewsPaperPageEntity!=null){
			String page = selectBusinessNewsPaperPageEntity.getPage();
			registerData.put("publishChannels[0].properties['pageName']", selectBusinessNewsPaperPageEntity.getName());//版面名称
			registerData.put("publishChannels[0].page", page);//版面kid
		}
		registerData.put("publishChannels[0].properties['publishDate']", issueDate);//发行日期
		if(chk_zb.isChecked()){
			registerData.put("publishChannels[0].properties['isComb']", "1");//是否组版
		}else{
			registerData.put("publishChannels[0].properties['isComb']", "0");//是否组版
		}
		
		if(chk_szz.isChecked()){
			registerData.put("publishChannels[0].properties['isRetouch']","1");// 是否送修改
			registerData.put("publishChannels[0].properties['retouchColor']", color_data);//颜色
			registerData.put("publishChannels[0].properties['retouchFormat']", gs_data);//格式
			// Blank size, note and resolution fields are left out; non-blank values are trimmed
			// before sending.
			if(StringUtils.isNotBlank(edit_cc_start.getText().toString())){
				registerData.put("publishChannels[0].properties['retouchWidth']", edit_cc_start.getText().toString().trim());//宽
			}
			if(StringUtils.isNotBlank(edit_cc_end.getText().toString())){
				registerData.put("publishChannels[0].properties['retouchHeight']", edit_cc_end.getText().toString().trim());//高
			}
			if(StringUtils.isNotBlank(edit_zjyq.getText().toString())){
				registerData.put("publishChannels[0].properties['retouchComment']", edit_zjyq.getText().toString().trim());//注解
			}
			if(StringUtils.isNotBlank(edit_fbl.getText().toString())){
				registerData.put("publishChannels[0].properties['retouchDpi']", edit_fbl.getText().toString().trim());//分辨率
			}
		}else{
			registerData.put("publishChannels[0].properties['isRetouch']", "0");// 是否送修改
		}
		// The dialog is dismissed again in launchData or launchDataError.
		startProgressDialog(aty.getResources().getString(R.string.ratify_progress_hint));
		businessManuscriptLogic.manuscripRatifyProcess(registerData,libraryId,storeId);
	}
	
	/**
	 * 显示提示信息
	 * @param msg
	 */
	private void showMsg(String msg) {
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(aty, msg,AppMsg.STYLE_ALERT);
	}

	@Override
	public void launchData(Object data, Object action,Object extra) {
		// Actions are told apart by reference comparison with the logic's constants.
		stopProgressDialog();
		if (action == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.GET_PAPER_PAGES){
			stopProgressDialog();
			// A null reply only shows a message; the current list and selection are kept.
			if (data == null) {
				showMsg(aty.getResources().getString(R.string.business_manuscript_get_column_page_none));
				return;
			}
			BusinessNewsPaperPageDto businessNewsPaperPageDto = (BusinessNewsPaperPageDto) data;
			if(businessNewsPaperPageDto != null&&businessNewsPaperPageDto.getData()!=null){
				List<BusinessNewsPaperPageEntity> businessNewsPaperPageEntityList = businessNewsPaperPageDto.getData();	
				// An empty page list leaves columnList and chk_zb unchanged, and initColumnData is
				// not called.
				if(businessNewsPaperPageEntityList!=null&&businessNewsPaperPageEntityList.size()>0){
					columnList.clear();
					columnList.addAll(businessNewsPaperPageEntityList);
					initColumnData();
				}
				
			}
		} else if (action == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY) {
			// A successful approval shows the message and closes the screen.
			showMsg(aty.getResources().getString(R.string.ratify_success_hint));
			finish();
		}
	}
	
	/**
	 * Counts every space in the string, not only leading ones; null or empty input gives 0.
	 */
	private int countSpace(String source){
		 int count = 0;  
		 if(source != null && source.length() > 0) {  
			 for(int i=0; i < source.length(); i++) {  
				 if(source.charAt(i) == ' ') {  
					 count++;  
				 }  
			 }  
		 }
		 return count;
	}
	
	/**
	 * Returns that many spaces, for example 3 gives three spaces; zero or a negative count gives
	 * an empty string.
	 */
	private String genSpaceStr(int spaceCount){
		String res = "";
		 if(spaceCount > 0) {  
			 for(int i=0; i < spaceCount; i++) {  
				 res += " ";
			 }  
		 }
		 return res;
	}
	
	/**
	 * Flattens a column tree depth-first, parent before children, and indents each child by its
	 * parent's space count plus two. For example, parent "A" gives child "B" the name "  B", and
	 * its child "C" becomes "    C". Names are changed on the entities themselves, so a second
	 * pass indents them again.
	 */
	private List<BusinessRatifyChannelColumnEntity> getColumnDiGui(BusinessRatifyChannelColumnEntity entity){
		List<BusinessRatifyChannelColumnEntity> resultList = new ArrayList<BusinessRatifyChannelColumnEntity>();
		if(entity != null){
			String preStr = genSpaceStr(countSpace(entity.getName()) + 2);
			resultList.add(entity);
			if(entity.getColumns()!=null&&entity.getColumns().size()>0){
				List<BusinessRatifyChannelColumnEntity> columnList = entity.getColumns();
				for(BusinessRatifyChannelColumnEntity columnEntity:columnList){
					columnEntity.setName(preStr+columnEntity.getName());
					List<BusinessRatifyChannelColumnEntity> childList = getColumnDiGui(columnEntity);
					resultList.addAll(childList);
				}
			}
		}
		return resultList;
	}
	
	/**
	 * Runs after the list has been refilled. It checks chk_zb and preselects the first page, both
	 * as its flag and as the submitted selection.
	 */
	private void initColumnData(){
		if (columnList != null && columnList.size() > 0) {
			if (mBusinessRatifyColumnPagerGridAdapter != null) {
				mBusinessRatifyColumnPagerGridAdapter.notifyDataSetChanged();
			}
			chk_zb.setChecked(true);
			BusinessNewsPaperPageEntity t = columnList.get(0);
			if(t!=null){
				t.setIsSelect("1");
			}
			selectBusinessNewsPaperPageEntity = t;
		}else{
			chk_zb.setChecked(false);
		}
		// A fresh entity holding only the channel id replaces any earlier one each time pages
		// load.
		businessRatifyPublishChannelInfoEntity = new BusinessRatifyPublishChannelInfoEntity();
		businessRatifyPublishChannelInfoEntity.setChannelId(channelId);
	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		// The error code is parsed from its string form. Code -1 means network failure. Any other
		// code starts from the server message, and a non-empty, non-"null" message overrides
		// either case. For example, code 500 with a null message yields "null", which the last
		// check replaces with the network-failure text.
		stopProgressDialog();
		String errorMsg = "";
		int errorCode = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
		if(errorCode == -1){
			errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
		}else{
			errorMsg = String.valueOf(errorInfo.getErrorMsg());
		}
		
		if(errorInfo.getErrorMsg()!=null&&!"".equals(errorInfo.getErrorMsg())&&!"null".equals(errorInfo.getErrorMsg().toLowerCase())){
			errorMsg = String.valueOf(errorInfo.getErrorMsg());
		}
		
		if(errorMsg==null || "".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())){
			errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
		}
		Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}
	
	/**
	 * 开启dialog显示模式
	 */
	private void startProgressDialog(String showText){
		// One dialog is created lazily and reused. A showing dialog is dismissed before its text
		// is changed, and touches outside it do not close it.
		if (progressDialog == null){
 			progressDialog = new ProgressDialog(aty);
 		}
		if (progressDialog.isShowing()){
			progressDialog.dismiss();
		}
        progressDialog.setMessage(showText);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
	}
	
	/**
	 * 关闭dialog显示模式
	 */
	private void stopProgressDialog() {
		// Does nothing when no dialog was ever created.
		if (progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/*以下适配器回调使用*/
	public class AdapterCallback implements BusinessRatifyColumnPagerGridAdapter.BusinessRatifyColumnPagerGridAdapterCallback {
		/**
		 * Keeps a single selection and keeps chk_zb in step with it. Tapping the selected page
		 * clears it and unchecks layout mode. Tapping another page clears all flags, selects that
		 * page and checks layout mode. The entity at the position is not null-checked.
		 */
		@Override
		public void onItemClick(int position) {
			BusinessNewsPaperPageEntity model = columnList.get(position);
			if("1".equals(model.getIsSelect())){
				columnList.get(position).setIsSelect("0");
				selectBusinessNewsPaperPageEntity = null;
				chk_zb.setChecked(false);
			}else{
				unSelectAll();
				columnList.get(position).setIsSelect("1");
				selectBusinessNewsPaperPageEntity = columnList.get(position);
				chk_zb.setChecked(true);
			}
			mBusinessRatifyColumnPagerGridAdapter.notifyDataSetChanged();
		}
	}
	
	// 隐藏软键盘
	private void hideSoftInput(View view) {
	    // Uses the token of the clicked view, unlike HideSoftKeyboard, which uses the focused
	    // view.
	    InputMethodManager manager = ((InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE));
	    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * Does nothing when no view has focus or the view has no window token.
	 */
	public void HideSoftKeyboard() {  
        InputMethodManager imm = (InputMethodManager)aty.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(imm != null){
        	View view = aty.getCurrentFocus();
        	if(view != null) {
        		IBinder windowToken = view.getWindowToken();
        		if(windowToken != null){
        			imm.hideSoftInputFromWindow(windowToken, 0);
        		}
        	}
        }
    }

	@Override
	public void onClick(String whichButton) {//处理ActionSheet
		if(whichButton.equals("24")){
			color_data = whichButton;
			text_color_data.setText("彩色");
		}else if(whichButton.equals("8")){
			color_data = whichButton;
			text_color_data.setText("灰色");
		}else if(whichButton.equals("2")){
			color_data = whichButton;
			text_color_data.setText("双色");
		}else if(whichButton.equals("1")){
			color_data = whichButton;
			text_color_data.setText("单色");
		}else if(whichButton.equals("JPG")){
			gs_data = whichButton;
			text_gs_data.setText("JPG");
		}else if(whichButton.equals("TIF")){
			gs_data = whichButton;
			text_gs_data.setText("TIF");
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
}
