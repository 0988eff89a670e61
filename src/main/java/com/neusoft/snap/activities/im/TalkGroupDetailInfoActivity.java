/*
 * Shows and edits the settings of one chat group: its name, avatar, member grid and task count,
 * the pinned, mute, public and star switches, and links to group images, files, QR code, member
 * list and tasks. onCreate builds the views through ViewHolder.initView, then initData reads the
 * pinned flag from the local database, subscribes once to the group's member list and fetches the
 * mute state. The member reply triggers getGroupInfo, whose result fills the creator, type,
 * switches and member grid. Pushes on the group-change topic become MyHandler messages, so
 * renames, joins, removals and dissolution update the screen. Each switch changes its stored flag
 * and check box only in its success path, so a failed request leaves both as they were.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapFormRow;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.UnScrollGridView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.SnapTalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.account.QRCodeActivity;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;
import com.neusoft.snap.adapters.TeamInfoMemAdapter;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.contact.contactinfo.ContactDetailInfoActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.reponse.team.inner.TeamInfoMember;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.vo.GroupNotifyVO;
import com.neusoft.snap.vo.GroupQRCodeVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkGroupDetailInfoActivity extends NmafFragmentActivity {

    /**
     * openStatus values used with the server: 0 means public and 1 means not public.
     * requestGroupPublic sends them, and getGroupInfo compares the reply against GROUP_PUBLIC,
     * treating a missing field as GROUP_UNPUBLIC.
     */
    private static final int GROUP_PUBLIC = 0;
    private static final int GROUP_UNPUBLIC = 1;
    // 点击退出按钮或解散按钮，删除了群成员。不弹删除提示框标志位
    boolean selfOperateFlag = false;

    /**
     * Applies the messages built from group-change pushes to the activity. It keeps only a weak
     * reference, so queued messages do not keep a finished activity reachable; once the activity
     * is collected, get() returns null and the message is dropped.
     */
    static class MyHandler extends Handler {
        /**
         * MSG_GROUP_RENAME, MSG_GROUP_EXIT_DELETE and MSG_GROUP_MEMBERS_DELETE carry a String in
         * obj, MSG_GROUP_MEMBERS_ADD carries nothing, and MSG_GROUP_MEMBERS_NUM carries an Integer
         * member count.
         */
        public static final int MSG_GROUP_RENAME = 1;
        public static final int MSG_GROUP_EXIT_DELETE = 2;
        public static final int MSG_GROUP_MEMBERS_ADD = 3;
        public static final int MSG_GROUP_MEMBERS_DELETE = 4;
        public static final int MSG_GROUP_MEMBERS_NUM = 5;


        WeakReference<TalkGroupDetailInfoActivity> instance;

        MyHandler(TalkGroupDetailInfoActivity activity) {
            instance = new WeakReference<TalkGroupDetailInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A delayed message can run after the activity is gone; in that case it is dropped
            // without touching any view.
            final TalkGroupDetailInfoActivity activity = instance.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_GROUP_RENAME: {
                    String groupName = (String) msg.obj;
                    activity.setGroupName(groupName);
                }
                break;
                case MSG_GROUP_EXIT_DELETE: {
                    String msgStr = (String) msg.obj;
                    // 如果点击退出键或解散按钮后删除了群成员，不弹框
                    if (!activity.selfOperateFlag) {
                        activity.showGroupChangeInfoDialog(msgStr);
                    }
                }
                break;
                case MSG_GROUP_MEMBERS_ADD: {
                    // A join push carries no member id, so the whole screen data is reloaded
                    // rather than patched.
                    activity.initData();
                }
                break;
                case MSG_GROUP_MEMBERS_DELETE: {
                    String msgStr = (String) msg.obj;
                    activity.viewHolder.deleteMember(msgStr);
                    // Lowers the shown count by one, never below zero: with groupNum 5 the row
                    // reads header（4）. deleteMember later reloads through initData, whose member
                    // reply sends MSG_GROUP_MEMBERS_NUM with the server's count and overwrites
                    // this value.
                    if (groupNum > 0) {
                        groupNum = groupNum - 1;
                        activity.viewHolder.formrowViewAllGroupMembers.setText(activity.memberNumHead + "（" + groupNum + "）");
                    }
                }
                break;
                case MSG_GROUP_MEMBERS_NUM: {
                    // The count is the size of the full member reply, not the number of avatars
                    // shown, written as header（n); for example 20 members give header（20）.
                    groupNum = (Integer) msg.obj;
                    activity.viewHolder.formrowViewAllGroupMembers.setText(activity.memberNumHead + "（" + groupNum + "）");
                }
                break;
            }
        }
    }

    /**
     * Created with the activity, but its views are bound only in initView, so nothing may use them
     * before onCreate calls it.
     */
    private final ViewHolder viewHolder = new ViewHolder();
    private String groupId = null;
    private String creatorId = null;
    private String groupName = null;
    /**
     * Localized prefix of the member-count row; MyHandler appends the count in full-width
     * parentheses.
     */
    String memberNumHead;
    /**
     * Upper bound on members drawn in the avatar grid; the add tile, when present, follows them,
     * so updateMembers passes at most 15 items.
     */
    final int MAX_SHOW_MEMBERS = 14;
    /**
     * Static, so the count is shared by every instance of this activity and keeps its value until
     * the next MSG_GROUP_MEMBERS_NUM.
     */
    private static int groupNum = 0;
    /**
     * Server group type from getGroupInfo; "1" and "2" choose the title and the add tile in
     * updateMembers. It starts empty rather than null, so the equals checks there do not throw
     * before the first load.
     */
    private String groupType = "";

    CheckBox mChatTopChk;
    LinearLayout mTopChatLayout;
    View mGroupQRCodeLayout;
    CheckBox mNotifyChk;
    LinearLayout mNotifyLayout;
    /**
     * Last mute state confirmed by the server; the click handler requests the opposite value and
     * this changes only when the server answers code "0".
     */
    private boolean mNotifyIsChecked;
    CheckBox mPublicChk;
    LinearLayout mPublicLayout;
    /**
     * Last public state confirmed by the server; changed only in requestGroupPublic's success
     * path.
     */
    private boolean mPublicChecked;

    /**
     * Task row, bound in ViewHolder.initView and given its count text in getGroupInfo.
     */
    SnapFormRow formrowViewAllGroupTasks;
    /**
     * Last star state confirmed by the server; changed only in sendChangeStarGroupState's success
     * path.
     */
    private boolean mStarGroupFlag;
    private LinearLayout mSetStarGroupLayout;
    private CheckBox mSetStarGroupChk;
    /**
     * Pinned state, first read from the database in initData and flipped only in
     * setChatTopSuccess.
     */
    private boolean mTopFlag;

    /**
     * Registered in onCreate and removed in onDestroy. Only pushes whose destination is the
     * group-change topic followed by this group id are handled, so changes of other groups
     * arriving through the same provider are ignored. Every case is posted to mHandler before any
     * view is touched.
     */
    private IMessageHandler groupChangeHandler = new IMessageHandler() {
        @Override
        public void handlMessage(ReceivedMessageBean readMessage) {
            if (readMessage.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr()+TalkGroupDetailInfoActivity.this.groupId)) {
                // type chooses the change: "dissolved", "user" (empty value means someone joined,
                // otherwise value is the id of the removed user) or "name" (value is the new
                // name); any other type is ignored.
                String type = readMessage.getData().getType();
                String value = readMessage.getData().getValue();
                if (type.equals("dissolved")) {
                    // 群组解散
                    String msgStr = getString(R.string.title_group_dissolved);
                    // obtainMessage puts the text in obj; MyHandler shows it only while
                    // selfOperateFlag is false.
                    Message msg = mHandler.obtainMessage(MyHandler.MSG_GROUP_EXIT_DELETE, msgStr);
                    mHandler.sendMessage(msg);
                } else if (type.equals("user")) {
                    // 群成员变化
                    if (NMafStringUtils.isEmpty(value)) {
                        // 有成员加入，重新加载
                        mHandler.sendEmptyMessage(MyHandler.MSG_GROUP_MEMBERS_ADD);
                    } else if (ContactUtils.isCurrentLoginedUser(value)) {
                        // 自己被删除
                        String msgStr = getString(R.string.title_group_removed);
                        // When the removed id is the logged-in user, the removal is reported like
                        // a dissolution instead of being taken out of the grid.
                        Message msg = mHandler.obtainMessage(MyHandler.MSG_GROUP_EXIT_DELETE, msgStr);
                        mHandler.sendMessage(msg);
                    } else {
                        // 别人被删除
                        Message msg = mHandler.obtainMessage(MyHandler.MSG_GROUP_MEMBERS_DELETE, value);
                        mHandler.sendMessage(msg);
                    }


                } else if (type.equals("name")) {
                    // 群组改名
                    if (!value.isEmpty()) {
                        Message msg = mHandler.obtainMessage(MyHandler.MSG_GROUP_RENAME, value);
                        mHandler.sendMessage(msg);
                    }

                }
            }
        }

        @Override
        public void handlMessage(String readMessage) {
        }

        @Override
        public String unSub() {
            // Returns the exact topic to unsubscribe, the same string the destination check above
            // compares against.
            return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr()+TalkGroupDetailInfoActivity.this.getGroupId();
        }
    };

    private Gson mGson = new Gson();
    /**
     * Created during field initialization, so the handler is bound to the looper of the thread
     * that constructs the activity.
     */
    private Handler mHandler = new MyHandler(this);

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getCreatorId() {
        // Falls back to the intent extra only while no value is set; once getGroupInfo stores the
        // server's creatorId, that value is returned instead.
        if (creatorId == null) {
            creatorId = getIntent().getStringExtra("creatorId");
        }
        return creatorId;
    }

    public String getGroupId() {
        // Reads the intent extra on first call and caches it. Code that reads the groupId field
        // directly depends on this having run first; initData calls it on its first line before
        // using the field.
        if (groupId == null) {
            groupId = getIntent().getStringExtra("groupId");
        }
        return groupId;
    }

    public String getGroupName() {
        // Read lazily from the intent; setGroupName keeps the field and the intent extra in step.
        if (groupName == null) {
            groupName = getIntent().getStringExtra("groupName");
        }
        return groupName;
    }

    public void setGroupName(String groupName) {
        // The new name is also written into the intent, so later reads of the extra see the
        // renamed value rather than the one the screen was opened with.
        getIntent().putExtra("groupName", groupName);
        this.groupName = groupName;
        viewHolder.updateGroupName(this.groupName);
    }

    private ImProvider imProvider;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: mOptions must exist before the group avatar is loaded, initView must run
        // before initData because initData sets mChatTopChk, and the push handler is added last,
        // after initData has cached groupId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_group_detail_info);
        imProvider = ImProvider.getInstance();
        memberNumHead = getString(R.string.view_all_group_members);
        //头像的option
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_group)
                .showImageForEmptyUri(R.drawable.icon_default_group).showImageOnFail(R.drawable.icon_default_group)
                .cacheInMemory(true).cacheOnDisk(true).build();
        viewHolder.initView();
        initData();
        imProvider.addHandler(groupChangeHandler);
    }

    /**
     * Runs at start-up, after a member joins and after a member is removed, repeating the whole
     * load each time: pinned flag from the database, a one-shot member subscription, then the mute
     * state over HTTP.
     */
    private void initData() {
        // The database stores the pinned flag as an int; only 1 counts as pinned.
        mTopFlag = SnapDBManager.getInstance(SnapApplication.getApplication()).getChatTopFlag(getGroupId(), "group") == 1;
        mChatTopChk.setChecked(mTopFlag);
        //处理网络状态
        if (!CheckNetUtil.isNetworkAvailable()) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> list = new ArrayList<String>();
        list.add(getGroupId());
        // Subscribes on the member-list topic with this group id; the reply handler below stores
        // the list and then unregisters itself, so each initData run handles exactly one reply.
        imProvider.subscribe(Constant.Topic.GET_GROUP_USERS.getTopicStr(), list, new IMessageHandler() {
            @Override
            public void handlMessage(ReceivedMessageBean readMessage) {
                // Replies for other groups on the same topic are ignored and leave the handler
                // registered.
                if (readMessage.getDestination().equals(Constant.Topic.GET_GROUP_USERS.getTopicStr()+TalkGroupDetailInfoActivity.this.getGroupId())) {
                    List<ReceivedMessageBodyBean> list = readMessage.getData().getDatas();
                    viewHolder.setMembers(list);

                    // 获取组群信息（含是否公开的状态）
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getGroupInfo();
                        }
                    });

                    // list.size() counts every member, not only the 14 shown; 20 members show 14
                    // avatars while the row reads 20.
                    Message msg = mHandler.obtainMessage(MyHandler.MSG_GROUP_MEMBERS_NUM, list.size());
                    mHandler.sendMessage(msg);

                    imProvider.removeHandler(this);
                }
            }

            @Override
            public void handlMessage(String readMessage) {
            }

            @Override
            public String unSub() {
                return Constant.Topic.GET_GROUP_USERS.getTopicStr()+TalkGroupDetailInfoActivity.this.groupId;
            }
        });

        // 获取组群消息免打扰的状态
        ImHelper.getImHttpClient().get(UrlConstant.getGroupNotifyStateUrl(groupId), null, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                // Gson maps the whole reply; a non-"0" code shows the server's msg and leaves the
                // box unchanged.
                GroupNotifyVO vo = mGson.fromJson(response.toString(), GroupNotifyVO.class);
                if (TextUtils.equals(vo.code, "0")) {
                    // Server status 0 means muted, matching sendChangeNotifyState, which sends "0"
                    // to turn muting on.
                    mNotifyIsChecked = vo.data.status == 0;
                    mNotifyChk.setChecked(mNotifyIsChecked);
                } else {
                    SnapToast.showToast(TalkGroupDetailInfoActivity.this, vo.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                // On failure the loading indicator is hidden and the mute box keeps its previous
                // state.
                SnapToast.showToast(TalkGroupDetailInfoActivity.this, getString(R.string.request_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the group-change handler added in onCreate, then dismisses any open dialog,
        // before the base class tears down.
        imProvider.removeHandler(groupChangeHandler);
        viewHolder.onDestory();
        super.onDestroy();
    }

    /**
     * Runs on the UI thread, posted by initData's member reply. It sends the group id as groupList
     * and copies creator, type, task count, public and star flags from the reply entry whose id
     * equals groupId, then redraws the member grid.
     */
    private void getGroupInfo() {
        RequestParams params = new RequestParams();
        params.put("groupList", getGroupId());
        ImHelper.getImHttpClient().get(UrlConstant.getGroupInfoUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                hideLoading();
                // The content becomes visible on any success response, even one whose code is not
                // "0"; only a failed request leaves it hidden.
                viewHolder.rlScroll.setVisibility(View.VISIBLE);
                try {
                    if ("0".equals(response.getString("code"))) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("data");
                            // Entries with another id are skipped; if several carry this id, each
                            // one overwrites the fields in turn.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject createObject = (JSONObject) jsonArray.get(i);
                                if (NMafStringUtils.equals(groupId, MyJsonUtils.getString(createObject, "id"))) {
                                    creatorId = MyJsonUtils.getString(createObject, "creatorId");
                                    groupType = MyJsonUtils.getString(createObject, "type");

                                    // A missing taskAmount counts as 0 and is placed into the
                                    // localized task-row format.
                                    int taskAmount = MyJsonUtils.getInt(createObject, "taskAmount", 0);
                                    formrowViewAllGroupTasks.setText(String.format(getString(R.string.view_all_group_task), taskAmount));

                                    // A missing openStatus counts as not public.
                                    mPublicChecked = MyJsonUtils.getInt(createObject, "openStatus", GROUP_UNPUBLIC) == GROUP_PUBLIC;
                                    mPublicChk.setChecked(mPublicChecked);

                                    //是否为星标群
                                    mStarGroupFlag = MyJsonUtils.getBoolean(createObject,"starGroup",false);
                                    mSetStarGroupChk.setChecked(mStarGroupFlag);

                                    // Redraws only after creatorId and groupType are set, because
                                    // updateMembers reads both to choose the title and whether to
                                    // add the tile.
                                    viewHolder.updateMembers();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On failure only the loading indicator is hidden; all fields keep their earlier
                // values and the content may stay hidden.
                hideLoading();
            }
        });
    }


    /**
     * Non-static inner class holding the screen's views, member data and dialogs; it reads and
     * writes the activity's fields directly, such as groupId, creatorId and the switch flags.
     */
    private class ViewHolder {
        RelativeLayout rlScroll;
        SnapTitleBar titleBar;
        ImageView backImg;
        LinearLayout formrowGroupName;
        ImageView mGroupAvatar;
        TextView mGroupName;
        SnapFormRow formrowGroupImage;
        SnapFormRow formrowGroupFile;
        SnapFormRow formrowClearChatLog;
        SnapFormRow formrowViewAllGroupMembers;
        SnapIconTextGridView gridViewGroupMembers;
        private Button btnExitGroup;
        TeamInfoMemAdapter mAdapter;
        UnScrollGridView mMemberGridView;

        void updateGroupName(String groupName) {
            mGroupName.setText(groupName);
        }

        /**
         * Binds every view and click listener once, from onCreate. The scrollable content starts
         * hidden and is shown by getGroupInfo.
         */
        public void initView() {
            rlScroll = (RelativeLayout) findViewById(R.id.rl_scroll);
            rlScroll.setVisibility(View.GONE);
            titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
            backImg = (ImageView) findViewById(R.id.left_image);
            formrowGroupName = (LinearLayout) findViewById(R.id.formrow_group_name);
            mGroupAvatar = (ImageView) findViewById(R.id.group_detail_avatar);
            mGroupName = (TextView) findViewById(R.id.group_detail_name);
            formrowGroupImage = (SnapFormRow) findViewById(R.id.formrow_group_image);
            formrowGroupFile = (SnapFormRow) findViewById(R.id.formrow_group_file);

            // The group files row is shown only when the user's profile enables the network disk.
            if (UserProfileManager.getInstance().isEnablePan()) {
                formrowGroupFile.setVisibility(View.VISIBLE);
            } else {
                formrowGroupFile.setVisibility(View.GONE);
            }
            formrowClearChatLog = (SnapFormRow) findViewById(R.id.formrow_clear_chatlog);
            formrowViewAllGroupMembers = (SnapFormRow) findViewById(R.id.formrow_view_all_groups_members);
            formrowViewAllGroupTasks = (SnapFormRow) findViewById(R.id.formrow_view_all_groups_task);
            // The first name shown is the intent's, until a rename push or setGroupName replaces
            // it.
            updateGroupName(getGroupName());
            gridViewGroupMembers = (SnapIconTextGridView) findViewById(R.id.gridview_groups_members);
            btnExitGroup = (Button) findViewById(R.id.btnExitGroup);
            mGroupQRCodeLayout = findViewById(R.id.group_detail_qrcode_layout);
            // Builds the QR payload from cached values: the member count is the size of the last
            // loaded list, 0 before the first reply, and the type is the text of GROUP_UNPUBLIC,
            // "1".
            mGroupQRCodeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TalkGroupDetailInfoActivity.this, QRCodeActivity.class);
                    intent.putExtra("QR_CODE_IS_PERSONAL", false);
                    GroupQRCodeVO data = new GroupQRCodeVO();
                    data.groupId = getGroupId();
                    data.groupName = getGroupName();
                    data.avatarId = getGroupId();
                    data.groupMemberCount = members.size();
                    data.groupType = GROUP_UNPUBLIC + "";
                    intent.putExtra("QR_CODE_GROUP_INFO", data);
                    startActivity(intent);
                }
            });
            mTopChatLayout = (LinearLayout) findViewById(R.id.group_detail_top_chat_layout);
            mChatTopChk = (CheckBox) findViewById(R.id.group_detail_top_chat_chk);
            // Requests the opposite of mTopFlag; the flag and box change only in
            // setChatTopSuccess, so a failed request leaves both as they were.
            mTopChatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageUtil.setChatTop("group", getGroupId(), !mTopFlag, new MessageUtil.SetChatTopCallBack() {
                        @Override
                        public void setChatTopStart() {
                            showLoading();
                        }

                        @Override
                        public void setChatTopSuccess(String msg) {
                            hideLoading();
                            mTopFlag = !mTopFlag;
                            mChatTopChk.setChecked(mTopFlag);
                            SnapToast.showToast(getActivity(), msg);
                        }

                        @Override
                        public void setChatTopFailed(String msg) {
                            hideLoading();
                            SnapToast.showToast(getActivity(), msg);
                        }
                    });
                }
            });
            mNotifyLayout = (LinearLayout) findViewById(R.id.group_detail_no_notify_layout);
            mNotifyChk = (CheckBox) findViewById(R.id.group_detail_no_notify_chk);
            // Needs a network, then requests the opposite of the last confirmed mute state.
            mNotifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckNetUtil.isNetworkAvailable()) {
                        sendChangeNotifyState(groupId, !mNotifyIsChecked);
                    } else {
                        SnapToast.showToast(TalkGroupDetailInfoActivity.this, getString(R.string.network_error));
                    }
                }
            });
            mPublicLayout = (LinearLayout) findViewById(R.id.group_detail_public_layout);
            mPublicChk = (CheckBox) findViewById(R.id.group_detail_public_chk);
            // Needs a network, then requests the opposite of the last confirmed public state.
            mPublicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckNetUtil.isNetworkAvailable()) {
                        requestGroupPublic(groupId, !mPublicChecked);
                    } else {
                        SnapToast.showToast(TalkGroupDetailInfoActivity.this, getString(R.string.network_error));
                    }
                }
            });
            titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    back();
                }
            });
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
            // The creator sees dissolve-and-exit, others plain exit; the text is chosen once here
            // from the creator id known at this point, which comes from the intent.
            if (ContactUtils.isCurrentLoginedUser(getCreatorId())) {
                btnExitGroup.setText(R.string.group_delete_and_exit);
            } else {
                btnExitGroup.setText(R.string.group_exit);
            }
            formrowGroupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactUtils.goToRenameTalkGroup(getActivity(), getGroupId(), getGroupName());
                }
            });
            btnExitGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built on the first click and reused afterwards.
                    getConfirmExitGroup().show();
                }
            });
            formrowGroupImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent groupImageIntent = new Intent(getActivity(), GroupImageActivity.class);
                    groupImageIntent.putExtra("groupId", groupId);
                    groupImageIntent.putExtra("type", "group");
                    startActivity(groupImageIntent);
                }
            });

            formrowGroupFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GroupFileActivity.class);
                    // The file screen opens at root path id "0" with this group's creator and id.
                    intent.putExtra(PanUtils.CREATOR_ID, getCreatorId());
                    intent.putExtra(PanUtils.GROUP_ID, groupId);
                    intent.putExtra(PanUtils.MESSAGE_TYPE, "group");
                    intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
                    intent.putExtra(PanUtils.CURRENT_PATH_NAME, getString(R.string.share_group_file));
                    startActivity(intent);
                }
            });

            formrowClearChatLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getConfirmClearChatLog().show();
                }
            });

            formrowViewAllGroupMembers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the raw groupName and creatorId fields, filled earlier by
                    // getGroupName and getCreatorId in this method or later by getGroupInfo.
                    ContactUtils.goToTalkGroupMemberList(getActivity(), groupId, groupName, creatorId);
                }
            });

            //点击查看群任务
            formrowViewAllGroupTasks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.goToGroupTask(getActivity(), groupId);
                }
            });


            // Options for the icon grid: no stub image while loading, a small person icon for
            // empty or failed URLs, memory and disk caching, and RGB_565 bitmaps decoded with
            // power-of-two sampling to reduce memory use.
            DisplayImageOptions tempOptions = new DisplayImageOptions.Builder()
                    .showStubImage(0)
                    .showImageForEmptyUri(R.drawable.icon_default_person_small)
                    .showImageOnFail(R.drawable.icon_default_person_small)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // The icon grid hands both loading and cancelling to the shared ImageLoader with the
            // options above.
            gridViewGroupMembers.setImageLoader(new SnapIconTextGridView.MyImageLoader() {
                @Override
                public void displayImage(String url, ImageView imageView) {
                    ImageLoader.getInstance().displayImage(url, imageView, tempOptions);
                }

                @Override
                public void cancelDisplayTask(ImageView imageView) {
                    ImageLoader.getInstance().cancelDisplayTask(imageView);
                }
            });

            //小头像GridView
            mMemberGridView = (UnScrollGridView) findViewById(R.id.group_member_pic_gridview);
            mAdapter = new TeamInfoMemAdapter(TalkGroupDetailInfoActivity.this);
            mMemberGridView.setAdapter(mAdapter);
            // The adapter's last item may be a placeholder built in updateMembers with no userId;
            // an empty userId marks it as the add tile, any other item opens that user's details.
            mMemberGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TeamInfoMember item = (TeamInfoMember) parent.getAdapter().getItem(position);
                    if (item != null) {
                        if (TextUtils.isEmpty(item.userId)) {
                            //最后一个(加号)
                            // 前往群添加成员界面
                            ContactUtils.AddTalkGroupMembersInfo info = new ContactUtils.AddTalkGroupMembersInfo();
                            info.setCreatorId(getCreatorId());
                            // Passes the ids of all loaded members, not only the 14 shown.
                            info.setCurMemberIds(getMemberIds());
                            info.setGroupId(getGroupId());
                            info.setGroupName(getGroupName());
                            ContactUtils.goToAddTalkGroupMembers(getActivity(), info);
                            // 清除组群头像，重新刷新
                            SnapUtils.clearImageCacheByUrl(UrlConstant.getGroupAvatarUrl(groupId));
                        } else {
                            Intent intent = new Intent(TalkGroupDetailInfoActivity.this, ContactDetailInfoActivity.class);
                            intent.putExtra("userId", item.userId);
                            startActivity(intent);
                        }
                    }
                }
            });

            //星标群
            mSetStarGroupLayout = (LinearLayout) findViewById(R.id.group_star_group_layout);
            mSetStarGroupChk = (CheckBox) findViewById(R.id.group_star_group_chk);
            // Needs a network, then requests the opposite of the last confirmed star state.
            mSetStarGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckNetUtil.isNetworkAvailable()) {
                        sendChangeStarGroupState(getGroupId(), !mStarGroupFlag);
                    } else {
                        SnapToast.showToast(TalkGroupDetailInfoActivity.this, getString(R.string.network_error));
                    }
                }
            });

            dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);
            dynamicAddSkinEnableView(mChatTopChk, "checkbox", R.drawable.switch_selector);
            dynamicAddSkinEnableView(mNotifyChk, "checkbox", R.drawable.switch_selector);
            dynamicAddSkinEnableView(mPublicChk, "checkbox", R.drawable.switch_selector);
            dynamicAddSkinEnableView(mSetStarGroupChk, "checkbox", R.drawable.switch_selector);
        }

        /**
         * Posts the wanted openStatus and, only when the reply's code is "0", updates the box and
         * mPublicChecked. Both code and msg must be present: a missing msg throws before the code
         * check, and the change is only logged.
         */
        private void requestGroupPublic(final String groupId, final boolean checked) {
            RequestParams params = new RequestParams();
            params.put("groupId", groupId);
            params.put("openStatus", checked ? GROUP_PUBLIC : GROUP_UNPUBLIC);

            SnapHttpClient.postDirect(UrlConstant.getGroupPublicSetUrl(), params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        String code = response.getString("code");
                        String msg = response.getString("msg");
                        if (TextUtils.equals(code, "0")) {
                            mPublicChk.setChecked(checked);
                            mPublicChecked = checked;
                        } else {
                            SnapToast.showToast(TalkGroupDetailInfoActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A request failure shows a network error and leaves the switch and flag
                    // unchanged.
                    SnapToast.showToast(TalkGroupDetailInfoActivity.this, R.string.network_error);
                }
            });
        }

        private void sendChangeNotifyState(final String groupId, final boolean checked) {
            // Sends "0" to mute and "1" to unmute; on a non-zero code the server's msg is shown
            // and nothing changes.
            ImHelper.getImHttpClient().get(UrlConstant.getSetGroupNotifyStateUrl(groupId, checked ? "0" : "1"), null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        String code = response.getString("code");
                        String msg = response.getString("msg");
                        if (TextUtils.equals(code, "0")) {
                            mNotifyChk.setChecked(checked);
                            // 若群免打扰开启，会退到会话、消息页面时，需要更新红点
                            SnapTalkGroupManager.getInstance().changeGroupNotifyState(groupId, checked);
                            mNotifyIsChecked = checked;
                        } else {
                            SnapToast.showToast(TalkGroupDetailInfoActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    SnapToast.showToast(TalkGroupDetailInfoActivity.this, R.string.network_error);
                }
            });
        }

        /**
         * Created on first use and then reused; onDestory dismisses it if it is still showing.
         */
        SnapConfirmDialog confirmClearChatLog = null;
        public SnapConfirmDialog getConfirmClearChatLog() {
            if (confirmClearChatLog == null) {
                confirmClearChatLog = new SnapConfirmDialog(getActivity());
                confirmClearChatLog.setContent(R.string.confirm_clear_chatlog);
                confirmClearChatLog.setOkButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading indicator is hidden in both callbacks; the success toast
                        // uses a fixed string, the error toast the callback's msg.
                        showLoading();
                        SnapChatManager.getInstance().clearChatLog(getGroupId(),
                                "group",
                                new SnapCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        hideLoading();
                                        SnapToast.showToast(getActivity(), R.string.clear_chat_log_success);
                                    }

                                    @Override
                                    public void onError(int errorCode, String msg) {
                                        hideLoading();
                                        SnapToast.showToast(getActivity(), msg);
                                    }
                                });
                    }
                });
            }
            return confirmClearChatLog;
        }

        SnapConfirmDialog confirmExitGroup = null;


        /**
         * Built once; its message is fixed at creation from whether the current user is the
         * creator.
         */
        public SnapConfirmDialog getConfirmExitGroup() {
            if (confirmExitGroup == null) {
                confirmExitGroup = new SnapConfirmDialog(getActivity());
                if (ContactUtils.isCurrentLoginedUser(getCreatorId())) {
                    confirmExitGroup.setContent(R.string.confirm_delete_group);
                } else {
                    confirmExitGroup.setContent(R.string.confirm_exit_group);
                }
                confirmExitGroup.setOkButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before the quit is sent so the dissolved or removed push it causes
                        // shows no dialog; nothing in this class resets it, so it stays set for
                        // the rest of this screen's life.
                        selfOperateFlag = true;
                        List<String> list = new ArrayList<String>();
                        list.add(getGroupId());
                        // Subscribes on the quit topic with this group id; the matching reply runs
                        // the cleanup below once and then unregisters the handler.
                        imProvider.subscribe(Constant.Topic.QUIT_GROUP.getTopicStr(), list, new IMessageHandler() {
                            @Override
                            public void handlMessage(ReceivedMessageBean readMessage) {
                                if (readMessage.getDestination().equals(Constant.Topic.QUIT_GROUP.getTopicStr()+TalkGroupDetailInfoActivity.this.getGroupId())) {
                                    // The toast depends on whether the user created the group,
                                    // using the creator id known when the reply arrives.
                                    if (ContactUtils.isCurrentLoginedUser(getCreatorId())) {
                                        SnapToast.showToast(getActivity(), getString(R.string.group_dissolve_success));
                                    } else {
                                        SnapToast.showToast(getActivity(), getString(R.string.group_exit_success));
                                    }
                                    //删除数据库中该群的消息
                                    SnapDBManager.getInstance(getApplicationContext()).deleteGroupMsgByGroupId(groupId);
                                    finish();
                                    imProvider.removeHandler(this);
                                }
                            }

                            @Override
                            public void handlMessage(String readMessage) {
                            }

                            @Override
                            public String unSub() {
                                return Constant.Topic.QUIT_GROUP.getTopicStr()+TalkGroupDetailInfoActivity.this.getGroupId();
                            }
                        });
                    }
                });
            }

            return confirmExitGroup;
        }

        /**
         * Dismisses any dialog still showing so no dialog window outlives the activity; called
         * from onDestroy before super.onDestroy.
         */
        public void onDestory() {
            if (confirmExitGroup != null) {
                if (confirmExitGroup.isShowing()) {
                    confirmExitGroup.dismiss();
                }
            }
            if (confirmClearChatLog != null) {
                if (confirmClearChatLog.isShowing()) {
                    confirmClearChatLog.dismiss();
                }
            }
        }

        /**
         * Items for the icon grid, filled by updateMebers and addMemberButtton.
         */
        final List<SnapIconTextGridView.MyItem> gridItems = new ArrayList<SnapIconTextGridView.MyItem>();

        /**
         * Current member list, replaced wholesale by setMembers and shortened in place by
         * deleteMember.
         */
        private List<ReceivedMessageBodyBean> members = new ArrayList<ReceivedMessageBodyBean>();

        /**
         * Returns ids in list order; a null or empty member list gives an empty list, never null.
         */
        public ArrayList<String> getMemberIds() {
            ArrayList<String> memberIds = new ArrayList<String>();
            if (members != null && members.size() > 0) {
                for (ReceivedMessageBodyBean member : members) {
                    memberIds.add(member.getId());
                }
            }

            return memberIds;
        }

        public void addMemberButtton() {
            // With no member items nothing is added, so the icon grid never shows only the add
            // tile.
            if (gridItems.size() == 0) {
                return;
            }
            SnapIconTextGridView.MyItem myItem = new SnapIconTextGridView.MyItem();
            myItem.setTitle("");
            myItem.setImg(R.drawable.icon_add);
            myItem.setImgRoundRadius(10);
            myItem.setOnItemClickListener(new SnapIconTextGridView.MyItem.OnItemClickListener() {
                @Override
                public void onClick(View view, SnapIconTextGridView.MyItem item) {
                    // 前往群添加成员界面
                    ContactUtils.AddTalkGroupMembersInfo info = new ContactUtils.AddTalkGroupMembersInfo();
                    info.setCreatorId(getCreatorId());
                    info.setCurMemberIds(getMemberIds());
                    info.setGroupId(getGroupId());
                    info.setGroupName(getGroupName());
                    ContactUtils.goToAddTalkGroupMembers(getActivity(), info);
                    // 清除组群头像，重新刷新
                    SnapUtils.clearImageCacheByUrl(UrlConstant.getGroupAvatarUrl(groupId));
                }
            });
            gridItems.add(myItem);
        }



        /**
         * 更新GridView数据
         */
        private void updateMembers() {
            // A null member list is replaced by an empty one; for type "1" that gives a grid
            // holding only the add tile.
            if (members == null) {
                members = new ArrayList<ReceivedMessageBodyBean>();
            }
            List<ReceivedMessageBodyBean> shownMembers = members;
            // Only the first 14 members are shown; subList is a view onto members, not a copy.
            if (members.size() > MAX_SHOW_MEMBERS) {
                shownMembers = members.subList(0, MAX_SHOW_MEMBERS);
            }

            List<TeamInfoMember> mList = new ArrayList<>();

            // 转换对象
            for (ReceivedMessageBodyBean bean : shownMembers) {
                TeamInfoMember member = new TeamInfoMember();
                member.userId = bean.getId();
                member.name = bean.getName();
                member.imPermit = bean.getImPermit();
                member.pos = bean.getPos();
                mList.add(member);
            }

            // The group avatar is reloaded on every redraw, so an image cleared from cache after
            // adding members is fetched again.
            mImageLoader.displayImage(UrlConstant.getGroupAvatarUrl(getGroupId()), mGroupAvatar, mOptions);
            // Type "2": company title, add tile only for the creator. Type "1": normal title, add
            // tile always. Any other type keeps the title and adds no tile. With 20 members of
            // type "1" the adapter gets 14 members plus the tile, 15 items.
            if (groupType.equals("2")) {
                titleBar.setTitle(getString(R.string.group_mgr_company));
                if (NMafStringUtils.equals(creatorId, UserProfileManager.getInstance().getCurrentUserId())) {
                    // The placeholder has no userId, which the grid click listener treats as the
                    // add tile.
                    mList.add(mList.size(),new TeamInfoMember());
                }
            } else if (groupType.equals("1")) {
                titleBar.setTitle(getString(R.string.group_mgr_normal));
                mList.add(mList.size(),new TeamInfoMember());
            }

            mAdapter.setDataList(mList);
        }

        /**
         * Clears gridItems on the calling thread, builds up to 14 items on a new thread, then on
         * the UI thread sets avatar and title, appends the add tile by the same type rules as
         * updateMembers and replaces the icon grid's items.
         */
        public void updateMebers() {
            gridItems.clear();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < members.size(); i++) {
                        if (i >= MAX_SHOW_MEMBERS) {
                            break;
                        }
                        // Each item keeps its member as data so memberClickListener can read the
                        // id back.
                        ReceivedMessageBodyBean member = members.get(i);
                        SnapIconTextGridView.MyItem myItem = new SnapIconTextGridView.MyItem();
                        gridItems.add(myItem);
                        myItem.setImgRoundRadius(10);
                        myItem.setData(member);
                        myItem.setImg(UrlConstant.getUserAvatarUrlLarge(member.getId()));
                        myItem.setTitle(member.getName());
                        myItem.setOnItemClickListener(memberClickListener);
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageLoader.displayImage(UrlConstant.getGroupAvatarUrl(getGroupId()), mGroupAvatar, mOptions);
                            if (groupType.equals("2")) {
                                viewHolder.titleBar.setTitle(getString(R.string.group_mgr_company));
                                if (NMafStringUtils.equals(creatorId, UserProfileManager.getInstance().getCurrentUserId())) {
                                    viewHolder.addMemberButtton();
                                }
                            } else if (groupType.equals("1")) {
                                viewHolder.titleBar.setTitle(getString(R.string.group_mgr_normal));
                                viewHolder.addMemberButtton();
                            }
                            // The grid's items are replaced, not merged: cleared, refilled from
                            // gridItems, then redrawn.
                            viewHolder.gridViewGroupMembers.clearData();
                            viewHolder.gridViewGroupMembers.addAllItems(gridItems);
                            viewHolder.gridViewGroupMembers.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }

        /**
         * Opens the details of the member stored in the item's data, marked as not a friend.
         */
        SnapIconTextGridView.MyItem.OnItemClickListener memberClickListener = new SnapIconTextGridView.MyItem.OnItemClickListener() {
            @Override
            public void onClick(View view, SnapIconTextGridView.MyItem item) {
                ReceivedMessageBodyBean member = (ReceivedMessageBodyBean) item.getData();
                // 点击事件
                ContactUtils.ContactDetailInfo contactInfo = new ContactUtils.ContactDetailInfo();
                contactInfo.setIsFriend(false);
                contactInfo.setUserId(member.getId());
                ContactUtils.goToContactDetailInfoPage(getActivity(), contactInfo);
            }
        };

        public void setMembers(List<ReceivedMessageBodyBean> members) {
            // Keeps the caller's list object itself; deleteMember later removes entries from this
            // same list.
            this.members = members;

        }

        /**
         * Removes only the first member with this id, on the UI thread. Data is reloaded through
         * initData only if a match was found. A null list does nothing.
         */
        public void deleteMember(final String delUserId) {
            // The worker thread only posts to the UI thread, so the search and removal run there,
            // alongside every other read of members.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean isDeleted = false;
                            if (members == null) {
                                return;
                            }
                            for (int i = 0; i < members.size(); i++) {
                                if (NMafStringUtils.equals(delUserId, members.get(i).getId())) {
                                    members.remove(i);
                                    isDeleted = true;
                                    break;
                                }
                            }
                            if (isDeleted) {
                                // The reload's member reply sends MSG_GROUP_MEMBERS_NUM with the
                                // server's count, replacing the count lowered in MyHandler.
                                initData();
                            }
                        }
                    });
                }
            }).start();

        }
    }

    private void sendChangeStarGroupState(final String groupId, final boolean checked) {
        // Sends "1" to star and "0" to unstar; on code "0" it updates the box and flag and
        // refreshes the cached star-group list, otherwise it shows the server's msg.
        ImHelper.getImHttpClient().get(UrlConstant.getSetStarGroupStateUrl(groupId, checked ? "1" : "0"), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String code = response.getString("code");
                    String msg = response.getString("msg");
                    if (TextUtils.equals(code, "0")) {
                        mSetStarGroupChk.setChecked(checked);
                        mStarGroupFlag = checked;
                        // 刷新缓存
                        filledStarGroupDataFromServer();
                    } else {
                        SnapToast.showToast(TalkGroupDetailInfoActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A request failure shows a setting-failed message and leaves the switch and flag
                // unchanged.
                SnapToast.showToast(TalkGroupDetailInfoActivity.this, getString(R.string.team_group_net_error_setting_failed));
            }
        });
    }

    /**
     * Downloads the user's star-group list, writes its "stargroup" array to the local file
     * "stargrouplist" and broadcasts an UpdateLocalContactInfo UI event. Start and finish
     * callbacks have empty bodies that skip super, and failures are ignored, so the refresh shows
     * nothing while it runs.
     */
    private void filledStarGroupDataFromServer(){
        RequestParams params = new RequestParams();
        SnapHttpClient.getDirect(UrlConstant.getImUrl()+"stargroup/friend/obtain", params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode,response);
                try {
                    String code = response.getString("code");
                    String msg = response.getString("msg");
                    // Only code "0" writes the file; any other code shows the server's msg and
                    // keeps the previous file.
                    if ("0".equals(code)) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        JSONArray arr = MyJsonUtils.getJSONArray(jsonObject,"stargroup");
                        MyJsonUtils.writeJson(FilePathConstant.getFilePath().getAbsolutePath(), "stargrouplist", arr);
                        //刷新整个组织结构
                        UIEvent uiEvent = new UIEvent();
                        uiEvent.setType(UIEventType.UpdateLocalContactInfo);
                        UIEventManager.getInstance().broadcast(uiEvent);
                    } else {
                        SnapToast.showToast(getActivity(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }
}
