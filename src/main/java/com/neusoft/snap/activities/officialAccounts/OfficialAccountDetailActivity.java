/*
 * Shows the detail page of one public account, whose id arrives as the "id" intent extra, and lets
 * the user follow or unfollow it, switch its message notifications, open its chat or history, or
 * forward it as a card. onCreate binds the views, then initData requests the detail, stores it in
 * officialAccountsVO and fills the page. The follow state it derives decides what the main button
 * does in onClick. The fields id, officialAccountsVO, isFollow and status are shared by every
 * request handler and click branch. Successful follow and unfollow responses broadcast a UIEvent
 * so other screens can update their follow state.
 */
package com.neusoft.snap.activities.officialAccounts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapColorButton;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.OfficialAccountsVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xsj.crasheye.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * isFollow decides whether btnOfficial opens the chat or sends a follow request. status holds the
 * notification value that the switch mirrors, "1" for receiving and "0" for not receiving.
 */
public class OfficialAccountDetailActivity extends NmafFragmentActivity implements View.OnClickListener {
    //    接口
    public static final String ACCOUNT_DETAIL = UrlConstant.getImUrl() + "publicaccount/detail";//公众账号详情
    public static final String ACCOUNT_FOLLOW = UrlConstant.getImUrl() + "publicaccount/follow";//公众账号关注
    private final String ACCOUNT_UNFOLLOW = UrlConstant.getImUrl() + "publicaccount/unfollow";//公众账号取消关注
    public static final String NOTIFICATION_UPDATE = UrlConstant.getImUrl() + "publicaccount/notification/update";//公众账号通知状态更新
    private SnapTitleBar mTitleBar;
    /**
     * Set from the intent in initData. It is sent as publicAccountId or followedId by every
     * request, and it is also used by forward and broadcastListChange, so it must be read before
     * any click is handled.
     */
    private String id;
    private LinearLayout rootView;
    private CircleImageView ivAvatar;
    private LinearLayout llReceiveMsg;
    private SnapColorButton btCancelFollow;
    private SnapColorButton btnOfficial;
    //    公众账号实体
    private OfficialAccountsVO officialAccountsVO;
    private TextView tvIntro;
    private TextView tvAccountName;
    private TextView tvOrganizationName;
    /**
     * True when the account is followed, or when its type is not "1". Follow and unfollow
     * responses flip it later.
     */
    private boolean isFollow;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private SnapSwitchButton msgSwitchBtn;
    /**
     * Starts as "1", is replaced by the server's notificationStatus in initData, and is flipped by
     * notifyServerChange before the request is sent. Values other than "0" or "1" pass through the
     * flip unchanged.
     */
    private String status = "1";//用来切换
    private View mForwardLayout, mHistoryLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the response handler writes to the bound
        // views and uses the image options that initView builds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_account_detail);
        // Assigned before initData, because the detail callback loads the avatar through it.
        imageLoader = ImageLoader.getInstance();
        initView();
        showLoading();
        initData();
        initListener();
    }

    private void initListener() {
        btCancelFollow.setOnClickListener(this);
        btnOfficial.setOnClickListener(this);
        msgSwitchBtn.setOnClickListener(this);
        mHistoryLayout.setOnClickListener(this);
        mForwardLayout.setOnClickListener(this);
    }

    //获取详情
    private void initData() {
        // The id is read even when offline, so forward and the broadcast still have it after a
        // failed load.
        id = this.getIntent().getStringExtra("id");
        // Offline, this hides the loader that onCreate showed and sends no request, so the detail
        // views and officialAccountsVO are never filled.
        if (!CheckNetUtil.isNetworkAvailable()) {
            hideLoading();
            SnapToast.showToast(OfficialAccountDetailActivity.this, R.string.network_error);
            return;
        }
        RequestParams params = new RequestParams();
        // The detail endpoint takes the account id under publicAccountId, while the follow
        // endpoints use followedId.
        params.add("publicAccountId", id);
        SnapHttpClient.getDirect(ACCOUNT_DETAIL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Logger.logInfo(response.toString());
                try {
                    // A code of "0" means success. Any other code shows the server's "msg" text in
                    // a tip dialog instead of filling the page.
                    if ("0".equals(MyJsonUtils.getString(response, "code"))) {
                        // The "data" field is parsed as JSON a second time. Each getString call
                        // below throws JSONException if its key is missing, which skips every
                        // later step of this block.
                        JSONObject obj = new JSONObject(response.getString("data"));
                        officialAccountsVO = new OfficialAccountsVO();
                        officialAccountsVO.setId(obj.getString("id"));
                        officialAccountsVO.setType(obj.getString("type"));
                        officialAccountsVO.setAvatar(obj.getString("avatar"));
                        officialAccountsVO.setIntroduction(obj.getString("introduction"));
                        officialAccountsVO.setName(obj.getString("name"));
                        officialAccountsVO.setOrganization(obj.getString("organization"));
                        officialAccountsVO.setFollowStatus(obj.getString("followStatus"));
                        officialAccountsVO.setNotificationStatus(obj.getString("notificationStatus"));
                        // rootView is made visible only after all eight fields have been read.
                        rootView.setVisibility(View.VISIBLE);
                        mTitleBar.setTitle(officialAccountsVO.getName());
                        tvIntro.setText(officialAccountsVO.getIntroduction());
                        tvAccountName.setText(officialAccountsVO.getName());
                        tvOrganizationName.setText(officialAccountsVO.getOrganization());
                        // The avatar value is turned into the large avatar URL. If that URL is
                        // empty, no load starts and the image from the layout stays.
                        String url = UrlConstant.getOfficialAccountsAvatarUrlLarge(officialAccountsVO.getAvatar());
                        if (NMafStringUtils.isNotEmpty(url)) {
                            // The URL is stored as a tag, so each loader callback changes the
                            // avatar only if the tag still names the URL that the callback
                            // finished.
                            ivAvatar.setTag(R.id.tag_msg, url);
                            /**
                             * 使用UIL加载图片
                             */
                            imageLoader.loadImage(url, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                    // A failed load falls back to the default person icon, the
                                    // same drawable that options uses for failures.
                                    if (imageUri.equals(ivAvatar.getTag(R.id.tag_msg))) {
                                        ivAvatar.setImageResource(R.drawable.icon_default_person_small);
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    // 更新头像
                                    if (imageUri.equals(ivAvatar.getTag(R.id.tag_msg))) {
                                        // The bitmap is decoded as RGB_565 with power-of-two
                                        // sampling, as set in options.
                                        ivAvatar.setImageBitmap(loadedImage);
                                    }
                                }
                            });
                        }

                        // Type "1" accounts need a follow, and every other type is treated as
                        // followed. For example, type "1" with followStatus "0" gives a follow
                        // button and hides both the notification row and the unfollow button. Any
                        // other type gives an enter button and leaves btCancelFollow at its layout
                        // visibility.
                        if (officialAccountsVO.getType().equals("1")) {
//                            1已关注，进入公账，展示详情。
//                            0.需关注，点击关注，进行公众账号对话。
                            if (officialAccountsVO.getFollowStatus().equals("1")) {
                                isFollow = true;
                                btnOfficial.setText(R.string.enter_official);
                                btnOfficial.setVisibility(View.VISIBLE);
                                llReceiveMsg.setVisibility(View.VISIBLE);
                                btCancelFollow.setVisibility(View.VISIBLE);
                                status = officialAccountsVO.getNotificationStatus();
                                // The switch is open only when the status is exactly "1". Any
                                // other value, including a missing one, shows it closed.
                                msgSwitchBtn.setSwitchOpen(TextUtils.equals(officialAccountsVO.getNotificationStatus(), "1"));
                            } else {
                                isFollow = false;
                                btnOfficial.setText(R.string.follow_official);
                                btnOfficial.setVisibility(View.VISIBLE);
                                llReceiveMsg.setVisibility(View.GONE);
                                btCancelFollow.setVisibility(View.GONE);

                            }
                        } else {
//                            其他类型直接进入公账
                            isFollow = true;
                            btnOfficial.setText(R.string.enter_official);
                            btnOfficial.setVisibility(View.VISIBLE);
                            llReceiveMsg.setVisibility(View.VISIBLE);
                            status = officialAccountsVO.getNotificationStatus();
                            msgSwitchBtn.setSwitchOpen(TextUtils.equals(officialAccountsVO.getNotificationStatus(), "1"));
                        }
                    } else {
                        // The dialog is shown while rootView stays at its layout visibility,
                        // because the success branch above is the only place that shows it.
                        showTipDialog(MyJsonUtils.getString(response, "msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // onFinish also calls hideLoading, so the loader is hidden on the JSON-error path
                // as well.
                hideLoading();
            }

            @Override
            public void onFailure(Throwable e, String responseString) {
                SnapToast.showToast(OfficialAccountDetailActivity.this, R.string.request_error);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    private void initView() {
        ivAvatar = (CircleImageView) findViewById(R.id.ivAvatar);
        // The title bar id comes from a different R class than the rest of the views.
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btCancelFollow = (SnapColorButton) findViewById(R.id.btCancelFollow);
        btnOfficial = (SnapColorButton) findViewById(R.id.btnOfficial);
        rootView = (LinearLayout) findViewById(R.id.rootView);
        llReceiveMsg = (LinearLayout) findViewById(R.id.llReceiveMsg);
        tvAccountName = (TextView) findViewById(R.id.tvAccountName);
        tvIntro = (TextView) findViewById(R.id.tvIntro);
        tvOrganizationName = (TextView) findViewById(R.id.tvOrganizationName);
        msgSwitchBtn = (SnapSwitchButton) findViewById(R.id.switchBtn);
        // Empty URIs and failed loads both show the default person icon. Images are cached in
        // memory and on disk and decoded as RGB_565, which uses two bytes per pixel instead of
        // four.
        options = new DisplayImageOptions.Builder().showStubImage(0).showImageForEmptyUri(R.drawable.icon_default_person_small).showImageOnFail(R.drawable.icon_default_person_small).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
        mForwardLayout = findViewById(R.id.account_detail_forward);
        mHistoryLayout = findViewById(R.id.account_detail_history);
        dynamicAddSkinEnableView(mTitleBar,"background",R.color.top_bar_normal_bg);
        // The two switch images are looked up inside msgSwitchBtn's own hierarchy, not the
        // activity's.
        ImageView switchOpenImage = (ImageView)msgSwitchBtn.findViewById(R.id.iv_switch_open);
        ImageView switchCloseImage = (ImageView)msgSwitchBtn.findViewById(R.id.iv_switch_close);
        dynamicAddSkinEnableView(switchOpenImage,"switch",R.drawable.ios7_switch_on);
        dynamicAddSkinEnableView(switchCloseImage,"switch",R.drawable.ios7_switch_off);
    }

    @Override
    public void onClick(View v) {
        // Each case is chosen by the id of the view that was clicked. These are the views
        // registered in initListener.
        switch (v.getId()) {
            case R.id.btCancelFollow:
                showMenu();
                break;
            case R.id.btnOfficial:
                // When followed, this opens the chat with history set to false, then finishes the
                // activity. It finishes even if the detail never loaded and no chat was opened.
                if (isFollow) {
                    //                    公众对话
                    if (officialAccountsVO != null) {
                        // Type "1" maps to "public_account_1", and any other type, including null,
                        // maps to "public_account_0". The history branch uses the same mapping.
                        String chatType = TextUtils.equals(officialAccountsVO.getType(),"1") ? "public_account_1" : "public_account_0";
                        ContactUtils.doOfficailAccountsChat(getActivity(), officialAccountsVO.getId(), officialAccountsVO.getName(), chatType, officialAccountsVO.getAvatar(), false);
                    }
                    finish();
                } else {
                    followOfficialAccount();
                }

                break;
            // The click itself does not decide the switch's state. notifyServerChange sets it only
            // after the server accepts the change.
            case R.id.switchBtn:
                notifyServerChange();
                break;
            case R.id.account_detail_history: {
                // Same chat call as the enter button, with the final argument true. The activity
                // stays open and nothing happens before the detail has loaded.
                if (officialAccountsVO != null) {
                    String chatType = TextUtils.equals(officialAccountsVO.getType(), "1") ? "public_account_1" : "public_account_0";
                    ContactUtils.doOfficailAccountsChat(
                            getActivity(),
                            officialAccountsVO.getId(),
                            officialAccountsVO.getName(),
                            chatType,
                            officialAccountsVO.getAvatar(),
                            true
                    );
                }
                break;
            }
            case R.id.account_detail_forward: {
                forward();
                break;
            }
            default:
                break;
        }
    }

    private void forward() {
        // Without loaded details there is no name or avatar to put in the card, so nothing is
        // forwarded.
        if (officialAccountsVO == null) {
            return;
        }
        // The account is wrapped as a file-style message: the id goes into id, the avatar into
        // uId, the name into name, and "public_account" into from. The chat message then carries
        // it.
        ReceivedMessageBodyBean chatMsg = new ReceivedMessageBodyBean();
        ReceivedMessageBaseBean message = new ReceivedMessageBaseBean();
        ReceivedMessageFileBean fmbf = new ReceivedMessageFileBean();
        fmbf.setId(id);
        fmbf.setuId(officialAccountsVO.getAvatar());
        fmbf.setName(officialAccountsVO.getName());
        fmbf.setFrom("public_account");
        message.setFmfb(fmbf);
        chatMsg.setMessage(message);

        // The forward-member picker receives only this message, with null for both other
        // arguments.
        ContactUtils.goToSelectForwardMembers(
                getActivity(),
                null,
                null,
                chatMsg
        );
    }

    /**
     * Toggles notification receiving on the server and updates the switch only when the server
     * returns code "0".
     */
    private void notifyServerChange() {
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(OfficialAccountDetailActivity.this, R.string.network_error);
            return;
        }
        RequestParams params = new RequestParams();
        params.add("publicAccountId", id);

        // With status "1", the field becomes "0" and "0" is sent. If the server answers code "0",
        // the switch closes, because status is no longer "1".
        if (status.equals("0")) { //点击切换为接收（现在状态为不接收）
            status = "1";
        } else if (status.equals("1")) { //点击切换为不接收（现在状态为接收）
            status = "0";
        }
        params.add("status", status);//点击切换的按钮的操作
        SnapHttpClient.getDirect(NOTIFICATION_UPDATE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Logger.logInfo(response.toString());
                try {
                    if ("0".equals(MyJsonUtils.getString(response, "code"))) {
                        // The handler reads the status field when the response arrives, so it
                        // reflects the value flipped above.
                        msgSwitchBtn.setSwitchOpen(TextUtils.equals(status, "1"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String responseString) {
                SnapToast.showToast(OfficialAccountDetailActivity.this, R.string.request_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    //    关注公众账号
    private void followOfficialAccount() {

        // Offline, this returns before any request is sent.
        if (!CheckNetUtil.isNetworkAvailable()) {
            hideLoading();
            SnapToast.showToast(OfficialAccountDetailActivity.this, R.string.network_error);
            return;
        }
        RequestParams params = new RequestParams();
        // Follow and unfollow send the same three parameters and differ only in their endpoint.
        params.add("followedId", id);
        params.add("followedType", "public_account");
        params.add("deviceType", "android");
        SnapHttpClient.getDirect(ACCOUNT_FOLLOW, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // The loader is hidden on arrival. onFinish and onFailure also hide it.
                hideLoading();
                Logger.logInfo(response.toString());
                try {
                    if ("0".equals(MyJsonUtils.getString(response, "code"))) {
                        JSONObject obj = new JSONObject(response.getString("data"));
                        // Only a data status of "1" confirms the follow. A non-"0" code or any
                        // other status changes nothing and shows no message.
                        if (obj.getString("status").equals("1")) {
                            isFollow = true;
                            btnOfficial.setText(R.string.enter_official);
                            llReceiveMsg.setVisibility(View.VISIBLE);
                            btCancelFollow.setVisibility(View.VISIBLE);
                            // Following sets status to "1" and opens the switch locally, without
                            // calling the notification endpoint.
                            status = "1";
                            msgSwitchBtn.setSwitchOpen(true);
                            // A success toast is shown, and the broadcast below passes the same
                            // "1" status to other screens.
                            SnapToast.showToast(OfficialAccountDetailActivity.this, R.string.follow_success);
                            // 更新列表的关注状态
                            broadCastListChange(obj.getString("status"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String responseString) {
                SnapToast.showToast(OfficialAccountDetailActivity.this, R.string.request_error);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    // 广播  更新列表的关注状态
    private void broadCastListChange(String status) {
        // The status parameter hides the notification-status field, so here it is the follow
        // status from the server, "1" after following and "0" after unfollowing. The event carries
        // the account id under "id" and that status under "OFFICIAL_ACCOUNT_FOLLOW_STATUS".
        UIEvent event = new UIEvent();
        event.setType(UIEventType.OfficialAccountsFollowStatusMsg);
        event.putData("id", id);
        event.putData("OFFICIAL_ACCOUNT_FOLLOW_STATUS", status);
        UIEventManager.getInstance().broadcast(event);
    }

    //    取消关注
    private void cancelFollow() {
        // Reached only from the OK button of the confirm dialog in showMenu.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(OfficialAccountDetailActivity.this, R.string.network_error);
            return;
        }
        RequestParams params = new RequestParams();
        params.add("followedId", id);
        params.add("followedType", "public_account");
        params.add("deviceType", "android");
        SnapHttpClient.getDirect(ACCOUNT_UNFOLLOW, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Logger.logInfo(response.toString());
                try {
                    // A non-"0" code shows the server's "msg" as a toast, not the dialog that
                    // initData uses.
                    if ("0".equals(MyJsonUtils.getString(response, "code"))) {
                        JSONObject obj = new JSONObject(response.getString("data"));
                        // Only a data status of "0" confirms the unfollow. The page then returns
                        // to the follow state, which hides the notification row and the unfollow
                        // button but keeps btnOfficial visible.
                        if (obj.getString("status").equals("0")) {
                            SnapToast.showToast(OfficialAccountDetailActivity.this, R.string.unfollow_success);
                            isFollow = false;
                            btnOfficial.setText(R.string.follow_official);
                            llReceiveMsg.setVisibility(View.GONE);
                            btCancelFollow.setVisibility(View.GONE);
                            broadCastListChange(obj.getString("status"));
                        }
                    } else
                        SnapToast.showToast(OfficialAccountDetailActivity.this, MyJsonUtils.getString(response, "msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String responseString) {
                SnapToast.showToast(OfficialAccountDetailActivity.this, R.string.request_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Puts the account id under the "id" key that initData reads, then starts the activity from
     * the given context.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, OfficialAccountDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("id", id);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * Shows a confirmation dialog before unfollowing, so a single tap on btCancelFollow never
     * unfollows by itself.
     */
    private void showMenu() {
        final SnapConfirmDialog bottomDialog = new SnapConfirmDialog(getActivity());
        bottomDialog.setContent(getString(R.string.cancel_follow_tip));
        bottomDialog.setOkButtonText(getString(R.string.cancel_follow));
        bottomDialog.setCancelButtonText(getString(R.string.cancel_button));
        bottomDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the OK button starts the unfollow request. The cancel button has no
                // listener set here.
                cancelFollow();
            }
        });
        bottomDialog.show();
    }

}
