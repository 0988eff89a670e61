/*
 * Shows one personal online-disk file, taken from a FileVO in the launching intent, and lets the
 * user download it, open the local copy, preview it, or, in share mode, save it into their own
 * disk. onCreate copies the VO into the current-file fields inherited from BaseFileDetailActivity
 * before initView runs, because initView and every later request read those fields. The local copy
 * lives in the download directory under the base name of the file name. Whether that copy exists
 * decides if Download or Open is shown, and a finished download switches to Open. Download and
 * save requests go through SnapHttpClient and report back by toast.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.androidlib.util.FileUtil;
import com.neusoft.libuicustom.SnapLoadingDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.FileAsyncHttpResponseHandler;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.vo.FileSaveParamsVO;
import com.neusoft.snap.vo.FileVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 个人文件详细信息页面
 */

public class FileDetailActivity extends BaseFileDetailActivity implements OnClickListener {
    /**
     * Set to this activity in onCreate; the async callbacks and the open-file intent use it as
     * their context.
     */
    private Context mContext;
    private SnapTitleBar titleBar;
    /**
     * Rebuilt by each downloadFile call; holds the uid and, in share mode, the share id.
     */
    private RequestParams params;
    private TextView tvCreator, tvSize, tvDate, fileName, tvProgress;
    private TextView tvPriview;
    private RelativeLayout rlFileHeader, rlSave, preViewLayout;
    private Button btnDownload, btnSave, btnOpen;
    private ProgressBar progress;
    private LinearLayout tabBottomLayout;
    private LinearLayout progressLayout;
    /**
     * Endpoint name handed to the inherited getFilePage when the preview row is tapped.
     */
    private String obtainFilePagesUrl = "obtainfilepages";
    private FileVO mFileVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_detail);
        panType = PanUtils.PERSONAL_PAN;
        // The "fileVO" extra is required, since every following line dereferences it. The creator
        // name comes from a separate "ownerName" extra, not from the VO.
        mFileVO = (FileVO) getIntent().getSerializableExtra("fileVO");
        currentFileId = mFileVO.getId();
        currentFileName = mFileVO.getName();
        currentFileUid = mFileVO.getUid();
        currentFileSize = mFileVO.getSizeInBytes();
        currentFileCreator = getIntent().getStringExtra("ownerName");
        currentFileDate = mFileVO.getUploadTime();
        currentFileType = mFileVO.getType();
        mContext = this;
        // Share mode defaults to false when the extra is absent; it controls whether the save
        // button shows and whether downloads carry the share id.
        isShareMode = getIntent().getBooleanExtra("share_mode", false);
        shareId = getIntent().getStringExtra("shareId");
        initView();
    }

    private void initView() {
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
        tvCreator.setText(getString(R.string.online_disk_creater) + currentFileCreator);
        // currentFileSize holds bytes as a string; it is parsed to a long and formatted by
        // Utils.bytes2kb for display.
        tvSize.setText(getString(R.string.online_disk_file_size) + Utils.bytes2kb(NMafStringUtils.toLong(currentFileSize)));
        tvDate.setText(getString(R.string.online_disk_modify_time) + currentFileDate);
        preViewLayout = (RelativeLayout) findViewById(R.id.file_detail_priview);
        preViewLayout.setOnClickListener(this);

        fileName = (TextView) findViewById(R.id.file_detail_name);
        fileName.setText(currentFileName);
        rlFileHeader = (RelativeLayout) findViewById(R.id.file_detail_header);

        rlSave = (RelativeLayout) findViewById(R.id.btn_container_save);
        // The save container appears only in share mode, so only a file reached through a share
        // can be saved into the personal disk.
        if (isShareMode) {
            rlSave.setVisibility(View.VISIBLE);
        } else {
            rlSave.setVisibility(View.GONE);
        }

        btnDownload = (Button) findViewById(R.id.btn_download);
        btnOpen = (Button) findViewById(R.id.btn_open);
        btnOpen.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        progress = (ProgressBar) findViewById(R.id.down_progress);
        tabBottomLayout = (LinearLayout) findViewById(R.id.file_detail_bottom_tab);
        tabBottomLayout.setVisibility(View.VISIBLE);
        progressLayout = (LinearLayout) findViewById(R.id.file_detail_download);
        dlgLoading = new SnapLoadingDialog(this);
        // A file already present at the download path counts as downloaded, so Open replaces
        // Download; no size or content check is made.
        File file = getDownloadFile();
        if (file.exists()) {
            btnDownload.setVisibility(View.INVISIBLE);
            btnOpen.setVisibility(View.VISIBLE);
        } else {
            btnDownload.setVisibility(View.VISIBLE);
            btnOpen.setVisibility(View.INVISIBLE);
        }
        // Types that cannot be previewed hide the preview row (INVISIBLE, so it keeps its space)
        // and show the tvPriview text instead.
        if (PanUtils.isCanPreview(currentFileType)) {
            preViewLayout.setVisibility(View.VISIBLE);
        } else {
            preViewLayout.setVisibility(View.INVISIBLE);
            tvPriview.setVisibility(View.VISIBLE);
        }
        dynamicAddSkinEnableView(this.titleBar, "background", R.color.top_bar_normal_bg);
    }

    private void doGoBack() {
        this.finish();
    }

    /**
     * new File(currentFileName).getName() drops any directory part, so "docs/report.pdf" maps to
     * report.pdf directly inside the download directory.
     */
    private File getDownloadFile() {
        return new File(getFileDownLoadPath(), new File(currentFileName).getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // The bottom buttons are swapped for the progress strip before the request starts;
                // the catch puts them back if downloadFile throws, for example on a rejected file
                // name.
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
                Intent intent = new Intent();
                // The file is passed as a URI from FileUtil.getUriForFile, and the grant flags let
                // the receiving app read and write through that URI; the MIME type is guessed from
                // the file name.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                String type = SnapUIUtils.getMIMEType(file.getName());
                intent.setDataAndType(FileUtil.getUriForFile(getActivity(), file), type);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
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
     * Posts a one-item batch to the pan save endpoint; the server's errcode selects the toast.
     */
    private void saveToPersonalPan() {
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(getActivity(), getResources().getString(R.string.network_error));
            return;
        }
        // The server takes a JSON array under "params"; one FileSaveParamsVO is built from the
        // VO's id, name and size, with the two other fields fixed to "0".
        List<FileSaveParamsVO> params = new ArrayList<FileSaveParamsVO>();
        RequestParams postParams = new RequestParams();
        params.add(new FileSaveParamsVO(mFileVO.getId(), mFileVO.getName(), "0", mFileVO.getSizeInBytes(), "0"));
        postParams.put("params", MyJsonUtils.toJsonStr(params));

        SnapHttpClient.postDirect(UrlConstant.getPanSaveBatchUrl(), postParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    // A missing errcode reads as -1, which falls through to the generic failure
                    // toast; 0 is success and FILE_BEYOND_LIMIT gets its own message.
                    int statu = MyJsonUtils.getInt(response, "errcode", -1);
                    String info = MyJsonUtils.getString(response, "errmsg");
                    if (statu == 0) {
                        SnapToast.showToast(getActivity(), getString(R.string.online_disk_save_suc));
                    } else if (PanUtils.PanErrorCode.FILE_BEYOND_LIMIT == statu) {
                        SnapToast.showToast(getActivity(), getString(R.string.online_disk_save_more));
                    } else {
                        SnapToast.showToast(getActivity(), getString(R.string.online_disk_save_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A transport failure, as opposed to an error code in the reply, has its own
                // message.
                SnapToast.showToast(getActivity(), getString(R.string.online_disk_save_mine_failed));
            }
        });
    }

    /**
     * Streams the file from the given endpoint into the local download path, updating the progress
     * text and buttons from the handler callbacks.
     */
    public void downloadFile(String storeFileName) throws Exception {
        String[] allowedContentTypes = new String[]{".*"};
        params = new RequestParams();
        params.put("id", currentFileUid);
        if (isShareMode) {
            params.put("shareId", shareId);
        }
        final File file = getDownloadFile();
        // Both sides are canonicalised so that a name such as ".." cannot resolve outside the
        // download directory: new File(dir, "..") canonicalises to dir's parent, whose parent is
        // not dir, so the method throws before any file is touched.
        File dir = getFileDownLoadPath().getCanonicalFile();
        if (!dir.equals(file.getCanonicalFile().getParentFile())) {
            throw new IOException("Invalid file name: " + currentFileName);
        }
        try {
            // An earlier copy is replaced by a fresh empty file; if creation fails the error is
            // only logged and the request still goes out.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SnapHttpClient.getPan(storeFileName, params, new FileAsyncHttpResponseHandler(file, false, false) {

            @Override
            public void onFailure(int statusCode, Header[] errorHeader, Throwable throwable, File errofile) {
                // The partial file is removed so that a later initView does not mistake it for a
                // finished download.
                file.delete();
                Toast.makeText(mContext, R.string.online_disk_download_failed, Toast.LENGTH_SHORT).show();
                tabBottomLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File result) {
                tabBottomLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.INVISIBLE);
                Toast.makeText(mContext, getString(R.string.online_disk_has_download) + getFileDownLoadPath().getAbsolutePath(),
                        Toast.LENGTH_SHORT).show();
                // Success turns the Download button into Open, matching what initView would show
                // on the next visit.
                btnDownload.setVisibility(View.INVISIBLE);
                btnOpen.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Shows bytes written against the size from the VO, not the server's totalSize;
                // for example, 2048 bytes of a 10240-byte file reads "2048/10240".
                tvProgress.setText(bytesWritten + "/" + currentFileSize);
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }
}
