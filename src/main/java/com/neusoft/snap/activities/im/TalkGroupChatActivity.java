/*
 * Runs the chat screen for one multi-person conversation, either a plain group or a team group,
 * chosen by the "discussionGroupId" and "team_group_flag" extras. History is read from
 * SnapDBManager and, when fewer than 20 local rows come back, also from the MOBILE_GROUP_HISTORY
 * topic through ImProvider. Each source hands its list to the Handler built in initHandler under a
 * what code (0 first load, 2 older page, 1 live message, 5 rename, 6 group notice, 10 reload), so
 * adapter changes happen in that Handler. Outgoing text, mentions, voice, pictures, video,
 * location and online-disk files are built and sent through SnapChatManager, while UIEvent methods
 * take in acknowledgements, failures and reconnects.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iceteck.silicompressorr.SiliCompressor;
import com.neusoft.libuicustom.DragImageView;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageLinkBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.CommonUtils;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyFileUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.group.team.TeamInfoActivity;
import com.neusoft.snap.activities.group.team.TeamMainActivity;
import com.neusoft.snap.activities.group.team.TeamMeetListActivity;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.onlinedisk.PanSelectFilesListener;
import com.neusoft.snap.activities.teleconfrence.TeleconfrenceActivity;
import com.neusoft.snap.adapters.ChatAdapter;
import com.neusoft.snap.adapters.PhotoAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.LocalPicUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.PermissionUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.views.AudioRecorderButton;
import com.neusoft.snap.views.MyTextDynamicDrawableSpan;
import com.neusoft.snap.views.RecordPlayClickListener;
import com.neusoft.snap.views.ptr.ImChatHeader;
import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.snap.emoji.EmojiconEditText;
import com.snap.emoji.EmojiconGridFragment;
import com.snap.emoji.EmojiconsFragment;
import com.snap.emoji.emoji.Emojicon;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 多人会话界面
 */
public class TalkGroupChatActivity extends BaseChatActivity implements View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Conversation id from the "discussionGroupId" extra. Every topic string, DB query and
     * outgoing message here is keyed by it, so onCreate sets it before initViews and initData run.
     */
    public String groupId = "";
    private String creatorId = "";
    private String groupName = "";
    /**
     * Message type of the conversation: "group" unless the "team_group_flag" extra is true, then
     * "teamGroup". It selects the team menu, the title bar's right-button target, the avatar URL,
     * the DB and history type, and which bubbles canHandleBubbleLongClick accepts.
     */
    private String groupType = "group";
    /**
     * Avatar id from the "team_group_avatar" extra; set on each outgoing text message and used by
     * getAvatarUrl when the conversation is a team group.
     */
    private String teamGroupAvatar = "";

    /**
     * 用于防止录音聊天又会调了回来
     */
    private boolean receiveCallBack = true;
    /**
     * Page index handed to obtainMessages by doLoadData; doReloadData resets it to 0 before
     * loading.
     */
    private int page = 0;
    private ImProvider provider;
    private TextView mGroupFile;
    private TextView mGroupMeet;
    private TextView mGroupLog;

    /**
     * While true, MyAtInputFilter lets a typed "@" through without opening the member picker.
     * onCreate sets it just before restoring the draft, so a draft that is only "@" does not
     * launch the picker, and the first onTextChanged call clears it.
     */
    private boolean mShouldIgnoreAtSymbol;
    public int keyone;
    //用来设置图片的总大小
    public long sizes;

    /**
     * Draggable shortcut placed inside chat_frame_layout; a tap opens the task-creation page for
     * this group.
     */
    private DragImageView mDragImageView;

    /**
     * Handler for single messages published on RECEIVE_SINGLE_MSG_FOR_GROUP plus this groupId. It
     * does not touch the views itself: it wraps the message body in a Message with what 1 and lets
     * mHandler add it to the adapter. onDestroy removes it from the provider.
     */
    private IMessageHandler receiveGroupMessageHandler = new IMessageHandler() {
        @Override
        public String unSub() {
            return Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr() + groupId;
        }

        @Override
        public void handlMessage(ReceivedMessageBean message) {
            // The destination has to equal the topic plus this groupId exactly, so messages
            // addressed to other groups that reach this handler are dropped.
            if (message.getDestination().equals(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr() + groupId)) {
                ReceivedMessageBodyBean messageBody = message.getData();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = messageBody;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void handlMessage(String message) {

        }
    };

    /**
     * A new intent for the same group is passed on to the base handling; one for a different group
     * finishes this screen and starts a fresh instance, so groupId, the subscriptions and the
     * loaded history are never swapped in place. Example: group A is open and an intent for group
     * B arrives, so A finishes and a new screen starts for B.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String intentGroupId = intent.getStringExtra("discussionGroupId");

        if (NMafStringUtils.equals(intentGroupId, groupId)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    /**
     * Stores the name used by outgoing messages and makeRecentChatVO and shows it in the title
     * when the title bar already exists. Called from initViews with the extra's value and from
     * mHandler what 5 after a rename notice.
     */
    public void updateGroupName(String newGroupName) {
        groupName = newGroupName;
        if (mTitleBar != null) {
            mTitleBar.setTitle(groupName);
        }
    }

    /**
     * Listens on RECEIVE_GROUP_CHANGE plus this groupId. A "dissolved" change, or a "user" change
     * whose value is the current user's id, posts what 6 with a notice title; a "name" change with
     * a non-empty value posts what 5 carrying the new name; any other type is ignored. mHandler
     * then shows the dialog or updates the title.
     */
    private IMessageHandler groupChangeHandler = new IMessageHandler() {
        @Override
        public String unSub() {
            return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + groupId;
        }

        @Override
        public void handlMessage(ReceivedMessageBean message) {
            if (message.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + groupId)) {
                String value = message.getData().getType();
                String newName = message.getData().getValue();

                if (value.equals("dissolved")) {
                    //"该群已解散"
                    String msgInfo = getString(R.string.title_group_dissolved);
                    Message msg = mHandler.obtainMessage(6, msgInfo);
                    mHandler.sendMessage(msg);
                } else if (value.equals("user") && !newName.isEmpty() && newName.equals(currentUserId)) {
                    String msgInfo = getString(R.string.title_group_removed);
                    Message msg = mHandler.obtainMessage(6, msgInfo);
                    mHandler.sendMessage(msg);
                } else if (value.equals("name") && !newName.isEmpty()) {
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = newName;
                    mHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void handlMessage(String message) {

        }
    };

    /**
     * Extras are read and the ChatAdapter is built before initViews, which binds it to the list;
     * initData comes after the views because the Handler cases it posts to use mListView and
     * mPtrFrame. The draft from the "DRAFT" extra is restored with the cursor at its end, the
     * recent-chat entry is marked read, and the group-change handler and chat-start subscription
     * are registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talkgroup_chat);
        provider = ImProvider.getInstance();
        getWindow().setBackgroundDrawableResource(android.R.color.white);

        groupId = getIntent().getStringExtra("discussionGroupId");
        newMsgCtr = getIntent().getIntExtra("newMsgCtr", 0);
        creatorId = getIntent().getStringExtra("creatorId");
        groupName = getIntent().getStringExtra("name");

        if (getIntent().getBooleanExtra("team_group_flag", false)) {
            groupType = "teamGroup";
        }
        searchFlag = getIntent().getBooleanExtra("searchFlag", false);
        // Timestamp used together with searchFlag: when set, initData loads the rows around this
        // time with obtainMessagesByTime instead of the newest page, and what 0 scrolls to the
        // top.
        msgTime = getIntent().getLongExtra("time", 0L);

        teamGroupAvatar = getIntent().getStringExtra("team_group_avatar");

        mChatAdapter = new ChatAdapter(this, myMessages, groupId, groupType);
        mSnapDBManager = SnapDBManager.getInstance(SnapApplication.getApplication());
        gson = new Gson();

        initViews();
        initData();
        // Set before setText so putting the draft back cannot open the @ member picker.
        mShouldIgnoreAtSymbol = true;
        editUserComment.setText(getIntent().getStringExtra("DRAFT"));
        int length = editUserComment.getText().toString().length();
        // Moves the cursor after the restored draft; a 5-character draft gets selection 5, and an
        // empty one leaves the selection untouched.
        if (length > 0) {
            editUserComment.setSelection(length);
        }
        ImListUtil.setRecentMsgAllReadIfExist(groupId, groupType);

        provider.addHandler(groupChangeHandler);
        subGroupChatStartHandler();
    }

    /**
     * Runs the base back handling, then doGoBack, so voice playback stops and the recent entry is
     * marked read exactly as with the title bar's back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        doGoBack();
    }

    /**
     * 返回操作
     */
    protected void doGoBack() {
        // Playback state is shared through RecordPlayClickListener's static fields, so a voice
        // message started here is stopped before leaving instead of playing on.
        if (RecordPlayClickListener.isPlaying) {
            RecordPlayClickListener.currentPlayListener.stopPlayRecord();
        }
        ImListUtil.setRecentMsgAllReadIfExist(groupId, groupType);
        finish();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGoBack();
            }
        });
        updateGroupName(groupName);
        // The right button opens TeamInfoActivity for a team group and the group detail page
        // through ContactUtils for a plain group.
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.equals(groupType,"teamGroup")) {
                    TeamInfoActivity.start(TalkGroupChatActivity.this,groupId,groupName);
                }else {
                    ContactUtils.goToTalkGroupDetailInfo(getActivity(), groupId, groupName, creatorId);
                }
            }
        });
        initTitle();
        // The team menu row and its shadow line are shown only for team groups; the file entry
        // also needs isEnablePan, so a team group without online disk shows meetings and log only.
        int defaultVisible = View.GONE;
        if(TextUtils.equals(groupType,"teamGroup")) {
            //团队群才显示菜单
            defaultVisible = View.VISIBLE;
        }
        View menu_layout = findViewById(R.id.talk_group_menu_layout);
        View shadow_line = findViewById(R.id.talk_group_shadow_line);
        mGroupFile = (TextView) findViewById(R.id.talk_group_team_main_file);
        mGroupMeet = (TextView) findViewById(R.id.talk_group_team_main_meet);
        mGroupLog = (TextView) findViewById(R.id.talk_group_team_main_log);

        menu_layout.setVisibility(defaultVisible);
        shadow_line.setVisibility(defaultVisible);
        //判断当前用户是否已绑定微盘
        if (TextUtils.equals(groupType,"teamGroup") && UserProfileManager.getInstance().isEnablePan()){
            mGroupFile.setVisibility(View.VISIBLE);
        }else {
            //默认隐藏，
            mGroupFile.setVisibility(View.GONE);
        }

        mGroupMeet.setVisibility(defaultVisible);
        mGroupLog.setVisibility(defaultVisible);

        mListView = (ListView) findViewById(R.id.mListView);
        // 禁止越界拖动效果
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setAdapter(mChatAdapter);
        // Pull-to-refresh that loads older history: with setPullToRefresh(false) the load starts
        // when the finger is released, not during the pull, and the header stays visible until
        // mHandler what 2 calls refreshComplete.
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.mlistview_frame);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(300);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setHeaderView(new ImChatHeader(this));
        mPtrFrame.addPtrUIHandler(new ImChatHeader(this));
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Once initData or getDataFromDB has seen fewer than 20 local rows they set
                // isGetDataFromServer, and from then on each pull asks the server for the page
                // before cursorTime; until then older pages come from the local store by
                // localCursorTime.
                if (isGetDataFromServer) {
                    getDataFromServer();
                } else {
                    getDataFromDB();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is only allowed when the list content is scrolled to its top, so a pull
                // in the middle of the conversation just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        initBottomView();
        initListView();

        initTaskData();

        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    private void initTaskData() {
        mDragImageView = (DragImageView) findViewById(R.id.task_create_img);
        mDragImageView.setParentView(findViewById(R.id.chat_frame_layout));
        mDragImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the task-creation page address for this group, with an empty second
                // argument, and opens it through IntentUtil.
                String taskUrl = UrlConstant.getCreateGroupTaskH5Url(groupId,"");
                IntentUtil.goToCreateTask(getActivity(), taskUrl);
            }
        });
        dynamicAddSkinEnableView(mDragImageView, "background", R.drawable.icon_create_task);
    }

    /**
     * Loads the device's image paths through LocalPicUtil and, in the callback, resets the bottom
     * bar to normal editing mode and installs a fresh PhotoAdapter on the horizontal strip. Each
     * selection change rebuilds selectPicUriMap from the adapter's index-to-path map and
     * recomputes the total size before updating the send bar. Called on every press of the add
     * button, so the strip always starts with no selection.
     */
    private void initLocalPicGallery() {
        new LocalPicUtil(this).getImages(new LocalPicUtil.OnImagesListener() {
            @Override
            public void onResult(ArrayList<String> imagePaths) {
                layoutSendType.setVisibility(View.VISIBLE);//普通编辑模式可见
                layoutSendPic.setVisibility(View.GONE);

                photoAdapter = new PhotoAdapter(TalkGroupChatActivity.this, imagePaths);
                photoRecyclerView.setAdapter(photoAdapter);
                photoAdapter.setItemClickListener(new PhotoAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(HashMap<Integer, String> selectIndexs) {
                        Iterator iter = selectIndexs.entrySet().iterator();
                        selectPicUriMap.clear();
                        // sizes is zeroed on each callback so the total reflects only the current
                        // selection instead of adding up across taps.
                        sizes = 0;
                        while (iter.hasNext()) {

                            Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) iter.next();
                            Integer key = entry.getKey();
                            String value = entry.getValue().toString();
                            if (!selectPicUriMap.containsKey(key)) {
                                selectPicUriMap.put(key,value);
                            }
                        }


                        // With at least one pick, the send bar replaces the normal editing bar.
                        // Example: two picks of 300000 and 200000 bytes show "2" in both button
                        // labels and pass sizes = 500000 to Utils.bytes2kbTemp for the total text;
                        // with no pick the normal bar returns.
                        if (selectIndexs.size() != 0) {
                            layoutSendType.setVisibility(View.GONE);
                            layoutSendPic.setVisibility(View.VISIBLE);
                            String picSelectNum = String.format(getResources().getString(R.string.local_pic_send),""+selectIndexs.size());
                            btnAddPicSend.setText(picSelectNum);
                            String txtPicNum = String.format(getResources().getString(R.string.local_pic_send_two),""+selectIndexs.size());
                            //获取照片的总大小

                            Iterator iters2 = selectPicUriMap.entrySet().iterator();
                            while (iters2.hasNext()){
                                Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) iters2.next();
                                Integer key = entry.getKey();
                                String value = selectPicUriMap.get(key);
                                File file1 = new File(value);
                                // File.length returns 0 for a path that does not exist, so such an
                                // entry adds nothing to the total.
                                sizes = file1.length() + sizes;
                            }
                            btnAddPicSendTwo.setText(txtPicNum + String.format(getString(R.string.chat_all), Utils.bytes2kbTemp(sizes)));
                        }else {
                            layoutSendType.setVisibility(View.VISIBLE);//普通编辑模式可见
                            layoutSendPic.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });
    }

    /**
     * 初始化更多面板的布局
     */
    private void initAddView() {
        View single = findViewById(R.id.tv_sec_chat);
        // The tv_sec_chat entry of the more panel is hidden on this screen.
        single.setVisibility(View.GONE);
        tvPicture = (TextView) findViewById(R.id.tv_picture);
        tvCamera = (TextView) findViewById(R.id.tv_camera);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvCard = (TextView) findViewById(R.id.tv_card);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        tvPan = (TextView) findViewById(R.id.tv_pan);

        tvMeetVoice = (TextView) findViewById(R.id.tv_meet_voice);
        tvMeetVideo = (TextView) findViewById(R.id.tv_meet_video);

        // The online-disk entry is shown only when the current profile has it enabled, the same
        // test used for the team menu's file entry.
        if (UserProfileManager.getInstance().isEnablePan()) {
            tvPan.setVisibility(View.VISIBLE);
        } else {
            tvPan.setVisibility(View.GONE);
        }

        tvPicture.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvCard.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        tvPan.setOnClickListener(this);

        tvMeetVoice.setOnClickListener(this);
        tvMeetVideo.setOnClickListener(this);

        // The three team-menu entries share this activity's onClick even while they are hidden for
        // plain groups.
        mGroupFile.setOnClickListener(this);
        mGroupMeet.setOnClickListener(this);
        mGroupLog.setOnClickListener(this);

        /**
         *选择图片发送的确定和发送全图布局
         */
        btnAddPicSend = (TextView) findViewById(R.id.chat_add_pic_send);
        btnAddPicSendTwo = (TextView) findViewById(R.id.chat_add_pic_sendtwo);
        btnAddPicCancle = (TextView) findViewById(R.id.chat_add_pic_cancle);
        layoutSendType = (LinearLayout) findViewById(R.id.layout_send_type);//普通模式编辑布局
        layoutSendPic = (LinearLayout) findViewById(R.id.layout_send_pic);//发送模式的编辑布局
        photoRecyclerView = (RecyclerView) findViewById(R.id.id_list_chat_photo);
        /**
         * 选择图片适配器
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecyclerView.setLayoutManager(linearLayoutManager);
        /**
         * 底部选择发送
         */
        btnAddPicSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里就执行发送的方法,
                sendBatchLocalPic(selectPicUriMap);
                layoutMore.setVisibility(View.GONE);

            }
        });
        /**
         * 底部选择发送全图
         */
        btnAddPicSendTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里就是执行发送全图片的方法
                sendBatchLocalPicTwo(selectPicUriMap);
                layoutMore.setVisibility(View.GONE);
            }
        });
        /**
         * 底部取消
         */
        btnAddPicCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutMore.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds the input bar, the more panel and the voice button. initViews has already bound
     * mGroupFile, mGroupMeet and mGroupLog by the time this runs, which initAddView relies on when
     * it attaches listeners to them.
     */
    private void initBottomView() {
        btnChatEmo = (Button) findViewById(R.id.btn_chat_emo);
        btnChatEmo.setOnClickListener(this);

        btnChatAdd = (Button) findViewById(R.id.btn_chat_add);
        btnChatAdd.setOnClickListener(this);

        btnChatKeyboard = (Button) findViewById(R.id.btn_chat_keyboard);

        btnChatVoice = (Button) findViewById(R.id.btn_chat_voice);
        btnChatVoice.setOnClickListener(this);
        btnChatKeyboard.setOnClickListener(this);

        btnChatSend = (Button) findViewById(R.id.btn_chat_send);
        btnChatSend.setOnClickListener(this);

        layoutMore = (LinearLayout) findViewById(R.id.layout_more);
        layoutAdd = (LinearLayout) findViewById(R.id.layout_add);
        layoutEmo = (LinearLayout) findViewById(R.id.layout_emo);
        initAddView();
        initEmoView();
        btnSpeak = (AudioRecorderButton) findViewById(R.id.btn_speak);
        btnSpeak.setFlag(2);
        btnSpeak.setAudioFinshRecoderListener(new AudioRecorderButton.AudioFinshRecoderListener() {
            @Override
            public void onFinish(double seconds, String filePath) {
                // Clearing receiveCallBack makes mHandler what 1 skip the next own message with a
                // non-empty Fmfb id whose isSelfFlag is false, so the echo of this voice message
                // is not shown twice; the bubble is added locally before sending so it appears at
                // once.
                receiveCallBack = false;
                ReceivedMessageBodyBean dataBody = SnapChatManager.getInstance().createSendMsgOfVoice(groupId, groupName, getMessageType(), filePath, seconds);
                mChatAdapter.add(dataBody);
                mListView.setSelection(mListView.getCount() - 1);
                SnapChatManager.getInstance().sendChatMessage(dataBody);
            }
        });

        editUserComment = (EmojiconEditText) findViewById(R.id.edit_user_comment);
        editUserComment.setOnClickListener(this);
        // The send button replaces the add button whenever the box holds any text and the add
        // button returns when it is empty; clearing the box after a send switches them back.
        editUserComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mShouldIgnoreAtSymbol) {
                    //只会初始化一次. 不要提出去.
                    mShouldIgnoreAtSymbol = false;
                }

                if (!TextUtils.isEmpty(s)) {
                    btnChatSend.setVisibility(View.VISIBLE);
                    btnChatAdd.setVisibility(View.GONE);
                } else {
                    btnChatSend.setVisibility(View.GONE);
                    btnChatAdd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setFilters replaces every filter the view had, so MyAtInputFilter is the only one on the
        // input box.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new MyAtInputFilter();
        editUserComment.setFilters(filters);
    }

    /**
     * Reads the current mentions back out of the text: each MyTextDynamicDrawableSpan placed by
     * addOneAtMember carries its ContactsInfoVO, so deleting a mention's text also drops that
     * member. Text that is not a SpannableStringBuilder yields an empty list.
     */
    List<ContactsInfoVO> getCurAtMembers() {
        List<ContactsInfoVO> ret = new ArrayList<ContactsInfoVO>();
        Editable textChars = editUserComment.getText();
        if (textChars instanceof SpannableStringBuilder) {
            SpannableStringBuilder ssb = (SpannableStringBuilder) textChars;
            int start = 0;
            int end = ssb.length();
            MyTextDynamicDrawableSpan[] myTextDynamicDrawableSpans =
                    (MyTextDynamicDrawableSpan[]) ssb.getSpans(start, end, MyTextDynamicDrawableSpan.class);
            if (myTextDynamicDrawableSpans != null && myTextDynamicDrawableSpans.length > 0) {
                for (MyTextDynamicDrawableSpan s : myTextDynamicDrawableSpans) {
                    ret.add((ContactsInfoVO) s.getValue());
                }
            }

        }
        return ret;
    }

    /**
     * [添加用户到@List里面.注意带空格.]
     */
    private void addOneAtMember(final ContactsInfoVO obj) {
        final String prefixString = obj.getUserName();
        boolean flag = true;
        int atPosition = editUserComment.getSelectionStart();
        //判断是否输入字符时候,需要自动补充@
        if (editUserComment.getText().length() != 0) {
            if (atPosition - 1 >= 0) {
                char atchar = editUserComment.getText().charAt(atPosition - 1);
                if (atchar == '@' || atchar == '＠') {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        if (flag) {
            editUserComment.getText().insert(atPosition, "@" + prefixString);
        } else {
            editUserComment.getText().insert(atPosition, prefixString);
        }


        List<ContactsInfoVO> curAtMembers = getCurAtMembers();
        // 必须是最后一个.

        curAtMembers.add(obj);
        String raw = String.valueOf(editUserComment.getText());
        // 修正 ,  去掉最后的@ , 加个空格.
        if (raw.endsWith("@") || raw.endsWith("＠")) {
            raw = raw.substring(0, raw.length() - 1);
        }
        raw += " ";

        SpannableString ss = new SpannableString(raw);
        // Each member's span covers the first occurrence of "@name", else of "＠name", in raw; the
        // break stops after the first form that matches. Two members with the same user name
        // therefore get spans over the same range.
        for (final ContactsInfoVO contactsInfo : curAtMembers) {
            final String name = contactsInfo.getUserName();
            String[] sign = new String[]{"@" + name, "＠" + name};
            for (String aSign : sign) {
                String inputValue = aSign;
                if (raw.contains(inputValue) && (raw.indexOf(inputValue) + inputValue.length()) <= raw.length()) {
                    MyTextDynamicDrawableSpan myTextDynamicDrawableSpan = new MyTextDynamicDrawableSpan();
                    myTextDynamicDrawableSpan.setValue(contactsInfo);
                    myTextDynamicDrawableSpan.setText(inputValue);
                    myTextDynamicDrawableSpan.setTextColor(getResources().getColor(R.color.text_black));
                    myTextDynamicDrawableSpan.setTextSize(editUserComment.getTextSize());
                    ss.setSpan(myTextDynamicDrawableSpan, raw.indexOf(inputValue), raw.indexOf(inputValue) + inputValue.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 当前用户已处理，所以可以break;
                    break;
                }
            }

        }
        // setTextKeepState keeps the selection while replacing the text. The new text passes
        // through MyAtInputFilter as one whole string, not a lone "@", so no picker opens.
        editUserComment.setTextKeepState(ss);

    }

    /**
     * Treats a single inserted "@" or "＠" as a request to mention someone: it opens
     * TalkGroupMemActivity in select-member mode limited to one pick with the current user
     * excluded, and registers a listener that passes the pick to addOneAtMember and finishes the
     * picker activities. The source is returned unchanged, so the "@" stays in the text and
     * addOneAtMember later finds it before the cursor. Pasted text containing "@" among other
     * characters does not open the picker.
     */
    private class MyAtInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if ((source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("＠")) && !mShouldIgnoreAtSymbol) {

                Context activity = getActivity();
                Intent intent = new Intent();
                intent.setClass(activity, TalkGroupMemActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("creatorId", creatorId);
                intent.putExtra("groupName", groupName);
                intent.putExtra("myTitle", activity.getString(R.string.title_select_at_people));
                SelectMembersUtils.setSelectMemberMode(intent);
                ArrayList<String> exclude = new ArrayList<String>();
                if (!exclude.contains(UserProfileManager.getInstance().getCurrentUserInfo().getUserId()))
                    exclude.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
                intent.putStringArrayListExtra("myExcludeUserIds", exclude);
                intent.putExtra("myMaxSelectMembers", 1);

                SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {
                    @Override
                    public void onSaveDatas(List<SelectBaseVO> selectGroupSaves, List<Activity> needFinish) {

                        // Only the first selected entry is used, matching the limit of one set
                        // through myMaxSelectMembers.
                        ContactsInfoVO contactsInfo = (ContactsInfoVO) selectGroupSaves.get(0);
                        addOneAtMember(contactsInfo);
                        finishAllActivity(needFinish);

                    }
                });
                activity.startActivity(intent);


                return source;
            }
            return source;
        }
    }

    /**
     * Puts the emoji grid into the emojicons container; this activity implements the click and
     * backspace listeners the grid reports to, and those methods edit editUserComment.
     */
    private void initEmoView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(false))
                .commit();
    }

    private void initListView() {
        // Any touch on the list hides the keyboard and both panels; returning false lets the same
        // touch still scroll the list and reach its rows.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInputView();
                layoutMore.setVisibility(View.GONE);
                layoutAdd.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Dispatches clicks by view id: team menu entries, the input box, the add, voice, keyboard and
     * emoji toggles, the send button, and the more-panel items for camera, picture, location,
     * card, video, online disk and meetings.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.talk_group_team_main_file) {
            Intent intent = new Intent(getActivity(), GroupFileActivity.class);
            intent.putExtra(PanUtils.CREATOR_ID, creatorId);
            intent.putExtra(PanUtils.GROUP_ID, groupId);
            intent.putExtra(PanUtils.MESSAGE_TYPE, "group");
            intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
            intent.putExtra(PanUtils.CURRENT_PATH_NAME, getString(R.string.share_group_file));
            startActivity(intent);
        } else if (v.getId() == R.id.talk_group_team_main_meet) {
            Intent intent = new Intent(this, TeamMeetListActivity.class);
            intent.putExtra("TEAM_TEAM_ID", groupId);
            startActivity(intent);
        } else if (v.getId() == R.id.talk_group_team_main_log) {
            Intent intent = new Intent(this, TeamMainActivity.class);
            intent.putExtra("TEAM_TEAM_ID", groupId);
            intent.putExtra("TEAM_TEAM_NAME", groupName);
            startActivity(intent);
        } else if (v.getId() == R.id.edit_user_comment) {
            // The 100 ms delay lets the keyboard resize the window before jumping to the last row,
            // so the newest message stays visible above it.
            editUserComment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(mListView.getCount() - 1);
                }
            }, 100);
            if (layoutMore.getVisibility() == View.VISIBLE) {
                layoutAdd.setVisibility(View.GONE);
                layoutMore.setVisibility(View.GONE);
            }
            layoutAdd.setVisibility(View.GONE);
            //加号
        } else if (v.getId() == R.id.btn_chat_add) {
            // The keyboard is hidden first and the panel opened 50 ms later, so the keyboard and
            // the panel are not on screen together.
            hideSoftInputView();
            //本地图片的显示和加载
            initLocalPicGallery();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutMore.setVisibility(View.VISIBLE);
                    layoutAdd.setVisibility(View.VISIBLE);
                    layoutEmo.setVisibility(View.GONE);
                }
            }, 50);
            //麦克风
        } else if (v.getId() == R.id.btn_chat_voice) {
            hideSoftInputView();
            switchVoice();
            //键盘
        } else if (v.getId() == R.id.btn_chat_keyboard) {
            showEditState(false);
            //表情
        } else if (v.getId() == R.id.btn_chat_emo) {
            // The emoji button cycles the panel: closed opens it on the emoji grid; open on the
            // add grid switches to emoji; open on emoji closes it.
            if (layoutMore.getVisibility() == View.GONE) {
                showEditState(true);
                layoutAdd.setVisibility(View.GONE);
                layoutEmo.setVisibility(View.VISIBLE);
                layoutMore.setVisibility(View.VISIBLE);
            } else {
                if (layoutAdd.getVisibility() == View.VISIBLE) {
                    layoutAdd.setVisibility(View.GONE);
                    layoutEmo.setVisibility(View.VISIBLE);
                } else {
                    layoutMore.setVisibility(View.GONE);
                }
            }
            //发送
        } else if (v.getId() == R.id.btn_chat_send) {
            String contString = editUserComment.getText().toString();
            if (contString.equals("")) {
                Toast.makeText(this, getString(R.string.chat_content_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            // Text longer than Constant.MSG_MAX_LENGTH characters is not sent; a dialog explains
            // the limit and the text stays in the box.
            if (contString.length() > Constant.MSG_MAX_LENGTH) {
                showMaxLengthTipDialog(getString(R.string.tip_msg_max_length));
                return;
            }
            ReceivedMessageBodyBean dataBody;
            // Text that SnapUtils.isUrl accepts is sent as a web-link message, anything else as
            // plain text; both carry creatorId and the team avatar.
            if (SnapUtils.isUrl(contString)) {
                dataBody = SnapChatManager.getInstance().createSendMsgOfWebUrl(groupId, groupName, getMessageType(), contString);
            } else {
                dataBody = SnapChatManager.getInstance().createSendMsgOfText(groupId, groupName, getMessageType(), contString);
            }
            dataBody.setCreatorId(creatorId);

            List<ContactsInfoVO> curAtMembers = getCurAtMembers();
            // Mention ids are collected without repeats: two spans for the same user give a single
            // id in the refer list.
            if (curAtMembers.size() > 0) {
                List<String> atUserIdList = new ArrayList<String>();
                for (ContactsInfoVO c : curAtMembers) {
                    if (!atUserIdList.contains(c.getUserId())) {
                        atUserIdList.add(c.getUserId());
                    }
                }
                dataBody.setReferUserIdList(atUserIdList);
            }
            dataBody.setAvatar(teamGroupAvatar);
            // The message is handed to SnapChatManager, then shown in the adapter; clearing the
            // box afterwards also brings the add button back through the TextWatcher.
            SnapChatManager.getInstance().sendChatMessage(dataBody);
            mChatAdapter.add(dataBody);
            mListView.setSelection(mListView.getCount() - 1);
            editUserComment.setText("");
            //拍照
        } else if (v.getId() == R.id.tv_camera) {
            goToCamera();
            //图片
        } else if (v.getId() == R.id.tv_picture) {
            selectImageFromLocal();
            //位置
        } else if (v.getId() == R.id.tv_location) {
            selectLoactionFromMap();
            //名片
        } else if (v.getId() == R.id.tv_card) {
            selectCard();
            //视频
        } else if (v.getId() == R.id.tv_video) {
            getSmallVideo();
            //微盘
        } else if (v.getId() == R.id.tv_pan) {
            Intent intent = new Intent();
            intent.setClass(this, OnlineDiskActivity.class);
            intent.putExtra(PanUtils.PAN_SEND_MODE, true);
            intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
            intent.putExtra(PanUtils.CURRENT_PATH_NAME, getString(R.string.my_online_disk));
            // The selection listener is registered before OnlineDiskActivity starts; each chosen
            // file gets path "0" and is sent as its own message, then the picker activities are
            // finished.
            PanUtils.setCurrentSelectListener(new PanSelectFilesListener() {
                @Override
                public void onSaveDatas(List<FileVO> panFilesList, List<Activity> needFinish) {
                    for (FileVO fileVo : panFilesList) {
                        fileVo.setPath("0");

                        ReceivedMessageBodyBean dataBody = SnapChatManager.getInstance().createSendMsgOfPanFile(groupId, groupName, getMessageType(), fileVo);
                        mChatAdapter.add(dataBody);
                        mListView.setSelection(mListView.getCount() - 1);
                        SnapChatManager.getInstance().sendChatMessage(dataBody);
                        layoutMore.setVisibility(View.GONE);
                    }
                    PanUtils.finishAllActivity(needFinish);
                }
            });
            startActivity(intent);
            //会议视频
        } else if (v.getId() == R.id.tv_meet_video) {
            // Both meeting entries start TeleconfrenceActivity with this group as "teamId" and the
            // same "tag" and empty "meetingId"; only "type" differs, "video" here and "voice"
            // below.
            Intent intent = new Intent();
            intent.putExtra("type", "video");
            intent.putExtra("tag", "0");
            intent.putExtra("meetingId", "");
            intent.putExtra("teamId", groupId);
            intent.setClass(getActivity(), TeleconfrenceActivity.class);
            startActivity(intent);
            //会议语音
        } else if (v.getId() == R.id.tv_meet_voice) {
            Intent intent = new Intent();
            intent.putExtra("tag", "0");
            intent.putExtra("type", "voice");
            intent.putExtra("meetingId", "");
            intent.putExtra("teamId", groupId);
            intent.setClass(getActivity(), TeleconfrenceActivity.class);
            startActivity(intent);
        }
    }

    /**
     * On RESULT_OK the request code selects the content: 2 a picked image URI, 1 a camera photo, 3
     * an online-disk file, 4 a map location, 6 a recorded video, 7 a local video to compress, 66 a
     * list of image paths. A cancelled camera request rechecks the camera permission, and result
     * code 7 carries pictures sent at full size through sendImageMsgTwo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (intent != null) {
                        Uri selectedImage = intent.getData();
                        // The URI is turned into a file path; when none can be found a toast is
                        // shown and nothing is sent.
                        String pathString = MyFileUtils.getFilePathFromUri(selectedImage);
                        if (NMafStringUtils.isEmpty(pathString)) {
                            Toast.makeText(this, getString(R.string.chat_no_pic), Toast.LENGTH_SHORT).show();
                        } else {
                            sendImageMsg(pathString);
                        }
                    }
                    break;
                //拍照
                case 1:
                    mFromBackground = false;
                    // The camera writes to the path kept in SharePreUtil, so the photo is read
                    // back from there rather than from the result intent.
                    String savePath = SharePreUtil.getInstance().getChatCameraPicPath();
                    sendImageMsg(savePath);
                    break;
                //微盘文件
                case 3: {
                    String uId = intent.getStringExtra("fileuId");
                    String fileId = intent.getStringExtra("fileId");
                    String fileName = intent.getStringExtra("fileName");
                    String totalSize = intent.getStringExtra("totalSize");
                    String pathId = intent.getStringExtra("pathId");
                    String ext = intent.getStringExtra("ext");
                    FileVO fileData = new FileVO();
                    fileData.setId(fileId);
                    fileData.setUid(uId);
                    fileData.setName(fileName);
                    fileData.setSizeInBytes(totalSize);
                    fileData.setType(ext);
                    fileData.setPath(pathId);
                    //多人文件发送
                    ReceivedMessageBodyBean dataBody = SnapChatManager.getInstance().createSendMsgOfPanFile(groupId, groupName, getMessageType(), fileData);
                    mChatAdapter.add(dataBody);
                    mListView.setSelection(mListView.getCount() - 1);
                    SnapChatManager.getInstance().sendChatMessage(dataBody);
                    layoutMore.setVisibility(View.GONE);
                    break;
                }
                case 4:
                    if (intent != null) {
                        double latitude = intent.getDoubleExtra("latitude", 0);
                        double longitude = intent.getDoubleExtra("longitude", 0);
                        String locationAddress = intent.getStringExtra("address");
                        String locationImg = intent.getStringExtra("name");
                        // A location is sent only when the "name" extra is non-empty; it travels
                        // with latitude, longitude, address and the "baidu" provider tag,
                        // otherwise a toast reports that no location was obtained.
                        if (locationImg != null && !locationImg.equals("")) {
                            ReceivedMessageBodyBean dataBody = SnapChatManager.getInstance().createSendMsgOfLocation(getTargetId(), getTargetName(), getMessageType(), latitude, longitude, locationAddress, locationImg, "baidu");
                            mChatAdapter.add(dataBody);
                            mListView.setSelection(mListView.getCount() - 1);
                            SnapChatManager.getInstance().sendChatMessage(dataBody);
                            layoutMore.setVisibility(View.GONE);
                        } else {
                            SnapToast.showToast(getActivity(), R.string.unable_to_get_loaction);
                        }
                    }
                    break;
                //视频
                case 6:
                    if (intent != null) {
                        String path = intent.getStringExtra("video_uri");
                        String shot = intent.getStringExtra("video_screenshot");
                        ReceivedMessageBodyBean dataBody = SnapChatManager.getInstance().createSendMsgOfVideo(getTargetId(), getTargetName(), getMessageType(), path, shot);
                        mChatAdapter.add(dataBody);
                        mListView.setSelection(mListView.getCount() - 1);
                        SnapChatManager.getInstance().sendChatMessage(dataBody);
                    }
                    break;
                //本地视频，压缩后发送
                case 7: {
                    if (intent != null) {
                        final String videoScreenshot = intent.getStringExtra("video_screenshot");
                        final String videoLocalUri = intent.getStringExtra("video_uri");
                        final String videoLocalDir = intent.getStringExtra("video_dir");
                        {
                            // Target id and name are captured on the UI thread before the worker
                            // starts, so the finished event names the chat that started the
                            // compression.
                            final String toId = getTargetId();
                            final String toName = getTargetName();
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    // Width and height come from the video's metadata; if reading
                                    // or parsing fails both become 0 and that pair is passed to
                                    // the compressor.
                                    int width, height;
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    try {
                                        showLoading();
                                        SnapToast.showToast(TalkGroupChatActivity.this, getString(R.string.sending_video_please_wait));
                                        retriever.setDataSource(videoLocalUri);

                                        String widthStr = retriever
                                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                        width = Integer.parseInt(widthStr);
                                        String heightStr = retriever
                                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                        height = Integer.parseInt(heightStr);

                                    } catch (Exception e) {
                                        width = 0;
                                        height = 0;
                                    } finally {
                                        try {
                                            retriever.release();
                                        } catch (Exception ignored) {
                                        }
                                    }

                                    String retPath = null;
                                    try {
                                        // SiliCompressor writes the compressed copy into video_dir
                                        // with a bitrate argument of 1200000 and returns its path.
                                        retPath = SiliCompressor.with(TalkGroupChatActivity.this).compressVideo(videoLocalUri, videoLocalDir, width,
                                                height, 1200000);
                                        // A non-empty result is broadcast as LocalVideoFinished,
                                        // and eventOnLocalVideoFinished hides the loading view and
                                        // sends the video; an empty path or a URISyntaxException
                                        // only hides the loading view on the UI thread, so nothing
                                        // is sent.
                                        if (!retPath.isEmpty()) {
                                            UIEvent e = new UIEvent();
                                            e.setType(UIEventType.LocalVideoFinished);
                                            e.putData("PATH", retPath);
                                            e.putData("SHOT", videoScreenshot);
                                            e.putData("targetUserId", toId);
                                            e.putData("targetUserName", toName);
                                            UIEventManager.getInstance().broadcast(e);
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideLoading();
                                                }
                                            });
                                        }
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                            }
                                        });
                                    }

                                }

                            }.start();

                        }
                    }
                    break;
                }
                case 66:
                    if (intent == null) {
                        return;
                    }

                    ArrayList<String> outputList = (ArrayList) intent.getSerializableExtra("outputList");
                    if (outputList != null && outputList.size() > 0) {
                        // Each path from the picker's "outputList" is sent as a separate image
                        // message, in list order.
                        for (final String path : outputList) {

                            sendImageMsg(path);
                        }
                    }
                    break;
            }
        }else if(resultCode == Activity.RESULT_CANCELED){
            if(requestCode == 1) {
                // A cancelled camera request triggers a camera permission check through
                // PermissionUtil.
                PermissionUtil.checkCamera(this);
            }
        }else if(resultCode == 7){
            if (intent == null) {
                return;
            }

            ArrayList<String> list = (ArrayList) intent.getSerializableExtra("outputList");
            if (list != null && list.size() > 0) {
                for (final String path : list) {

                    sendImageMsgTwo(path);
                }
            }
        }
    }

    /**
     * Switches the bar to text mode by showing the input box and voice button and hiding the
     * keyboard button and hold-to-speak button. For emoji the keyboard is hidden and the add grid
     * hidden 50 ms later; otherwise the keyboard is requested.
     */
    private void showEditState(boolean now_emo) {
        editUserComment.setVisibility(View.VISIBLE);
        btnChatKeyboard.setVisibility(View.GONE);
        btnChatVoice.setVisibility(View.VISIBLE);
        btnSpeak.setVisibility(View.GONE);
        editUserComment.requestFocus();
        if (now_emo) {
            hideSoftInputView();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutAdd.setVisibility(View.GONE);
                }
            }, 50);

        } else {
            showSoftInputView();
        }
    }

    public void showSoftInputView() {
        // The keyboard is requested only while the window's soft input mode is exactly
        // SOFT_INPUT_STATE_HIDDEN and some view has focus; in any other case nothing happens.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editUserComment, 0);
        }
    }

    public void hideSoftInputView() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editUserComment.getWindowToken(), 0);
    }

    /**
     * Subscribes this group to MOBILE_GROUP_CHAT_START and removes the handler after the first
     * reply whose destination starts with that topic, so it acts once per call. It runs from
     * onCreate and again from eventOnSocketConnSuccess after a reconnect.
     */
    private void subGroupChatStartHandler() {
        List<String> groups = new ArrayList<>();
        groups.add(groupId);
        provider.subscribe(Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr(), groups, new IMessageHandler() {
            @Override
            public String unSub() {
                return Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr() + groupId;
            }

            @Override
            public void handlMessage(ReceivedMessageBean message) {
                if (message.getDestination().startsWith(Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr())) {
                    provider.removeHandler(Constant.Topic.MOBILE_GROUP_CHAT_START, groupId);
                }
            }

            @Override
            public void handlMessage(String message) {
            }
        });
    }

    /**
     * Clears ImHelper's current-chat id and type, then 500 ms later on the main thread subscribes
     * to MOBILE_GROUP_CHAT_END, whose handler removes itself on its first reply, and removes the
     * group-message and group-change handlers. The delayed runnable still reads this instance's
     * groupId and provider after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        hideSoftInputView();
        ImHelper.CURRENT_CHAT_USERID = "";
        ImHelper.CURRENT_CHAT_TYPE = "";
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> groups = new ArrayList<>();
                groups.add(groupId);
                provider.subscribe(Constant.Topic.MOBILE_GROUP_CHAT_END.getTopicStr(), groups, new IMessageHandler() {
                    @Override
                    public String unSub() {
                        return Constant.Topic.MOBILE_GROUP_CHAT_END.getTopicStr() + groupId;
                    }

                    @Override
                    public void handlMessage(ReceivedMessageBean message) {
                        provider.removeHandler(this);
                    }

                    @Override
                    public void handlMessage(String message) {
                    }
                });
                provider.removeHandler(receiveGroupMessageHandler);
                provider.removeHandler(groupChangeHandler);
            }
        }, 500);
        super.onDestroy();
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(editUserComment);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(editUserComment, emojicon);
    }

    @UIEventHandler(UIEventType.WebSocketConnSuccess)
    public void eventOnSocketConnSuccess(UIEvent event) {
        // A new socket connection drops earlier subscriptions on the server side, so the
        // chat-start subscription is made again.
        subGroupChatStartHandler();
    }

    /**
     * Adds a broadcast group message to the adapter only when its target id and message type both
     * match this conversation and the message is not null.
     */
    @UIEventHandler(UIEventType.ReceivedGroupMsg)
    public void eventOnReceiveGroupMsg(UIEvent event) {
        String targetId = (String) event.getData("targetUserId");
        String messageType = (String) event.getData("message_type");
        if (TextUtils.equals(targetId, getTargetId()) && TextUtils.equals(messageType, getMessageType())) {
            ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) event.getData("message");
            if (message != null) {
                mChatAdapter.add(message);
            }
        }
    }

    /**
     * A clear-log event for this group and type posts what 10, which empties the adapter and
     * reloads from the newest rows.
     */
    @UIEventHandler(UIEventType.ClearChatLog)
    public void eventOnClearChatLog (UIEvent event){
        String targetId = (String )event.getString("targetId");
        String messageType = (String)event.getString("messageType");
        if(NMafStringUtils.equals(targetId,groupId) && NMafStringUtils.equals(messageType,getMessageType())){
            mHandler.sendEmptyMessage(10);
        }
    }


    /**
     * An acknowledgement for this conversation replaces the matching bubble, searching from the
     * newest end, or is appended when nothing matches; the list is then sorted and redrawn.
     * Example: with 30 bubbles and the match at index 29, one comparison finds it and the entry is
     * replaced in place.
     */
    @UIEventHandler(UIEventType.ReceivedSendMsgAck)
    public void eventOnReceivedSendMsgAck(UIEvent event) {
        String targetId = event.getString("targetUserId");
        String messageType = event.getString("message_type");
        if (TextUtils.equals(messageType, getMessageType()) && TextUtils.equals(targetId, groupId)) {
            ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) event.getData("message");
            List<ReceivedMessageBodyBean> imMessages = mChatAdapter.getMyMessages();

            if (imMessages != null) {
                int imMessageSize = imMessages.size();
                boolean isSameMessage = false;
                if (imMessageSize > 0) {
                    for (int i = imMessages.size() - 1; i >= 0; i--) {
                        ReceivedMessageBodyBean imMessage = imMessages.get(i);
                        if (message.equals(imMessage)) {
                            imMessages.set(i, message);
                            isSameMessage = true;
                            break;
                        }
                    }
                    if (!isSameMessage) {
                        imMessages.add(message);
                    }
                } else if (imMessageSize == 0) {
                    imMessages.add(message);
                }
                Collections.sort(imMessages);
                mChatAdapter.notifyDataSetChanged();
            }
        }
    }

    @UIEventHandler(UIEventType.UIChatMessageFailIconClick)
    public void eventOnUIChatMessageFailIconClick(UIEvent event) {
        ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) event.getData("message");
        // The resend prompt appears only for this conversation's own messages whose local status
        // is 1; doRecendMsg resends mCurrentContextMenuMsg after the user confirms.
        if (!canHandleBubbleLongClick(message)) {
            return;
        }
        if (!MessageUtil.isSendMsg(message)) {
            return;
        }
        if (message.getLocalMsgStatus() != 1) {
            return;
        }
        mCurrentContextMenuMsg = message;
        SnapConfirmDialog confirmDialog = getConfirmDialog();
        confirmDialog.setContent(R.string.confirm_resend_message);
        confirmDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentContextMenuMsg != null) {
                    doRecendMsg();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * A bubble belongs to this screen when its type equals groupType and its recipient equals
     * groupId; the fail-icon, send-fail and long-click paths test this first.
     */
    @Override
    protected boolean canHandleBubbleLongClick(ReceivedMessageBodyBean message) {
        if (NMafStringUtils.equals(message.getType(), groupType) && NMafStringUtils.equals(message.getRecipient(), groupId)) {
            return true;
        }
        return false;
    }

    /**
     * A send failure in this conversation shows the server's error text and posts what 10, so the
     * list is rebuilt from the stored messages.
     */
    @UIEventHandler(UIEventType.SendMsgFail)
    public void eventOnSendMsgFail(UIEvent event) {
        ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) event.getData("message");
        String errInfo = event.getString("errmsgstr");
        if (!canHandleBubbleLongClick(message)) {
            return;
        }
        if (!MessageUtil.isSendMsg(message)) {
            return;
        }
        SnapToast.showToast(this.getActivity(), errInfo);
        mHandler.sendEmptyMessage(10);
    }

    @UIEventHandler(UIEventType.UIChatAvatarLongClick)
    public void eventOnUIChatAvatarLongClick(UIEvent event) {
        ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) event.getData("message");
        if (NMafStringUtils.equals(message.getType(), groupType)
                && NMafStringUtils.equals(message.getRecipient(), groupId)) {
            if (!MessageUtil.isSendMsg(message)) {
                // 不是自己发送的消息,才能做@的操作
                ContactsInfoVO selectContact = new ContactsInfoVO();
                selectContact.setUserId(message.getSender());
                selectContact.setUserName(message.getSenderName());
                addOneAtMember(selectContact);
            }
        }

    }

    @UIEventHandler(UIEventType.CommandClick)
    public void eventOnCommandClick(UIEvent event) {
        ReceivedMessageLinkBean message = (ReceivedMessageLinkBean) event.getData("message");
        if (message != null && !TextUtils.equals(message.getMessageType(), "user")) {
            String sendContent = message.getText();
            if (sendContent.endsWith("\n")) {
                sendContent = sendContent.substring(0, sendContent.length() - 1);// 去掉最后的换行
            }
            // 发送到当前
            sendContent = "@" + message.getSenderName() + " " + sendContent;
            ReceivedMessageBodyBean dataBody = SnapChatManager.getInstance().createSendMsgOfText(groupId,
                    groupName,
                    getMessageType(),
                    sendContent);
            dataBody.setCreatorId(creatorId);
            List<String> atUserIdList = new ArrayList<String>();
            atUserIdList.add((message.getSender()));
            dataBody.setReferUserIdList(atUserIdList);
            dataBody.setAvatar(teamGroupAvatar);
            SnapChatManager.getInstance().sendChatMessage(dataBody);
            mChatAdapter.add(dataBody);
            mListView.setSelection(mListView.getCount() - 1);
            editUserComment.setText("");
        }
    }

    @Override
    public String getAvatarUrl() {
        // A team group with a stored avatar uses that image's small user-avatar URL; every other
        // case uses the group avatar URL built from groupId.
        if(NMafStringUtils.equals(groupType,"teamGroup") && NMafStringUtils.isNotEmpty(teamGroupAvatar)) {
            return UrlConstant.getUserAvatarUrlSmall(teamGroupAvatar);
        }else {
            return UrlConstant.getGroupAvatarUrl(groupId);
        }
    }

    @Override
    public String getMessageType() {
        return groupType;
    }

    @Override
    public String getTargetId() {
        return groupId;
    }

    @Override
    public String getTargetName() {
        return groupName;
    }

    @Override
    protected void initHandler() {
        // Every list change goes through this Handler: 0 replaces the list with the first load, 1
        // adds one live message, 2 adds an older page and ends the refresh, 5 renames, 6 shows a
        // group notice, 10 empties the list and reloads.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //以前的数据
                    case 0:
                        if (mChatAdapter != null && mChatAdapter.getMyMessages() != null) {
                            mChatAdapter.getMyMessages().clear();
                        }

                        mChatAdapter.addAll(msgList);
                        // msgList is sorted after being added; its element 0 then becomes both
                        // localCursorTime and cursorTime, the starting point for the next older
                        // page.
                        Collections.sort(msgList);
                        if (msgList.size() > 0) {
                            localCursorTime = msgList.get(0).getTime();
                            cursorTime = String.valueOf(msgList.get(0).getTime());
                        }
                        // A search opens at the top so the rows around the search hit are visible;
                        // otherwise the list jumps to the newest message and moveBottom repeats
                        // the jump later.
                        if (searchFlag) {
                            mListView.setSelection(0);
                        } else {
                            mListView.setSelection(mListView.getCount() - 1);
                            moveBottom();
                        }
                        break;
                    //新接受的数据更新
                    case 1:
                        ReceivedMessageBodyBean messageBody = (ReceivedMessageBodyBean) msg.obj;

                        // Messages from other users are always added. Own messages, arriving for
                        // instance from another device, are added when the Fmfb id is empty; with
                        // an id they are skipped when isSelfFlag is true, and otherwise added
                        // unless receiveCallBack is false, in which case this one is skipped and
                        // the flag reset.
                        if (!messageBody.getSender().equals(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
                            mChatAdapter.add(messageBody);
                        } else {
                            if (TextUtils.isEmpty(messageBody.getMessage().getFmfb().getId())) {
                                mChatAdapter.add(messageBody);
                            } else {
                                if (!messageBody.getMessage().getFmfb().isSelfFlag()) {
                                    if (receiveCallBack) {
                                        mChatAdapter.add(messageBody);
                                    } else {
                                        receiveCallBack = true;
                                    }
                                }
                            }
                        }
                        mListView.setSelection(mListView.getCount() - 1);
                        moveBottom();
                        break;
                    case 2:
                        mChatAdapter.addAll(msgList);
                        Collections.sort(msgList);
                        if (msgList.size() > 0) {
                            localCursorTime = msgList.get(0).getTime();
                            cursorTime = String.valueOf(msgList.get(0).getTime());
                        }
                        mPtrFrame.refreshComplete();
                        // The selection works out to msgList.size() - 1: after 20 older rows
                        // arrive the list sits on position 19, the last of the new block, so the
                        // reader stays next to where they were.
                        mListView.setSelection(mListView.getCount() - (mListView.getCount() - msgList.size()) - 1);
                        break;
                    case 5:
                        String newGroupName = (String) msg.obj;
                        updateGroupName(newGroupName);
                        break;
                    case 6:
                        String title = (String) msg.obj;
                        showGroupChangeInfoDialog(title);
                        break;
                    case 10:
                        mChatAdapter.getMyMessages().clear();
                        // Resetting localCursorTime to 0 makes initData load the newest page again
                        // instead of continuing from the old cursor.
                        localCursorTime = 0;
                        initData();
                        break;
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (btnSpeak != null) {
            // Lets the hold-to-speak button react to the pause, for example by ending a recording
            // in progress.
            btnSpeak.onPause();
        }
    }

    @Override
    protected void onStop() {
        // The current text is saved as the draft of this conversation's recent-chat entry each
        // time the screen stops; onCreate gets it back through the "DRAFT" extra.
        SnapChatManager.getInstance().updateDraft(editUserComment.getText().toString(), makeRecentChatVO());
        super.onStop();
    }

    /**
     * Builds the recent-chat entry for updateDraft; the preview text is the message of the last
     * element of msgList, and an empty or null list leaves it unset.
     */
    private RecentChatVO makeRecentChatVO() {
        RecentChatVO chat = new RecentChatVO();
        chat.setTargetId(getTargetId());
        chat.setTargetName(getTargetName());
        chat.setMsgType(getMessageType());
        chat.setAvatar(getAvatarUrl());
        chat.setDiscussionGroupId(groupId);
        chat.setCreatorId(creatorId);
        if (msgList != null && !msgList.isEmpty()) {
            chat.setMessage(msgList.get(msgList.size() - 1).getMessage().getMsg());
        }
        return chat;
    }

    /**
     * Appends the local page given by page to the adapter and scrolls to the end; doReloadData
     * runs it after clearing.
     */
    private void doLoadData() {
        List<MessageVO> messageList = mSnapDBManager.obtainMessages(groupId, getMessageType(), page);
        List<ReceivedMessageBodyBean> list = constructMessageList(messageList);
        mChatAdapter.addAll(list);
        mListView.setSelection(mListView.getCount() - 1);
    }

    /**
     * Loads the first screen of history. A search loads the rows around msgTime; otherwise the
     * newest rows before localCursorTime. Twenty or more rows are shown as they are; fewer switch
     * later pulls to the server, and unless this is a search the server is asked for the rows
     * before the oldest local one, which are stored, joined with the local rows and posted as what
     * 0. Offline, only the local rows are posted.
     */
    private void initData() {

        List<MessageVO> messageList;
        if (searchFlag) {
            messageList = mSnapDBManager.obtainMessagesByTime(groupId, getMessageType(), msgTime);
        } else {
            messageList = mSnapDBManager.obtainMessages(groupId, getMessageType(), localCursorTime);
        }

        // Fewer than 20 local rows is taken as the local store running out, which is when the
        // server is consulted.
        if (messageList.size() < 20) {
            if (searchFlag) {
                msgList = constructMessageList(messageList);
                android.os.Message msg = new android.os.Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
                return;
            }
            isGetDataFromServer = true;

            final List<ReceivedMessageBodyBean> localDBdatas = constructMessageList(messageList);
            Collections.sort(localDBdatas);
            if (localDBdatas.size() > 0) {
                cursorTime = String.valueOf(localDBdatas.get(0).getTime());
            } else {
                // With no local rows at all the cursor is "now", so the server returns its newest
                // history.
                cursorTime = "now";
            }

            if (!ImHelper.isImConnected()) {
                // Offline the local rows are copied into msgList and shown; isGetDataFromServer
                // stays set, so later pulls try the server.
                msgList.clear();
                msgList.addAll(localDBdatas);

                android.os.Message msg = new android.os.Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
                return;
            }

            final Map<String, String> topicParams = new HashMap<String, String>();
            topicParams.put("id", groupId);
            topicParams.put("cursor", cursorTime);
            provider.subscribeWithParams(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams, new IMessageHandler() {
                @Override
                public String unSub() {
                    return CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams);
                }

                @Override
                public void handlMessage(ReceivedMessageBean message) {
                    // Only the reply on this exact parameterised topic is used; each server row is
                    // stamped with this group's type, id and name and stored before the local rows
                    // are appended.
                    if (message.getDestination().equals(CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams))) {
                        try {
                            ReceivedMessageBodyBean chatTopicBeans = message.getData();
                            msgList = chatTopicBeans.getDatas();
                            for (ReceivedMessageBodyBean r : msgList) {
                                r.setType(groupType);
                                r.setRecipient(groupId);
                                r.setRecipientName(groupName);
                                SnapChatManager.getInstance().saveHistoryMessage(r, groupType, false);
                            }
                            msgList.addAll(localDBdatas);

                            android.os.Message msg = new android.os.Message();
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                            // The history handler is removed after its first reply, so each
                            // subscription yields one page.
                            provider.removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void handlMessage(String message) {
                }
            });
        } else {
            msgList = constructMessageList(messageList);
            android.os.Message msg = new android.os.Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Loads the next older page from the local store for a pull. Exactly 20 rows are posted as
     * they are; fewer switch to the server with cursorTime set to the oldest local time, and the
     * server rows plus the local ones are posted as what 2. Offline, or on a failed reply, only
     * the local rows are shown and the refresh ends.
     */
    private void getDataFromDB() {
        List<MessageVO> messageList = mSnapDBManager.obtainMessages(groupId, getMessageType(), localCursorTime);

        if (messageList.size() < 20) {
            isGetDataFromServer = true;

            final List<ReceivedMessageBodyBean> localDBdatas = constructMessageList(messageList);
            Collections.sort(localDBdatas);
            if (localDBdatas.size() > 0) {
                // With no local rows cursorTime is kept, so the server is asked for the rows
                // before the last known oldest message.
                cursorTime = String.valueOf(localDBdatas.get(0).getTime());
            }

            if (!ImHelper.isImConnected()) {
                msgList = constructMessageList(messageList);

                android.os.Message msg = new android.os.Message();
                msg.what = 2;
                mHandler.sendMessage(msg);
                return;
            }

            final Map<String, String> topicParams = new HashMap<String, String>();
            topicParams.put("id", groupId);
            topicParams.put("cursor", cursorTime);

            provider.subscribeWithParams(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams, new IMessageHandler() {
                @Override
                public String unSub() {
                    return CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams);
                }

                @Override
                public void handlMessage(ReceivedMessageBean message) {
                    if (message.getDestination().equals(CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams))) {
                        try {
                            ReceivedMessageBodyBean chatTopicBeans = message.getData();
                            msgList = chatTopicBeans.getDatas();
                            for (ReceivedMessageBodyBean r : msgList) {
                                r.setType(groupType);
                                r.setRecipient(groupId);
                                r.setRecipientName(groupName);
                                SnapChatManager.getInstance().saveHistoryMessage(r, groupType, false);
                            }
                            msgList.addAll(localDBdatas);

                            android.os.Message msg = new android.os.Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                            provider.removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while handling the reply goes to the string handler, which
                            // removes the subscription and ends the refresh with the local rows.
                            handlMessage(e.toString());
                        }
                    }
                }

                @Override
                public void handlMessage(String message) {
                    // On an error only the local rows are shown and the refresh ends.
                    provider.removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                    msgList = localDBdatas;
                    mHandler.sendEmptyMessage(2);
                }
            });
        } else if (messageList.size() == 20) {
            msgList = constructMessageList(messageList);
            android.os.Message msg = new android.os.Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Fetches the page before cursorTime from the server for a pull once local history is
     * exhausted. Offline, or on a failed reply, an empty list is posted as what 2 so the refresh
     * header still closes.
     */
    private void getDataFromServer() {
        if (!ImHelper.isImConnected()) {
            msgList = new ArrayList<ReceivedMessageBodyBean>();
            mHandler.sendEmptyMessage(2);
            return;
        }

        final Map<String, String> topicParams = new HashMap<String, String>();
        topicParams.put("id", groupId);
        topicParams.put("cursor", cursorTime);

        provider.subscribeWithParams(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams, new IMessageHandler() {
            @Override
            public String unSub() {
                return CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams);
            }

            @Override
            public void handlMessage(ReceivedMessageBean message) {
                if (message.getDestination().equals(CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams))) {
                    try {
                        ReceivedMessageBodyBean chatTopicBeans = message.getData();
                        msgList = chatTopicBeans.getDatas();
                        // Server rows are stamped with this group's type, id and name and stored,
                        // so the next pull can find them locally as well.
                        for (ReceivedMessageBodyBean r : msgList) {
                            r.setType(groupType);
                            r.setRecipient(groupId);
                            r.setRecipientName(groupName);
                            SnapChatManager.getInstance().saveHistoryMessage(r, groupType, false);
                        }
                        android.os.Message msg = new android.os.Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                        provider.removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handlMessage(e.toString());
                    }
                }
            }

            @Override
            public void handlMessage(String message) {
                // On an error the refresh ends with nothing added.
                provider.removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                msgList = new ArrayList<ReceivedMessageBodyBean>();
                mHandler.sendEmptyMessage(2);
            }
        });

    }

    private void doReloadData() {
        // Restarts page-based loading: page 0, adapter list emptied, then doLoadData.
        page = 0;
        mChatAdapter.getMyMessages().clear();
        doLoadData();
    }

    private void moveBottom() {
        Handler handler = new Handler();
        // Repeats the jump to the end 500 ms later, after the rows added by the same Handler pass
        // have been laid out.
        handler.postDelayed(() -> mListView.setSelection(mListView.getBottom()), 500);
    }

    @UIEventHandler(UIEventType.LocalVideoFinished)
    public void eventOnLocalVideoFinished(UIEvent event) {
        hideLoading();
        String path = (String) event.getData("PATH");
        String shot = (String) event.getData("SHOT");
        String targetUserId = (String) event.getData("targetUserId");
        String targetUserName = (String) event.getData("targetUserName");

        ReceivedMessageBodyBean dataBody = SnapChatManager.getInstance().createSendMsgOfVideo(targetUserId, targetUserName, getMessageType(), path, shot);
        if (getTargetId() != null && getTargetId().equalsIgnoreCase(targetUserId)) {
            mChatAdapter.add(dataBody);
            mListView.setSelection(mListView.getCount() - 1);
        }
        SnapChatManager.getInstance().sendChatMessage(dataBody);
    }

}
