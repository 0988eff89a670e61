/*
 * Group online-disk screen: it inflates the shared online_disk_act layout and creates a
 * GroupOnlineDiskPresenter through the MVP base class. It provides a static launcher that packs
 * the chat type, path, group and user identifiers into intent extras.
 */
package com.neusoft.snap.onlinedisk.grouponlinedisk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.neusoft.snap.R;
import com.neusoft.snap.onlinedisk.base.BaseOnlineDiskActivity;

/**
 * 群组网盘
 */
public class GroupOnlineDiskActivity extends BaseOnlineDiskActivity<GroupOnlineDiskContract.View, GroupOnlineDiskPresenter> implements GroupOnlineDiskContract.Presenter {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in the detail screen, the layout is set before the view, listener and data hooks run
        // in that order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_disk_act);
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public GroupOnlineDiskPresenter initPresenter() {
        return new GroupOnlineDiskPresenter();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * The extras use the keys "mCurrentPathId", "mCurrentPathName", "chatType", "groupId",
     * "creatorId", "currentUserId" and "targetUserId", which any reader of this intent must match.
     * A null context does nothing.
     */
    public static void actionStartActivity(Context context, String mChatType, String mCurrentPathId, String mCurrentPathName, String targetGroupId, String creatorId, String mCurrentUserId, String mTargetUserId) {
        if (context != null) {
            Intent intent = new Intent(context, GroupOnlineDiskActivity.class);
            intent.putExtra("mCurrentPathId", mCurrentPathId);
            intent.putExtra("mCurrentPathName", mCurrentPathName);
            intent.putExtra("chatType", mChatType);
            intent.putExtra("groupId", targetGroupId);
            intent.putExtra("creatorId", creatorId);
            intent.putExtra("currentUserId", mCurrentUserId);
            intent.putExtra("targetUserId", mTargetUserId);
            context.startActivity(intent);
        }
    }
}
