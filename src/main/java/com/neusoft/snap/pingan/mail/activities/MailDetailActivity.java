/*
 * Shows one mail in full: header fields come from the list item passed in the launching Intent,
 * the HTML body and the attachment list are fetched over HTTP, and the body is rendered in a
 * WebView with scripts off. Attachment taps open a dimmed-background popup offering cancel, save
 * to the network drive, or download; downloads run on a worker thread and report back through a
 * main-thread Handler, which then opens the saved file. fileList and filePos are shared state:
 * getFile fills the list, an item click sets filePos, and the popup, download and Handler all read
 * that entry. Reply and forward hand htmlData and fileList to MailWriteActivity, and Back returns
 * whether the body loaded plus the list position.
 */
package com.neusoft.snap.pingan.mail.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.pingan.mail.adapter.MailFileAdapter;
import com.neusoft.snap.pingan.mail.utils.MailUtils;
import com.neusoft.snap.pingan.mail.views.CommonHead;
import com.neusoft.snap.pingan.mail.vo.MailFileVo;
import com.neusoft.snap.pingan.mail.vo.ReceListVo;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 邮件详情 */
public class MailDetailActivity extends NmafFragmentActivity implements View.OnClickListener {
    private CommonHead head;// 标题栏
    private TextView detail;// 展开详情
    private TextView hide;// 收起详情

    private ImageView reply;// 回复
    private ImageView chat;// 对话

    private TextView theme;// 主题
    private LinearLayout optionLin;// 附件数目
    private TextView optionNum;// 附件个数
    private LinearLayout info1;// 发件人信息1
    private TextView sender1;// 发件人1
    private TextView time1;// 发件时间1
    private TextView sender2;// 发件人2
    private TextView rece;// 收件人
    private TextView copy;// 抄送人
    private TextView time2;// 发件时间2
    private LinearLayout info2;// 发件人信息2
    private View mView;

    /**
     * Taken from vo in onCreate; sent as the mailId parameter to the content, attachment-list and
     * download-related requests.
     */
    private String MailId;// 获取该邮件的详情
    /**
     * Echoed back unchanged as "pos" in the result Intent so the caller can locate the same list
     * row.
     */
    private int mailPos = 0;// 在列表中的位置
    /**
     * Chooses the content endpoint in getData (2 or 3 use the send-content URL plus userId) and,
     * in the chat click, whether the sender name and id are forwarded (1 or 4).
     */
    private int Type = 0;// 邮件类型
    /**
     * Becomes true only when the content request's retcode passes MailUtils.judgeMailNetBack;
     * returned as "isOk" from onBackPressed.
     */
    private boolean isLoadingFinish = false;
    private ReceListVo vo = null;
    /**
     * Stays null until the content response arrives, so reply or forward started earlier passes a
     * null "html" extra.
     */
    private String htmlData = null;// html格式的邮件内容
    private WebSettings mWebSettings;
    private WebView webView;

    /**
     * Backing list shared with fileAdapter; entries are appended in getFile and addressed by
     * filePos everywhere else.
     */
    private ArrayList<MailFileVo> fileList = new ArrayList<MailFileVo>();
    private HorizontalListView fileLv;
    private MailFileAdapter fileAdapter;
    private PopupWindow popDown;
    private View popView;
    private TextView popDownFileName;
    private TextView popDownFileSize;
    private TextView popDownFileType;
    /**
     * Index of the attachment last tapped; the popup buttons, downloadFile and the Handler all
     * read fileList at this index.
     */
    private int filePos = 0;

    private PopupWindow popReply;
    private View popReplyView;

    /**
     * 是否为回复或者转发的附件
     */
    public static int isReplyFile = 0;
    /**
     * Together with isReplyFile these are the two flag values for MailFileVo.setIsReplyFile;
     * attachments loaded here are marked with isReplyFile (0).
     */
    public static int isNotReplyFile = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_datail);

        mView = getWindow().getDecorView();

        Bundle bundle = this.getIntent().getExtras();
        // The extras must hold a ReceListVo under "vo"; every later step reads header data and the
        // mail id from it.
        vo = (ReceListVo) bundle.getSerializable("vo");
        Type = bundle.getInt("type");

        mailPos = bundle.getInt("position");

        MailId = vo.getMailId();
        // Must run before getData, which loads into webView, and before initFileLv, since initView
        // looks up the views both use.
        initView();
        getData();

        if (vo.getHasAttachment()) {// 获取附件
            // The adapter must exist before getFile's callback calls notifyDataSetChanged, and
            // initPop must create popDown before an item can be tapped.
            initFileLv();
            getFile();
            initPop();
        }

        // Built for every mail, with or without attachments, because the reply button is always
        // wired.
        initReply();
    }

    @Override
    public void onBackPressed() {
        // Result extras: "isOk" is isLoadingFinish and "pos" is mailPos; RESULT_OK is set even
        // when the body never loaded.
        Intent intent = new Intent();
        intent.putExtra("isOk", isLoadingFinish);
        intent.putExtra("pos", mailPos);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Looks up the header, info, WebView and action views and fills them from vo. Both sender and
     * time views are set so that the collapsed block (info1) and the expanded block (info2) show
     * the same data.
     */
    private void initView() {
        head = (CommonHead) findViewById(R.id.activity_mail_detail_head);
        head.setLeftClick(new CommonHead.CommonHeadLeftClick() {

            @Override
            public void LeftClick() {
                onBackPressed();
            }
        });
        theme = (TextView) findViewById(R.id.activity_mail_detail_theme);
        optionLin = (LinearLayout) findViewById(R.id.activity_mail_detail_option_lin);
        optionNum = (TextView) findViewById(R.id.activity_mail_detail_option_num);
        info1 = (LinearLayout) findViewById(R.id.activity_mail_detail_info1);
        sender1 = (TextView) findViewById(R.id.activity_mail_detail_sender1);
        time1 = (TextView) findViewById(R.id.activity_mail_detail_time1);
        detail = (TextView) findViewById(R.id.activity_mail_detail_detail);
        info2 = (LinearLayout) findViewById(R.id.activity_mail_detail_info2);
        sender2 = (TextView) findViewById(R.id.activity_mail_detail_sender2);
        rece = (TextView) findViewById(R.id.activity_mail_detail_rece);
        copy = (TextView) findViewById(R.id.activity_mail_detail_copy);
        hide = (TextView) findViewById(R.id.activity_mail_detail_hide);
        time2 = (TextView) findViewById(R.id.activity_mail_detail_time2);
        webView = (WebView) findViewById(R.id.activity_mail_detail_webview);
        initWebView();
        fileLv = (HorizontalListView) findViewById(R.id.activity_mail_detail_file_lv);
        reply = (ImageView) findViewById(R.id.activity_mail_detail_reply);
        chat = (ImageView) findViewById(R.id.activity_mail_detail_chat);

        detail.setOnClickListener(this);
        hide.setOnClickListener(this);
        reply.setOnClickListener(this);
        chat.setOnClickListener(this);

        theme.setText(vo.getTitle());
        if (vo.getHasAttachment()) {// 是否有附件
            // The attachment count badge is shown from vo's count before the attachment list
            // itself has been fetched.
            optionLin.setVisibility(View.VISIBLE);
            optionNum.setText(String.valueOf(vo.getAttachmentNum()));
        }
        sender1.setText(vo.getFromName());
        sender2.setText(vo.getFromName());
        time1.setText(vo.getSendTime());
        time2.setText(vo.getSendTime());
        copy.setText(vo.getCcName());
        rece.setText(vo.getToName());
    }

    /**
     * 邮件附件展示
     */
    private void initFileLv() {
        // The view was already looked up in initView; it is looked up again here before the
        // adapter is attached.
        fileLv = (HorizontalListView) findViewById(R.id.activity_mail_detail_file_lv);
        // The adapter keeps the same fileList instance, so later additions appear after
        // notifyDataSetChanged without re-setting the adapter.
        fileAdapter = new MailFileAdapter(this, fileList, 1);
        fileLv.setAdapter(fileAdapter);
        fileLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MailFileVo vo = fileList.get(position);
                filePos = position;
                // Shows the popup centred on the decor view and dims the window; the dismiss
                // listener from setPopWindowDismiss restores the brightness.
                popDown.showAtLocation(mView, Gravity.CENTER, 0, 0);
                changeBgColor(true);
                popDownFileName.setText(getActivity().getString(R.string.pingan_mail_detail_name) + vo.getTittle());
                popDownFileSize.setText(getActivity().getString(R.string.pingan_mail_detail_size) + vo.getAttSize());
                popDownFileType.setText(getActivity().getString(R.string.pingan_mail_detail_type) + vo.getAttType());
            }

        });
    }

    /**
     * 初始化下载提示框
     */
    private void initPop() {
        // Builds the download prompt once; its three buttons all dismiss it first, which through
        // the dismiss listener also undims the window.
        popView = this.getLayoutInflater().inflate(R.layout.pop_mail_down_file, null);
        popDown = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        setPopWindowDismiss(popDown);
        // Created focusable through the constructor, then set non-focusable, so touches outside
        // reach the activity and onTouchEvent can dismiss it.
        popDown.setFocusable(false);
        popDownFileName = (TextView) popView.findViewById(R.id.pop_mail_down_file_name);
        popDownFileSize = (TextView) popView.findViewById(R.id.pop_mail_down_file_size);
        popDownFileType = (TextView) popView.findViewById(R.id.pop_mail_down_file_type);
        popView.findViewById(R.id.pop_mail_down_file_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popDown.dismiss();
            }
        });
        popView.findViewById(R.id.pop_mail_down_file_pan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popDown.dismiss();
                saveFileToPan();
            }
        });
        popView.findViewById(R.id.pop_mail_down_file_down).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popDown.dismiss();
                // The local name is title plus "." plus type, the same form that downloadFile
                // writes and the Handler opens.
                String fileName = fileList.get(filePos).getTittle() + "." + fileList.get(filePos).getAttType();
                Log.e("下载文件", "文件名:" + fileName);
                // A file of that exact name already in the attachment directory is opened
                // directly; otherwise the download runs off the UI thread under a loading dialog
                // the user cannot cancel.
                if (!findSdCardFile(fileName)) {
                    showLoadingCanNotCelable();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadFile();
                        }
                    }).start();
                } else {
                    Log.e("在sd卡找到该文件", FilePathConstant.getImagePath() + fileName);
                    // 跳转打开该文件
                    openFile(FilePathConstant.getImagePath() + "/" + fileName);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (popDown != null && popDown.isShowing()) {
            popDown.dismiss();
        }
        if (popReply != null && popReply.isShowing()) {
            popReply.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置窗口消失时恢复背景亮度
     */
    private void setPopWindowDismiss(PopupWindow p) {
        // Both popups use this, so every close path (button, outside touch, system dismiss) resets
        // the window alpha to 1.
        p.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeBgColor(false);
            }
        });
    }

    /**
     * 改变屏幕背景色彩 true表示为变暗 false表示为还原
     */
    private void changeBgColor(boolean isDark) {
        // Changing alpha on the whole window's attributes dims everything behind the popup: 0.4
        // while it shows, 1.0 after.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (isDark) {
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
        } else {
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * 初始化回复的窗口
     */
    private void initReply() {
        popReplyView = this.getLayoutInflater().inflate(R.layout.pop_mail_reply, null);
        popReply = new PopupWindow(popReplyView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        setPopWindowDismiss(popReply);
        popReply.setFocusable(false);
        popReplyView.findViewById(R.id.pop_mail_reply_reply).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popReply.dismiss();
                replyMail(1);
            }
        });
        popReplyView.findViewById(R.id.pop_mail_reply_repeat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popReply.dismiss();
                replyMail(2);
            }
        });
    }

    /**
     * 回复邮件
     *
     * @param replyType 回复的类型，1回复、2转发
     */
    private void replyMail(int replyType) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The body, the original ReceListVo and the attachment list go to the compose screen;
        // putParcelableArrayList requires MailFileVo to be Parcelable.
        bundle.putString("html", htmlData);
        bundle.putInt("mailType", replyType);
        bundle.putSerializable("vo", vo);
        bundle.putParcelableArrayList("list", fileList);
        intent.putExtras(bundle);
        intent.setClass(MailDetailActivity.this, MailWriteActivity.class);
        startActivity(intent);
    }

    /**
     * Configures the body WebView: JavaScript off, zoom allowed, UTF-8 as the default encoding.
     */
    private void initWebView() {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(false);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setSupportZoom(true);
        // 显示缩放控件
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            mWebSettings.setDisplayZoomControls(true);
        }
        mWebSettings.setDomStorageEnabled(true);
        // Progress is ignored; the loading dialog is driven by onPageStarted and onPageFinished
        // below.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError er) {
                // Any SSL error cancels that load, so content behind an invalid certificate is not
                // shown.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_mail_detail_detail:// 开始详情
                // Expand and collapse swap the compact header (info1) for the full one with
                // recipients and CC (info2).
                info1.setVisibility(View.GONE);
                info2.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_mail_detail_hide:// 收起详情
                info1.setVisibility(View.VISIBLE);
                info2.setVisibility(View.GONE);
                break;
            case R.id.activity_mail_detail_reply:// 回复或转发
                popReply.showAtLocation(mView, Gravity.CENTER, 0, 0);
                changeBgColor(true);
                break;
            case R.id.activity_mail_detail_chat:// 对话
                Intent intent = new Intent();
                intent.putExtra("type", Type);
                // Sender name and id are forwarded only for types 1 and 4; recipient and CC fields
                // are always forwarded.
                if (Type == 1 || Type == 4) {
                    intent.putExtra("fromName", vo.getFromName());
                    intent.putExtra("fromId", vo.getFromUserId());
                }
                intent.putExtra("toName", vo.getToName());
                intent.putExtra("toId", vo.getToUserId());
                intent.putExtra("ccName", vo.getCcName());
                intent.putExtra("ccId", vo.getCcUserId());

                intent.setClass(MailDetailActivity.this, MailChatListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取该邮件的详细内容
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("mailId", MailId);
        String urlString = MailUtils.MailReceContent;
        // Types 2 and 3 use the send-content endpoint, which also needs the current user id; all
        // other types use the receive-content endpoint with only mailId.
        if (Type == 2 || Type == 3) {// 类型为2或3时，获取邮件内容的接口不同
            urlString = MailUtils.MailSendContent;
            params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        }
        Log.e("邮件详情", urlString + "?" + params.toString());
        SnapHttpClient.postDirect(urlString, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                Log.e("邮件详情返回的数据", jsonObject.toString());
                try {
                    if (MailUtils.judgeMailNetBack(jsonObject.getString("retcode"))) {
                        // 获取成功
                        isLoadingFinish = true;
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // Only the first element of "data" is used as the body; an empty array
                        // leaves htmlData null and the WebView blank.
                        if (dataArray.length() > 0) {
                            // 取出邮件内容
                            String content = dataArray.getString(0);
                            // Real CR, LF and tab characters are removed first, then literal
                            // backslash-n and backslash-r sequences become real line breaks; for
                            // example text a, CR, LF, b, backslash, n, c becomes "ab" followed by
                            // a newline and "c". Doing it in the other order would strip the line
                            // breaks just created.
                            htmlData = content.replace("\r", "");
                            htmlData = htmlData.replace("\n", "");
                            htmlData = htmlData.replace("\t", "");
                            htmlData = htmlData.replace("\\n", "\n");
                            htmlData = htmlData.replace("\\r", "\r");
                            // A null base URL means relative links in the mail body have no base
                            // to resolve against.
                            webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
                        }
                    } else {
                        // 获取失败
                        SnapToast.showToast(MailDetailActivity.this, jsonObject.getString("retmsg"));
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }
        });
    }

    /**
     * 获取邮件中的附件
     */
    private void getFile() {
        RequestParams params = new RequestParams();
        params.put("mailId", MailId);

        // Fetches attachment metadata for this mail; each entry in "data" becomes a MailFileVo
        // appended to fileList.
        SnapHttpClient.postDirect(MailUtils.MailGetFileList, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                Log.e("邮件附件返回的数据", jsonObject.toString());
                try {
                    if (MailUtils.judgeMailNetBack(jsonObject.getString("retcode"))) {
                        // 获取成功
                        if (jsonObject.getInt("attachmentNum") > 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                MailFileVo vo = new MailFileVo();
                                vo.setId(json.getString("id"));
                                vo.setMailId(json.getString("mailId"));
                                vo.setTittle(json.getString("attName"));
                                vo.setAttSize(json.getString("attSize"));
                                vo.setAttType(json.getString("attType"));
                                vo.setSource(json.getString("source"));
                                vo.setPanUrl(json.getString("panUrl"));
                                // Attachments loaded here are flagged as not coming from a reply
                                // or forward and given type 1, values the adapter and compose
                                // screen read.
                                vo.setIsReplyFile(isReplyFile);
                                vo.setType(1);

                                fileList.add(vo);
                            }
                            Log.e("附件数据", fileList.size() + "");
                            // fileList is the adapter's own list, so this refresh is enough to
                            // show the new rows; fileLv is then made visible.
                            fileAdapter.notifyDataSetChanged();
                            fileLv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 获取失败
                        SnapToast.showToast(MailDetailActivity.this, jsonObject.getString("retmsg"));
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }
        });
    }

    /**
     * 在SD卡中搜索文件
     *
     * @param name 搜索的文件名称
     * @return 是否有该文件
     */
    private Boolean findSdCardFile(String name) {
        // Gathers only regular files from the attachment directory, then compares exact,
        // case-sensitive names; a directory with that name does not count.
        List<File> list = new ArrayList<File>();
        File[] files = FilePathConstant.getImagePath().listFiles();// 搜索文件
        boolean isHasFile = false;
        for (File file : files) {
            if (file.isFile()) {
                list.add(file);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(name)) {
                isHasFile = true;
                break;
            }
        }
        return isHasFile;
    }

    /**
     * 文件转存为云盘文件
     */
    private void saveFileToPan() {
        // Asks the server to copy the attachment at filePos into the current user's network drive,
        // identified by attachment id and user id.
        MailFileVo vo = fileList.get(filePos);

        RequestParams params = new RequestParams();
        params.put("attId", vo.getId());
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());

        // The loading dialog is hidden on success and on failure, and a toast reports the outcome.
        showLoading();

        Log.e("邮件附件转存网盘", MailUtils.MailFileToPan + "  参数:" + params.toString());
        SnapHttpClient.postDirect(MailUtils.MailFileToPan, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                hideLoading();
                Log.e("邮件附件转存网盘返回的数据", jsonObject.toString());
                try {
                    if (MailUtils.judgeMailNetBack(jsonObject.getString("retcode"))) {
                        // 获取成功
                        hideLoading();
                        SnapToast.showToast(MailDetailActivity.this, R.string.pingan_mail_detail_save_pan_success);
                    } else {
                        // 获取失败
                        SnapToast.showToast(MailDetailActivity.this, jsonObject.getString("retmsg"));
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                hideLoading();
                SnapToast.showToast(MailDetailActivity.this, R.string.pingan_mail_detail_save_pan_failed);
            }
        });
    }

    /**
     * 文件下载
     */
    private void downloadFile() {
        // Runs on a worker thread. Streams the attachment from the download URL into the
        // attachment directory, then posts what 1 (success) or 2 (failure) to handler so the UI is
        // updated on the main thread.
        final MailFileVo fileVo = fileList.get(filePos);
        String fileUrl = MailUtils.MailDownloadFile + "?attId=" + fileVo.getId();// 根据id获取文件内容
        Log.e("获取文件url", fileUrl);
        File filePath = FilePathConstant.getImagePath();// 保存附件的目录
        Log.e("获取文件保存路径", filePath.toString());
        InputStream is = null;
        FileOutputStream fos = null;
        int byteCount = 0;
        URL url;
        HttpURLConnection conn = null;
        File file = null;
        boolean success = false;
        try {
            url = new URL(fileUrl);
            conn = (HttpURLConnection) url.openConnection();
            is = conn.getInputStream();
            // 获取文件大小
            int attSize = Integer.parseInt(fileVo.getAttSize());
            Log.e("文件大小", attSize + "");
            // The target name goes through resolveInDirectory so it cannot point outside the
            // attachment directory.
            file = resolveInDirectory(filePath, fileVo.getTittle() + "." + fileVo.getAttType());// 创建文件
            fos = new FileOutputStream(file);// 创建文件输出流
            byte[] buf = new byte[1024 * 100];
            int ch = -1;
            // Reads in 100 KB chunks until attSize bytes arrive or the stream ends. For example,
            // with attSize 250000 the reads return 102400, 102400 and 45200 bytes, so byteCount
            // reaches 250000 and the loop stops.
            while (byteCount < attSize) {
                ch = is.read(buf);
                if (ch == -1) break;// 如果没有内容了，跳出
                fos.write(buf, 0, ch);// 写入对应字节
                byteCount += ch;// 增加叠加器
            }
            is.close();
            fos.close();
            conn.disconnect();
            // Success requires at least attSize bytes; if the stream ended at 200000 of 250000,
            // success stays false and the finally block deletes the partial file.
            success = byteCount >= attSize;

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // The message is sent in finally, so the loading dialog is hidden whether the download
            // worked, failed, or threw an IOException.
            Message message = handler.obtainMessage();
            message.what = success ? 1 : 2;
            handler.sendMessage(message);
            try {
                // Everything was already closed on the normal path; this second pass covers the
                // case where an exception skipped those calls.
                if (is != null) {
                    is.close();
                    if (fos != null) fos.close();
                    if (conn != null) conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!success && file != null) {
                file.delete();
            }
        }
    }

    /**
     * 在目录下定位文件，文件必须位于该目录内
     */
    private static File resolveInDirectory(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(dirPath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views. what 1 hides the loading dialog and opens the downloaded file; what 2 only
     * hides the dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                hideLoading();
                // The path is rebuilt from fileList at filePos in the same title.type form that
                // downloadFile wrote.
                openFile(FilePathConstant.getImagePath() + "/" + fileList.get(filePos).getTittle() + "." + fileList.get(filePos).getAttType());
            } else if (msg.what == 2) {
                hideLoading();
            }
        }
    };

    /**
     * 打开文件
     */
    private void openFile(String filePath) {
        // 获取扩展名
        String extension = filePath.substring(filePath.lastIndexOf('.')).toLowerCase(Locale.US);
        try {
            // An unknown extension gives a null MIME type, and the Intent is still sent with the
            // file URI.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            java.io.File file = new java.io.File(filePath);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, mimeType);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            String prefixString = getActivity().getString(R.string.pingan_mail_detail_cannot_open_prefix);
            String postfixString = getActivity().getString(R.string.pingan_mail_detail_cannot_open_postfix);
            // The warning is built as the prefix string, then the extension including its dot,
            // then the suffix string; the toast uses the application context.
            String warnString = prefixString + extension + postfixString;
            SnapToast.showToast(SnapApplication.context, warnString);
        }
    }

}
