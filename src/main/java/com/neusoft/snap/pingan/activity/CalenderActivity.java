/*
 * Shows a month calendar and, below it, the invitation list for the day the user picks. onCreate
 * builds the views, calendar listeners and list adapter, then loads an initial date; tapping a day
 * clears the list and calls requestData, which posts the date and appends the parsed rows into the
 * shared data list. The adapter reads that same list, so every change is followed by
 * notifyDataSetChanged. Tapping a row opens InviteActivity, and its result writes a new answer
 * state back into the row.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.adapter.InviteListAdapter;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.pingan.views.CalendarView;
import com.neusoft.snap.utils.SnapHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalenderActivity extends NmafFragmentActivity {

	private CalendarView Calendar;
	private SimpleDateFormat format;
	private ListView InviteList;
	/**
	 * Rows backing the list, one map per invitation; the adapter is built on this same instance,
	 * so it is only cleared and refilled in place, never replaced.
	 */
	private List<HashMap<String, String>> data;
	private InviteListAdapter adapter;
	private TextView headTxt;
	private LinearLayout headRight;
	private boolean isLoadingData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingan_activity_calender);
		// Must exist before initAdapter, which hands this list to the adapter.
		data = new ArrayList<HashMap<String,String>>();
		initView();
		// initCalender must run before requestData, which calls setIsLoadingData on the calendar
		// it creates.
		initCalender();
		initAdapter();
		requestData(PingAnUtils.getDate());
		
		InviteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent();
				mIntent.putExtra("Id", data.get(position).get("inviteId"));//主ID
				mIntent.putExtra("Theme", data.get(position).get("theme"));//主题
				mIntent.putExtra("Person", data.get(position).get("invitor"));//邀约人
				// parseInt needs inviteRule and inviteType to be numeric strings; any other value
				// throws here.
				mIntent.putExtra("Rule", Integer.parseInt(data.get(position).get("inviteRule")));//权限
				mIntent.putExtra("Type", Integer.parseInt(data.get(position).get("inviteType")));//应答状态
				// Position is only added when the rule is "2" and the answer state is "0".
				if(data.get(position).get("inviteRule").equals("2")&&data.get(position).get("inviteType").equals("0")){
					mIntent.putExtra("Position", position);
				}
				mIntent.setClass(CalenderActivity.this, InviteActivity.class);
				// Request code 2 is the one onActivityResult matches to update a row.
				startActivityForResult(mIntent, 2);
			}
		});
	}
	
	private void initView() {
		headTxt = (TextView)findViewById(R.id.pingan_head_tittle);
		
		findViewById(R.id.pingan_head_right_lin).setVisibility(View.INVISIBLE);
		
		findViewById(R.id.pingan_head_left_lin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	private void initCalender() {
		isLoadingData = false;
		format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar = (CalendarView)findViewById(R.id.calender_calendar);
		Calendar.setSelectMore(false);
		
		try {
			// Formatting and reparsing with the day-only pattern drops the time of day, so the
			// calendar gets midnight of the current day.
			Date date = format.parse(format.format(new Date()));
	        Calendar.setCalendarData(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        // The year-and-month string is split on "-"; the first part is followed by the year text
        // and the second by the month text to form the header.
        String showDate = Calendar.getYearAndmonth();
        String meView = "";
        String [] x = showDate.split("-");
    	meView = x[0]+getString(R.string.year)+x[1]+getString(R.string.month);
        
        headTxt.setText(meView);
		
		Calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
            public void OnItemClick(Date selectedStartDate, Date downDate,Date selectedEndDate, String date) {
                // Only single-day selection triggers a load.
                if (!Calendar.isSelectMore()) {
                    Log.d("控件获取的时间", "date: " + date +" selectedStartDate:" + selectedStartDate.toString() +"  downData:"+format.format(downDate));
                    String newDate = format.format(selectedEndDate);
                    // For a yyyy-MM-dd string the two month digits sit at indexes 5 and 6, so the
                    // passed date and the tapped day are compared by month only.
                    int oldMon = Integer.parseInt(date.substring(5, 7));
                    int newMon = Integer.parseInt(newDate.substring(5, 7));
                    Log.d("月份比较", "oldMon:" + oldMon +" newMon:"+newMon);
                    if(oldMon == newMon){
                    	data.clear();
                        adapter.notifyDataSetChanged();
    					requestData(newDate);
                    }
                    else{
                    	data.clear();
                        adapter.notifyDataSetChanged();
                        setEmptyView(2);
                    }
                }
            }
		});
		
		Calendar.setChangeMonthListener(new CalendarView.OnMonthChangeListener() {
			@Override
			public void getNextMonth(String month) {
				headTxt.setText(month);
			}

			@Override
			public void getLastMonth(String month) {
				headTxt.setText(month);
			}
		});
		
	}
	
	private void initAdapter() {
		InviteList = (ListView)findViewById(R.id.calender_list);
		adapter = new InviteListAdapter(CalenderActivity.this, data);
		InviteList.setAdapter(adapter);
	}
	
	String inviteUrl = PingAnUtils.Url_PingAn + "mobile/inviteInfo/list";
	/**
	 * Posts one query for the given yyyy-MM-dd date and appends the returned invitations to data;
	 * callers clear data first.
	 */
	private void requestData(String date){
		
		// Marks the calendar busy; only onSuccess, after parsing, and onFailure set it back to
		// false.
		Calendar.setIsLoadingData(true);
		RequestParams mParams = new RequestParams();
		// Always asks for page 1 only.
		mParams.put("type", 0);
		mParams.put("page", 1);
		mParams.put("date", date);
		Log.d("邀约列表", "请求数据:" + inviteUrl + " date:" + date);
		SnapHttpClient.postDirect(inviteUrl, mParams, new JsonHttpResponseHandler() {
			
			@Override
			public void onStart() {
				// While loading, the empty view shows the select-a-date prompt.
				setEmptyView(0);
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, org.json.JSONObject response) {
				super.onSuccess(statusCode, response);
				try {
					JSONObject j = new JSONObject(response.toString());
					Log.d("邀约列表数据", response.toString());
					// With a non-success code nothing is added and the empty view keeps the text
					// set in onStart.
					if(PingAnUtils.isNetSuccess(j.getString("code"))){
						
						JSONArray array = j.getJSONArray("data");
						for(int i=0;i<array.length();i++){
							JSONObject jb = (JSONObject)array.get(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("inviteId", jb.getString("inviteId"));
							map.put("invitor", jb.getString("invitor"));
							map.put("theme", jb.getString("theme"));
							map.put("inviteDate", jb.getString("inviteDate"));
							map.put("inviteRule", jb.getString("inviteRule"));
							map.put("inviteType", jb.getString("inviteType"));
							data.add(map);
						}
						adapter.notifyDataSetChanged();
						// The no-data text only shows when the array was empty, since the empty
						// view is hidden while the adapter has rows.
						setEmptyView(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Calendar.setIsLoadingData(false);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Calendar.setIsLoadingData(false);
			}
		});
		
	}
	
	//0:请选择日期 1:没有数据 2.越界提示
	private void setEmptyView(int index){
		
		// Index 0 is the prompt, 1 no data, 2 out of range; any other index keeps the previous
		// text, and the view is shown by the list only while it has no rows.
		View emptyView = findViewById(R.id.pingan_activity_calender_lv_empty);
		TextView txt = (TextView)findViewById(R.id.pingan_activity_calender_txt_empty);
		
		if(index == 0){
			txt.setText(R.string.appointment_today);
		}
		else if(index == 1){
			txt.setText(R.string.appointment_no_data);
		}
		else if(index == 2){
			txt.setText(R.string.appointment_query_right);
		}
		
		InviteList.setEmptyView(emptyView);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				// Position defaults to 0 when the extra is absent.
				int position = data.getIntExtra("Position", 0);
				int type = data.getIntExtra("Type", 0);
				
				// The new answer state is stored back as a string, the same form as the parsed
				// rows, so the adapter redraws that row.
				this.data.get(position).put("inviteType", String.valueOf(type));
				adapter.notifyDataSetChanged();
			} 
		}
	}
}
