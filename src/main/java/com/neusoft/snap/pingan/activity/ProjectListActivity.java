/*
 * Shows a paged list of projects in four tabs. Each list request POSTs the tab's clickType and the
 * current Page to the project list endpoint and flattens each returned item into a string map
 * appended to the shared data list. changeUi resets paging, highlights one tab and loads page 1;
 * scrolling the footer into view loads the next page; a RESULT_OK return from a started screen
 * clears the list and reloads it. isLoadingData and ableToPull gate these paths so tab taps and
 * load-more triggers are ignored while a request runs. Rows whose map has luancher "0" and type
 * "1" can be deleted through a confirmation popup that dims the window while it is shown.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.adapter.ProjectListAdapter;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.views.PullToRefreshListViewGai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectListActivity extends NmafFragmentActivity implements View.OnClickListener {
    /**
     * Reassigned in every onCreate, so it refers to the most recently created instance of this
     * screen.
     */
    public static ProjectListActivity Instance;
    // 返回的数据
    private List<HashMap<String, String>> data;
    // 页数
    private int Page;
    // ListView及其adapter
    private PullToRefreshListViewGai pullListView;
    /**
     * Created only in getData's first-load and reload paths (modes 1 and 4), so it is null until
     * the first page arrives.
     */
    private ProjectListAdapter adapter;
    // 列表底部的加载更多
    private View lvFavorite_footer;
    private ProgressBar lvFavorite_foot_progress;
    /**
     * Its text becomes the loading string when the footer scrolls into view, and the
     * already-loaded string when a next-page request returns no items.
     */
    private TextView lvFavorite_foot_more;
    // 切换tab时用到的标签
    private TextView AllTxt;
    private TextView LaunchTxt;
    private TextView AcceptTxt;
    private TextView ReportTxt;
    // 底部的线
    private View AllView;
    private View LuanchView;
    private View AcceptView;
    private View ReportView;
    // 根view
    private View mView;
    // 项目列表Url
    private String projectListUrl = PingAnUtils.Url_PingAn + "mobile/project/list";
    private String projectDeleteUrl = PingAnUtils.Url_PingAn + "mobile/project/delete";
    // 是否是正在请求状态
    private boolean isLoadingData = false;
    // 是否是可以刷新的状态
    private boolean ableToPull = true;
    // 点击的类型 0 全部 1 我发布的 2 我领取的 3 举报的
    private int clickType;
    // 弹出删除框
    private PopupWindow popDelete;
    /**
     * Content of popDelete; initPop wires its ok and cancel buttons.
     */
    private View popView;
    // 记录删除的位置
    private int deletePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView binds the tab views and the list before changeUi(1) touches
        // them, and changeUi(1) starts the first load of the All tab at page 1.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_project_list);
        Instance = this;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // This separately inflated copy of the layout is used only as the parent view passed to
        // popDelete.showAtLocation.
        mView = inflater.inflate(R.layout.pingan_activity_project_list, null);
        // Each row is a map with the keys Id, Name, type and luancher filled in getData.
        // onItemClick, the delete callback and deleteProject read those same keys, so renaming one
        // key means changing every reader.
        data = new ArrayList<HashMap<String, String>>();
        // Page is the page number sent with the next list request. It is reset to 1 on a tab
        // change or a reload and advanced after each non-empty page; e.g. the first load sends
        // page 1 and leaves Page at 2 for the next load-more.
        Page = 1;
        initView();
        initPop();
        changeUi(1);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // List positions are shifted by one relative to data indexes, and a tap is ignored
                // when the shifted index is not below data.size().
                int i = position - 1;
                if (data.size() > i) {
                    Intent intent = new Intent();
                    intent.putExtra("Id", data.get(i).get("Id"));
                    intent.putExtra("Name", data.get(i).get("Name"));
                    // The next screen gets the row's status under Type and its launcher flag under
                    // Launch. It is started with request code 1, so a RESULT_OK return triggers
                    // the reload in onActivityResult.
                    intent.putExtra("Type", data.get(i).get("type"));
                    intent.putExtra("Launch", data.get(i).get("luancher"));
                    Log.e("项目列表", "传到下一个页面的数据: Id:" + data.get(i).get("Id") + " Name:" + data.get(i).get("Name"));
                    intent.setClass(ProjectListActivity.this, ProjectActivity.class);
                    startActivityForResult(intent, 1);
                }

            }
        });
    }

    // 设置删除的回调
    private void setDelete() {
        // Only rows whose luancher is "0" and whose type is "1" open the confirmation. The
        // position is kept in deletePosition because the popup's ok handler runs later without it.
        // This callback is registered only after a non-empty first load or reload.
        adapter.setBack(new ProjectListAdapter.ProjectDelteBack() {
            @Override
            public void delete(int position) {
                Log.e("设置回调", "delete");
                if (data.get(position).get("luancher").equals("0") && data.get(position).get("type").equals("1")) {
                    deletePosition = position;
                    popDelete.showAtLocation(mView, Gravity.CENTER, 0, 0);
                    // The window stays dimmed while the popup is open; the dismiss listener from
                    // setPopWindowDismiss restores it.
                    changeBgColor(true);
                }
            }
        });
    }

    // 初始化弹窗
    private void initPop() {
        popView = getLayoutInflater().inflate(R.layout.pingan_popwindow_delete_project, null);
        // Focusable popup sized to its content; setPopWindowDismiss attaches the listener that
        // undims the window whenever it is dismissed.
        popDelete = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setPopWindowDismiss(popDelete);
        popView.findViewById(R.id.pop_delete_project_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only sends the delete request; the popup stays open until
                // showDeleteMsg dismisses it with the result.
                deleteProject();

            }
        });
        popView.findViewById(R.id.pop_delete_project_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDelete.dismiss();
            }
        });
    }

    // 改变背景色
    private void changeBgColor(boolean isOpen) {
        // Alpha 0.4 dims the whole activity window behind the popup and 1.0 restores it. The
        // changed attributes must be set back on the window to take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (isOpen) {
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
        } else {
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * type 0 shows the fetching text when a request starts, and type 1 shows the no-results text
     * after an empty first load or reload. Any other value keeps the current text, and the same
     * empty view is attached each time.
     */
    private void setEmptyView(int type) {
        View emptyView = findViewById(R.id.pingan_activity_pro_list_lv_empty);
        TextView txtEmpty = (TextView) findViewById(R.id.pingan_activity_pro_list_txt_empty);
        if (type == 0) {
            txtEmpty.setText(getString(R.string.pingan_project_fetching_data));
        } else if (type == 1) {
            txtEmpty.setText(getString(R.string.pingan_project_search_empty_data));
        }
        pullListView.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View v) {
        // Tab ids map to changeUi 1 to 4, which in turn sets clickType 0 to 3.
        switch (v.getId()) {
            case R.id.project_list_all:
                // 全部
                changeUi(1);
                break;
            case R.id.project_list_launch:
                // 发起的
                changeUi(2);
                break;
            case R.id.project_list_accept:
                // 领取的
                changeUi(3);
                break;
            case R.id.project_list_report:
                // 举报的
                changeUi(4);
                break;
        }
    }

    private void changeUi(int type) {
        // Tab changes are dropped while a list request runs; otherwise that request's rows would
        // be appended to the list just cleared for another tab.
        if (!isLoadingData) {
            // Every case runs the same steps: set clickType for the request, reset Page to 1,
            // color the chosen tab and show only its underline, clear the rows, then load with
            // mode 1. For example, tapping the accept tab calls changeUi(3), which sends type 2
            // and page 1.
            switch (type) {
                case 1:
                    clickType = 0;
                    Page = 1;
                    AllTxt.setTextColor(getResources().getColor(R.color.pingan_main_color));
                    LaunchTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    AcceptTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    ReportTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));

                    AllView.setVisibility(View.VISIBLE);
                    LuanchView.setVisibility(View.INVISIBLE);
                    AcceptView.setVisibility(View.INVISIBLE);
                    ReportView.setVisibility(View.INVISIBLE);
                    // Clearing before loading matters because getData appends to data rather than
                    // replacing it.
                    clearData();
                    getData(1);
                    break;
                case 2:
                    clickType = 1;
                    Page = 1;
                    AllTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    LaunchTxt.setTextColor(getResources().getColor(R.color.pingan_main_color));
                    AcceptTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    ReportTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));

                    AllView.setVisibility(View.INVISIBLE);
                    LuanchView.setVisibility(View.VISIBLE);
                    AcceptView.setVisibility(View.INVISIBLE);
                    ReportView.setVisibility(View.INVISIBLE);
                    clearData();
                    getData(1);
                    break;
                case 3:
                    clickType = 2;
                    Page = 1;
                    AllTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    LaunchTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    AcceptTxt.setTextColor(getResources().getColor(R.color.pingan_main_color));
                    ReportTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));

                    AllView.setVisibility(View.INVISIBLE);
                    LuanchView.setVisibility(View.INVISIBLE);
                    AcceptView.setVisibility(View.VISIBLE);
                    ReportView.setVisibility(View.INVISIBLE);
                    clearData();
                    getData(1);
                    break;
                case 4:
                    clickType = 3;
                    Page = 1;
                    AllTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    LaunchTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    AcceptTxt.setTextColor(getResources().getColor(R.color.contactDetailTextColor));
                    ReportTxt.setTextColor(getResources().getColor(R.color.pingan_main_color));

                    AllView.setVisibility(View.INVISIBLE);
                    LuanchView.setVisibility(View.INVISIBLE);
                    AcceptView.setVisibility(View.INVISIBLE);
                    ReportView.setVisibility(View.VISIBLE);
                    clearData();
                    getData(1);
                    break;
            }
        }
    }

    private void clearData() {
        // The size check also keeps this from touching adapter on the first changeUi call from
        // onCreate, while adapter is still null.
        if (data.size() > 0) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.pingan_head_tittle)).setText(getString(R.string.pingan_project_pro));
        ((ImageView) findViewById(R.id.pingan_head_right_img)).setImageResource(R.drawable.ticon_add);
        findViewById(R.id.pingan_head_right_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ProjectListActivity.this, CreateProjectActivity.class);
                // Creating a project also uses request code 1, so a RESULT_OK return reloads the
                // list.
                startActivityForResult(intent, 1);

            }
        });
        findViewById(R.id.pingan_head_left_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // tab标签
        AllTxt = (TextView) findViewById(R.id.project_list_all);
        LaunchTxt = (TextView) findViewById(R.id.project_list_launch);
        AcceptTxt = (TextView) findViewById(R.id.project_list_accept);
        ReportTxt = (TextView) findViewById(R.id.project_list_report);
        // tab下面的色块
        AllView = findViewById(R.id.project_list_all_view);
        LuanchView = findViewById(R.id.project_list_launch_view);
        AcceptView = findViewById(R.id.project_list_accept_view);
        ReportView = findViewById(R.id.project_list_report_view);
        AllTxt.setOnClickListener(this);
        LaunchTxt.setOnClickListener(this);
        AcceptTxt.setOnClickListener(this);
        ReportTxt.setOnClickListener(this);
        pullListView = (PullToRefreshListViewGai) findViewById(R.id.project_list);
        // 列表底部的加载更多
        lvFavorite_footer = getLayoutInflater().inflate(R.layout.listview_footer2, null);
        lvFavorite_foot_progress = (ProgressBar) lvFavorite_footer.findViewById(R.id.listview_foot_progress);
        lvFavorite_foot_more = (TextView) lvFavorite_footer.findViewById(R.id.listview_foot_more);
        // The footer starts hidden. It is shown while the next page loads, or to report that a
        // next-page request came back empty.
        lvFavorite_footer.setVisibility(View.GONE);
        pullListView.addFooterView(lvFavorite_footer);
        pullListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll events are forwarded to the pull-to-refresh list so its own handling
                // keeps working alongside the load-more check.
                pullListView.onScrollStateChanged(view, scrollState);
                // With no rows there is nothing to page past, so no load-more is started.
                if (data.size() == 0) {
                    return;
                }
                boolean isLastRow = false;
                try {
                    // The next page is wanted only when the footer is the last visible row; any
                    // exception here leaves isLastRow false.
                    isLastRow = view.getPositionForView(lvFavorite_footer) == view.getLastVisiblePosition();
                } catch (Exception e) {

                }

                // ableToPull is false from the start of a load-more until its response is handled.
                // Together with isLoadingData, this keeps one scroll from firing several page
                // requests.
                if (isLastRow && ableToPull) {
                    lvFavorite_foot_more.setText(R.string.load_ing);
                    if (!isLoadingData) {
                        getData(2);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                pullListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        pullListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 3 sends no request: getData only ends the refresh animation, so pulling
                // down does not reload the rows.
                getData(3);
                Log.e("专业支行", "下拉刷新");

            }
        });
    }

    /**
     * 获取数据
     *
     * @param type 1表示首次加载，2表示加载更多，3表示下拉刷新，4表示返回后重新加载
     */
    private void getData(final int type) {
        // isLoadingData is set before any branch and cleared again on each completion path below,
        // including mode 3, parse errors and network failure.
        isLoadingData = true;
        Log.e("项目列表", "请求数据：" + projectListUrl);
        // Load-more shows the footer and blocks further scroll triggers until the response is
        // handled.
        if (type == 2) {
            // 显示进度条
            lvFavorite_footer.setVisibility(View.VISIBLE);
            // 按下之后将此项目置为不可刷新状态
            ableToPull = false;
        } else if (type == 3) {
            //关闭进度条
            pullListView.onRefreshComplete();
            isLoadingData = false;
            return;
        }
        RequestParams params = new RequestParams();
        // Page is advanced only after a non-empty successful response, so a failed or rejected
        // request asks for the same page the next time.
        params.put("type", clickType);
        params.put("page", Page);
        SnapHttpClient.postDirect(projectListUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Each request start switches the empty view to the fetching text, which is
                // visible only while the list has no rows.
                setEmptyView(0);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    // The response is re-parsed from its string form. A missing code or data field
                    // throws JSONException, which the catch below handles.
                    JSONObject object = new JSONObject(response.toString());
                    String code = object.getString("code");
                    Log.e("code： ", code);
                    if (PingAnUtils.isNetSuccess(code)) {
                        JSONArray array = object.getJSONArray("data");
                        // An empty page ends the load without changing Page. For modes 1 and 4 an
                        // adapter is still installed over the empty list and the no-results text
                        // is shown. For load-more, the footer stays visible with its spinner
                        // hidden and the already-loaded text.
                        if (array.length() == 0) {
                            if (type == 1 || type == 4) {
                                adapter = new ProjectListAdapter(ProjectListActivity.this, data);
                                pullListView.setAdapter(adapter);
                                setEmptyView(1);
                            } else {
                                // 隐藏进度条
                                lvFavorite_footer.setVisibility(View.VISIBLE);
                                lvFavorite_foot_progress.setVisibility(View.GONE);
                                lvFavorite_foot_more.setText(getResources().getString(R.string.already_load_data));
                                // 将此项目置为可刷新状态
                                ableToPull = true;
                                //关闭进度条
                                pullListView.onRefreshComplete();
                            }
                            isLoadingData = false;
                            return;
                        }
                        Log.e("数据返回成功 ", "数据返回成功");
                        // Each item becomes one map: projectStats is stored under type and
                        // launcher under luancher, the keys the delete check reads. A missing
                        // field throws partway through the page, and the maps added before it stay
                        // in data.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = (JSONObject) array.get(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("Id", json.getString("id"));//项目编号
                            map.put("Name", json.getString("projectName"));//项目名字
                            map.put("type", json.getString("projectStats"));//项目状态
                            map.put("luancher", json.getString("launcher"));//项目发布人
                            data.add(map);
                        }
                        // First load and reload build a fresh adapter and register the delete
                        // callback again; load-more only notifies the existing adapter. Both
                        // advance Page, e.g. from 1 to 2 after the first page.
                        if (type == 1 || type == 4) {
                            adapter = new ProjectListAdapter(ProjectListActivity.this, data);
                            pullListView.setAdapter(adapter);
                            Log.e("获取数据之后", "设置回调:" + data.size());
                            setDelete();
                            ++Page;
                        } else if (type == 2) {
                            ++Page;
                            // 通知adapter数据更新
                            adapter.notifyDataSetChanged();
                            // 隐藏进度条
                            lvFavorite_footer.setVisibility(View.GONE);
                        }
                        // 刷新完成之后改变ableToPull
                        ableToPull = true;
                        // 关闭进度条
                        pullListView.onRefreshComplete();
                        isLoadingData = false;
                    } else {
                        // A non-success code shows a toast and leaves Page and data unchanged.
                        Toast.makeText(getApplicationContext(), getString(R.string.pingan_project_fetch_project_data_failed), Toast.LENGTH_SHORT).show();
                        ableToPull = true;
                        // 隐藏进度条
                        lvFavorite_footer.setVisibility(View.GONE);
                        isLoadingData = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("json解析错误", "json解析错误");
                    ableToPull = true;
                    // 隐藏进度条
                    lvFavorite_footer.setVisibility(View.GONE);
                    isLoadingData = false;
                }
            }

            // 网络请求失败回调函数
            @Override
            public void onFailure(Throwable e, String errorResponse) {
                super.onFailure(e, errorResponse);
                // A network failure only resets the flags and hides the footer; data and Page are
                // kept.
                ableToPull = true;
                // 隐藏进度条
                lvFavorite_footer.setVisibility(View.GONE);
                Log.e("projectList", "请求失败返回");
                isLoadingData = false;
            }
        });
    }

    /**
     * 删除项目
     */
    private void deleteProject() {
        RequestParams params = new RequestParams();
        // Sends the Id of the row recorded by the delete callback; whatever the outcome,
        // showDeleteMsg closes the popup and reports it.
        params.put("proId", data.get(deletePosition).get("Id"));
        SnapHttpClient.postDirect(projectDeleteUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String code = object.getString("code");
                    if (PingAnUtils.isNetSuccess(code)) {
                        showDeleteMsg(0);
                    } else {
                        showDeleteMsg(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDeleteMsg(1);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                super.onFailure(e, errorResponse);
                showDeleteMsg(1);
            }
        });
    }

    private void showDeleteMsg(int type) {
        // Dismissing here also fires the listener that restores window alpha. Type 0 means the
        // server confirmed the delete, so the row at deletePosition is removed locally instead of
        // reloading and Page is left as it was. Any other value only shows the error toast.
        popDelete.dismiss();
        if (type == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.pingan_project_delete_project_success), Toast.LENGTH_SHORT).show();
            data.remove(deletePosition);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.pingan_project_delete_project_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Intent parameter named data hides the row list field, which is why the list is
        // reached through this.data below.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 is used both for opening a project and for creating one. Either
            // screen returning RESULT_OK shows its toast extra and reloads the current tab from
            // page 1 with mode 4.
            if (requestCode == 1) {
                Page = 1;
                Toast.makeText(getApplicationContext(), data.getStringExtra("toast"), Toast.LENGTH_SHORT).show();
                if (this.data.size() > 0) {
                    this.data.clear();
                    adapter.notifyDataSetChanged();
                }
                getData(4);
            }
        }
    }

    private void setPopWindowDismiss(PopupWindow window) {
        // Every dismissal, whether from the cancel button, after a delete result or otherwise,
        // restores full window alpha.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeBgColor(false);
            }
        });
    }
}
