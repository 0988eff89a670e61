/*
 * Lets the user pick local .mp4 videos into the shared static selection
 * VideoSelectorAdapter.mSelectedVideo, or record a new one with the system camera. onCreate builds
 * the views, reads the caller's limits and starts a chain on the main-thread handler. Message 1
 * scans the app's camera directory on a worker thread, 2 scans DCIM/Camera, 3 queries the media
 * store for other folders, and 4 shows one folder in the grid and builds the folder popup. Each
 * worker posts its folder before the next step's message, so both fixed folders are stored before
 * the media-store pass reads them. The selection on entry is copied so a back press can restore
 * it.
 */
package com.neusoft.snap.activities.localvideo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.common.Constant;
import com.neusoft.common.entity.FileInfo;
import com.neusoft.common.utils.GetVideoThumbnail;
import com.neusoft.common.views.imagefloderloader.bean.ImageFloder;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.common.views.videofloderloader.ListVideoDirPopupWindow;
import com.neusoft.common.views.videofloderloader.VideoSelectorAdapter;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.LocalCacheUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import ren.solid.skinloader.base.StyleFactory;

/**
 * Implements the popup's folder-chosen callback through selected(), which is also called directly
 * once the scan ends and after a recording returns.
 */
public class LocalVideoRecorderActivity extends NmafFragmentActivity implements
        ListVideoDirPopupWindow.OnImageDirSelected {
    private final String TAG = LocalVideoRecorderActivity.class.getSimpleName();
    private GridView mGirdView;
    private VideoSelectorAdapter mAdapter;
    /**
     * Grid entries for the folder in view: the literal "isCamera" first, then one name per .mp4
     * file, newest first; each selected() call rebuilds it.
     */
    private List<String> mVids = new LinkedList<>();
    /**
     * Same name as the nested Runnable class below; Java reads it as this field where a value is
     * expected and as the class after new.
     */
    private ImageFloder DCIMImageFolder;
    /**
     * Folders offered in the popup, in arrival order: the sandbox folder (message 5), the
     * DCIM/Camera folder (6), then the media-store folders (4). The popup is built from this same
     * list object.
     */
    private List<ImageFloder> mVideoFloders = new ArrayList<>();

    // 底部的ViewGroup
    private RelativeLayout mBottomLy;
    // 标题
    private TextView mTitleText;
    // 当前文件夹的名字
    private TextView mChooseDir;
    // 文件夹下视频的个数
    private TextView mImageCount;

    /**
     * Full display height in pixels, read in onCreate; the folder popup takes 70% of it.
     */
    private int mScreenHeight;

    private ListVideoDirPopupWindow mListVideoDirPopupWindow;

    private ItemClickListener itemClickListener;
    private RelativeLayout mTitleLayout;

    // Temp videos list
    private List<String> mSelectedVideoBak = new LinkedList<>();

    // Send button intent to Activity
    private int toActivityCode;
    // is back rollback ？
    private int isBackBtnRollback;
    // Send button text
    private int btnTextType;
    // Web video number
    private int webVideoNum;
    // Intent from source activity to set the upper limit
    private int MAX_VIDEO_COUNT = 3;
    /**
     * Used when the intent carries no "maxCount" extra.
     */
    private int DEFAULT_MAX_VIDEO_COUNT = 3;
    // Whether to show the total video count on first display
    private boolean isFirstMaxDir = true;

    /**
     * Application context set in onCreate and used for toasts and the popup; being static, it
     * stays set after this activity is destroyed.
     */
    private static Context mContext;
    /**
     * Folder most recently shown; handler case 4 reads it to decide what to show first. Static and
     * never reset in this class, so a value from an earlier instance can be found here.
     */
    private static ImageFloder videoFloderNow;

    /**
     * Output file handed to the camera app in onItemClick and read back in onActivityResult, which
     * runs after the camera returns.
     */
    private static Uri fileUri;
    private Button sendButton;

    /**
     * Set by handler case 5; CheckConsole calls getDir() and getCount() on it, so it has to be
     * stored before message 3 is handled.
     */
    private ImageFloder sandboxImageFolder;
    /**
     * Largest media-store folder found by CheckConsole; stays null when that pass adds no folder,
     * which data2View treats as nothing scanned.
     */
    private ImageFloder mVideoDir;

    /**
     * Matches the camera launch in onItemClick to its result in onActivityResult.
     */
    private final int SYSTEM_CAMERA_REQUESTCODE = 1;

    /**
     * Grand total from CheckConsole's arg1: media-store folders plus the sandbox and DCIM counts.
     * Only the first selected() call shows it.
     */
    int totalCount = 0;

    public GetVideoThumbnail thumbnailHelper;
    public SweetAlertDialog sADialog;

    /**
     * Counts .mp4 files, matched in any case, in the app's camera directory, off the main thread.
     */
    class SandboxImageFolder implements Runnable {

        @Override
        public void run() {
            // 扫描应用沙盒
            ImageFloder imageFloder = new ImageFloder();
            imageFloder.setDir(LocalCacheUtil
                    .getCameraImgDir(LocalVideoRecorderActivity.this));
            imageFloder.setFirstImagePath("");
            imageFloder.setName(getString(R.string
                    .report_add_default_tag));

            int picSize = 0;

            // listFiles returns null when the directory is missing or unreadable, which leaves the
            // count at 0.
            File[] files = new File(imageFloder.getDir())
                    .listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            if (pathname.getName().toLowerCase(Locale.getDefault())
                                    .endsWith(".mp4")) {
                                return true;
                            }
                            return false;
                        }
                    });
            if (null != files) {
                picSize = files.length;
            }

            imageFloder.setCount(picSize);
            // Sending 5 before 2 means case 5 has stored the folder by the time case 2 starts the
            // next scan.
            Message message = new Message();
            message.what = 5;
            message.obj = imageFloder;
            mHandle.sendMessage(message);
            mHandle.sendEmptyMessage(2);
        }
    }


    /**
     * Same scan for DCIM/Camera on external storage, posting its folder as 6 and then 3. Unlike
     * the sandbox scan it records a first path; listFiles gives no order, so which file that is
     * isn't fixed.
     */
    class DCIMImageFolder implements Runnable {

        @Override
        public void run() {
            // 扫描系统相册
            ImageFloder systemImageDir = new ImageFloder();
            systemImageDir.setDir(Environment
                    .getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).getPath()
                    + "/Camera");
            systemImageDir.setFirstImagePath("");
            systemImageDir
                    .setName(getString(R.string.system_photos));

            int videoDirCount = 0;

            File[] sysfiles = new File(systemImageDir.getDir())
                    .listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            if (pathname.getName().toLowerCase(Locale.getDefault())
                                    .endsWith(".mp4")) {
                                return true;
                            }
                            return false;
                        }
                    });
            if (null != sysfiles) {
                videoDirCount = sysfiles.length;
                if (sysfiles.length > 0) {
                    systemImageDir.setFirstImagePath(sysfiles[0].getPath());
                }
            }
            systemImageDir.setCount(videoDirCount);
            Message message = new Message();
            message.what = 6;
            message.obj = systemImageDir;
            mHandle.sendMessage(message);
            mHandle.sendEmptyMessage(3);
        }
    }

    /**
     * Finds the other folders that hold media-store videos. It is given the sandbox and DCIM
     * folders so it can skip them and add their counts to the total. It posts message 4 with the
     * folder list in obj, the grand total in arg1 and the index of the largest folder in arg2.
     */
    class CheckConsole implements Runnable {

        private ImageFloder dcimImageFolder;
        private ImageFloder sImageFolder;

        public CheckConsole(ImageFloder sImageFolder, ImageFloder dcimImageFolder) {
            this.sImageFolder = sImageFolder;
            this.dcimImageFolder = dcimImageFolder;
        }

        @Override
        public void run() {
            Message message = new Message();
            message.what = 4;

            List<ImageFloder> imageFloderList = new ArrayList<ImageFloder>();
            HashSet<String> mDirPaths = new HashSet<String>();

            Uri imageUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = LocalVideoRecorderActivity.this
                    .getContentResolver();
            // Rows come sorted by DATE_MODIFIED ascending; only each row's DATA path is read.
            Cursor mCursor = mContentResolver.query(imageUri, null,
                    MediaStore.Images.Media.MIME_TYPE.concat("=? or ")
                            .concat(MediaStore.Images.Media.MIME_TYPE)
                            .concat("=?"), new String[]{"video/mp4"},
                    MediaStore.Video.Media.DATE_MODIFIED);
            String firstImage = null;

            int picSize = 0;
            int maxCount = 0;

            if (null != mCursor) {
                // Each row is one video file, and its DATA column holds the file path.
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    if (firstImage == null) {
                        firstImage = path;
                    }
                    // A path with no parent directory is skipped.
                    File parentFile = new File(path).getParentFile();
                    if (null == parentFile) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();

                    ImageFloder imageFloder = null;
                    // 利用一个HashSet防止多次扫描同一个文件夹
                    if (mDirPaths.contains(dirPath)) {
                        // Only the first row from a directory creates a folder, so its first path
                        // is that directory's earliest row in the sort order.
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);
                    }

                    // The count comes from the files on disk rather than the cursor, so .mp4 files
                    // the media store has not indexed are counted too.
                    String[] videoNames = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.toLowerCase(Locale.getDefault())
                                    .endsWith(".mp4")) {
                                return true;
                            }
                            return false;
                        }
                    });
                    int picSizes = videoNames != null ? videoNames.length : 0;
                    imageFloder.setCount(picSizes);

                    // The two fixed folders are already in mVideoFloders from messages 5 and 6.
                    // Skipping them here keeps them from being listed twice and keeps them out of
                    // picSize, because their counts are added separately below.
                    if (imageFloder.getDir().equals(sImageFolder.getDir()) || imageFloder.getDir().equals(dcimImageFolder.getDir())) {
                        Log.d("debug.out", "应用沙盒被扫描");
                        continue;
                    } else {
                        picSize += picSizes;
                        imageFloder.setCount(picSizes);
                        imageFloderList.add(imageFloder);
                    }


                    // arg2 starts at 0, so the first listed folder is chosen unless a later one is
                    // strictly larger. With folders A(2), B(5), C(3): A sets maxCount to 2, B
                    // raises it to 5 and sets arg2 to 1, and C changes nothing, so B is chosen.
                    if (maxCount != 0) {
                        if (picSizes > maxCount) {
                            maxCount = picSizes;
                            message.arg2 = imageFloderList.size() - 1;
                        }
                    } else {
                        maxCount = picSizes;
                    }
                }
                mCursor.close();
            }

            // Example: folders of 2, 5 and 3 plus a sandbox count of 1 and a DCIM count of 4 give
            // arg1 = 15.
            int totalCounts = picSize + (sImageFolder.getCount() + dcimImageFolder.getCount());

            message.obj = imageFloderList;
            message.arg1 = totalCounts;
            mHandle.sendMessage(message);
        }
    }

    /**
     * Created on the main thread in a field initializer, so handleMessage runs there. The worker
     * Runnables touch no views and pass results only through messages, which this handler
     * processes in the order they were sent.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 先扫描应用沙盒
                    new Thread(new SandboxImageFolder()).start();
                    break;
                case 2:
                    // 再扫描系统相册
                    new Thread(new DCIMImageFolder()).start();
                    break;
                case 3:
                    // 通过媒体库扫描其他视频文件夹
                    new Thread(new CheckConsole(sandboxImageFolder, DCIMImageFolder)).start();
                    break;
                case 4:
                    // 将扫描到的视频文件夹添加到列表中
                    if (msg.obj != null) {
                        List<ImageFloder> videoFolders = (List<ImageFloder>) msg.obj;
                        mVideoFloders.addAll(videoFolders);
                        // The bounds check also covers an empty list, where arg2 stays 0 and
                        // mVideoDir keeps its old value.
                        if (msg.arg2 >= 0 && msg.arg2 < videoFolders.size()) {
                            mVideoDir = videoFolders.get(msg.arg2);
                            videoFloderNow = mVideoDir;
                        }
                    }
                    // Stored before selected() runs, because its first call prints this total.
                    totalCount = msg.arg1;


                    // videoFloderNow is static, so any non-null value takes this branch, including
                    // one left by an earlier instance. selected() shows the total while
                    // isFirstMaxDir is still true.
                    if (videoFloderNow != null) {
                        selected(videoFloderNow);
                    } else {
                        data2View();
                    }
                    // 初始化展示文件夹的popupWindw
                    initListDirPopupWindw();
                    break;
                case 5:
                    // 加载应用沙盒结果
                    if (msg.obj != null) {
                        sandboxImageFolder = (ImageFloder) msg.obj;
                        mVideoFloders.add(sandboxImageFolder);
                    }
                    break;
                case 6:
                    // 加载系统相册结果
                    if (msg.obj != null) {
                        DCIMImageFolder = (ImageFloder) msg.obj;
                        mVideoFloders.add(DCIMImageFolder);
                    }
                    break;
            }
        }
    };

    /**
     * With no largest media-store folder it warns, closes the progress dialog and shows the
     * sandbox folder. isFirstMaxDir is cleared first, so that folder appears under its own name
     * and count rather than the total.
     */
    private void data2View() {
        if (mVideoDir == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_videos_were_scanned),
                    Toast.LENGTH_SHORT).show();

            // Close loading animation
            if (sADialog.isShowing()) {
                sADialog.dismiss();
            }
            isFirstMaxDir = false;
            selected(sandboxImageFolder);
            return;
        }

        selected(DCIMImageFolder);
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindw() {
        // Popup height is 70% of the screen, for example 1344 pixels on a display 1920 pixels
        // high.
        mListVideoDirPopupWindow = new ListVideoDirPopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
                mVideoFloders, LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.circle_image_selector_list_dir, null), mContext);

        mListVideoDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onDismiss() {
                // 恢复背景亮度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Undoes the 0.3 dimming applied when initEvent opens the popup.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        mListVideoDirPopupWindow.setOnImageDirSelected(this);
    }

    /**
     * Reads the caller's options, with -1 for a missing code or flag. webVideoNum is subtracted
     * from MAX_VIDEO_COUNT wherever the limit is checked.
     */
    private void initGetIntent() {
        Intent intent = getIntent();
        toActivityCode = intent.getIntExtra("toActivityCode", -1);
        isBackBtnRollback = intent.getIntExtra("isBackBtnRollback", -1);
        btnTextType = intent.getIntExtra("btnTextType", -1);
        webVideoNum = intent.getIntExtra("webVideoNum", 0);
        MAX_VIDEO_COUNT = intent.getIntExtra("maxCount", DEFAULT_MAX_VIDEO_COUNT);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_image_selector_activity);

        // 获得屏幕分辨率
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;


        mContext = getApplicationContext();
        itemClickListener = new ItemClickListener();

        // Back up the current selection
        if (!VideoSelectorAdapter.mSelectedVideo.isEmpty()) {
            // The shared static selection is copied so the back paths can restore it when
            // isBackBtnRollback is 1.
            mSelectedVideoBak.addAll(VideoSelectorAdapter.mSelectedVideo);
        }

        thumbnailHelper = new GetVideoThumbnail(CommonUtil.makeKJBitmap(LocalVideoRecorderActivity.this).config, this);

        // Order matters: initView creates sendButton and the progress dialog that CheckImageNum
        // and getImages use, and initGetIntent must run before CheckImageNum reads the limit and
        // button type.
        initView();
        initGetIntent();
        CheckImageNum();
        getImages();
        initEvent();

        setTextSize();
    }

    /**
     * 扫描视频文件夹
     */
    private void getImages() {
        // Without mounted storage no scan starts: the dialog is closed and the popup is built from
        // the still-empty folder list.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, getString(R.string.no_external_storage), Toast.LENGTH_SHORT).show();
            sADialog.dismiss();
            initListDirPopupWindw();
            return;
        }
        // Starts the scan chain; everything after this goes through the handler.
        mHandle.sendEmptyMessage(1);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTitleText = (TextView) findViewById(R.id.titleText);
        mTitleText.setText(getString(R.string.select_video));

        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mChooseDir.setText(getString(R.string.select_video));

        mImageCount = (TextView) findViewById(R.id.id_total_count);
        mImageCount.setText("0个");

        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);

        sendButton = (Button) findViewById(R.id.imageSendButton);
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_container);
        mTitleLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        mTitleText.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));

        // Show loading dialog
        sADialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // Shown as non-cancelable until selected(), data2View or onActivityResult closes it.
        sADialog.getProgressHelper().setCircleRadius(90);
        sADialog.setTitleText(getString(R.string.operate_more_note));
        sADialog.setCancelable(false);
        sADialog.show();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        /**
         * 为底部的布局设置点击事件，弹出popupWindow
         */
        mBottomLy.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // 文件夹尚未扫描完成
                if (mListVideoDirPopupWindow == null) {
                    return;
                }
                mListVideoDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                mListVideoDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the window behind the popup; the dismiss listener sets it back to 1.0.
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 选择了某个视频目录
     */
    @Override
    public void selected(ImageFloder floder) {
        // Recorded first so that a later handler pass or camera result knows which folder is in
        // view.
        videoFloderNow = floder;

        if (!mVids.isEmpty()) {
            mVids.clear();
        }
        File mImageFile = new File(floder.getDir());
        // Only names ending in .mp4, in any case, are listed. A null array from an unreadable
        // folder leaves the grid with just the camera tile.
        File[] mFiles = mImageFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.getName().toLowerCase(Locale.getDefault())
                        .endsWith(".mp4")) {
                    return true;
                }
                return false;
            }
        });
        List<FileInfo> fileList = new ArrayList<FileInfo>();
        if (mFiles != null) {
            for (int i = 0; i < mFiles.length; i++) {
                File file = mFiles[i];
                FileInfo fileInfo = new FileInfo();
                fileInfo.setName(file.getName());
                fileInfo.setPath(file.getPath());
                fileInfo.setLastModified(file.lastModified());
                fileList.add(fileInfo);
            }

        }
        // Files a (modified at 1), b (3) and c (2) sort to a, c, b. Appending "isCamera" and
        // reversing gives isCamera, b, c, a, so the camera tile comes first and the newest file
        // comes next.
        Collections.sort(fileList, new FileComparator());
        for (int i = 0; i < fileList.size(); i++) {
            mVids.add(fileList.get(i).getFileName());
        }
        mVids.add("isCamera");
        Collections.reverse(mVids);

        mAdapter = new VideoSelectorAdapter(getApplicationContext(),
                mVids, R.layout.circle_image_selector_grid_item,
                floder.getDir());
        mGirdView.setAdapter(mAdapter);
        mGirdView.setOnItemClickListener(itemClickListener);
        // The first call shows the scan total. Later calls show the folder's name and its own
        // count, where size - 1 leaves out the camera tile.
        if (isFirstMaxDir) {
            isFirstMaxDir = false;
            mChooseDir.setText(getString(R.string.select_video));
            mImageCount.setText(getString(R.string.total_video_count) + totalCount + getString(R.string.a_video));
            sADialog.cancel();
        } else {
            mChooseDir.setText(floder.getName());
            mImageCount.setText((mVids.size() - 1) + getString(R.string.a_video));
            sADialog.cancel();

        }

        // Closes the popup when this call came from picking a folder in it.
        if (mListVideoDirPopupWindow != null) {
            mListVideoDirPopupWindow.dismiss();
        }
    }

    /**
     * Every toActivityCode value ends the same way, by finishing the activity.
     */
    private void CheckToActivity() {
        switch (toActivityCode) {
            case -1:
                finish();
                break;
            case 0:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 判断硬件返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With rollback set, the shared selection is put back to the copy taken in
                // onCreate; otherwise it is emptied. The back key is consumed either way, and
                // other keys return false without reaching the superclass.
                if (isBackBtnRollback == 1) {
                    if (!VideoSelectorAdapter.mSelectedVideo.isEmpty()) {
                        VideoSelectorAdapter.mSelectedVideo.clear();
                    }
                    VideoSelectorAdapter.mSelectedVideo.addAll(mSelectedVideoBak);
                    finish();
                    CheckToActivity();
                } else {
                    VideoSelectorAdapter.mSelectedVideo.clear();
                    finish();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * 页面返回
     */
    public void onBackClick(View v) {

        // Same rollback rule as the hardware back key.
        if (isBackBtnRollback == 1) {
            if (!VideoSelectorAdapter.mSelectedVideo.isEmpty()) {
                VideoSelectorAdapter.mSelectedVideo.clear();
            }
            VideoSelectorAdapter.mSelectedVideo.addAll(mSelectedVideoBak);
            finish();
            CheckToActivity();
        } else {
            VideoSelectorAdapter.mSelectedVideo.clear();
            finish();
        }
    }

    /**
     * 页面跳转
     */
    public void toSendEdit(View v) {
        // Leaving with a non-empty selection keeps VideoSelectorAdapter.mSelectedVideo as it is
        // for whoever reads it next.
        if (VideoSelectorAdapter.mSelectedVideo.size() == 0) {
            Toast.makeText(mContext, getString(R.string.please_select_at_least_one_video), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        CheckToActivity();
    }

    /**
     * 更改预览按钮的状态
     */
    private void CheckImageNum() {
        switch (btnTextType) {
            case -1:    // 默认按钮文字
                // The enabled look is chosen when size > -webVideoNum. With webVideoNum 0 one
                // selected video is needed, but with webVideoNum 1 the button is enabled at zero
                // and reads (1/3) for a limit of 3. btnTextType values other than -1 and 0 leave
                // the button unchanged.
                if (VideoSelectorAdapter.mSelectedVideo.size() > 0 - webVideoNum) {
                    sendButton.setBackgroundResource(R.drawable.btn_blue_selector);
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                    sendButton.setText(" "
                            + getResources().getString(
                            R.string.circle_image_selector_btn_text) + "("
                            + (VideoSelectorAdapter.mSelectedVideo.size() + webVideoNum) + "/"
                            + MAX_VIDEO_COUNT + ") ");
                } else {
                    sendButton.setText(getResources().getString(R.string.circle_image_selector_btn_text));
                    sendButton.setBackgroundResource(R.drawable.btn_blue_disable_selector);
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                }
                break;
            case 0: // 发送按钮文字
                if (VideoSelectorAdapter.mSelectedVideo.size() > 0 - webVideoNum) {
                    sendButton.setBackgroundResource(R.drawable.btn_blue_selector);
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                    sendButton.setText(" "
                            + getResources().getString(
                            R.string.circle_image_selector_send_btn_text) + "("
                            + (VideoSelectorAdapter.mSelectedVideo.size() + webVideoNum) + "/"
                            + MAX_VIDEO_COUNT + ") ");
                } else {
                    sendButton.setText(getResources().getString(
                            R.string.circle_image_selector_send_btn_text));
                    sendButton.setBackgroundResource(R.drawable.btn_blue_disable_selector);
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SYSTEM_CAMERA_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    // Matches VideoSelectorAdapter.mDirPath against the known folders. The
                    // selected() call below then replaces videoFloderNow with the sandbox folder
                    // whenever that folder exists.
                    for (int i = 0; i < mVideoFloders.size(); i++) {
                        if (mVideoFloders.get(i).getDir().equals(VideoSelectorAdapter.mDirPath)) {
                            videoFloderNow = mVideoFloders.get(i);
                        }
                    }
                    // Once its scan has finished, the sandbox folder is listed again so the new
                    // recording appears in the grid, and the recorded path is then added to the
                    // shared selection.
                    if (sandboxImageFolder != null) {
                        selected(sandboxImageFolder);
                    }

                    if (fileUri != null) {
                        // No limit check here: the camera tile launches only while the selection
                        // is below the limit.
                        VideoSelectorAdapter.mSelectedVideo.add(fileUri.getPath());
                    }

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    // Close loading animation
                    if (sADialog.isShowing()) {
                        sADialog.dismiss();
                    }

                    CheckImageNum();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The tapped tile's image-view tag is compared to "isCamera". Any other tag string is what
     * gets added to or removed from the shared selection, under the limit MAX_VIDEO_COUNT -
     * webVideoNum.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            ImageView mImageView = (ImageView) view
                    .findViewById(R.id.id_item_image);
            ImageView mSelect = (ImageView) view
                    .findViewById(R.id.id_item_select);

            // first item click
            if (mImageView.getTag().toString().equals("isCamera")) {
                Log.d("debug.out", "isCamera");
                // Example: with a limit of 3 and one web video, recording is allowed while fewer
                // than 2 videos are selected.
                if (VideoSelectorAdapter.mSelectedVideo.size() < MAX_VIDEO_COUNT - webVideoNum) {
                    Intent cameraIntent = new Intent();
                    cameraIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    // A non-positive Constant value means no duration extra is passed.
                    if (Constant.VIDEO_CAPTURE_DURATION_LIMIT > 0) {
                        cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Constant.VIDEO_CAPTURE_DURATION_LIMIT);
                    }

                    // The name carries a timestamp to the second, so two recordings started within
                    // the same second get the same file name.
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    String timeStamp = timeStampFormat.format(new Date());
                    fileUri = Uri.fromFile(new File(LocalCacheUtil.getCameraImgDir(LocalVideoRecorderActivity.this)
                            + File.separator + "VID_" + timeStamp + ".mp4"));
                    Log.d("debug.out", fileUri.toString());
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(cameraIntent, SYSTEM_CAMERA_REQUESTCODE);
                } else {
                    Toast.makeText(mContext,
                            getString(R.string.you_can_only_choose_at_most)
                                    + MAX_VIDEO_COUNT
                                    + getString(R.string.least_one_video),
                            Toast.LENGTH_SHORT).show();
                }

                return;
            }

            // Video choose
            if (VideoSelectorAdapter.mSelectedVideo.size() < MAX_VIDEO_COUNT
                    - webVideoNum) {
                // Below the limit a tap toggles the video. At exactly the limit a tap can only
                // remove a video already selected. Past the limit, for instance with a larger
                // restored selection, the limit toast is shown instead.
                if (VideoSelectorAdapter.mSelectedVideo.contains(mImageView.getTag()
                        .toString())) {
                    // 已经选择过该视频
                    VideoSelectorAdapter.mSelectedVideo.remove(mImageView.getTag().toString());
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                } else {
                    // 未选择该视频
                    VideoSelectorAdapter.mSelectedVideo.add(mImageView.getTag().toString());
                    mSelect.setImageResource(R.drawable.pictures_selected);
                    // Darkens the thumbnail to mark it selected; clearing the filter undoes this.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
            } else {
                if (VideoSelectorAdapter.mSelectedVideo.size() == MAX_VIDEO_COUNT - webVideoNum
                        && VideoSelectorAdapter.mSelectedVideo.contains(mImageView.getTag()
                        .toString())) {
                    VideoSelectorAdapter.mSelectedVideo.remove(mImageView.getTag()
                            .toString());
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                } else {
                    // 已达到选择上限
                    Toast.makeText(
                            mContext,
                            getString(R.string.you_can_only_choose_at_most)
                                    + MAX_VIDEO_COUNT
                                    + getString(R.string.least_one_video),
                            Toast.LENGTH_SHORT).show();

                }
            }

            // 更改按钮状态
            CheckImageNum();


        }
    }

    /**
     * Used by selected() before the list is reversed. Comparing the long timestamps directly
     * avoids the overflow that subtracting them and casting to int could cause.
     */
    public class FileComparator implements Comparator<FileInfo> {
        @Override
        public int compare(FileInfo f1, FileInfo f2) {
            // Older files sort first. Equal timestamps return 0.
            if (f1.getLastModified() < f2.getLastModified()) {
                return -1;
            } else if (f1.getLastModified() > f2.getLastModified()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Only calls the superclass; the static fields and the shared selection are left as they are.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setTextSize() {
        int[] artLarge = getResources().getIntArray(R.array.text_size_large_content);
        int[] image_info = getResources().getIntArray(R.array.text_size_circle_large_label);

        // The "wordSize" setting, default 1, indexes both size arrays. An index past an array's
        // end leaves that text view's size unchanged.
        int artLargePos = SettingsState.getIntValueByKeyDefault(this, "wordSize", 1);

        if (artLarge != null && artLarge.length > artLargePos) {
            mChooseDir.setTextSize(artLarge[artLargePos]);
        }

        if (image_info != null && image_info.length > artLargePos) {
            mImageCount.setTextSize(image_info[artLargePos]);
        }
    }
}
