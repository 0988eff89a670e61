/*
 * Lets the user browse local storage one directory per activity instance and pick one file whose
 * path ends in an accepted extension. The picked path is returned to the caller with RESULT_OK.
 * onCreate reads the directory path, title and flags from the launching intent, then getFileList
 * shows that directory's non-hidden entries: directories first, then ordered by the first letter
 * of each name's pinyin. Tapping a directory opens a new instance of this activity for it with
 * request code 1. A path returned by that child is passed up by onActivityResult, so the whole
 * chain finishes back to the first caller. Tapping a file with another extension only shows a
 * toast.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.LocalFileAdapter;
import com.neusoft.snap.utils.ChineseToPinyin;
import com.neusoft.snap.utils.SnapToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 上传本地文件列表界面
 */
public class UploadLocalFileActivity extends NmafFragmentActivity {

    /**
     * 本地路径
     */
    File path = Environment.getExternalStorageDirectory();

    /**
     * 是否在根目录
     */
    boolean isRoot = true;

    /**
     * Directory listed by this instance, taken from the intent extra in onCreate.
     */
    String filePath;

    String fileName;

    /**
     * Name of the directory that opened this one; it is only read from the intent here.
     */
    String parrentFileName;

    private ImageView imBack;

    private TextView tvTitle;


    /**
     * 任务请求参数 *
     */
    private RequestParams params;

    private String uploadFileUrl = "simpleupload";

    /**
     * 路径id *
     */
    private String pathId;

    /**
     * 当前选择的文件的路径集合
     */
    private ArrayList<String> currentSelectedFilePathList = new ArrayList<String>();

    private ListView listView;

    private LocalFileAdapter adapter;

    private LinearLayout progressLayout;

    private TextView tvProgress;

    /**
     * 支持的文件类型
     */
    private String[] fileEndings = {".rar", ".zip", ".pdf", ".txt", ".rtf", ".doc", ".docx", ".xls", ".xlsx", ".csv",
            ".ppt", ".pptx", ".wps", ".wpt", ".html",".htm", ".jpg", ".jpeg", ".gif", ".bmp", ".png", ".tif", ".webp",".mp3",
            ".wma",".wav",".aac",".mov",".mp4",".m4v",".m3u8",".rm",".avi",".wmv",".rmvb",".mpg",
            ".mpeg",".psd"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_local_file);
        PanUtils.addToActivityStacks(this);
        // The FILE_PATH extra must be present, because onCreate passes it straight to new
        // File(...), which throws on a null path.
        filePath = getIntent().getStringExtra(PanUtils.FILE_PATH);
        fileName = getIntent().getStringExtra(PanUtils.FILE_NAME);
        parrentFileName = getIntent().getStringExtra(PanUtils.PARRENT_FILE_NAME);
        isRoot = getIntent().getBooleanExtra(PanUtils.IS_ROOT, true);
        // Forwarded unchanged to every child directory screen; it stays null when the extra is
        // absent.
        currentSelectedFilePathList = getIntent().getStringArrayListExtra(PanUtils.SELECTED_FILE_PATH_IDS);
        initViews();
        getFileList(new File(filePath));
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list_local_file);
        progressLayout = (LinearLayout) findViewById(R.id.upload_progress_layout);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(fileName);
        imBack = (ImageView) findViewById(R.id.left_image);
        // Finishing without setResult returns RESULT_CANCELED, which the parent level ignores, so
        // only this directory level closes.
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UploadLocalFileActivity.this.finish();
            }
        });
    }

    /**
     * 判断source字符串是否是以目标字符串数组dest中的某一个字符串为结尾的
     *
     * @param source 源字符串
     * @param dest   目标字符串数组
     * @return true or false
     */
    private boolean checkEndsWithInStringArray(String source, String[] dest) {
        // Returns on the first ending that matches and false when none do or the array is empty.
        // For example, "/sdcard/a.docx" fails ".doc" but matches ".docx".
        for (String endings1 : dest) {
            if (source.endsWith(endings1)) {
                return true;
            }
        }
        return false;
    }

    public void getFileList(File path) {
        // Final so the click listener can index it. The adapter receives the same entries in the
        // same order, so a list position maps directly to a File here.
        final ArrayList<File> fileList = new ArrayList<File>();

        File[] files = path.listFiles();
        List<File> fileListTemp = new ArrayList<File>();
        // listFiles returns null when the path is not a readable directory; in that case an empty
        // list is shown instead of failing.
        if (files != null && files.length > 0) {
            for (File file : files) {
                // Entries whose names start with "." are hidden from the list.
                if (!file.getName().startsWith(".")) {
                    fileListTemp.add(file);
                }
            }
        }
        sortFileList(fileListTemp);
        fileList.addAll(fileListTemp);
        // The adapter and click listener are rebuilt on every call, replacing any previous ones.
        adapter = new LocalFileAdapter(this, fileList, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = fileList.get(position);
                if (file.isFile()) {
                    // Only the path's ending is tested, not the file's content.
                    if (checkEndsWithInStringArray(file.getPath(), fileEndings)) {
                        // 文件类型合法，将其路径返回给上一页
                        Intent intent = new Intent();
                        intent.putExtra(PanUtils.FILE_PATH, file.getPath());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        SnapToast.showToast(UploadLocalFileActivity.this, UploadLocalFileActivity.this.getString(R.string.upload_file_type_error));
                        return;
                    }
                } else {
                    // Opening a directory starts another instance of this same screen. The current
                    // title becomes the child's parent name, and IS_ROOT is false below the first
                    // level.
                    Intent intent = new Intent();
                    intent.setClass(UploadLocalFileActivity.this.getActivity(), UploadLocalFileActivity.class);
                    intent.putExtra(PanUtils.FILE_PATH, file.getPath());
                    intent.putExtra(PanUtils.FILE_NAME, file.getName());
                    intent.putExtra(PanUtils.PARRENT_FILE_NAME, fileName);
                    intent.putExtra(PanUtils.IS_ROOT, false);
                    intent.putStringArrayListExtra(PanUtils.SELECTED_FILE_PATH_IDS, currentSelectedFilePathList);
                    // Request code 1 is the only code onActivityResult relays.
                    UploadLocalFileActivity.this.startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that was cancelled (back) returns nothing, so this level stays open. A child
        // that picked a file hands back its path, which is re-sent upward before finishing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            String path = data.getStringExtra(PanUtils.FILE_PATH);
            Intent intent = new Intent();
            intent.putExtra(PanUtils.FILE_PATH, path);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    public void sortFileList(List<File> fileList) {
        // 目录在前，文件在后，同类按名称拼音首字母排序
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // Directories sort before files. Two entries of the same kind, or entries that are
                // neither kind, fall through to the letter comparison.
                if (lhs.isDirectory() && rhs.isFile()) {
                    return -1;
                } else if (lhs.isFile() && rhs.isDirectory()) {
                    return 1;
                } else {
                    // Only the uppercased first pinyin letter is compared, so "apps" sorts before
                    // "Music" ("A" < "M"). Names sharing a first letter compare equal and keep
                    // their listFiles order, because Collections.sort is stable.
                    return ChineseToPinyin.getPingYin(lhs.getName()).substring(0, 1).toUpperCase()
                            .compareTo(ChineseToPinyin.getPingYin(rhs.getName()).substring(0, 1).toUpperCase());
                }
            }
        });

    }

}
