/*
 * Lets the user choose a destination folder for a list of online-disk files and move them there.
 * Each folder level is its own instance of this screen, started from the previous one and handed
 * the same files to move plus the disk type, chat type, group and user ids through intent extras.
 * On every resume or pull-to-refresh it asks the presenter for the contents of the folder it
 * shows. Pressing the move button asks the presenter to move the carried files into that folder.
 * Every instance registers itself in the shared OnlineDiskUtil activity stack, and the presenter
 * finishes that stack once a move succeeds.
 */
package com.neusoft.snap.onlinedisk.move;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.R;
import com.neusoft.snap.onlinedisk.FileAdapter;
import com.neusoft.snap.onlinedisk.base.BaseOnlineDiskActivity;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

public class MoveFileActivity extends BaseOnlineDiskActivity<MoveFileContract.View, MoveFilePresenter>
        implements MoveFileContract.View, View.OnClickListener {

    //titlebar
    private SnapTitleBar mTitleBar;
    //文件列表
    private PullToRefreshListViewGai mListView;
    /**
     * Created on the first non-null list in showFileList and reused afterwards.
     */
    private FileAdapter mAdapter;
    //移动操作按钮
    private TextView mMoveTv;
    //被移动文件list对象
    private List<FileVO> mFileList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_disk_move_act);

        // Registering here lets a successful move close every screen in the stack at once, not
        // just the top one.
        OnlineDiskUtil.addToActivityStacks(getActivity());

        initView();
        initListener();
        // Must run after initView, because it sets the title on mTitleBar.
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the finished instance keeps a later finish-all from acting on it again.
        OnlineDiskUtil.removeFromActivityStacks(getActivity());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These fields belong to the base class; mCurrentPathId is the folder this screen lists
        // and is also the target of the move.
        mCurrentPathId = getIntent().getStringExtra("mCurrentPathId");
        mCurrentPathName = getIntent().getStringExtra("mCurrentPathName");
        mOnlineDiskType = getIntent().getStringExtra("onlineDiskType");
        //记录chatType和groupId,用来区分 是群相册还是群文件
        mChatType = getIntent().getStringExtra("chatType");
        mGroupId = getIntent().getStringExtra("groupId");
        mCreatorId = getIntent().getStringExtra("creatorId");//记录创建者
        //记录当前登录人
        mCurrentUserId = getIntent().getStringExtra("currentUserId");
        mTargetUserId = getIntent().getStringExtra("targetUserId");
        // The raw ArrayList cast works because actionStartActivity always stores the list as an
        // ArrayList extra.
        mFileList = (ArrayList) getIntent().getSerializableExtra("fileList");
        //刷新titlebar名称
        mTitleBar.setTitle(mCurrentPathName);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(com.sxzm.bdzh.R.id.title_bar);
        mListView = findViewById(R.id.online_disk_file_list);
        mMoveTv = findViewById(R.id.online_disk_move_tv);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);

    }

    @Override
    public void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMoveTv.setOnClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //传入聊天类型和群ID 分辨是群文件还是群相册
                mPresenter.loadFiles(mOnlineDiskType, mCurrentPathId, mChatType, mGroupId, mCurrentUserId, mTargetUserId, true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first display as well as on return from a deeper folder, so the listing is
        // reloaded each time the screen becomes visible.
        mPresenter.loadFiles(mOnlineDiskType, mCurrentPathId, mChatType, mGroupId, mCurrentUserId, mTargetUserId, false);
    }

    /**
     * 初始化presenter
     *
     * @return 返回Presenter实例
     */
    @Override
    public MoveFilePresenter initPresenter() {
        return new MoveFilePresenter();
    }

    @Override
    public void showFileList(List<FileVO> fileVOList) {
        // A null result leaves the current list as it is.
        if (fileVOList == null) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = new FileAdapter(fileVOList, "onlineDiskMove");
            mAdapter.setOnItemClickListener(mOnItemClickListener);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.replaceData(fileVOList);
        }
    }

    private FileAdapter.OnItemClickListener mOnItemClickListener = new FileAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, FileVO fileVO, int position) {
            if (fileVO == null) {
                return;
            }
            // Opening a folder stacks a new screen for that folder, carrying the same files and
            // ids, so moving from it targets the deeper folder.
            if (TextUtils.equals("dir", fileVO.getFileType())) {
                //文件夹，点击跳转到下一个文件夹
                MoveFileActivity.actionStartActivity(getActivity(), mFileList, fileVO.getId(),
                        fileVO.getName(), mOnlineDiskType, mChatType, mGroupId, mCreatorId, mCurrentUserId, mTargetUserId);//群文件移动到群文件下传递mChatType和mGroupId
            } else if (TextUtils.equals("file", fileVO.getFileType())) {
                //文件，不做反应
            }
        }

        @Override
        public void onMoreImgClick(View view, FileVO fileVO, int position) {
            //这个页面点击更多按钮 不做反应
        }
    };

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList or a ClassCastException is
     * thrown. A null context starts nothing.
     */
    public static void actionStartActivity(Context context, List<FileVO> fileVOList,
                                           String currentPathId, String currentPathName,
                                           String onlineDiskType, String chatType, String groupId,
                                           String creatorId, String currentUserId, String targetUserId) {
        if (context != null) {
            Intent intent = new Intent(context, MoveFileActivity.class);
            intent.putExtra("fileList", (ArrayList<FileVO>) fileVOList);
            intent.putExtra("onlineDiskType", onlineDiskType);
            intent.putExtra("mCurrentPathId", currentPathId);
            intent.putExtra("mCurrentPathName", currentPathName);
            intent.putExtra("chatType", chatType);
            intent.putExtra("groupId", groupId);
            intent.putExtra("creatorId", creatorId);//记录创建者
            intent.putExtra("currentUserId", currentUserId);
            intent.putExtra("targetUserId", targetUserId);
            context.startActivity(intent);
        }
    }

    @Override
    public void showFailedView(String msg) {
        SnapToast.showToast(getActivity(), msg);
    }

    @Override
    public void showLoading(boolean isPullToRefresh) {
        // A pull-to-refresh already shows the list's own header, so only a normal load shows the
        // base loading view.
        if (!isPullToRefresh) {
            super.showLoading();
        }
    }

    @Override
    public void hideLoading(boolean isPullToRefresh) {
        // This mirrors showLoading: a normal load hides the base view, while a pull-to-refresh
        // ends the list's refresh header.
        if (!isPullToRefresh) {
            super.hideLoading();
        } else {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.online_disk_move_tv == v.getId()) {
            // Moves the carried files into the folder this screen is showing, not the folder they
            // came from.
            mPresenter.moveFiles(mOnlineDiskType, mCurrentPathId, mFileList);
        }
    }
}
