/*
 * Composes and sends a mail, either a new one (mailType 0) or one built on an original mail whose
 * title, content, header HTML, body HTML and attachments arrive in the launching intent's extras.
 * Recipients and CC come from a member picker or, for mailType 1, from a server lookup of the
 * original mail's users. Attachments come from the camera, the album or the cloud drive, and are
 * uploaded one at a time through a Handler loop. The shared flags isLoadingData and isUploadPhoto,
 * with the counters photoNum and photoUploadNum, keep requests serial: each upload callback clears
 * isLoadingData and posts a message that makes the handler start the next pending item. The mailId
 * field starts empty and is replaced from each upload response, so later uploads and the final
 * send of a new mail carry the id the server returned.
 */
package com.neusoft.snap.pingan.mail.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SelectMembersListener;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.onlinedisk.PanSelectFilesListener;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.pingan.mail.adapter.MailFileAdapter;
import com.neusoft.snap.pingan.mail.utils.MailUtils;
import com.neusoft.snap.pingan.mail.vo.MailFileVo;
import com.neusoft.snap.pingan.mail.vo.ReceListVo;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.HorizontalListView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写邮件
 */
public class MailWriteActivity extends NmafFragmentActivity implements View.OnClickListener {

    /**
     * Selects which list (recipients or CC) selectPerson and clearReceOrCopyData work on; they are
     * compared only, never passed to startActivityForResult.
     */
    private static int RECECODE = 1;
    private static int COPYCODE = 2;

    //拍照和相册选择图片
    private static final int CAMERACODE = 3;
    private static final int PHOTOCODE = 4;

    //邮件类型,0为新建邮件
    private int mailType = 0;

    //发送者,收件人,抄送人
    private TextView sender;
    /**
     * Both show comma-terminated name strings from receName and copyName; initView disables them,
     * so they change only through the picker callback or the recipient lookup.
     */
    private EditText receTxt, copyTxt;
    private EditText themeTxt;
    //内容可输入
    private EditText contentTxt;

    /**
     * A second inflation of the same layout, separate from the content view; every view initView
     * looks up comes from the content view set just before.
     */
    private View mView;

    //附加详细信息的htmlWebview+原始邮件的前置信息
    private WebView headWebview, mainWebview;

    //附件
    private HorizontalListView fileLv;
    /**
     * Hidden container around the attachment list; showFileLv reveals it when the first attachment
     * is added.
     */
    private LinearLayout showFile;


    //文件适配器
    private MailFileAdapter fileAdapter;
    /**
     * Backs fileAdapter directly and is mutated in place. Upload callbacks address an item by the
     * index captured when the request started. photoNum counts items added in this screen that
     * need uploading (original attachments are not counted), and photoUploadNum counts those the
     * server accepted.
     */
    private ArrayList<MailFileVo> fileData;
    //需要上传的附件数量
    private int photoNum = 0;
    //已经上传的附件数量
    private int photoUploadNum = 0;
    //是否还有图片处于上传状态
    private boolean isUploadPhoto = false;

    //存储邮箱id
    private String mailId = "";

    //邮件相关Vo
    private ReceListVo vo = null;

    //收件人，抄送人
    private List<ContactsInfoVO> receList = new ArrayList<>();
    /**
     * Names and ids are kept with a trailing comma after each entry, e.g. two picks give "A,B,";
     * sendAndDarftEmail strips the last character before sending.
     */
    private StringBuffer receName = new StringBuffer();
    private StringBuffer receId = new StringBuffer();
    private List<ContactsInfoVO> copyList = new ArrayList<>();
    private StringBuffer copyName = new StringBuffer();
    private StringBuffer copyId = new StringBuffer();

    //是否正在加载数据
    private boolean isLoadingData = false;

    /**
     * Save-draft prompt shown by the cancel button; its two buttons either save a draft or leave
     * without saving.
     */
    private PopupWindow popSave;
    private View popView;

    /**
     * Only LOADINGFAIL is ever posted, by sendMessageToHandler after success and failure alike,
     * and it is the only value the handler reacts to, so it works as a "check the queue" signal.
     */
    private static final int LOADINGSUC = 0;
    private static final int LOADINGFAIL = 1;

    /**
     * Built with no Looper argument, so messages run on the looper of the thread that constructs
     * the activity; this handler drives the one-at-a-time upload loop.
     */
    private Handler mailWriteHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message rescans the whole list. sendFile and sendPanFile set isLoadingData
            // before returning, so at most one request starts per pass. With fileData [image
            // pending, pan pending], index 0 starts an upload, index 1 only sets isUploadPhoto,
            // and index 1 is sent on the message that follows the first callback.
            if (msg.what == LOADINGFAIL && photoNum > 0) {
                //处理发送图片
                if (photoNum != photoUploadNum) {
                    for (int i = 0; i < fileData.size(); i++) {
                        MailFileVo vo = fileData.get(i);
                        // Type 2 is a local image sent as a file body. Any other type with loading
                        // 1 is a cloud-drive file sent by reference. Loading 1 means the server
                        // has not yet accepted the item; a request that fails in transit leaves it
                        // at 1, so the next pass retries the same item, while one the server
                        // rejects is dropped.
                        if (vo.getType() == 2) {
                            int loading = vo.getLoading();
                            if (loading == 1) {
                                isUploadPhoto = true;

                                if (!isLoadingData) {
                                    sendFile(vo.getUrl(), i);
                                }
                            }
                        } else if (vo.getLoading() == 1) {
                            isUploadPhoto = true;
                            if(!isLoadingData)
                            {
                                sendPanFile(i, vo);
                            }
                        }
                    }
                } else {
                    // All counted items are accepted, so sending and attachment deletion are
                    // allowed again.
                    isUploadPhoto = false;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_write);

        mView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_mail_write, null);

        // Order matters: initView must run first because initFile uses fileLv and getIntentData
        // uses the web views and text fields; initFile must run before getIntentData, which adds
        // original attachments to fileData and the adapter.
        initView();
        initFile();
        getIntentData();
        initPop();
    }

    private void initView() {

        //邮箱title信息
        receTxt = (EditText) findViewById(R.id.activity_mail_write_rece);
        copyTxt = (EditText) findViewById(R.id.activity_mail_write_copy);

        themeTxt = (EditText) findViewById(R.id.activity_mail_write_theme);

        contentTxt = (EditText) findViewById(R.id.activity_mail_write_content);

        sender = (TextView) findViewById(R.id.activity_mail_write_sender);

        //webview,文件列表
        headWebview = (WebView) findViewById(R.id.activity_mail_write_head_webview);
        mainWebview = (WebView) findViewById(R.id.activity_mail_write_main_webview);

        fileLv = (HorizontalListView) findViewById(R.id.activity_mail_write_file_lv);
        showFile = (LinearLayout) findViewById(R.id.activity_mail_write_show_file);

        //默认是不可以修改的
        receTxt.setEnabled(false);
        copyTxt.setEnabled(false);

        // The sender line shows the current user's name and is not editable.
        sender.setText(UserProfileManager.getInstance().getCurrentUserInfo().getUserName());

        findViewById(R.id.activity_mail_write_cancel).setOnClickListener(this);
        findViewById(R.id.activity_mail_write_send).setOnClickListener(this);
        findViewById(R.id.activity_mail_write_rece_add).setOnClickListener(this);
        findViewById(R.id.activity_mail_write_copy_add).setOnClickListener(this);

        //相机拍照和相册选择
        findViewById(R.id.activity_mail_write_camera).setOnClickListener(this);
        findViewById(R.id.activity_mail_write_photo).setOnClickListener(this);
        //网盘
        findViewById(R.id.activity_mail_write_pan).setOnClickListener(this);
        // Registers the same listener on the camera button again; setOnClickListener replaces the
        // earlier one, so one tap still opens the camera once.
        findViewById(R.id.activity_mail_write_camera).setOnClickListener(this);

    }

    /**
     * 初始化文件列表
     */
    private void initFile() {
        fileData = new ArrayList<>();
        // The adapter holds the fileData list itself, so every add or remove here only needs
        // notifyDataSetChanged to show on screen. The adapter's delete callback reports a position
        // into that list.
        fileAdapter = new MailFileAdapter(this, fileData, 0);
        fileLv.setAdapter(fileAdapter);

        fileAdapter.setFileDelete(new MailFileAdapter.MailFileDelete() {
            @Override
            public void delete(final int position) {

                Log.e("点击删除文件的回调", position + "");

                // Images need a server-side delete. Other entries, such as cloud-drive files or
                // original attachments, are removed from the local list only. Either is refused
                // while any upload is pending.
                if (fileData.get(position).getType() == 2) {

                    //是否有正在上传的图片
                    if (!isUploadPhoto) {
                        // deleteFile removes the entry only after the server confirms the delete,
                        // because the image already has a server-side attachment id.
                        deleteFile(position);
                    } else {
                        SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_deleted_file_failed);
                    }

                } else if (!isUploadPhoto) {
                    // Local-only removal; the upload counters are left as they are.
                    fileData.remove(position);

                    fileAdapter.notifyDataSetChanged();
                } else {
                    SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_deleted_file_failed);
                }
            }
        });
    }

    private void getIntentData() {
        // The launching intent must carry extras; getExtras returns null otherwise and the next
        // line would fail.
        Bundle b = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so an intent without mailType opens a blank
        // new mail.
        mailType = b.getInt("mailType");

        String Html = b.getString("html");

        // Any positive type takes the original-mail path, but only type 1 looks up the original's
        // recipients and CC.
        if (mailType > 0) {
            // For mailType above 0 the extras must also contain the serialized original mail;
            // later steps and sendAndDarftEmail read it without a null check.
            vo = (ReceListVo) b.getSerializable("vo");

            headWebview.setVisibility(View.VISIBLE);
            mainWebview.setVisibility(View.VISIBLE);

            initWebView(headWebview);
            initWebView(mainWebview);

            //这里需要拿到原邮件的收件人和抄送人信息
            if (mailType == 1) {
                // getMailUserInfo sets isLoadingData, so attachment uploads queued before its
                // response wait until it signals the handler.
                getMailUserInfo();
            }

            themeTxt.setText(vo.getTitle());

            contentTxt.setText(vo.getContent());

            // A null base URL loads the header HTML as plain data, with no origin for relative
            // links.
            headWebview.loadDataWithBaseURL(null, vo.getHeaderHtml(), "text/html", "UTF-8", null);

            mainWebview.loadDataWithBaseURL(null, Html, "text/html", "UTF-8", null);

            //获取文件列表
            if (vo.getHasAttachment()) {
                // When the original has attachments the list extra must be present and non-empty,
                // since its first element is read for the log line.
                ArrayList<MailFileVo> list = b.getParcelableArrayList("list");
                Log.e("获取的文件数据", list.get(0).getTittle() + "   " + list.get(0).getType());

                showFileLv();
                // Entries keep the type, loading state and reply flag they were given by the
                // sender of the intent; photoNum is not raised for them.
                fileData.addAll(list);
                fileAdapter.notifyDataSetChanged();
            }


        }

    }

    /**
     * 设置Webview
     */
    private void initWebView(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        // Scripts stay off while the zoom, cache and DOM storage settings are applied.
        webSetting.setJavaScriptEnabled(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setSupportZoom(true);
        // API 11以上显示缩放控件
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webSetting.setDisplayZoomControls(true);
        }

        webSetting.setDomStorageEnabled(true);
        // The progress callback is left empty; loading feedback comes from the page start and
        // finish callbacks below.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 网页界面需要一些时间去加载,用个Dialog让用户等待
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 网页界面加载完后的操作,关闭Dialog
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling refuses the page on any certificate error instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中加载链接
                view.loadUrl(url);
                return true;
            }


        });
    }

    private void initPop() {
        popView = getLayoutInflater().inflate(R.layout.pop_mail_save_draft, null);

        // The last argument makes the popup focusable, so it takes input while shown.
        popSave = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setPopWindowDismiss(popSave);

        popView.findViewById(R.id.pop_mail_save_draft_save).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves as draft (type 1). Unlike the send button, no upload or loading
                        // flag is checked before the request.
                        sendAndDarftEmail(1);
                    }
                });
        popView.findViewById(R.id.pop_mail_save_draft_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first triggers the dismiss listener, which restores full
                        // window opacity before the activity goes back.
                        popSave.dismiss();
                        onBackPressed();
                    }
                });
    }

    /**
     * 设置PopupWindow消失时将背景设置为正常
     *
     * @param popupWindow PopupWindow
     */
    private void setPopWindowDismiss(PopupWindow popupWindow) {
        // Restores full opacity whenever the popup closes, whichever button or event closed it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeBgColor(false);
            }
        });
    }

    /**
     * 更改背景色
     *
     * @param change 是否改变
     */
    private void changeBgColor(boolean change) {
        // Dims the whole activity window to 40% opacity while the popup is up and restores 1.0
        // afterwards.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        if (change) {
            layoutParams.alpha = 0.4f;
            getWindow().setAttributes(layoutParams);
        } else {
            layoutParams.alpha = 1.0f;
            getWindow().setAttributes(layoutParams);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_mail_write_cancel:
                // Centred over the decor view, then the window behind is dimmed.
                popSave.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                changeBgColor(true);
                break;

            case R.id.activity_mail_write_send:
                // Checks recipients, then subject, then body, in that order; the first empty one
                // shows its own toast and nothing is sent.
                if (receTxt.getText().toString().length() > 0) {
                    if (themeTxt.getText().toString().length() > 0) {
                        if (contentTxt.getText().toString().length() > 0) {

                            //图片还有没有上传成功的，这里提示一下
                            if (!isUploadPhoto) {
                                // While another request (recipient lookup or upload) is in flight,
                                // the tap is ignored with no message.
                                if (!isLoadingData) {
                                    sendAndDarftEmail(0);
                                }

                            } else {
                                SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_uploading_pic);
                            }

                        } else {
                            SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_content_empty_remind);
                        }
                    } else {
                        SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_theme_empty_remind);
                    }
                } else {
                    SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_receiver_empty_remind);
                }
                break;
            case R.id.activity_mail_write_rece_add:
                selectPerson(RECECODE);
                break;

            case R.id.activity_mail_write_copy_add:
                selectPerson(COPYCODE);
                break;
            case R.id.activity_mail_write_camera:
                openCamera();
                break;
            case R.id.activity_mail_write_photo:
                selectImageFromLocal();
                break;
            case R.id.activity_mail_write_pan:
                // Opens the cloud drive in send mode at the root folder id "0".
                Intent intent = new Intent();
                intent.setClass(this, OnlineDiskActivity.class);
                intent.putExtra(PanUtils.PAN_SEND_MODE, true);
                intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
                intent.putExtra(PanUtils.CURRENT_PATH_NAME, getString(R.string.pingan_mail_write_my_file));

                // The listener is stored statically by PanUtils before the drive screen starts; it
                // receives the chosen files and the drive activities to close.
                PanUtils.setCurrentSelectListener(new PanSelectFilesListener() {
                    @Override
                    public void onSaveDatas(List<FileVO> fileList, List<Activity> activities) {
                        //选择完文件之后的处理
                        Log.e("网盘返回的数据长度", fileList.size() + "");

                        for (FileVO vo : fileList) {
                            vo.setPath("0");

                            Log.e("网盘返回的数据", "id：" + vo.getId());

                            MailFileVo mailVo = new MailFileVo();
                            mailVo.setId(vo.getId());
                            mailVo.setTittle(vo.getName());
                            // Loading 1 with a type other than 2 routes the item to sendPanFile in
                            // the handler's non-image branch.
                            mailVo.setLoading(1);
                            mailVo.setType(1);
                            mailVo.setAttSize(vo.getSizeInBytes());
                            mailVo.setAttType(vo.getType());
                            mailVo.setSource("pan");
                            // The attachment is sent by reference: the drive's download URL for
                            // this file id.
                            mailVo.setPanUrl(UrlConstant.getPanUrl() + "download?id=" + vo.getId());
                            mailVo.setSource("pan");

                            // For a new mail, mailId may still be empty if nothing has been
                            // uploaded yet; sendPanFile refreshes it from the field at request
                            // time.
                            if (mailType == 0) {
                                mailVo.setMailId(mailId);
                            } else {
                                mailVo.setMailId(MailWriteActivity.this.vo.getMailId());
                            }

                            //网盘都是添加邮件附件
                            mailVo.setIsReplyFile(MailDetailActivity.isNotReplyFile);

                            fileData.add(mailVo);
                            fileAdapter.notifyDataSetChanged();
                            // One count and one handler message per file. Extra messages that
                            // arrive while a request runs only mark isUploadPhoto and start
                            // nothing.
                            photoNum++;
                            showFileLv();
                            sendMessageToHandler();
                        }

                        //关闭所有的Activity
                        PanUtils.finishAllActivity(activities);
                    }
                });

                startActivity(intent);
                break;

        }

    }

    /**
     * Only changes the visibility the first time; later calls do nothing.
     */
    private void showFileLv() {
        if (showFile.getVisibility() == View.GONE) {
            showFile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始拍照
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = FilePathConstant.getImagePath();
        // The file name comes from the current time in milliseconds, so each shot gets its own
        // file in the image directory.
        File file = new File(f, String.valueOf(System.currentTimeMillis()) + ".jpg");
        String photoURL = file.getPath();
        MailFileVo vo = new MailFileVo();
        vo.setUrl(photoURL);
        vo.setType(2);
        vo.setLoading(1);
        vo.setIsReplyFile(MailDetailActivity.isNotReplyFile);

        //这个图片也是添加邮件附件
        fileData.add(fileData.size(), vo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, CAMERACODE);
    }

    /**
     * 开始选择图片
     */
    public void selectImageFromLocal() {
        ImageSelectorActivity.start(MailWriteActivity.this, 9, 1, true, false, true, false);
    }

    /**
     * 获取原邮件的收件人和抄送人信息
     */
    private void getMailUserInfo() {

        // Cleared in both callbacks below; while set, send taps and queued uploads wait.
        isLoadingData = true;
        RequestParams params = new RequestParams();
        params.put("mailId", vo.getMailId());

        SnapHttpClient.postDirect(MailUtils.MailGetMailUserList, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Log.e("查询邮件收件人抄送人信息:", response.toString());

                try {
                    // Mail list endpoints report status under "retcode" and "retmsg", while upload
                    // endpoints use "code" and "msg".
                    if (MailUtils.judgeMailNetBack(response.getString("retcode"))) {

                        //获取收件人和抄送人列表
                        int totalNum = response.getInt("totalNum");
                        // With no users returned, both fields stay empty.
                        if (totalNum > 0) {
                            List<ContactsInfoVO> tempList = new ArrayList<>();
                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject userObj = data.getJSONObject(i);
                                ContactsInfoVO vo = new ContactsInfoVO();
                                vo.setTargetId(userObj.getString("userId"));
                                vo.setName(userObj.getString("name"));
                                vo.setEmail(userObj.getString("email"));

                                tempList.add(vo);
                            }

                            // Here vo is the activity's original mail again, because the contact
                            // named vo was scoped to the loop. The sender plus the original
                            // recipients become the new recipients. Example: from "u1", to
                            // "u2,u3", cc "u4" gives recesList [u1,u2,u3] and copysList [u4].
                            String[] recesList = (vo.getFromUserId() + "," + vo.getToUserId()).split(",");
                            String[] copysList = vo.getCcUserId().split(",");
                            Log.e("收件人,抄送人" + recesList.length + " " + copysList.length, "   收件人：" + vo.getFromUserId() + "," + vo.getToUserId() + "  抄送人:" + vo.getCcUserId());


                            // Users are placed in server order, not id-list order. A user found
                            // among the recipients is not checked against CC, so someone in both
                            // lists lands only in recipients.
                            for (int i = 0; i < tempList.size(); i++) {
                                boolean isRece = true;

                                Log.e("list位置：" + i, tempList.get(i).getTargetId());
                                if (recesList.length > 0) {
                                    for (int j = 0; j < recesList.length; j++) {
                                        if (tempList.get(i).getTargetId().equals(recesList[j])) {
                                            Log.e("收件人位置：" + j, recesList[j]);
                                            receList.add(tempList.get(i));
                                            receName.append(tempList.get(i).getName() + ",");
                                            receId.append(tempList.get(i).getTargetId() + ",");
                                            isRece = false;
                                            break;
                                        }
                                    }

                                }
                                if (isRece) {
                                    if (copysList.length > 0) {
                                        for (int j = 0; j < copysList.length; j++) {
                                            if (tempList.get(i).getTargetId().equals(copysList[j])) {
                                                Log.e("抄送人位置：" + j, copysList[j]);
                                                copyList.add(tempList.get(i));
                                                copyName.append(tempList.get(i).getName() + ",");
                                                copyId.append(tempList.get(i).getTargetId() + ",");
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            receTxt.setText(receName.toString());
                            copyTxt.setText(copyName.toString());

                            Log.e("收件人,抄送人邮箱", receList.size() + "  " + copyList.size());
                        }

                    } else {
                        SnapToast.showToast(MailWriteActivity.this, response.getString("retmsg"));
                    }

                    // Cleared for both success and error retcodes, then the handler is told to
                    // start any uploads that waited.
                    isLoadingData = false;
                    //通知现在加载完了
                    sendMessageToHandler();

                } catch (JSONException e) {
                    SnapToast.showToast(MailWriteActivity.this, getString(R.string.pingan_mail_write_send_mail_exception));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                //加载结束
                isLoadingData = false;
                //通知现在加载完了
                sendMessageToHandler();
            }
        });
    }

    /**
     * 发送邮件或保存草稿
     */
    private void sendAndDarftEmail(final int type) {
        //获取数据
        Log.e("发送邮件", mailType + "");

        // type 0 sends, type 1 saves a draft; each choice uses its own endpoint and toasts below.
        isLoadingData = true;

        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());

        // Mail built on an original reuses that mail's id and sends its header HTML as related
        // content.
        if (mailType > 0) {
            params.put("mailId", vo.getMailId());
            params.put("contentRel", vo.getHeaderHtml());

            if (vo.getHasAttachment()) {
                StringBuffer attids = new StringBuffer();
                for (int i = 0; i < fileData.size(); i++) {
                    //拼接原邮件转发和回复的邮件附件
                    if (fileData.get(i).getIsReplyFile() == MailDetailActivity.isReplyFile) {
                        attids.append(fileData.get(i).getId() + ",");
                    }
                }
                params.put("attIds", attids.toString());
            }
        } else {
            params.put("mailId", mailId);
        }

        String receName = receTxt.getText().toString().trim();
        if (!TextUtils.isEmpty(receName)) {
            // Drops the last character, the trailing comma, so "A,B," is sent as "A,B".
            params.put("toName", receName.substring(0, receName.length() - 1));
        }


        StringBuffer receMail = new StringBuffer();

        // The first recipient without an email stops the loop, shows that person's name in a toast
        // and skips the request entirely.
        boolean isMail = true;
        for (int i = 0; i < receList.size(); i++) {
            if (!TextUtils.isEmpty(receList.get(i).getEmail())) {
                // A comma goes only between entries, so two addresses give "e1,e2" with no
                // trailing comma.
                if (receMail.length() > 0) {
                    receMail.append(",");
                }
                receMail.append(receList.get(i).getEmail());
            } else {
                isMail = false;

                SnapToast.showToast(MailWriteActivity.this, getString(R.string.pingan_mail_write_send_mail_empty_remind_prefix) + receList.get(i).getUserName() + getString(R.string.pingan_mail_write_send_mail_empty_remind_postfix));

                break;
            }
        }

        if (isMail) {
            params.put("toMail", receMail.toString());

            //抄送人可以为空
            if (copyTxt.getText().toString().trim().length() > 0) {
                String ccName = copyTxt.getText().toString().trim();
                params.put("ccName", ccName.substring(0, ccName.length() - 1));

                StringBuffer copyMail = new StringBuffer();
                for (int i = 0; i < copyList.size(); i++) {
                    if (copyMail.length() > 0) {
                        copyMail.append(",");
                    }
                    copyMail.append(copyList.get(i).getEmail());
                }
                params.put("ccMail", copyMail.toString());
            }

            //主题可以为空
            if (themeTxt.getText().toString().trim().length() > 0) {
                params.put("title", themeTxt.getText().toString().trim());
            }

            params.put("content", contentTxt.getText().toString().trim());

            String url = MailUtils.MailSend;
            if (type == 1) {
                url = MailUtils.MailSave;
            }
            Log.e("发送或者保存邮件", url + "   " + params.toString());

            // The dialog cannot be cancelled; on success the screen is left, and every error path
            // hides it through disMissError.
            showLoadingCanNotCelable();
            SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    super.onSuccess(statusCode, response);
                    Log.e("发送邮件返回的数据:", response.toString());

                    isLoadingData = false;

                    try {
                        if (MailUtils.judgeMailNetBack(response.getString("retcode"))) {
                            if (type == 0) {
                                SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_send_mail_success);
                            } else {
                                SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_save_mail_success);
                            }
                            // Leaves the screen after a successful send or save.
                            onBackPressed();
                        } else {
                            SnapToast.showToast(MailWriteActivity.this, response.getString("retmsg"));
                            disMissError();
                        }

                    } catch (JSONException e) {
                        SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_send_mail_exception);
                        disMissError();
                    }

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    isLoadingData = false;
                    if (type == 0) {
                        SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_send_mail_failed);
                    } else {
                        SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_save_mail_failed);
                    }
                    disMissError();
                }
            });
        } else {
            //收件人缺少邮箱,不发送请求
            isLoadingData = false;
        }

    }

    private void sendFile(String uri, final int position) {
        // Acts as the upload lock the handler checks before starting the next item.
        isLoadingData = true;

        //发送图片
        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        if (mailType > 0) {
            params.put("mailId", vo.getMailId());
        } else {
            params.put("mailId", mailId);
        }

        try {
            // RequestParams.put with a File declares FileNotFoundException; on it a toast is shown
            // and no request is made.
            params.put("file", new File(uri));
        } catch (FileNotFoundException e) {
            SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_send_pic_exception);
            return;
        }

        Log.e("上传附件", MailUtils.MailSendFile + "   " + uri);
        SnapHttpClient.postDirect(MailUtils.MailSendFile, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Log.e("发送图片返回的数据:", response.toString());

                try {
                    if (MailUtils.judgeMailNetBack(response.getString("code"))) {
                        //发送成功
                        mailId = response.getString("mailId");
                        // Loading 0 makes the handler skip this item; the returned attachment id
                        // is what deleteFile and the attIds list use.
                        fileData.get(position).setLoading(0);
                        fileData.get(position).setId(response.getString("attId"));
                        photoUploadNum++;
                    } else {
                        SnapToast.showToast(MailWriteActivity.this, response.getString("msg"));
                        // A rejected image is dropped and uncounted. Example: photoNum 3 with 1
                        // uploaded becomes 2 and 1, so isUploadPhoto stays true.
                        fileData.remove(position);
                        fileAdapter.notifyDataSetChanged();
                        photoNum--;
                        isUploadPhoto = photoNum != photoUploadNum;
                    }

                    isLoadingData = false;

                    //通知现在加载完了
                    sendMessageToHandler();

                } catch (JSONException e) {
                    SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_send_mail_exception);
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                // Only releases the lock and signals; the item keeps its pending state.
                isLoadingData = false;

                //通知现在加载完了
                sendMessageToHandler();

            }
        });
    }

    /**
     * Attaches a cloud-drive file by URL instead of uploading its bytes. The mail id comes from
     * the item itself, recorded when the file was picked; for a new mail it is first refreshed
     * from the current mailId field.
     */
    private void sendPanFile(final int position, MailFileVo vo) {
        // Same lock as sendFile; the handler starts nothing else until a callback clears it.
        isLoadingData = true;

        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        if (mailType == 0) {
            vo.setMailId(mailId);
        }
        params.put("mailId", vo.getMailId());
        params.put("fileFullName", vo.getTittle());
        params.put("fileType", vo.getAttType());
        params.put("panUrl", vo.getPanUrl());
        params.put("size", vo.getAttSize());

        Log.e("上传网盘附件", MailUtils.MailSendPanFile + "   " + params);
        SnapHttpClient.postDirect(MailUtils.MailSendPanFile, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Log.e("上传网盘附件返回的数据:", response.toString());

                try {
                    // Success and rejection are handled as in sendFile, using the same "code",
                    // "msg", "mailId" and "attId" keys.
                    if (MailUtils.judgeMailNetBack(response.getString("code"))) {
                        //发送成功
                        mailId = response.getString("mailId");
                        fileData.get(position).setLoading(0);
                        fileData.get(position).setId(response.getString("attId"));
                        photoUploadNum++;

                        // A second message is posted after isLoadingData is cleared below, so a
                        // success posts two; each only triggers a rescan.
                        sendMessageToHandler();
                    } else {
                        SnapToast.showToast(MailWriteActivity.this, response.getString("msg"));
                        fileData.remove(position);
                        fileAdapter.notifyDataSetChanged();
                        photoNum--;
                        isUploadPhoto = photoNum != photoUploadNum;
                    }

                    isLoadingData = false;

                    //通知现在加载完了
                    sendMessageToHandler();

                } catch (JSONException e) {
                    SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_send_mail_exception);
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.e("网盘文件上传失败", content.toString());
                // Releases the lock and signals; the item stays pending.
                isLoadingData = false;

                //通知现在加载完了
                sendMessageToHandler();
            }
        });
    }

    /**
     * 删除附件
     *
     * @param position 位置
     */
    private void deleteFile(final int position) {
        RequestParams params = new RequestParams();
        // Uses the attachment id stored when the image upload succeeded.
        params.put("attIds", fileData.get(position).getId());

        Log.e("删除附件", MailUtils.MailDeleteFile);

        SnapHttpClient.postDirect(MailUtils.MailDeleteFile, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                Log.e("删除图片返回的数据:", response.toString());

                try {
                    if (MailUtils.judgeMailNetBack(response.getString("retcode"))) {
                        // Removed only on server confirmation. Both counters drop together,
                        // keeping them equal, e.g. 2 and 2 become 1 and 1.
                        fileData.remove(position);
                        fileAdapter.notifyDataSetChanged();
                        photoNum--;
                        photoUploadNum--;
                    } else {
                        // On a rejected delete the entry stays in the list and the counters are
                        // unchanged.
                        SnapToast.showToast(MailWriteActivity.this, response.getString("retmsg"));
                    }
                } catch (JSONException e) {
                    SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_delete_file_exception);
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                SnapToast.showToast(MailWriteActivity.this, R.string.pingan_mail_write_delete_file_failed);
            }
        });
    }

    private void disMissError() {
        // Posts to the UI thread and skips hiding the dialog once the activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    hideLoading();
                }
            }
        });
    }

    /**
     * 选择联系人(直接使用即时通讯同事会的页面即可)
     */
    private void selectPerson(final int type) {
        // Publishes the current list through SnapApplication's static member list and reads it
        // back below to build the exclusion ids.
        if (type == RECECODE) {
            //收件人
            SnapApplication.setTeleMemberList(receList);
        } else {
            //抄送人
            SnapApplication.setTeleMemberList(copyList);
        }

        Intent intent = new Intent();
        intent.setClass(MailWriteActivity.this, SelectMembersActivity.class);
        if (type == RECECODE) {
            intent.putExtra("myTitle", getString(R.string.pingan_mail_write_select_receiver));
        } else {
            intent.putExtra("myTitle", getString(R.string.pingan_mail_write_select_cc_receiver));
        }

        //设置已经存在的人员
        List<ContactsInfoVO> allSelectPersons = SnapApplication.getTeleMemberList();
        ArrayList<String> allIds = new ArrayList<>();
        if (allSelectPersons != null) {
            for (ContactsInfoVO contact : allSelectPersons) {
                allIds.add(contact.getUserId());
            }
        }

        // The current user is added to the exclusions once, so they cannot pick themselves.
        if (!allIds.contains(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
            allIds.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
        }

        // People already chosen for this field and the current user are excluded from the picker.
        intent.putStringArrayListExtra("myExcludeUserIds", allIds);

        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {
            @Override
            public void onSaveDatas(List<SelectBaseVO> memberlist, List<Activity> activities) {
                Log.e("选择联系人页面", "点击“保存”按钮后的回调:" + memberlist.size());
                //清除数据
                clearReceOrCopyData(type);

                if (type == RECECODE) {
                    // The cast is unchecked; each element is assumed to be a ContactsInfoVO and is
                    // used as one in the loop below.
                    receList.addAll((List<ContactsInfoVO>) (List<?>) memberlist);

                    for (int i = 0; i < receList.size(); i++) {
                        receId.append(receList.get(i).getUserId() + ",");
                        receName.append(receList.get(i).getUserName() + ",");
                    }

                    receTxt.setText(receName.toString());
                } else {
                    copyList.addAll((List<ContactsInfoVO>) (List<?>) memberlist);

                    for (int i = 0; i < copyList.size(); i++) {
                        copyId.append(copyList.get(i).getUserId() + ",");
                        copyName.append(copyList.get(i).getUserName() + ",");
                    }

                    copyTxt.setText(copyName.toString());
                }

                // Closes the picker activities after the field text is rebuilt.
                getTopActivity(activities);
                finishAllActivity(activities);
            }
        });

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("方法回调", "resultCode:" + resultCode);
        // Non-OK results go to the else branch, which only undoes the camera placeholder.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERACODE) {
                //拍照成功
                Log.e("相机回调成功", requestCode + "");
                // The camera entry was already appended by openCamera, so here it is only counted
                // and queued for upload.
                showFileLv();

                fileAdapter.notifyDataSetChanged();
                photoNum++;

                sendMessageToHandler();
            } else if (requestCode == 66) {
                //相册选择图片返回

                showFileLv();
                Log.e("相册回调成功", requestCode + "");
                // The picked image paths arrive in the "outputList" extra.
                ArrayList<String> outputList = (ArrayList<String>) data.getSerializableExtra("outputList");

                //添加成功
                if (outputList != null && outputList.size() > 0) {
                    for (String filePath : outputList) {
                        HashMap<String, String> map = new HashMap<>();
                        MailFileVo vo = new MailFileVo();
                        vo.setUrl(filePath);
                        vo.setType(2);
                        vo.setLoading(1);
                        vo.setIsReplyFile(MailDetailActivity.isNotReplyFile);

                        //这个图片也是添加邮件附件
                        fileData.add(fileData.size(), vo);
                    }
                    fileAdapter.notifyDataSetChanged();
                    // All picked images are counted at once and one message starts the loop, which
                    // then uploads them one per pass.
                    photoNum += outputList.size();

                    sendMessageToHandler();
                }

            }
        } else {
            //拍照失败
            if (requestCode == CAMERACODE) {
                Log.e("相机回调失败", requestCode + "");
                // Removes the placeholder openCamera appended, which is the last element only if
                // nothing was appended since.
                if (fileData.size() > 0) {
                    fileData.remove(fileData.size() - 1);
                }

            }
        }
    }

    private void sendMessageToHandler() {
        // Posts the only message type the handler acts on; it means "rescan for pending uploads".
        Message message = mailWriteHandler.obtainMessage();
        message.what = LOADINGFAIL;
        mailWriteHandler.sendMessage(message);
    }

    /**
     * 清除收件人和抄送人数据
     *
     * @param type 收件人或抄送人
     */
    private void clearReceOrCopyData(int type) {
        if (type == RECECODE) {
            receList.clear();
            // Names and ids are built together, so checking the name buffer's length covers both.
            if (receName.length() > 0) {
                receName.delete(0, receName.length());
                receId.delete(0, receId.length());
            }
        } else if (type == COPYCODE) {
            copyList.clear();
            if (copyName.length() > 0) {
                copyName.delete(0, copyName.length());
                copyId.delete(0, copyId.length());
            }
        }
    }
}
