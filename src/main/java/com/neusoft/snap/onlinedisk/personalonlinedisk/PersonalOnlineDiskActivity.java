/*
 * Shows one folder of an online disk as a pull-to-refresh file list with an upload-progress
 * header, and routes user actions to a presenter that loads, sorts, searches and deletes files.
 * The activity reads the folder id, disk type and chat context from its launch intent, then asks
 * the presenter for pending upload jobs and the file list. The presenter answers through the
 * contract's View callbacks such as showFileList and showSizeLimit. Opening a subfolder starts a
 * new copy of this activity with the same context, so each folder level is its own screen. Upload
 * progress arrives as UI events that update the header adapter, and one event type reloads the
 * list.
 */
package com.neusoft.snap.onlinedisk.personalonlinedisk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.onlinedisk.CreateFolderActivity;
import com.neusoft.snap.activities.onlinedisk.FileDetailActivity;
import com.neusoft.snap.activities.onlinedisk.MoveFolderOrFileActivity;
import com.neusoft.snap.onlinedisk.FileAdapter;
import com.neusoft.snap.onlinedisk.base.BaseOnlineDiskActivity;
import com.neusoft.snap.onlinedisk.common.OnlineDiskConstant;
import com.neusoft.snap.onlinedisk.multiselect.MultiSelectActivity;
import com.neusoft.snap.onlinedisk.rename.ReNameActivity;
import com.neusoft.snap.upload.UploadConstant;
import com.neusoft.snap.upload.UploadJobAdapter;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.views.NoScrollListView;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.vo.FileVO;
import com.yongchun.library.view.ImageSelectorActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PersonalOnlineDiskActivity extends BaseOnlineDiskActivity<PersonalOnlineDiskContract.View, PersonalOnlineDiskPresenter>
        implements PersonalOnlineDiskContract.View, View.OnClickListener {

    //是否为选择模式
    private boolean mSelectMode = false;

    //标题
    private SnapTitleBar mTitleBar;

    //搜索框
    private SearchEditText mSearchEdt;

    //排序
    private View mSortView;
    /**
     * Its background is switched between up and down arrows when the sort rotation ends.
     */
    private ImageView mSortImg;

    //多选
    private TextView mMultiTv;
    //新建文件夹
    private TextView mCreateTv;

    //操作栏布局
    private View mOperateLayout;

    //文件列表
    private PullToRefreshListViewGai mFileListView;

    //文件适配器
    private FileAdapter mFileAdapter;

    //上传列表
    private UploadJobAdapter mUploadAdapter;

    //排序动画
    private Animation mSortAnim;
    /**
     * List of upload jobs, fed by mUploadAdapter, that sits inside mUploadHeaderView rather than
     * directly in the activity layout.
     */
    private NoScrollListView mUploadListView;
    /**
     * Header placed above the files; showSearchView removes it and hideSearchView adds it back, so
     * upload rows are hidden while search results are shown.
     */
    private View mUploadHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_disk_act);
        // initView must run before initListener, which attaches listeners to the views and to
        // mSortAnim created there; initData comes last because it sets the title and asks the
        // presenter for data.
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every extra is read with the key that actionStartActivity writes; a missing string extra
        // gives null.
        mCurrentPathId = getIntent().getStringExtra("mCurrentPathId");
        mCurrentPathName = getIntent().getStringExtra("mCurrentPathName");
        // selectMode defaults to false and is only passed on to subfolder screens opened from the
        // list.
        mSelectMode = getIntent().getBooleanExtra("selectMode", false);
        mOnlineDiskType = getIntent().getStringExtra("onlineDiskType");
        mChatType = getIntent().getStringExtra("chatType");
        mGroupId = getIntent().getStringExtra("groupId");
        mCreatorId = getIntent().getStringExtra("creatorId");
        mCurrentUserId = getIntent().getStringExtra("currentUserId");
        mTargetUserId = getIntent().getStringExtra("targetUserId");
        mTitleBar.setTitle(mCurrentPathName);
        // Pending uploads for this folder are requested first, then the listing is loaded with
        // isRefresh false, so the plain loading state is used instead of the pull-to-refresh
        // indicator.
        mPresenter.getUploadJob(mOnlineDiskType, mCurrentPathId, mChatType, mGroupId, mCurrentUserId, mTargetUserId);
        mPresenter.loadFiles(mOnlineDiskType, mCurrentPathId, mChatType, mGroupId, mCurrentUserId, mTargetUserId, false);
    }

    @Override
    public void initView() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mSearchEdt = (SearchEditText) findViewById(R.id.search_edt);
        mSortView = findViewById(R.id.online_disk_sort_layout);
        mSortImg = (ImageView) findViewById(R.id.file_sort_icon);
        mMultiTv = (TextView) findViewById(R.id.online_disk_multi_tv);
        mCreateTv = (TextView) findViewById(R.id.online_disk_create_tv);
        mFileListView = (PullToRefreshListViewGai) findViewById(R.id.online_disk_file_list);
        mFileListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mOperateLayout = findViewById(R.id.online_disk_operate_layout);
        // Inflated with the list as parent but attachToRoot false, so it takes the list's layout
        // params and is attached only through addHeaderView below.
        mUploadHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.online_disk_upload_header, mFileListView,
                false);
        mUploadListView = (NoScrollListView) mUploadHeaderView.findViewById(R.id.online_disk_upload_listview);
        // Starts with an empty job list; jobs are added later through showAddUploadJobView or
        // upload events.
        mUploadAdapter = new UploadJobAdapter(getActivity(), new ArrayList<UploadTaskVO>(0));
        mUploadListView.setAdapter(mUploadAdapter);
        mFileListView.addHeaderView(mUploadHeaderView);
        initAnim();
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    /**
     * 初始化动画
     */
    private void initAnim() {
        //排序图标旋转动画
        mSortAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        // Linear interpolation keeps the sort icon rotating at a steady speed instead of easing in
        // and out.
        LinearInterpolator lin = new LinearInterpolator();
        mSortAnim.setInterpolator(lin);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initListener() {
        //设置头部导航点击事件
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image picker; its result comes back through onActivityResult, which
                // hands it to the presenter.
                ImageSelectorActivity.start(getActivity(), 9, 1, false, false, true, false);
            }
        });

        //列表刷新监听
        mFileListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reload passes isRefresh true, so hideLoading collapses the refresh
                // header rather than hiding a loading overlay.
                mPresenter.loadFiles(mOnlineDiskType, mCurrentPathId, mChatType, mGroupId, mCurrentUserId, mTargetUserId, true);
            }
        });

        mSortView.setOnClickListener(this);

        mCreateTv.setOnClickListener(this);
        mMultiTv.setOnClickListener(this);

        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the query restores the presenter's cached folder list and the upload
                // header without a new request. Any other text hides the header and operate bar
                // and searches by keyword; the search call gets no folder id.
                if (TextUtils.isEmpty(s)) {
                    hideSearchView();
                    showFileList(mPresenter.getFileList());
                } else {
                    showSearchView();
                    mPresenter.searchFile(mOnlineDiskType, s.toString(), mChatType, mGroupId, mCurrentUserId, mTargetUserId);
                }
            }
        });

        mSortAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs after the rotation started in onClick, when mSortType has already been
                // toggled: if it is now SORT_TIME_ASC the down arrow is shown, otherwise the up
                // arrow.
                mSortImg.clearAnimation();
                mSortImg.setBackgroundResource(TextUtils.equals(OnlineDiskConstant.SORT_TIME_ASC, mSortType) ?
                        R.drawable.time_sort_down_arrow : R.drawable.time_sort_up_arrow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public PersonalOnlineDiskPresenter initPresenter() {
        return new PersonalOnlineDiskPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.online_disk_create_tv:
                Intent intent = new Intent(getActivity(), CreateFolderActivity.class);
                intent.putExtra("mCurrentPathId", mCurrentPathId);
                intent.putExtra("onlineDiskType", mOnlineDiskType);
                startActivity(intent);
                break;
            case R.id.online_disk_multi_tv:
                // Multi-select needs at least one file; with a null or empty cached list the tap
                // is ignored.
                if (mPresenter.getFileList() == null
                        || mPresenter.getFileList().isEmpty()) {
                    return;
                }
                // The cached list and the full folder and chat context are forwarded so the
                // multi-select screen works on this same folder.
                MultiSelectActivity.actionStartActivity(getActivity(), mPresenter.getFileList(), mCurrentPathId, mCurrentPathName,
                        mOnlineDiskType, mChatType, mGroupId, mCreatorId, mCurrentUserId, mTargetUserId);
                break;
            case R.id.online_disk_sort_layout:
                       /*对当前列表进行排序*/
                mSortImg.startAnimation(mSortAnim);
                // The presenter sorts by the current mSortType and only then is the value toggled.
                // Example: with SORT_TIME_ASC, sortFiles receives SORT_TIME_ASC, mSortType becomes
                // SORT_TIME_DESC, and the next tap sorts with SORT_TIME_DESC.
                mPresenter.sortFiles(mSortType);
                mSortType = TextUtils.equals(OnlineDiskConstant.SORT_TIME_ASC, mSortType) ?
                        OnlineDiskConstant.SORT_TIME_DESC : OnlineDiskConstant.SORT_TIME_ASC;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, the image picker's included, is forwarded with the folder and chat context
        // so the presenter can act on the current folder.
        mPresenter.result(requestCode, resultCode, data, mOnlineDiskType, mCurrentPathId, mChatType, mGroupId, mCurrentUserId,
                mTargetUserId);
    }

    @UIEventHandler(UIEventType.UploadMsg)
    public void eventOnUploadMsg(UIEvent event){
        // Each message type reads its own event keys and drives one adapter operation: add,
        // progress update, message update, delete, or a plain redraw.
        int uploadMsgType = event.getInt("uploadMsgType");
        // A carried job is added only when its upload path id equals this folder's id, so jobs for
        // other folders stay out of the header.
        if(6 == uploadMsgType){
            UploadTaskVO uploadTask = (UploadTaskVO) event.getData("uploadJob");
            if(uploadTask != null && mUploadAdapter != null
                    && TextUtils.equals(mCurrentPathId, uploadTask.getUploadPathID())){
                mUploadAdapter.addJob(uploadTask);
            }
        } else if(2 == uploadMsgType){
            String uploadId = (String) event.getData("uploadId");
            // The progress value is unboxed from the event data, so this branch needs an Integer
            // stored under uploadProgress.
            int uploadProc = (int) event.getData("uploadProgress");
            if(mUploadAdapter != null){
                mUploadAdapter.updateJob(2, uploadId, uploadProc, "");
            }
        } else if(4 == uploadMsgType){
            String uploadId = (String) event.getData("uploadId");
            String uploadMsg = (String) event.getData("uploadMsg");
            if(uploadId != null && mUploadAdapter != null){
                mUploadAdapter.updateJob(4, uploadId, 0, uploadMsg);
            }
        } else if(3 == uploadMsgType){
            String uploadId = (String) event.getData("uploadId");
            if(mUploadAdapter != null){
                mUploadAdapter.deleteJob(uploadId);
            }
            // After the job row is removed, its id is also dropped from the shared request map and
            // the list reloads without the refresh indicator so the new file appears.
            UploadConstant.uploadRequestMap.remove(uploadId);
            mPresenter.loadFiles(mOnlineDiskType, mCurrentPathId,mChatType, mGroupId, mCurrentUserId, mTargetUserId, false);
        } else if(5 == uploadMsgType) {
            if(mUploadAdapter != null){
                mUploadAdapter.notifyDataSetChanged();
            }
        }
    }

    public static void actionStartActivity(Context context,
                                           String mCurrentPathId,
                                           String mCurrentPathName,
                                           String onlineDiskType,
                                           boolean selectMode,
                                           String chatType,
                                           String groupId,
                                           String creatorId,
                                           String currentUserId,
                                           String targetUserId){
        // A null context does nothing. The extra keys written here must match the ones read in
        // initData.
        if(context != null){
            Intent intent = new Intent(context, PersonalOnlineDiskActivity.class);
            intent.putExtra("onlineDiskType", onlineDiskType);
            intent.putExtra("mCurrentPathId", mCurrentPathId);
            intent.putExtra("mCurrentPathName", mCurrentPathName);
            intent.putExtra("selectMode", selectMode);
            intent.putExtra("chatType", chatType);
            intent.putExtra("groupId", groupId);
            intent.putExtra("creatorId", creatorId);
            intent.putExtra("currentUserId", currentUserId);
            intent.putExtra("targetUserId", targetUserId);
            context.startActivity(intent);
        }
    }

    @Override
    public void showSizeLimit(long totalSize, long currentSize) {
        DecimalFormat df = new DecimalFormat("###0.0");
        // A total of -1 is shown as ∞; otherwise bytes are divided by 1024 three times and
        // formatted to one decimal, e.g. 5368709120 becomes 5.0G and 1610612736 becomes 1.5G. The
        // used size is formatted by Utils.bytes2kbTemp and the title reads name(used/total).
        String totalSizeGB = totalSize == -1 ? "∞" : df.format(totalSize / 1024f / 1024f / 1024f) + "G";

        mTitleBar.setTitle(
                mCurrentPathName + "(" + Utils.bytes2kbTemp(currentSize) + "/" + totalSizeGB + ")");
    }

    @Override
    public void showFileList(List<FileVO> list) {
        // A null list leaves the current adapter in place; otherwise a new FileAdapter is built on
        // every call, and for the onlineDiskGroup type it also gets the creator id and the
        // presenter's admin list.
        if (list != null) {
            mFileAdapter = new FileAdapter(list ,mOnlineDiskType);
            if(TextUtils.equals("onlineDiskGroup",mOnlineDiskType)){
                mFileAdapter.setmCreatorId(mCreatorId);
                mFileAdapter.setAdminList(mPresenter.getmAdminList());
            }
            mFileAdapter.setOnItemClickListener(mOnItemClickListener);
            mFileListView.setAdapter(mFileAdapter);
        }
    }

    @Override
    public void showAddUploadJobView(UploadTaskVO job) {
        if(mUploadAdapter != null){
            mUploadAdapter.addJob(job);
        }
    }

    @Override
    public void showSearchView() {
        // Driven by the search box watcher: the title's right button, the operate bar and the
        // upload header are hidden here together and restored together in hideSearchView.
        mTitleBar.hideRightLayout();
        mOperateLayout.setVisibility(View.GONE);
        if (mUploadHeaderView != null) {
            mFileListView.removeHeaderView(mUploadHeaderView);
        }
    }

    @Override
    public void hideSearchView() {
        mTitleBar.showRightLayout();
        mOperateLayout.setVisibility(View.VISIBLE);
        if (mUploadHeaderView != null) {
            mFileListView.addHeaderView(mUploadHeaderView);
        }
    }

    @Override
    public void showFailedView(String errorInfo) {
        SnapToast.showToast(getActivity(), errorInfo);
    }

    /**
     * 文件列表项点击事件
     */
    private FileAdapter.OnItemClickListener mOnItemClickListener = new FileAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, FileVO file, int position) {
            // Entries whose type is neither dir nor file are ignored. A folder opens a new
            // instance of this activity for that folder, keeping the same disk type, select mode
            // and chat context.
            if (file != null) {
                if (TextUtils.equals("dir", file.getFileType())) {
                    actionStartActivity(getActivity(),file.getId(),file.getName(), mOnlineDiskType, mSelectMode,
                            mChatType, mGroupId, mCreatorId, mCurrentUserId, mTargetUserId);
                } else if (TextUtils.equals("file", file.getFileType())) {
                    //图片文件使用图片查看器显示
                    if (MyImageUtils.isImageMessageByExt(file.getType())) {
                        // Images are judged by the extension in getType; only the tapped image's
                        // URL is passed, so the pager opens at position 0 with a single page.
                        final List<String> imgList = new ArrayList<String>();
                        imgList.add(UrlConstant.getPanActualImageUrl(file.getUid()).toString());

                        String[] imgArrays = imgList.toArray(new String[imgList.size()]);
                        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                        intent.putExtra("image_urls", imgArrays);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    } else {
                        //表示点击的是文件，跳转到文件详情页面
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),FileDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // Other files open the detail screen with the whole FileVO serialized;
                        // ownerName is added only when a current user profile exists.
                        if(UserProfileManager.getInstance().getCurrentUserInfo() != null){
                            bundle.putString("ownerName",
                                    UserProfileManager.getInstance().getCurrentUserInfo().getUserName());
                        }
                        bundle.putSerializable("fileVO",file);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        }

        @Override
        public void onMoreImgClick(View view, FileVO vo, int pos) {
            if (vo != null) {
                // The more button opens the action dialog for that item.
                showFileOperatorDialog(vo);
            }
        }
    };

    /**
     * 展示文件夹或者文件操作对话框
     *
     */
    private void showFileOperatorDialog(final FileVO file) {


        // A new Dialog is built on every call, so its row listeners capture the file that was
        // tapped.
        if(file ==null){
            return ;
        }
        Dialog mDialog = new Dialog(getActivity(),
                R.style.TipDialog);



        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_pan_file_operate);
        TextView titleTv = (TextView) mDialog.findViewById(R.id.pan_operate_title);
        RelativeLayout deleteLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_delete);
        RelativeLayout sendLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_send);
        RelativeLayout mailLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_mail);
        RelativeLayout renameLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_rename);
        RelativeLayout shareLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_share);
        RelativeLayout moveLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_move);
        RelativeLayout cancelLayout = (RelativeLayout) mDialog.findViewById(R.id.pan_operate_cancle);

        // A View holds only one click listener, so the activity listener set on each row here is
        // replaced by the row-specific listener assigned below.
        deleteLayout.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
        mailLayout.setOnClickListener(this);
        renameLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        moveLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        // Folders hide send and mail and show share; files hide share and keep send and mail,
        // whose listeners show the developing toast.
        if (TextUtils.equals("dir", file.getFileType())) {
            sendLayout.setVisibility(View.GONE);
            mailLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }
        titleTv.setText(file.getName());

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The action dialog closes before the shared delete confirmation is shown for this
                // file.
                getConfirmDeleteFileDialog(file).show();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SnapToast.showToast(getActivity(), R.string.developing);
            }
        });
        mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SnapToast.showToast(getActivity(), R.string.developing);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ContactUtils.goToSelectShareFolderMembers(getActivity(),null,null,file);
            }
        });
        renameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Rename is started with the fixed type onlineDiskPersonal.
                ReNameActivity.actionStartActivity(getActivity(), file, "onlineDiskPersonal");
            }
        });
        moveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ArrayList<FileVO> moveFileList = new ArrayList<>();
                moveFileList.add(file);
                // 显示个人网盘文件夹列表
                Intent intent = new Intent(getActivity(), MoveFolderOrFileActivity.class);
                // The move target picker starts at the personal disk root, path id "0", with a
                // one-item list and multi mode off.
                intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
                intent.putExtra(PanUtils.CURRENT_PATH_NAME, getActivity().getString(R.string.my_online_disk));
                intent.putExtra(PanUtils.PAN_TYPE, PanUtils.PERSONAL_PAN);

                intent.putExtra(PanUtils.MOVE_FILE_LIST, moveFileList);
                intent.putExtra(PanUtils.MULTI_MODE, false);
                startActivity(intent);
            }
        });
        mDialog.show();
    }

    /**
     * 非刷新时显示loading状态
     */
    @Override
    public void showLoading(boolean isRefresh) {
        // Only a load that is not a pull-down uses the shared loading state; a pull-down keeps its
        // own indicator.
        if(!isRefresh) {
            showLoading();
        }
    }

    /**
     * 数据加载完毕后，隐藏loading状态或结束下拉刷新
     */
    @Override
    public void hideLoading(boolean isRefresh) {
        if(!isRefresh) {
            hideLoading();
        } else {
            // A pull-down load is finished by collapsing the refresh header instead.
            mFileListView.onRefreshComplete();
        }
    }

    /**
     *
     * @return 删除确认弹出框
     */
    public SnapConfirmDialog getConfirmDeleteFileDialog(final FileVO file) {
        // One confirm dialog is created on first use and reused. Its message is chosen by file
        // type; for a type other than file or dir it keeps the message from the previous call.
        if (mConfirmDeleteFileDialog == null) {
            mConfirmDeleteFileDialog = new SnapConfirmDialog(getActivity());
        }

        if(TextUtils.equals("file", file.getFileType())) {
            mConfirmDeleteFileDialog.setContent(R.string.confirm_delete_from_personal_pan);
        } else if(TextUtils.equals("dir", file.getFileType())) {
            mConfirmDeleteFileDialog.setContent(R.string.confirm_delete_dir_from_pan);
        }

        mConfirmDeleteFileDialog.setTitle(R.string.confirm_tip);
        // The OK listener is replaced on every call, so it deletes the item of the latest call.
        mConfirmDeleteFileDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Deletion is handed to the presenter together with the disk type.
               mPresenter.deleteFile(mOnlineDiskType, file);
            }
        });
        return mConfirmDeleteFileDialog;
    }

    /**
     * Created lazily by getConfirmDeleteFileDialog and shared by every delete request on this
     * screen.
     */
    private SnapConfirmDialog mConfirmDeleteFileDialog;
}
