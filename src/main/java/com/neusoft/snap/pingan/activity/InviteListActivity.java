/*
 * Shows a paged list of invitations fetched from the server, filtered by one of three tabs. A tab
 * click goes through changeUi, which sets clickType and Page, clears the shared data list and
 * calls requestData. requestData posts type and page, then turns each returned entry into a string
 * map appended to data, and either builds a new adapter or notifies the existing one. Scrolling
 * the footer into view asks for the next page, and pull-down only ends the refresh animation.
 * isLoadingData and ableToPull keep requests from overlapping. Row clicks open a detail screen,
 * and onActivityResult writes changed flags back or reloads page one.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.adapter.InviteListAdapter;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.pingan.utils.serHashMap;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.views.PullToRefreshListViewGai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请函列表
 */
public class InviteListActivity extends NmafFragmentActivity implements View.OnClickListener{
    //请求地址
    String InviteListUrl = PingAnUtils.Url_PingAn + "mobile/inviteInfo/list";
    //邀请列表总体数据
    private List<HashMap<String, String>> data;
    /**
     * Header-aware list: row positions handed to listeners are one higher than the matching data
     * index because of the refresh header.
     */
    private PullToRefreshListViewGai pullListView;
    private InviteListAdapter adapter;
    /**
     * Next page to request; reset to 1 on every tab change or reload and incremented only after a
     * response that carried at least one entry.
     */
    private int Page;
    /**
     * True from the start of requestData until the response is handled; while set, tab clicks are
     * ignored and scrolling to the bottom starts no request.
     */
    private boolean isLoadingData = false;
    /**
     * Cleared while a next-page request is running, so further scroll-to-bottom events don't reset
     * the footer text again.
     */
    private boolean ableToPull = true;
    /*
     *  ListView底部View
     */
    private View lvFavorite_footer;
    /**
     * Spinner and text inside the footer row, switched between loading and all-loaded states by
     * the scroll listener and the response handler.
     */
    private ProgressBar lvFavorite_foot_progress;
    private TextView lvFavorite_foot_more;
    /**
     * 全部，已发起，已参与按钮的文字和线条控件
     */
    private TextView AllTxt,LaunchTxt,PartTxt;
    /**
     * Underline views under the three tabs; only the selected tab's line is visible.
     */
    private View AllView,LuanchView,PartView;
    /**
     * 邀请信点击的是哪个控件的数据
     * 1:显示发起的数据
     * 2:显示参与的数据
     * 3:显示全部的数据
     */
    private int clickType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before changeUi because changeUi colours the tab views, and
        // initAdapter must run before it because requestData uses the list and footer. The adapter
        // is still null here, which is fine only because data is empty and clearData skips the
        // notify.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_invite_list);
        data = new ArrayList<HashMap<String, String>>();
        initView();
        initAdapter();
        // 初始化访问第1页
        Page = 1;
        // 请求第一页的数据
        changeUi(1);
        //ListView的点击事件
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header row: position 1 maps to data index 0. The footer row gives
                // pos equal to data.size() and is rejected by the bounds check below.
                final int pos = position -1 ;
                //判断集合里是否有数据（跳过下拉刷新头部）
                if(pos >= 0 && data.size() > pos) {
                    //传递当前点击项目的所有数据
                    Intent intent = new Intent();
                    Log.e("项目列表", "传入项目详情的数据" + data.get(pos).get("inviteId") + " " +
                            data.get(pos).get("inviteRule") + " " + data.get(pos).get("inviteRule"));
                    // The row map is wrapped in serHashMap so it can travel in the Bundle;
                    // Position lets onActivityResult find the same row again.
                    final serHashMap serializableMap = new serHashMap();
                    serializableMap.setMap((HashMap<String, String>) data.get(pos));
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("map", serializableMap);
                    bundle.putInt("Position",pos);
                    intent.putExtras(bundle);
                    intent.setClass(InviteListActivity.this, InviteActivity.class);
                    // Request code 2 is the detail case handled in onActivityResult.
                    startActivityForResult(intent,2);
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //标题和添加邀请函按钮
        TextView textView = (TextView) findViewById(R.id.pingan_head_tittle);
        textView.setText(getString(R.string.invite_name));
        ((ImageView)findViewById(R.id.pingan_head_right_img)).setImageResource(R.drawable.ticon_add);
        //添加按钮
        findViewById(R.id.pingan_head_right_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到创建邀请函
                Intent intent = new Intent();
                intent.setClass(InviteListActivity.this,CreateInviteActivity.class);
                // Request code 1 makes onActivityResult reload page one when the result is
                // RESULT_OK.
                startActivityForResult(intent, 1);
            }
        });
        //返回按钮
        findViewById(R.id.pingan_head_left_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //全部，已发起，已参与按钮的文字和线条控件
        AllTxt = (TextView)findViewById(R.id.invite_list_all);
        LaunchTxt = (TextView)findViewById(R.id.invite_list_launch);
        PartTxt = (TextView)findViewById(R.id.invite_list_part);
        AllView = findViewById(R.id.invite_list_all_view);
        LuanchView = findViewById(R.id.invite_list_launch_view);
        PartView = findViewById(R.id.invite_list_part_view);
        //设置监听事件
        AllTxt.setOnClickListener(InviteListActivity.this);
        LaunchTxt.setOnClickListener(InviteListActivity.this);
        PartTxt.setOnClickListener(InviteListActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Maps each tab to a changeUi position: all is 1, launched is 2, joined is 3.
        switch (v.getId()){
            case R.id.invite_list_all:
                changeUi(1);
                break;
            case R.id.invite_list_launch:
                changeUi(2);
                break;
            case R.id.invite_list_part:
                changeUi(3);
                break;
            default:
                break;

        }
    }

    /**
     * 点击导航栏控件改变UI
     */
    private void changeUi(int position){
        // A tab tap during a running request does nothing at all, not even the highlight change,
        // so the highlighted tab always matches clickType.
        if(!isLoadingData){
            switch (position){
                // Position 1 (all) sends type 3, position 2 (launched) sends type 1, position 3
                // (joined) sends type 2, following the clickType field comment.
                case 1:
                    //type传3
                    clickType = 3;
                    //设置page为1
                    Page = 1;
                    AllTxt.setTextColor(getResources().getColor(R.color.pingan_main_color));
                    LaunchTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    PartTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    AllView.setVisibility(View.VISIBLE);
                    LuanchView.setVisibility(View.INVISIBLE);
                    PartView.setVisibility(View.INVISIBLE);
                    // Rows from the previous tab are removed first, because a successful page-one
                    // response appends to data instead of replacing it.
                    clearData();
                    requestData(1);
                    break;
                case 2:
                    //type传1
                    clickType = 1;
                    //设置page为1
                    Page = 1;
                    LaunchTxt.setTextColor(getResources().getColor(R.color.pingan_main_color));
                    AllTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    PartTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    AllView.setVisibility(View.INVISIBLE);
                    LuanchView.setVisibility(View.VISIBLE);
                    PartView.setVisibility(View.INVISIBLE);
                    clearData();
                    requestData(1);
                    break;
                case 3:
                    //type传2
                    clickType = 2;
                    //设置page为1
                    Page = 1;
                    PartTxt.setTextColor(getResources().getColor(R.color.pingan_main_color));
                    AllTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    LaunchTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    AllView.setVisibility(View.INVISIBLE);
                    LuanchView.setVisibility(View.INVISIBLE);
                    PartView.setVisibility(View.VISIBLE);
                    clearData();
                    requestData(1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 清空数据
     */
    private void clearData() {
        // The adapter is notified only when there were rows to remove; on the first call data is
        // empty and the adapter has not been created yet.
        if(data.size() > 0){
            data.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置ListView加载空数据显示界面
     */
    private void setEmptyView(int lx){
        View emptyView = findViewById(R.id.pingan_activity_invite_list_lv_empty);
        TextView emptyText = (TextView)findViewById(R.id.pingan_activity_invite_list_txt_empty);
        // lx 0 shows the loading text, 1 the no-data text and 2 the error text; any other value
        // leaves the text unchanged but still attaches the empty view.
        if(0 == lx)
            emptyText.setText(R.string.invite_going);
        else if(1 == lx)
            emptyText.setText(R.string.invite_no_data);
        else if(2 == lx)
            emptyText.setText(R.string.invite_no_reason);
        pullListView.setEmptyView(emptyView);
    }

    /**
     * 设置ListView
     */
    private void initAdapter() {
        // Sets up the list, footer and listeners only; the adapter itself is created later in
        // requestData's response handler.
        pullListView = (PullToRefreshListViewGai) findViewById(R.id.invite_list);
        // 列表底部添加
        lvFavorite_footer = this.getLayoutInflater().inflate(R.layout.listview_footer2, null);
        //进度条
        lvFavorite_foot_progress = (ProgressBar) lvFavorite_footer.findViewById(R.id.listview_foot_progress);
        //显示的文字
        lvFavorite_foot_more = (TextView) lvFavorite_footer.findViewById(R.id.listview_foot_more);
        //设置看不见底部View
        lvFavorite_footer.setVisibility(View.INVISIBLE);
        //将菊花轮和提示文字放在listview下面
        pullListView.addFooterView(lvFavorite_footer);
        // 取消滑到头和尾时的黄色背景效果
        pullListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置滚动监听事件
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.e("专业支行", "上啦");
                // Each scroll event is passed to pullListView's own handler before the bottom
                // check runs.
                pullListView.onScrollStateChanged(view, scrollState);
                // With no rows there is nothing to page through, which also stops a next-page
                // request before page one has arrived.
                if (data.size() == 0) {
                    return;
                }
                // 判断是否滚动到底部
                boolean scrollEnd = false;
                try {
                    // The footer's adapter position equals the last visible position only when the
                    // footer is the last row on screen; any exception from the lookup counts as
                    // not at the bottom.
                    if (view.getPositionForView(lvFavorite_footer) == view.getLastVisiblePosition()) {
                        scrollEnd = true;
                    }
                } catch (Exception e) {
                    scrollEnd = false;
                }
                // 判断滚动到底部，可以进行上啦加载
                if (scrollEnd && ableToPull) {
                    Log.e("专业支行", "上啦加载" + isLoadingData);
                    // 设置上啦列表提示内容-正在加载
                    lvFavorite_foot_more.setText(R.string.load_ing);
                    // 进度条可视
                    lvFavorite_foot_progress.setVisibility(View.VISIBLE);
                    // The loading text above is shown whenever ableToPull allows it, but a request
                    // is sent only if none is already running, such as a tab reload.
                    if (!isLoadingData) {
                        Log.e("专业支行", "上啦加载,请求数据");
                        // 请求加载下一页的数据
                        requestData(2);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                pullListView.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        });
        // 下拉刷新事件监听
        pullListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉时只结束刷新状态
                requestData(3);
                Log.e("专业支行", "下拉刷新");
            }
        });
    }

    /**
     * 请求数据
     * @param lx 1 代表点击全部，已发起，已参与的刷新 2代表上拉  3下拉  4创建邀请函后返回刷新
     */
    private void requestData(final int lx) {
        //true代表正在刷新
        isLoadingData = true;
        // Next-page mode shows the footer and blocks further pulls; the response handler sets
        // ableToPull back to true.
        if (lx == 2) {
            lvFavorite_footer.setVisibility(View.VISIBLE);
            ableToPull = false;
        }
        if (lx == 3) {
            pullListView.onRefreshComplete();
            // The flag set above is cleared again because this mode sends nothing and no callback
            // will clear it.
            isLoadingData = false;
            return;
        }
        RequestParams params = new RequestParams();
        // Page already points past the last loaded page: after page 1 arrives Page is 2, so the
        // next scroll posts page 2 and a non-empty result makes it 3.
        params.put("type", clickType);
        params.put("page", Page);
        Log.e("邀约列表", "请求数据:" + InviteListUrl + " page:" + Page + " type:" +lx);
        //使用异步方法请求数据
        SnapHttpClient.postDirect(InviteListUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // While the request runs, an empty list shows the loading text.
                setEmptyView(0);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    JSONObject inviteData = new JSONObject(response.toString());
                    Log.e("邀约列表数据", response.toString());
                    JSONArray jsonArray7;
                    JSONObject jsONObject7;
                    // Only a code accepted by PingAnUtils.isNetSuccess reads the data array; any
                    // other code goes to the error branch below.
                    if (PingAnUtils.isNetSuccess(inviteData.getString("code"))) {
                        //拿到返回json数据
                        jsonArray7 = inviteData.getJSONArray("data");
                        if (jsonArray7.length() == 0) {
                            // For a reload, an adapter is still attached so the empty view with
                            // the no-data text can show. For a next page, the footer shows the
                            // all-loaded text and stays visible, and Page is unchanged, so a later
                            // scroll asks for the same page again.
                            if (lx == 1 || lx == 4) {
                                //初始化列表
                                adapter = new InviteListAdapter(InviteListActivity.this, data);
                                pullListView.setAdapter(adapter);
                                //设置为空的界面
                                setEmptyView(1);
                            } else if (lx == 2) {
                                lvFavorite_footer.setVisibility(View.VISIBLE);
                                lvFavorite_foot_progress.setVisibility(View.GONE);
                                lvFavorite_foot_more.setText(getResources().getString(R.string.already_load_data));
                                ableToPull = true;
                                pullListView.onRefreshComplete();
                            }
                            isLoadingData = false;
                            return;
                        }
                        // 遍历结果数据
                        for (int i = 0; i < jsonArray7.length(); i++) {
                            // Each field is read with getString, which throws JSONException when a
                            // key is absent, sending control to the catch below.
                            jsONObject7 = (JSONObject) jsonArray7.get(i);
                            //放入邀约信数据
                            HashMap<String, String> adverMap = new HashMap<String, String>();
                            adverMap.put("inviteId", jsONObject7.getString("inviteId"));
                            adverMap.put("invitor", jsONObject7.getString("invitor"));
                            adverMap.put("invitorId", jsONObject7.getString("invitorId"));
                            adverMap.put("theme", jsONObject7.getString("theme"));
                            adverMap.put("inviteDate", jsONObject7.getString("inviteDate"));
                            adverMap.put("inviteRule", jsONObject7.getString("inviteRule"));
                            adverMap.put("inviteType", jsONObject7.getString("inviteType"));
                            adverMap.put("newFlag", jsONObject7.getString("newFlag"));
                            adverMap.put("expire", jsONObject7.getString("expire"));
                            adverMap.put("valid", jsONObject7.getString("valid"));
                            //将该条邀约信放入集合
                            data.add(adverMap);
                        }
                        // 请求不是上啦加载时刷新数据，请求是上啦加载时加载数据
                        if (lx == 1 || lx == 4) {
                            //设置显示的列表
                            adapter = new InviteListAdapter(InviteListActivity.this, data);
                            pullListView.setAdapter(adapter);
                            //加载成功后页码加1
                            Page++;
                        } else if (lx == 2) {
                            //页码加1并通知数据改变
                            Page++;
                            adapter.notifyDataSetChanged();
                            //加载下一页数据后，复原ListView底部状态
                            lvFavorite_footer.setVisibility(View.GONE);
                        }
                        ableToPull = true;
                        pullListView.onRefreshComplete();
                        isLoadingData = false;
                    }else {
                        // An error code resets both flags and hides the footer; only reload modes
                        // switch the empty view to the error text.
                        isLoadingData = false;
                        ableToPull = true;
                        lvFavorite_footer.setVisibility(View.GONE);
                        if (lx == 1 || lx == 4) {
                            //初始化列表
                            adapter = new InviteListAdapter(InviteListActivity.this, data);
                            pullListView.setAdapter(adapter);
                            //设置为错误的界面
                            setEmptyView(2);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error resets the flags and hides the footer but leaves the empty
                    // view text as it was.
                    e.printStackTrace();
                    ableToPull = true;
                    lvFavorite_footer.setVisibility(View.GONE);
                    isLoadingData = false;
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                super.onFailure(e, errorResponse);
                // A network failure is handled like an error code: flags reset, footer hidden, and
                // the error text shown only for reload modes.
                ableToPull = true;
                lvFavorite_footer.setVisibility(View.GONE);
                isLoadingData = false;
                if (lx == 1 || lx == 4) {
                    //初始化列表
                    adapter = new InviteListAdapter(InviteListActivity.this, data);
                    pullListView.setAdapter(adapter);
                    //设置为错误的界面
                    setEmptyView(2);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result code leaves the list unchanged.
        switch (resultCode) {
            case RESULT_OK:
                //创建邀约函返回页面
                if(requestCode == 1) {
                    // The creation screen's "toast" extra is shown before the list is reloaded
                    // with the current clickType.
                    Toast.makeText(getApplicationContext(), data.getStringExtra("toast"), Toast.LENGTH_SHORT).show();
                    //刷新列表的第一页数据
                    Page = 1;
                    // Rows are cleared before reloading because a successful page-one response
                    // appends to data.
                    if (this.data.size() > 0) {
                        this.data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // Mode 4 behaves like a tab reload: a new adapter is built and Page moves to 2
                    // on success.
                    requestData(4);
                }else if(requestCode == 2){
                    //项目详情页面返回
                    final Bundle bundle=data.getExtras();
                    //获取所有数据
                    final int pos = bundle.getInt("Position");
                    // pos is the same data index put in the Bundle when the row was clicked, so it
                    // still points to that row only if data has not been reloaded since then.
                    final serHashMap serializableMap=(serHashMap)bundle.getSerializable("map");
                    HashMap<String, String> hashMap = serializableMap.getMap();
                    Log.e("邀约详情的返回","邀约详情的返回: " + hashMap.get("newFlag"));
                    //判断是否从邀请列表点击向详情界面，收到邀请，需要改变返回后的原列表界面
                    //不相等则改变集合里的数据
                    if (!this.data.get(pos).get("newFlag").equals(hashMap.get("newFlag"))) {
                        Log.e("是否取消了红点","newFlag:" + hashMap.get("newFlag"));
                        this.data.get(pos).put("newFlag",hashMap.get("newFlag"));
                        if(!this.data.get(pos).get("inviteType").equals(hashMap.get("inviteType")))
                            this.data.get(pos).put("inviteType",hashMap.get("inviteType"));
                    }
                    if(!this.data.get(pos).get("valid").equals(hashMap.get("valid")))
                        this.data.get(pos).put("valid",hashMap.get("valid"));
                    // Redraws the rows so the updated newFlag, inviteType and valid values show.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
