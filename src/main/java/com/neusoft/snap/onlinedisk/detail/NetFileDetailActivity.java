/*
 * Shows the details of one online-disk file and lets the user download it, cancel the download,
 * open it, or save it to the personal disk. The activity is the passive view: onCreate builds a
 * provisional FileVO from the launch extras, then asks the presenter whether a local copy exists
 * and fetches full details. The presenter reports back through the show* callbacks, which toggle
 * which buttons are visible. mFile is shared by every button handler, and the version returned by
 * showFileInfo replaces the provisional one.
 */
package com.neusoft.snap.onlinedisk.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.utils.PermissionUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.vo.FileVO;

/**
 * 网盘文件详情页
 */
public class NetFileDetailActivity extends SnapBaseMvpActivity<FileDetailContract.View, FileDetailPresenter> implements FileDetailContract.View, View.OnClickListener {
    //设置标题栏
    private SnapTitleBar mTitleBar;
    //文件图片
    private ImageView mFileImg;
    //文件下载中动效
    private ImageView mFileDownloadingImg;
    //文件名
    private TextView mFileNameTv;
    //文件创建者信息
    private TextView mFileCreatorTv;
    //文件大小
    private TextView mFileSizeTv;
    //文件最后修改时间
    private TextView mFileDateTv;
    //下载进度
    private ProgressBar mDownloadProgressBar;
    //下载按钮
    private View mDownloadLayout;
    //取消下载按钮
    private View mCancelDownloadLayout;
    //打开文件按钮
    private View mOpenFileLayout;
    //保存到个人盘按钮
    private View mSaveFileLayout;
    //提示语，无网盘权限时显示
    private TextView mNoPermissionTv;
    //文件ID
    private String mFileId;
    //文件名
    private String mFileName;
    //传递用户类型(群组、个人)
    private String mChatType;
    //传递群组ID/个人ID
    private String mTargetUserId;
    //传递当前用户/个人ID
    private String mCurrentUserId;
    //本次操作的文件
    private FileVO mFile;
    //文件UID
    private String mFileUid;
    //文件大小
    private String mFileSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before listeners are attached, and initData runs
        // last because it starts presenter calls that call back into these views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_disk_file_detail_act);
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public FileDetailPresenter initPresenter() {
        // Called by the MVP base class to create the presenter that mPresenter later refers to.
        return new FileDetailPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These keys must match the ones actionStartActivity writes; a key that is not present
        // gives null.
        mChatType = getIntent().getStringExtra("chatType");
        mCurrentUserId = getIntent().getStringExtra("currentUserId");
        mTargetUserId = getIntent().getStringExtra("targetUserId");
        mFileUid = getIntent().getStringExtra("fileUid");
        mFileId = getIntent().getStringExtra("fileId");
        mFileSize = getIntent().getStringExtra("fileSize");
        mFileName = getIntent().getStringExtra("fileName");

        // A provisional FileVO is built from the extras alone, so checkFileExist can run before
        // the server details arrive.
        mFile = new FileVO();
        mFile.setId(mFileId);
        mFile.setUid(mFileUid);
        mFile.setSizeInBytes(mFileSize);
        mFile.setName(mFileName);

        //文件下载、打开情况 UI
        initViewVisibility();

        mTitleBar.setTitle(mFileName);
        mFileNameTv.setText(mFileName);

        // lastIndexOf returns -1 when there is no dot, so +1 gives 0 and the whole name is used;
        // "report.pdf" gives "pdf", while "README" gives "README".
        String suffix = mFileName.substring(mFileName.lastIndexOf(".") + 1);
        //根据文件类型设置图标
        mFileImg.setBackgroundResource(OnlineDiskUtil.getFileIconId(suffix));

        // The size extra is a byte count stored as a string; it is converted to a long and then
        // formatted by Utils.bytes2kb.
        mFileSizeTv.setText(getString(R.string.online_disk_net_file_size) + Utils.bytes2kb(NMafStringUtils.toLong(mFileSize)));

        //检查文件是否已经下载
        mPresenter.checkFileExist(mFile);

        //获取文件详情
        mPresenter.getFileInfo(mFileUid, mChatType, mCurrentUserId, mTargetUserId);
    }

    /**
     * Resets the screen to its idle baseline: the download and open buttons stay hidden until the
     * presenter reports whether a local copy exists. The save button is made visible only when the
     * user has disk permission; otherwise the no-permission hint is shown instead.
     */
    public void initViewVisibility() {
        mFileImg.setVisibility(View.VISIBLE);
        mFileDownloadingImg.setVisibility(View.INVISIBLE);
        mFileNameTv.setVisibility(View.VISIBLE);
        mFileSizeTv.setVisibility(View.VISIBLE);
        mFileCreatorTv.setVisibility(View.GONE);
        mFileDateTv.setVisibility(View.GONE);
        mDownloadProgressBar.setVisibility(View.INVISIBLE);
        mDownloadLayout.setVisibility(View.INVISIBLE);
        mCancelDownloadLayout.setVisibility(View.INVISIBLE);
        mOpenFileLayout.setVisibility(View.INVISIBLE);
        mNoPermissionTv.setVisibility(View.INVISIBLE);
        if (!UserProfileManager.getInstance().havePanPermission()) {
            mNoPermissionTv.setVisibility(View.VISIBLE);
        } else {
            mSaveFileLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);

        mFileImg = (ImageView) findViewById(R.id.file_detail_iv);
        mFileDownloadingImg = (ImageView) findViewById(R.id.file_detail_downloading_iv);
        mFileNameTv = (TextView) findViewById(R.id.file_detail_name_tv);
        mFileCreatorTv = (TextView) findViewById(R.id.file_detail_creator_tv);
        mFileSizeTv = (TextView) findViewById(R.id.file_detail_size_tv);
        mFileDateTv = (TextView) findViewById(R.id.file_detail_date_tv);
        mDownloadProgressBar = (ProgressBar) findViewById(R.id.file_detail_progressbar);

        mDownloadLayout = findViewById(R.id.file_detail_download_layout);
        mCancelDownloadLayout = findViewById(R.id.file_detail_cancel_download_layout);
        mOpenFileLayout = findViewById(R.id.file_detail_open_layout);
        mSaveFileLayout = findViewById(R.id.file_detail_save_personal_layout);
        mNoPermissionTv = (TextView) findViewById(R.id.file_detail_no_permission);

        // Passes the title bar, with its "background" attribute and a default colour, to the base
        // class's skin hook.
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);

    }

    @Override
    public void initListener() {
        // The left area of the title bar closes the screen.
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetFileDetailActivity.this.finish();
            }
        });

        // All four action buttons share this activity's onClick, which tells them apart by view
        // id.
        mDownloadLayout.setOnClickListener(this);
        mCancelDownloadLayout.setOnClickListener(this);
        mOpenFileLayout.setOnClickListener(this);
        mSaveFileLayout.setOnClickListener(this);

    }

    @Override
    public void showFileInfo(FileVO fileInfo) {
        // A null result is ignored, so the provisional mFile and the fields from the extras stay
        // on screen.
        if (fileInfo != null) {
            // Replacing mFile means that every later download, open or save uses the server's
            // details rather than the extras.
            this.mFile = fileInfo;
            mTitleBar.setTitle(fileInfo.getName());
            mFileNameTv.setText(fileInfo.getName());

            // Here the icon is chosen from the server's type field, not from the file-name suffix
            // as in initData.
            mFileImg.setBackgroundResource(OnlineDiskUtil.getFileIconId(fileInfo.getType()));
            mFileCreatorTv.setText(getString(R.string.online_disk_net_file_creator) + fileInfo.getDescription());
            mFileSizeTv.setText(getString(R.string.online_disk_net_file_size) + Utils.bytes2kb(NMafStringUtils.toLong(fileInfo.getSizeInBytes())));
            mFileDateTv.setText(getString(R.string.online_disk_net_file_last_modified_time) + fileInfo.getUploadTime());

            // The creator and date lines start GONE in initViewVisibility and appear only once
            // details have loaded.
            mFileCreatorTv.setVisibility(View.VISIBLE);
            mFileDateTv.setVisibility(View.VISIBLE);

            //检查文件是否已经下载
            mPresenter.checkFileExist(mFile);
        }
    }

    @Override
    public void showDownloadStartView() {
        //播放下载中动效，头部图标隐藏
        Glide.with(this).load(R.drawable.downloading).into(mFileDownloadingImg);
        mFileImg.setVisibility(View.INVISIBLE);
        mFileDownloadingImg.setVisibility(View.VISIBLE);
        mDownloadProgressBar.setVisibility(View.VISIBLE);
        mDownloadLayout.setVisibility(View.INVISIBLE);
        mCancelDownloadLayout.setVisibility(View.VISIBLE);
        //下载过程中不提供保存到个人网盘
        mSaveFileLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * 显示下载进度
     *
     * @param currentSize 当前大小
     * @param totalSize   总大小
     */
    @Override
    public void showDownloadProgress(long currentSize, long totalSize) {
        // Progress is the bytes received compared with mFile's size, multiplied by 1.0 so that
        // integer division does not truncate to 0. For example, 512000 of 2048000 gives 0.25 × 100
        // = 25.
        int progress = (int) ((currentSize * 1.0 / NMafStringUtils.toLong(mFile.getSizeInBytes()) * 100));
        mDownloadProgressBar.setProgress(progress);
    }

    /**
     * 下载成功显示
     */
    @Override
    public void showDownLoadSuccessView(String filePath) {
        mFileImg.setVisibility(View.VISIBLE);
        mFileDownloadingImg.setVisibility(View.INVISIBLE);
        mDownloadLayout.setVisibility(View.INVISIBLE);
        mCancelDownloadLayout.setVisibility(View.INVISIBLE);
        mDownloadProgressBar.setVisibility(View.INVISIBLE);
        mSaveFileLayout.setVisibility(View.VISIBLE);
        mOpenFileLayout.setVisibility(View.VISIBLE);

        // Simulating a click sends control through onClick to presenter.openFile, so the file
        // opens automatically as soon as it has downloaded.
        mOpenFileLayout.performClick();
    }

    @Override
    public void showSaveSuccessView(String message) {
        SnapToast.showToast(this, message);
    }

    @Override
    public void showSaveFailedView(String message) {
        SnapToast.showToast(this, message);
    }

    @Override
    public void showDownloadFailedView(String msg) {
        // Restores the idle state with the download button shown, and sets the bar back to 0 so
        // the next attempt starts from empty.
        SnapToast.showToast(this, msg);

        mFileImg.setVisibility(View.VISIBLE);
        mFileDownloadingImg.setVisibility(View.INVISIBLE);
        mDownloadLayout.setVisibility(View.VISIBLE);
        mCancelDownloadLayout.setVisibility(View.INVISIBLE);
        mSaveFileLayout.setVisibility(View.VISIBLE);
        mDownloadProgressBar.setProgress(0);
        mDownloadProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showDownCancelView() {
        // Does the same reset as a failed download, but with a fixed "canceled" message.
        SnapToast.showToast(this, R.string.online_disk_net_file_has_canceled);

        mFileImg.setVisibility(View.VISIBLE);
        mFileDownloadingImg.setVisibility(View.INVISIBLE);
        mDownloadLayout.setVisibility(View.VISIBLE);
        mCancelDownloadLayout.setVisibility(View.INVISIBLE);
        mSaveFileLayout.setVisibility(View.VISIBLE);
        mDownloadProgressBar.setProgress(0);
        mDownloadProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示文件存在本地的视图
     */
    @Override
    public void showFileExistView() {
        // Only the download and open buttons are changed; all other views keep their current
        // visibility.
        mDownloadLayout.setVisibility(View.INVISIBLE);
        mOpenFileLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示文件不存在本地的视图
     */
    @Override
    public void showFileNotExistView() {
        mDownloadLayout.setVisibility(View.VISIBLE);
        mOpenFileLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示获取文件详情失败
     *
     * @param message 结果原因
     */
    @Override
    public void showGetFileInfoFailedView(String message) {
        SnapToast.showToast(this, message);
    }

    /**
     * 显示存储权限不足的处理
     *
     */
    @Override
    public void showPermissionFailedView() {
        // Puts the screen back in the idle state, then hands the storage-permission request to
        // PermissionUtil.
        mFileImg.setVisibility(View.VISIBLE);
        mFileDownloadingImg.setVisibility(View.INVISIBLE);
        mDownloadLayout.setVisibility(View.VISIBLE);
        mCancelDownloadLayout.setVisibility(View.INVISIBLE);
        mSaveFileLayout.setVisibility(View.VISIBLE);
        mDownloadProgressBar.setProgress(0);
        mDownloadProgressBar.setVisibility(View.INVISIBLE);
        PermissionUtil.checkStorage(this);
    }

    /**
     * 显示loading视图
     *
     * @param isSilent 是否静默，静默时不显示
     */
    @Override
    public void showLoading(boolean isSilent) {
        // Silent calls are for background requests that should not block the screen with a loading
        // indicator.
        if (!isSilent) {
            showLoading();
        }

    }

    /**
     * 隐藏loading视图
     *
     * @param isSilent 是否静默，静默时不隐藏
     */
    @Override
    public void hideLoading(boolean isSilent) {
        if (!isSilent) {
            hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The download passes the fixed tag "onlineDiskGroup" and an empty third argument to the
        // presenter, together with the current mFile.
        if (R.id.file_detail_download_layout == id) {
            //下载按钮被点击
            mPresenter.downLoadFile("onlineDiskGroup", mFile, "");
        } else if (R.id.file_detail_cancel_download_layout == id) {
            //取消下载按钮被点击
            mPresenter.cancel();
        } else if (R.id.file_detail_open_layout == id) {
            //打开按钮被点击
            mPresenter.openFile(mFile, this);
        } else if (R.id.file_detail_save_personal_layout == id) {
            //存入个人网盘按钮被点击
            mPresenter.saveFile(mFile);
        }
    }

    /**
     * @param context
     * @param chatType        传递用户类型(群组、个人)
     * @param currentUserId   传递当前用户/个人ID
     * @param targetUserId    传递群组ID/个人ID
     * @param fileUid         文件uid
     * @param fileId          文件ID
     * @param fileSize        文件大小
     * @param fileName        文件名称
     */
    public static void actionStartActivity(Context context, String fileUid, String fileId, String fileSize, String fileName, String chatType, String currentUserId, String targetUserId) {
        // Nothing happens when context is null. The argument order (fileUid first) differs from
        // the order in the parameter docs, so callers should follow the signature.
        if (context != null) {
            Intent intent = new Intent(context, NetFileDetailActivity.class);
            intent.putExtra("fileUid", fileUid);
            intent.putExtra("fileSize", fileSize);
            intent.putExtra("fileId", fileId);
            intent.putExtra("fileName", fileName);
            intent.putExtra("chatType", chatType);
            intent.putExtra("currentUserId", currentUserId);
            intent.putExtra("targetUserId", targetUserId);
            context.startActivity(intent);
        }
    }
}
