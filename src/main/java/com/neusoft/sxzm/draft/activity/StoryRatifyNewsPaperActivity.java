/*
 * Lets the user pick an issue date and a newspaper column for a story, then hands both to
 * StoryRatifyNewsPaperNextActivity. onCreate reads the intent extras and sends three StoryLogic
 * requests: columns, the story record and column stacks. Their results come back through
 * launchData. allColumnList holds every column and columnList the stack-filtered subset that backs
 * the grid. A tap on a column sets selectChannelColumnEntity. doRatifySubmit checks the date and
 * the selection, then starts the next screen with request code 100, and an OK result from it
 * closes this screen with OK too.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.report.subjectplan.view.UnScrollGridView;
import com.neusoft.sxzm.draft.adapter.StoryFilterPageStackGridViewAdapter;
import com.neusoft.sxzm.draft.adapter.StoryRatifyColumnGridAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.StackEntity;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnEntity;
import com.neusoft.sxzm.draft.util.BasisTimesUtils;

import java.text.DateFormat;
import java.text.ParseException;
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
 * Serves as the StoryLogic delegate through IListLaunch, so the responses to every request sent in
 * onCreate arrive in launchData or launchDataError.
 */
public class StoryRatifyNewsPaperActivity extends KJFragmentActivity implements
		IListLaunch, View.OnClickListener {
	/**
	 * Set in initWidget and used as the Context for the adapter, dialogs and messages, so it must
	 * be assigned before initControl builds the grid adapter.
	 */
	private StoryRatifyNewsPaperActivity aty;
	private String TAG = StoryRatifyNewsPaperActivity.class.getName();
	private ImageButton backBtn;
	private boolean paperLayout = false;
	private UnScrollGridView grid_column;
	private ImageView btn_setsj;
	private ImageView date_delete_img;
	private TextView btn_ratify;
	private TextView text_page_date;
	private TextView dsfb_text;
	private TextView page_date_warning_txt;
	private RelativeLayout  frameLayout_fbsj;
	private StoryRatifyColumnGridAdapter mStoryRatifyColumnGridAdapter;
	/**
	 * Backing list of the column grid adapter; it is cleared and refilled in place so the adapter
	 * keeps the same reference.
	 */
	private List<StoryRatifyChannelColumnEntity> columnList = new ArrayList<StoryRatifyChannelColumnEntity>();
	/**
	 * Full column list from the server; replaced by reference in launchData, while columnList is
	 * only ever a filtered copy of it.
	 */
	private List<StoryRatifyChannelColumnEntity> allColumnList = new ArrayList<StoryRatifyChannelColumnEntity>();
	private SweetAlertDialog mDialog = null;
	private StoryLogic mLogic = null;
	private BusinessContentEntityNew mBusinessContentEntity;
	private String channelId;
	/**
	 * Compared against 100 in getNextDate to choose how the default issue date is derived, and
	 * forwarded unchanged to the next screen.
	 */
	private int ratifyType;
	private UnScrollGridView columnStackGridView;
	private StoryFilterPageStackGridViewAdapter stackAdapter;
	/**
	 * Time-of-day string parsed as HH:mm in getNextDate; when it is present the default date rolls
	 * to tomorrow once the clock reaches it.
	 */
	private String dayBeginTime;
	private List<StackEntity> columnStackList = new ArrayList<StackEntity>();
	/**
	 * The column forwarded on submit; set either by a grid tap or by initColumnListData matching
	 * the story's column id.
	 */
	private StoryRatifyChannelColumnEntity selectChannelColumnEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			channelId = intent.getStringExtra(Constant.CHANNEL_ID);
			dayBeginTime = intent.getStringExtra("dayBeginTime");
			paperLayout = intent.getBooleanExtra("paperLayout",false);
			ratifyType = intent.getIntExtra("ratifyType", 0);

			if (intent.hasExtra("storyData")) {
				mBusinessContentEntity = (BusinessContentEntityNew) getIntent()
						.getSerializableExtra("storyData");
			}
			// Fills the date field with the default issue date computed from the extras read just
			// above, so those fields must be set before this call.
			text_page_date.setText(getNextDate());
		}

		initControl();
		mLogic = new StoryLogic();
		mLogic.setDelegate(this);

		// Request for the paper's columns; the result arrives in launchData under
		// GET_NEWS_PAPER_COLUMNS.
		HashMap<String, Object> m_getNewsPaperColumns = new HashMap<String, Object>();
		m_getNewsPaperColumns.put(Constant.PAPER_ID, channelId);
		m_getNewsPaperColumns.put("writeAuth", "yes");
		// 获取版面
		mLogic.getNewsPaperColumns(m_getNewsPaperColumns);
		startProgressDialog("正在获取栏目...");

		// 获取稿件的详细信息
		HashMap<String, Object> m_getSingleFile = new HashMap<String, Object>();
		m_getSingleFile.put(Constant.LIBRARY_ID,
				mBusinessContentEntity.getLibrary());
		m_getSingleFile.put(Constant.STORY_ID,
				mBusinessContentEntity.getStoryId());
		// The story result also runs initColumnListData, so whichever of this and the column
		// request returns last decides the preselected column.
		mLogic.getSingleFile(m_getNewsPaperColumns,
				mBusinessContentEntity.getLibrary(),
				mBusinessContentEntity.getStoryId());
		
		// Stack request; type "1" is sent as a fixed value, and the response fills the filter grid
		// above the columns.
		HashMap<String, Object> m_getNewsPaperStack = new HashMap<String, Object>();
		m_getNewsPaperStack.put(Constant.PAPER_ID, channelId);
		m_getNewsPaperStack.put("type", "1");
		mLogic.getNewsPaperStack(m_getNewsPaperStack);
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_story_ratify_newspaper_layout);
		backBtn = (ImageButton) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		page_date_warning_txt= (TextView) findViewById(R.id.page_date_warning_txt);
		frameLayout_fbsj=(RelativeLayout) findViewById(R.id.frameLayout_fbsj);
		frameLayout_fbsj.setOnClickListener(this);	
		text_page_date = (TextView) findViewById(R.id.text_page_date);
		text_page_date.setOnClickListener(this);
		btn_setsj = (ImageView) findViewById(R.id.btn_setsj);
		btn_setsj.setOnClickListener(this);
	
		date_delete_img=(ImageView) findViewById(R.id.date_delete_img);
		date_delete_img.setOnClickListener(this);
	
		btn_ratify = (TextView) findViewById(R.id.btn_ratify);
		btn_ratify.setOnClickListener(this);
		dsfb_text = (TextView) findViewById(R.id.dsfb_text);
		
		columnStackGridView = (UnScrollGridView) findViewById(R.id.column_stack_gv);
		stackAdapter = new StoryFilterPageStackGridViewAdapter(this,
				columnStackList);
		columnStackGridView.setAdapter(stackAdapter);
		columnStackGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Marks only the tapped stack as checked and filters the columns by its
						// uuid, giving single-choice behaviour.
						int lenght = columnStackList.size();
						for (int i = 0; i < lenght; i++) {
							if (i == position) {
								columnStackList.get(i).setCheck(true);
								getFilterColumnList(columnStackList.get(i)
										.getUuid());
							} else {
								columnStackList.get(i).setCheck(false);
							}
						}

						stackAdapter.notifyDataSetChanged();
					}
				});
		
		
	}

	/**
	 * Rebuilds columnList from allColumnList. An empty uuid restores every column, and otherwise
	 * only columns whose stack uuid equals it are kept. Columns with no stack or no stack uuid
	 * never match a non-empty filter.
	 */
	private void getFilterColumnList(String uuid) {
		columnList.clear();
		if (TextUtils.isEmpty(uuid)) {
			columnList.addAll(allColumnList);
		} else {
			if (allColumnList != null && allColumnList.size() > 0) {
				for (StoryRatifyChannelColumnEntity entity : allColumnList) {
					if (entity.getStack() != null
							&& entity.getStack().getUuid() != null) {
						String col_uuid = entity.getStack().getUuid();
						if (col_uuid.equals(uuid)) {
							columnList.add(entity);
						}
					}
				}
			}
		}
		mStoryRatifyColumnGridAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	private void initControl() {
		// The publish-time container starts disabled; nothing in this class enables it again.
		frameLayout_fbsj.setEnabled(false);	
		grid_column = (UnScrollGridView) this.findViewById(R.id.grid_column);
		mStoryRatifyColumnGridAdapter = new StoryRatifyColumnGridAdapter(
				columnList, aty, new AdapterCallback());
		grid_column.setAdapter(mStoryRatifyColumnGridAdapter);
	}

	/**
	 * Receives taps from the column grid adapter and turns them into a single selection.
	 */
	public class AdapterCallback implements
			StoryRatifyColumnGridAdapter.StoryRatifyColumnGridAdapterCallback {
		@Override
		public void onItemClick(int position) {
			// Clears the flags across allColumnList, not just the visible subset, so a column
			// hidden by the filter loses its selection too.
			clearCheck();
			columnList.get(position).setIsSelect(true);
			mStoryRatifyColumnGridAdapter.notifyDataSetChanged();
			selectChannelColumnEntity = columnList.get(position);
			
			Log.i(TAG, "onItemClick: "+mBusinessContentEntity.getColumnId());
			Log.i(TAG, "onItemClick: "+selectChannelColumnEntity.getUuid());
		}

	}

	private void clearCheck() {
		for (StoryRatifyChannelColumnEntity column : allColumnList) {
			column.setIsSelect(false);
		}
	}

	/**
	 * Preselects the column whose uuid equals the story's column id, searching only the currently
	 * visible columnList. It does nothing when the story has no column id.
	 */
	private void initColumnListData() {
		if (mBusinessContentEntity.getColumnId() != null && allColumnList != null) {
			clearCheck();
			for (StoryRatifyChannelColumnEntity column : columnList) {
				// Each column uuid must be non-null. Earlier selections are cleared above.
				if (column.getUuid().equals(mBusinessContentEntity.getColumnId())) {
					column.setIsSelect(true);
					selectChannelColumnEntity = column;
					break;
				}
			}
		}
	}

	/**
	 * Counts selected entries in the visible list only, so a selection hidden by the stack filter
	 * counts as zero and blocks submit.
	 */
	private int getSelectCount() {
		int count = 0;
		for (StoryRatifyChannelColumnEntity entity : columnList) {
			if (entity != null && entity.getIsSelect()) {
				count++;
			}
		}
		return count;
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Runs before initControl in the base lifecycle that this class relies on, which is why
		// aty is usable when the adapter is built.
		aty = this;		

	}

	@Override
	protected void initData() {
		super.initData();
		backBtn.setVisibility(View.VISIBLE);
		// A default date is filled in onCreate, so the view starts in the "date set" state, with
		// the clear icon shown and the picker icon hidden.
		date_delete_img.setVisibility(View.VISIBLE);
		btn_setsj.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back:
			hideSoftInput(v);
			int resultCode = RESULT_CANCELED;
			setResult(resultCode);
			finish();
			break;
		case R.id.text_page_date:
			showDateTimeDialog();
			break;
		case R.id.btn_setsj:
			showDateTimeDialog();
			break;
		case R.id.btn_ratify:
			doRatifySubmit();
			break;	
		// Clearing the date swaps the icons back, and leaves the field empty so doRatifySubmit
		// refuses to continue.
		case R.id.date_delete_img:
			text_page_date.setText("");
			date_delete_img.setVisibility(View.INVISIBLE);
	    	btn_setsj.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void showDateTimeDialog() {
		Calendar cal = Calendar.getInstance();
		
		// Calendar months are zero-based, so one is added before passing the month. The picker
		// seeds from today, not from the date already in the field.
		BasisTimesUtils.showDatePickerDialog(StoryRatifyNewsPaperActivity.this,
				true, "", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DATE),
				new BasisTimesUtils.OnDatePickerListener() {

					@Override
					public void onConfirm(int year, int month, int day) {
						Log.i(TAG, "onConfirm: " + year + "-" + month + "-"
								+ day);					
						// Zero-pads month and day, so month 3 and day 7 give a yyyy-03-07 style
						// string, the same shape getNextDate produces.
						text_page_date.setText(String.format("%d-%02d-%02d", year,month,day));
						
						date_delete_img.setVisibility(View.VISIBLE);
				    	btn_setsj.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onCancel() {
						Log.i(TAG, "onCancel: ");
					}
				});

	}

	/**
	 * The date check runs before the column check, so an empty date is reported first.
	 */
	private void doRatifySubmit() {
		
		if (StringUtils.isEmpty(text_page_date.getText().toString())) {
			showMsg("请设置刊期");
			return;
		}

		if (getSelectCount() == 0) {
			showMsg(getResources().getString(R.string.ratify_nocolumn_hint));
			return;
		}

		HideSoftKeyboard();

		// 跳转到下一个界面
		Intent m_Intent = new Intent(aty,
				StoryRatifyNewsPaperNextActivity.class);
		m_Intent.putExtra("ChannelColumnEntity", selectChannelColumnEntity);
		m_Intent.putExtra("ratifyType", ratifyType);
		m_Intent.putExtra(Constant.CHANNEL_ID, channelId);
		m_Intent.putExtra("storyData", mBusinessContentEntity);
		m_Intent.putExtra(Constant.PAGE_DATE, text_page_date.getText().toString()
				.trim());
		m_Intent.putExtra("paperLayout", paperLayout);
		// Request code 100 is matched in onActivityResult to close this screen when the next one
		// succeeds.
		startActivityForResult(m_Intent, 100);
	}

	private void showMsg(String tip) {
		Log.w(TAG, tip);
		CommonUtil.showAppMsg(aty, tip, AppMsg.STYLE_ALERT);
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void launchData(Object data, Object from_flg, Object data_flg) {

		// Every response dismisses the one dialog, so the first of the three replies closes it.
		stopProgressDialog();

		// Response types are told apart by reference equality against StoryLogic constants.
		if (from_flg == StoryLogic.GET_DRAFT.GET_NEWS_PAPER_COLUMNS) {
			allColumnList = (List<StoryRatifyChannelColumnEntity>) data;
			if (allColumnList != null && allColumnList.size() > 0) {
				columnList.clear();
				columnList.addAll(allColumnList);
				// 给元素设定选中
				initColumnListData();
				mStoryRatifyColumnGridAdapter.notifyDataSetChanged();
			} else {
				String errmsg = aty
						.getResources()
						.getString(
								R.string.business_manuscript_get_column_none);
				showMsg(errmsg);
			}
		} else if (from_flg == StoryLogic.EDIT_FILE.GET_SINGLE_FILE) {
			mBusinessContentEntity = (BusinessContentEntityNew) data;
			initColumnListData();
			mStoryRatifyColumnGridAdapter.notifyDataSetChanged();
		}else if (from_flg == StoryLogic.MANUSCRIPT_RATIFY.GET_NEWS_PAPER_STACK) {
			List<StackEntity> stackList = (List<StackEntity>) data;
			if (stackList != null && stackList.size() > 0) {
				columnStackList.clear();
				// Prepends an "all" entry, checked by default. Its uuid is not set here, and
				// getFilterColumnList shows every column when the uuid is empty.
				StackEntity allEntity = new StackEntity();
				allEntity.setName("全部");
				allEntity.setCheck(true);
				columnStackList.add(allEntity);
				columnStackList.addAll(stackList);
				columnStackGridView.setVisibility(View.VISIBLE);
			}
			// The adapter is notified even when the list is empty, but the grid is made visible
			// only when stacks were returned.
			stackAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void launchDataError(ErrorInfo errinfo) {
		stopProgressDialog();
		// Error code -1 picks the network-failure text; for example, code 5 with message "busy"
		// shows "busy".
		String errorCode[] = new String[] { String.valueOf(errinfo
				.getErrorCode()) };
		String msg;
		if (Integer.parseInt(errorCode[0]) == -1) {
			msg = aty.getResources().getString(R.string.common_msg_network_fail);
		} else {
			msg = String.valueOf(errinfo.getErrorMsg());
		}

		// A usable server message overrides the code-based choice, so code -1 with message
		// "timeout" still shows "timeout".
		if (errinfo.getErrorMsg() != null
				&& !"".equals(errinfo.getErrorMsg())
				&& !"null".equals(errinfo.getErrorMsg().toLowerCase())) {
			msg = String.valueOf(errinfo.getErrorMsg());
		}

		// Final fallback when the text is empty or the literal "null".
		if (msg == null || "".equals(msg) || "null".equals(msg.toLowerCase())) {
			msg = aty.getResources().getString(R.string.common_msg_network_fail);
		}

		Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Creates a new non-cancelable dialog on each call and keeps only the latest in mDialog.
	 */
	private void startProgressDialog(String Text) {
		mDialog = new SweetAlertDialog(aty,
				SweetAlertDialog.PROGRESS_TYPE);
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(Text);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void stopProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// Always reports a cancel result to the caller, matching the back-button branch in
		// widgetClick.
		int resultCode = RESULT_CANCELED;
		setResult(resultCode);
		finish();
		super.onBackPressed();
	}

	private void hideSoftInput(View v) {
		// 虚拟键盘管理
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 隐藏软键盘
	 */
	public void HideSoftKeyboard() {
		InputMethodManager inm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inm != null) {
			View v = aty.getCurrentFocus();
			// Returns quietly when no view has focus, since hiding needs a window token.
			if (v == null || v.getWindowToken() == null) {
				return;
			}
			inm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * 获得用户默认选中发布的时间
	 * 
	 * @return
	 */
	private String getNextDate() {
		// Also shows the rollover note whenever dayBeginTime is set. Branches that return early
		// skip the today-or-tomorrow calculation.
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		String storyIssuDate = mBusinessContentEntity.getPage().getIssueDate();
		if (!TextUtils.isEmpty(dayBeginTime)) {
			page_date_warning_txt.setVisibility(View.VISIBLE);
			page_date_warning_txt.setText("注：刊期将于每日" + dayBeginTime + "自动切换为第二天");
			// With a rollover time and ratifyType 100, the story's issue date is used when it can
			// be parsed. Otherwise the code falls through to the clock-based default below.
			if (ratifyType == 100) {
				if (!TextUtils.isEmpty(storyIssuDate)) {
					try {
						return DateUtil.getDateFormat(storyIssuDate)
								.substring(0, 10);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			} else {
				if (mBusinessContentEntity.getChannelId().equals(channelId)) {
					if (!TextUtils.isEmpty(storyIssuDate)) {
						try {
							return DateUtil.getDateFormat(storyIssuDate)
									.substring(0, 10);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// Both times are parsed with the same HH:mm pattern, so only the time of day is
			// compared. With dayBeginTime 06:00 and a clock of 08:30, 06:00 <= 08:30 and the date
			// becomes tomorrow.
			try {			
				DateFormat df = new SimpleDateFormat("HH:mm");
				String localTime = df.format(date);
				Date date2 = df.parse(localTime);
				Date date3 = df.parse(dayBeginTime);
				if (date3.getTime() <= date2.getTime()) {
					calendar.add(Calendar.DATE, 1);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			page_date_warning_txt.setVisibility(View.GONE);
			// Without a rollover time, ratifyType 100 always defaults to tomorrow. Other types
			// reuse the story's issue date only when the story's channel equals this channel, and
			// otherwise fall back to today.
			if (ratifyType == 100) {
				calendar.add(Calendar.DATE, 1);
			} else {
				if (mBusinessContentEntity.getChannelId().equals(channelId)) {
					if (!TextUtils.isEmpty(storyIssuDate)) {
						try {
							return DateUtil.getDateFormat(storyIssuDate)
									.substring(0, 10);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Reached when no stored issue date was returned; formats today, or tomorrow if a day was
		// added above.
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * 获得当前时间
	 * 
	 * @return
	 */
	private String getCurrentDate() {
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * 比较日期1 和 日期2 字符串类型 yyyy-MM-dd
	 * 
	 * @param compareDate1
	 *            日期1
	 * @param compareDate2
	 *            日期2
	 * @return int 作为比较结果返回int 值: compareDate1 < compareDate2 返回负数,
	 *         compareDate1 = compareDate2 返回 0, compareDate1 > compareDate2 返回正数
	 */
	private int compareDate(String compareDate1, String compareDate2) {
		// Plain string ordering matches date order only for zero-padded yyyy-MM-dd strings of
		// equal length.
		return compareDate1.compareTo(compareDate2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 100 closes this screen, and it passes OK on to the caller;
		// other results leave the user here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}

}
