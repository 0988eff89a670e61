/*
 * Lets the user pick a chat group, showing either all groups or only the management-team groups,
 * as chosen by the groupType intent extra (default all). onCreate builds the views, loads the list
 * through initData, and registers an IM handler that adds groups the user has just been put into.
 * Group-exit, member-change and rename UI events, and the IM handler, do not touch the adapter
 * themselves: they post messages to MyHandler. MyHandler edits the shared datas list and refreshes
 * ImGroupAdapter, and every change to datas is made while holding the lock on datas. Tapping a row
 * passes the group to SelectMembersUtils.invokeListener and closes the page, and typing a keyword
 * swaps the list for a ContactSearchFragment.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.neusoft.snap.adapters.ContactsAdapter;
import com.neusoft.snap.adapters.ImGroupAdapter;
import com.neusoft.snap.fragments.ContactSearchFragment;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.neusoft.snap.vo.TalkGroupVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取群聊列表的页面
 * <p>
 * 按群组类型显示：
 * 1、所有群聊（展示所有的群）
 * 2、管理团队
 */
public class GroupListZJYActivity extends NmafFragmentActivity {

    /**
     * 判断群组类型的key
     */
    public static final String EXTRA_KEY_GROUP_TYPE = "groupType";

    /**
     * 显示所有的群聊
     */
    public static final int INTENT_GROUP_TYPE_ALL = 1;

    /**
     * 显示管理团队的群聊
     */
    public static final int INTENT_GROUP_TYPE_TEAM = 2;
    /**
     * Message codes handled by MyHandler: 1 applies a freshly built datas to the adapter, 2 only
     * refreshes, 3 removes an exited group, 4 renames a group and 5 reloads everything from the
     * server.
     */
    private static final int MSG_GROUP_LIST_INIT = 0X01;
    private static final int MSG_GROUP_LIST_UPDATE = 0X02;
    public static final int MSG_GROUP_EXIT_DELETE = 0X03;
    public static final int MSG_GROUP_RENAME = 0X04;
    /**
     * 刷新群成员的消息
     */
    public static final int MSG_GROUP_MEMBERS_CHANGE = 0X05;
    /**
     * Type of the current user, read in initData and passed to each ContactSearchFragment the
     * search box creates; it stays 0 until initData has run.
     */
    private int mUserType = 0;
    private SearchEditText mSearchEditText;
    private List<ContactsInfoVO> filterList = new ArrayList<ContactsInfoVO>();
    private ListView mListView;
    private TextView mRequestCountTv;
    private ImGroupAdapter mAdapter;
    private ContactsAdapter mContactsAdapter;

    private List<ContactsInfoVO> mContacts = new ArrayList<ContactsInfoVO>();
    boolean isSearchFlag = false;
    private boolean pullUpFlag = false;
    private boolean moreDataFlag = true;
    private int searchPage = 1;
    private String searchStr;
    private ContactSearchFragment contactSearchFragment;
    private LinearLayout contentLayout;

    // 群组列表数据数据
    private final List<ReceivedMessageBodyBean> datas = new ArrayList<>();

    /**
     * 退出群组时要刷新
     *
     * @param event
     */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        // The group id travels in msg.obj, so the list is changed on the handler's thread rather
        // than in the event callback.
        String groupId = (String) event.getData("groupId");
        final Message message = dataHandler.obtainMessage(MSG_GROUP_EXIT_DELETE, groupId);
        dataHandler.sendMessage(message);
    }

    /**
     * 有群成员变动时要刷新
     *
     * @param event
     */
    @UIEventHandler(UIEventType.GroupMemChangeMsg)
    public void eventOnGroupMemChange(UIEvent event) {
        // Member changes are not patched in place: the handler answers this message by calling
        // initData again, which reloads the whole list.
        String groupId = (String) event.getData("groupId");
        final Message message = dataHandler.obtainMessage(MSG_GROUP_MEMBERS_CHANGE, groupId);
        dataHandler.sendMessage(message);
    }

    /**
     * 有群名变更的时候
     *
     * @param event
     */
    @UIEventHandler(UIEventType.GroupNameChangeMsg)
    public void eventOnGroupNameChange(UIEvent event) {
        String groupId = (String) event.getData("groupId");
        String new_group_name = (String) event.getData("group_new_name");
        // A blank new name is dropped, so a group row never shows an empty title; two strings are
        // sent, so they go in a Bundle instead of msg.obj.
        if (!TextUtils.isEmpty(new_group_name)) {
            final Message message = new Message();
            Bundle mBundle = new Bundle();
            mBundle.putString("name", new_group_name);
            mBundle.putString("groupId", groupId);
            message.setData(mBundle);
            message.what = MSG_GROUP_RENAME;
            dataHandler.sendMessage(message);
        }

    }


    /**
     * 静态内部类，持有Activity的弱引用，防止可能因为handler造成的内存泄漏
     */
    private MyHandler dataHandler = new MyHandler(this);

    /**
     * Created without a Looper while the activity is being constructed, so it uses the main
     * thread's looper, and every list change and adapter refresh runs on the UI thread. Holding
     * the activity only weakly lets it be collected while messages are still queued.
     */
    static class MyHandler extends Handler {
        WeakReference<GroupListZJYActivity> mActivityReference;

        public MyHandler(GroupListZJYActivity activity) {
            //实例化Activity的弱引用
            mActivityReference = new WeakReference<GroupListZJYActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected, queued messages are simply dropped.
            final GroupListZJYActivity activity = mActivityReference.get();
            if (activity == null) {
                return;
            } else {
                // Any message ends a loading state, including the refresh posted by initData after
                // its server call returns.
                activity.hideLoading();
                // Same lock as initData and the new-group handler use, so a list rebuilt on
                // another thread is never read half built.
                synchronized (activity.datas) {
                    switch (msg.what) {
                        case MSG_GROUP_LIST_INIT:
                            // Used after the new-group handler has put a new list into datas, so
                            // the adapter is handed datas again before it redraws.
                            activity.mAdapter.setDatas(activity.datas);
                            activity.mAdapter.notifyDataSetChanged();
                            activity.mAdapter.notifyDataSetChanged();
                            break;
                        case MSG_GROUP_LIST_UPDATE:
                            activity.mAdapter.notifyDataSetChanged();
                            break;
                        case MSG_GROUP_EXIT_DELETE://退出群组的时候
                            // Besides dropping the row, the group avatar's cached image is
                            // cleared, so the stale picture is not reused for that URL.
                            final String groupId = (String) msg.obj;
                            SnapUtils.clearImageCacheByUrl(UrlConstant.getGroupAvatarUrl(groupId));
                            ImListUtil.removeGroup(groupId, activity.datas);
                            activity.mAdapter.setDatas(activity.datas);
                            activity.mAdapter.notifyDataSetChanged();
                            break;
                        case MSG_GROUP_RENAME:
                            //更改了群组名称
                            //需要刷新当前群名
                            final String group_Id = msg.getData().getString("groupId");
                            final String group_new_name = msg.getData().getString("name");
                            boolean hasGroup = false;
                            int adapterpos = 0;
                            // The loop has no break, so if an id appears twice the last match is
                            // renamed. Example: datas ids [g1, g2, g1] with group_Id g1 gives
                            // adapterpos 2.
                            for (int i = 0; i < activity.datas.size(); i++) {
                                if (activity.datas.get(i).getId().equals(group_Id)) {
                                    hasGroup = true;
                                    adapterpos = i;
                                }
                            }
                            // A rename for a group not in the current list, such as a group
                            // filtered out of the team view, is ignored.
                            if (hasGroup) {
                                //当前显示的列表中有这个群
                                ReceivedMessageBodyBean receivedMessageBodyBean = activity.datas.get(adapterpos);
                                receivedMessageBodyBean.setName(group_new_name);
                                activity.datas.set(adapterpos, receivedMessageBodyBean);
                                activity.mAdapter.setDatas(activity.datas);
                                activity.mAdapter.notifyDataSetChanged();
                            }
                            break;
                        case MSG_GROUP_MEMBERS_CHANGE:
                            // Full reload: shows the loading view again and rebuilds datas from
                            // the server, which also picks up new member counts.
                            activity.initData();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

    }

    /**
     * 获取新群组的通知
     */
    private IMessageHandler getNewGroupHandler = new IMessageHandler() {
        @Override
        public String unSub() {
            // Returns the topic this handler is tied to, the same string handlMessage checks
            // against each message's destination.
            return Constant.Topic.GET_NEW_GROUPS.getTopicStr();
        }

        @Override
        public void handlMessage(String msg) {

        }

        @Override
        public void handlMessage(ReceivedMessageBean msg) {
            // Messages from other topics are ignored, and so are new groups whose user list does
            // not include the current user.
            if (msg.getDestination().equals(Constant.Topic.GET_NEW_GROUPS.getTopicStr())) {
                String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
                ReceivedMessageBodyBean msgData = msg.getData();
                String groupId = msgData.getId();
                List<String> userIdList = msgData.getUserIdList();
                if (userIdList.contains(currentUserId)) {
                    ReceivedMessageBodyBean data = new ReceivedMessageBodyBean();
                    data.setName(msgData.getName());
                    data.setType(msgData.getType());
                    //群组成员数量
                    data.setCount(userIdList.size());
                    data.setUnreadCount(0);
                    data.setAvatar(msgData.getAvatar());
                    data.setCreatorId(msgData.getCreatorId());
                    data.setId(groupId);
                    data.setDiscussionGroupId(groupId);
                    synchronized (datas) {
                        // Rebuilds datas with the new group first, for example [A, B] plus C
                        // becomes [C, A, B]. The team filter used in initData is not applied here.
                        List<ReceivedMessageBodyBean> list = new ArrayList<>();
                        list.add(data);
                        list.addAll(datas);
                        datas.clear();
                        datas.addAll(list);
                    }
                    //更新数据
                    dataHandler.sendEmptyMessage(MSG_GROUP_LIST_INIT);
                }
            }
        }

    };
    private ImProvider provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_group_zjy);
        //添加到activity的控制栈，方便管理
        SelectMembersUtils.addToActivityStacks(this);
        initView();
        initData();
        // The handler is added after the first load has started and is removed again in onDestroy.
        provider = ImProvider.getInstance();
        provider.addHandler(getNewGroupHandler);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Read on every load, so a reload after a member change also refreshes the user type used
        // by search.
        mUserType = UserProfileManager.getInstance().getCurrentUserInfo().getType();
        // Without a network the method stops before any request: loading is hidden, a toast is
        // shown, and datas and the adapter keep their old contents.
        if (!CheckNetUtil.isNetworkAvailable()) {
            hideLoading();
            SnapToast.showToast(this, getString(R.string.network_error));
            return;
        }
        // Requests the unread group-application count; the number shown on the badge is set in
        // eventOnGetUnReadGroupApplyRequest.
        ContactUtils.requestUnReadGroupRequest();

        showLoading();
        SnapTalkGroupManager.getInstance().getListAll(new SnapCallBack() {
            @Override
            public void onSuccess(Object result) {

                hideLoading();
                // Read on each success, so an intent without the extra falls back to showing every
                // group.
                final int INTENT_GROUP_TYPE = getIntent().getIntExtra(EXTRA_KEY_GROUP_TYPE, INTENT_GROUP_TYPE_ALL);

                try {
                    Map<String, Object> resultMap = (Map<String, Object>) result;
                    List<TalkGroupVO> list = (List<TalkGroupVO>) resultMap.get("list");
                    // datas is cleared and refilled under its lock, so MyHandler never reads a
                    // partly built list.
                    synchronized (datas) {
                    datas.clear();
                    for (TalkGroupVO data : list) {
                        ReceivedMessageBodyBean receivedMessageBodyBean = new ReceivedMessageBodyBean();
                        // Team mode keeps a group only when its label or label color is empty and
                        // its type is "3". For example, type "3" with no label is kept, type "1"
                        // with no label is skipped, and type "3" with both label and color set is
                        // not added. Any groupType other than 1 or 2 leaves datas empty.
                        if (INTENT_GROUP_TYPE_TEAM == INTENT_GROUP_TYPE) {
                            if (TextUtils.isEmpty(data.getLabel()) || TextUtils.isEmpty(data.getLabelColor())) {
                                //只显示没有标签或者标签色、且type为3的讨论组作为管理团队
                                if (!TextUtils.equals("3", data.getType())) {
                                    continue;
                                } else {
                                    datas.add(receivedMessageBodyBean);
                                }
                            }
                        } else if (INTENT_GROUP_TYPE_ALL == INTENT_GROUP_TYPE) {
                            // The bean is added before its fields are filled; the list holds the
                            // same object, so the setters below still show up in the row.
                            datas.add(receivedMessageBodyBean);
                        }
                        receivedMessageBodyBean.setId(data.getId());
                        receivedMessageBodyBean.setName(data.getName());
                        receivedMessageBodyBean.setCount(data.getCount());
                        receivedMessageBodyBean.setType(data.getType());
                        receivedMessageBodyBean.setAvatar(data.getAvatar());
                        receivedMessageBodyBean.setCreatorId(data.getCreatorId());
                        receivedMessageBodyBean.setLabel(data.getLabel());
                        receivedMessageBodyBean.setLabelColor(data.getLabelColor());
                    }
                    }
                    // The adapter is given datas after the lock is released; the redraw is
                    // triggered by the MSG_GROUP_LIST_UPDATE posted below.
                    mAdapter.setDatas(datas);

                    mAdapter.setGroupItemClickListener(new ImGroupAdapter.OnGroupItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The adapter position indexes straight into datas, so the adapter
                            // must be showing this same list in the same order.
                            ReceivedMessageBodyBean receivedMessageBodyBean = datas.get(position);
                            SelectBaseVO selectBaseVO = new SelectBaseVO();
                            selectBaseVO.setTargetType(receivedMessageBodyBean.getType());
                            selectBaseVO.setTargetId(receivedMessageBodyBean.getId());
                            selectBaseVO.setTargetName(receivedMessageBodyBean.getName());
                            // The choice goes to the listener held by SelectMembersUtils, and the
                            // page then closes at once, returning to whichever screen asked for a
                            // group.
                            SelectMembersUtils.invokeListener(selectBaseVO);
                            finish();
                        }
                    });
                    dataHandler.sendEmptyMessage(MSG_GROUP_LIST_UPDATE);

                } catch (Exception e) {
                    // A result that is not a map with a "list" entry of TalkGroupVO lands here and
                    // is only logged, so the list stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On a server error only a toast is shown, and datas keeps whatever it held
                // before.
                hideLoading();
                SnapToast.showToast(getActivity(), R.string.txt_get_talkgroup_list_error);
            }
        });
    }

    private void initView() {

        SnapTitleBar mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        Intent intent = getIntent();
        // The title bar keeps its layout title unless the caller passes myTitle.
        if (intent.hasExtra("myTitle")) {
            //如果提供了标题名，就显示标题名
            mTitleBar.setTitle(getIntent().getStringExtra("myTitle"));
        }
        contentLayout = findViewById(R.id.contentLayout);
        //点击返回键
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupListZJYActivity.this.finish();
            }
        });
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建讨论组
                ContactUtils.goToCreateTalkGroupAndAddMembers(getActivity(), null, null);
            }
        });

        // Users without IM permission lose the right button, so they cannot create a discussion
        // group from this page.
        if (!UserProfileManager.getInstance().haveImPermission()) {
            mTitleBar.hideRightLayout();
        }


        mListView = (ListView) findViewById(R.id.imGroupList);
        // The adapter starts empty; its data and row click listener are set only after the first
        // successful load.
        mAdapter = new ImGroupAdapter(this);
        mListView.setAdapter(mAdapter);
        View groupView = findViewById(R.id.group_request);
        mRequestCountTv = (TextView) findViewById(R.id.group_request_unread_count);
        mSearchEditText = (SearchEditText) findViewById(R.id.filter_edit);
        // Registered here, so text typed before initData finishes still opens the search fragment,
        // using mUserType 0.
        mSearchEditText.addTextChangedListener(mTextWatcher);

        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到群通知界面
                Intent i = new Intent(GroupListZJYActivity.this, GroupRequestActivity.class);
                startActivity(i);
            }
        });


        //需要动态修改顶部的色调
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    /**
     * Only hands the result to the base class; this page processes no results itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addHandler in onCreate; without it the provider would keep a reference to the
        // anonymous handler, and through it to this finished activity.
        provider.removeHandler(getNewGroupHandler);
    }

    /**
     * 获取未读群申请的回调
     *
     * @param event
     */
    @UIEventHandler(UIEventType.GetUnReadGroupApply)
    public void eventOnGetUnReadGroupApplyRequest(UIEvent event) {
        /**
         * 赋值计数
         */
        Integer unReadCount = (Integer) event.getData("unReadCount");
        // The count arrives as an Integer and is shown on the group-request badge by ContactUtils.
        ContactUtils.displayUnRead(unReadCount, mRequestCountTv);
    }


    /**
     * 输入搜索关键字时，用联系人搜索页面替换群列表显示
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke resets the search paging state to page 1 before the new query is
            // stored.
            searchPage = 1;
            pullUpFlag = false;
            moreDataFlag = true;
            searchStr = s.toString();
            // Non-empty text hides the group list and shows the fragment container; clearing the
            // text shows the list again and only hides the container, leaving the last fragment in
            // place.
            if (!TextUtils.isEmpty(s)) {
                mListView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                // The previous fragment is removed in the same transaction that adds the new one,
                // so the container holds only one search result at a time.
                if (null != contactSearchFragment) {
                    ft.remove(contactSearchFragment);
                }

                // A new fragment is built for each change of text, using the full query, the
                // current user type and the constant 1.
                contactSearchFragment = ContactSearchFragment.getInstance(s.toString(), mUserType, 1);
                ft.add(R.id.contentLayout, contactSearchFragment);
                ft.commit();
            } else {
                mListView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }

        }
    };


}
