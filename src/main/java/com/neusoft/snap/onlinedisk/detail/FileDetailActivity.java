/*
 * Shows the details of one online-disk file and drives its download, cancel, open and
 * save-to-personal-disk actions through FileDetailPresenter. The launching intent carries the
 * file, a share id and a mode string. onCreate binds the views and hides every action view, then
 * reads the extras, fills the labels and asks the presenter whether a complete local copy exists,
 * which reveals either the download button or the open button. Each click is forwarded to the
 * presenter, which calls back into the show* methods to switch the screen between idle,
 * downloading, finished and failed states. setSaveView recomputes the save button's visibility
 * after each terminal state.
 */
package com.neusoft.snap.onlinedisk.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.neusoft.snap.utils.CIUtil;
import com.neusoft.snap.utils.PermissionUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.vo.FileVO;

public class FileDetailActivity extends SnapBaseMvpActivity<FileDetailContract.View, FileDetailPresenter>
    implements FileDetailContract.View, View.OnClickListener {
    /**
     * Values passed as fileDetailMode. Only MODE_SHARE and MODE_GROUP make the save-to-personal
     * button visible, and onClick picks the presenter's download method by comparing against these
     * values.
     */
    public static final String MODE_GROUP = "onlineDiskGroup";
    public static final String MODE_SHARE = "shareMode";
    /**
     * 个人网盘
     */
    public static final String MODE_PERSONAL = "onlineDiskPersonal";
    /**
     * AI微应用
     */
    public static final String MODE_AI_OHWYAA = "ai_ohwyaa";

    /**
     * 第三方应用打开网盘文件
     */
    public static final String MODE_THIRD_FILE = "third_file";

    /**
     * File whose details are shown, read from the "file" extra. It is passed to every presenter
     * call that takes a file, and each of those calls returns early when it is null.
     */
    private FileVO mFile;

    private SnapTitleBar mTitleBar;

    /**
     * Forwarded to downLoadFile. initData overwrites it with the "shareId" extra, which may be
     * null.
     */
    private String mShareId = "";

    //region UI
    private ImageView mFileImg;
    private ImageView mFileDownloadingImg;
    private TextView mFileNameTv;
    private TextView mFileCreatorTv;
    private TextView mFileSizeTv;
    private TextView mFileDateTv;
    private ProgressBar mDownloadProgressBar;
    private TextView mNoPermissionTv;
    private View mDownloadLayout;
    private View mCancelDownloadLayout;
    private View mOpenFileLayout;
    private View mSaveFileLayout;
    // endregion
    private String mFileDetailMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_disk_file_detail_act);
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mFile = (FileVO) getIntent().getSerializableExtra("file");
        mShareId = getIntent().getStringExtra("shareId");

        mFileDetailMode = getIntent().getStringExtra("fileDetailMode");
        showFileInfo(mFile);
        mPresenter.checkFileExist(mFile);

        setSaveView();
        if(!UserProfileManager.getInstance().havePanPermission()){
            mNoPermissionTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {

        // 标题栏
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

        // Everything starts gone, so nothing is clickable until the presenter reports whether a
        // local copy exists.
        mDownloadProgressBar.setVisibility(View.GONE);
        mDownloadLayout.setVisibility(View.GONE);
        mCancelDownloadLayout.setVisibility(View.GONE);
        mOpenFileLayout.setVisibility(View.GONE);
        mSaveFileLayout.setVisibility(View.GONE);
        mNoPermissionTv.setVisibility(View.GONE);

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

        mDownloadLayout.setOnClickListener(this);
        mCancelDownloadLayout.setOnClickListener(this);
        mOpenFileLayout.setOnClickListener(this);
        mSaveFileLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.file_detail_download_layout == id) { // 下载文件
        	// The AI and third-party modes use their own download calls, which take no share id.
        	// Every other mode, including null, goes through downLoadFile, which first asks the
        	// model whether the file exists.
        	if (MODE_AI_OHWYAA.equals(mFileDetailMode)) {
        		mPresenter.downloadOhwyaaFile(mFile);
        	} else if (MODE_THIRD_FILE.equals(mFileDetailMode)) {
        		mPresenter.downloadThirdFile(mFile);
        	} else {
	            mPresenter.downLoadFile(mFileDetailMode, mFile, mShareId);
        	}
            // 添加点击事件统计
            CIUtil.eventCustom("DOWNLOAD_FILE");
        } else if (R.id.file_detail_cancel_download_layout == id) {
            // The screen is reset only when the model later reports onDownloadCancel back through
            // the presenter.
            mPresenter.cancel();
        } else if (R.id.file_detail_open_layout == id) { // 打开文件
            mPresenter.openFile(mFile, this);
        } else if (R.id.file_detail_save_personal_layout == id) { // 保存到个人网盘
            mPresenter.saveFile(mFile);
        }
    }

    @Override
    public FileDetailPresenter initPresenter() {
        return new FileDetailPresenter();
    }

    @Override
    public void showLoading(boolean isSilent) {
        if (!isSilent) {
            showLoading();
        }
    }

    @Override
    public void hideLoading(boolean isSilent) {
        if (!isSilent) {
            hideLoading();
        }
    }

    //region Activity跳转
    public static void actionStartActivity(String mode,Context context, FileVO file, String shareId) {
        // Does nothing when the context or the file is null. The keys used here are the ones
        // initData reads back.
        if (context != null && file != null) {
            Intent intent = new Intent(context, FileDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("file", file);
            bundle.putString("fileDetailMode", mode);
            bundle.putString("shareId", shareId);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
    //endregion

    @Override
    public void showFileInfo(FileVO file) {
        // The creator label shows the file's description field. The size label parses the
        // byte-count string to a long before formatting it.
        if (file != null) {
            mTitleBar.setTitle(file.getName());
            mFileNameTv.setText(file.getName());
            mFileImg.setBackgroundResource(OnlineDiskUtil.getFileIconId(mFile.getType()));
            mFileCreatorTv.setText(getString(R.string.online_disk_creater) + file.getDescription());
            mFileSizeTv.setText(getString(R.string.online_disk_file_size)
                + Utils.bytes2kb(NMafStringUtils.toLong(file.getSizeInBytes())));
            mFileDateTv.setText(getString(R.string.online_disk_modify_time) + file.getUploadTime());
        }
    }

    @Override
    public void showDownloadStartView() {
        // Replaces the file icon with an animated downloading image and swaps the download and
        // save buttons for cancel and the progress bar. INVISIBLE keeps each view's layout space,
        // so the remaining buttons do not shift.
        Glide.with(this).load(R.drawable.downloading).into(mFileDownloadingImg);
        mFileImg.setVisibility(View.INVISIBLE);
        mFileDownloadingImg.setVisibility(View.VISIBLE);
        mDownloadLayout.setVisibility(View.INVISIBLE);
        mSaveFileLayout.setVisibility(View.INVISIBLE);
        mCancelDownloadLayout.setVisibility(View.VISIBLE);
        mDownloadProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDownloadProgress(long downLoadLength, long totalLength) {
        // The percentage divides by the file's recorded size, not by totalLength. For example, 512
        // of 2048 bytes gives 0.25 * 100 = 25. The double arithmetic stops integer division from
        // truncating every value below the total to 0.
        int progress = (int) (downLoadLength * 1.0 / NMafStringUtils.toLong(mFile.getSizeInBytes()) * 100);
        mDownloadProgressBar.setProgress(progress);
    }

    @Override
    public void showDownLoadSuccessView(String path) {
        mFileImg.setVisibility(View.VISIBLE);
        mFileDownloadingImg.setVisibility(View.INVISIBLE);
        mDownloadLayout.setVisibility(View.INVISIBLE);
        mOpenFileLayout.setVisibility(View.VISIBLE);
        // Clicking the now-visible open button opens the downloaded file at once, through the same
        // presenter call that onClick makes.
        mOpenFileLayout.performClick();
        mCancelDownloadLayout.setVisibility(View.INVISIBLE);
        mDownloadProgressBar.setVisibility(View.INVISIBLE);
        setSaveView();
        SnapToast.showToast(this, getString(R.string.online_disk_download_suc_path) + path);
    }

    /**
     * Shows the save button only when the user has disk permission and the mode is MODE_SHARE or
     * MODE_GROUP; any other mode hides it. It must be called after each terminal download state
     * because showDownloadStartView hides the button.
     */
    private void setSaveView() {

        // 有网盘权限时，只有分享和群聊的文件显示[保存到我的网盘]按钮
        if(UserProfileManager.getInstance().havePanPermission()){
            if (!TextUtils.equals(MODE_SHARE, mFileDetailMode) &&
                    !TextUtils.equals(MODE_GROUP, mFileDetailMode)) {
                mSaveFileLayout.setVisibility(View.GONE);
            } else {
                mSaveFileLayout.setVisibility(View.VISIBLE);
            }
        }else{
            mSaveFileLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDownloadFailedView(String failMsg) {
        // Returns to the idle state: icon restored, download button visible, cancel hidden and
        // progress reset to 0, so a retry starts from an empty bar.
        SnapToast.showToast(this, failMsg);
        mFileImg.setVisibility(View.VISIBLE);
        mFileDownloadingImg.setVisibility(View.INVISIBLE);
        mDownloadLayout.setVisibility(View.VISIBLE);
        mCancelDownloadLayout.setVisibility(View.INVISIBLE);
        mDownloadProgressBar.setProgress(0);
        mDownloadProgressBar.setVisibility(View.INVISIBLE);
        setSaveView();
    }

    @Override
    public void showDownCancelView() {
        // Performs the same reset as a failed download, but with a fixed cancelled message.
        SnapToast.showToast(this, this.getString(R.string.online_disk_net_file_has_canceled));
        mFileImg.setVisibility(View.VISIBLE);
        mFileDownloadingImg.setVisibility(View.INVISIBLE);
        mDownloadLayout.setVisibility(View.VISIBLE);
        mCancelDownloadLayout.setVisibility(View.INVISIBLE);
        mDownloadProgressBar.setProgress(0);
        mDownloadProgressBar.setVisibility(View.INVISIBLE);
        setSaveView();
    }

    @Override
    public void showFileExistView() {
        // A complete local copy was found, so the open button replaces the download button.
        mDownloadLayout.setVisibility(View.INVISIBLE);
        mOpenFileLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFileNotExistView() {
        mDownloadLayout.setVisibility(View.VISIBLE);
        mOpenFileLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showPermissionFailedView() {
        // Resets to idle like a failed download, then calls PermissionUtil.checkStorage so the
        // user can grant storage access and retry.
        mFileImg.setVisibility(View.VISIBLE);
        mFileDownloadingImg.setVisibility(View.INVISIBLE);
        mDownloadLayout.setVisibility(View.VISIBLE);
        mCancelDownloadLayout.setVisibility(View.INVISIBLE);
        mDownloadProgressBar.setProgress(0);
        mDownloadProgressBar.setVisibility(View.INVISIBLE);
        setSaveView();
        // 检查存储权限
        PermissionUtil.checkStorage(this);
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
    public void showGetFileInfoFailedView(String failMsg) {

    }
}
