/*
 * Shows a month calendar of invitations with the list of invitations for the selected day beneath
 * it. Two posts drive the screen: getPoint fetches the days of a month that have invitations and
 * hands them to the calendar view as monthList, and requestData fills data, the list shared with
 * ClanderAdapter. Date taps, month arrows and a changed result from InviteActivity all clear data
 * before calling requestData, because requestData only appends. The calendar's loading flag is
 * raised by requestData and lowered when it ends, and the month arrows do nothing while it is
 * raised.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.adapter.ClanderAdapter;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.pingan.utils.serHashMap;
import com.neusoft.snap.pingan.views.MonthDateView;
import com.neusoft.snap.utils.SnapHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀约日历页activity
 */
public class InviteCalenderActivity extends NmafFragmentActivity {

    /**
     * Previous and next month controls; although they are TextViews, the click listeners set in
     * setOnlistener make them act as arrows.
     */
    private TextView iv_left;
    private TextView iv_right;
    private MonthDateView monthDateView;
    private TextView tv_date;
    private TextView tv_week;
    private ListView InviteList;

    /**
     * 邀约列表数据
     */
    private List<HashMap<String,String>> data;

    /**
     * 有邀约的日子
     */
    private List<Integer> monthList;

    /**
     * 邀约列表适配器
     */
    private ClanderAdapter adapter;

    /**
     * 请求邀约列表URL地址
     */
    String inviteUrl =PingAnUtils.Url_PingAn + "mobile/inviteInfo/list";

    /**
     * 选择月份获取天数URL
     */
    String getMonthPoint = PingAnUtils.Url_PingAn+"mobile/inviteInfo/inviteInMonth";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // data must exist before initAdapter, since the adapter is built over that same list
        // instance and later clears and appends reach it directly.
        super.onCreate(savedInstanceState);
        monthList = new ArrayList<Integer>();
        setContentView(R.layout.pingan_activity_invite_calender);
        data = new ArrayList<HashMap<String, String>>();
        initView();
        initAdapter();
        monthDateView.setTextView(tv_date);
        // Both startup requests use the calendar's initial selection: getPoint for its month and
        // requestData for the day from PingAnUtils.getDate().
        getPoint(getMonth());
        requestData(PingAnUtils.getDate());
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                // The list is emptied and redrawn first so the old day's rows don't stay visible
                // or get appended to by the new request.
                String date = getDate();
                Log.e("获取的时间","date:"+date);
                data.clear();
                adapter.notifyDataSetChanged();
                requestData(date);
            }
        });
        setOnlistener();
    }

    /**
     * The view's month is zero-based, so one is added; nothing is zero-padded, so month index 2
     * and day 5 give year-3-5.
     */
    private String getDate(){
        int month = monthDateView.getmSelMonth()+1;//月
        int year = monthDateView.getmSelYear();//年
        int day = monthDateView.getmSelDay();//日
        return year+"-"+month+"-"+day;
    }

    /**
     * Same month rule as getDate without the day, giving year-3 for month index 2; getPoint
     * compares against this exact string.
     */
    private String getMonth(){
        int month = monthDateView.getmSelMonth()+1;//月
        int year = monthDateView.getmSelYear();//年
        return year+"-"+month;
    }


    /**
     * 初始化页面
     */
    private void initView(){
        TextView tittle = (TextView)findViewById(R.id.pingan_head_tittle);
        tittle.setText(getString(R.string.calendar));
        View backLin = findViewById(R.id.pingan_head_right_lin);
        // The right header button is hidden but keeps its space, so the title stays centred.
        backLin.setVisibility(View.INVISIBLE);
        View leftLin = findViewById(R.id.pingan_head_left_lin);
        leftLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteCalenderActivity.this.onBackPressed();
            }
        });
        iv_left = (TextView)findViewById(R.id.iv_left);
        iv_right = (TextView)findViewById(R.id.iv_right);
        monthDateView = (MonthDateView)findViewById(R.id.invite_calender_calendar);
        tv_date = (TextView)findViewById(R.id.invite_calender_date_text);
        tv_week = (TextView)findViewById(R.id.invite_calender_week_text);
    }

    private void initAdapter(){
        InviteList = (ListView)findViewById(R.id.calender_list);
        // The adapter shares the data field itself, so every clear and add in this class must be
        // followed by notifyDataSetChanged.
        adapter = new ClanderAdapter(InviteCalenderActivity.this,data);
        InviteList.setAdapter(adapter);
        InviteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                // The row's map is wrapped in serHashMap so it can go into the Bundle as a
                // Serializable.
                serHashMap serMap1 = new serHashMap();
                serMap1.setMap(data.get(position));
                Log.e("日历传递过去的邀约数据:"+position,data.get(position).toString());
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", serMap1);
                bundle.putInt("Position", position);
                // From is 1 and Date is the current selection; request code 2 is the case
                // onActivityResult handles when InviteActivity returns.
                bundle.putInt("From",1);
                bundle.putString("Date",getDate());
                Log.e("传过去的日期",getDate());
                mIntent.putExtras(bundle);
                mIntent.setClass(InviteCalenderActivity.this, InviteActivity.class);
                startActivityForResult(mIntent,2);
            }
        });

    }

    /**
     * 设置点击切月份事件
     */
    private void setOnlistener(){
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A switch is refused while a list request is running, so a month change can't
                // interleave with a load whose rows would land in the wrong month.
                if(!monthDateView.getIsLoadingData()){
                    if(monthList.size()>0){
                        // Clearing the day markers now lets getPoint refill monthList only with
                        // the new month's days.
                        monthList.clear();
                    }
                    Log.e("跳转前获取月份","month:"+getMonth());
                    // onLeftClick must run before getPoint and getDate so both read the newly
                    // selected month rather than the old one.
                    monthDateView.onLeftClick();
                    getPoint(getMonth());
                    data.clear();
                    adapter.notifyDataSetChanged();
                    String date = getDate();
                    requestData(date);
                }
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the left arrow: clear markers, move forward with onRightClick, then
                // request markers and the list for the new selection.
                if(!monthDateView.getIsLoadingData()){
                    if(monthList.size()>0){
                        monthList.clear();
                    }
                    Log.e("跳转前获取月份","month:"+getMonth());
                    monthDateView.onRightClick();
                    getPoint(getMonth());
                    data.clear();
                    adapter.notifyDataSetChanged();
                    String date = getDate();
                    requestData(date);
                }
            }
        });
    }

    /**
     * 获取该月有邀约的日子
     * @param month
     */
    private void getPoint(final String month){
        RequestParams params = new RequestParams();
        // year_month takes the unpadded year-month string from getMonth.
        params.put("year_month",month);
        SnapHttpClient.postDirect(getMonthPoint,params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int code, JSONObject jsonObject) {
                super.onSuccess(code, jsonObject);
                try {
                    // The response is re-parsed from its text, giving a separate JSONObject to
                    // read code and data from.
                    JSONObject rootObject = new JSONObject(jsonObject.toString());
                    Log.e("获取的邀约日期数据",jsonObject.toString());
                    // The month check drops a stale reply: if the user switched months before this
                    // answer arrived, getMonth no longer equals the requested month and nothing is
                    // added.
                    if((PingAnUtils.isNetSuccess(rootObject.getString("code"))) && month.equals(getMonth())){
                        JSONArray dataArray = rootObject.getJSONArray("data");
                        if(dataArray.length()>0){
                            for(int i = 0;i<dataArray.length();i++){
                                // Each array item is read as a day-of-month number, so 3 and 17
                                // mark those two days in the calendar.
                                int date = Integer.parseInt(dataArray.get(i).toString());
                                monthList.add(date);
                            }
                            Log.e("获取的天数","monthList:"+monthList.toString());
                            // The view is only updated when at least one day came back; an empty
                            // array leaves it untouched.
                            monthDateView.setDaysHasThingList(monthList);
                            monthDateView.invalidate();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 请求显示列表数据
     */
    private void requestData(String date){
        // Raised here and lowered at the end of onSuccess or in onFailure; while set, the month
        // arrows are ignored.
        monthDateView.setIsLoadingData(true);
        //post请求
        RequestParams params = new RequestParams();
        // Always asks for the first page of type 0 for the given date; no other page is ever
        // requested.
        params.put("type",0);
        params.put("page",1);
        params.put("date",date);
        Log.e("邀约列表","请求数据:"+inviteUrl+" date:"+date);
        SnapHttpClient.postDirect(inviteUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // State 0 sets the empty view's loading text while the request is in flight.
                setEmptyView(0);
                super.onStart();
            }
            @Override
            public void onSuccess(int code, JSONObject jsonObject) {
                super.onSuccess(code, jsonObject);
                try {
                    JSONObject rootObject = new JSONObject(jsonObject.toString());
                    Log.e("邀约列表数据",jsonObject.toString());
                    if((PingAnUtils.isNetSuccess(rootObject.getString("code")))){
                        // Rows are appended, not replaced, relying on callers to have cleared
                        // data.
                        JSONArray dataArray = rootObject.getJSONArray("data");
                        // getString throws JSONException if an item lacks a key. That ends the
                        // loop, and the catch below empties data and shows the error.
                        for(int i = 0;i<dataArray.length();i++){
                            JSONObject object = (JSONObject)dataArray.get(i);
                            HashMap<String,String> map = new HashMap<String,String>();
                            map.put("inviteId",object.getString("inviteId"));
                            map.put("invitor",object.getString("invitor"));
                            map.put("invitorId",object.getString("invitorId"));
                            map.put("startToEnd",object.getString("startToEnd"));
                            map.put("theme",object.getString("theme"));
                            map.put("inviteDate",object.getString("inviteDate"));
                            map.put("inviteRule",object.getString("inviteRule"));
                            map.put("inviteType",object.getString("inviteType"));
                            map.put("newFlag",object.getString("newFlag"));
                            map.put("expire",object.getString("expire"));
                            map.put("valid",object.getString("valid"));
                            data.add(map);
                        }
                        adapter.notifyDataSetChanged();
                        // State 1 is the text for a successful load; the empty view only appears
                        // if no rows were added.
                        setEmptyView(1);
                        // The ListView is resized to the sum of its rows, e.g. three rows of 100
                        // px with 2 px dividers give 304 px.
                        setListViewHeightBasedOnChildren(InviteList,0);
                        // Focus is moved onto the week label after the list is filled and resized.
                        tv_week.setFocusable(true);
                        tv_week.setFocusableInTouchMode(true);
                        tv_week.requestFocus();
                        tv_week.requestFocusFromTouch();
                    }else{
                        // A non-success code shows the error text (state 3) and a toast, leaving
                        // data as the caller left it.
                        setEmptyView(3);
                        Toast.makeText(InviteCalenderActivity.this.getApplication(), R.string.invite_ser_error,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows parsed before the exception are discarded so a partial day is never
                    // shown.
                    data.clear();
                    adapter.notifyDataSetChanged();
                    setEmptyView(3);
                    Toast.makeText(InviteCalenderActivity.this.getApplication(), R.string.invite_ser_error,
                            Toast.LENGTH_SHORT).show();
                }
                // Reached after both the success and the JSON-error paths, so the arrows unlock
                // either way.
                monthDateView.setIsLoadingData(false);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A network failure also unlocks the arrows; data stays as cleared by the caller
                // and the error text is shown.
                monthDateView.setIsLoadingData(false);
                Toast.makeText(InviteCalenderActivity.this.getApplication(), R.string.invite_error1,
                        Toast.LENGTH_SHORT).show();
                setEmptyView(3);
            }
        });
    }

    /**
     * ListView空布局
     */
    private void setEmptyView(int state){
        // States 0 to 3 each choose one text for the shared empty view; any other value keeps the
        // current text but still attaches the view.
        View empty = findViewById(R.id.pingan_activity_calender_lv_empty);
        TextView emptyText = (TextView) findViewById(R.id.pingan_activity_calender_txt_empty);
        if(state == 0)
            emptyText.setText(R.string.invite_error5);
        else if(state == 1)
            emptyText.setText(R.string.invite_error2);
        else if(state == 2)
            emptyText.setText(R.string.invite_error3);
        else if(state == 3)
            emptyText.setText(R.string.invite_error4);
        InviteList.setEmptyView(empty);
    }

    /**
     * 获取返回的Activity回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 2, the code used by the item click, triggers a
        // reload.
        if(resultCode == InviteCalenderActivity.this.RESULT_OK){
            switch (requestCode){
                case 2:
                    Bundle b = data.getExtras();
                    boolean isChange = b.getBoolean("isChange");
                    if(isChange){
                        // The parameter named data is the returned Intent, so the row list is
                        // reached as this.data.
                        if(this.data.size()>0){
                            this.data.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // The reload uses the Date from the returned bundle, which the item click
                        // sent out as the selection at that time.
                        String date = b.getString("Date");
                        Log.e("返回的日期",date);
                        requestData(date);
                    }
                    break;
            }
        }
    }

    /**
     * 动态计算listValue的高度
     * @param listView
     * @param head 初始高度
     */
    private void setListViewHeightBasedOnChildren(ListView listView,int head) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // head is the starting height; this class always passes 0.
        int totalHeight = head;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh from the adapter with no recycled view and measured
            // unconstrained to get its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so count minus one divider heights are added to the row
        // total.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        listView.setLayoutParams(params);
    }



}
