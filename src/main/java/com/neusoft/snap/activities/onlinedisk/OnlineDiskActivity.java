/*
 * Shows one folder of the personal online disk as a sortable, searchable list, and uploads local
 * files or gallery images into it. onCreate reads the folder id, the folder name and the send-mode
 * flag from the launching intent and builds the views. Only when the user has disk permission does
 * it wire the listeners and call getAllCategory, which requests the listing, puts the quota in the
 * title and fills the adapter. The full listing stays in mFileVOs while the adapter shows
 * showFileVOs, so a search can replace the visible rows and clearing the search box restores them.
 * Direct uploads go through uploadFile, whose uploadFlag and mRequestHandle let the title button
 * cancel them; queued uploads are stored in the local database, shown in a header list and updated
 * through UI events, and create, rename, move, delete and upload-complete events reload the
 * folder.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.neusoft.libuicustom.SnapExpandTabView;
import com.neusoft.libuicustom.SnapLoadingDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.MyFileUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.adapters.CategoryAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.reponse.CategoryResponse;
import com.neusoft.snap.upload.UploadConstant;
import com.neusoft.snap.upload.UploadJobAdapter;
import com.neusoft.snap.upload.UploadManager;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.views.NoScrollListView;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.vo.FileVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDiskActivity extends BaseFileListActivtiy {
    /**
     * Request code for the local-file browser; showDialog passes the literal 1 for that browser,
     * which matches this value.
     */
    public static final int ACTIVITY_RESULT_FILE = 1;
    /**
     * Request code for the gallery pick, one above ACTIVITY_RESULT_FILE, so 2.
     */
    public static final int ACTIVITY_RESULT_PHOTO_ALBUM = ACTIVITY_RESULT_FILE + 1;

    private PullToRefreshListViewGai mListView;
    private CategoryAdapter categoryAdapter;
    /**
     * Relative endpoint names (filelist, simpleupload, search) are passed as the url argument of
     * getPan or postPan.
     */
    private String fileListUrl = "filelist";
    /**
     * Sorted listing of the current folder from the last successful getAllCategory. A search does
     * not change it; the multi-select screen receives it, and clearing the search box restores the
     * visible rows from it.
     */
    private ArrayList<FileVO> mFileVOs = new ArrayList<FileVO>();
    private Context mContext;
    private Dialog dlgLoading = null;
    private int TYPE_CHAT = 1;
    private int TYPE_PAN = 0;
    /**
     * Read from the "from" intent extra in initView, which falls back to TYPE_PAN when the extra
     * is absent.
     */
    private int adapterType = TYPE_PAN;//0为pan，1为chat
    private String uploadFileUrl = "simpleupload";
    private CategoryResponse categoryResponse;
    private SnapTitleBar titleBar = null;
    /**
     * Set in uploadFile's onStart and cleared on cancel, success, failure and type 3 progress
     * events. While it is true, the right title button cancels mRequestHandle instead of opening
     * the upload chooser.
     */
    private boolean uploadFlag = false;//是否正在上传的状态
    /**
     * Read from PAN_SEND_MODE. When true, the activity registers itself with PanUtils' activity
     * stack and skips loading queued uploads. It also keeps the title upload button and the
     * operate bar hidden after a search is cleared or an upload reports progress.
     */
    boolean isPanSendMode = false;
    private SnapExpandTabView expandTabView;
    private String searchFileListUrl = "search";
    private SearchEditText onlineDiskSearchEdt;//文件名查询
    private String searchStr = "";
    /**
     * Rows the adapter displays, either the folder listing or search results; every path clears
     * and refills this list or sorts it in place, and none reassigns it.
     */
    private ArrayList<FileVO> showFileVOs = new ArrayList<>();
    /**
     * Handle of the single upload started by uploadFile; the title bar's right button uses it to
     * cancel that upload.
     */
    private RequestHandle mRequestHandle;

    /**
     * Shared by uploadFile, searchCategory and getAllCategory; each one replaces it with fresh
     * params before sending its request.
     */
    private RequestParams params;

    private LinearLayout operateLayout;

    //view of upload
    private View mHeaderView;
    /**
     * Adapter of the header list of queued uploads, built once in initView over the initial
     * mUploadJobList.
     */
    private UploadJobAdapter mUploadAdapter;
    private NoScrollListView mListViewHeader;
    /**
     * getUploadJob replaces this field with the database result; the adapter gets its tasks
     * through addJob, not through this field.
     */
    private List<UploadTaskVO> mUploadJobList = new ArrayList<UploadTaskVO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_disk);
        currentPathId = getIntent().getStringExtra(PanUtils.CURRENT_PATH_ID);
        currentPathName = getIntent().getStringExtra(PanUtils.CURRENT_PATH_NAME);
        isPanSendMode = getIntent().getBooleanExtra(PanUtils.PAN_SEND_MODE, false);
        initView();
        if (UserProfileManager.getInstance().havePanPermission()) {
            if (isPanSendMode) {
                PanUtils.addToActivityStacks(this);
            }
            initListeners();
            getAllCategory(fileListUrl, currentPathId, true);
        } else {
            showTipCannotCancelDialog(getString(R.string.online_disk_no_auth));
        }
    }

    /**
     * Finds the views and sets up the title bar buttons, the sort animation and the upload header.
     * It must run before initListeners, which attaches listeners to the views found here.
     */
    private void initView() {
        mContext = this;
        adapterType = getIntent().getIntExtra("from", TYPE_PAN);
        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        titleBar.setTitle(currentPathName);
        titleBar.setLeftLayoutClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                doGoBack();
            }
        });
        // The right title button doubles as a cancel button. While uploadFlag is set it cancels
        // the running request, whose onCancel callback in uploadFile restores the title; otherwise
        // it opens the upload source chooser.
        titleBar.setRightLayoutClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uploadFlag) {
                    if (null != mRequestHandle) {
                        mRequestHandle.cancel(true);
                    }
                } else {
                    showDialog();
                }
            }
        });

        dlgLoading = new SnapLoadingDialog(this);
        onlineDiskSearchEdt = (SearchEditText) findViewById(R.id.onlineDiskSearchEdt);
        mListView = (PullToRefreshListViewGai) findViewById(R.id.mListView);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mImgFileSort = (LinearLayout) findViewById(R.id.iv_file_sort);
        mImgSortArrowIV = (ImageView) findViewById(R.id.file_sort_icon);
        // Rotation played on the sort arrow when the order is toggled; the linear interpolator
        // keeps the turn at a constant speed.
        sortAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        sortAnim.setInterpolator(lin);
        mImgFileMulti = (TextView) findViewById(R.id.iv_file_multi);
        mImgFileCreate = (TextView) findViewById(R.id.iv_file_create);
        operateLayout = (LinearLayout) findViewById(R.id.operate);
        //添加headerview
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_online_disk, mListView, false);
        // The header inflated above gets the list only as a layout parent, without attaching. It
        // holds a non-scrolling list of queued uploads that sits above the file rows.
        mListViewHeader = (NoScrollListView) mHeaderView.findViewById(R.id.list_header_upload);
        mUploadAdapter = new UploadJobAdapter(getActivity(), mUploadJobList);
        mListViewHeader.setAdapter(mUploadAdapter);
        // The search listener later removes this header while a query is active and adds it back
        // when the box is cleared.
        mListView.addHeaderView(mHeaderView);

        dynamicAddSkinEnableView(titleBar, "background", R.color.main_tab_icon_select_color);
    }

    /**
     * Runs only when the user has disk permission. It hooks pull-to-refresh, folder creation,
     * multi-select, sorting and search.
     */
    private void initListeners() {
        mListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without the loading dialog, so getAllCategory ends the
                // refresh indicator itself in onFinish.
                getAllCategory(fileListUrl, currentPathId, false);
            }
        });
        mImgFileCreate.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The new folder is created under the current folder. The list refresh comes later
                // from the CreateFolderSuccess event, not from an activity result.
                Intent intent = new Intent(OnlineDiskActivity.this, CreateFolderActivity.class);
                intent.putExtra(PanUtils.CURRENT_PATH_ID, currentPathId);
                intent.putExtra(PanUtils.PAN_TYPE, PanUtils.PERSONAL_PAN);
                startActivity(intent);
            }
        });

        mImgFileMulti.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty folder has nothing to select, so the multi-select screen is not opened.
                if (mFileVOs.size() == 0) {
                    return;
                }
                Intent intent = new Intent(OnlineDiskActivity.this, MultiFileActivity.class);
                // Passes the full listing mFileVOs, not showFileVOs, so an active search does not
                // narrow the files offered for selection.
                intent.putExtra(PanUtils.MULTI_FILE_LIST, mFileVOs);
                intent.putExtra(PanUtils.CURRENT_PATH_NAME, currentPathName);
                intent.putExtra(PanUtils.PAN_TYPE, PanUtils.PERSONAL_PAN);
                intent.putExtra(PanUtils.CURRENT_PATH_ID, currentPathId);
                startActivity(intent);
            }
        });

        sortAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The arrow is swapped after the rotation ends, using the sortType the click
                // handler has already toggled: descending shows the up arrow and ascending the
                // down arrow.
                mImgSortArrowIV.clearAnimation();
                if (sortType.equals(PanUtils.SORT_TIME_DESC)) {
                    mImgSortArrowIV.setBackgroundResource(R.drawable.time_sort_up_arrow);
                } else if (sortType.equals(PanUtils.SORT_TIME_ASC)) {
                    mImgSortArrowIV.setBackgroundResource(R.drawable.time_sort_down_arrow);
                }
            }
        });

        mImgFileSort.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Starts the animation first, then toggles between the two time orders and
                // re-sorts at once. A sortType that matches neither constant is left unchanged.
                mImgSortArrowIV.startAnimation(sortAnim);
                if (sortType.equals(PanUtils.SORT_TIME_DESC)) {
                    sortType = PanUtils.SORT_TIME_ASC;
                } else if (sortType.equals(PanUtils.SORT_TIME_ASC)) {
                    sortType = PanUtils.SORT_TIME_DESC;
                }
                sortFileList();
            }
        });

        onlineDiskSearchEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so each typed character sends a new search request
                // with the loading dialog.
                searchStr = s.toString();
                if (!TextUtils.isEmpty(searchStr)) {
                    // While a query is active, the upload header, the title upload button and the
                    // operate bar are hidden, so only matches are listed.
                    mListView.removeHeaderView(mHeaderView);//去除上传文件header
                    titleBar.hideRightLayout();
                    operateLayout.setVisibility(View.GONE);
                    searchCategory(searchFileListUrl, true, searchStr);
                } else {
                    // Clearing the box puts back the header and, outside send mode, the controls.
                    // It then copies mFileVOs back into showFileVOs, so the folder listing
                    // reappears without a network call.
                    if (null != mHeaderView) {
                        mListView.addHeaderView(mHeaderView);
                    }
                    if (!isPanSendMode) {
                        titleBar.showRightLayout();
                        operateLayout.setVisibility(View.VISIBLE);
                    }
                    showFileVOs.clear();
                    showFileVOs.addAll(mFileVOs);
                    // The adapter is still null if no listing has succeeded yet; in that case one
                    // is created over showFileVOs.
                    if (null == categoryAdapter) {
                        categoryAdapter = new CategoryAdapter(OnlineDiskActivity.this, showFileVOs, currentPathId, isPanSendMode);
                        mListView.setAdapter(categoryAdapter);
                    } else {
                        categoryAdapter.setSearchMode(false);
                        categoryAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    /**
     * Used by the title bar's left button to leave this folder screen.
     */
    private void doGoBack() {
        finish();
    }

    //弹出选择要上传的文件来源
    private void showDialog() {
        // Builds the untitled upload source chooser. Each option dismisses the dialog before
        // launching its picker, so the dialog is not left open on return.
        final Dialog mDialog = new Dialog(this, R.style.TipDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_pan_upload);
        RelativeLayout picRl = (RelativeLayout) mDialog.findViewById(R.id.pan_upload_pic);
        RelativeLayout fileRl = (RelativeLayout) mDialog.findViewById(R.id.pan_upload_file);
        fileRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                Intent intent =
                        new Intent();
                // The file browser starts at the external storage root, flagged as root. Its
                // result comes back with request code 1, which onActivityResult handles as
                // ACTIVITY_RESULT_FILE.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("pathId", "0");
                intent.putExtra(PanUtils.FILE_PATH, Environment.getExternalStorageDirectory().getPath());
                intent.putExtra(PanUtils.FILE_NAME, getString(R.string.online_disk_sd_card));
                intent.putExtra(PanUtils.IS_ROOT, true);
                intent.setClass(OnlineDiskActivity.this, UploadLocalFileActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        picRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                Intent innerIntent;
                // Below KitKat the generic content picker filtered to images is used; from KitKat
                // on, the gallery is opened with ACTION_PICK on external images. Both return the
                // picked item's URI as the result data under ACTIVITY_RESULT_PHOTO_ALBUM.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    innerIntent.setType("image/*");
                } else {
                    innerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(innerIntent, ACTIVITY_RESULT_PHOTO_ALBUM);
            }
        });
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_RESULT_FILE:
                    if (null != intent) {
                        String path = intent.getStringExtra(PanUtils.FILE_PATH);
                        // The file browser reports the chosen path in the FILE_PATH extra; an
                        // empty path only shows a toast.
                        if (NMafStringUtils.isEmpty(path)) {
                            Toast.makeText(this, getString(R.string.online_disk_file_not_finded), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!uploadFlag) {//防止重复提交
                            File file = new File(path);
                            // sizeLimit and totalUsed come from the last successful listing. Files
                            // larger than the remaining space are refused first, then files over
                            // UPLOAD_FILE_MAX_SIZE. Example: a sizeLimit of 1073741824 and a
                            // totalUsed of 1000000000 leave 73741824 bytes, so a 104857600-byte
                            // file gets the out-of-limit toast.
                            if (file.length() > sizeLimit - totalUsed && sizeLimit != -1) {//剩余空间不足,-1为不限制
                                SnapToast.showToast(this, getResources().getString(R.string.pan_out_of_limit));
                            } else if (file.length() > PanUtils.UPLOAD_FILE_MAX_SIZE) {
                                SnapToast.showToast(this, getResources().getString(R.string.pan_file_size_out_of_limit_cannot_upload));
                            } else {
                                uploadFile(uploadFileUrl, currentPathId, new File(path));
                            }
                        }
                    }
                    break;
                case ACTIVITY_RESULT_PHOTO_ALBUM:
                    if (null != intent) {
                        //如果是从图库获取的文件会获取到uri，需要根据此获取文件路径
                        String fileSrc = MyFileUtils.getFilePathFromUri(intent.getData());
                        // If no file path can be derived from the returned URI, only a toast is
                        // shown and nothing is uploaded.
                        if (NMafStringUtils.isEmpty(fileSrc)) {
                            Toast.makeText(this, getString(R.string.online_disk_pic_not_finded), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        File file = new File(fileSrc);
                        // The same quota check and maximum-size check as in the file branch apply
                        // before uploading.
                        if (file.length() > sizeLimit - totalUsed && sizeLimit != -1) {//剩余空间不足,-1为不限制
                            SnapToast.showToast(this, getResources().getString(R.string.pan_out_of_limit));
                        }else if (file.length() > PanUtils.UPLOAD_FILE_MAX_SIZE) {
                            SnapToast.showToast(this,getResources().getString(R.string.pan_file_size_out_of_limit_cannot_upload));
                        } else{
                            uploadFile(uploadFileUrl, currentPathId, new File(fileSrc));
                        }
                    }
                    break;
                // This result carries local paths under "outputList". Each non-empty path becomes
                // a queued upload task instead of a direct upload.
                case 66:
                    if(null == intent){
                        return;
                    }
                    ArrayList<String> mlist = (ArrayList<String>) intent.getSerializableExtra("outputList");
                    String currentId = UserProfileManager.getInstance().getCurrentUserId();
                    if (null != mlist && mlist.size() > 0) {
                        for(String fileSrc : mlist){
                            if(!TextUtils.isEmpty(fileSrc)){
                                // Each task gets its own params. If the file cannot be opened, the
                                // exception is only printed and the task is still created and
                                // queued.
                                RequestParams params = new RequestParams();
                                File file = new File(fileSrc);
                                params.put("pathId", currentPathId);
                                try {
                                    params.put("mfiles", file);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                UploadTaskVO taskVO = new UploadTaskVO(currentId, "psersonalPan", UrlConstant.getPanUploadUrl(), params, fileSrc, file.getName(), currentPathId);
                                // The task is queued for sending and stored in the database, so
                                // getUploadJob can reload it while it is unfinished. It is then
                                // announced with uploadMsgType 6, so eventOnUploadMsg adds it to
                                // the header list.
                                UploadManager.getInstance().addUploadTask(taskVO);
                                SnapDBManager.getInstance(SnapApplication.getApplication()).insertUploadJob(taskVO);
                                UIEvent event = new UIEvent();
                                event.setType(UIEventType.UploadMsg);
                                event.putData("uploadMsgType", 6);
                                event.putData("uploadJob", taskVO);
                                UIEventManager.getInstance().broadcast(event);
                            }

                        }
                    }
                    break;
            }
        }
    }

    //上传单个文件
    private void uploadFile(String url, String pathId, File file) {
        // Sends one file straight to the server and shows the progress in the title. When offline
        // it only shows a toast; no request is sent and no state changes.
        if (!CheckNetUtil.isNetworkAvailable()) {
            Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The pathId and mfiles fields form the request body. A FileNotFoundException is only
        // printed, and the request is still sent.
        params = new RequestParams();
        params.put("pathId", pathId);
        try {
            params.put("mfiles", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A single event object is reused for every progress callback and for the final notice, so
        // each putData overwrites the type and progress already stored in it.
        final UIEvent event = new UIEvent();
        event.setType(UIEventType.UploadProgressNotice);
        // The handle is kept so the title bar's right button can cancel this upload.
        mRequestHandle = SnapHttpClient.postPan(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Marks an upload as running, so the title button now cancels instead of opening
                // the chooser.
                uploadFlag = true;
                titleBar.setRightLayoutText(getString(R.string.online_disk_cancel));
            }

            @Override
            public void onCancel() {
                uploadFlag = false;
                titleBar.setTitle(currentPathName);
                titleBar.setRightLayoutText("上传");
                titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload, null));
                SnapToast.showToast(OnlineDiskActivity.this, getString(R.string.online_disk_cancel_success));
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Callbacks that report more bytes than the total are ignored. The percentage is
                // truncated: 512000 of 2048000 bytes gives 0.25 × 100 = 25.
                if (bytesWritten > totalSize) {
                    return;
                }
                int progress = (int) (bytesWritten * 1.0 / totalSize * 100);
                String uploadPrefix = getString(R.string.online_disk_upload_prefix);
                String uploadPostfix = getString(R.string.online_disk_upload_postfix);
                titleBar.setTitle(uploadPrefix + String.valueOf(progress) + uploadPostfix);
                // Type 2 makes eventOnUploadProgress show progressMsg in the title and disable the
                // upload button.
                event.putData("type", 2);
                event.putData("uploadProgress", progress);
                event.putData("progressMsg", uploadPrefix + String.valueOf(progress) + uploadPostfix);
                UIEventManager.getInstance().broadcast(event);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    // errcode is read as a string and compared with "0". On success the listing
                    // reloads with the loading dialog, so the new file and the updated quota
                    // appear.
                    String errcode = response.getString("errcode");
                    String errmsg = response.getString("errmsg");
                    uploadFlag = false;
                    titleBar.setTitle(currentPathName);
                    titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload, null));
                    titleBar.setRightLayoutEnabled(true);
                    //上传成功 修改ui相关
                    if ("0".equals(errcode)) {
                        SnapToast.showToast(SnapApplication.context, R.string.online_disk_upload_and_save_success);
                        titleBar.setRightLayoutText(getString(R.string.online_disk_upload_prefix));
                        getAllCategory(fileListUrl, currentPathId, true);
                    } else {
                        SnapToast.showToast(SnapApplication.context, errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                // Restores the title and the upload button after a failure; the error itself is
                // only logged.
                uploadFlag = false;
                titleBar.setTitle(currentPathName);
                titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload, null));
                titleBar.setRightLayoutEnabled(true);
                SnapToast.showToast(SnapApplication.context, R.string.online_disk_upload_failed);
                Log.e("wm_upload", "/" + e);
            }

            @Override
            public void onFinish() {
                // Broadcasts the reused event with type 3, which eventOnUploadProgress handles by
                // clearing uploadFlag and resetting the title.
                event.putData("type", 3);
                titleBar.setRightLayoutText("上传");
                UIEventManager.getInstance().broadcast(event);
            }
        });
    }

    /**
     * Re-sorts only the displayed rows, in place, by the current sortType, so search results are
     * re-sorted too. mFileVOs keeps the order it had when loaded. Does nothing when there are no
     * rows or no adapter yet.
     */
    private void sortFileList() {
        if (showFileVOs.size() == 0 || null == categoryAdapter) {
            return;
        }

        // 排序
        if (sortType.equals(PanUtils.SORT_TIME_DESC)) {
            Collections.sort(showFileVOs, new CompareByDesc());
        } else if (sortType.equals(PanUtils.SORT_TIME_ASC)) {
            Collections.sort(showFileVOs, new CompareByAsc());
        }
        categoryAdapter.notifyDataSetChanged();
    }

    //展示搜索返回的列表信息结果
    private void searchCategory(String url, final boolean showLoading, final String searchStr) {
        // The request carries only the search text as k, with no folder id. When offline, a
        // pull-to-refresh caller has its refresh indicator ended before the method returns.
        if (!CheckNetUtil.isNetworkAvailable()) {
            if (!showLoading) {
                mListView.onRefreshComplete();
            }
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        params = new RequestParams();
        params.put("k", searchStr);
        SnapHttpClient.getPan(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                if (showLoading) {
                    dlgLoading.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    String errcode = response.getString("errcode");
                    String errmsg = response.getString("errmsg");
                    if ("0".equals(errcode)) {
                        // Results replace showFileVOs only; mFileVOs keeps the folder listing so
                        // clearing the search can restore it. Any sortType other than descending
                        // sorts the results ascending.
                        categoryResponse = new CategoryResponse();
                        categoryResponse.parseJson(response);
                        showFileVOs.clear();
                        showFileVOs.addAll(categoryResponse.getmFileVOs());

                        if (sortType.equals(PanUtils.SORT_TIME_DESC)) {
                            Collections.sort(showFileVOs, new CompareByDesc());
                        } else {
                            Collections.sort(showFileVOs, new CompareByAsc());
                        }
                        if (null == categoryAdapter) {
                            categoryAdapter = new CategoryAdapter(OnlineDiskActivity.this, showFileVOs, currentPathId, isPanSendMode);
                            // The search text is passed to the adapter on both paths, whether the
                            // adapter is newly created or reused.
                            categoryAdapter.setSearchStr(searchStr);
                            mListView.setAdapter(categoryAdapter);
                        } else {
                            categoryAdapter.setSearchStr(searchStr);
                            categoryAdapter.notifyDataSetChanged();
                        }
                        //判断是否有数据并提示
                        if (null == showFileVOs || showFileVOs.size() == 0) {
                            SnapToast.showToast(SnapApplication.context, R.string.online_disk_empty_data);
                        }
                    } else {
                        SnapToast.showToast(OnlineDiskActivity.this, errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                SnapToast.showToast(SnapApplication.context, R.string.online_disk_fetch_failed);
            }

            @Override
            public void onFinish() {
                // The dialog is dismissed even when it was never shown; pull-to-refresh callers
                // get onRefreshComplete here instead.
                dlgLoading.dismiss();
                if (!showLoading) {
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    //获取上传数据
    public void getUploadJob() {
        // Reads the current user's unfinished tasks of type "psersonalPan" for this folder. Each
        // one is requeued with UploadManager and appended to the header adapter, and each call to
        // this method does so again for every stored task.
        String currentId = UserProfileManager.getInstance().getCurrentUserId();
        mUploadJobList = SnapDBManager.getInstance(SnapApplication.getApplication()).obtainUnFinishedUploadJob(currentId, "psersonalPan", currentPathId);
        if (null != mUploadJobList && mUploadAdapter != null) {

            for (UploadTaskVO taskVO : mUploadJobList) {
                //上传请求放入队列
                UploadManager.getInstance().addUploadTask(taskVO);
                mUploadAdapter.addJob(taskVO);
            }
        }
    }

    //展示该目录下所有文件列表
    private void getAllCategory(String url, final String pathId, final boolean showLoading) {

        //加载未完成的上传任务
        if (!isPanSendMode) {
            // Queued uploads are loaded before the network check, so they appear in the header
            // even when offline. In send mode they are not loaded.
            getUploadJob();
        }
        if (!CheckNetUtil.isNetworkAvailable()) {
            if (!showLoading) {
                mListView.onRefreshComplete();
            }
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The folder is chosen by parentId. showLoading true means a full reload with the dialog
        // and a rebuilt adapter; false means a pull-to-refresh.
        params = new RequestParams();
        params.put("parentId", pathId);
        SnapHttpClient.getPan(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                if (showLoading) {
                    dlgLoading.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    // errcode is read as an int that defaults to -1 when absent, unlike the string
                    // comparison used in uploadFile and searchCategory.
                    int errcode = MyJsonUtils.getInt(response, "errcode", -1);
                    String errmsg = response.getString("errmsg");
                    if (errcode == 0) {
                        // These two values drive the quota checks in onActivityResult.
                        sizeLimit = MyJsonUtils.getLong(response, "sizeLimit");//获取当前网盘限制大小
                        totalUsed = MyJsonUtils.getLong(response, "totalUsed");//获取当前网盘已使用的大小
                        // Shows the limit in gigabytes with one decimal, or ∞ for -1. Example:
                        // 1610612736 / 1024 / 1024 / 1024 = 1.5, shown as "1.5G".
                        String totalStr = sizeLimit == -1 ? "∞" : new DecimalFormat("###0.0").format((float) sizeLimit / 1024 / 1024 / 1024) + "G";
                        titleBar.setTitle(currentPathName + "(" + Utils.bytes2kbTemp(totalUsed) + "/" + totalStr + ")");
                        categoryResponse = new CategoryResponse();
                        categoryResponse.parseJson(response);
                        showFileVOs.clear();
                        showFileVOs.addAll(categoryResponse.getmFileVOs());

                        if (sortType.equals(PanUtils.SORT_TIME_DESC)) {
                            Collections.sort(showFileVOs, new CompareByDesc());
                        } else {
                            Collections.sort(showFileVOs, new CompareByAsc());
                        }


                        // mFileVOs receives the already sorted listing, so clearing a search
                        // restores the same order.
                        mFileVOs.clear();
                        mFileVOs.addAll(showFileVOs);
                        if (showLoading) {
                            // A loading reload always builds a new adapter, which also discards
                            // any search state. A pull-to-refresh reuses the existing adapter and
                            // only switches search mode off.
                            categoryAdapter = new CategoryAdapter(OnlineDiskActivity.this, showFileVOs, currentPathId, isPanSendMode);
                            mListView.setAdapter(categoryAdapter);
                        } else if (null == categoryAdapter) {
                            categoryAdapter = new CategoryAdapter(OnlineDiskActivity.this, showFileVOs, currentPathId, isPanSendMode);
                            mListView.setAdapter(categoryAdapter);
                            categoryAdapter.notifyDataSetChanged();
                        } else {
                            categoryAdapter.setSearchMode(false);
                            categoryAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // A no-permission answer sets the cached pan permission to "0" and shows
                        // the no-access dialog; any other error shows the server message.
                        if (PanUtils.PanErrorCode.FILE_NO_PERMISSION == errcode) {
                            UserProfileManager.getInstance().setPanPermission("0");
                            showTipCannotCancelDialog(getString(R.string.online_disk_no_auth));
                        } else {
                            SnapToast.showToast(OnlineDiskActivity.this, errmsg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                SnapToast.showToast(SnapApplication.context, R.string.online_disk_fetch_failed);
            }

            @Override
            public void onFinish() {
                dlgLoading.dismiss();
                if (!showLoading) {
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Newest first by upload time. Entries without a time (folders) come before files.
     */
    public static final class CompareByDesc implements Comparator<FileVO> {
        /**
         * When either time is null, the result is (rhs null ? 1 : 0) − (lhs null ? 1 : 0). So lhs
         * null with rhs dated gives −1 and lhs sorts first, and both null gives 0. Otherwise rhs
         * is compared with lhs, which puts later times first.
         */
        @Override
        public int compare(FileVO lhs, FileVO rhs) {
            if (null == rhs.getUploadTime() || null == lhs.getUploadTime()) {
                return (rhs.getUploadTime() == null ? 1 : 0) - (lhs.getUploadTime() == null ? 1 : 0);
            } else {
                return rhs.getUploadTime().compareTo(lhs.getUploadTime());
            }
        }
    }

    /**
     * Oldest first by upload time. Entries without a time (folders) come before files.
     */
    public static final class CompareByAsc implements Comparator<FileVO> {
        /**
         * Uses the same null rule as CompareByDesc, but dated entries compare lhs with rhs, so
         * earlier times come first. Two entries without a time keep their relative order, because
         * Collections.sort is stable.
         */
        @Override
        public int compare(FileVO lhs, FileVO rhs) {
            if (null == rhs.getUploadTime() || null == lhs.getUploadTime()) {
                return (rhs.getUploadTime() == null ? 1 : 0) - (lhs.getUploadTime() == null ? 1 : 0);
            }
            return lhs.getUploadTime().compareTo(rhs.getUploadTime());
        }
    }

    /**
     * 创建文件夹成功
     */
    @UIEventHandler(UIEventType.CreateFolderSuccess)
    public void eventOnCreateFolderSuccess(UIEvent event) {
        // Each of these success events reloads the current folder with the loading dialog, which
        // also rebuilds the adapter.
        getAllCategory(fileListUrl, currentPathId, true);
    }

    @UIEventHandler(UIEventType.RenameFileSuccess)
    public void eventOnRenameFileSuccess(UIEvent event) {
        getAllCategory(fileListUrl, currentPathId, true);
    }

    @UIEventHandler(UIEventType.DeleteFileSuccess)
    public void eventOnDeleteFileSuccess(UIEvent event) {
        getAllCategory(fileListUrl, currentPathId, true);
    }

    @UIEventHandler(UIEventType.PanMoveSuccess)
    public void eventOnPanMoveSuccess(UIEvent event) {
        getAllCategory(fileListUrl, currentPathId, true);
    }

    @UIEventHandler(UIEventType.MultiDeleteFileSuccess)
    public void eventOnMultiDeleteFileSuccess(UIEvent event) {
        // Logs the event before reloading, unlike the other reload handlers.
        Log.e("wm_pan","MultiDeleteFileSuccess");
        getAllCategory(fileListUrl, currentPathId, true);
    }

    //上传任务状态消息
    @UIEventHandler(UIEventType.UploadMsg)
    public void eventOnUploadMsg(final UIEvent event) {
        // Dispatches on uploadMsgType. 6 adds a new task to the header, 2 updates a task's
        // progress, 4 marks a task with its error message and progress 0, 3 removes a finished
        // task, and 5 only redraws the header list. Other values are ignored.
        int msgType = event.getInt("uploadMsgType");
        if (6 == msgType) {
            UploadTaskVO uploadTaskVO = (UploadTaskVO) event.getData("uploadJob");
            // Tasks queued for other folders stay out of this screen's header because of the
            // folder id match.
            if (null != uploadTaskVO && mUploadAdapter != null && TextUtils.equals(currentPathId, uploadTaskVO.getUploadPathID())) {
                mUploadAdapter.addJob(uploadTaskVO);
            }
        } else if (2 == msgType) { //上传进度
            String uploadId = (String) event.getData("uploadId");
            int progress = (Integer) event.getData("uploadProgress");
            if (null != mUploadAdapter) {
                mUploadAdapter.updateJob(2, uploadId, progress, "");
            }

        } else if (4 == msgType) {
            String uploadId = (String) event.getData("uploadId");
            String errorMsg = (String) event.getData("uploadMsg");
            if (null != uploadId && null != mUploadAdapter) {
                mUploadAdapter.updateJob(4, uploadId, 0, errorMsg);
            }
        } else if (3 == msgType) {
            String uploadId = (String) event.getData("uploadId");
            if (null != mUploadAdapter) {
                mUploadAdapter.deleteJob(uploadId);
            }
            // Besides removing the finished task from the header and its entry from
            // uploadRequestMap, the folder is reloaded so the uploaded file and the new quota show
            // up.
            UploadConstant.uploadRequestMap.remove(uploadId);//删除Map中对应的存储
            getAllCategory(fileListUrl, currentPathId, true);
        } else if (5 == msgType) {
            if (null != mUploadAdapter) {
                mUploadAdapter.notifyDataSetChanged();
            }
        }
    }

    /***
     * progress
     * type 2 上传进度, type 3 上传完成
     */
    @UIEventHandler(UIEventType.UploadProgressNotice)
    public void eventOnUploadProgress(UIEvent event) {
        String uploadId = (String) event.getData("uploadId");
        // Handles the event reused by uploadFile. Type 3 clears uploadFlag, resets the title and
        // re-enables the upload button.
        int progress = event.getInt("uploadProgress");

        if (null != mUploadAdapter) {
            mUploadAdapter.updateJob(progress, uploadId, progress, "");
        }

        int type = event.getInt("type");
        if (type == 3) {
            uploadFlag = false;
            titleBar.setTitle(currentPathName);
            titleBar.setRightLayoutText("");
            titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload, null));
            titleBar.setRightLayoutEnabled(true);

        } else if (type == 2) {
            // Type 2 shows the progress text and disables the title upload button; in send mode it
            // hides that button and the operate bar instead.
            String progressMsg = event.getString("progressMsg");
            if (!isPanSendMode) {
                uploadFlag = true;
                titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload, null));
                titleBar.setRightLayoutEnabled(false);
                titleBar.setTitle(progressMsg);
            } else {
                titleBar.hideRightLayout();
                operateLayout.setVisibility(View.GONE);
            }
        }
    }
}
