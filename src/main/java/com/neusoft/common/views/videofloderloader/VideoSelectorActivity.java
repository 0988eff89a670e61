/*
 * Lets the user pick local .mp4 videos, or record a new one with the camera, and keeps the picks
 * in the static list VideoSelectorAdapter.mSelectedVideo, which outlives this screen. onCreate
 * starts a chain of messages on mHandle, each step running on its own worker thread. The app's
 * sandbox folder is scanned first, then DCIM/Camera, then the MediaStore for every other folder
 * that holds mp4 files. The last step fills the grid through selected() and builds the folder
 * popup. Grid taps and camera results add to or remove from the shared selection under a count
 * limit and a file-size limit, and CheckImageNum() redraws the send button after each change.
 */
package com.neusoft.common.views.videofloderloader;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.entity.FileInfo;
import com.neusoft.common.utils.GetVideoThumbnail;
import com.neusoft.common.views.imagefloderloader.bean.ImageFloder;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.LocalCacheUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.subjectplan.utils.ComUtil;
import com.tencent.bugly.crashreport.CrashReport;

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
import java.util.Set;

import org.kymjs.aframe.ui.activity.KJFrameActivity;

import ren.solid.skinloader.base.StyleFactory;

/**
 * 选择本地视频页
 * @Title:  VideoSelectorActivity.java
 * @Package com.neusoft.common.views.videofloderloader
 */
public class VideoSelectorActivity extends KJFrameActivity implements ListVideoDirPopupWindow.OnImageDirSelected {

	private final String TAG = VideoSelectorActivity.class.getSimpleName();
	private TextView mTitleText;
	private GridView mGirdView;
	private VideoSelectorAdapter mAdapter;
	/**
	 * Grid entries for the folder shown now: the literal marker "isCamera" for the record tile,
	 * then file names from newest to oldest. selected() rebuilds it on every call.
	 */
	private List<String> mVids = new LinkedList<String>();
	private ItemClickListener itemClickListener;
	// 扫描拿到所有的图片文件夹
	private List<ImageFloder> mVideoFloders = new ArrayList<ImageFloder>();
	private RelativeLayout mBottomLy;
	private TextView mChooseDir;
	private TextView mImageCount;
	private int mScreenHeight;
	private ListVideoDirPopupWindow mListVideoDirPopupWindow;
	public SweetAlertDialog sADialog;
	private RelativeLayout mTitleLayout;
	/**
	 * Static, so it holds the application context rather than the activity. It is used for toasts
	 * from listeners and is passed to the folder popup.
	 */
	private static Context mContext;
	// 备份本地视频已选资源
	private List<String> mSelectedVideoBak = new LinkedList<String>();
	// 最多可以选择的视频数目
	private int MAX_VIDEO_COUNT = 3;
	/**
	 * Fallback limit used when the launching Intent has no "maxCount" extra.
	 */
	private int DEFAULT_MAX_VIDEO_COUNT = 3;
	private int btnTextType;// 0 转发
	/**
	 * Number of videos counted outside this screen. It is taken off the selectable limit and added
	 * to the count shown on the button, e.g. maxCount 3 and webVideoNum 1 let two local videos be
	 * picked.
	 */
	private int webVideoNum=0;
	/**
	 * When 1, leaving with back puts the shared selection back to the copy taken in onCreate; any
	 * other value empties the selection.
	 */
	private int isBackBtnRollback;
	private int toActivityCode;
    private Button sendButton;
	private static final int SYSTEM_CAMERA_REQUESTCODE = 1;
	/**
	 * Static so the output path of a running capture is still there when onActivityResult reads
	 * it.
	 */
	private static Uri fileUri;
	private ImageFloder sandboxImageFolder;
	private ImageFloder DCIMImageFolder;
    /**
     * Static folder last passed to selected(); being static, its value is kept across instances of
     * this activity in the same process.
     */
    private static ImageFloder videoFloderNow;
    /**
     * Folder with the most videos found by the MediaStore scan, or null when that scan found no
     * folders.
     */
    private ImageFloder mVideoDir;
	public GetVideoThumbnail thumbnailHelper;
	/**
	 * True until the first selected() call, which shows the total across all folders instead of
	 * one folder's count.
	 */
	private boolean isFirstMaxDir=true;

	/**
	 * Runs on the main thread and chains the scan: 1 starts the sandbox scan, which posts 5 then
	 * 2. 2 starts the DCIM scan, which posts 6 then 3. 3 starts the MediaStore scan, which posts
	 * 4. The queue delivers messages in the order they are posted, so 5 and 6 have already stored
	 * both folders by the time case 3 reads those fields.
	 */
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				new Thread(new SandboxImageFolder()).start();
				break;
			case 2:
				new Thread(new DCIMImageFolder()).start();
				break;
			case 3:
				// CheckConsole calls getDir() and getCount() on both folders, so it has to run
				// after cases 5 and 6.
				new Thread(new CheckConsole(sandboxImageFolder, DCIMImageFolder)).start();
				break;
			// arg1 carries the overall video count and arg2 the index of the fullest folder. arg2
			// stays at its default 0 when only the first folder counted, and is out of range when
			// the list is empty, which leaves mVideoDir null.
			case 4:
				if (msg.obj != null) {
					List<ImageFloder> inList = (List<ImageFloder>) msg.obj;
					mVideoFloders.addAll(inList);
				 if(msg.arg2 >=0 && msg.arg2 < inList.size()) {
					mVideoDir = inList.get(msg.arg2);
					 videoFloderNow = mVideoDir;
				 }
				}
				// Stored before selected() runs, because the first selected() call prints this
				// total.
				totalCount = msg.arg1;
				if (videoFloderNow != null ) {
					selected(videoFloderNow);
				}else{
					data2View();
				}
				// The popup is built only here, after mVideoFloders holds the sandbox, DCIM and
				// MediaStore folders in that order.
				initListDirPopupWindw();
				break;
				case 5:
					if (msg.obj != null) {
						sandboxImageFolder =(ImageFloder) msg.obj;
						mVideoFloders.add(sandboxImageFolder);
					}
					break;
			case 6:
				if (msg.obj != null) {
					DCIMImageFolder =(ImageFloder) msg.obj;
					mVideoFloders.add(DCIMImageFolder);
				}
				break;
			}
		}
	};
    /**
     * Total videos across all scanned folders, taken from arg1 of message 4.
     */
    int totalCount = 0;

    /**
     * Fallback used when no current folder was chosen. With no MediaStore folder it shows a toast
     * and loads the sandbox folder. isFirstMaxDir is cleared first so the label shows that
     * folder's own name and count.
     */
    private void data2View(){
        if (mVideoDir == null) {
            Toast.makeText(getApplicationContext(), "未扫描到任何视频", Toast.LENGTH_SHORT).show();
            if(sADialog.isShowing()){sADialog.dismiss();}
			isFirstMaxDir = false;
            selected(sandboxImageFolder);
            return;
        }else{
            selected(DCIMImageFolder);
        }
    }
	/**
	 * Popup height is 70% of the screen height measured in onCreate. The dismiss listener undoes
	 * the 0.3 dimming that the bottom bar's click applies.
	 */
	private void initListDirPopupWindw() {
		mListVideoDirPopupWindow = new ListVideoDirPopupWindow(WindowManager.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
				mVideoFloders, LayoutInflater.from(getApplicationContext()).inflate(R.layout.circle_image_selector_list_dir, null), mContext);
		mListVideoDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置选择文件夹的回调
		mListVideoDirPopupWindow.setOnImageDirSelected(this);
	}

	private void initGetIntent() {
		Intent intent = getIntent();
		toActivityCode = intent.getIntExtra("toActivityCode", -1);
		isBackBtnRollback = intent.getIntExtra("isBackBtnRollback", -1);
		btnTextType = intent.getIntExtra("btnTextType", -1);
		webVideoNum = intent.getIntExtra("webVideoNum",0);
		// Read after initView, but before CheckImageNum uses these values to label the button.
		MAX_VIDEO_COUNT = intent.getIntExtra("maxCount", DEFAULT_MAX_VIDEO_COUNT);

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
		// 备份之前的视频文件
		if (!VideoSelectorAdapter.mSelectedVideo.isEmpty()) {
			// The selection as it was on entry, kept so back can restore it when isBackBtnRollback
			// is 1.
			mSelectedVideoBak.addAll(VideoSelectorAdapter.mSelectedVideo);
		}
		thumbnailHelper = new GetVideoThumbnail(CommonUtil.makeKJBitmap(this).config,this);
		// Order matters: initView creates sendButton and the progress dialog, which CheckImageNum
		// and getImages then use.
		initView();
		initGetIntent();
		CheckImageNum();
		getImages();
		initEvent();
		setTextSize();
	}

	/**
	 * 开始扫描视频文件夹
	 */
	private void getImages() {

		// Without mounted external storage no scan starts. The popup is still created, with an
		// empty folder list, so tapping the bottom bar has a window to show.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			sADialog.dismiss();
			initListDirPopupWindw();
			return;
		}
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
		mImageCount.setText(getString(R.string.zero_video));
		mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		sendButton = (Button) findViewById(R.id.imageSendButton);
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_container);
		mTitleLayout.setBackgroundResource(StyleFactory.getItem().getDefaultBackgroundId());
		mTitleText.setTextColor(getResources().getColor(StyleFactory.getItem().getDefaultTitleBackgroundId()));
		// 加载进度样式
		sADialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sADialog.getProgressHelper().setCircleRadius(90);
		sADialog.setTitleText(getString(R.string.operate_more_note));
		sADialog.setCancelable(false);
		// Shown here and closed by selected(), data2View() or getImages() once there is something
		// to show.
		sADialog.show();
	}

	/**
	 * 初始化弹出窗口架构
	 */
	private void initEvent() {
		/**
		 * 展示popwindow
		 */
		mBottomLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListVideoDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
				mListVideoDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
                //设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // The window dims to 30% while the folder popup is open, and the popup's dismiss
                // listener brings it back to full.
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
			}
		});

	}

	@Override
	public void selected(final ImageFloder floder) {
        // Also the popup's folder-selected callback. The folder is listed again from disk on every
        // call, not taken from the scan.
        videoFloderNow = floder;
		/**
		 * 只是为了重新填充数据，防止二次调用这个方法时mVids 出现重复数据
		 */
		if (!mVids.isEmpty()) {
			mVids.clear();
		}

		// listFiles returns null for a missing or unreadable directory, which leaves only the
		// camera tile.
		File mVideoDir = new File(floder.getDir());
		File[] files = mVideoDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if (pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".mp4")) {
					return true;
				}
				return false;
			}
		});

		ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();
		if(files != null) {
			for (int i = 0; i < files.length; i++) {
				FileInfo mediaFile = new FileInfo();
				File appSocketDir = files[i];
				mediaFile.setName(appSocketDir.getName());
				mediaFile.setPath(appSocketDir.getPath());
				mediaFile.setLastModified(appSocketDir.lastModified());
				fileList.add(mediaFile);

			}
		}
		// Sorts from oldest to newest by last-modified time. Adding the marker and reversing then
		// gives newest first behind the camera tile. Example: times 10, 30, 20 become [10, 20, 30,
		// isCamera], then [isCamera, 30, 20, 10].
		Collections.sort(fileList, new FileComparator());
		for (int i = 0; i < fileList.size(); i++) {
			mVids.add(fileList.get(i).getFileName());

		}

		// 这里最后加入一个special 参数，是为辅助在显示Adapter中知道使用 照相机的方式来显示
		mVids.add("isCamera");
		Collections.reverse(mVids);

		mAdapter = new VideoSelectorAdapter(getApplicationContext(), mVids, R.layout.circle_image_selector_grid_item, floder.getDir());
		mGirdView.setAdapter(mAdapter);
		mGirdView.setOnItemClickListener(itemClickListener);

		if(isFirstMaxDir){
			isFirstMaxDir = false;
            mChooseDir.setText(getString(R.string.select_video));
            // First call only: the label shows the sum of all folders from the scan.
            mImageCount.setText(getString(R.string.total_video_count) + totalCount + getString(R.string.a_video));
			sADialog.cancel();
		}else {
			// 设置当前选中的文件夹名字
			mChooseDir.setText(floder.getName());
			// The camera marker is subtracted, e.g. three mp4 files give a list of four entries
			// and show 3.
			mImageCount.setText(mVids.size() - 1 + getString(R.string.a_video));
			sADialog.cancel();
		}
		// Null during the first load, because the popup is built after this call.
		if (mListVideoDirPopupWindow != null) {
			mListVideoDirPopupWindow.dismiss();
		}

	}

	/**
	 * Every value of toActivityCode ends in finish(), so toActivityCode does not change where the
	 * screen goes.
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

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Back with rollback restores the copy taken in onCreate. Without rollback, everything
			// picked is discarded.
			if (isBackBtnRollback == 1) {
				if (!VideoSelectorAdapter.mSelectedVideo.isEmpty()) {
					VideoSelectorAdapter.mSelectedVideo.clear();
				}
				VideoSelectorAdapter.mSelectedVideo.addAll(mSelectedVideoBak);
				finish();
				CheckToActivity();
			}else {
				VideoSelectorAdapter.mSelectedVideo.clear();
				finish();
			}

			return true;

		default:
			break;
		}

		// Keys other than back return false without calling super.onKeyDown.
		return false;
	}

	/**
	 * Same rollback rules as the back key, for the title bar's back button.
	 */
	public void onBackClick(View v) {

				if (isBackBtnRollback == 1) {
					if (!VideoSelectorAdapter.mSelectedVideo.isEmpty()) {
						VideoSelectorAdapter.mSelectedVideo.clear();
					}
					VideoSelectorAdapter.mSelectedVideo.addAll(mSelectedVideoBak);
					finish();
					CheckToActivity();
				}else {
					VideoSelectorAdapter.mSelectedVideo.clear();
					finish();
				}
	}

	/**
	 * Needs at least one pick. No result Intent is set; the picks stay in the shared static list.
	 */
	public void toSendEdit(View v) {

		if (VideoSelectorAdapter.mSelectedVideo.size() == 0) {
			Toast.makeText(mContext, "请选择至少一个视频", Toast.LENGTH_SHORT).show();
			return;
		}
		CheckToActivity();
	}

	/**
	 * Labels the send button for btnTextType -1 or 0; any other value leaves it as it is. The
	 * button looks enabled whenever picks plus webVideoNum exceed zero, e.g. 2 picks, webVideoNum
	 * 1 and max 3 show "(3/3)".
	 */
	private void CheckImageNum() {

		switch (btnTextType) {

		case -1:
			if (VideoSelectorAdapter.mSelectedVideo.size() == 0) {
				sendButton.setText(getResources().getString(R.string.circle_image_selector_btn_text));
				sendButton.setBackgroundResource(R.drawable.btn_blue_disable_selector);
				sendButton.setTextColor(Color.parseColor("#FFFFFF"));
				return;
			}
			// Case -1 has already returned when nothing is picked, so this test only matters when
			// webVideoNum is negative.
			if(VideoSelectorAdapter.mSelectedVideo.size() > (0 - webVideoNum)){
				sendButton.setBackgroundResource(R.drawable.btn_blue_selector);
				sendButton.setTextColor(Color.parseColor("#FFFFFF"));
			sendButton.setText(" " + getResources().getString(R.string.circle_image_selector_btn_text) + "(" +
					(VideoSelectorAdapter.mSelectedVideo.size()+webVideoNum) + "/" + MAX_VIDEO_COUNT +")" + " ");
			}else{
				sendButton.setText(getResources().getString(R.string.circle_image_selector_btn_text));
				sendButton.setBackgroundResource(R.drawable.btn_blue_disable_selector);
				sendButton.setTextColor(Color.parseColor("#FFFFFF"));
			}
			break;
		case 0:

			// Here the button can show an enabled count with no local picks, e.g. 0 picks and
			// webVideoNum 1 show "(1/3)".
			if(VideoSelectorAdapter.mSelectedVideo.size() > (0 - webVideoNum)){
				sendButton.setBackgroundResource(R.drawable.btn_blue_selector);
				sendButton.setTextColor(Color.parseColor("#FFFFFF"));
				sendButton.setText(" " + getResources().getString(R.string.circle_image_selector_send_btn_text) + "(" +
						(VideoSelectorAdapter.mSelectedVideo.size()+webVideoNum) + "/" + MAX_VIDEO_COUNT +") ");
			}else{
				sendButton.setText(getResources().getString(R.string.circle_image_selector_send_btn_text));
				sendButton.setBackgroundResource(R.drawable.btn_blue_disable_selector);
				sendButton.setTextColor(Color.parseColor("#FFFFFF"));
			}
			break;

		}

	}

	/**
	 * Each grid item's image view has a tag holding either the "isCamera" marker or the path that
	 * is added to the selection.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			final ImageView iView = (ImageView) view.findViewById(R.id.id_item_image);
			final ImageView selectView = (ImageView) view.findViewById(R.id.id_item_select);
			if (iView.getTag().toString().equals("isCamera")) {
                Log.d("debug.out","isCamera");
                // Recording is only allowed while there is room for one more video, because the
                // captured file is picked automatically in onActivityResult.
                if (VideoSelectorAdapter.mSelectedVideo.size() < (MAX_VIDEO_COUNT - webVideoNum)) {
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);//action is capture
                    //设置视频录制的最长时间
                    if(Constant.VIDEO_CAPTURE_DURATION_LIMIT>0) {
                        // EXTRA_DURATION_LIMIT is in seconds, so recording is capped at the
                        // constant's value whenever it is positive.
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Constant.VIDEO_CAPTURE_DURATION_LIMIT);
                    }
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                        // Without the CAMERA permission the tap only asks for it, with request
                        // code 30001, and returns. No capture starts on this tap.
                        if (ContextCompat.checkSelfPermission(VideoSelectorActivity.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(VideoSelectorActivity.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    30001);
                            return;
                        }
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                    }
                    // The file goes into the same sandbox directory that SandboxImageFolder scans,
                    // named VID_ plus a date-time stamp to the second.
                    fileUri = Uri.fromFile(new File(LocalCacheUtil.getCameraImgDir(VideoSelectorActivity.this)
                            + File.separator + "VID_" + timeStamp  + ".mp4"));
                    Log.d("debug.out", fileUri.toString());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, SYSTEM_CAMERA_REQUESTCODE);

                } else {

                    Toast.makeText(mContext, "你最多只能选择" + MAX_VIDEO_COUNT + "个视频", Toast.LENGTH_SHORT).show();
                }
                return;
			}

			// 已经选择过该视频
            if (VideoSelectorAdapter.mSelectedVideo.size() < (MAX_VIDEO_COUNT - webVideoNum)) {
                // Below the limit a tap toggles: a picked path is removed, and a new one is added
                // only if it is under the size cap.
                if (VideoSelectorAdapter.mSelectedVideo.contains(iView.getTag().toString())) {
                    VideoSelectorAdapter.mSelectedVideo.remove(iView.getTag().toString());
                    selectView.setImageResource(R.drawable.picture_unselected);
                    iView.setColorFilter(null);
                } else {
                    // 判断附件数大小
                    try {
                        // A file is only added if it is smaller than Constant.UPDATE_IMAGE_SIZE
                        // converted by M2Byt. Otherwise a toast shows the limit and the file's
                        // real size.
                        long fileSize = ComUtil.getFileSizes(new File(iView.getTag().toString()));
                        if (ComUtil.M2Byt(Constant.UPDATE_IMAGE_SIZE) > fileSize) {
                            VideoSelectorAdapter.mSelectedVideo.add(iView.getTag().toString());
                            selectView.setImageResource(R.drawable.pictures_selected);
                            iView.setColorFilter(Color.parseColor("#77000000"));
                        } else {
                            CCPApplication.getInstance()
                                    .showToast(String.format(view.getResources().getString(R.string.select_video_size_info), String.valueOf(Constant.UPDATE_IMAGE_SIZE),
                                            ComUtil.FormatFileSize(fileSize)));

                        }

                    } catch (Exception e) {
                        // If the size check fails, the error is reported to the crash service and
                        // the item stays unpicked.
                        CrashReport.postCatchedException(e);
                    }

                }
            }else if (VideoSelectorAdapter.mSelectedVideo.size() == (MAX_VIDEO_COUNT - webVideoNum)) {
				// At the limit exactly, the only thing a tap can do is remove a pick. With max 3
				// and webVideoNum 1 the limit is 2.
				if(VideoSelectorAdapter.mSelectedVideo.contains(iView.getTag().toString())) {
                    VideoSelectorAdapter.mSelectedVideo.remove(iView.getTag().toString());
                    selectView.setImageResource(R.drawable.picture_unselected);
                    iView.setColorFilter(null);
                }else {
                    Toast.makeText(mContext, "你最多只能选择" + MAX_VIDEO_COUNT + "个视频", Toast.LENGTH_SHORT).show();
                }
			}else {
				// Above the limit, for example when webVideoNum is large, every tap on a video
				// only shows the warning.
				Toast.makeText(mContext, "你最多只能选择" + MAX_VIDEO_COUNT + "个视频", Toast.LENGTH_SHORT).show();
			}
			// Runs after every tap on a video, so the button count follows the shared selection.
			CheckImageNum();
		}
	}

	/**
	 * Sorts ascending by lastModified. It compares the longs directly, because subtracting them
	 * and casting to int could overflow.
	 */
	public class FileComparator implements Comparator<FileInfo> {

		@Override
		public int compare(FileInfo lhs, FileInfo rhs) {
			if (lhs.getLastModified() < rhs.getLastModified()) {
				return -1;
			}
			if (lhs.getLastModified() > rhs.getLastModified()) {
				return 1;
			}
			return 0;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int dirPathSize = mVideoFloders.size();
		if (requestCode == SYSTEM_CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
			for (int i=0;i<dirPathSize;i++) {
				// Takes the folder whose path equals the adapter's static mDirPath as the current
				// folder. The selected() call that follows then replaces it with the sandbox
				// folder.
				if (mVideoFloders.get(i).getDir().equals(VideoSelectorAdapter.mDirPath)) {
					videoFloderNow = mVideoFloders.get(i);
					break;
				}
			}
			// The camera writes into the sandbox directory, so reloading that folder makes the new
			// recording visible, once its scan has finished. This also makes the sandbox folder the
			// current folder.
			if (sandboxImageFolder != null) {
				selected(sandboxImageFolder);
			}
			// The count limit was checked before the capture started, so only the size cap is
			// checked here.
			if(fileUri != null) {

				try {
					long fileSize = ComUtil.getFileSizes(new File(fileUri.getPath()));
					if (ComUtil.M2Byt(Constant.UPDATE_IMAGE_SIZE) > fileSize) {
						VideoSelectorAdapter.mSelectedVideo.add(fileUri.getPath());
					} else {
						CCPApplication.getInstance().showToast(
								String.format(getResources().getString(R.string.select_video_size_info), String.valueOf(Constant.UPDATE_IMAGE_SIZE),
										ComUtil.FormatFileSize(fileSize)));
					}
				} catch (Exception e) {
					CrashReport.postCatchedException(e);
				}
			}
            // The selection changed after selected() rebuilt the adapter, so the grid is told to
            // redraw.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
			if(sADialog.isShowing()){
				sADialog.dismiss();
			}
			CheckImageNum();
		}
	}

	/**
	 * Worker-thread step that asks the MediaStore for mp4 videos sorted by date modified and
	 * groups them by parent directory. Each directory counts as a folder once, and the sandbox and
	 * DCIM folders are left out because cases 5 and 6 have already added them.
	 */
	class CheckConsole implements Runnable {
		private ImageFloder sImageFolder;
		private ImageFloder dcimImageFolder;
		public CheckConsole(ImageFloder sImageFolder,ImageFloder dcimImageFolder){
			this.sImageFolder = sImageFolder;
			this.dcimImageFolder = dcimImageFolder;
		}

		public void run() {
			Message message = new Message();
			message.what = 4;
			List<ImageFloder> imageFloders = new ArrayList<>();
			// 目录
			Set<String> mDirPaths = new HashSet<String>();
			Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			ContentResolver mContentResolver = getContentResolver();
			int maxCount = 0;
			int totalCount = 0;
			String firstvideo = null;
			// 只查询mp4视频
			Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Video.Media.MIME_TYPE + "=? or "
					+ MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "video/mp4" }, MediaStore.MediaColumns.DATE_MODIFIED);

			// A null cursor gives an empty folder list, and the total is then just the sandbox
			// count plus the DCIM count.
			if (mCursor != null) {
				Log.d(TAG, mCursor.getCount() + "");
				while (mCursor.moveToNext()) {
					// 获取视频的路径
					String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
					Log.d(TAG, path);
					// 拿到第一个视频的路径
					if (firstvideo == null) {
						// Rows come oldest first, so the first path seen in a directory becomes
						// that folder's cover image.
						firstvideo = path;
					}
					File parentFile = new File(path).getParentFile();
					if (parentFile == null) {
						continue;
					}
					String dirpath = parentFile.getAbsolutePath();
					ImageFloder imageFloder = null;
					// Later rows from a directory already recorded add nothing, because that
					// folder's count comes from listing the directory.
					if (mDirPaths.contains(dirpath)) {
						continue;
					} else {
						mDirPaths.add(dirpath);
						imageFloder = new ImageFloder();
						imageFloder.setDir(dirpath);
						imageFloder.setFirstImagePath(path);
					}

					// The count is the number of .mp4 names on disk in that directory, not the
					// number of MediaStore rows.
					String[] mpgPaths = parentFile.list(new FilenameFilter() {
						public boolean accept(File dir, String filename) {
							if (filename.toLowerCase(Locale.getDefault()).endsWith(".mp4")) {
								return true;
							}
							return false;
						}
					});
					int picSize = 0;
					if (mpgPaths != null) {
						picSize = mpgPaths.length;
					}

					imageFloder.setCount(picSize);
					// Both folders passed in must be non-null here, which the handler's message
					// order guarantees.
					if (!imageFloder.getDir().equals(sImageFolder.getDir()) && !imageFloder.getDir().equals(dcimImageFolder.getDir())){
						totalCount += picSize;
						imageFloder.setCount(picSize);
						imageFloders.add(imageFloder);
					}else{
						Log.d("debug.out","应用沙盒被扫描");
						continue;
					}

					// 记录视频最多的文件夹位置
					if (maxCount != 0) {
						// arg2 moves only when a later folder holds strictly more than the current
						// maximum, so on a tie the first folder keeps it. Counts 2, 5, 5 end with
						// arg2 = 1.
						if (picSize <= maxCount) {
							continue;
						}
						message.arg2 = imageFloders.size()-1;
					}
					maxCount = picSize;
				}
				mCursor.close();
				mCursor = null;
			}
			// 对totalcount进行赋值 actionbar要显示
			totalCount = totalCount + sImageFolder.getCount() + dcimImageFolder.getCount();
			// The list is handed to the main thread with the message, and the worker thread does
			// not touch it after sending.
			message.obj = imageFloders;
			message.arg1 = totalCount;
			mHandle.sendMessage(message);
		}
	}

	/**
	 * 扫描系统拍照存储路径
	 */
	class DCIMImageFolder implements Runnable {
		/**
		 * Scans DCIM/Camera on a worker thread. The cover is whichever mp4 listFiles returns
		 * first, and listFiles does not promise any order.
		 */
		@Override
		public void run() {
			ImageFloder imageFloder = new ImageFloder();
			imageFloder.setDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath().toString()+"/Camera");
			imageFloder.setFirstImagePath("");
			imageFloder.setName(getString(R.string.system_photos));
			File appSocketDir = new File(imageFloder.getDir());
			File[] files = appSocketDir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					if (pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".mp4")) {
						return true;
					}
					return false;
				}
			});
			int picSize = 0;
			if (files != null ) {
				picSize = files.length;
				if ( files.length > 0 ){imageFloder.setFirstImagePath(files[0].getPath());}
			}
			imageFloder.setCount(picSize);
			Message message = new Message();
			message.what = 6;
			message.obj = imageFloder;
			mHandle.sendMessage(message);
			// Sending 6 before 3 lets the handler store this folder before CheckConsole reads it.
			mHandle.sendEmptyMessage(3);
		}
	}
	/**
	 * 扫描应用沙盒
	 */
	class SandboxImageFolder implements Runnable {

		@Override
		public void run() {
			ImageFloder imageFloder = new ImageFloder();
			// The same directory the camera capture writes to, so recordings made here show up
			// under this folder.
			imageFloder.setDir(LocalCacheUtil.getCameraImgDir(VideoSelectorActivity.this));
			imageFloder.setFirstImagePath("");
			imageFloder.setName(getString(R.string.report_add_default_tag));
			File appSocketDir = new File(imageFloder.getDir());
			File[] files = appSocketDir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					if (pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".mp4")) {
						return true;
					}
					return false;
				}
			});
			int picSize = files != null?files.length:0;
			imageFloder.setCount(picSize);
			Message message = new Message();
			message.what = 5;
			message.obj = imageFloder;
			mHandle.sendMessage(message);
			// Sending 5 before 2 means the sandbox folder comes first in mVideoFloders and in the
			// popup.
			mHandle.sendEmptyMessage(2);
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

		@Override
		protected void setContent() {

		}

	/**
	 * Picks text sizes for the folder label and the count label by the "wordSize" setting, which
	 * defaults to 1.
	 */
	private void setTextSize() {
		int[] textSizeLabel = getResources().getIntArray(R.array.text_size_large_content);
		int[] textSizeContent = getResources().getIntArray(R.array.text_size_circle_large_label);
		int textIndex = SettingsState.getIntValueByKeyDefault(this, "wordSize", 1);
		// Bounds checks skip an index past the end of an array, e.g. setting 3 with a three-entry
		// array leaves the size unchanged.
		if (textSizeLabel != null && textSizeLabel.length > textIndex) {
			mChooseDir.setTextSize(textSizeLabel[textIndex]);
		}
		if (textSizeContent != null && textSizeContent.length > textIndex) {
			mImageCount.setTextSize(textSizeContent[textIndex]);
		}
	}
}
