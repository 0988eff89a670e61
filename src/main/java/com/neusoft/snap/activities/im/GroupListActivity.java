/*
 * Shows the user's chat groups in a searchable list, loaded from the group manager and kept
 * current by UI events and by pushed new-group messages. onCreate starts the load, subscribes
 * getNewGroupHandler to the new-group topic and builds the views, and onDestroy removes that
 * subscription. Every change to the master list datas is routed through MyHandler or done while
 * locked on datas, so the list and the adapter stay consistent. A search filter builds
 * searchDataList from datas and binds that to the adapter, while clearing the filter re-binds
 * datas.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapTalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ImGroupAdapter;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ChineseToPinyin;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.vo.TalkGroupVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupListActivity extends NmafFragmentActivity {
    /**
     * Message codes for MyHandler; codes 3 to 5 are public, while 1 and 2 are used only inside
     * this class.
     */
    private static final int MSG_GROUP_LIST_INIT = 0x1;
    private static final int MSG_GROUP_LIST_UPDATE = 0x2;
    public static final int MSG_GROUP_EXIT_DELETE = 0x3;
    public static final int MSG_GROUP_RENAME = 0x4;
    public static final int MSG_GROUP_MEMBERS_CHANGE = 0x5;

    private ImGroupAdapter mAdapter;
    private TextView mRequestCountTv; // 未读申请提示数字

    /**
     * Master list of groups shown when no filter is active; MyHandler and getNewGroupHandler both
     * lock on this object before changing or reading it.
     */
    private final List<ReceivedMessageBodyBean> datas = new ArrayList<ReceivedMessageBodyBean>();
    /**
     * Filtered subset bound to the adapter while the search box is not empty; filterData rebuilds
     * it from datas on each keystroke.
     */
    private List<ReceivedMessageBodyBean> searchDataList = new ArrayList<ReceivedMessageBodyBean>();
    private ImProvider provider;
    private MyHandler dataHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_group);
        provider = ImProvider.getInstance();
        // initData runs before initView, so its success callback uses mAdapter and must run only
        // after initView has assigned it.
        initData();
        provider.addHandler(getNewGroupHandler);
        initView();
    }

////=========================event data 监听事件handler start============================

    /**
     * 收到事件：群组信息改变（群名称改变）
     *
     * @param event
     */
    @UIEventHandler(UIEventType.GroupNameChangeMsg)
    public void eventOnGroupNameChange(UIEvent event) {
        String groupId = (String) event.getData("groupId");
        String name = (String) event.getData("group_new_name");
        // An empty new name is dropped, so a rename event without a name leaves the list
        // unchanged.
        if (!TextUtils.isEmpty(name)) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("name", name);
            data.putString("groupId", groupId);
            msg.setData(data);
            msg.what = MSG_GROUP_RENAME;
            dataHandler.sendMessage(msg);
        }

    }

    /**
     * 收到事件：群组信息改变（退出群组）
     *
     * @param event
     */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        String groupId = (String) event.getData("groupId");
        // The group id travels in msg.obj, and MyHandler casts it back to String in the
        // MSG_GROUP_EXIT_DELETE case.
        Message msg = dataHandler.obtainMessage(MSG_GROUP_EXIT_DELETE,
                groupId);
        dataHandler.sendMessage(msg);
    }

    /**
     * 收到事件：群组信息改变（增减成员）
     *
     * @param event
     */
    @UIEventHandler(UIEventType.GroupMemChangeMsg)
    public void eventOnGroupMemChange(UIEvent event) {
        String groupId = (String) event.getData("groupId");
        // Member changes cause a full reload through initData in MyHandler, instead of an edit to
        // one entry.
        Message msg = dataHandler.obtainMessage(MSG_GROUP_MEMBERS_CHANGE,
                groupId);
        dataHandler.sendMessage(msg);
    }
////=========================event data 监听事件handler end============================








    private void initData() {
        // Without a network the method stops before showLoading and before the unread-request
        // query, leaving datas as it was.
        if (!CheckNetUtil.isNetworkAvailable()) {
            hideLoading();
            SnapToast.showToast(this,
                    getString(R.string.network_error));
            return;
        }

        //添加获取未读的群添加请求
        ContactUtils.requestUnReadGroupRequest();
        showLoading();
        SnapTalkGroupManager.getInstance().getListAll(new SnapCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                try {
                    // The response is expected to be a Map whose "list" entry holds TalkGroupVO
                    // items; any cast or null failure is caught below, so datas may be left
                    // cleared or partly filled and the adapter is not re-bound.
                    List<TalkGroupVO> temps = (List<TalkGroupVO>) ((Map) data).get("list");
                    datas.clear();

                    ReceivedMessageBodyBean bodyBean;
                    for (TalkGroupVO temp : temps) {
                        bodyBean = new ReceivedMessageBodyBean();
                        datas.add(bodyBean);
                        bodyBean.setId(temp.getId());
                        bodyBean.setName(temp.getName());
                        bodyBean.setCount(temp.getCount());
                        bodyBean.setType(temp.getType());
                        bodyBean.setAvatar(temp.getAvatar());
                        bodyBean.setCreatorId(temp.getCreatorId());
                        bodyBean.setLabel(temp.getLabel());
                        bodyBean.setLabelColor(temp.getLabelColor());
                    }

                    // The full list is bound here even when a search filter is active.
                    mAdapter.setDatas(datas);
                    dataHandler.sendEmptyMessage(MSG_GROUP_LIST_UPDATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String error) {
                hideLoading();
                SnapToast.showToast(getActivity(), R.string.txt_get_talkgroup_list_error);
            }
        });
    }


    private void initView() {
        SnapTitleBar title_bar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);

        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUtils.goToCreateTalkGroupAndAddMembers(getActivity(), null,
                        null);
            }
        });

        // Users without IM permission do not get the create-group button in the title bar.
        if (!UserProfileManager.getInstance().haveImPermission()) {//没有看群组的权限则隐藏创建群组按钮
            title_bar.hideRightLayout();
        }

        EditText search_et = (EditText) findViewById(R.id.imGroupSearchEdt);
        search_et.addTextChangedListener(watcher);

        ListView groupList = (ListView) findViewById(R.id.imGroupList);
        mAdapter = new ImGroupAdapter(this);
        groupList.setAdapter(mAdapter);

        View requestView = findViewById(R.id.group_request);
        mRequestCountTv = (TextView) findViewById(R.id.group_request_unread_count);
        // The request row is always shown; its count label is filled in by
        // eventOnGetUnReadGroupApplyRequest.
        requestView.setVisibility(View.VISIBLE);
        requestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupListActivity.this,
                        GroupRequestActivity.class);
                startActivity(intent);
            }
        });

        dynamicAddSkinEnableView(title_bar, "background", R.color.top_bar_normal_bg);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription added in onCreate, so pushed group messages stop reaching this
        // destroyed activity.
        provider.removeHandler(getNewGroupHandler);
    }


    // ====================internal handler=======================//
    private IMessageHandler getNewGroupHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            // Names the topic this handler subscribes to, which handlMessage checks again before
            // acting.
            return Constant.Topic.GET_NEW_GROUPS.getTopicStr();
        }

        @Override
        public void handlMessage(ReceivedMessageBean msg) {
            if (msg.getDestination().equals(
                    Constant.Topic.GET_NEW_GROUPS.getTopicStr())) {
                String selfId = UserProfileManager.getInstance()
                        .getCurrentUserId();
                ReceivedMessageBodyBean groupBean = msg.getData();
                String groupId = groupBean.getId();
                List<String> userIds = groupBean.getUserIdList();
                // Only groups whose member list contains the current user are added; pushes for
                // other groups are ignored.
                if (userIds.contains(selfId)) {// 当前的讨论组 有我
                    ReceivedMessageBodyBean temp = new ReceivedMessageBodyBean();
                    temp.setName(groupBean.getName());
                    temp.setType(groupBean.getType());
                    // The member count comes from the pushed id list, for example three ids give a
                    // count of 3, and the unread count starts at zero.
                    temp.setCount(userIds.size());
                    temp.setUnreadCount(0);
                    temp.setAvatar(groupBean.getAvatar());
                    temp.setCreatorId(groupBean.getCreatorId());
                    temp.setId(groupId);
                    temp.setDiscussionGroupId(groupId);
                    // 更新本地数据
                    synchronized (datas) {
                        // A copy with the new group first, then the old entries, puts the newest
                        // group at index 0 while datas stays the same list object that the adapter
                        // and lock use.
                        List<ReceivedMessageBodyBean> historys = new ArrayList<ReceivedMessageBodyBean>();
                        historys.add(temp);
                        historys.addAll(datas);
                        datas.clear();
                        datas.addAll(historys);
                    }
                    // MSG_GROUP_LIST_INIT re-binds the full datas, so a new group that arrives
                    // during a search replaces the filtered view.
                    dataHandler.sendEmptyMessage(MSG_GROUP_LIST_INIT);
                }
            }

        }

        @Override
        public void handlMessage(String msg) {

        }
    };


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Filtering runs on every character change, so each keystroke rebuilds searchDataList
            // from the full list.
            filterData(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
    };

    private synchronized void filterData(String filterStr) {
        // An empty query drops the filter and binds the full list again.
        if (TextUtils.isEmpty(filterStr)) {
            searchDataList.clear();
            mAdapter.setDatas(datas);
            dataHandler.sendEmptyMessage(MSG_GROUP_LIST_UPDATE);
        } else {
            searchDataList.clear();
            for (ReceivedMessageBodyBean bean : datas) {
                String name = bean.getName();
                // A group matches if its name contains the query as typed, or if the pinyin
                // head-character string of the name contains the query ignoring case; for example,
                // "ab" matches when that string, uppercased, contains "AB".
                if (name.contains(filterStr)
                        || ChineseToPinyin.getPinYinHeadChar(name)
                        .toUpperCase()
                        .contains(filterStr
                                .toUpperCase())) {
                    searchDataList.add(bean);
                }
            }
            mAdapter.setDatas(searchDataList);
            dataHandler.sendEmptyMessage(MSG_GROUP_LIST_UPDATE);
        }

    }

    @UIEventHandler(UIEventType.GetUnReadGroupApply)
    public void eventOnGetUnReadGroupApplyRequest(UIEvent event) {
        Integer unReadRequestCount = (Integer) event.getData("unReadCount");
        // The Integer is passed as received; ContactUtils.displayUnRead gets the label created in
        // initView.
        ContactUtils.displayUnRead(unReadRequestCount, mRequestCountTv);
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive;
     * once it has been collected, handleMessage returns at once.
     */
    static class MyHandler extends Handler {

        WeakReference<GroupListActivity> mActivityReference;

        public MyHandler(GroupListActivity mActivity) {
            mActivityReference = new WeakReference<GroupListActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final GroupListActivity mActivity = mActivityReference.get();
            if (mActivity == null) {
                return;
            }
            // Every message hides the loading indicator, including the update sent after the list
            // loads.
            mActivity.hideLoading();
            synchronized (mActivity.datas) {
                switch (msg.what) {
                    // Binds the full list and refreshes; the shared notify after the switch then
                    // refreshes a second time.
                    case MSG_GROUP_LIST_INIT:
                        mActivity.mAdapter.setDatas(mActivity.datas);
                        mActivity.mAdapter.notifyDataSetChanged();
                        break;
                    // Leaves the adapter's current list in place, filtered or not, and only
                    // reaches the shared notifyDataSetChanged below.
                    case MSG_GROUP_LIST_UPDATE:
                        // the adapter may hold the filtered list, so only refresh
                        break;
                    case MSG_GROUP_EXIT_DELETE:
                        String groupId = (String) msg.obj;
                        // Clears the cached avatar at the URL built from the group id before the
                        // group is removed.
                        SnapUtils
                                .clearImageCacheByUrl(UrlConstant
                                        .getGroupAvatarUrl(groupId));
                        ImListUtil.removeGroup(groupId, mActivity.datas);
                        mActivity.mAdapter.setDatas(mActivity.datas);
                        break;
                    case MSG_GROUP_RENAME:
                        String groupId1 = msg.getData().getString
                                ("groupId");
                        String name = msg.getData().getString("name");
                        int index = 0;
                        boolean ret = false;
                        ReceivedMessageBodyBean vo;
                        List<ReceivedMessageBodyBean> list = mActivity.datas;

                        // The loop does not stop at a match, so the last entry with a matching id
                        // wins; for example, with ids [a, b, a] and id a, index ends as 2. If
                        // nothing matches, ret stays false and nothing changes.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getId().equals(groupId1)) {
                                index = i;
                                ret = true;
                            }
                        }
                        if (ret) {
                            vo = list.get(index);
                            vo.setName(name);
                            // The bean is changed in place, so this set writes back the same
                            // object; the adapter is then given the full list even if a filter was
                            // active.
                            mActivity.datas.set(index, vo);
                            mActivity.mAdapter.setDatas(mActivity.datas);
                            mActivity.mAdapter
                                    .notifyDataSetChanged();
                        }
                        // Returns because this case has already notified the adapter, skipping the
                        // shared refresh at the end.
                        return;
                    case MSG_GROUP_MEMBERS_CHANGE:
                        // Runs the full network load again, including the unread-request query and
                        // the loading indicator.
                        mActivity.initData();
                        return;
                    default:
                        return;
                }
                // Reached only by cases that break: init, update and exit-delete.
                mActivity.mAdapter.notifyDataSetChanged();
            }
        }

    }


}
