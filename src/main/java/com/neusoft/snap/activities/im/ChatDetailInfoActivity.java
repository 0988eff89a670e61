/*
 * Shows the details screen for a one-to-one chat: a grid of the two participants plus an add tile,
 * a pin-to-top switch and a clear-history row. onCreate builds the two member entries from the
 * signed-in profile and the intent extras and hands them to the ViewHolder, which owns every view
 * and listener. setListMembers builds grid items on a worker thread and posts them back to the UI
 * thread. The pin state is read from the local database when the views are set up and changed only
 * after the server call succeeds; clearing history goes through a lazily built confirm dialog that
 * onDestroy dismisses.
 */
package com.neusoft.snap.activities.im;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapFormRow;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapIconTextGridView.MyItem;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.SnapToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatDetailInfoActivity extends NmafFragmentActivity {

    /**
     * Caps how many member tiles are built; with 32 members the loop stops at index 31, and the
     * add tile is appended after that, so the grid can hold 33 items.
     */
    private final static int MAX_SHOW_MEMBERS = 4 * 8;
    private final ViewHolder viewHolder = new ViewHolder();
    /**
     * The handler holds the activity only through a WeakReference, so queued messages do not keep
     * a finished activity in memory.
     */
    private Handler mHandler = new MyHandler(this);

    private String targetUserId = null;
    private String targetUserName = null;
    private boolean isFriendFlag = false;

    /**
     * Reads the extra once and caches it; if the extra is absent the field stays null and the
     * intent is read again on the next call.
     */
    public String getTargetUserId() {
        if (targetUserId == null) {
            targetUserId = getIntent().getStringExtra("targetUserId");
        }
        return targetUserId;
    }

    public String getTargetUserName() {
        if (targetUserName == null) {
            targetUserName = getIntent().getStringExtra("targetUserName");
        }
        return targetUserName;
    }

    /**
     * Unlike the two getters above, this reads the intent on every call and overwrites the field;
     * a missing extra yields false, which in friend-only mode hides the add tile.
     */
    public boolean getIsFriendFlag() {
        isFriendFlag = getIntent().getBooleanExtra("isFriend", false);
        return isFriendFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail_info);
        viewHolder.initView();

        // 增加当前用户和聊天对象到Member列表
        List<MyGridData> listMembers = new ArrayList<MyGridData>();
        // Double-brace initialisation: each entry is an anonymous subclass whose instance block
        // runs the setters, so the signed-in user comes first and the chat partner second in the
        // grid.
        listMembers.add(new MyGridData() {{
            // Takes the first avatar from the current user's profile, while the partner's avatar
            // below is built as a URL from the target id alone.
            setAvatar(UserProfileManager.getInstance().getCurrentUserInfo().getAvatars().get(0));
            setName(UserProfileManager.getInstance().getCurrentUserInfo().getUserName());
            setId(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
        }});
        listMembers.add(new MyGridData() {{
            setAvatar(UrlConstant.getUserAvatarUrlLarge(getTargetUserId()));
            setName(getTargetUserName());
            setId(getTargetUserId());
        }});

        viewHolder.setListMembers(listMembers);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing confirm dialog before the activity is torn down, so its window
        // is not left attached to a destroyed activity.
        viewHolder.onDestory();
        super.onDestroy();
    }

    /**
     * Handler 类
     */
    static class MyHandler extends Handler {
        WeakReference<ChatDetailInfoActivity> instance = null;

        MyHandler(ChatDetailInfoActivity activity) {
            instance = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns early once the activity has been collected, so no message touches a dead
            // activity.
            final ChatDetailInfoActivity activity = instance.get();
            if (activity == null) {
                return;
            }

            int msgId = msg.what;
        }
    }

    /**
     * Plain holder for one grid tile's name, avatar URL and user id; the click listener reads it
     * back from the tile to open the contact page.
     */
    class MyGridData {
        // 用户名
        String name;
        // 头像
        String avatar;
        // id
        String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Owns every view of the screen plus the pin flag and the lazily created dialog; initView must
     * run after setContentView and before setListMembers, since both use the views it finds.
     */
    private class ViewHolder {
        SnapTitleBar titleBar;
        SnapFormRow formrowClearChatLog;
        SnapIconTextGridView gridViewGroupMembers;
        LinearLayout mTopChatLayout;
        CheckBox mChatTopChk;

        // 确认对话框
        protected SnapConfirmDialog confirmClearChatLog = null;
        /**
         * Local copy of the pin state; it is the value the toggle inverts and sends, and it
         * changes only on a successful server response.
         */
        private boolean mTopFlag;

        private List<MyGridData> listMembers = new ArrayList<>();

        // 点击头像进入通讯录模块，查看联系人信息
        SnapIconTextGridView.MyItem.OnItemClickListener memberClickListener = new SnapIconTextGridView.MyItem.OnItemClickListener() {

            @Override
            public void onClick(View v, SnapIconTextGridView.MyItem myItem) {
                // The cast holds because only member tiles carry a MyGridData payload; the add
                // tile sets no data and uses its own listener.
                MyGridData myGridData = (MyGridData) myItem.getData();

                ContactUtils.ContactDetailInfo contactDetailInfo = new ContactUtils.ContactDetailInfo();
                // Friendship is always passed as false here, whatever the intent said; only the
                // user id identifies the contact.
                contactDetailInfo.setIsFriend(false);
                contactDetailInfo.setUserId(myGridData.getId());

                ContactUtils.goToContactDetailInfoPage(getActivity(), contactDetailInfo);
            }
        };

        public void initView() {
            titleBar = findViewById(com.sxzm.bdzh.R.id.title_bar);
            formrowClearChatLog = findViewById(R.id.formrow_clear_chatlog);
            gridViewGroupMembers = findViewById(R.id.gridview_groups_members);

            // 设置点击事件(后退)
            titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });

            // 从本地数据库中查询出是否置顶
            mTopChatLayout = findViewById(R.id.chat_detail_chat_top_layout);
            mChatTopChk = findViewById(R.id.chat_detail_chat_top);

            // The database flag counts as pinned only when it is exactly 1; any other value leaves
            // the switch unchecked.
            int isTop = SnapDBManager.getInstance(SnapApplication.getApplication()).getChatTopFlag(getTargetUserId(), "user");
            mTopFlag = isTop == 1;
            mChatTopChk.setChecked(mTopFlag);

            mTopChatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 调用接口置顶
                    MessageUtil.setChatTop("user", getTargetUserId(), !mTopFlag, new MessageUtil.SetChatTopCallBack() {
                        @Override
                        public void setChatTopStart() {
                            ChatDetailInfoActivity.this.showLoading();
                        }

                        @Override
                        public void setChatTopSuccess(String response) {
                            ChatDetailInfoActivity.this.hideLoading();
                            // Flips the flag and checkbox only after success; on failure both keep
                            // their old state and only the response text is toasted.
                            mTopFlag = !mTopFlag;
                            mChatTopChk.setChecked(mTopFlag);
                            SnapToast.showToast(getActivity(), response);
                        }

                        @Override
                        public void setChatTopFailed(String response) {
                            ChatDetailInfoActivity.this.hideLoading();
                            SnapToast.showToast(getActivity(), response);
                        }
                    });

                }
            });

            // 清空聊天记录
            formrowClearChatLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built on first use and reused on later taps, so its OK
                    // listener is attached once.
                    getConfirmClearChatLog().show();
                }
            });

            // 配置网络图片相关信息
            DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                    .showStubImage(0)
                    .showImageForEmptyUri(R.drawable.icon_default_person_small)
                    .showImageOnFail(R.drawable.icon_default_person_small)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            // The grid view does not load images itself; it calls back through this adapter, which
            // forwards to the shared ImageLoader with the options above, including the default
            // person icon for an empty or failed URI.
            gridViewGroupMembers.setImageLoader(new SnapIconTextGridView.MyImageLoader() {

                @Override
                public void displayImage(String uri, ImageView imageAware) {
                    ImageLoader.getInstance().displayImage(uri, imageAware, mOptions);
                }

                @Override
                public void cancelDisplayTask(ImageView imageAware) {
                    ImageLoader.getInstance().cancelDisplayTask(imageAware);
                }
            });

            // 皮肤配置
            dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);
            dynamicAddSkinEnableView(mChatTopChk, "checkbox", R.drawable.switch_selector);
        }

        /**
         * 获取确认对话框
         */
        public SnapConfirmDialog getConfirmClearChatLog() {
            // Lazily creates the dialog so screens that never clear history never build it.
            if (confirmClearChatLog == null) {
                // 实例化对话框
                confirmClearChatLog = new SnapConfirmDialog(getActivity());
                confirmClearChatLog.setContent(R.string.confirm_clear_chatlog);
                // 点击事件(OK)
                confirmClearChatLog.setOkButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 显示等待对话框
                        showLoading();
                        // 清空聊天记录
                        SnapChatManager.getInstance().clearChatLog(getTargetUserId(), "user", new SnapCallBack() {

                            @Override
                            public void onSuccess(final Object response) {
                                // 关闭等待对话框
                                hideLoading();

                                // Toast显示信息
                                SnapToast.showToast(getActivity(), R.string.clear_chat_log_success);
                            }

                            @Override
                            public void onError(int errCode, final String errorMessage) {
                                // 关闭等待对话框
                                hideLoading();

                                // Toast显示信息
                                SnapToast.showToast(getActivity(), errorMessage);
                            }
                        });
                    }
                });
            }

            return confirmClearChatLog;
        }

        /**
         * Called from onDestroy before super; only a dialog that exists and is showing is
         * dismissed.
         */
        public void onDestory() {
            // 确认对话框
            if (confirmClearChatLog != null && confirmClearChatLog.isShowing()) {
                confirmClearChatLog.dismiss();
            }
        }

        public void setListMembers(final List<MyGridData> listMembers) {
            // Keeps the list on the holder, while the worker thread below reads the final
            // parameter directly.
            ViewHolder.this.listMembers = listMembers;

            // Tile building runs off the main thread; the grid itself is changed only inside
            // runOnUiThread, because Android views must be touched on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<MyItem> listMember = new ArrayList<>();
                    // 成员列表
                    for (int i = 0; i < listMembers.size() && i < MAX_SHOW_MEMBERS; i++) {
                        MyGridData data = listMembers.get(i);

                        MyItem item = new MyItem();

                        listMember.add(item);

                        item.setData(data);
                        item.setImg(data.getAvatar());
                        item.setTitle(data.getName());
                        item.setOnItemClickListener(memberClickListener);
                    }

                    // In friend-only mode the add tile appears only when the intent marked the
                    // partner as a friend; otherwise it is always added. Both branches build the
                    // same tile.
                    if (UserProfileManager.getInstance().isFriendChatOnly()) {
                        if (getIsFriendFlag()) {
                            // 增加
                            MyItem itemAdd = new MyItem();
                            itemAdd.setTitle("");
                            // The image is passed as a boxed drawable resource id rather than a
                            // URL, and the zero corner radius keeps the add icon square instead of
                            // rounded like the avatars.
                            itemAdd.setImg(new Integer(R.drawable.icon_add));
                            itemAdd.setImgRoundRadius(0);
                            itemAdd.setOnItemClickListener(new MyItem.OnItemClickListener() {
                                @Override
                                public void onClick(View v, MyItem myItem) {
                                    // The same single-entry list with the partner's id is passed
                                    // twice to the group-creation page, so a new group starts from
                                    // this chat's partner.
                                    ArrayList<String> defaultMembersList = new ArrayList<String>();
                                    defaultMembersList.add(getTargetUserId());
                                    ContactUtils.goToCreateTalkGroupAndAddMembers(getActivity(), defaultMembersList,
                                            defaultMembersList);
                                }
                            });
                            listMember.add(itemAdd);
                        }
                    } else {
                        // 增加
                        MyItem itemAdd = new MyItem();
                        itemAdd.setTitle("");
                        itemAdd.setImg(new Integer(R.drawable.icon_add));
                        itemAdd.setImgRoundRadius(0);
                        itemAdd.setOnItemClickListener(new MyItem.OnItemClickListener() {
                            @Override
                            public void onClick(View v, MyItem myItem) {
                                ArrayList<String> defaultMembersList = new ArrayList<String>();
                                defaultMembersList.add(getTargetUserId());
                                ContactUtils.goToCreateTalkGroupAndAddMembers(getActivity(), defaultMembersList,
                                        defaultMembersList);
                            }
                        });

                        listMember.add(itemAdd);
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing before adding replaces any earlier contents, so calling
                            // setListMembers again does not duplicate tiles; notifyDataSetChanged
                            // then redraws the grid.
                            gridViewGroupMembers.clearData();
                            gridViewGroupMembers.addAllItems(listMember);
                            gridViewGroupMembers.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }

    }

}
