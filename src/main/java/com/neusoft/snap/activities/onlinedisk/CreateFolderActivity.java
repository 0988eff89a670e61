/*
 * Lets the user name a new folder and creates it under a parent folder in either a personal or a
 * group pan. The parent id, pan type, message type and related user or group ids arrive as Intent
 * extras. UI events are posted as messages to MyHandler, which runs the steps on the main thread.
 * Pressing finish checks that the name is not empty, asks for confirmation and sends "createdir"
 * to the matching endpoint. An errcode of "0" leads to a create-folder broadcast through PanUtils
 * and then to finish().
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

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONObject;

import ren.solid.skinloader.base.StyleFactory;

public class CreateFolderActivity extends NmafFragmentActivity {


    /**
     * These three message codes are handled in MyHandler.handleMessage: asking for confirmation,
     * finishing after success, and revealing the finish button.
     */
    private static final int MSG_CONFIRM_CREATE = 0;

    private static final int MSG_CREATE_SUCCESS = 1;

    private static final int MSG_TEXT_CHANGED = 2;


    private TextView goBack;

    private EditText et;

    private TextView finishBtn;

    private Button buttonClear;

    /**
     * Rebuilt on each showConfimDialog call, so it only refers to the most recent dialog.
     */
    private SnapConfirmDialog confirmDialog;

    private RelativeLayout title_bar;
    /**
     * 创建文件夹请求的URL
     */
    private String createUrl = "createdir";

    /**
     * 当前文件夹的ID
     */
    private String parentId = "0";
    /**
     * 网盘类型（个人、群组）及消息类型、相关ID
     */
    private String panType, msgType, groupId, personalId, targetUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_folder);
        // This replaces the "0" default even when the extra is absent, in which case parentId
        // becomes null.
        parentId = getIntent().getStringExtra(PanUtils.CURRENT_PATH_ID);
        // panType is compared with equals when OK is pressed, so this extra must be present by
        // then.
        panType = getIntent().getStringExtra(PanUtils.PAN_TYPE);
        msgType = getIntent().getStringExtra(PanUtils.MESSAGE_TYPE);
        groupId = getIntent().getStringExtra(PanUtils.GROUP_ID);
        personalId = getIntent().getStringExtra(PanUtils.PERSONAL_ID);
        targetUserId = getIntent().getStringExtra(PanUtils.TARGETUSER_ID);
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        goBack = (TextView) findViewById(R.id.goBack);
        et = (EditText) findViewById(R.id.foldername);
        // Every edit, including clearing the field, posts MSG_TEXT_CHANGED; the finish button is
        // only ever made visible, never hidden again.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mHandler.sendEmptyMessage(MSG_TEXT_CHANGED);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        finishBtn = (TextView) findViewById(R.id.finishbtn);
        buttonClear = (Button) findViewById(R.id.button_clear);
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged as well, so the finish button is shown
                // even then.
                et.setText("");
            }
        });
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty name is rejected; a name of spaces passes this check.
                String folderName = et.getText().toString();
                if (folderName == null || folderName.isEmpty()) {
                    SnapToast.showToast(CreateFolderActivity.this,
                            getString(R.string.online_disl_dir_name));
                    return;
                }
                // The dialog is shown when the handler processes this message, not directly inside
                // the click.
                mHandler.sendEmptyMessage(MSG_CONFIRM_CREATE);
            }
        });
        // The title bar is registered so its background follows the current skin style.
        title_bar = (RelativeLayout) findViewById(com.sxzm.bdzh.R.id.title_bar);
        dynamicAddSkinEnableView(title_bar, "background", StyleFactory.getItem().getDefaultBackgroundId());
    }

    /**
     * 创建文件夹所用的Handler
     */
    Handler mHandler = new MyHandler(this);

    /**
     * 显示确认创建文件夹的提示框
     *
     * @param content:提示框内容
     * @param flag:未使用
     */
    private void showConfimDialog(String content, boolean flag) {
        // A new dialog is built on every call, so the OK listener always acts on the dialog
        // currently shown.
        confirmDialog = new SnapConfirmDialog(this);
        confirmDialog.setContent(content);
        confirmDialog.setTitle(R.string.confirm_tip);
        confirmDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // The name is read again when OK is pressed, so it is the text in the field at
                // that moment.
                String folderName = et.getText().toString();
                RequestParams params = new RequestParams();
                if (panType.equals(PanUtils.PERSONAL_PAN)) {
                    // The one-argument URLEncoder.encode uses the platform default charset and
                    // form encoding; for example, "my docs" becomes "my+docs".
                    params.put("dirName", URLEncoder.encode(folderName));
                    params.put("parentId", parentId);
                    SnapHttpClient.getPan(createUrl, params,
                            new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    super.onSuccess(response);
                                    String errcode = MyJsonUtils.getString(response, "errcode");
                                    String errmsg = MyJsonUtils.getString(response, "errmsg");
                                    // Only errcode "0" counts as success; any other code shows the
                                    // server's errmsg and leaves the screen open.
                                    if (errcode.equals("0")) {
                                        mHandler.sendEmptyMessage(MSG_CREATE_SUCCESS);
                                    } else {
                                        SnapToast.showToast(CreateFolderActivity.this,
                                                errmsg);
                                    }

                                }

                                @Override
                                public void onFailure(Throwable error, String content) {
                                    super.onFailure(error, content);
                                    SnapToast.showToast(CreateFolderActivity.this,
                                            getString(R.string.online_disk_creat_failed));
                                }
                            });
                } else if (panType.equals(PanUtils.GROUP_PAN)) {
                    // A group folder is keyed by groupId, and a user-to-user folder by user1 and
                    // user2; any other msgType sends the request with no parameters.
                    if (msgType.equals("group")) {
                        params.put("dirName", URLEncoder.encode(folderName));
                        params.put("parentId", parentId);
                        params.put("groupId", groupId);
                    } else if (msgType.equals("user")) {
                        params.put("dirName", URLEncoder.encode(folderName));
                        params.put("parentId", parentId);
                        params.put("user1", personalId);
                        params.put("user2", targetUserId);
                    }
                    SnapHttpClient.getPanGroup(createUrl, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            super.onSuccess(response);
                            String errcode = MyJsonUtils.getString(response, "errcode");
                            String errmsg = MyJsonUtils.getString(response, "errmsg");
                            // This follows the same errcode rule as the personal pan branch, so
                            // both branches end at MSG_CREATE_SUCCESS.
                            if (errcode.equals("0")) {
                                mHandler.sendEmptyMessage(MSG_CREATE_SUCCESS);
                            } else {
                                SnapToast.showToast(CreateFolderActivity.this,
                                        errmsg);
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            SnapToast.showToast(CreateFolderActivity.this,
                                    getString(R.string.online_disk_creat_failed));
                        }
                    });
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * The handler holds the activity weakly, so a queued message does not keep a destroyed
     * activity alive; once it has been collected, messages are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<CreateFolderActivity> mActivity;

        public MyHandler(CreateFolderActivity activity) {
            mActivity = new WeakReference<CreateFolderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CreateFolderActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CONFIRM_CREATE:
                    // The flag passed here is ignored by showConfimDialog.
                    activity.showConfimDialog(activity.getString(R.string.confirm_create_folder), true);
                    break;
                case MSG_CREATE_SUCCESS:
                    // Other screens are notified first, then this screen closes.
                    PanUtils.sendCreateFolderSuccessMsg();
                    activity.finish();
                    break;
                case MSG_TEXT_CHANGED:
                    // This case falls through to default, which does nothing more.
                    activity.finishBtn.setVisibility(View.VISIBLE);
                default:
                    break;
            }
        }
    }
}
