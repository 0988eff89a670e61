/*
 * Collects the fields for a new project and posts them to the server. Start and end dates come
 * from one shared date popup, and DateType decides which text view receives the picked date.
 * Participants, the reporter and project stages are chosen in other activities; their results come
 * back through onActivityResult under request codes 2, 3 and 1. The submit button runs a chain of
 * checks and then calls createProject. While the request is in flight, isRequest blocks a second
 * submit.
 */
package com.neusoft.snap.pingan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.pingan.adapter.ProjectStageAdapter;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.pingan.views.MyListView;
import com.neusoft.snap.utils.SnapHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建项目
 */
public class CreateProjectActivity extends NmafFragmentActivity implements View.OnClickListener{
 
	/**
	 * createProject posts the form to this endpoint: the PingAnUtils base address plus the
	 * add-project path.
	 */
	private String CraeteProjectUrl = PingAnUtils.Url_PingAn + "mobile/project/add"; // 添加项目接口

	private EditText ProjectName;	//项目名称
	
	private TextView StartTime;	//起始时间
	private TextView EndTime;	//结束时间

	private TextView PlayersTxt, ReportManTxt;	//参与人 汇报人
	
	private LinearLayout AddStage;
	private EditText Remark;	//备注
	private LinearLayout PlayersLin;
	private LinearLayout ReportManLin;
	
	/**
	 * Index 0 holds the participant id returned under request code 2, and index 1 the reporter id
	 * returned under code 3. Each stays null until a selection returns, and they are sent as
	 * "players" and "reporters".
	 */
	private String[] PlayersMap = new String[2];	// 参与人 汇报人的ID
	
	private MyListView stageLv;
	private ProjectStageAdapter stageAdapter;
	/**
	 * Each map holds the keys name, date, aim, progress and height. The list order is the stage
	 * order. The adapter shares this list, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<HashMap<String, String>> stageData;
	
	private PopupWindow popSelectDate;
	private DatePicker dpDate;
	private View mView,popDateView;
	
	private TextView DateTittle;
	/**
	 * A value of 1 makes the popup's save button write to StartTime, and 2 makes it write to
	 * EndTime. onClick sets it before showing the popup.
	 */
	private int DateType;
	
    /**
     * Set to true when createProject starts and reset to false on every response path, including
     * errors.
     */
    private boolean isRequest = false;	//是否正在请求 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingan_activity_create_project);
		
		// Starts from an empty shared team member list; onDestroy clears it again together with
		// the players and reporter lists.
		SnapApplication.getTeleMemberList().clear();
		
		initView();
		initPopView();
		initAdapter();
	}
	
	private void initView(){
		((TextView)findViewById(R.id.pingan_head_txt_tittle)).setText(R.string.pingan_new_project);
		findViewById(R.id.pingan_head_txt_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// This separately inflated copy of the layout is used only as the parent view passed to
		// showAtLocation when the date popup opens.
		mView = ((LayoutInflater) CreateProjectActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pingan_activity_create_project, null);
		
		ProjectName = (EditText)findViewById(R.id.pingan_activity_create_project_project_name);
		StartTime = (TextView)findViewById(R.id.pingan_activity_create_project_start_time);
		EndTime = (TextView)findViewById(R.id.pingan_activity_create_project_end_time);
		PlayersTxt = (TextView)findViewById(R.id.pingan_activity_create_project_players_txt);
		ReportManTxt = (TextView)findViewById(R.id.pingan_activity_create_project_report_person_txt);
		AddStage = (LinearLayout)findViewById(R.id.pingan_activity_create_project_add_stage);
		Remark = (EditText)findViewById(R.id.pingan_activity_create_project_remark);
		PlayersLin = (LinearLayout)findViewById(R.id.pingan_activity_create_project_players_lin);
		ReportManLin = (LinearLayout)findViewById(R.id.pingan_activity_create_project_report_person_lin);
		
		findViewById(R.id.pingan_activity_create_invite_end_time_lin).setOnClickListener(this);
		findViewById(R.id.pingan_activity_create_invite_start_time_lin).setOnClickListener(this);
		
		PlayersLin.setOnClickListener(this);
		ReportManLin.setOnClickListener(this);
		findViewById(R.id.pingan_head_txt_right).setOnClickListener(this);
		AddStage.setOnClickListener(this);
	}
	
	/**
	 * 初始化弹出选择日期框
	 */
	private void initPopView(){
        popDateView = getLayoutInflater()
                .inflate(R.layout.pingan_popwindow_select_date, null);
        
		// Created focusable. Whenever it is dismissed, through save, cancel or otherwise, the
		// dismiss listener restores the window brightness.
		popSelectDate = new PopupWindow(popDateView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popSelectDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				Log.d("时间选择器消失", "改变背景颜色");
				changeBgColor(false);
			}
		});

		// 获取时间控件和按钮
		dpDate = (DatePicker) popDateView
				.findViewById(R.id.pop_date_select_date);

		// 设置当前时间早于1秒前的时间不可选择
		long reduceTime = System.currentTimeMillis() - 1000;
		// The minimum is one second before now, so today stays selectable but earlier days are
		// not.
		dpDate.setMinDate(reduceTime);
		Log.d("CreateInviteActivity", "initDatePop设置标题");
		
		DateTittle = (TextView)popDateView.findViewById(R.id.pop_date_select_tittle);

		popDateView.findViewById(R.id.pop_date_save_date).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						int year = dpDate.getYear();
						// DatePicker months are zero-based, so the index 2 it reports becomes
						// month 3 before formatting.
						int month = dpDate.getMonth () + 1;
						int day = dpDate.getDayOfMonth();
						
						// A DateType other than 1 or 2 writes nothing, but the popup is still
						// dismissed.
						switch(DateType){
						case 1:
							StartTime.setText(PingAnUtils.ChangeDate(year,month,day));
							break;
						case 2:
							EndTime.setText(PingAnUtils.ChangeDate(year,month,day));
							break;
						}

						popSelectDate.dismiss();
					}
				});
		popDateView.findViewById(R.id.pop_date_cancel_date).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						popSelectDate.dismiss();
					}
				});
	}
	
	/**
	 * 改变背景颜色
	 */
	private void changeBgColor(boolean b) {
		// An alpha of 0.4 dims the activity window behind the open popup, and 1 restores it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (b) {
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
		} else {
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}
	}
	
	
	/**
	 * 初始化弹出选择日期框内显示的时间
	 */
	private void initShowPopDate(String strSelect) {
		// Expects three numeric parts joined by "-", in year-month-day order. Fewer parts or
		// non-numeric text throws, which is why callers pass only text longer than five
		// characters.
		String s[] = strSelect.split("-");
		int year = Integer.parseInt(s[0]);
		int month = Integer.parseInt(s[1]);
		int day = Integer.parseInt(s[2]);
		// One is subtracted from the month because updateDate takes zero-based months.
		dpDate.updateDate(year, month - 1, day);
	}
	
	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		// Any view's window token identifies the activity window, so this hides the keyboard
		// whichever field had focus.
		manager.hideSoftInputFromWindow(ProjectName.getWindowToken(), 0);
	}
	
	/**
	 * 初始化项目阶段
	 */
	private void initAdapter(){
		stageLv = (MyListView)findViewById(R.id.pingan_activity_create_project_stage_lv);
		
		stageData = new ArrayList<HashMap<String, String>>();
		stageAdapter = new ProjectStageAdapter(CreateProjectActivity.this, stageData);
		stageLv.setAdapter(stageAdapter);
		// Tapping a row opens the stage editor in edit mode (type 2) for that index.
		stageLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				goStage(2, position);
			}
			
		});
		
		// The adapter reports a deletion here because the list belongs to the activity. Removing
		// by index shifts the later stages down.
		stageAdapter.setBack(new ProjectStageAdapter.ProjectStageDeleteBack() {
			
			@Override
			public void delete(int position) {
				stageData.remove(position);
				stageAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pingan_activity_create_invite_start_time_lin:
			hideSoftInputView();	//隐藏软键盘
			
			DateTittle.setText(R.string.pingan_start_date);
			DateType = 1;
			String strTime = StartTime.getText().toString().trim();
			// Only text longer than five characters is treated as a date to preset the picker;
			// otherwise the picker keeps its current value.
			if (strTime != null && strTime.length() > 5) {
				initShowPopDate(strTime);
			}
			changeBgColor(true);
			popSelectDate.showAtLocation(mView, Gravity.CENTER, 0, 0);
			break;
			
		case R.id.pingan_activity_create_invite_end_time_lin:
			DateTittle.setText(R.string.pingan_end_date);
			DateType = 2;
			
			String sendTime = EndTime.getText().toString().trim();
			
			if (sendTime != null && sendTime.length() > 5) {
				initShowPopDate(sendTime);
			}
			changeBgColor(true);
			popSelectDate.showAtLocation(mView, Gravity.CENTER, 0, 0);
			break;
		case R.id.pingan_activity_create_project_add_stage:	//添加阶段
			// Type 1 means add. The position equals the current size, which is the index the new
			// stage will take once appended.
			goStage(1, stageData.size());
			break;
		case R.id.pingan_activity_create_project_players_lin:	//参与人
			Intent goAct2 = new Intent();
			goAct2.putExtra("from", 2);
			goAct2.setClass(CreateProjectActivity.this, ShowPersonActivity.class);
			// Request codes 2 and 3 route the returned id and name into PlayersMap[0] or
			// PlayersMap[1] and the matching text view.
			startActivityForResult(goAct2, 2);
			break;
			
		case R.id.pingan_activity_create_project_report_person_lin:	//汇报人
			Intent goAct3 = new Intent();
			goAct3.putExtra("from", 3);
			goAct3.setClass(CreateProjectActivity.this, ShowPersonActivity.class);
			startActivityForResult(goAct3, 3);
			break;
			
		case R.id.pingan_head_txt_right:
			// The checks run in this order, and the first failure shows its own message. The
			// trimmed name must be 1 to 99 characters. Both dates must be set and differ from
			// PingAnUtils.setTime. Participants and a reporter must be chosen. The remark must be
			// under 500 characters. There must be 2 to 9 stages, with dates ordered from start
			// through each stage to end. Every judgeDate call passes the date expected to be later
			// first.
			if(ProjectName.getText().toString().trim().length() > 0){
				if(ProjectName.getText().toString().trim().length() < 100){
					if(StartTime.getText().toString().trim().length() > 0 && !(StartTime.getText().toString().trim().equals(PingAnUtils.setTime))){
						if(EndTime.getText().toString().trim().length() > 0 && !(EndTime.getText().toString().trim().equals(PingAnUtils.setTime))){
							if(PingAnUtils.judgeDate(EndTime.getText().toString().trim(),StartTime.getText().toString().trim())){
								if(PlayersTxt.getText().toString().trim().length() > 0){
									if(ReportManTxt.getText().toString().trim().length() > 0){
										if(Remark.getText().toString().trim().length() < 500){
											if(stageData.size() > 1){
												if(stageData.size() < 10){
													if(PingAnUtils.judgeDate(stageData.get(0).get("date"), StartTime.getText().toString().trim())){
														// This check has no else branch because judgeDate()
														// shows its own toast when it fails.
														if(judgeDate()){
															if(PingAnUtils.judgeDate(EndTime.getText().toString().trim(), stageData.get(stageData.size() - 1).get("date"))){
																// A tap while a request is pending is ignored
																// silently.
																if(!isRequest){
																	createProject();//创建项目
																}
															} else {
																Toast.makeText(getApplicationContext(), R.string.pingan_date_error_0, Toast.LENGTH_SHORT).show();
															}
														}
													} else {
														Toast.makeText(getApplicationContext(), R.string.pingan_date_error_1, Toast.LENGTH_SHORT).show();
													}
												} else {
													Toast.makeText(getApplicationContext(), R.string.pingan_date_error_2, Toast.LENGTH_SHORT).show();
												}
											} else {
												Toast.makeText(getApplicationContext(), R.string.pingan_date_error_3, Toast.LENGTH_SHORT).show();
											}
										}else {
											Toast.makeText(getApplicationContext(), R.string.pingan_date_error_4, Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(getApplicationContext(), R.string.pingan_date_error_5, Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(getApplicationContext(), R.string.pingan_date_error_6, Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getApplicationContext(), R.string.pingan_date_error_7, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), R.string.pingan_date_error_8, Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(getApplicationContext(), R.string.pingan_date_error_9, Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getApplicationContext(), R.string.pingan_date_error_10, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), R.string.pingan_date_error_11, Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
	}
	
	/**
	 * 去添加/编辑阶段页面
	 */
	private void goStage(int type,int position){
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("position", position);
		if(type == 2){
			// Edit mode passes the stored values, so aim and progress may hold the placeholder
			// text substituted when they were left empty.
			intent.putExtra("name", stageData.get(position).get("name"));
			intent.putExtra("date", stageData.get(position).get("date"));
			intent.putExtra("aim", stageData.get(position).get("aim"));
			intent.putExtra("progress", stageData.get(position).get("progress"));
		}
		intent.setClass(CreateProjectActivity.this, AddStageActivity.class);
		// Adding and editing share request code 1. The editor returns type and position, and
		// onActivityResult uses them to choose between append and update.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 阶段时间判断
	 * @return
	 */
	private boolean judgeDate(){
		// The method walks adjacent pairs. isOk becomes true only when the last pair, i == length
		// - 2, passes. For example, with 3 stages it checks 1 against 0, then 2 against 1, and
		// sets true at i = 1. With fewer than two stages the loop never runs and the result is
		// false.
		boolean isOk = false;
		int length = stageData.size();
		for(int i = 0; i < length - 1; i++){
			if(PingAnUtils.judgeDate(stageData.get(i+1).get("date"),stageData.get(i).get("date"))){
				Log.e("时间排序正确","位置: "+i);
				if(i == length - 2){
					isOk = true;
					Log.d("时间排序正确,并且是最后一个","位置: "+i + "  isOk:" + isOk);
					break;
				}
			} else {
				// The first out-of-order pair shows a message and stops the loop, leaving isOk
				// false.
				Toast.makeText(getApplicationContext(), R.string.pingan_date_time_error, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		Log.e("时间排序正确","返回");
		return isOk;
	}
	
	/**
	 * 创建项目
	 */
	private void createProject(){
		// The flag is set before the request is built, so the submit guard is already closed
		// during this method.
		isRequest = true;
		RequestParams params = new RequestParams();
		params.put("projectName", ProjectName.getText().toString().trim());
		params.put("startDate", StartTime.getText().toString().trim());
		params.put("endDate", EndTime.getText().toString().trim());
		params.put("players", PlayersMap[0]);
		params.put("reporters", PlayersMap[1]);
		
		//项目阶段数据
		JSONArray stageJson = new JSONArray();
		try {
			for(int i = 0 ; i < stageData.size(); i++){
				JSONObject jsonStage = new JSONObject();
				// The local keys map to server fields: "date" becomes endDate and "aim" becomes
				// target, while height is not sent. Every map has all four keys because both the
				// add and the edit paths set them.
				jsonStage.put("name", stageData.get(i).get("name").toString());
				jsonStage.put("endDate", stageData.get(i).get("date").toString());
				jsonStage.put("target", stageData.get(i).get("aim").toString());
				jsonStage.put("progress", stageData.get(i).get("progress").toString());
				
				stageJson.put(jsonStage);
			}
		} catch (JSONException e) {
		}
		
		Log.d("项目阶段数据", stageJson.toString());
		
		// Stages travel as one JSON text value inside the form parameters.
		params.put("projectStageData", stageJson.toString());
		
		params.put("remark", Remark.getText().toString().trim());
		
		Log.d("创建项目", "项目名称："+ProjectName.getText().toString().trim()+"url:"+CraeteProjectUrl+" 参与人："+PlayersMap[0]+" 汇报人："+PlayersMap[1]);
		
		SnapHttpClient.postDirect(CraeteProjectUrl, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode,response);
				try {
					JSONObject object = new JSONObject(response.toString());
					Log.d("创建项目返回", response.toString());
					// A response without "code" throws and goes through the catch block, which
					// clears the flag and shows the failure toast.
					String code = object.getString("code");
					isRequest = false;
					// On success the activity returns RESULT_OK with a "toast" message extra for
					// the caller and closes.
					if (PingAnUtils.isNetSuccess(code)) {
						Intent intent = new Intent();
						intent.putExtra("toast", getString(R.string.pingan_add_project_success));
						CreateProjectActivity.this.setResult(Activity.RESULT_OK, intent);
						CreateProjectActivity.this.finish();
					} else {
						showToast(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					isRequest = false;
					showToast(0);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isRequest = false;
				showToast(0);
			}
		});
	}
	
	/**
	 * Type 1 selects the success text and any other value the failure text. Every call shown here
	 * passes 0.
	 */
	private void showToast(int type){
		String str = "";
		if(type == 1){
			str = getString(R.string.pingan_add_suc);
		} else {
			str = getString(R.string.pingan_add_failed);
		}
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the shared selection lists so the next screen that uses them starts empty.
		SnapApplication.getTeleMemberList().clear();
		SnapApplication.getPlayersList().clear();
		SnapApplication.getReportManList().clear();
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. For RESULT_OK the code assumes data carries extras.
		if(resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			if(requestCode == 2){	//参与人
				PlayersMap[0] = bundle.getString("id");
				PlayersTxt.setText(bundle.getString("name"));
			} else if(requestCode == 3){	//汇报人
				PlayersMap[1] = bundle.getString("id");
				ReportManTxt.setText(bundle.getString("name"));
			} else if(requestCode == 1){	//添加阶段
				int type = bundle.getInt("type");
				int position = bundle.getInt("position");
				String name = bundle.getString("name");
				String date = bundle.getString("date");
				String aim = bundle.getString("aim");
				String progress = bundle.getString("progress");
				// The returned height is reduced by 2 and stored as text under "height".
				int height = bundle.getInt("height") - 2;
				// An empty aim or progress is replaced by this placeholder. Both extras must be
				// present because length() is called on them.
				String strNull = getString(R.string.pingan_nothing);
				
				if(type == 1){	//添加
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", name);
					map.put("date", date);
					if(aim.length() > 0)
						map.put("aim", aim);
					else map.put("aim", strNull);
					if(progress.length() > 0)
						map.put("progress", progress);
					else map.put("progress", strNull);
					map.put("height", String.valueOf(height));
					
					stageData.add(map);
				} else if(type == 2){	//编辑
					stageData.get(position).put("name", name);
					stageData.get(position).put("date", date);
					if(aim.length() > 0)
						stageData.get(position).put("aim", aim);
					else stageData.get(position).put("aim", strNull);
					if(progress.length() > 0)
						stageData.get(position).put("progress", progress);
					else stageData.get(position).put("progress", strNull);
					stageData.get(position).put("height", String.valueOf(height));
				}
				// Refreshes the list after either an add or an edit.
				stageAdapter.notifyDataSetChanged();
			}
		}
	}
}
