/*
 * Collects report search filters on one screen and returns them to the activity that started it.
 * setContent reads the launch extras and picks the default topic library from the authority
 * records for the starting window. It then binds every view, and initViews highlights the default
 * choices. Each tap goes through widgetClick, which updates one shared filter field (reptheStatus,
 * isGroup, chooseStatus, dateOrder, or the library path and name) and repaints that button group.
 * The two date pickers hold the range times, and the OK and restore buttons copy all of this into
 * result extras and finish.
 */
package com.neusoft.report.repthe.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.entity.ReportDatabaseInfo;
import com.neusoft.common.entity.TopicLibInfo;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.repthe.entity.AuthorityEntiy;
import com.neusoft.report.repthe.logic.ReptheLogic;
import com.neusoft.report.subjectplan.view.CustomDatePicker2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

/**
 * Registers itself as the click listener of every interactive view it binds; the IListLaunch
 * callbacks have empty bodies.
 */
public class ReptheSearchDetailActivity extends KJFragmentActivity implements
		IListLaunch {

	private final String TAG = ReptheSearchDetailActivity.class.getName();

	private final boolean DEBUG = true;
	private Activity aty;
	private FrameLayout frameLayout_normal;
	private TextView details_textview_title;
	private TextView report_date_begin;
	private TextView report_date_end;
	private TextView group_all_text;
	private TextView group_is_text;
	private TextView group_not_text;
	private TextView report_all_text;
	private TextView report_weishen_text;
	private TextView report_yishen_text;
	private TextView report_feiqi_text;
	private TextView current_day_text;
	private TextView next_week_text;
	private TextView next_month_text;
	private TextView pre_week_text;
	private TextView pre_month_text;
	private TextView report_date_begin_text;
	private TextView report_date_end_text;

	private TextView report_search_range_text;
	private TextView report_search_type_text;
	private TextView report_order_type_text;

	private TextView report_date_asc_text;
	private TextView report_date_desc_text;

	private CheckBox report_date_asc_checkbox;
	private CheckBox report_date_desc_checkbox;

	private LinearLayout report_date_asc_layout;
	private LinearLayout report_date_desc_layout;
	private LinearLayout group_all_ll;

	private RelativeLayout imageviewGohome;

	private ReptheLogic logic = new ReptheLogic();
	private CustomDatePicker2 startPicker;
	private CustomDatePicker2 endPicker;

	
	/**
	 * Sort flag sent as the dateOrder extra: "1" means ascending by date and "0" descending.
	 * initViews overwrites this initial "1" with "0", so descending is the real starting state.
	 */
	private String dateOrder = "1";
	
	private TextView choose_tatus_all;
	private TextView choose_tatus_daixuan;
	private TextView choose_tatus_yisen;
	private TextView choose_tatus_weixuan;

	/**
	 * Choice-status filter sent as the chooseStatus extra: "" for the all button, or "0", "1" or
	 * "2" for the other three buttons in that row.
	 */
	private String chooseStatus = "";

	private Button okBtn;
	private TextView textDatabaseName;
	private String sDatabaseName = "";
	/**
	 * Library id path sent as topicLibId. The OK button refuses to return while it is "", so with
	 * no authority record for the window the user must pick from the library dialog first.
	 */
	private String sDatabasePath = "";
	/**
	 * Report status filter sent as the "reptheStatus[0]" extra: "" for all, or "3", "2" or "9"
	 * from the matching status buttons.
	 */
	private String reptheStatus = "";
	private Button restoreBtn;
	/**
	 * Launch extra "type". Only the value "cqh" (case-insensitive) together with the XT window
	 * makes the restore button visible.
	 */
	private String type = "";
	/**
	 * Launch extra naming the starting window. It selects which authority function supplies the
	 * libraries, both in setContent and in the library dialog.
	 */
	private String startWin = "";
	/**
	 * Two days in milliseconds: 2 × 24 × 60 × 60 × 1000 = 172,800,000. The week presets add it to
	 * or subtract it from a picker time, and the int product fits before it is widened to long.
	 */
	private long m3DaysTime = 2 * 24 * 60 * 60 * 1000;
	/**
	 * Four days in milliseconds, 345,600,000, used the same way by the month presets.
	 */
	private long m5DaysTime = 4 * 24 * 60 * 60 * 1000;

	/**
	 * Group scope sent as the isGroup extra: 0, 1 or 2 for the group_not, group_is and group_all
	 * buttons. initViews leaves it at 2 unless isFromNWB is true.
	 */
	private int isGroup = 2;

	private int sizeIndex;// 字体下标
	private int[] textSizeArr;// 存放字体大小
	/**
	 * Read in setContent before initViews runs, so the group default and the hidden group_all row
	 * depend on the launch extra.
	 */
	private boolean isFromNWB = false;

	/**
	 * Reads the launch extras first, because the authority lookup, the BT-only status row and the
	 * restore button all depend on them. startWin selects one of four authority functions; any
	 * other value leaves the list null and the library empty. The first record, if present,
	 * becomes the default library shown in textDatabaseName, and every tappable view gets this
	 * activity as its listener.
	 */
	@Override
	protected void setContent() {

		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
		}

		if (getIntent().hasExtra("startWin")) {
			startWin = getIntent().getStringExtra("startWin");
		}
		
		if (getIntent().hasExtra("isFromNWB")) {
			isFromNWB = getIntent().getBooleanExtra("isFromNWB",false);
		}

		setContentView(R.layout.report_search_detail_layout);

		frameLayout_normal = (FrameLayout) findViewById(R.id.title_layout);
		details_textview_title = (TextView) findViewById(R.id.details_textview_title);
		details_textview_title.setText(R.string.report_search_detail);
		frameLayout_normal.setBackgroundResource(StyleFactory.getItem()
				.getDefaultBackgroundId());
		details_textview_title.setTextColor(this.getResources().getColor(
				StyleFactory.getItem().getDefaultTitleBackgroundId()));
		
		List<AuthorityEntiy> queryByFunction = null;
		if (Constant.REPTHE_WIN.ST.getName().equals(startWin)) {
			queryByFunction = CCPApplication.getInstance().getAuthorityDao()
					.getQueryByFunction(Constant.AUTHORITY_FUCTION.ST);
		} else if (Constant.REPTHE_WIN.XT.getName().equals(startWin)) {
			queryByFunction = CCPApplication.getInstance().getAuthorityDao()
					.getQueryByFunction(Constant.AUTHORITY_FUCTION.XT);
		}else if (Constant.REPTHE_WIN.SCJY.getName().equals(startWin)) {
			queryByFunction = CCPApplication.getInstance().getAuthorityDao()
					.getQueryByFunction(Constant.AUTHORITY_FUCTION.JYCK);
		}else if (Constant.REPTHE_WIN.BT.getName().equals(startWin)) {
			queryByFunction = CCPApplication.getInstance().getAuthorityDao()
					.getQueryByFunction(Constant.AUTHORITY_FUCTION.BT);
			//不同权限下  撤稿状态按钮
			findViewById(R.id.linearLayoutFeiQi).setVisibility(View.VISIBLE);
		}
		
		// report_feiqi_text gets its listener in every window, but its row is made visible only in
		// the BT branch above.
		report_feiqi_text = (TextView) findViewById(R.id.report_feiqi_text);
		report_feiqi_text.setOnClickListener(this);
		
		// A null or empty authority list keeps the path and name at "", which later makes OK show
		// the select-library alert.
		if (queryByFunction != null && queryByFunction.size() > 0) {
			sDatabasePath = queryByFunction.get(0).getLibIdPath();
			sDatabaseName = queryByFunction.get(0).getLibName();
		}
		

		imageviewGohome = (RelativeLayout) findViewById(R.id.imageview_gohome);
		imageviewGohome.setOnClickListener(this);
		report_search_range_text = (TextView) findViewById(R.id.report_search_range_text);
		report_search_range_text.setOnClickListener(this);
		report_all_text = (TextView) findViewById(R.id.report_all_text);
		report_all_text.setOnClickListener(this);
		group_all_ll = (LinearLayout) findViewById(R.id.group_all_ll);
		report_yishen_text = (TextView) findViewById(R.id.report_yishen_text);
		report_yishen_text.setOnClickListener(this);
		report_weishen_text = (TextView) findViewById(R.id.report_weishen_text);
		report_weishen_text.setOnClickListener(this);
		report_search_type_text = (TextView) findViewById(R.id.report_search_type_text);
		report_search_type_text.setOnClickListener(this);
		current_day_text = (TextView) findViewById(R.id.current_day_text);
		current_day_text.setOnClickListener(this);
		group_not_text = (TextView) findViewById(R.id.group_not_text);
		group_not_text.setOnClickListener(this);
		group_is_text = (TextView) findViewById(R.id.group_is_text);
		group_is_text.setOnClickListener(this);
		group_all_text = (TextView) findViewById(R.id.group_all_text);
		group_all_text.setOnClickListener(this);
		next_week_text = (TextView) findViewById(R.id.next_week_text);
		next_week_text.setOnClickListener(this);
		next_month_text = (TextView) findViewById(R.id.next_month_text);
		next_month_text.setOnClickListener(this);
		pre_week_text = (TextView) findViewById(R.id.pre_week_text);
		pre_week_text.setOnClickListener(this);
		pre_month_text = (TextView) findViewById(R.id.pre_month_text);
		pre_month_text.setOnClickListener(this);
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

		choose_tatus_all = (TextView) findViewById(R.id.choose_tatus_all);
		choose_tatus_daixuan = (TextView) findViewById(R.id.choose_tatus_daixuan);
		choose_tatus_yisen = (TextView) findViewById(R.id.choose_tatus_yisen);
		choose_tatus_weixuan = (TextView) findViewById(R.id.choose_tatus_weixuan);
		choose_tatus_all.setOnClickListener(this);
		choose_tatus_daixuan.setOnClickListener(this);
		choose_tatus_yisen.setOnClickListener(this);
		choose_tatus_weixuan.setOnClickListener(this);

		findViewById(R.id.onclickDatabase).setOnClickListener(this);
		textDatabaseName = (TextView) findViewById(R.id.textDatabaseName);
		textDatabaseName.setText(sDatabaseName);

		okBtn = (Button) findViewById(R.id.okBtn);
		restoreBtn = (Button) findViewById(R.id.restoreBtn);
		restoreBtn.setOnClickListener(this);
		// The literal is the receiver, so a missing type extra (still "") simply fails the test.
		if ("cqh".equalsIgnoreCase(type)
				&& Constant.REPTHE_WIN.XT.getName().equals(startWin)) {
			restoreBtn.setVisibility(View.VISIBLE);
		}

		okBtn.setOnClickListener(this);

	}

	/**
	 * initViews dereferences views that are assigned only in setContent, so they must be bound
	 * before this call. initViews also sets aty, which the settings read below needs, so this
	 * order matters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// Loads the title text size table and the saved "wordSize" index, which defaults to 1 when
		// the setting is absent.
		textSizeArr = getResources()
				.getIntArray(R.array.text_size_listview_title);
		sizeIndex = SettingsState.getIntValueByKeyDefault(aty, "wordSize", 1);

		// Both date fields start at the current date as yyyy-MM-dd. Calendar months are
		// zero-based, so MONTH 2 prints as "03", and %02d pads day 7 to "07".
		Calendar cal = Calendar.getInstance();
		report_date_begin.setText(cal.get(Calendar.YEAR)
				+ "-"
				+ String.format("%02d", cal.get(Calendar.MONTH) + 1)
				+ "-"
				+ String.format("%02d", cal.get(Calendar.DAY_OF_MONTH))
				);
		report_date_end.setText(cal.get(Calendar.YEAR) 
				+ "-"
				+ String.format("%02d", cal.get(Calendar.MONTH) + 1) + "-"
				+ String.format("%02d", cal.get(Calendar.DAY_OF_MONTH))
				);

		// Each picker's handler writes the chosen string back into its date field. setTime seeds
		// the picker with the same text, so picker time and shown field start out in step.
		startPicker = new CustomDatePicker2(this,
				new CustomDatePicker2.ResultHandler() {
					@Override
					public void handle(String time) {
						report_date_begin.setText(time);
					}
				}, CustomDatePicker2.DataFromat.YYYYMMDD);
		startPicker.setTime(report_date_begin.getText().toString());

		// 通过代码创建日期选择控件
		endPicker = new CustomDatePicker2(this,
				new CustomDatePicker2.ResultHandler() {
					@Override
					public void handle(String time) {
						report_date_end.setText(time);
					}
				}, CustomDatePicker2.DataFromat.YYYYMMDD);
		endPicker.setTime(report_date_end.getText().toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	// 初始化界面
	private void initViews() {

		// Must run after setContent, since it repaints views bound there. It highlights the
		// all-status, all-choice and current-day buttons and resets reptheStatus and chooseStatus
		// to "" to match.
		logic.setDelegate(this);
		aty = this;
		// 默认
		setRangeUnchecked();
		report_all_text.setBackgroundResource(R.drawable.border_blue);
		report_all_text.setTextColor(getResources().getColor(R.color.blue));
		choose_tatus_all.setBackgroundResource(R.drawable.border_blue);
		choose_tatus_all.setTextColor(getResources().getColor(R.color.blue));
		chooseStatus = "";
		current_day_text.setBackgroundResource(R.drawable.border_blue);
		current_day_text.setTextColor(getResources().getColor(R.color.blue));
		reptheStatus = "";

		if (isFromNWB) {
			//从内网爆卡过来不支持 全部
			group_all_ll.setVisibility(View.GONE);
			//默认非集团
			group_not_text.setBackgroundResource(R.drawable.border_blue);
			group_not_text.setTextColor(getResources().getColor(R.color.blue));
			isGroup = 0;
		}else {
			//默认全部
			group_all_text.setBackgroundResource(R.drawable.border_blue);
			group_all_text.setTextColor(getResources().getColor(R.color.blue));
			isGroup = 2;
		}
		
		// 默认降序
		report_date_desc_checkbox.setChecked(true);
		report_date_asc_checkbox.setChecked(false);
		dateOrder = "0";

	}

	/**
	 * Back finishes without calling setResult, so the caller receives RESULT_CANCELED. Any other
	 * key returns false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Each case changes only its own filter field and its button group's colours. The filter
		// fields are read only by the okBtn and restoreBtn cases.
		switch (v.getId()) {
		case R.id.imageview_gohome:
			finish();
			break;

		// Status cases: setRangeUnchecked greys the four status buttons, then the tapped one is
		// highlighted and its code is stored in reptheStatus.
		case R.id.report_all_text:
			setRangeUnchecked();
			report_all_text.setBackgroundResource(R.drawable.border_blue);
			report_all_text.setTextColor(getResources().getColor(R.color.blue));
			reptheStatus = "";
			break;
		case R.id.report_yishen_text:
			setRangeUnchecked();
			report_yishen_text.setBackgroundResource(R.drawable.border_blue);
			report_yishen_text
					.setTextColor(getResources().getColor(R.color.blue));
			reptheStatus = "3";
			break;
		// Group cases repaint all three group buttons themselves and store 0, 1 or 2 in isGroup.
		case R.id.group_not_text:
			setRangeUnchecked();
			group_not_text.setBackgroundResource(R.drawable.border_blue);
			group_not_text.setTextColor(getResources().getColor(R.color.blue));
			group_is_text
					.setBackgroundResource(R.drawable.border_grey);
			group_is_text.setTextColor(getResources().getColor(
					R.color.color_C3C3C3));
			group_all_text
					.setBackgroundResource(R.drawable.border_grey);
			group_all_text.setTextColor(getResources().getColor(
					R.color.color_C3C3C3));
			isGroup = 0;
			break;
		case R.id.group_is_text:
			setRangeUnchecked();
			group_is_text.setBackgroundResource(R.drawable.border_blue);
			group_is_text.setTextColor(getResources().getColor(R.color.blue));
			group_not_text
					.setBackgroundResource(R.drawable.border_grey);
			group_not_text.setTextColor(getResources().getColor(
					R.color.color_C3C3C3));
			group_all_text
					.setBackgroundResource(R.drawable.border_grey);
			group_all_text.setTextColor(getResources().getColor(
					R.color.color_C3C3C3));
			isGroup = 1;
			break;
		case R.id.group_all_text:
			setRangeUnchecked();
			group_all_text.setBackgroundResource(R.drawable.border_blue);
			group_all_text.setTextColor(getResources().getColor(R.color.blue));
			group_not_text
					.setBackgroundResource(R.drawable.border_grey);
			group_not_text.setTextColor(getResources().getColor(
					R.color.color_C3C3C3));
			group_is_text
					.setBackgroundResource(R.drawable.border_grey);
			group_is_text.setTextColor(getResources().getColor(
					R.color.color_C3C3C3));
			isGroup = 2;
			break;
			
		case R.id.report_weishen_text:
			setRangeUnchecked();
			report_weishen_text.setBackgroundResource(R.drawable.border_blue);
			report_weishen_text.setTextColor(getResources().getColor(
					R.color.blue));
			reptheStatus = "2";
			break;
			
		case R.id.report_feiqi_text:
			setRangeUnchecked();
			report_feiqi_text.setBackgroundResource(R.drawable.border_blue);
			report_feiqi_text.setTextColor(getResources().getColor(
					R.color.blue));
			//撤稿标示
			reptheStatus = "9";
			break;

		// Date presets: setUnchecked greys all five presets and blackens the date fields. The
		// pickers are then set and their formatted values copied into the fields, so the text
		// matches the picker times that OK later reads.
		case R.id.current_day_text:
			setUnchecked();
			current_day_text.setBackgroundResource(R.drawable.border_blue);
			current_day_text.setTextColor(getResources().getColor(R.color.blue));

			startPicker.setTime(DateUtil.getStartTime());
			endPicker.setTime(DateUtil.getEndTime());

			report_date_begin.setText(startPicker.getDataFromat());
			report_date_end.setText(endPicker.getDataFromat());
			break;
		// The end is start + m3DaysTime. For a start time t the end becomes t + 172,800,000 ms,
		// two days later.
		case R.id.next_week_text:
			setUnchecked();
			next_week_text.setBackgroundResource(R.drawable.border_blue);
			next_week_text.setTextColor(getResources().getColor(R.color.blue));

			startPicker.setTime(DateUtil.getStartTime());
			endPicker.setTime(startPicker.getTime()+m3DaysTime);

			report_date_begin.setText(startPicker.getDataFromat());
			report_date_end.setText(endPicker.getDataFromat());
			break;
		// Same pattern with m5DaysTime, so the end is t + 345,600,000 ms, four days after the
		// start.
		case R.id.next_month_text:
			setUnchecked();
			next_month_text.setBackgroundResource(R.drawable.border_blue);
			next_month_text.setTextColor(getResources().getColor(R.color.blue));

			startPicker.setTime(DateUtil.getStartTime());
			endPicker.setTime(startPicker.getTime()+m5DaysTime);
			
			report_date_begin.setText(startPicker.getDataFromat());
			report_date_end.setText(endPicker.getDataFromat());
			break;

		// Previous presets anchor the end on DateUtil's start time and move the start back: two
		// days here, four days in the pre_month case.
		case R.id.pre_week_text:
			setUnchecked();
			pre_week_text.setBackgroundResource(R.drawable.border_blue);
			pre_week_text.setTextColor(getResources().getColor(R.color.blue));

			endPicker.setTime(DateUtil.getStartTime());
			startPicker.setTime(endPicker.getTime()-m3DaysTime);
			
			report_date_begin.setText(startPicker.getDataFromat());
			report_date_end.setText(endPicker.getDataFromat());
			break;
		case R.id.pre_month_text:
			setUnchecked();
			pre_month_text.setBackgroundResource(R.drawable.border_blue);
			pre_month_text.setTextColor(getResources().getColor(R.color.blue));

			endPicker.setTime(DateUtil.getStartTime());
			startPicker.setTime(endPicker.getTime()-m5DaysTime);
			
			report_date_begin.setText(startPicker.getDataFromat());
			report_date_end.setText(endPicker.getDataFromat());

			break;
		// The tap has already toggled the box. If it is now checked, ascending wins and descending
		// is cleared. If the tap unchecked it, it is rechecked, so one order box stays checked.
		case R.id.report_date_asc_checkbox:
			if (report_date_asc_checkbox.isChecked()) {
				dateOrder = "1";
				report_date_desc_checkbox.setChecked(false);
			} else {
				report_date_asc_checkbox.setChecked(true);
			}
			break;
		case R.id.report_date_desc_checkbox:
			if (report_date_desc_checkbox.isChecked()) {
				dateOrder = "0";
				report_date_asc_checkbox.setChecked(false);
			} else {
				report_date_desc_checkbox.setChecked(true);
			}
			break;
		// Tapping the row rather than the box acts only when ascending is not already selected. It
		// then switches both boxes and sets dateOrder to "1"; the desc row mirrors this with "0".
		case R.id.report_date_asc_layout:
			if (report_date_asc_checkbox.isChecked()) {
			} else {
				report_date_asc_checkbox.setChecked(true);
				report_date_desc_checkbox.setChecked(false);
				dateOrder = "1";
			}
			break;
		case R.id.report_date_desc_layout:
			if (report_date_desc_checkbox.isChecked()) {
			} else {
				report_date_desc_checkbox.setChecked(true);
				report_date_asc_checkbox.setChecked(false);
				dateOrder = "0";
			}
			break;
		// Opens the picker at the date text currently shown; its handler writes the choice back
		// into the same field.
		case R.id.report_date_begin:
			startPicker.show(this.report_date_begin.getText().toString());
			break;
		case R.id.report_date_end:
			endPicker.show(this.report_date_end.getText().toString());
			break;

		// The range check compares picker times, not field text. An inverted range shows a toast,
		// sets no result and leaves the screen open.
		case R.id.okBtn:
			if (startPicker.getTime() > endPicker.getTime()) {
				CCPApplication.getInstance().showToast(R.string.data_time_info);
				break;
			}

			// Without a library path no result is set, and the alert asks the user to choose one.
			if (!"".equals(sDatabasePath)) {
				Intent intent = new Intent();
				intent.putExtra("reptheStatus[0]", reptheStatus);
				intent.putExtra("beginPeleaseTime", startPicker.getTime());
				// The end is widened by 86,400,000 − 1 = 86,399,999 ms past the end picker's time,
				// so records up to the last millisecond before the following day's picker time are
				// included.
				intent.putExtra("endPeleaseTime", endPicker.getTime()+(24*60*60*1000)-1);
				intent.putExtra("chooseStatus", chooseStatus);
				intent.putExtra("dateOrder", dateOrder);
				intent.putExtra("topicLibId", sDatabasePath);
				intent.putExtra("topicLibName", sDatabaseName);
				intent.putExtra("topicFlag", "0");
				intent.putExtra("isGroup", isGroup);
				setResult(RESULT_OK, intent);
				finish();// 结束，会走onActivityResult的逻辑

			} else {
				CommonUtil.showAppMsg(aty, getString(R.string.please_select_the_question_bank),AppMsg.STYLE_ALERT);
			}
			break;
		// 选择状态
		case R.id.choose_tatus_all:
			chooseStatus = "";
			setChooseStatus();
			choose_tatus_all.setBackgroundResource(R.drawable.border_blue);
			choose_tatus_all.setTextColor(getResources()
					.getColor(R.color.blue));
			break;
		case R.id.choose_tatus_daixuan:
			chooseStatus = "0";
			setChooseStatus();
			choose_tatus_daixuan.setBackgroundResource(R.drawable.border_blue);
			choose_tatus_daixuan.setTextColor(getResources().getColor(
					R.color.blue));
			break;
		case R.id.choose_tatus_yisen:
			chooseStatus = "1";
			setChooseStatus();
			choose_tatus_yisen.setBackgroundResource(R.drawable.border_blue);
			choose_tatus_yisen
					.setTextColor(getResources().getColor(R.color.blue));
			break;
		case R.id.choose_tatus_weixuan:
			chooseStatus = "2";
			setChooseStatus();
			choose_tatus_weixuan.setBackgroundResource(R.drawable.border_blue);
			choose_tatus_weixuan.setTextColor(getResources().getColor(
					R.color.blue));
			break;
		// Rebuilds the library list from the authority records for the current startWin on every
		// tap, so it reflects the latest stored authorities.
		case R.id.onclickDatabase:
			final List<AuthorityEntiy> queryByFunction = CCPApplication.getInstance()
					.getAuthorityDao()
					.getQueryByFunction(Constant.AUTHORITY_FUCTION.getScreenAuthority(startWin));
			
			int flag = 0;
			int length = queryByFunction.size();
			// An empty list gets one placeholder record built from the NULL constant's menu id and
			// name, so the dialog still offers an entry.
			if (length == 0) {
				AuthorityEntiy authorityEntiy = new AuthorityEntiy();
				authorityEntiy.setLibIdPath(Constant.AUTHORITY_FUCTION.NULL.getMenuId());
				authorityEntiy.setLibId(Constant.AUTHORITY_FUCTION.NULL.getMenuId());
				authorityEntiy.setLibName(Constant.AUTHORITY_FUCTION.NULL.getMenuName());
				queryByFunction.add(authorityEntiy);
				length = 1;
			}
			// items is filled in step with queryByFunction, so the dialog's which index picks both
			// the shown name and its matching path.
			final String[] items = new String[length];
			for(flag=0;flag<length;flag++){
				items[flag] = queryByFunction.get(flag).getLibName();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
			builder.setTitle(getResources().getString(R.string.business_database_select_text));
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sDatabaseName = items[which];
					sDatabasePath = queryByFunction.get(which).getLibIdPath();
					textDatabaseName.setText(sDatabaseName);
				}
			});
			builder.create().show();
			break;

		// Restore returns the same status, date, choice and order filters, but with empty library
		// id and name and topicFlag "1". It skips the date-order and library checks and sends no
		// isGroup extra.
		case R.id.restoreBtn:
			Intent intent = new Intent();
			intent.putExtra("reptheStatus[0]", reptheStatus);
			intent.putExtra("beginPeleaseTime", startPicker.getTime());
			intent.putExtra("endPeleaseTime", endPicker.getTime()+(24*60*60*1000)-1);
			intent.putExtra("chooseStatus", chooseStatus);
			intent.putExtra("dateOrder", dateOrder);
			intent.putExtra("topicLibId", "");
			intent.putExtra("topicLibName", "");
			intent.putExtra("topicFlag", "1");
			setResult(RESULT_OK, intent);
			finish();// 结束，会走onActivityResult的逻辑
			break;
		}

	}

	@Override
	public void launchData(Object request, Object response, Object object) {
	}

	/**
	 * Builds a new info object holding only the entries whose level equals libLevel; the input's
	 * list is not modified. libLevel must be non-null, and entries with a null level never match.
	 */
	private ReportDatabaseInfo getReportDatabaseInfo(
			ReportDatabaseInfo reportDatabaseInfo, String libLevel) {
		ReportDatabaseInfo showInfo = new ReportDatabaseInfo();
		showInfo.setData(new ArrayList<TopicLibInfo>());
		List<TopicLibInfo> data = reportDatabaseInfo.getData();
		for (TopicLibInfo topicLibInfo : data) {
			String topicLibLevel = topicLibInfo.getTopicLibLevel();
			if (libLevel.equals(topicLibLevel)) {
				showInfo.getData().add(topicLibInfo);
			}
		}
		return showInfo;
	}

	/**
	 * Greys all four choice-status buttons. Callers set chooseStatus first and then highlight the
	 * tapped button.
	 */
	private void setChooseStatus() {
		choose_tatus_all.setBackgroundResource(R.drawable.border_grey);
		choose_tatus_all.setTextColor(getResources().getColor(
				R.color.color_C3C3C3));
		choose_tatus_daixuan.setBackgroundResource(R.drawable.border_grey);
		choose_tatus_daixuan.setTextColor(getResources().getColor(
				R.color.color_C3C3C3));
		choose_tatus_yisen.setBackgroundResource(R.drawable.border_grey);
		choose_tatus_yisen.setTextColor(getResources().getColor(
				R.color.color_C3C3C3));
		choose_tatus_weixuan.setBackgroundResource(R.drawable.border_grey);
		choose_tatus_weixuan.setTextColor(getResources().getColor(
				R.color.color_C3C3C3));
	}

	/**
	 * Greys the five date presets and sets both date fields to black text before a preset is
	 * highlighted.
	 */
	private void setUnchecked() {
		current_day_text.setBackgroundResource(R.drawable.border_grey);
		current_day_text.setTextColor(getResources().getColor(
				R.color.color_C3C3C3));
		next_week_text.setBackgroundResource(R.drawable.border_grey);
		next_week_text.setTextColor(getResources().getColor(
				R.color.color_C3C3C3));
		next_month_text.setBackgroundResource(R.drawable.border_grey);
		next_month_text.setTextColor(getResources().getColor(
				R.color.color_C3C3C3));
		pre_week_text.setBackgroundResource(R.drawable.border_grey);
		pre_week_text.setTextColor(getResources().getColor(R.color.color_C3C3C3));
		pre_month_text.setBackgroundResource(R.drawable.border_grey);
		pre_month_text
				.setTextColor(getResources().getColor(R.color.color_C3C3C3));

		report_date_begin.setTextColor(getResources().getColor(R.color.black));
		report_date_end.setTextColor(getResources().getColor(R.color.black));

	}

	/**
	 * Greys the four report-status buttons, including report_feiqi_text, which is bound even when
	 * its row is not made visible.
	 */
	private void setRangeUnchecked() {
		report_all_text.setBackgroundResource(R.drawable.border_grey);
		report_all_text.setTextColor(getResources().getColor(
				R.color.color_C3C3C3));
		report_yishen_text.setBackgroundResource(R.drawable.border_grey);
		report_yishen_text.setTextColor(getResources().getColor(
				R.color.color_C3C3C3));
		report_weishen_text.setBackgroundResource(R.drawable.border_grey);
		report_weishen_text.setTextColor(getResources().getColor(
				R.color.color_C3C3C3));
		
		report_feiqi_text.setBackgroundResource(R.drawable.border_grey);
		report_feiqi_text.setTextColor(getResources().getColor(R.color.color_C3C3C3));
	}

	@Override
	public void launchDataError(ErrorInfo error) {
	}

	// 显示toast提醒
	class ToastShow {
		/**
		 * Reuses one Toast per instance. The first call creates it with LENGTH_LONG, and later
		 * calls replace its text and show the same object again.
		 */
		private Toast toast = null;
		private Context context;

		public ToastShow(Context context) {
			this.context = context;
		}

		public void toastShow(String text) {
			if (toast == null) {
				toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			} else {
				toast.setText(text);
			}
			toast.show();
		}
	}

}
