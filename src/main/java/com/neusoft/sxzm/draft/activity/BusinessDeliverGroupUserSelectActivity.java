/*
 * Shows the users of one delivery group in a paged, searchable list and returns the single user
 * the person picks to the calling screen through setResult. initData reads the group id and an
 * optional preselected user id from the launching Intent, then loadListData and getUsers send a
 * page request through StoryLogic. Replies arrive in launchData, failures in launchDataError. The
 * fields pageCount, mSearchKeyword and the swipe-refresh state are shared by every request path. A
 * reply replaces the list when the refresh indicator is on, and is appended as the next page when
 * it is off.
 */
package com.neusoft.sxzm.draft.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.sxzm.draft.adapter.GroupUserSelectAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessSubmintGroupUserEntity;
import com.neusoft.sxzm.draft.obj.UUASUserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 选择投递组用户
 */
public class BusinessDeliverGroupUserSelectActivity extends KJFragmentActivity implements IListLaunch, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Log tag used by onRefresh and launchData.
     */
    private String TAG = BusinessDeliverGroupUserSelectActivity.class.getName();
    /** 向主页面返回的参数名称 */
    public static final String RETURN_SELECT_ITME = "selectUserData";
    /** 组ID */
    public static final String GROUP_ID = "groupId";
    /** 选择的Item */
    public static final String SELECT_GROUP_ID = "selectItemId";

    /**
     * Hidden in initData, but its click still returns the current selection through
     * getSelectedItem.
     */
    private TextView topbar_submit;
    /** 返回按钮 */
    private RelativeLayout imageviewGohome;
    /** 加载失败页面 */
    private RelativeLayout loadFail;
    /** 重试按钮 */
    private TextView fail_textView;
    /** 下拉刷新 */
    private SwipeRefreshLayout srLayout;
    /** 列表 */
    private RecyclerView recycleView;
    /** 数据 */
    private List<BusinessSubmintGroupUserEntity> dataList = new ArrayList<>();
    /** Adapter */
    private GroupUserSelectAdapter mAdapter;
    /** searchEdit编辑框 */
    private EditText searchContext;
    /** 清空按钮 */
    private ImageButton searchClear;
    /** 组ID */
    private String groupId = "";
    /** 选择的item id */
    private String selectItemId = null;
    /** 选择的Entity */
    private BusinessSubmintGroupUserEntity selectBusinessGroupUserEntity;
    /** Loading Dialog */
    private SweetAlertDialog mDialog = null;
    /** 搜索关键字 */
    private String mSearchKeyword = "";
    /** 第几页 */
    private int pageCount = 0;
    /** Logic Class */
    private StoryLogic mStoryLogic = null;
    /**
     * Holds the most recent page reply; its total page count is what load-more compares pageCount
     * against.
     */
    private UUASUserBean mBean = new UUASUserBean();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override protected void setContent() {
        setContentView(R.layout.business_group_user_select_layout);
        loadFail = (RelativeLayout) findViewById(R.id.load_fail);
        srLayout = (SwipeRefreshLayout) findViewById(R.id.sr_layout);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        srLayout.setOnRefreshListener(this);
        // The indicator is switched on before the first request so that launchData treats the
        // first reply as a replacement rather than an appended page.
        srLayout.setRefreshing(true);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(lm);
        mAdapter = new GroupUserSelectAdapter(dataList);
        recycleView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                // pageCount is zero-based, so with 3 total pages the pages are 0, 1 and 2, and
                // reaching pageCount 2 ends loading; otherwise the next page is requested and
                // appended because the refresh indicator is off.
                if (pageCount == mBean.getTotalPages() - 1) {
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                    getUsers();
                }
            }
        }, recycleView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The checkbox and the whole row both select; the loop keeps exactly one entry
                // flagged, and the choice is returned at once, closing the screen.
                if (id == R.id.cbCheckBox || id == R.id.item_layout) {
                    int size = dataList.size();
                    for (int i = 0; i < size; i++) {
                        if (i == position) {
                            dataList.get(position).setIsSelect(true);
                            selectBusinessGroupUserEntity = dataList.get(position);
                        } else {
                            dataList.get(i).setIsSelect(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(RETURN_SELECT_ITME, selectBusinessGroupUserEntity);
                    Intent mIntent = new Intent();
                    mIntent.putExtras(bundle);
                    // 设置结果，并进行传送
                    setResult(RESULT_OK, mIntent);
                    BusinessDeliverGroupUserSelectActivity.this.finish();
                }
            }
        });
        imageviewGohome = (RelativeLayout) findViewById(R.id.back);
        imageviewGohome.setOnClickListener(this);
        topbar_submit = (TextView) findViewById(R.id.topbar_submit);
        topbar_submit.setOnClickListener(this);

        fail_textView = (TextView) findViewById(R.id.fail_textView);
        fail_textView.setOnClickListener(this);
        this.initControl();
    }

    private void initSearchControl() {
        // 设置编辑框文字输入监听
        searchContext.addTextChangedListener(new TextWatcher() {
            // Typing only updates the keyword and toggles the clear button; no request is sent
            // until the search action key is pressed.
            @Override public void afterTextChanged(Editable s) {
                // 获取搜索内容
                mSearchKeyword = searchContext.getText().toString();
                if (mSearchKeyword.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // 设置编辑框事件
        searchContext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // 清除原有结果
                    dataList.clear();
                    mAdapter.notifyDataSetChanged();
                    // 搜索
                    mSearchKeyword = searchContext.getText().toString();
                    hideSoftInput(v);
                    srLayout.setRefreshing(true);
                    pageCount = 0;
                    getUsers();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });
    }

    /**
     * 初始化逻辑类
     */
    @Override protected void initWidget() {
        super.initWidget();
        mStoryLogic = new StoryLogic();
        // Registers this activity as the IListLaunch delegate whose launchData and launchDataError
        // handle the request results; getUsers needs mStoryLogic set here.
        mStoryLogic.setDelegate(this);
    }

    @Override protected void initData() {
        super.initData();
        imageviewGohome.setVisibility(View.VISIBLE);
        topbar_submit.setVisibility(View.INVISIBLE);
        fail_textView.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, so groupId can become null and is
            // then sent as such; a missing selection id stays null, which disables preselection.
            groupId = bundle.getString(GROUP_ID);// 组ID
            selectItemId = bundle.getString(SELECT_GROUP_ID, null);
        }
        this.loadListData();
    }

    private void initControl() {
        // Runs at the end of setContent, after the views it looks up have been inflated.
        loadFail.setVisibility(View.GONE);
        searchContext = (EditText) findViewById(R.id.editQuery);
        searchClear = (ImageButton) findViewById(R.id.searchClear);
        searchClear.setOnClickListener(this);
        initSearchControl();
    }

    @Override protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * 启动进度动画
     */
    private void startProgressDialog(String message) {
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);// 圆环半径
        mDialog.setTitleText(message);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 中止进度动画
     */
    private void stopProgressDialog() {
        // Guards the case where no dialog was ever created; launchData and launchDataError call
        // this on every reply.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * hideSoftInput
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the given view, here the search field that fired the action.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 加载用户信息
     */
    private void loadListData() {
        // Shared by the first load and the retry button on the failure page.
        startProgressDialog(getString(R.string.progress_text_1));
        // 隐藏加载失败页
        loadFail.setVisibility(View.GONE);
        // Reloads from page 0 with refreshing on, so the reply replaces the list.
        pageCount = 0;
        srLayout.setRefreshing(true);
        // 获取用户列表
        this.getUsers();
    }

    /***
     * 获取组中用户列表
     */
    private void getUsers() {

        // 设置参数
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The group id key doubles as the request parameter name.
        params.put(GROUP_ID, groupId);
        // Zero-based page index, 20 users per page; the keyword may be an empty string when no
        // search is active.
        params.put("page", pageCount);
        params.put("size", 20);
        params.put("keyword", mSearchKeyword);
        params.put("subRead", true);
        // 服务器请求
        mStoryLogic.getDeliverGroupUsersList(params);
    }

    @Override public void onRefresh() {
        Log.i(TAG, "onRefresh: ");
        // Pull-to-refresh has already switched the indicator on, so restarting at page 0 makes the
        // reply replace the list.
        pageCount = 0;
        this.getUsers();
    }

    @Override public void onClick(View v) {
        this.widgetClick(v);
    }

    /**
     * Onclick event listen
     */
    @Override public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.back) {
            this.finish();
        } else if (id == R.id.fail_textView) {
            // Retry after a failure repeats the full first load, progress dialog included.
            this.loadListData();
        } else if (id == R.id.topbar_submit) {
            getSelectedItem();
        } else if (id == R.id.searchClear) {
            // Clearing the search resets keyword and page, then reloads everything; setText("")
            // also triggers the watcher, which hides the clear button again.
            pageCount = 0;
            mSearchKeyword = "";
            searchContext.setText("");
            searchClear.setVisibility(View.GONE);
            srLayout.setRefreshing(true);
            mAdapter.notifyDataSetChanged();
            onRefresh();
        }
    }

    /***
     * 选中View管理
     */
    private void getSelectedItem() {
        Bundle bundle = new Bundle();
        // If nothing was chosen or preselected, the extra is null and the caller still gets
        // RESULT_OK.
        bundle.putSerializable(RETURN_SELECT_ITME, selectBusinessGroupUserEntity);
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        // 设置结果，并进行传送
        setResult(RESULT_OK, mIntent);
        this.finish();
    }

    @Override public void launchData(Object data, Object action, Object obj) {
        this.stopProgressDialog();
        // 隐藏加载失败页
        loadFail.setVisibility(View.GONE);
        // Only the delivery-user list action is handled, compared by reference; any other action
        // just closes the dialog and hides the failure page.
        if (action == StoryLogic.MANUSCRIPT_GROUP.GET_DELIVER_USER_LIST) {
            if (data == null) {
                Log.w(TAG, "result is empty.");
            } else {
                boolean selected = false;
                mBean = (UUASUserBean) data;
                // Total users across all pages, not the size of this page.
                int count = mBean.getTotalElements();

                // With zero matches the list is emptied, refreshing stops and load-more is marked
                // finished so no further page is requested.
                if (count == 0) {
                    // 清除原有信息
                    dataList.clear();
                    srLayout.setRefreshing(false);
                    mAdapter.loadMoreEnd();
                    CommonUtil.showAppMsg(BusinessDeliverGroupUserSelectActivity.this, "没数据", AppMsg.STYLE_ALERT);
                } else {
                    // The indicator tells the two cases apart: on means first load, search or
                    // pull-to-refresh, so the list is replaced; off means a load-more reply, which
                    // is appended.
                    if (srLayout.isRefreshing()) {
                        mAdapter.loadMoreComplete();
                        srLayout.setRefreshing(false);
                        dataList.clear();
                        dataList.addAll(mBean.getContent());
                    } else {
                        mAdapter.loadMoreComplete();
                        dataList.addAll(mBean.getContent());
                    }
                }
                //选择Item

                if (selectItemId != null && selectItemId.length() > 0) {
                    for (BusinessSubmintGroupUserEntity entity : dataList) {
                        if (selectItemId.equalsIgnoreCase(entity.getUuid())) {
                            entity.setIsSelect(true);
                            selectBusinessGroupUserEntity = entity;
                            selected = true;
                        }
                    }
                }
                // 是否被选择
                if (!selected) {
                    selectBusinessGroupUserEntity = null;
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override public void launchDataError(ErrorInfo errorInfo) {
        this.stopProgressDialog();
        // 取得错误代码
        int iErrorCode = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        String strErrorMsg;
        // 网络错误，显示指定的消息
        if (iErrorCode == -1) {
            // 设定错误消息
            strErrorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            // 取得错误消息
            strErrorMsg = String.valueOf(errorInfo.getErrorMsg());
        }
        // 为空，显示指定的消息
        if (strErrorMsg == null || "".equals(strErrorMsg) || "null".equals(strErrorMsg.toLowerCase())) {
            strErrorMsg = aty.getResources().getString(R.string.common_msg_network_fail);
        }
        Toast.makeText(aty, strErrorMsg, Toast.LENGTH_LONG).show();
        // A failed refresh only stops the indicator; a failed load-more rolls pageCount back, e.g.
        // from 2 to 1, so the next load-more request asks for page 2 again.
        if (srLayout.isRefreshing()) {
            srLayout.setRefreshing(false);
        } else if (pageCount > 0) {
            pageCount--;
            mAdapter.loadMoreFail();
        }
        // The failure page is shown for both kinds of failure, and its retry restarts from page 0.
        loadFail.setVisibility(View.VISIBLE);
    }
}
