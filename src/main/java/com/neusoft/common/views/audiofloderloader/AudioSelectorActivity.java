/*
 * Lists the .mp3 files of one folder in a grid and lets the user pick a limited number of them, or
 * launch a sound recorder from a leading grid cell. onCreate reads the intent limits and builds
 * the sandbox and DCIM Camera entries. It then queries MediaStore audio on a worker thread, which
 * groups rows by parent directory, counts .mp3 files and finds the largest folder. A handler then
 * calls selected() on the main thread to fill the adapter, and builds the folder popup. The
 * selection lives in the static AudioSelectorAdapter.mSelectedVideo list, shared with the adapter
 * and with whoever opened this screen.
 */
package com.neusoft.common.views.audiofloderloader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.business.utils.Utils;
import com.neusoft.common.Constant;
import com.neusoft.common.entity.FileInfo;
import com.neusoft.common.utils.GetVideoThumbnail;
import com.neusoft.common.views.imagefloderloader.bean.ImageFloder;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.LocalCacheUtil;
import com.neusoft.im.utils.SettingsState;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.kymjs.aframe.ui.activity.KJFrameActivity;

import ren.solid.skinloader.base.StyleFactory;

public class AudioSelectorActivity extends KJFrameActivity implements ListAudioDirPopupWindow.OnImageDirSelected {
    private final String TAG = AudioSelectorActivity.class.getSimpleName();
    /**
     * Static, so it outlives this instance; when a later instance finishes its scan, the handler
     * reopens this folder instead of the largest one.
     */
    private static ImageFloder videoFloderNow;
    /**
     * Chooses the send button label in CheckImageNum: -1 uses the plain label, 0 the send label,
     * and any other value leaves the button as laid out.
     */
    private int btnTextType;
    /**
     * Built in onCreate from the bitmap config; selected() passes it every listed file path.
     */
    public GetVideoThumbnail thumbnailHelper;

    @Override
    protected void setContent() {

    }

    /**
     * Value 1 makes back restore the selection captured in onCreate; any other value clears the
     * selection.
     */
    private int isBackBtnRollback;
    private int toActivityCode;
    /**
     * Added to the selection size in the button label and subtracted from the limit; with maxCount
     * 3 and webVideoNum 1, at most 2 items can be picked here.
     */
    private int webVideoNum;
    /**
     * Created in getImages and cancelled by data2View or selected; it stays null when external
     * storage is not mounted.
     */
    public SweetAlertDialog sADialog;

    /**
     * Holds the activity weakly so a pending scan message does not keep a finished activity alive;
     * it is created with the activity on the main thread, so handleMessage runs there and may
     * touch views.
     */
    static class ScanHandler extends Handler {
        WeakReference<AudioSelectorActivity> mActivityReference;

        ScanHandler(AudioSelectorActivity activity) {
            mActivityReference = new WeakReference<AudioSelectorActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity was already collected, so the scan result is dropped.
            AudioSelectorActivity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            // A folder chosen earlier is reopened with isFirstMaxDir cleared, so the header shows
            // that folder's name and count rather than the overall total.
            if (videoFloderNow != null) {
                activity.isFirstMaxDir = false;
                activity.selected(videoFloderNow);
            } else {
                activity.data2View();
            }
            // The popup is built only after the scan so it gets the complete folder list; until
            // then the bottom bar click returns early.
            activity.initListDirPopupWindw();
        }
    }

    /**
     * Sorts by last-modified time, oldest first, and returns 0 for files with equal times.
     */
    public class FileComparator implements Comparator<FileInfo> {
        // 按修改时间升序排列
        @Override
        public int compare(FileInfo lhs, FileInfo rhs) {
            if (lhs.getLastModified() < rhs.getLastModified()) {
                return -1;
            } else if (lhs.getLastModified() > rhs.getLastModified()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private Button sendButton;
    /**
     * Application context, used by the click listener for toasts.
     */
    private static Context mContext;
    private static Uri fileUri;
    private ScanHandler mHandler = new ScanHandler(this);
    private ListAudioDirPopupWindow mListAudioDirPopupWindow;
    private ItemClickListener itemClickListener;
    private RelativeLayout mTitleLayout;
    private TextView mTitleText;

    private int mScreenHeight;

    /**
     * File names shown in the grid, rebuilt on each selected() call; after reversal its first
     * entry is the "isCamera" recorder cell.
     */
    private List<String> mVids = new LinkedList<String>();

    private AudioSelectorAdapter mAdapter;
    // 临时的辅助类，用于防止同一个文件夹的多次扫描
    private HashSet<String> mVideoDirPaths = new HashSet<String>();
    // 扫描拿到所有的文件夹
    private List<ImageFloder> mVideoFloders = new ArrayList<ImageFloder>();

    private GridView mGirdView;
    private TextView mChooseDir;
    private TextView mImageCount;
    private RelativeLayout mBottomLy;

    /**
     * 要滚回的视频
     */
    private List<String> mSelectedVideoBak = new LinkedList<String>();
    /**
     * 最大视频上传个数
     */
    private int MAX_VIDEO_COUNT = 3;

    /**
     * 默认上传3个视频
     */
    private int DEFAULT_MAX_VIDEO_COUNT = 3;

    /**
     * 是否首次加载文件夹
     */
    private boolean isFirstMaxDir = true;

    /**
     * Matched in onActivityResult to recognise the recorder's result.
     */
    private final int SYSTEM_CAMERA_REQUESTCODE = 0x1;

    /**
     * Set by the scan thread; it stays null when no folder holds at least one .mp3 file, because
     * mPicsSize starts at 0 and must be strictly exceeded.
     */
    private ImageFloder mVideoDir;// 加载所有媒体最多的文件夹
    private ImageFloder sandboxImageFolder; // 应用沙盒内文件夹
    private ImageFloder DCIMImageFolder;// 系统相机文件夹
    /**
     * Largest .mp3 count seen so far; the strict comparison means a tie keeps the folder found
     * first.
     */
    private int mPicsSize;
    /**
     * Sum of the listed scanned folders plus the sandbox and DCIM counts; it is shown only on the
     * first load.
     */
    int totalCount = 0;

    /**
     * Runs when no earlier folder exists; with nothing found it toasts, cancels the dialog and
     * falls back to the sandbox folder, clearing isFirstMaxDir so the header shows the sandbox
     * name.
     */
    private void data2View() {
        if (mVideoDir == null) {
            Toast.makeText(getApplicationContext(), "没有扫到任何音频", Toast.LENGTH_SHORT).show();
            sADialog.cancel();
            isFirstMaxDir = false;
            selected(sandboxImageFolder);
            return;
        }
        selected(mVideoDir);
    }

    private void initListDirPopupWindw() {
        // The popup is 70% of the screen tall, for example 1344 px on a 1920 px screen, and lists
        // the same mVideoFloders instance the scan filled.
        mListAudioDirPopupWindow = new ListAudioDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
                mVideoFloders, LayoutInflater.from(getApplicationContext()).inflate(R.layout.circle_image_selector_list_dir, null), mContext);

        mListAudioDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity after the bottom bar click dimmed the window to 0.3.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        // Picking a folder in the popup calls back into selected().
        mListAudioDirPopupWindow.setOnImageDirSelected(this);
    }

    private void initGetIntent() {
        Intent intent = getIntent();
        // Missing extras default to -1 for the codes, 0 for webVideoNum and 3 for maxCount.
        toActivityCode = intent.getIntExtra("toActivityCode", -1);
        isBackBtnRollback = intent.getIntExtra("isBackBtnRollback", -1);
        btnTextType = intent.getIntExtra("btnTextType", -1);
        webVideoNum = intent.getIntExtra("webVideoNum", 0);
        MAX_VIDEO_COUNT = intent.getIntExtra("maxCount", DEFAULT_MAX_VIDEO_COUNT);
    }

    /*
        初始化应用沙盒内的文件夹，并在列表数组中添加
   */
    private void initAppSandboxImageFolder() {
        // The sandbox entry is always added first to the folder list, even if its directory does
        // not exist.
        sandboxImageFolder = new ImageFloder();
        sandboxImageFolder.setDir(LocalCacheUtil.getCameraImgDir(this));
        sandboxImageFolder.setFirstImagePath("");
        sandboxImageFolder.setName(getString(R.string.report_add_default_tag));

        File file = new File(sandboxImageFolder.getDir());
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.getName().toLowerCase(Locale.getDefault()).endsWith(".mp3")) {
                    return true;
                }
                return false;
            }
        });
        // listFiles returns null when the path is not a readable directory, which is counted as 0
        // files.
        int picSize = files != null ? files.length : 0;
        sandboxImageFolder.setCount(picSize);
        mVideoFloders.add(sandboxImageFolder);
    }

    /*
    初始化系统相机文件夹，存在时在列表数组中添加
*/
    private void initAppDCIMImageFolder() {
        DCIMImageFolder = new ImageFloder();
        // The DCIM Camera entry is added only when listFiles returns an array, that is, when the
        // directory can be listed.
        DCIMImageFolder.setDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera");
        DCIMImageFolder.setFirstImagePath("");
        DCIMImageFolder.setName(getString(R.string.system_photos));

        File file = new File(DCIMImageFolder.getDir());
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.getName().toLowerCase(Locale.getDefault()).endsWith(".mp3")) {
                    return true;
                }
                return false;
            }
        });
        int picSize = 0;
        if (files != null) {
            picSize = files.length;
            if (files.length > 0) {
                // The first file returned becomes the cover path; listFiles guarantees no
                // particular order.
                DCIMImageFolder.setFirstImagePath(files[0].getPath());
            }
            mVideoFloders.add(DCIMImageFolder);
        }
        DCIMImageFolder.setCount(picSize);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_image_selector_activity);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;

        mContext = getApplicationContext();
        itemClickListener = new ItemClickListener();
        // Snapshot of the incoming selection, restored by back when isBackBtnRollback is 1.
        if (!AudioSelectorAdapter.mSelectedVideo.isEmpty()) {
            mSelectedVideoBak.addAll(AudioSelectorAdapter.mSelectedVideo);
        }

        thumbnailHelper = new GetVideoThumbnail(CommonUtil.makeKJBitmap(this).config, this);

        // Order matters: the intent limits are needed by the label, the sandbox and DCIM entries
        // must exist before the scan thread compares against them, and initView must run before
        // CheckImageNum and initEvent use its views.
        initGetIntent();
        initAppSandboxImageFolder();
        initAppDCIMImageFolder();
        initView();
        CheckImageNum();
        getImages();
        initEvent();
        setTextSize();
    }

    /**
     * 利用ContentProvider扫描手机中的音频，在子线程中完成扫描，最终获得mp3最多的那个文件夹
     */
    private void getImages() {
        // Without external storage, neither the dialog nor the scan starts, so the handler never
        // fires and the folder popup stays null.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        // 显示进度条
        sADialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sADialog.setTitleText(getString(R.string.operate_more_note));
        sADialog.setCancelable(false);
        sADialog.show();

        // 开启线程加载音频
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Queries every audio row with no projection or filter; each row is one file, so
                // one directory yields many rows.
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                ContentResolver cr = AudioSelectorActivity.this.getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);

                String firstImage = null;
                while (cursor.moveToNext()) {
                    // 获取音频path
                    int index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    // 获取音频文件名
                    int fileNameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                    // 获取音频path
                    String path = cursor.getString(index);
                    // 获取音频文件名
                    String filename = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    if (firstImage == null) {
                        firstImage = path;
                    }
                    // Paths without a parent directory are skipped.
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String videoDirPath = parentFile.getAbsolutePath();
                    Log.d("AudioSelectorActivity", videoDirPath);
                    ImageFloder videoFloder = null;
                    // 利用一个HashSet防止多次扫描同一个文件夹
                    if (mVideoDirPaths.contains(videoDirPath)) {
                        continue;
                    } else {
                        mVideoDirPaths.add(videoDirPath);
                        // 初始化imageFloder
                        videoFloder = new ImageFloder();
                        videoFloder.setDir(videoDirPath);
                        videoFloder.setFirstImagePath(path);
                    }

                    // Counts .mp3 files by listing the directory itself, so the count can differ
                    // from the number of MediaStore rows for it, and a folder whose rows are other
                    // audio types can count 0.
                    String[] amrArray = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.toLowerCase(Locale.getDefault()).endsWith(".mp3")) {
                                return true;
                            }
                            return false;
                        }
                    });

                    List<String> amrList = amrArray == null ? new ArrayList<String>() : Arrays.asList(amrArray);
                    int picSize = amrList.size();

                    videoFloder.setCount(picSize);
                    // 当文件夹既不是SandBox，也不是系统相机时，才将其加入到列表
                    if (!videoFloder.getDir().equals(sandboxImageFolder.getDir()) && !videoFloder.getDir().equals(DCIMImageFolder.getDir())) {
                        // 统计音频数目
                        totalCount += picSize;
                        videoFloder.setCount(picSize);
                        mVideoFloders.add(videoFloder);
                    } else {
                        Log.d("debug.out", "应用沙盒被扫描");
                    }
                    // A DCIM directory met in the cursor can still win here through its own new
                    // ImageFloder entry.
                    if (picSize > mPicsSize) {
                        mPicsSize = picSize;
                        mVideoDir = videoFloder;
                    }
                }
                cursor.close();
                // 计算所有音频数目
                totalCount += sandboxImageFolder.getCount() + DCIMImageFolder.getCount();
                // Only the sandbox is compared after the loop; it can replace the largest folder
                // found by the scan.
                if (sandboxImageFolder.getCount() > mPicsSize) {
                    mPicsSize = sandboxImageFolder.getCount();
                    mVideoDir = sandboxImageFolder;
                }

                // 扫描完成，辅助的HashSet也就可以释放内存了
                mVideoDirPaths = null;
                // Hands control to ScanHandler on the main thread; handleMessage ignores the
                // message code.
                mHandler.sendEmptyMessage(0x110);

            }
        }).start();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTitleText = (TextView) findViewById(R.id.titleText);
        mTitleText.setText(getString(R.string.select_audio));

        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mChooseDir.setText(getString(R.string.select_audio));
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        mImageCount.setText(getString(R.string.zero_audio));
        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        sendButton = (Button) findViewById(R.id.imageSendButton);

        // Title background and text colour come from the current skin style.
        mTitleLayout = (RelativeLayout) AudioSelectorActivity.this.findViewById(R.id.title_container);
        mTitleLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
        mTitleText.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
    }

    private void initEvent() {
        /**
         * 为底部的布局设置点击事件，弹出popupWindow
         */
        mBottomLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks before the scan finishes are ignored because the popup does not exist
                // yet.
                if (mListAudioDirPopupWindow == null) {
                    return;
                }
                mListAudioDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                mListAudioDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the window while the popup shows; the popup's dismiss listener restores it.
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 选择了文件夹进入到音频选择状态
     */
    @Override
    public void selected(ImageFloder videoFloder) {
        // Stored statically so a rescan in a later instance, and the recorder result, return to
        // this folder.
        videoFloderNow = videoFloder;

        if (!mVids.isEmpty()) {
            mVids.clear();
        }

        final String fileRoute = videoFloder.getDir();
        File dirFile = new File(fileRoute);
        // 文件过滤器:只接收mp3文件
        FileFilter filter = new FileFilter() {

            @Override
            public boolean accept(File file) {
                if (file.getName().toLowerCase(Locale.getDefault()).endsWith(".mp3")) {
                    return true;
                }
                return false;
            }
        };

        ArrayList<FileInfo> videosList = new ArrayList<FileInfo>();
        final File[] files = dirFile.listFiles(filter); // 调用listFiles(FileFilter)方法
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                FileInfo s = new FileInfo();
                s.setName(files[i].getName());
                s.setPath(files[i].getPath());
                s.setLastModified(files[i].lastModified());
                videosList.add(s);
            }
        }
        // Sorted oldest first and reversed below, so the grid shows the newest first after the
        // recorder cell; files a (time 1) and b (time 2) give [a, b, isCamera], then [isCamera, b,
        // a].
        Collections.sort(videosList, new FileComparator());
        for (int i = 0; i < videosList.size(); i++) {
            // Each returned bitmap is recycled at once, so none is kept by this loop.
            Bitmap mTempBitmap = thumbnailHelper.loadVideoThumbnailBitmap(videosList.get(i).getPath());
            if (mTempBitmap != null)
                mTempBitmap.recycle();
        }

        for (int i = 0; i < videosList.size(); i++) {
            mVids.add(videosList.get(i).getFileName());
        }
        mVids.add("isCamera");
        Collections.reverse(mVids);

        // The adapter gets the folder path along with the bare names.
        mAdapter = new AudioSelectorAdapter(getApplicationContext(), mVids, R.layout.circle_image_selector_grid_item, videoFloder.getDir());
        mGirdView.setAdapter(mAdapter);
        mGirdView.setOnItemClickListener(itemClickListener);
        // The first call after the scan shows the total across all folders; later calls show this
        // folder's count, where size minus 1 drops the recorder cell, so 4 files give 5 entries
        // and the text "4".
        if (isFirstMaxDir) {
            isFirstMaxDir = false;
            mChooseDir.setText(getString(R.string.select_audio));
            mImageCount.setText(getString(R.string.total_audio_count) + totalCount + getString(R.string.an_audio));
            sADialog.cancel();
        } else {
            mChooseDir.setText(videoFloder.getName());
            mImageCount.setText((mVids.size() - 1) + getString(R.string.an_audio));
            sADialog.cancel();
        }

        // Closes the popup when the folder was picked from it.
        if (mListAudioDirPopupWindow != null) {
            mListAudioDirPopupWindow.dismiss();
        }
    }

    /**
     * Uses the tag string the adapter set on the item image: "isCamera" marks the recorder cell,
     * and any other tag is the value stored in the shared selection.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageView video = (ImageView) view.findViewById(R.id.id_item_image);
            ImageView select = (ImageView) view.findViewById(R.id.id_item_select);

            // 判断此item为录音项时
            if (video.getTag().toString().equals("isCamera")) {
                // 如果可选最大数未到,则可以启动录音
                Log.d("debug.out", "isCamera");
                // The recorder opens only while the selection is under the limit; with maxCount 3
                // and webVideoNum 1, that means fewer than 2 selected.
                if (AudioSelectorAdapter.mSelectedVideo.size() < MAX_VIDEO_COUNT - webVideoNum) {
                    Intent intent = new Intent();
                    intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    // 录音
                    intent.setAction("android.provider.MediaStore.RECORD_SOUND");
                    // The duration limit is set only when the constant is positive. The size
                    // limit is 1024 * 1024 = 1,048,576 bytes.
                    if (Constant.VIDEO_CAPTURE_DURATION_LIMIT > 0) {
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Constant.VIDEO_CAPTURE_DURATION_LIMIT);
                    }
                    // 设置录音文件大小限制，单位B
                    intent.putExtra(android.provider.MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024);
                    // 启动录音功能
                    startActivityForResult(intent, SYSTEM_CAMERA_REQUESTCODE);
                } else {
                    Toast.makeText(mContext, "你最多只能选择" + MAX_VIDEO_COUNT + "个音频", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // 如果可选数未达到最大数
            else if (AudioSelectorAdapter.mSelectedVideo.size() < MAX_VIDEO_COUNT - webVideoNum) {
                // 此项已经选中过
                if (AudioSelectorAdapter.mSelectedVideo.contains(video.getTag().toString())) {
                    AudioSelectorAdapter.mSelectedVideo.remove(video.getTag().toString());
                    select.setImageResource(R.drawable.picture_unselected);
                    video.setColorFilter(null);
                }
                // 此项没有选中过
                else {
                    // 将此项的path添加到选择列表中
                    AudioSelectorAdapter.mSelectedVideo.add(video.getTag().toString());
                    select.setImageResource(R.drawable.pictures_selected);
                    video.setColorFilter(Color.parseColor("#77000000"));
                }
            } else if (AudioSelectorAdapter.mSelectedVideo.size() == MAX_VIDEO_COUNT - webVideoNum
                    && AudioSelectorAdapter.mSelectedVideo.contains(video.getTag().toString())) {
                AudioSelectorAdapter.mSelectedVideo.remove(video.getTag().toString());
                select.setImageResource(R.drawable.picture_unselected);
                video.setColorFilter(null);
            } else {
                Toast.makeText(mContext, "你最多只能选择" + MAX_VIDEO_COUNT + "个音频", Toast.LENGTH_SHORT).show();
            }
            // Refreshes the send button count after every change.
            CheckImageNum();
        }
    }

    /**
     * Switches on toActivityCode; each case ends by calling finish().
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and follows the same rollback rule as onBackClick; keep the two in
        // step.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBackBtnRollback == 1) {
                if (!AudioSelectorAdapter.mSelectedVideo.isEmpty()) {
                    AudioSelectorAdapter.mSelectedVideo.clear();
                }
                AudioSelectorAdapter.mSelectedVideo.addAll(mSelectedVideoBak);
                finish();
                CheckToActivity();
            } else {
                AudioSelectorAdapter.mSelectedVideo.clear();
                finish();
            }
            return true;
        }

        return false;
    }

    /**
     * Same rollback-or-clear rule as the back key.
     */
    public void onBackClick(View view) {
        if (isBackBtnRollback == 1) {
            if (!AudioSelectorAdapter.mSelectedVideo.isEmpty()) {
                AudioSelectorAdapter.mSelectedVideo.clear();
            }
            AudioSelectorAdapter.mSelectedVideo.addAll(mSelectedVideoBak);
            finish();
            CheckToActivity();
        } else {
            AudioSelectorAdapter.mSelectedVideo.clear();
            finish();
        }
    }

    /**
     * Requires at least one pick, then closes; the picks stay in the shared static list for the
     * caller.
     */
    public void toSendEdit(View view) {
        if (AudioSelectorAdapter.mSelectedVideo.size() == 0) {
            Toast.makeText(mContext, "请选择至少一个音频", Toast.LENGTH_SHORT).show();
        } else {
            CheckToActivity();
        }
    }

    /**
     * The label shows picks plus webVideoNum over the limit, for example 1 picked, webVideoNum 1
     * and limit 3 give "(2/3)"; with webVideoNum 0 the enabled style needs at least one pick, and
     * a positive webVideoNum enables it even with none picked.
     */
    private void CheckImageNum() {
        switch (btnTextType) {
            case -1:
                if (AudioSelectorAdapter.mSelectedVideo.size() > 0 - webVideoNum) {
                    sendButton.setBackgroundResource(R.drawable.btn_blue_selector);
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                    sendButton.setText(" " + getResources().getString(R.string.circle_image_selector_btn_text) + "("
                            + (AudioSelectorAdapter.mSelectedVideo.size() + webVideoNum) + "/" + MAX_VIDEO_COUNT + ") ");
                } else {
                    sendButton.setText(getResources().getString(R.string.circle_image_selector_btn_text));
                    sendButton.setBackgroundResource(R.drawable.btn_blue_disable_selector);
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                }
                break;
            case 0:
                if (AudioSelectorAdapter.mSelectedVideo.size() > 0 - webVideoNum) {
                    sendButton.setBackgroundResource(R.drawable.btn_blue_selector);
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                    sendButton.setText(" " + getResources().getString(R.string.circle_image_selector_send_btn_text) + "("
                            + (AudioSelectorAdapter.mSelectedVideo.size() + webVideoNum) + "/" + MAX_VIDEO_COUNT + ") ");
                } else {
                    sendButton.setText(getResources().getString(R.string.circle_image_selector_send_btn_text));
                    sendButton.setBackgroundResource(R.drawable.btn_blue_disable_selector);
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful recorder result is handled; the returned URI is resolved to a file
        // path and name.
        if (requestCode == SYSTEM_CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
            // 录音成功
            Uri uri = data.getData();
            String videoPath = Utils.getAudioFilePathFromUri(this, uri);
            String videoName = Utils.getAudioFileNameFromUri(this, uri);
            // Makes current the folder whose path matches the adapter's mDirPath; if none matches,
            // the previous current folder is kept.
            for (int i = 0; i < mVideoFloders.size(); i++) {
                if (mVideoFloders.get(i).getDir().equals(AudioSelectorAdapter.mDirPath)) {
                    videoFloderNow = mVideoFloders.get(i);

                }
            }
            // Re-lists the folder so the new recording appears, then adds its path to the
            // selection when the path resolved.
            selected(videoFloderNow);
            if (!TextUtils.isEmpty(videoPath)) {
                AudioSelectorAdapter.mSelectedVideo.add(videoPath);
            }

            mAdapter.notifyDataSetChanged();
            CheckImageNum();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up the "wordSize" setting (default 1) as an index into the size arrays; an index past
     * an array's end leaves that view's size unchanged.
     */
    private void setTextSize() {
        int[] largeContentSize = this.getResources().getIntArray(R.array.text_size_large_content);
        int[] largeLabelSize = this.getResources().getIntArray(R.array.text_size_circle_large_label);
        int textSizeIndex;
        textSizeIndex = SettingsState.getIntValueByKeyDefault(this, "wordSize", 1);

        if (largeContentSize != null && largeContentSize.length > textSizeIndex) {
            mChooseDir.setTextSize(largeContentSize[textSizeIndex]);

        }
        if (largeLabelSize != null && largeLabelSize.length > textSizeIndex) {
            mImageCount.setTextSize(largeLabelSize[textSizeIndex]);
        }

    }
}
