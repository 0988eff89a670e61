/*
 * Shows one file from a group or one-to-one chat disk and lets the user download it, open the
 * local copy, preview it, or save it into the personal disk. onCreate reads the ids, name, size
 * and uid as plain string extras, builds the views with intiView, then calls getFileInfo. That
 * call's reply fills in creator, size, date and type, and reveals the preview row and bottom tab.
 * The uid and type it returns replace the intent values and are used by later downloads and
 * preview checks. Download writes to the download directory under the base name of the file name,
 * and its callbacks swap the Download and Open buttons.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapLoadingDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.network.http.FileAsyncHttpResponseHandler;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 群组文件详细信息页面
 */

public class GroupFileDetailActivity extends BaseFileDetailActivity implements OnClickListener {

    /**
     * The bottom button tab and the download progress strip take turns on screen during a
     * download.
     */
    private LinearLayout tabBottomLayout, progressLayout;
    private Context mContext;
    private SnapTitleBar titleBar;
    private RequestParams params;
    private TextView tvCreator, tvSize, tvDate, fileName, tvProgress;
    private RelativeLayout preViewLayout, rlFileHeader;
    private Button btnDownload, btnSave, btnOpen;
    private ProgressBar progress;
    private String previewFileName;
    /**
     * Declared in this class, so it hides the same-named field inherited from
     * BaseFileDetailActivity; getFileInfo writes this copy.
     */
    private String currentFileType;
    /**
     * Sent as the "pathId" of the target folder when saving into the personal disk.
     */
    private String currentFilePath = "0";
    /**
     * Endpoint name used by saveToPersonalPan.
     */
    private String saveUrl = "uploadfile";
    private String obtainFilePagesUrl = "obtainfilepages";
    /**
     * chatType "user" marks a one-to-one chat, addressed by the two user ids; any other value uses
     * groupId.
     */
    private String groupId, targetUserId, currentUserId, chatType;
    private boolean first = true;
    private TextView tvPriview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_detail);
        panType = PanUtils.GROUP_PAN;
        // All values arrive as string extras; currentFileUid is only the starting value, because
        // getFileInfo replaces it from the server reply.
        chatType = getIntent().getStringExtra("chatType");
        currentUserId = getIntent().getStringExtra("currentUserId");
        targetUserId = getIntent().getStringExtra("targetUserId");
        groupId = getIntent().getStringExtra("groupId");
        currentFileName = getIntent().getStringExtra("fileName");
        currentFileId = getIntent().getStringExtra("fileId");
        currentFileSize = getIntent().getStringExtra("totalSize");
        currentFileUid = getIntent().getStringExtra("fileuId");
        intiView();
        getFileInfo();
        mContext = this;
    }

    /**
     * Fetches the file's metadata with the chat-scoped parameters; the loading dialog spans the
     * request through onStart and onFinish.
     */
    public void getFileInfo() {
        params = new RequestParams();
        params.put("id", currentFileUid);
        // chatType must be present, since it is dereferenced directly here.
        if (chatType.equals("user")) {
            params.put("user1", currentUserId);
            params.put("user2", targetUserId);
        } else {
            params.put("groupId", groupId);
        }
        SnapHttpClient.getPanGroup("fileInfo", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int errcode = response.getInt("errcode");
                    // Only errcode 0 updates the screen; any other code leaves the fields blank
                    // and the bottom tab as the layout declared it, with no message.
                    if (errcode == 0) {
                        tabBottomLayout.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = response.getJSONObject("file");
                        currentFileType = jsonObject.getString("type");
                        // The server's uid overrides the intent's, so a download started after
                        // this reply uses it.
                        currentFileUid = jsonObject.getString("uid");
                        // The creator shown is taken from the file's "description" field.
                        String user = jsonObject.getString("description");
                        tvCreator.setText(getString(R.string.online_disk_creater) + user);
                        String size = jsonObject.getString("sizeInBytes");
                        String realSize = Utils.bytes2kb(NMafStringUtils.toLong(size));
                        tvSize.setText(getString(R.string.online_disk_file_size) + realSize);
                        String modifyTime = jsonObject.getString("uploadTime");
                        tvDate.setText(getString(R.string.online_disk_modify_time) + modifyTime);
                        // Until this point the preview row is INVISIBLE from intiView; a
                        // previewable type shows it, otherwise the tvPriview text is shown.
                        if (PanUtils.isCanPreview(currentFileType)) {
                            preViewLayout.setVisibility(View.VISIBLE);
                        } else {
                            preViewLayout.setVisibility(View.INVISIBLE);
                            tvPriview.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Reached on transport failure, not on a non-zero errcode.
                Toast.makeText(mContext, mContext.getString(R.string.contact_add_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    private void intiView() {
        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        titleBar.setTitle(currentFileName);
        titleBar.setLeftLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doGoBack();
            }
        });

        tvCreator = (TextView) findViewById(R.id.file_detail_creator);
        tvSize = (TextView) findViewById(R.id.file_detail_size);
        tvDate = (TextView) findViewById(R.id.file_detail_date);
        tvPriview = (TextView) findViewById(R.id.file_detail_preview);
        preViewLayout = (RelativeLayout) findViewById(R.id.file_detail_priview);
        preViewLayout.setOnClickListener(this);
        fileName = (TextView) findViewById(R.id.file_detail_name);
        fileName.setText(currentFileName);
        rlFileHeader = (RelativeLayout) findViewById(R.id.file_detail_header);

        btnDownload = (Button) findViewById(R.id.btn_download);
        btnOpen = (Button) findViewById(R.id.btn_open);
        btnOpen.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        progress = (ProgressBar) findViewById(R.id.down_progress);
        tabBottomLayout = (LinearLayout) findViewById(R.id.file_detail_bottom_tab);
        progressLayout = (LinearLayout) findViewById(R.id.file_detail_download);

        dlgLoading = new SnapLoadingDialog(this);
        // A file already present at the download path counts as downloaded, so Open replaces
        // Download without any size or content check.
        File file = getDownloadFile();
        if (file.exists()) {
            btnDownload.setVisibility(View.INVISIBLE);
            btnOpen.setVisibility(View.VISIBLE);
        } else {
            btnDownload.setVisibility(View.VISIBLE);
            btnOpen.setVisibility(View.INVISIBLE);
        }

        // Hidden until getFileInfo learns the type and decides whether preview is possible.
        preViewLayout.setVisibility(View.INVISIBLE);
        dynamicAddSkinEnableView(this.titleBar, "background", R.color.top_bar_normal_bg);
    }

    private void doGoBack() {
        this.finish();
    }

    /**
     * new File(currentFileName).getName() keeps only the last name part, so "a/b/notes.txt"
     * becomes notes.txt inside the download directory.
     */
    private File getDownloadFile() {
        return new File(getFileDownLoadPath(), new File(currentFileName).getName());
    }

    /**
     * Asks the server, with a GET to saveUrl, to copy this file into the personal disk at pathId
     * currentFilePath; the file name is URL-encoded and isImage is fixed at 0.
     */
    private void saveToPersonalPan() {
        RequestParams params = new RequestParams();
        params.put("id", currentFileId);
        params.put("filename", URLEncoder.encode(currentFileName));
        params.put("pathId", currentFilePath);
        params.put("sizeInBytes", currentFileSize);
        params.put("isImage", 0);
        SnapHttpClient.getPan(saveUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int stateCode = response.getInt("errcode");
                    String info = response.getString("errmsg");
                    // A non-zero errcode shows the server's errmsg after the failure prefix, so
                    // the user sees the reason.
                    if (stateCode == 0) {
                        SnapToast.showToast(GroupFileDetailActivity.this, getString(R.string.online_disk_save_suc));
                    } else {
                        SnapToast.showToast(GroupFileDetailActivity.this, getString(R.string.online_disk_save_failed_cause) + info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                SnapToast.showToast(GroupFileDetailActivity.this, getString(R.string.online_disk_save_failed));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // The progress strip replaces the buttons before the request; the catch restores
                // them if downloadFile throws, such as for a rejected file name.
                tabBottomLayout.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                try {
                    downloadFile(downLoadUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    tabBottomLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btn_open:
                File file = getDownloadFile();
                // Opening the local copy is delegated to IntentUtil.openFile.
                IntentUtil.openFile(mContext, file);
                break;
            case R.id.file_detail_priview:
                try {
                    getFilePage(obtainFilePagesUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_save:
                saveToPersonalPan();
                break;
        }
    }

    /**
     * Downloads through the group endpoint with only the file uid as parameter, into the path from
     * getDownloadFile.
     */
    public void downloadFile(String storeFileName) throws Exception {
        String[] allowedContentTypes = new String[]{".*"};
        params = new RequestParams();
        params.put("id", currentFileUid);
        final File file = getDownloadFile();
        File dir = getFileDownLoadPath().getCanonicalFile();
        // Canonical paths are compared so the target must sit directly in the download directory;
        // a name like ".." resolves to the directory's parent and makes this throw before anything
        // is written.
        if (!dir.equals(file.getCanonicalFile().getParentFile())) {
            throw new IOException("Invalid file name: " + currentFileName);
        }
        try {
            // Any earlier copy is replaced by a fresh empty file; a creation failure is only
            // logged and the request still runs.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SnapHttpClient.getPanGroup(storeFileName, params, new FileAsyncHttpResponseHandler(file, false, false) {

            @Override
            public void onFailure(int statusCode, Header[] errorHeader, Throwable throwable, File errofile) {
                // Removing the partial file keeps intiView from showing Open for it on the next
                // visit.
                file.delete();
                Toast.makeText(mContext, getString(R.string.online_disk_download_failed), Toast.LENGTH_SHORT).show();
                tabBottomLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File result) {
                tabBottomLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.INVISIBLE);
                Toast.makeText(mContext, getString(R.string.online_disk_has_download) + "\n" + getFileDownLoadPath().getAbsolutePath(),
                        Toast.LENGTH_SHORT).show();
                // After success the Open button replaces Download, as intiView would show for an
                // existing file.
                btnDownload.setVisibility(View.INVISIBLE);
                btnOpen.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Progress is bytes written over the size from the intent extra, for example
                // "4096/8192", not the server-reported totalSize.
                tvProgress.setText(bytesWritten + "/" + currentFileSize);

            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }

        });
    }

}
