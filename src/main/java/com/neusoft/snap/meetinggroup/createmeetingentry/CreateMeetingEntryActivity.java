/*
 * Shows a pull-to-refresh list of meeting-group entry types fetched from the server. onCreate
 * binds the views and listeners, then initData creates the adapter and makes the first request;
 * each pull gesture calls loadData again. A successful response replaces mDataList, and updateData
 * copies its elements into the adapter's own list. If the device is offline at start, no adapter
 * is created, so loadData creates it on the first successful refresh.
 */
package com.neusoft.snap.meetinggroup.createmeetingentry;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加会议群（入口type）页面
 */
public class CreateMeetingEntryActivity extends NmafFragmentActivity {

    //列表数据展示data
    private List<MeetingEntryInfo> mDataList = new ArrayList<>();
    //列表展示数据适配器
    private MeetingCreateEntryItemAdapter mDataAdapter;
    //页面标题栏
    private SnapTitleBar mTitleBar;
    //下拉刷新布局
    private PtrFrameLayout mPtrFrame;
    //数据展示LV
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initListener, because the listeners are attached to mTitleBar and mPtrFrame.
        setContentView(R.layout.activity_create_meeting_entry_layout);
        initView();
        initListener();
        initData();
    }

    //初始化View
    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.create_meeting_entry_title_bar);
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.create_meeting_entry_refresh_layout);
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        // The same header is both the displayed view and a registered UI handler, so it receives
        // the pull and refresh callbacks that update its own look.
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mListView = (ListView) findViewById(R.id.create_meeting_entry_all_list);
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    //初始化监听事件
    private void initListener() {
        //页面title标题条监听
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        //下拉刷新重新加载网络数据
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Delegates to the library's default check of whether the content can be pulled
                // down, which decides when a pull starts a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    //初始化数据
    private void initData() {
        // When offline at start, the adapter stays null and nothing is requested, but a later pull
        // can still call loadData, which handles the null adapter.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(SnapApplication.context, R.string.network_error);
            return;
        }
        mDataAdapter = new MeetingCreateEntryItemAdapter(getActivity());
        mListView.setAdapter(mDataAdapter);
        //加载网络数据
        loadData();
    }

    //加载网络数据
    private void loadData() {
        SnapHttpClient.getDirect(UrlConstant.getPartyMeetingsUrl(),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // A missing code field defaults to -1, so it falls into the error branch
                        // and shows the server's msg.
                        int code = MyJsonUtils.getInt(response, "code", -1);
                        if (code == 0) {
                            try {
                                // The field is reassigned, not filled in place; if parsing throws,
                                // the previous list stays and is pushed to the adapter again when
                                // it is not empty.
                                mDataList = MyJsonUtils.fromJsonArray(response.getJSONArray
                                        ("body").toString(), MeetingEntryInfo.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // An empty body returns early, so rows from an earlier load stay on
                            // screen instead of being cleared.
                            if (mDataList.isEmpty()) {
                                return;
                            }
                            //无网络启动时适配器未创建
                            if (mDataAdapter == null) {
                                mDataAdapter = new MeetingCreateEntryItemAdapter(getActivity());
                                mListView.setAdapter(mDataAdapter);
                            }
                            // The adapter copies the elements into its own list, so later
                            // reassigning or clearing mDataList does not change the shown rows.
                            mDataAdapter.updateData(mDataList);
                        } else {
                            String msg = MyJsonUtils.getString(response, "msg");
                            SnapToast.showToast(getActivity(), msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish ends the refresh animation whether the request succeeded or
                        // failed, and it is null-checked before use.
                        if (mPtrFrame != null) {
                            mPtrFrame.refreshComplete();
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        hideLoading();
                        SnapToast.showToast(getActivity(), ResourcesUtil.getString(R.string
                                .request_error));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the activity's reference is cleared; the adapter keeps its own copy of the entries.
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
    }
}
