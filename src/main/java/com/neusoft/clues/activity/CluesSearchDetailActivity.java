/*
 * Builds a search-filter screen for clues. The user picks a review status, a date range and a date
 * sort order, and the choices go back to the calling activity as result extras. setContent
 * inflates the layout and registers the clickable views with this activity as their click
 * listener. onCreate then applies the default selections, the saved text size and today's date.
 * widgetClick and the two date-picker callbacks update the shared fields reptheStatus, mStartTime,
 * mEndTime and dateOrder. The OK button returns all of them, and the restore button returns zeroed
 * times with the current order.
 */
package com.neusoft.clues.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.repthe.logic.ReptheLogic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

/**
 * 描述:线索检索页
 *
 */
public class CluesSearchDetailActivity extends KJFragmentActivity implements IListLaunch{
	private final String TAG = CluesSearchDetailActivity.class.getName();
	/**
	 * Assigned to this in initViews and used as the Context for SettingsState in onCreate, so
	 * initViews must run before the text-size lookup.
	 */
	private Activity aty;	
	private Button okBtn,restoreBtn;	
	private RelativeLayout imageviewGohome;
	private TextView details_textview_title,report_search_range_text,report_all_text,report_yishen_text,
	                 report_weishen_text,
	                 report_order_type_text,report_date_asc_text,report_date_desc_text,
	                 report_date_begin_text,report_date_end_text,
	                 report_date_begin,report_date_end;
	private CheckBox report_date_asc_checkbox,report_date_desc_checkbox;
	private LinearLayout report_date_asc_layout,report_date_desc_layout;
	/**
	 * chooseStatus is only ever set to the empty string in this code, yet it is still sent with
	 * the OK result.
	 */
	private String chooseStatus = "",flag;
	private SweetAlertDialog pDialog, sADialog;
	private ToastShow toast;
	private final boolean DEBUG = true;//调试用
	//处理逻辑
	private final ReptheLogic logic = new ReptheLogic();
	/**
	 * Picker fields use Calendar's zero-based month, which seeds DatePickerDialog directly and is
	 * shifted by one only when shown as text.
	 */
	private int mStartYear,mStartMonth,mStartDay;
	private int mEndYear,mEndMonth,mEndDay;
	/**
	 * These are the millisecond bounds sent as beginPeleaseTime and endPeleaseTime. The -1
	 * defaults are replaced in onCreate by DateUtil's start and end of today.
	 */
	private long mStartTime = -1,mEndTime = -1;
	/**
	 * textSizeArr holds the sizes read from a resource array, and sizeIndex selects one of them
	 * from the saved wordSize setting.
	 */
	private int[] textSizeArr;
	private int sizeIndex;
	private FrameLayout frameLayout_normal;//背景
	/**
	 * The value "1" means ascending and "0" means descending, matching the two checkboxes.
	 * initViews overwrites this default with "0".
	 */
	private String dateOrder = "1";
	/**
	 * These stay empty here and are returned as topicLibId and topicLibName with every OK result.
	 */
	private String sDatabaseName = "",sDatabasePath = "";
	
	/**
	 * reptheStatus is "" for all, "2" for the 已审 option, "1" for the 未审 option and "9" for
	 * report_feiqi_text. type and startWin are read from the launching intent when present.
	 */
	private String reptheStatus = "",type = "",startWin="";
	/**
	 * Seven days is 1000*60*60*24*7 = 604,800,000 ms. Thirty days is 2,592,000,000 ms, which
	 * exceeds the int maximum of 2,147,483,647, so the 1000L literal keeps the arithmetic in long.
	 */
	private long m7DaysTime = 1000L*60*60*24*7,m30DaysTime = 1000L*60*60*24*30;//七天时间 一个月时间
    
	@Override
	protected void setContent() {
		// Both extras are optional, so each field stays "" when its key is absent.
		if(getIntent().hasExtra("type")){
			type = getIntent().getStringExtra("type");
		}
		if(getIntent().hasExtra("startWin")){
			startWin = getIntent().getStringExtra("startWin");
		}
		// The layout must be set before any findViewById call, or every lookup below would return
		// null.
		setContentView(R.layout.clues_search_detail_layout);
		imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
		imageviewGohome.setOnClickListener(this);
		report_search_range_text = (TextView) findViewById(R.id.report_search_range_text);
		report_search_range_text.setOnClickListener(this);
		report_all_text = (TextView) findViewById(R.id.report_all_text);
		report_all_text.setOnClickListener(this);
		report_yishen_text = (TextView) findViewById(R.id.report_yishen_text);
		report_yishen_text.setOnClickListener(this);
		report_weishen_text = (TextView) findViewById(R.id.report_weishen_text);
		report_weishen_text.setOnClickListener(this);
		report_order_type_text = (TextView) findViewById(R.id.report_order_type_text);
		report_order_type_text.setOnClickListener(this);
		report_date_asc_text = (TextView) findViewById(R.id.report_date_asc_text);
		report_date_asc_text.setOnClickListener(this);
		report_date_desc_text = (TextView) findViewById(R.id.report_date_desc_text);
		report_date_desc_text.setOnClickListener(this);
		report_date_begin_text = (TextView) findViewById(R.id.report_date_begin_text);
		report_date_begin_text.setOnClickListener(this);
		report_date_end_text = (TextView) findViewById(R.id.report_date_end_text);
		report_date_end_text.setOnClickListener(this);
		
		report_date_begin = (TextView) findViewById(R.id.report_date_begin);
		report_date_begin.setOnClickListener(this);
		report_date_end = (TextView) findViewById(R.id.report_date_end);
		report_date_end.setOnClickListener(this);
		report_date_asc_checkbox = (CheckBox) findViewById(R.id.report_date_asc_checkbox);
		report_date_asc_checkbox.setOnClickListener(this);
		report_date_asc_layout = (LinearLayout) findViewById(R.id.report_date_asc_layout);
		report_date_asc_layout.setOnClickListener(this);
		report_date_desc_layout = (LinearLayout) findViewById(R.id.report_date_desc_layout);
		report_date_desc_layout.setOnClickListener(this);
		report_date_desc_checkbox = (CheckBox) findViewById(R.id.report_date_desc_checkbox);
		report_date_desc_checkbox.setOnClickListener(this);
		
		okBtn = (Button) findViewById(R.id.okBtn);
		okBtn.setOnClickListener(this);
		restoreBtn = (Button) findViewById(R.id.restoreBtn);
		restoreBtn.setOnClickListener(this);
		frameLayout_normal = (FrameLayout) findViewById(R.id.frameLayout_normal);
		details_textview_title = (TextView) findViewById(R.id.details_textview_title);
		// Background and title colour come from the current StyleFactory skin item rather than
		// fixed resources.
		frameLayout_normal.setBackgroundResource(StyleFactory.getItem()
				.getDefaultBackgroundId());
		details_textview_title.setTextColor(getResources().getColor(
				StyleFactory.getItem().getDefaultTitleBackgroundId()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews needs the views from setContent and sets aty, which the SettingsState call two
		// lines down uses.
		initViews();
		textSizeArr = getResources()
				.getIntArray(R.array.text_size_listview_title);
		// Falls back to index 1 when no wordSize value is stored.
		sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);
		setTextSize();
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		mStartYear = calendar.get(Calendar.YEAR);
		mStartMonth = calendar.get(Calendar.MONTH);
		mStartDay = calendar.get(Calendar.DAY_OF_MONTH);
		mEndYear = calendar.get(Calendar.YEAR);
		mEndMonth = calendar.get(Calendar.MONTH);
		mEndDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so month index 2 is shown as "03". %02d pads single-digit
		// months and days.
		report_date_begin.setText(String.valueOf(mStartYear) + "-" + String.format("%02d", mStartMonth+1) + "-" + String.format("%02d", mStartDay));	
		report_date_end.setText(String.valueOf(mEndYear) + "-" + String.format("%02d", mEndMonth+1) + "-" + String.format("%02d", mEndDay));	
		// The millisecond bounds come from DateUtil, not from the calendar fields above, so the
		// two are set independently.
		mStartTime = DateUtil.getStartTime();
		mEndTime = DateUtil.getEndTime();
	}

	private void setTextSize() {
		// Leaves the default sizes when the array is missing or the saved index is past its end,
		// for example index 3 in a three-item array.
		if (textSizeArr == null || textSizeArr.length <= sizeIndex) {
			return;
		}
		report_search_range_text.setTextSize(textSizeArr[sizeIndex]);
		report_all_text.setTextSize(textSizeArr[sizeIndex]);
		report_yishen_text.setTextSize(textSizeArr[sizeIndex]);
		report_weishen_text.setTextSize(textSizeArr[sizeIndex]);
		report_order_type_text.setTextSize(textSizeArr[sizeIndex]);
		report_date_asc_text.setTextSize(textSizeArr[sizeIndex]);		
		report_date_desc_text.setTextSize(textSizeArr[sizeIndex]);		
		report_date_begin_text.setTextSize(textSizeArr[sizeIndex]);		
		report_date_end_text.setTextSize(textSizeArr[sizeIndex]);		
		report_date_begin.setTextSize(textSizeArr[sizeIndex]);		
		report_date_end.setTextSize(textSizeArr[sizeIndex]);		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * Establishes the defaults: the "all" status is highlighted with an empty status, and the
	 * descending order is checked with dateOrder set to "0".
	 */
	private void initViews() { 
		logic.setDelegate(this);
		aty = this;
		setRangeUnchecked();
		report_all_text.setBackgroundResource(R.drawable.border_red);
		report_all_text.setTextColor(getResources().getColor(R.color.red));
		chooseStatus = "";
		reptheStatus = "";
		report_date_desc_checkbox.setChecked(true);	
		report_date_asc_checkbox.setChecked(false);			
		dateOrder = "0";
	}


	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;

		} else {
			return false;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Each status case first resets all three status views to blue, then highlights the chosen
		// one in red, so only one appears selected.
		switch (v.getId()) {
		case R.id.imageview_gohome:
			finish();
			break;
		case R.id.report_all_text:
			setRangeUnchecked();
			report_all_text.setBackgroundResource(R.drawable.border_red);
			report_all_text.setTextColor(getResources().getColor(R.color.red));
			reptheStatus = "";
			break;
		case R.id.report_yishen_text:// 已审
			setRangeUnchecked();
			report_yishen_text.setBackgroundResource(R.drawable.border_red);
			report_yishen_text.setTextColor(getResources().getColor(R.color.red));
			reptheStatus = "2";
			break;
		case R.id.report_weishen_text:// 未审
			setRangeUnchecked();
			report_weishen_text.setBackgroundResource(R.drawable.border_red);
			report_weishen_text.setTextColor(getResources().getColor(R.color.red));
			reptheStatus = "1";
			break;
		// This status clears every highlight without marking any view, yet still sets the status
		// to "9".
		case R.id.report_feiqi_text:
			setRangeUnchecked();
			reptheStatus = "9";
			break;			
		case R.id.current_day_text:
			setUnchecked();
			mStartTime = DateUtil.getStartTime();
			mEndTime = DateUtil.getEndTime();
			report_date_begin.setText(DateUtil.getStringDateTimeFromLong(mStartTime, "yyyy-MM-dd"));
			report_date_end.setText(DateUtil.getStringDateTimeFromLong(mEndTime, "yyyy-MM-dd"));
			break;
		// Forward ranges start at DateUtil's start of today and add a fixed duration, so the end
		// date shown is seven days later.
		case R.id.next_week_text:
			setUnchecked();
			mStartTime = DateUtil.getStartTime();				
			mEndTime = mStartTime+m7DaysTime;
			report_date_begin.setText(DateUtil.getStringDateTimeFromLong(mStartTime, "yyyy-MM-dd"));
			report_date_end.setText(DateUtil.getStringDateTimeFromLong(mEndTime, "yyyy-MM-dd"));
			break;
		case R.id.next_month_text:
			setUnchecked();
			mStartTime = DateUtil.getStartTime();
			mEndTime = mStartTime+m30DaysTime;
			report_date_begin.setText(DateUtil.getStringDateTimeFromLong(mStartTime, "yyyy-MM-dd"));
			report_date_end.setText(DateUtil.getStringDateTimeFromLong(mEndTime, "yyyy-MM-dd"));
			break;
		// Backward ranges end at DateUtil's end of today and subtract the fixed duration to get
		// the start.
		case R.id.pre_week_text:
			setUnchecked();
			mEndTime = DateUtil.getEndTime();
			mStartTime = mEndTime-m7DaysTime;
			report_date_begin.setText(DateUtil.getStringDateTimeFromLong(mStartTime, "yyyy-MM-dd"));
			report_date_end.setText(DateUtil.getStringDateTimeFromLong(mEndTime, "yyyy-MM-dd"));
			break;
		case R.id.pre_month_text:
			setUnchecked();
			mEndTime = DateUtil.getEndTime();
			mStartTime = mEndTime-m30DaysTime;
			report_date_begin.setText(DateUtil.getStringDateTimeFromLong(mStartTime, "yyyy-MM-dd"));
			report_date_end.setText(DateUtil.getStringDateTimeFromLong(mEndTime, "yyyy-MM-dd"));
			break;
		
		// The checkbox has already toggled itself when this runs. If the user unchecked the
		// selected one, it is re-checked so one of the two order boxes always stays checked, like
		// a radio pair.
		case R.id.report_date_asc_checkbox:
			if(report_date_asc_checkbox.isChecked()){
				dateOrder = "1";
				report_date_desc_checkbox.setChecked(false);
			}else{
				report_date_asc_checkbox.setChecked(true);
			}
			break;
		case R.id.report_date_desc_checkbox:
			if(report_date_desc_checkbox.isChecked()){
				dateOrder = "0";
				report_date_asc_checkbox.setChecked(false);
			}else{
				report_date_desc_checkbox.setChecked(true);
			}
			break;
		// Tapping a row only acts when its checkbox is unchecked, switching both boxes and
		// dateOrder together.
		case R.id.report_date_asc_layout:
			if(!report_date_asc_checkbox.isChecked()){
				report_date_asc_checkbox.setChecked(true);
				report_date_desc_checkbox.setChecked(false);
				dateOrder = "1";
			}
			break;
		case R.id.report_date_desc_layout:
			if(!report_date_desc_checkbox.isChecked()){
				report_date_desc_checkbox.setChecked(true);
				report_date_asc_checkbox.setChecked(false);
				dateOrder = "0";
			}
			break;
		case R.id.report_date_begin:
			// Each dialog opens on the date last picked for that bound, or on today before any
			// pick.
			new DatePickerDialog(this,setStartDateCallBack,mStartYear,mStartMonth,mStartDay).show();
			break;
		case R.id.report_date_end:
			new DatePickerDialog(this,setEndDateCallBack,mEndYear,mEndMonth,mEndDay).show();
			break;
		case R.id.okBtn:
			// The status is sent under the literal key "reptheStatus[0]", and the times are sent
			// as long values.
			Intent intent = new Intent();
			intent.putExtra("reptheStatus[0]", reptheStatus);
			intent.putExtra("beginPeleaseTime", mStartTime);
			intent.putExtra("endPeleaseTime", mEndTime);
			intent.putExtra("chooseStatus", chooseStatus);
			intent.putExtra("dateOrder", dateOrder);
			intent.putExtra("topicLibId", sDatabasePath);
			intent.putExtra("topicLibName", sDatabaseName);
			intent.putExtra("topicFlag", "0");
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.restoreBtn:
			// Restore sends zero for both times and the current dateOrder, but no status or
			// library extras.
			Intent intent1 = new Intent();
			intent1.putExtra("beginPeleaseTime", 0);
			intent1.putExtra("endPeleaseTime", 0);
			intent1.putExtra("dateOrder", dateOrder);
			setResult(Activity.RESULT_OK, intent1);
			finish();
			break;
		}
	}
	
		
	/**
	 * Handles a picked start date by updating the picker fields, the displayed text and mStartTime
	 * at midnight of that day.
	 */
	private DatePickerDialog.OnDateSetListener setStartDateCallBack = new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			mStartYear = year;
			mStartMonth = monthOfYear;
			mStartDay = dayOfMonth;
			report_date_begin.setText(String.valueOf(mStartYear) + "-" + String.format("%02d", mStartMonth+1) + "-" + String.format("%02d", mStartDay));
			// setUnchecked resets both dates to black, and the next two lines then colour them red
			// to mark a manual pick.
			setUnchecked();
			report_date_begin.setTextColor(getResources().getColor(R.color.red));
			report_date_end.setTextColor(getResources().getColor(R.color.red));
			// For month index 2 and day 5 of year Y, this builds "Y0305000000", which the fixed
			// 14-character pattern parses.
			String calendarString = mStartYear+String.format("%02d", mStartMonth+1)+String.format("%02d", mStartDay)+"000000";
			SimpleDateFormat sdfCalendar = new SimpleDateFormat("yyyyMMddhhmmss");
			// If parsing fails, mStartTime keeps its previous value while the displayed text
			// already shows the new date.
			try {
				Date  dCalendar  = sdfCalendar.parse(calendarString);   
				mStartTime = dCalendar.getTime();
			} catch (ParseException e) {
			}   
		}			
	};
	
	/**
	 * Mirrors the start callback, but appends 235959 so mEndTime marks the last second of the
	 * picked day.
	 */
	private DatePickerDialog.OnDateSetListener setEndDateCallBack = new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			mEndYear = year;
			mEndMonth = monthOfYear;
			mEndDay = dayOfMonth;
			report_date_end.setText(String.valueOf(mEndYear) + "-" + String.format("%02d", mEndMonth+1) + "-" + String.format("%02d", mEndDay));
			setUnchecked();
			report_date_begin.setTextColor(getResources().getColor(R.color.red));
			report_date_end.setTextColor(getResources().getColor(R.color.red));
			String calendarString = mEndYear+String.format("%02d", mEndMonth+1)+String.format("%02d", mEndDay)+"235959";
			SimpleDateFormat sdfCalendar = new SimpleDateFormat("yyyyMMddhhmmss");
			// A parse failure leaves mEndTime unchanged.
			try {
				Date dCalendar = sdfCalendar.parse(calendarString);   
				mEndTime = dCalendar.getTime();
			} catch (ParseException e) {
			}   
		}			
	}; 
	
	/**
	 * setUnchecked restores both date texts to black, the colour that marks no manual date pick.
	 */
	private void setUnchecked(){
		report_date_begin.setTextColor(getResources().getColor(R.color.black));
		report_date_end.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * Resets the three visible status options to the blue unselected style before one is
	 * highlighted.
	 */
	private void setRangeUnchecked() {
		report_all_text.setBackgroundResource(R.drawable.border_blue);
		report_all_text.setTextColor(getResources().getColor(R.color.blue));
		report_yishen_text.setBackgroundResource(R.drawable.border_blue);
		report_yishen_text.setTextColor(getResources().getColor(R.color.blue));
		report_weishen_text.setBackgroundResource(R.drawable.border_blue);
		report_weishen_text.setTextColor(getResources().getColor(R.color.blue));
	}

	/**
	 * ReptheLogic reports to this activity through these callbacks, which both do nothing.
	 */
	@Override
	public void launchData(Object result, Object classTag, Object additionObject) {
	}

	@Override
	public void launchDataError(ErrorInfo error) {
	}

	/**
	 * ToastShow keeps a single Toast, so repeated messages replace its text rather than queueing
	 * new toasts.
	 */
	class ToastShow {

		private Toast toast = null;
		private Context context;

		public ToastShow(Context context) {
			this.context = context;
		}

		/**
		 * The first call creates the Toast with a short duration, and later calls only swap the
		 * text before showing it again.
		 */
		public void toastShow(final String text) {
			if (toast == null) {
				toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			} else {
				toast.setText(text);
			}
			toast.show();

		}

	}
}
