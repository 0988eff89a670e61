/*
 * Lets the user rename one online disk folder or file, received as a FileVO through the launch
 * intent. It pre-fills the name field from that item, asks for confirmation, and then passes the
 * edited text to RenamePresenter. The presenter answers through renameSuccess, which closes the
 * screen, or renameFailed, which shows a toast.
 */
package com.neusoft.snap.onlinedisk.rename;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.R;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.vo.FileVO;

/**
 * 重命名文件夹、文件
 */
public class ReNameActivity extends SnapBaseMvpActivity<RenameContract.View, RenamePresenter> implements RenameContract.View {

    private EditText mNameEdt;
    private Button mClearBtn;
    private String mFileType;
    private String mFilePostFix;
    /**
     * The item being renamed; if the intent carries no "file" extra it stays null and the field
     * stays blank.
     */
    private FileVO mFile;
    private SnapTitleBar mTitleBar;
    private String mOnlineDiskType;
    /**
     * 二次确认Dialog
     */
    private SnapConfirmDialog mConfirmDlg;

    /**
     * initView must run before initListener and initData, because both use mNameEdt, mTitleBar and
     * mClearBtn found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.online_disk_rename_create_act);
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the extras under the same keys actionStartActivity writes.
        mOnlineDiskType = getIntent().getStringExtra("onlineDiskType");
        mFile =(FileVO) getIntent().getSerializableExtra("file");
        if (null != mFile) {
            mFileType = mFile.getFileType();
            // A "dir" shows its full name; items whose type is neither "dir" nor "file" keep an
            // empty field and the default hint.
            if (TextUtils.equals("dir",mFileType)){
                mNameEdt.setHint(R.string.input_folder_name);
                mNameEdt.setText(mFile.getName());
            }
            else if (TextUtils.equals("file",mFileType)){
                mNameEdt.setHint(R.string.input_file_name);
                // Builds the suffix from the file type. For example, name "report.pdf" with type
                // "pdf" gives ".pdf", and the field shows "report".
                mFilePostFix = "."+mFile.getType();
                try {
                    // The suffix is cut only when the type is not empty and the name ends with
                    // it; otherwise the full name is shown.
                    String fileName = mFile.getName();
                    if (!TextUtils.isEmpty(mFile.getType()) && fileName.endsWith(mFilePostFix)) {
                        fileName = fileName.substring(0,fileName.length()-mFilePostFix.length());
                    }
                    mNameEdt.setText(fileName);
                } catch (Exception e){
                    // Any exception while trimming falls back to showing the full name unchanged.
                    e.printStackTrace();
                    mNameEdt.setText(mFile.getName());
                }

            }
        }
    }

    @Override
    public void initView() {
        mNameEdt = (EditText) findViewById(R.id.online_disk_name_edt);
        mClearBtn = (Button) findViewById(R.id.online_disk_name_clear_btn);
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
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

        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made of spaces passes on to the
                // confirmation.
                if (TextUtils.isEmpty(mNameEdt.getText().toString())){
                    SnapToast.showToast(getActivity(),getString(R.string.online_disk_please_input_name));
                } else {
                    showConfimDialog();
                }
            }
        });

        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNameEdt.setText("");
            }
        });
    }

    /**
     * 显示二次询问
     */
    private void showConfimDialog(){
        // A new dialog is built on each confirm click and replaces the previous reference in
        // mConfirmDlg.
        mConfirmDlg = new SnapConfirmDialog(getActivity());
        mConfirmDlg.setContent(getString(R.string.confirm_rename_file));
        mConfirmDlg.setTitle(R.string.confirm_tip);
        mConfirmDlg.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmDlg.dismiss();
                // Sends the field text as typed; the suffix removed in initData is not added back
                // here.
                mPresenter.renameFile(mOnlineDiskType,mFile,mNameEdt.getText().toString());
            }
        });
        mConfirmDlg.show();
    }
    @Override
    public RenamePresenter initPresenter() {
        return new RenamePresenter();
    }

    /**
     * 启动Activity
     * */
    public static void actionStartActivity(Context context,FileVO data,String onlineDiskType){
        // Does nothing for a null context or null item, so the screen never opens without a file
        // to rename.
        if (null == context){
            return;
        }
        if (null == data){
            return;
        }
        Intent intent = new Intent(context,ReNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("file",data);
        intent.putExtras(bundle);
        intent.putExtra("onlineDiskType",onlineDiskType);
        context.startActivity(intent);
    }

    /**
     * Closes the screen once the model reports success.
     */
    @Override
    public void renameSuccess() {
        finish();
    }

    /**
     * On failure the screen stays open with the typed name, so the user can retry.
     */
    @Override
    public void renameFailed(String errorMsg) {
        SnapToast.showToast(getActivity(),errorMsg);
    }

    /**
     * Uses the shared blocking loader only for non-pull-to-refresh requests.
     */
    @Override
    public void showLoading(boolean pullToRefresh) {
        if (!pullToRefresh){
            showLoading();
        }
    }

    @Override
    public void hideLoading(boolean pullToRefresh) {

    }
}
