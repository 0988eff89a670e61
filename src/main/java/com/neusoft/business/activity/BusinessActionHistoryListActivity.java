/*
 * Shows a pull-to-refresh, load-more list of operation history for one document in one library.
 * Both IDs are read from the launching intent. initData relies on views already bound in
 * setContent. It wires the list callbacks, creates the adapter over dataList, then starts a
 * refresh. refresh and loadMore go through refreshData to BusinessFileOperateForOkHttpLogic, which
 * answers through this activity's IListLaunch methods. launchData appends each page to dataList,
 * clearing it when the page index is 0, and turns load-more off after a page shorter than 20. Both
 * result paths dismiss the dialog and stop the list's refresh and load indicators.
 */
package com.neusoft.business.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.neusoft.R;
import com.neusoft.business.adapter.BusinessActionHistoryListAdapter;
import com.neusoft.business.dto.BusinessActionHistoryDetailListDto;
import com.neusoft.business.entity.MyHistoriesListEntity;
import com.neusoft.business.logic.BusinessFileOperateForOkHttpLogic;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class BusinessActionHistoryListActivity extends KJFragmentActivity implements IListLaunch {

    private String TAG = BusinessActionHistoryListActivity.class.getName();

    private EditText searchContext;
    private ImageButton searchClear;
    private KJListView listview;
    private TextView titleView;
    private RelativeLayout backBtn;
    private RelativeLayout loadFail;
    private TextView fail_textView;
    /**
     * The same list instance is handed to the adapter. It is only cleared and appended in place,
     * never reassigned after creation, so the adapter keeps seeing current data.
     */
    private List<MyHistoriesListEntity> dataList;
    private String libraryId;// 文档库ID
    private String storyId;// 文档ID
    private int currentRecord = 0;// 当前记录数

    private BusinessActionHistoryListAdapter mAdapter;

    /**
     * Created in initData with this activity as delegate, so its results arrive at launchData or
     * launchDataError.
     */
    private BusinessFileOperateForOkHttpLogic mFileOperateLogic = null;
    private SweetAlertDialog mDialog = null;

    @Override
    protected void initData() {
        super.initData();
        mFileOperateLogic = new BusinessFileOperateForOkHttpLogic();
        // The delegate must be set before any request is made, or results would have nowhere to
        // go.
        mFileOperateLogic.setDelegate(this);
        // titleView is only available after setContent has bound it.
        setTitle();
        RelativeLayout backView = (RelativeLayout) findViewById(R.id.load_fail);
        backView.setVisibility(View.GONE);
        // 获取传递参数
        if (getIntent().hasExtra(Constant.LIBRARY_ID)) {
            libraryId = getIntent().getStringExtra(Constant.LIBRARY_ID);
        } else {
            // Without a library ID, or a story ID below, initData returns early. No list
            // callbacks, adapter or back-button handler are set up, and no load starts.
            return;
        }

        if (getIntent().hasExtra(Constant.STORY_ID)) {
            storyId = getIntent().getStringExtra(Constant.STORY_ID);
        } else {
            return;
        }

        // 下拉刷新
        listview.setPullRefreshEnable(true);
        // 加载更多
        listview.setPullLoadEnable(true);
        // Pulling down calls refresh(), which restarts from index 0. Scrolling to the end calls
        // loadMore().
        listview.setKJListViewListener(new KJListView.KJListViewListener() {

            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }

        });
        dataList = new ArrayList<MyHistoriesListEntity>();
        mAdapter = new BusinessActionHistoryListAdapter(aty, dataList,
                R.layout.business_list_action_history_item);
        this.listview.setAdapter(mAdapter);

        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftInput(v);
                finish();
            }
        });

        // Clears any shown rows and puts the list into its pull-refresh state.
        startLoad();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        // Tapping the failure text reloads from scratch.
        if (id == R.id.fail_textView) {
            // 重新加载
            startLoad();
        } else if (id == R.id.back) {
            // 退出页面
            hideSoftInput(v);
            finish();
        } else if (id == R.id.searchClear) {
            // 清除查询条件
            searchContext.setText("");
            // Clearing the search text also hides the clear button and reloads the list.
            searchClear.setVisibility(View.GONE);
            startLoad();
        }
    }

    /**
     * @category 开始下拉刷新
     */
    private void startLoad() {
        // 清空列表
        dataList.clear();
        // Notifying right after the clear removes stale rows before the refresh begins.
        mAdapter.notifyDataSetChanged();// 清空
        listview.startPullRefresh();

    }

    private void refresh() {
        // Resetting to 0 makes the next result replace the list instead of appending to it.
        currentRecord = 0;// 重置查询条数
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        refreshData(currentRecord);
    }

    private void loadMore() {
        // Requests the index after the one last stored from a result's extra.
        refreshData(currentRecord + 1);
    }

    @Override
    public void launchData(Object data, Object action, Object extra) {

        // Dismisses any progress dialog first, whatever action the result belongs to.
        stopProgressDialog();

        // 取得操作历史记录
        if (action == BusinessFileOperateForOkHttpLogic.ACTION_HISTORY.GET_ACTION_HISTORY_DETAIL) {

            loadFail.setVisibility(View.GONE);
            // 如果结果不为空
            if (data != null && !"".equals(data)) {
                List<MyHistoriesListEntity> modelList = ((BusinessActionHistoryDetailListDto) data)
                        .getData();

                // The index comes from extra through String.valueOf, so an Integer or a numeric
                // String both work. Non-numeric text throws NumberFormatException.
                currentRecord = Integer.parseInt(String.valueOf(extra));
                // An index of 0 marks the first page, so the existing rows are replaced rather
                // than kept.
                if (currentRecord == 0) {
                    // 如果为第一页，则清空dataList
                    dataList.clear();
                    currentRecord = 0;
                }
                dataList.addAll(modelList);
                mAdapter.notifyDataSetChanged();
                // 当数据长度小于20，不再出现加载更多
                if (modelList.size() < 20) {
                    listview.setPullLoadEnable(false);
                } else {
                    listview.setPullLoadEnable(true);
                }
            } else {
                Log.w(TAG, "result is empty.");
            }
            // Both indicators are stopped whichever one triggered the request, and also when the
            // result was empty.
            listview.stopPullRefresh();
            listview.stopLoadMore();
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        stopProgressDialog();
        listview.stopPullRefresh();
        listview.stopLoadMore();

        String aMessage = "";
        // Error code -1 shows the localized network-failure string. Any other code shows the error
        // message itself as an alert.
        int aresultCode = Integer.parseInt(String.valueOf(errorInfo.getErrorCode()));
        if (aresultCode == -1) {
            aMessage = aty.getResources().getString(R.string.common_msg_network_fail);
        } else {
            aMessage = String.valueOf(errorInfo.getErrorMsg());
        }
        CommonUtil.showAppMsg(aty, aMessage,
                AppMsg.STYLE_ALERT);
    }

    @Override
    protected void setContent() {
        // 列表
        setContentView(R.layout.business_action_history_list_activity);
        // Views are bound here because initData uses listview, titleView, backBtn and loadFail.
        listview = (KJListView) findViewById(R.id.business_list);
        // 顶部栏
        titleView = (TextView) findViewById(R.id.topbar_title);
        backBtn = (RelativeLayout) findViewById(R.id.back);
        loadFail = (RelativeLayout) findViewById(R.id.load_fail);
        fail_textView = (TextView) findViewById(R.id.fail_textView);
        // Registers the activity as click listener for the failure text. widgetClick has the
        // branch for this id that restarts loading.
        fail_textView.setOnClickListener(this);
    }

    private void startProgressDialog(String msg) {
        // The dialog cannot be cancelled by the user. Only stopProgressDialog dismisses it.
        mDialog = new SweetAlertDialog(aty, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setCircleRadius(90);
        mDialog.setTitleText(msg);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void stopProgressDialog() {
        // mDialog stays null until startProgressDialog runs, hence the check. The reference is
        // kept after dismissal.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * @category 加载数据
     */
    private void refreshData(int currentIndex) {
        // 查询详细经历数据
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request carries only an empty params map plus libraryId and storyId. Its outcome
        // returns through launchData or launchDataError.
        mFileOperateLogic.getActionHistoryDetailList(params, libraryId, storyId);
    }

    private void setTitle() {
        titleView.setText(getString(R.string.manuscript_wodecaozuoll_title));
    }

    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the tapped view's window token to close the keyboard for that window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
