/*
 * Shows the group join requests fetched from the IM server in a list and lets a pending entry open
 * the refusal screen. onCreate builds the title bar and list, clears the unread count and calls
 * requestData. requestData posts to the group/apply/list endpoint and, when the response code is
 * "0", replaces mDatas and hands the new list to the adapter. The same request runs again whenever
 * a RefreshGroupApplyList UI event reaches eventOnRefreshGroupApplyList, so the list is always
 * rebuilt from the server rather than patched locally.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.account.EditInfoActivity;
import com.neusoft.snap.adapters.GroupRequestAdapter;
import com.neusoft.snap.reponse.ApplyGroupResponse;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 入群申请列表：同意，或点击待处理的申请填写理由拒绝
 */
public class GroupRequestActivity extends NmafFragmentActivity {

    private GroupRequestAdapter mAdapter;
    /**
     * Item clicks read this list by position. Each successful load swaps in a new list object and
     * passes that same object to the adapter, so the rows shown match the indices read in
     * onItemClick.
     */
    private ArrayList<ApplyGroupResponse> mDatas = new ArrayList<ApplyGroupResponse>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_request);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        titleBar.setTitle(R.string.group_request_title);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.group_request_list);
        mAdapter = new GroupRequestAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApplyGroupResponse data = mDatas.get(position);
                // Only entries with status "0" open the refusal screen, and any other status makes
                // the click do nothing. The whole ApplyGroupResponse is passed as the extra, so it
                // must be Serializable or Parcelable for putExtra to accept it.
                if (TextUtils.equals("0", data.status)) {
                    Intent intent = new Intent(getActivity(), EditInfoActivity.class);
                    intent.putExtra("APPLY_GROUP_REFUSE_INFO", data);
                    startActivity(intent);
                }
            }
        });
        // 进入列表即视为已读
        ContactUtils.displayContactAllUnRead(2, 0);
        requestData();
    }

    private void requestData() {
        SnapHttpClient.postDirect(UrlConstant.getImUrl() + "group/apply/list", null, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                // A code other than "0" shows the server's msg and returns early, leaving the
                // previous list and the adapter untouched.
                if (!TextUtils.equals("0", response.optString("code"))) {
                    SnapToast.showToast(getActivity(), response.optString("msg"));
                    return;
                }
                List<ApplyGroupResponse> list = MyJsonUtils.fromJsonArray(response.optString("data"), ApplyGroupResponse.class);
                // A null parse result becomes an empty list, so the adapter is never given null.
                // The copy also gives mDatas its own ArrayList whatever list type fromJsonArray
                // returns.
                mDatas = list == null ? new ArrayList<ApplyGroupResponse>() : new ArrayList<ApplyGroupResponse>(list);
                mAdapter.setDataList(mDatas);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                // A network failure keeps whatever list was already showing.
                SnapToast.showToast(getActivity(), getString(R.string.network_error));
            }
        });
    }

    /**
     * Any RefreshGroupApplyList event triggers a full reload rather than a local edit of mDatas.
     */
    @UIEventHandler(UIEventType.RefreshGroupApplyList)
    public void eventOnRefreshGroupApplyList(UIEvent event) {
        requestData();
    }
}
