/*
 * Lets the user choose a newspaper column and a future issue date for a story, then hands both to
 * the next step. onCreate reads the story, library and channel from the intent, builds the column
 * grid and asks BusinessManuscriptForOkHttpLogic for the channel's columns. The reply comes back
 * through launchData, which flattens the column tree into columnList with indented names and
 * refreshes the grid. columnList is shared by the adapter, both click handlers and doRatifySubmit.
 * initControl uses views bound in setContent and the aty and logic fields set in initWidget, so
 * those hooks must have run before it. Submitting checks the inputs, starts
 * BusinessManuscriptRatifyNewsPaperNextActivity with the choices as extras, and finishes this
 * screen.
 */
package com.neusoft.business.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.adapter.BusinessRatifyColumnGridAdapter;
import com.neusoft.business.common.views.picker.DatePickWheelDialog;
import com.neusoft.business.dto.BusinessRatifyChannelDataDto;
import com.neusoft.business.entity.BusinessRatifyChannelColumnEntity;
import com.neusoft.business.entity.BusinessRatifyChannelsEntity;
import com.neusoft.business.entity.BusinessRatifyPublishChannelInfoEntity;
import com.neusoft.business.logic.BusinessManuscriptForOkHttpLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.GetCheckCodeDto;
import com.neusoft.common.logic.LoginLogic;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.subjectplan.view.UnScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 稿件提交-报纸提交
 */
public class BusinessManuscriptRatifyNewsPaperActivity extends KJFragmentActivity implements IListLaunch {
	/**
	 * Log tag for the warnings written by showMsg.
	 */
	private String TAG = BusinessManuscriptRatifyNewsPaperActivity.class.getName();
	/**
	 * Self reference set in initWidget; it is the context for the adapter, dialogs and messages,
	 * and stays null until initWidget has run.
	 */
	private BusinessManuscriptRatifyNewsPaperActivity aty;
	private String libraryId;// 库ID
	private String storeId;// 稿件ID
	private String name;// 频道名
	private UnScrollGridView grid_column;// 栏目列表

	private BusinessRatifyChannelsEntity businessRatifyChannelsEntity;
	private String channelId,title;// 频道ID，标题
	/**
	 * allColumnList holds the top-level columns from the server, and columnList holds the
	 * flattened tree shown in the grid. The adapter keeps the columnList reference, so the list is
	 * changed in place with clear and addAll rather than reassigned.
	 */
	private List<BusinessRatifyChannelColumnEntity> allColumnList = new ArrayList<BusinessRatifyChannelColumnEntity>();
	private List<BusinessRatifyChannelColumnEntity> columnList = new ArrayList<BusinessRatifyChannelColumnEntity>();
	private BusinessRatifyColumnGridAdapter mBusinessRatifyColumnGridAdapter;

	private BusinessRatifyChannelColumnEntity selectBusinessRatifyChannelColumnEntity;

	private BusinessRatifyPublishChannelInfoEntity businessRatifyPublishChannelInfoEntity;/* 最终结果 */

	private BusinessManuscriptForOkHttpLogic businessManuscriptLogic = null;

	private ProgressDialog progressDialog = null;

	private String status;// 状态
	private String type;// 媒体类型

	private String containsImage;

	private GetCheckCodeDto getCheckCodeDto;
	private TextView topbar_title;
	private TextView btn_ratify;
	private TextView dsfb_text;/*待生发布*/
	private TextView text_bz;/*备注*/
	private FrameLayout frameLayout_fbsj;
	private ImageView btn_setsj;
	private LinearLayout linearlayout_bottom;/*底部*/
	private TextView textview_fbsj;
	private EditText edit_bz;
	private TextView ywlj_text;
	private EditText verificationCode;

	private LoginLogic loginLogic = null;

	/**
	 * issueDate is a yyyy-MM-dd string. It starts as tomorrow in initData and is replaced when a
	 * date is picked in the dialog.
	 */
	private String comment,issueDate;//备注，发布时间

	private ImageButton backBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		if (i != null) {
			storeId = i.getStringExtra(Constant.STORY_ID);
			libraryId = i.getStringExtra(Constant.LIBRARY_ID);// 库ID
			containsImage = i.getStringExtra("containsImage");

			businessRatifyChannelsEntity = (BusinessRatifyChannelsEntity) i.getSerializableExtra("ratifyChannelData");
			if (businessRatifyChannelsEntity != null) {
				channelId = businessRatifyChannelsEntity.getChannelId();
				title = businessRatifyChannelsEntity.getName();
				name = businessRatifyChannelsEntity.getName();

				status = businessRatifyChannelsEntity.getStatus();
				type = businessRatifyChannelsEntity.getType();
			}
		}

		initControl();

		// Columns are requested only when the story, library and channel IDs are all present;
		// otherwise the grid stays empty and a submit stops at the no-column message.
		if (storeId == null || libraryId == null) {

		} else {
			if (channelId == null || StringUtils.isEmpty(channelId)) {

			} else {
				HashMap<String, Object> value = new HashMap<String, Object>();
				// The call only starts the request; the result arrives later in launchData under
				// the GET_CHANNEL tag, or in launchDataError.
				businessManuscriptLogic.getRatifyColumnData(value, libraryId, storeId, channelId);

			}
		}
	}


	@Override
	protected void setContent() {
		setContentView(R.layout.business_manuscript_ratify_newspaper_activity);
		backBtn = (ImageButton)findViewById(R.id.back);
		// Every listener registered here is this activity, so each click passes through onClick to
		// widgetClick and its switch on the view ID.
		backBtn.setOnClickListener(this);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		topbar_title.setOnClickListener(this);
		frameLayout_fbsj = (FrameLayout) findViewById(R.id.frameLayout_fbsj);
		frameLayout_fbsj.setOnClickListener(this);
		textview_fbsj = (TextView) findViewById(R.id.textview_fbsj);
		textview_fbsj.setOnClickListener(this);
		btn_setsj = (ImageView) findViewById(R.id.btn_setsj);
		btn_setsj.setOnClickListener(this);
		btn_ratify = (TextView) findViewById(R.id.btn_ratify);
		btn_ratify.setOnClickListener(this);
		edit_bz = (EditText) findViewById(R.id.edit_bz);
		linearlayout_bottom = (LinearLayout) findViewById(R.id.linearlayout_bottom);/*底部*/
		dsfb_text = (TextView) findViewById(R.id.dsfb_text);
		text_bz = (TextView) findViewById(R.id.text_bz);
	}

	private void initControl() {
		//设置生发日期不可编辑，但可以选择
		frameLayout_fbsj.setEnabled(false);
		topbar_title.setText(title);
		grid_column = (UnScrollGridView) findViewById(R.id.grid_column);
		// The adapter is given the live columnList and an AdapterCallback, which applies the
		// single-selection rule.
		mBusinessRatifyColumnGridAdapter = new BusinessRatifyColumnGridAdapter(columnList, aty, new AdapterCallback());
	    grid_column.setAdapter(mBusinessRatifyColumnGridAdapter);

		// This listener flips only the tapped item and leaves the others as they are, so unlike
		// AdapterCallback it can leave several columns selected.
		grid_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				BusinessRatifyChannelColumnEntity businessRatifyChannelColumnEntity = columnList.get(position);
				if (businessRatifyChannelColumnEntity != null) {
					if ("1".equals(businessRatifyChannelColumnEntity.getIsSelect())) {
						columnList.get(position).setIsSelect("0");
					} else {
						columnList.get(position).setIsSelect("1");
					}
				}
				mBusinessRatifyColumnGridAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Counts the entries whose flag is exactly "1" and skips null entries and null flags; for
	 * example, flags "1", "0" and null give 1.
	 */
	private int getSelectCount() {
		int inum = 0;
		for (BusinessRatifyChannelColumnEntity entity : columnList) {
			if (entity != null) {
				String str = entity.getIsSelect();
				if (str != null) {
					if ("1".equals(str)) {
						inum++;
					}
				}
			}
		}
		return inum;
	}
	/**
	 * Clears the flag on every non-null entry. AdapterCallback calls it before marking a new
	 * selection.
	 */
	private void unSelectAll() {
		for (BusinessRatifyChannelColumnEntity entity : columnList) {
			if (entity != null) {
				entity.setIsSelect("0");
			}
		}

	}
	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}
	@Override
	protected void initWidget() {
		super.initWidget();
		aty = BusinessManuscriptRatifyNewsPaperActivity.this;
		businessManuscriptLogic = new BusinessManuscriptForOkHttpLogic();
		businessManuscriptLogic.setDelegate(this);

	}

	@Override
	protected void initData() {
		super.initData();
		// The saved wordSize setting (default 1) indexes the title size array. If the index is
		// past the end of the array, the sizes are left unchanged.
		int[] text_sizes = getResources().getIntArray(R.array.text_size_listview_title);
		int wordPos = SettingsState.getIntValueByKeyDefault(this, "wordSize", 1);
		if (text_sizes != null && text_sizes.length > wordPos) {
			textview_fbsj.setTextSize(text_sizes[wordPos]);
			dsfb_text.setTextSize(text_sizes[wordPos]);
			text_bz.setTextSize(text_sizes[wordPos]);
			edit_bz.setTextSize(text_sizes[wordPos]);
			btn_ratify.setTextSize(text_sizes[wordPos]);
		}

		btn_setsj.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);/*左上角返回键*/

		/* 默认显示下一天 */
		textview_fbsj.setText(this.getNextDate());
		issueDate = this.getNextDate();

	}


	@Override
	public void onClick(View v) {
		widgetClick(v);
	}


	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.back:
				// Marks the screen as cancelled before hiding the keyboard and closing.
				setResult(RESULT_CANCELED);
				hideSoftInput(v);
				finish();
				break;
			case R.id.textview_fbsj: {
				showDateTimeDialog();
			}
			break;
			case R.id.btn_setsj: {
				showDateTimeDialog();
			}
			break;
			case R.id.btn_ratify: {
				doRatifySubmit();
			}
			break;
			default:
				break;
		}
	}

	/*显示日期对话框*/
	private DatePickWheelDialog datePickWheelDialog;

	private void showDateTimeDialog() {
		String okBtnText = this.getResources().getString(R.string.dialog_btn);
		datePickWheelDialog = new DatePickWheelDialog.Builder(aty).setPositiveButton(okBtnText, okListener).create();
		datePickWheelDialog.show();
	}

	private final View.OnClickListener okListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The picked date is formatted as yyyy-MM-dd, the same format getCurrentDate uses,
			// which the string comparison in doRatifySubmit needs.
			Calendar calendar = datePickWheelDialog.getSetCalendar();
			Date date = calendar.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String datastr = sdf.format(date);

			textview_fbsj.setText(datastr);
			issueDate = datastr;

			datePickWheelDialog.dismiss();
		}
	};

	/**
	 * The checks run in this order: the date is present, the date is after today, and a column is
	 * selected. The first failure shows an alert and stops the submit.
	 */
	private void doRatifySubmit() {
		comment = edit_bz.getText().toString().trim();
		if (StringUtils.isEmpty(issueDate)) {
			showMsg(getResources().getString(R.string.ratify_no_dsfb_hint));
			return;
		}
		String dateCurrent = getCurrentDate();
		// Zero-padded yyyy-MM-dd strings sort in date order, so comparing them as strings compares
		// the dates. Today's date gives 0 and is rejected, and tomorrow's gives a positive value
		// and is accepted.
		int compareVlue = compareDate(issueDate, dateCurrent);
		if (compareVlue <= 0) {
			String notice =  getResources().getString(R.string.ratify_no_dsfb_compare_hint);
			showMsg(notice);
			return;
		}
		int selectCount = getSelectCount();
		if (selectCount == 0) {
			showMsg(getResources().getString(R.string.ratify_nocolumn_hint));
			return;
		}
		/*跳转到第二步*/
		this.HideSoftKeyboard();
		Intent intent = new Intent(aty, BusinessManuscriptRatifyNewsPaperNextActivity.class);
		intent.putExtra("libraryId", libraryId);
		intent.putExtra("storyId", storeId);
		intent.putExtra("ratifyChannelData", businessRatifyChannelsEntity);
		intent.putExtra("containsImage",containsImage);
		// The loop keeps the last flagged entry, so if several are selected only the one latest in
		// list order is sent on.
		BusinessRatifyChannelColumnEntity addColumn = null;
		for (BusinessRatifyChannelColumnEntity entity : columnList) {
			String isSelect = entity.getIsSelect();
			if("1".equals(isSelect)){
				addColumn = entity;
			}
		}
		if(addColumn != null){
			intent.putExtra("columnId", addColumn.getUuid());
			// Trimming removes the indentation spaces that getColumnDiGui added to the name for
			// display.
			intent.putExtra("columnName", StringUtils.trim(addColumn.getName()));
		}
		intent.putExtra("comment", comment);
		intent.putExtra("issueDate",issueDate);

		startActivity(intent);
		// This screen finishes after starting the next one, so going back from the next step does
		// not return here.
		this.finish();
	}

	private void showMsg(String msg) {
		Log.w(TAG, msg);
		CommonUtil.showAppMsg(aty, msg, AppMsg.STYLE_ALERT);
	}

	@Override
	public void launchData(Object obj, Object t, Object requestObject) {
		stopProgressDialog();
		// The tag is compared by reference against the logic class's GET_CHANNEL constant. Replies
		// with any other tag are ignored apart from closing the dialog.
		if (t == BusinessManuscriptForOkHttpLogic.MANUSCRIPT_RATIFY.GET_CHANNEL) {
			stopProgressDialog();

			if (obj == null) {
				showMsg(aty.getResources().getString(R.string.business_manuscript_get_column_none));
				return;
			}
			BusinessRatifyChannelDataDto businessRatifyChannelDataDto = (BusinessRatifyChannelDataDto) obj;
			if (businessRatifyChannelDataDto != null && businessRatifyChannelDataDto.getData() != null) {
				List<BusinessRatifyChannelColumnEntity> data = businessRatifyChannelDataDto.getData();

				// An empty or missing column list leaves the current grid unchanged.
				if (data != null && data.size() > 0) {
					allColumnList.clear();
					allColumnList.addAll(data);
					initColumnData();
				}
			}
		}
	}

	/**
	 * Counts leading spaces only and stops at the first other character; for example, "  A B"
	 * gives 2. Null or empty input gives 0.
	 */
	private int countSpace(String name) {
		int num = 0;
		if (name != null && name.length() > 0) {
			for (int i = 0; i < name.length(); i++) {
				char c = name.charAt(i);
				if (c == ' ') {
					num++;
				} else {
					break;
				}
			}
		}
		return num;
	}

	/**
	 * Builds a string of num spaces. Zero or a negative count gives an empty string.
	 */
	private String genSpaceStr(int num) {
		String returnStr = "";
		if (num > 0) {
			for (int i = 0; i < num; i++) {
				returnStr += " ";
			}
		}
		return returnStr;
	}

	/**
	 * 递归列栏目列表
	 * 
	 * @param parentColumn
	 * @return
	 */
	private List<BusinessRatifyChannelColumnEntity> getColumnDiGui(BusinessRatifyChannelColumnEntity parentColumn) {
		// Walks the tree depth first: the parent is added, then each child's whole subtree, so the
		// list follows the tree's order.
		List<BusinessRatifyChannelColumnEntity> returnList = new ArrayList<BusinessRatifyChannelColumnEntity>();
		if (parentColumn != null) {

			String columnName = parentColumn.getName();
			int numSpace = countSpace(columnName);
			// A child's indent is its parent's leading spaces plus two. A root "A" with no spaces
			// gives a child "  B", and that child's own child becomes "    C".
			String addSpaceStr = genSpaceStr(numSpace + 2);// 子栏目比父栏目多缩进两个空格

			returnList.add(parentColumn);

			if (parentColumn.getColumns() != null) {
				if (parentColumn.getColumns().size() > 0) {
					for (BusinessRatifyChannelColumnEntity childColumn : parentColumn.getColumns()) {
						String tempName = childColumn.getName();
						// The name is rewritten on the entity itself, so the added indent stays on
						// the objects received from the server.
						childColumn.setName(addSpaceStr + tempName);
						returnList.addAll(getColumnDiGui(childColumn));
					}
				}
			}

		}
		return returnList;

	}

	/**
	 * Rebuilds columnList from allColumnList by flattening each non-null root. It is called after
	 * a successful column reply.
	 */
	private void initColumnData() {
		if (allColumnList != null && allColumnList.size() > 0) {
			columnList.clear();
			for (BusinessRatifyChannelColumnEntity parentColumn : allColumnList) {
				if (parentColumn != null) {
					List<BusinessRatifyChannelColumnEntity> childList = getColumnDiGui(parentColumn);

					columnList.addAll(childList);
				}

			}
		}

		// The grid is refreshed only when the flattened list has entries.
		if (columnList != null && columnList.size() > 0) {
			if (mBusinessRatifyColumnGridAdapter != null) {
				mBusinessRatifyColumnGridAdapter.notifyDataSetChanged();
			}
		}
		businessRatifyPublishChannelInfoEntity = new BusinessRatifyPublishChannelInfoEntity();
		businessRatifyPublishChannelInfoEntity.setChannelId(channelId);

	}

	@Override
	public void launchDataError(ErrorInfo errorCode) {
		stopProgressDialog();
		String errorMsg;

		// A code of -1 first selects the network-failure text. Any non-empty message that is not
		// "null" then replaces it, so code -1 with the message "timeout" shows "timeout".
		int errorCodeStr = Integer.parseInt(String.valueOf(errorCode.getErrorCode()));// 错误代码
		if (errorCodeStr == -1) {
			errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
		} else {
			errorMsg = String.valueOf(errorCode.getErrorMsg());
		}
		if (errorCode.getErrorMsg() != null && !"".equals(errorCode.getErrorMsg())
				&& !"null".equals(errorCode.getErrorMsg().toLowerCase())) {// 服务器返回错误信息
			errorMsg = String.valueOf(errorCode.getErrorMsg());
		}

		// If no usable text is left, the network-failure string is shown instead.
		if (errorMsg == null || "".equals(errorMsg) || "null".equals(errorMsg.toLowerCase())) {
			errorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
		}
		Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
	}

	private void startProgressDialog(String message) {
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
	 * Does nothing when no dialog has been created.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	private ImageView checkcodeImage;

	/*隐藏键盘*/
	private void hideSoftInput(View v){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/*隐藏键盘*/
	public void HideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View v = aty.getCurrentFocus();
			if ((v != null) && (v.getWindowToken() != null)) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}
	/*获取次日的日期*/
	private String getNextDate(){
		Date date=new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String datastr = sdf.format(calendar.getTime());

		return datastr;
	}
	/**
	 * Today's local date in the same yyyy-MM-dd format as getNextDate and the dialog.
	 */
	private String getCurrentDate(){
		Date date=new Date();
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String datastr = sdf.format(calendar.getTime());

		return datastr;
	}


	/*日期比较，前一个日期小于后一个日期返回负数，等于返回0，大于返回正数
	* */
	private int compareDate(String date1,String date2){
		return date1.compareTo(date2);
	}

	/**
	 * Keeps the selection to one column at most. Tapping the selected column clears it and leaves
	 * nothing selected. Tapping another column clears every flag first, then marks that column and
	 * stores it in selectBusinessRatifyChannelColumnEntity.
	 */
	public class AdapterCallback implements BusinessRatifyColumnGridAdapter.BusinessRatifyColumnGridAdapterCallback {
		@Override
		public void onItemClick(int position){
			BusinessRatifyChannelColumnEntity businessRatifyChannelColumnEntity = columnList.get(position);
			String isUsable = businessRatifyChannelColumnEntity.getIsSelect();
			if ("1".equals(isUsable)) {
				columnList.get(position).setIsSelect("0");
			} else {
				unSelectAll();
				columnList.get(position).setIsSelect("1");
				selectBusinessRatifyChannelColumnEntity = columnList.get(position);
			}
			mBusinessRatifyColumnGridAdapter.notifyDataSetChanged();
		}
	}

}
