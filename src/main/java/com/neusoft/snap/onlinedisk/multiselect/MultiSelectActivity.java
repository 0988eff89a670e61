/*
 * Runs the multi-select screen for online-disk files. It reads the file list and the disk and chat
 * context from the Intent extras that actionStartActivity writes, hands the list to
 * MultiSelectPresenter and shows it through MultiSelectAdapter with a selection mark on each row.
 * Row taps, the title bar's select-all button, the sort icon and pull-to-refresh all go to the
 * presenter, which calls back showFileList and the show/hide methods for the delete and move
 * buttons. Delete first asks for confirmation and closes the screen when it succeeds. Move opens
 * MoveFileActivity and adds this activity to OnlineDiskUtil's stack, and onDestroy removes it
 * again.
 */
package com.neusoft.snap.onlinedisk.multiselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.onlinedisk.base.BaseOnlineDiskActivity;
import com.neusoft.snap.onlinedisk.common.OnlineDiskConstant;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.onlinedisk.move.MoveFileActivity;
import com.neusoft.snap.utils.CommonUtils;
import com.neusoft.snap.utils.ImageLoaderUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectActivity extends BaseOnlineDiskActivity<MultiSelectContract.View, MultiSelectPresenter> implements MultiSelectContract.View, View.OnClickListener {

    private SnapTitleBar eventTb;

    private ImageView createSortIv;

    private PullToRefreshListViewGai eventsLv;

    private MultiSelectAdapter adapter;

    /**
     * Replaced in initData by the "fileList" extra, so it is null when that extra is absent; the
     * same list instance is then shared with the presenter and the adapter.
     */
    private List<FileVO> mFileList = new ArrayList<>();

    private TextView deleteTv;

    private TextView moveTv;

    private SnapConfirmDialog confirmDeleteDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_disk_multi_act);
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addToActivityStacks call made when the move screen is opened.
        OnlineDiskUtil.removeFromActivityStacks(getActivity());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extra keys must match the ones actionStartActivity writes; a missing key leaves the
        // field null.
        mCurrentPathId = getIntent().getStringExtra("mCurrentPathId");
        mCurrentPathName = getIntent().getStringExtra("mCurrentPathName");
        mOnlineDiskType = getIntent().getStringExtra("onlineDiskType");
        mChatType = getIntent().getStringExtra("chatType");
        mGroupId = getIntent().getStringExtra("groupId");
        mCreatorId = getIntent().getStringExtra("creatorId");
        mCurrentUserId = getIntent().getStringExtra("currentUserId");
        mTargetUserId = getIntent().getStringExtra("targetUserId");
        mFileList = (ArrayList<FileVO>) getIntent().getSerializableExtra("fileList");
        if (mFileList != null) {
            // The presenter keeps a reference to this same list, not a copy, so sorting it in the
            // presenter reorders what the adapter shows.
            mPresenter.setFileList(mFileList);
        }
        eventTb.setTitle(mCurrentPathName);
        // Selection starts empty; the presenter's own selection list replaces this one on the
        // first showFileList call.
        adapter = new MultiSelectAdapter(mFileList, new ArrayList<FileVO>(0), mOnItemClickListener);
        eventsLv.setAdapter(adapter);
    }

    @Override
    public void initView() {
        eventTb = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        createSortIv = (ImageView) findViewById(R.id.online_disk_sort_iv);
        eventsLv = (PullToRefreshListViewGai) findViewById(R.id.online_disk_file_list);
        //mListView下拉滑动到底部时候有个半透明灰色蒙版，设置属性去掉这个蒙版
        eventsLv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        deleteTv = (TextView) findViewById(R.id.online_disk_multi_delete_tv);
        moveTv = (TextView) findViewById(R.id.online_disk_multi_move_tv);

        dynamicAddSkinEnableView(eventTb, "background", R.color.top_bar_normal_bg);
    }

    @Override
    public void initListener() {
        eventTb.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        eventTb.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter flips its all-select flag only here, so selecting every row by
                // tapping does not change the flag, and the next press still selects all.
                mPresenter.selectAllOrNone();
            }
        });

        createSortIv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        moveTv.setOnClickListener(this);

        eventsLv.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true makes the presenter end the list's refresh state instead of showing
                // and hiding the blocking loading indicator.
                mPresenter.loadFiles(mOnlineDiskType, mCurrentPathId, mChatType, mGroupId, mCurrentUserId, mTargetUserId, true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.online_disk_sort_iv) {
            // Sorts with the current mSortType and then flips it. For example, if mSortType is
            // SORT_TIME_ASC, this press sorts ascending and the next press sorts descending. If
            // mSortType is neither constant, nothing is sorted and it becomes SORT_TIME_ASC.
            mPresenter.sortFiles(mPresenter.getFileList(), mSortType);
            mSortType = TextUtils.equals(OnlineDiskConstant.SORT_TIME_ASC, mSortType) ? OnlineDiskConstant.SORT_TIME_DESC : OnlineDiskConstant.SORT_TIME_ASC;
        } else if (viewId == R.id.online_disk_multi_delete_tv) {
            showConfirmDeleteDialog();
        } else if (viewId == R.id.online_disk_multi_move_tv) {
            // "onlineDiskPersonal" selects the personal-disk title; every other disk type gets the
            // shared-group title.
            String titleName = TextUtils.equals("onlineDiskPersonal", mOnlineDiskType) ? ResourcesUtil.getString(R.string.my_online_disk) : ResourcesUtil.getString(R.string.share_group_file);
            // Hands over the presenter's live selection list together with the path id "0" and the
            // same context values this screen received.
            MoveFileActivity.actionStartActivity(getActivity(), mPresenter.getSelectedFileList(), "0", titleName, mOnlineDiskType, mChatType,
                    mGroupId, mCreatorId, mCurrentUserId, mTargetUserId);
            OnlineDiskUtil.addToActivityStacks(getActivity());
        }
    }

    /**
     * The dialog is built on first use and reused after that. Its OK button calls deleteFiles,
     * which does nothing when the selection is empty.
     */
    private void showConfirmDeleteDialog() {
        if (confirmDeleteDlg == null) {
            confirmDeleteDlg = new SnapConfirmDialog(getActivity());
            confirmDeleteDlg.setContent(R.string.confirm_multi_delete_dir_from_pan);
            confirmDeleteDlg.setOkButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.deleteFiles(mOnlineDiskType);
                }
            });
        }
        confirmDeleteDlg.show();
    }

    @Override
    public MultiSelectPresenter initPresenter() {
        return new MultiSelectPresenter();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (!pullToRefresh) {
            showLoading();
        }
    }

    @Override
    public void hideLoading(boolean pullToRefresh) {
        if (!pullToRefresh) {
            hideLoading();
        } else {
            eventsLv.onRefreshComplete();
        }
    }

    /**
     * Each row tap goes to setSelect, which toggles the item and redraws the list through
     * showFileList.
     */
    OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(FileVO fileVO) {
            mPresenter.setSelect(fileVO);
        }
    };

    /**
     * Holds references to the lists it is given rather than copies, so changes the presenter makes
     * to its lists appear on the next notifyDataSetChanged.
     */
    private static class MultiSelectAdapter extends BaseAdapter {

        private List<FileVO> mFileList;

        private List<FileVO> mSelectFileList;

        private OnItemClickListener mOnItemClickListener;

        public MultiSelectAdapter(List<FileVO> fileList, List<FileVO> selectFileList, OnItemClickListener onItemClickListener) {
            setList(fileList, selectFileList);
            this.mOnItemClickListener = onItemClickListener;
        }

        /**
         * Stores the lists only when both are non-null; otherwise the previous lists stay in
         * place, or stay null when called from the constructor.
         */
        private void setList(List<FileVO> fileList, List<FileVO> selectFileList) {
            if (fileList != null && selectFileList != null) {
                this.mFileList = fileList;
                this.mSelectFileList = selectFileList;
            }
        }

        private void replaceData(List<FileVO> fileList, List<FileVO> selectFileList) {
            setList(fileList, selectFileList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Throws if mFileList was never set, which happens when the constructor received a
            // null list.
            return mFileList.size();
        }

        @Override
        public FileVO getItem(int position) {
            return mFileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids change after sorting or refreshing.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final FileVO fileVO = getItem(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_disk_file_item, parent, false);
                holder.fileSelectImg = (ImageView) convertView.findViewById(R.id.online_disk_file_select_iv);
                holder.fileImg = (ImageView) convertView.findViewById(R.id.online_disk_file_iv);
                holder.folderName = (TextView) convertView.findViewById(R.id.online_disk_folder_name_tv);
                holder.fileName = (TextView) convertView.findViewById(R.id.online_disk_file_name_tv);
                holder.fileDate = (TextView) convertView.findViewById(R.id.online_disk_file_date_tv);
                holder.fileSize = (TextView) convertView.findViewById(R.id.online_disk_file_size_tv);
                holder.fileMoreImg = (ImageView) convertView.findViewById(R.id.online_disk_file_more_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both name views receive the name; the fileType branch below decides which one is
            // visible.
            holder.folderName.setText(fileVO.getName());
            holder.fileName.setText(fileVO.getName());
            holder.fileDate.setText(fileVO.getUploadTime());
            // sizeInBytes is parsed as a long, for example "2048" becomes 2048 and is passed to
            // CommonUtils.getDataSize. A null or non-numeric value throws and leaves the size text
            // empty.
            try {
                String fileSizeText = CommonUtils.getDataSize(Long.parseLong(fileVO.getSizeInBytes()));
                holder.fileSize.setText(fileSizeText);
            } catch (Exception e) {
                e.printStackTrace();
                holder.fileSize.setText("");
            }

            // 选择框图片设置
            if (mSelectFileList != null && mSelectFileList.contains(fileVO)) {
                // Green marks a selected row. Membership is decided by List.contains, which means
                // by FileVO.equals.
                holder.fileSelectImg.setBackgroundResource(R.drawable.addmem_green);
            } else {
                holder.fileSelectImg.setBackgroundResource(R.drawable.addmem_dark);
            }

            // 先初始赋值成可选状态
            holder.fileSelectImg.setVisibility(View.VISIBLE);
            // The per-row "more" icon is always hidden on this screen.
            holder.fileMoreImg.setVisibility(View.GONE);

            // "dir" rows show the folder icon and only the folder name. "file" rows show name,
            // size and date, with a thumbnail from the pan image URL for image extensions and a
            // type icon otherwise. For any other fileType neither branch runs, so the views keep
            // their state from the previous bind.
            if (TextUtils.equals("dir", fileVO.getFileType())) {
                holder.fileImg.setImageResource(R.drawable.pan_dir_icon);
                holder.folderName.setVisibility(View.VISIBLE);
                holder.fileName.setVisibility(View.GONE);
                holder.fileSize.setVisibility(View.GONE);
                holder.fileDate.setVisibility(View.GONE);
            } else if (TextUtils.equals("file", fileVO.getFileType())) {
                holder.folderName.setVisibility(View.GONE);
                holder.fileName.setVisibility(View.VISIBLE);
                holder.fileSize.setVisibility(View.VISIBLE);
                holder.fileDate.setVisibility(View.VISIBLE);
                if (MyImageUtils.isImageMessageByExt(fileVO.getType())) {
                    String url = UrlConstant.getPanImageUrl(fileVO.getUid());
                    ImageLoaderUtils.displayFileImg(url, holder.fileImg);
                } else {
                    holder.fileImg.setImageResource(OnlineDiskUtil.getFileIconId(fileVO.getType()));
                }
            }

            // The listener is set again on every bind so that a recycled row reports its current
            // position; the item is looked up when the tap happens.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getItem(position));
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        private final class ViewHolder {
            ImageView fileSelectImg;
            ImageView fileImg;
            TextView folderName;
            TextView fileName;
            TextView fileDate;
            TextView fileSize;
            ImageView fileMoreImg;
        }

    }

    /**
     * Reports the FileVO of the tapped row to the activity.
     */
    public interface OnItemClickListener {

        void onItemClick(FileVO file);

    }

    /**
     * Does nothing when context is null. The cast to ArrayList throws ClassCastException for any
     * other List type, and the list is passed as a Serializable extra. initData reads the keys
     * back under the same names.
     */
    public static void actionStartActivity(Context context, List<FileVO> fileList, String currentPathId, String currentPathName, String onlineDiskType, String chatType,
                                           String groupId, String creatorId, String currentUserId, String targetUserId) {
        if (context != null) {
            Intent intent = new Intent(context, MultiSelectActivity.class);
            intent.putExtra("fileList", (ArrayList) fileList);
            intent.putExtra("onlineDiskType", onlineDiskType);
            intent.putExtra("mCurrentPathId", currentPathId);
            intent.putExtra("mCurrentPathName", currentPathName);
            intent.putExtra("chatType", chatType);
            intent.putExtra("groupId", groupId);
            intent.putExtra("creatorId", creatorId);
            intent.putExtra("currentUserId", currentUserId);
            intent.putExtra("targetUserId", targetUserId);
            context.startActivity(intent);
        }
    }

    @Override
    public void showDeleteSuccess() {
        // A successful delete closes the screen.
        finish();
    }

    @Override
    public void showDeleteFailed(String message) {
        SnapToast.showToast(getActivity(), message);
    }

    @Override
    public void showSelectAllView() {
        // With everything selected, the right-hand title button offers deselect-all.
        eventTb.setRightLayoutText(getString(R.string.online_disk_multi_select_disselect_all));
    }

    @Override
    public void showSelectNoneView() {
        eventTb.setRightLayoutText(getString(R.string.online_disk_multi_select_select_all));
    }

    @Override
    public void showDeleteMoveView() {
        // Enables move and delete and shows them in white; hideDeleteMoveView greys them out and
        // disables them.
        moveTv.setTextColor(getResources().getColor(R.color.white));
        deleteTv.setTextColor(getResources().getColor(R.color.white));
        moveTv.setEnabled(true);
        deleteTv.setEnabled(true);
    }

    @Override
    public void hideDeleteMoveView() {
        moveTv.setTextColor(getResources().getColor(R.color.pan_unenable_gray));
        deleteTv.setTextColor(getResources().getColor(R.color.pan_unenable_gray));
        moveTv.setEnabled(false);
        deleteTv.setEnabled(false);
    }

    @Override
    public void showFileList(List<FileVO> fileList, List<FileVO> selectFileList) {
        // After this call the adapter points at the presenter's own list and selection list.
        adapter.replaceData(fileList, selectFileList);
    }

}
