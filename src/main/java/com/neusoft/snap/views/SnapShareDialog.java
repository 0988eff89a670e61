/*
 * Shows a full-width sheet at the bottom of the screen that shares an app link or page through
 * WeChat, QQ, Weibo, SMS, an in-app forward or a work-circle post. Callers set the share object
 * and the SMS flag through the setters before the dialog is shown, because onCreateDialog reads
 * them once via initData. If no share object was set, a default one pointing at the app download
 * URL is built. Every click is routed through onClick, which runs one share path and then
 * dismisses the dialog.
 */
package com.neusoft.snap.views;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.utils.ShareObj;
import com.neusoft.libuicustom.utils.ShareToWeChatUtil;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.login.LoginActivity;
import com.neusoft.snap.utils.CIUtil;
import com.neusoft.snap.utils.Release;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.Utils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single click handler serves every option, and onClick tells them apart by view id.
 */
public class SnapShareDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Read only in initData: true shows the SMS and Weibo options and hides QQ, forward and work
     * circle, while false does the reverse.
     */
    private boolean mIsShowMsg;

    private TextView mWeChatTv;
    private TextView mWenyiTv;
    private TextView mFriendTv;
    private TextView mMsgTv;
    private TextView mQQTv;
    private TextView mWeiBoTv;
    private TextView mForward;
    private Button mCancelBtn;
    /**
     * Created in initData and used only by shareToQQ.
     */
    private Tencent mTencent;

    // 分享给好友的对象
    private ShareObj mShareObj;

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";

    // 新浪微博openAPI
    private IWBAPI mWBAPI;

    /**
     * DialogFragment needs a public no-argument constructor so the framework can re-create it, and
     * a re-created instance has no values from the setters, so mShareObj falls back to the default
     * link.
     */
    public SnapShareDialog() {
    }

    public void setShowMsg(boolean showMsg) {
        mIsShowMsg = showMsg;
    }

    /**
     * Must be called before the dialog is created; a null object here makes initData build the
     * default download-link object.
     */
    public void setShareObj(ShareObj obj) {
        mShareObj = obj;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog snapDialog = new Dialog(getActivity(), R.style.share_dialog);
        snapDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated with a null parent because the view is handed straight to the dialog's
        // setContentView.
        View shareDialog = LayoutInflater.from(getActivity()).inflate(R.layout.snap_share_dialog, null);
        snapDialog.setContentView(shareDialog);
        snapDialog.setCanceledOnTouchOutside(true);

        // initView must run first because initListeners and initData dereference the view fields
        // it assigns, and initData must run before any click because it creates mTencent and the
        // fallback share object.
        initView(shareDialog);
        initListeners();
        initData();
        initSinaWeiboSDK();

        // Gravity and width are set after setContentView so the sheet sits at the bottom edge and
        // spans the screen width.
        Window dialogWindow = snapDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);

        return snapDialog;
    }

    private void initSinaWeiboSDK() {
        // Builds the Weibo auth info from the app id, a redirect URL and a comma-separated
        // permission scope list.
        AuthInfo authInfo = new AuthInfo(getContext(), WEIBO_APP_ID, "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
        mWBAPI = WBAPIFactory.createWBAPI(getContext());
        // Registration reports back through the listener, and both outcomes are only logged, so a
        // failed init still leaves mWBAPI in place for shareToWeiBo.
        mWBAPI.registerApp(getContext(), authInfo, new SdkListener() {
            @Override
            public void onInitSuccess() {
                Log.e(SnapShareDialog.class.getSimpleName(), "sina weibo init success!");
            }

            @Override
            public void onInitFailure(Exception e) {
                Log.e(SnapShareDialog.class.getSimpleName(), "sina weibo init failed:" + e.getMessage());
            }
        });
        mWBAPI.setLoggerEnable(true);
    }

    private void initData() {
        // The five visibility lines split the options into two sets that are never shown together,
        // chosen by mIsShowMsg.
        mMsgTv.setVisibility(mIsShowMsg ? View.VISIBLE : View.GONE);
        mQQTv.setVisibility(mIsShowMsg ? View.GONE : View.VISIBLE);
        mWeiBoTv.setVisibility(mIsShowMsg ? View.VISIBLE : View.GONE);
        mForward.setVisibility(mIsShowMsg ? View.GONE : View.VISIBLE);
        mWenyiTv.setVisibility(mIsShowMsg ? View.GONE : View.VISIBLE);
        mTencent = Tencent.createInstance(QQ_APP_ID, getContext());

        // Fallback share content: the download URL, plus a title and description formed by
        // prefixing the application name to string resources, and a drawable thumbnail id.
        if (mShareObj == null) {
            mShareObj = new ShareObj();
            mShareObj.webpageUrl = UrlConstant.getAppDownloadUrl();
            mShareObj.title = Utils.getApplicationName(getContext())
                    + ResourcesUtil.getString(R.string.share_wechat_title);
            mShareObj.description = Utils.getApplicationName(getContext())
                    + ResourcesUtil.getString(R.string.share_wechat_description);
            mShareObj.thumbImgId = R.drawable.share_dialog_icon;
        }

    }

    private void initListeners() {
        mWeChatTv.setOnClickListener(this);
        mWenyiTv.setOnClickListener(this);
        mFriendTv.setOnClickListener(this);
        mMsgTv.setOnClickListener(this);
        mQQTv.setOnClickListener(this);
        mWeiBoTv.setOnClickListener(this);
        mForward.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    private void initView(View view) {
        mWeChatTv = view.findViewById(R.id.share_dialog_wechat);
        mWenyiTv = view.findViewById(R.id.share_dialog_work_circle);
        mFriendTv = view.findViewById(R.id.share_dialog_friend);
        mMsgTv = view.findViewById(R.id.share_dialog_message);
        mQQTv = view.findViewById(R.id.share_dialog_qq);
        mWeiBoTv = view.findViewById(R.id.share_dialog_weibo);
        mForward = view.findViewById(R.id.share_dialog_forward);
        mCancelBtn = view.findViewById(R.id.share_dialog_cancel);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_dialog_wechat) {
            // The boolean is the only difference between this branch and the friend branch below,
            // and both log the same analytics event.
            ShareToWeChatUtil.getInstance(getActivity()).shareToWeChat(getActivity(), true, mShareObj);
            CIUtil.eventCustom("SHARE_APP", "shareAppType", "微信");
        } else if (id == R.id.share_dialog_friend) {
            ShareToWeChatUtil.getInstance(getActivity()).shareToWeChat(getActivity(), false, mShareObj);
            CIUtil.eventCustom("SHARE_APP", "shareAppType", "微信");
        } else if (id == R.id.share_dialog_message) {
            sharetoMsg();
        } else if (id == R.id.share_dialog_qq) {
            shareToQQ();
        } else if (id == R.id.share_dialog_weibo) {
            shareToWeiBo();
        } else if (id == R.id.share_dialog_forward) {
            // Forward and work circle need an IM login; without one the login screen is opened and
            // the share is not resumed afterwards.
            if (!ImHelper.isLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            } else {
                forward();
            }

        } else if (id == R.id.share_dialog_work_circle) {
            if (!ImHelper.isLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            } else {
                shareToWorkCircle();
            }
        }
        // Runs for every id, including cancel and the login redirect, so the sheet always closes
        // after one tap.
        dismiss();
    }

    /**
     * Asks for confirmation first, then posts mShareObj.webpageUrl as the content of a microblog
     * with scope open to the publish endpoint under the main mobile URL.
     */
    private void shareToWorkCircle() {
        if (mShareObj == null) {
            return;
        }
        SnapConfirmDialog dialog = new SnapConfirmDialog(getActivity());
        dialog.setContent(ResourcesUtil.getString(R.string.share_work_circle_content));
        dialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Release release = new Release();
                release.createUrl(UrlConstant.getMainMobileUrls()).append("microblog/ordinary/publish");

                release.putItem("content", mShareObj.webpageUrl);
                release.putItem("scopeId", "open");

                release.release(new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject o) {
                        try {
                            if (o.getInt("code") == 0) {
                                // The application context is used because the fragment was
                                // dismissed when the share was chosen, well before this reply
                                // arrives.
                                SnapToast.showToast(SnapApplication.context,
                                        ResourcesUtil.getString(R.string.sendsuccess));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SnapToast.showToast(SnapApplication.context,
                                ResourcesUtil.getString(R.string.sendunsuccess));

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        SnapToast.showToast(SnapApplication.context,
                                ResourcesUtil.getString(R.string.sendunsuccess));
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Wraps the share URL in an outgoing web-URL chat message with the other three fields empty,
     * then opens the member picker that sends it.
     */
    private void forward() {
        if (mShareObj == null) {
            return;
        }
        ReceivedMessageBodyBean msgBody = SnapChatManager.getInstance().createSendMsgOfWebUrl("", "", "", mShareObj.webpageUrl);
        ContactUtils.goToSelectForwardMembers(getActivity(), null, null, msgBody);
    }

    /**
     * mShareObj only decides whether anything is sent; the message itself is built from fixed
     * text, the launcher icon and a fixed web page.
     */
    private void shareToWeiBo() {
        if (mShareObj == null) {
            return;
        }
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = "我正在使用微博客户端发博器分享文字。";
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.ic_launcher);
        imageObject.setImageData(bitmap);
        weiboMessage.imageObject = imageObject;

        WebpageObject webpageObject = new WebpageObject();
        // A random UUID gives each shared web page object its own identifier.
        webpageObject.identify = UUID.randomUUID().toString();
        webpageObject.title = "标题";
        webpageObject.description = "描述";
        Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);
        // The thumbnail is the launcher icon compressed to JPEG at quality 85; if compression
        // throws, thumbData stays unset and the share still goes ahead.
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            webpageObject.thumbData = baos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        webpageObject.actionUrl = "https://weibo.com";
        webpageObject.defaultText = "分享网页";
        weiboMessage.mediaObject = webpageObject;

        // An empty image list and an empty video object are attached alongside the text, image and
        // web page parts.
        MultiImageObject multiImageObject = new MultiImageObject();
        ArrayList<Uri> uris = new ArrayList<>();
        multiImageObject.imageList = uris;
        weiboMessage.multiImageObject = multiImageObject;

        VideoSourceObject videoSourceObject = new VideoSourceObject();
        weiboMessage.videoSourceObject = videoSourceObject;

        mWBAPI.shareMessage(getActivity(), weiboMessage, true);
    }

    /**
     * Passes the title, description, target URL and thumbnail URL from mShareObj to the Tencent
     * share, and the listener shows a toast for error, cancel or completion.
     */
    private void shareToQQ() {
        if (mShareObj == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareObj.title);
        params.putString("summary", mShareObj.description);
        params.putString("targetUrl", mShareObj.webpageUrl);
        params.putString("imageUrl", mShareObj.thumbImgUrl);

        mTencent.shareToQQ(getActivity(), params, new IUiListener() {
            @Override
            public void onError(UiError e) {
                SnapToast.showToast(getActivity(), ResourcesUtil.getString(R.string.share_failed));
            }

            @Override
            public void onCancel() {
                SnapToast.showToast(getActivity(),
                        ResourcesUtil.getString(R.string.share_cancel2));
            }

            @Override
            public void onComplete(Object response) {
                SnapToast.showToast(getActivity(), ResourcesUtil.getString(R.string.share_success));
            }
        });
    }

    /**
     * The smsto URI has no recipient, so the SMS app opens a blank message with the body
     * pre-filled. The body comes from a string resource that takes the application name twice and
     * the download URL, and mShareObj is not used.
     */
    private void sharetoMsg() {
        Uri u = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, u);

        intent.putExtra("sms_body", String.format(ResourcesUtil.getString(R.string.share_sms_msg_body, Utils.getApplicationName(getContext()),
                Utils.getApplicationName(getContext()), UrlConstant.getAppDownloadUrl())));
        // Launched through the fragment before onClick dismisses it, then an analytics event
        // records the SMS share.
        startActivity(intent);
        CIUtil.eventCustom("SHARE_APP", "shareAppType", "短信");
    }

}
