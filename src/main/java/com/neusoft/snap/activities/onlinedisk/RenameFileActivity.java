/*
 * Lets the user rename an online-disk file or folder described by the FileVO and pan type passed
 * in the launching Intent. initView fills the edit box with the current name, showing a file's
 * name without its extension suffix and keeping that suffix in filePostFix. Typing reveals the
 * finish button; a non-empty name posts a message to MyHandler, which opens a confirm dialog.
 * Confirming sends the rename request to the personal or group pan endpoint with the suffix
 * re-appended. An errcode of "0" triggers the rename-success broadcast and closes the screen.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.vo.FileVO;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONObject;

import ren.solid.skinloader.base.StyleFactory;

public class RenameFileActivity extends NmafFragmentActivity{

	private FileVO mFileVO;
	private TextView goBack;
	private Button buttonClear;
	private EditText et;
	/**
	 * Compared with PanUtils.PERSONAL_PAN and PanUtils.GROUP_PAN to choose which client call sends
	 * the rename.
	 */
	private String panType;
	/**
	 * Matched against "dir" and "file" to pick the hint, the name shown and the request
	 * parameters.
	 */
	private String fileType;

	/* 文件拓展名后缀（含"."），默认是空 */
	private String filePostFix = "";

	private TextView tvTitle;
	/**
	 * Relative endpoint names handed to SnapHttpClient: renameUrl for files, renameDirUrl for
	 * folders.
	 */
	private String renameUrl = "rename";
	private String renameDirUrl = "renamedir";
	private SnapConfirmDialog confirmDialog;
	private TextView finishBtn;

	/**
	 * Message codes handled by MyHandler.handleMessage.
	 */
	private static final int MSG_CONFIRM_RENAME = 0;
	private static final int MSG_RENAME_SUCCESS = 1;
	private static final int MSG_TEXT_CHANGED = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_folder);
		// The Intent must carry "fileVO"; without it the next line's getFileType call throws.
		mFileVO = (FileVO) getIntent().getSerializableExtra("fileVO");
		fileType = mFileVO.getFileType();
		panType = getIntent().getStringExtra(PanUtils.PAN_TYPE);
		initView();
	}
	
	public void initView() {
		tvTitle = (TextView) findViewById(R.id.edit_info_title);
		tvTitle.setText(getString(R.string.rename_file));
		goBack = (TextView)findViewById(R.id.goBack);
		et = (EditText)findViewById(R.id.foldername);
		String name = mFileVO.getName();
		if (fileType.equals("dir")) {
			et.setHint(R.string.input_folder_name);
			et.setText(name);
		} else if (fileType.equals("file")) {
			et.setHint(R.string.input_file_name);
			String postFix = "."
					+ mFileVO.getType();
			// The suffix is kept only if the name really ends with it, so the substring below
			// never cuts off characters that are not an extension.
			this.filePostFix = (name != null && name.endsWith(postFix)) ? postFix : "";
			if (name != null) {
				// Shows only the base name. For example, "report.pdf" with type "pdf" gives the
				// postfix ".pdf" (4 chars), so "report" is shown. A name that does not end with
				// "." plus its type keeps an empty postfix and is shown whole.
				String uid = name
						.substring(
								0,
								name.length()
										- this.filePostFix
												.length());
				et.setText(uid);
			}
		}
		// Every change to the text, including the clear button setting "", posts MSG_TEXT_CHANGED
		// so the finish button becomes visible.
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mHandler.sendEmptyMessage(MSG_TEXT_CHANGED);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		finishBtn = (TextView)findViewById(R.id.finishbtn);
		buttonClear = (Button)findViewById(R.id.button_clear);
		buttonClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et.setText("");
			}
		});
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		finishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String folderName = et.getText().toString();
				// An empty name is rejected with a toast; a name of only spaces is not empty and
				// passes through to the confirm dialog.
				if (folderName != null && !folderName.isEmpty()) {
					mHandler.sendEmptyMessage(MSG_CONFIRM_RENAME);
				}else {
					SnapToast.showToast(RenameFileActivity.this, getString(R.string.online_disk_please_input_name));
				}
			}
		});

		dynamicAddSkinEnableView((RelativeLayout)findViewById(com.sxzm.bdzh.R.id.title_bar),"background",
				StyleFactory.getItem().getDefaultBackgroundId());

	}
	
	/**
	 * Builds a new dialog on each call and stores it in confirmDialog, which the OK listener
	 * dismisses.
	 */
	private void showConfimDialog(String string, boolean flag){
		confirmDialog = new SnapConfirmDialog(RenameFileActivity.this);
		confirmDialog.setContent(string);
		confirmDialog.setTitle(R.string.confirm_tip);
		confirmDialog.setOkButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed first; the request runs asynchronously and its result
				// arrives through the handler or a toast.
				confirmDialog.dismiss();
				RequestParams params = new RequestParams();
				String url = "";
				if (panType.equals(PanUtils.PERSONAL_PAN)) {
					if (fileType.equals("dir")) {
						String name = et.getText().toString();
						url = renameDirUrl;
						params.put("pathId", mFileVO.getId());
						// The folder name is URL-encoded with the one-argument URLEncoder.encode,
						// which uses the platform default charset.
						params.put("dirName", URLEncoder.encode(name));
					} else if (fileType.equals("file")) {
						// The hidden suffix is appended back, e.g. the user types "summary" for a
						// file whose postfix is ".pdf" and the server receives "summary.pdf".
						String name = et.getText().toString() + filePostFix;
						url = renameUrl;
						params.put("id", mFileVO.getUid());
						params.put("filename", URLEncoder.encode(name));
					}
					// Personal-pan rename; the group branch below builds the same parameters but
					// sends them with getPanGroup.
					SnapHttpClient.getPan(url, params,
							new JsonHttpResponseHandler() {

								@Override
								public void onSuccess(JSONObject jo) {
									super.onSuccess(jo);
									String errcode = MyJsonUtils.getString(jo,
											"errcode");
									String errmsg = MyJsonUtils.getString(jo,
											"errmsg");
									// Only an errcode of exactly "0" counts as success; any other
									// value shows the server's errmsg text.
									if (errcode.equals("0")) {
										mHandler.sendEmptyMessage(MSG_RENAME_SUCCESS);
									} else {
										SnapToast.showToast(getActivity(),
												errmsg);
									}
								}

								@Override
								public void onFailure(Throwable error, String content) {
									super.onFailure(error, content);
									// A network or HTTP failure only shows a generic toast; the
									// screen stays open so the user can retry.
									SnapToast.showToast(RenameFileActivity.this,
											getString(R.string.common_operate_failed));
								}

							});
				} else if (panType.equals(PanUtils.GROUP_PAN)) {
					if (fileType.equals("dir")) {
						String name = et.getText().toString();
						url = renameDirUrl;
						params.put("pathId", mFileVO.getId());
						params.put("dirName", URLEncoder.encode(name));
					} else if (fileType.equals("file")) {
						String name = et.getText().toString() + filePostFix;
						url = renameUrl;
						params.put("id", mFileVO.getUid());
						params.put("filename", URLEncoder.encode(name));
					}
					SnapHttpClient.getPanGroup(url, params,
							new JsonHttpResponseHandler() {

								@Override
								public void onSuccess(JSONObject jo) {
									super.onSuccess(jo);
									String errcode = MyJsonUtils.getString(jo,
											"errcode");
									String errmsg = MyJsonUtils.getString(jo,
											"errmsg");
									if (errcode.equals("0")) {
										mHandler.sendEmptyMessage(MSG_RENAME_SUCCESS);
									} else {
										SnapToast.showToast(getActivity(),
												errmsg);
									}
								}

								@Override
								public void onFailure(Throwable error, String content) {
									super.onFailure(error, content);
									SnapToast.showToast(RenameFileActivity.this,
											getString(R.string.online_disk_operator_failed));
								}

							});
				}
			}
		});

		confirmDialog.show();
	}

	/**
	 * Messages from the text watcher, the finish button and the HTTP callbacks all go through this
	 * handler, which reaches the activity only through its weak reference.
	 */
	Handler mHandler = new MyHandler(this);
	
	/**
	 * Static, so queued messages do not keep a strong reference to a destroyed activity.
	 */
	static class MyHandler extends Handler{

		WeakReference<RenameFileActivity> instance;

		public MyHandler(RenameFileActivity activity) {
			instance = new WeakReference<RenameFileActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RenameFileActivity theActivity = instance.get();
			// The activity was garbage-collected, so the message is dropped.
			if (theActivity == null) {
				return;
			}
			
			switch (msg.what) {
			case MSG_CONFIRM_RENAME:
				theActivity.showConfimDialog(theActivity.getString(R.string.confirm_rename_file), true);
				break;
			case MSG_RENAME_SUCCESS:
				// Other screens are told about the rename before this one closes.
				PanUtils.sendRenameFileSuccessMsg();
				theActivity.finish();
				break;
			case MSG_TEXT_CHANGED:
				// The button is only made visible here, never hidden again, even if the text is
				// later cleared.
				theActivity.finishBtn.setVisibility(View.VISIBLE);
				break;
				default:
					break;
			}
			
		}
	}
}
