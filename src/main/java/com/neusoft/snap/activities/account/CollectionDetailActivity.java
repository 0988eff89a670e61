/*
 * Shows one saved collection item passed in through the Intent extra "COLLECTION_DETAIL" and lets
 * the user edit its remark, forward it, delete it, or open its content. onCreate binds the views,
 * then fills them from the CollectionResponse according to its numeric collectType, then attaches
 * the listeners. The same type code later decides what a tap on the content does and which action
 * menu appears. mCollectResp is the shared state: the remark editor's result updates its remarks
 * list in place, and a delete request that succeeds broadcasts a UI event and closes the screen.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapContextMenuDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageMsgJsonBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.officialAccounts.ArticleDetailActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.onlinedisk.detail.NetFileDetailActivity;
import com.neusoft.snap.reponse.CollectionResponse;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.utils.VoicePlayerManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏详情
 */

public class CollectionDetailActivity extends NmafFragmentActivity implements View.OnClickListener {

    private SnapTitleBar mTitleBar;
    private ImageView mHeadIv;
    private TextView mTitleTv;
    private TextView mPositionTv;
    private TextView mDeptTv;
    private TextView mTextTv;

    private RelativeLayout mFileLayout;
    private ImageView mFileIconIv;
    private TextView mFileTopTv;
    private TextView mFileBottomTv;
    private TextView mWebUrlContentTv;

    /**
     * Holds the image preview; its view tag carries the full-size path that onClick hands to the
     * image pager, while the loader only shows the thumbnail.
     */
    private ImageView mImgContentIv;
    private TextView mTimeTv;
    private TextView mRemarkTv;
    private ImageView mTeamIconTv;
    /*收藏的详情*/
    private CollectionResponse mCollectResp;

    /*收藏类型*/
    private int mCollectType;

    /**
     * Shared loader singleton; every avatar, icon and thumbnail on this screen goes through it
     * with mOptions.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions;

    /**
     * Stays null when the detail extra is missing, which is why initListener, onClick and onStop
     * all check it before use.
     */
    private VoicePlayerManager mVoicePlayMana;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three init calls run in this order because initData writes into views that initView
        // looks up, and initListener reads the player that initData creates.
        setContentView(R.layout.activity_collection_detail);

        initView();
        initData();
        initListener();
    }

    private void initData() {
        // A missing or failing image URL falls back to the web-link drawable, and images are
        // cached in memory and on disk. Decoding uses RGB_565 and power-of-two downsampling to
        // keep bitmap memory low.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.item_collection_web_url)
                .showImageOnFail(R.drawable.item_collection_web_url)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mCollectResp = (CollectionResponse) getIntent().getSerializableExtra("COLLECTION_DETAIL");

        // Without a detail object the screen keeps the layout's default visibility and text, and
        // no voice player is created.
        if (mCollectResp == null) {
            return;
        }
        // The player gets the file bean and conversation target before any type check, so it is
        // configured even for items that are not voice messages.
        mVoicePlayMana = VoicePlayerManager.getInstance(this);
        mVoicePlayMana.setFileBean(mCollectResp.msgFileBean);
        mVoicePlayMana.setTargetId(getTargetId(mCollectResp));

        initCommonViewByData(mCollectResp);
        mCollectType = mCollectResp.collectType;
        // Each branch below sets its own visibility for the text, file-card and image areas, so
        // any area a branch does not touch keeps its layout default.
        if (mCollectType == 0) {
            //文本消息
            mTextTv.setVisibility(View.VISIBLE);
            mFileLayout.setVisibility(View.GONE);
            mImgContentIv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mCollectResp.textMsg)) {
                mTextTv.setText(mCollectResp.textMsg);
            }
        } else if (mCollectType == 7) {
            //公众号
            mFileLayout.setVisibility(View.VISIBLE);
            mImgContentIv.setVisibility(View.GONE);
            mImageLoader.displayImage(UrlConstant.getOfficialArticleAvatarUrl(mCollectResp.articleVO.getAvatar()), mFileIconIv, mOptions);
            mFileTopTv.setText(mCollectResp.articleVO.getTitle());
            mFileBottomTv.setText(mCollectResp.articleVO.getBrief());
        } else if (mCollectType == 6){
            //网址
            mFileLayout.setVisibility(View.VISIBLE);
            mWebUrlContentTv.setVisibility(View.VISIBLE);
            mImgContentIv.setVisibility(View.GONE);

            // The stored message string is parsed as a chat message bean: its msgJson gives the
            // title, description and icon URL, and its msg text is shown in the bottom line.
            // onClick later opens that bottom-line text as the link address.
            ReceivedMessageBaseBean baseBean = MyJsonUtils.fromJson(mCollectResp.message, ReceivedMessageBaseBean.class);
            if (baseBean != null) {
                ReceivedMessageMsgJsonBean msgJsonBean = baseBean.getMsgJson();
                mFileTopTv.setText(msgJsonBean.title);
                mFileBottomTv.setText(baseBean.getMsg());
                mWebUrlContentTv.setText(msgJsonBean.description);
                mImageLoader.displayImage(msgJsonBean.avatar, mFileIconIv, mOptions);
            }
        } else {
            ReceivedMessageFileBean fileBean = mCollectResp.msgFileBean;
            // When the file bean is null, the text, card and image areas all keep their layout
            // defaults.
            if (fileBean != null) {
                mTextTv.setVisibility(View.GONE);
                if (mCollectType == 1) {
                    //图片消息
                    mFileLayout.setVisibility(View.GONE);
                    mImgContentIv.setVisibility(View.VISIBLE);
                    //原图地址
                    mImgContentIv.setTag(fileBean.getRealPath());
                    //小图地址
                    mImageLoader.displayImage(fileBean.getThumbnailPath(), mImgContentIv, mOptions);
                } else if (mCollectType == 3) {
                    //文件消息
                    mFileLayout.setVisibility(View.VISIBLE);
                    mImgContentIv.setVisibility(View.GONE);

                    mFileIconIv.setImageResource(R.drawable.item_collection_file);
                    // The file name is wrapped in 《 》 book-title brackets, so "report.pdf" is
                    // shown as 《report.pdf》.
                    String name = "《" + fileBean.getName() + "》";
                    mFileTopTv.setText(name);
                    mFileBottomTv.setText(SnapUtils.formatSize(fileBean.getSize().longValue()));
                } else if (mCollectType == 4) {
                    //语音消息
                    mFileLayout.setVisibility(View.VISIBLE);
                    mImgContentIv.setVisibility(View.GONE);
                    mFileIconIv.setImageResource(R.drawable.item_collection_voice);
                    mFileTopTv.setText(R.string.voice);
                    // The duration gets a trailing double quote as a seconds mark, so a 12-second
                    // clip shows as 12".
                    String second = fileBean.getSecond() + "\"";
                    mFileBottomTv.setText(second);
                }

            }
        }
    }

    /**
     * 获取targetId
     */
    private String getTargetId(CollectionResponse collectDetail) {
        // Chooses the other party of the conversation. If the current user received the message,
        // the sender is returned. Otherwise the recipient is returned, for example when the
        // current user sent it.
        String receiver = collectDetail.recipient;
        String currentUserId = UserProfileManager.getInstance().getCurrentUserId();

        if (TextUtils.equals(currentUserId, receiver)) {
            //如果接收者是自己，那么targetId为发送者
            return collectDetail.sender;
        } else {
            //否则targetId为接收者
            return receiver;
        }
    }


    /**
     * Fills the header (avatar, name, position, department), the saved date, the first remark and
     * the team icon, which are shared by every collection type.
     */
    private void initCommonViewByData(CollectionResponse collectDetail) {
        String heafUrl;
        String title;
        String position;
        // Official-account articles use the account's avatar and introduction. Every other type
        // uses the sender's user avatar and position.
        if (TextUtils.equals(collectDetail.type, "public_account_article")) {
            heafUrl = UrlConstant.getOfficialAccountsAvatarUrlMiddle(collectDetail.articleVO.getPubAccountAvatar());
            title = collectDetail.senderName;
            position = collectDetail.introduce;
        } else {
            heafUrl = UrlConstant.getUserAvatarUrlMiddle(collectDetail.sender);
            title = collectDetail.senderName;
            String discussionGroupName = "";
            if (TextUtils.isEmpty(collectDetail.discussionGroupName)) {
                discussionGroupName = "";
            } else {
                discussionGroupName = collectDetail.discussionGroupName;
            }
            // The group name and position are always joined by one space, so with no group and
            // position "Engineer" the line reads " Engineer" with a leading space.
            position = discussionGroupName + " " + collectDetail.senderPosition;
            // The department view is only written when the department is non-empty, so an empty
            // value leaves the layout's text in place.
            if (!TextUtils.isEmpty(collectDetail.senderDept)){
                mDeptTv.setText(collectDetail.senderDept);
            }
        }
        mImageLoader.displayImage(heafUrl, mHeadIv, mOptions);
        mTitleTv.setText(title);
        mPositionTv.setText(position);
        // The date is formatted as year-month-day and prefixed with the localized collectionFrom
        // string.
        String time = getString(R.string.collectionFrom) + TimeUtils.longToString(collectDetail.time, TimeUtils.FORMAT_YEAR_MONTH_DAY);
        mTimeTv.setText(time);
        //设置备注
        if (collectDetail.remarks != null && collectDetail.remarks.size() > 0) {
            if (!TextUtils.isEmpty(collectDetail.remarks.get(0))) {
                mRemarkTv.setTextColor(getResources().getColor(R.color.common_gray_txt_color));
                String remark = getString(R.string.collection_ps) + collectDetail.remarks.get(0);
                mRemarkTv.setText(remark);
            }
        }
        int visibility = View.GONE;
        // The team badge is shown only for items whose type string is exactly "teamGroup".
        if (TextUtils.equals(collectDetail.type, "teamGroup")){
            visibility = View.VISIBLE;
        }else{
            visibility = View.GONE;
        }
        mTeamIconTv.setVisibility(visibility);
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示弹出框
                showActionSheet();
            }
        });
        // The remark, file-card and image views all route through this activity's onClick, which
        // branches on the view id.
        mRemarkTv.setOnClickListener(this);
        mFileLayout.setOnClickListener(this);
        mImgContentIv.setOnClickListener(this);

        // The voice callbacks are only installed when initData created a player, that is when the
        // detail extra was present.
        if (mVoicePlayMana == null) {
            return;
        }
        //VoicePlayListener
        mVoicePlayMana.setVoicePlayListener(new VoicePlayerManager.VoicePlayListener() {
            @Override
            public void preDownload() {

            }

            @Override
            public void downloadComplete() {

            }

            @Override
            public void playVoice() {
                // Swaps the static voice icon for the animated one and starts it. The drawable is
                // read back from the view because setImageResource creates it.
                mFileIconIv.setImageResource(R.drawable.anim_chat_voice_left);
                AnimationDrawable drawable = (AnimationDrawable) mFileIconIv.getDrawable();
                drawable.start();
            }

            @Override
            public void playFinish() {
                // The cast works only while the animated drawable set by playVoice is still on the
                // view, so playVoice is expected to have run first. The static icon is then
                // restored.
                AnimationDrawable drawable = (AnimationDrawable) mFileIconIv.getDrawable();
                drawable.stop();
                mFileIconIv.setImageResource(R.drawable.item_collection_voice);
            }
        });
    }

    /**
     * 显示弹出框
     */
    private void showActionSheet() {
        // Voice items (type 4) get the menu without the forward entry. Every other type gets
        // forward, remark, delete and cancel.
        if (mCollectType == 4) {
            showMoreMenuExcludeVoice();
        } else {
            showMoreMenuIncludeVoice();
        }
    }

    /**
     * 转发消息
     */
    private void forwardMsg() {
        if (mCollectResp == null) {
            return;
        }

        // The saved message string is parsed as JSON. A missing "msg" or "file" key makes
        // getString or get throw JSONException, which is only logged, so nothing is forwarded.
        try {
            JSONObject message = new JSONObject(mCollectResp.message);
            ReceivedMessageBodyBean messageBean = new ReceivedMessageBodyBean();

            ReceivedMessageBaseBean baseMessageBean = new ReceivedMessageBaseBean();
            ReceivedMessageFileBean fileBean = null;

            // Each branch builds the pieces that the forward picker needs. A type code with no
            // branch, or a file item without disk permission, leaves fileBean null and the forward
            // is skipped.
            if (mCollectType == 0) {
                //文本消息
                baseMessageBean.setMsg(message.getString("msg"));
                // Text messages still need a file bean to attach, so an empty one with an empty
                // "from" is created.
                fileBean = new ReceivedMessageFileBean();
                fileBean.setFrom("");
            } else if (mCollectType == 1 || mCollectType == 4) {
                //图片或语音消息
                fileBean = MyJsonUtils.fromJson(message.get("file").toString(), ReceivedMessageFileBean.class);
                baseMessageBean.setMsg(message.getString("msg"));

            } else if (mCollectType == 3) {
                //文件消息
                if (UserProfileManager.getInstance().havePanPermission()) {
                    fileBean = MyJsonUtils.fromJson(message.get("file").toString(), ReceivedMessageFileBean.class);
                    baseMessageBean.setMsg(message.getString("msg"));
                } else {
                    SnapToast.showToast(this, getString(R.string.online_disk_no_auth));
                }
            } else if (mCollectType == 7){
                //公众号
                fileBean = new ReceivedMessageFileBean();
                // Articles travel inside the file bean: "from" marks it as an official-account
                // article and the content carries the serialized article. The base bean stays
                // empty.
                fileBean.setFrom("public_account_article");
                fileBean.setContent(MyJsonUtils.toJsonStr(mCollectResp.articleVO));
            } else if(mCollectType == 6){
                //网址
                fileBean = new ReceivedMessageFileBean();
                // For links the whole base bean is replaced by one parsed from the stored message,
                // and it may come back null if parsing fails.
                baseMessageBean = MyJsonUtils.fromJson(mCollectResp.message, ReceivedMessageBaseBean.class);
            }
            // The forward screen opens only when both beans exist. The file bean is attached to
            // the base bean, which is wrapped in the body bean passed to the member picker.
            if (baseMessageBean != null && fileBean != null) {
                baseMessageBean.setFmfb(fileBean);
                messageBean.setMessage(baseMessageBean);
                ContactUtils.goToSelectForwardMembers(this.getActivity(), null, null, messageBean);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除收藏详情
     */
    private void deleCollectDetail() {
        // With no detail there is no id to delete, so no dialog is shown.
        if (mCollectResp == null) {
            return;
        }

        final SnapConfirmDialog deleteDialog = new SnapConfirmDialog(this);
        deleteDialog.setTitle(getString(R.string.cancel_collect));
        deleteDialog.setContent(getString(R.string.cancel_collection));
        deleteDialog.setCancelButtonText(getString(R.string.cancel));
        deleteDialog.setOkButtonText(getString(R.string.confirm_button));
        deleteDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked when OK is tapped, not when the dialog opens. Offline,
                // only a toast is shown and no request is sent.
                if (CheckNetUtil.isNetworkAvailable()) {
                    requesDeleDetail(mCollectResp.id);
                } else {
                    SnapToast.showToast(CollectionDetailActivity.this, getString(R.string.network_error));
                }
            }
        });
        // The cancel handler does nothing of its own.
        deleteDialog.setCancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        deleteDialog.show();
    }


    /*
     * 编辑备注信息
     */
    private void remark() {
        // Opens the remark editor with request code 102, which onActivityResult matches.
        if (mCollectResp != null) {
            Intent intent = new Intent(this, EditInfoActivity.class);
            intent.putExtra("COLLECTION_DETAIL_ID", mCollectResp.id);
            String remark = "";
            if (mCollectResp.remarks != null && !mCollectResp.remarks.isEmpty()) {
                // The stored remark carries the display prefix, so it is stripped before editing.
                // replaceAll treats the prefix as a regular expression, so a prefix with regex
                // metacharacters would not match literally.
                remark = mCollectResp.remarks.get(0).replaceAll(getString(R.string.collection_ps), "");
            }
            intent.putExtra("COLLECTION_DETAIL_REMARK", remark);
            startActivityForResult(intent, 102);
        }
    }

    private void initView() {
        // Every view field is looked up here, and initData and initListener dereference them
        // without null checks.
        mTitleBar = (SnapTitleBar) this.findViewById(R.id.collection_detail_title_bar);

        mHeadIv = (ImageView) this.findViewById(R.id.collect_detail_head);
        mTitleTv = (TextView) this.findViewById(R.id.collect_detail_title);
        mPositionTv = (TextView) this.findViewById(R.id.collect_detail_position);
        mDeptTv = (TextView) findViewById(R.id.collect_detail_dept);

        mTextTv = (TextView) this.findViewById(R.id.collect_detail_text_content);

        mFileLayout = (RelativeLayout) this.findViewById(R.id.collect_detail_file_layout);
        mFileIconIv = (ImageView) this.findViewById(R.id.collect_detail_file_icon);
        mFileTopTv = (TextView) this.findViewById(R.id.collect_detail_file_top);
        mFileBottomTv = (TextView) this.findViewById(R.id.collect_detail_file_bottom);
        mWebUrlContentTv = (TextView) this.findViewById(R.id.collect_detail_web_url_content);

        mImgContentIv = (ImageView) this.findViewById(R.id.collect_detail_img_content);
        mTimeTv = (TextView) this.findViewById(R.id.collect_detail_time);
        mRemarkTv = (TextView) this.findViewById(R.id.collect_detail_remark);

        mTeamIconTv = (ImageView) findViewById(R.id.collect_detail_team_icon);
        // Registers the title bar for skin changes, with top_bar_normal_bg as the background
        // colour.
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the remark editor's result with RESULT_OK and a remark extra is handled. Other
        // results leave the screen unchanged.
        if (requestCode == 102 && resultCode == RESULT_OK && data != null && data.hasExtra("COLLECTION_DETAIL_REMARK")) {
            String remark = data.getStringExtra("COLLECTION_DETAIL_REMARK");
            // The remarks list is created if absent and then cleared, so after an edit it holds at
            // most one entry.
            if (mCollectResp.remarks == null) {
                mCollectResp.remarks = new ArrayList<>();
            }
            mCollectResp.remarks.clear();
            String content = "";
            // An empty remark shows the "add remark" hint in the hint colour and leaves the list
            // empty. Otherwise the prefixed text is shown and stored, so remark() must strip the
            // prefix again next time.
            if (TextUtils.isEmpty(remark)) {
                mRemarkTv.setText(R.string.collection_add_ps);
                mRemarkTv.setTextColor(getResources().getColorStateList(R.color.collection_remark_txt_color));
            } else {
                content = getString(R.string.collection_ps) + remark;
                mRemarkTv.setText(content);
                mRemarkTv.setTextColor(getResources().getColorStateList(R.color.common_gray_txt_color));
                mCollectResp.remarks.add(content);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //备注
            case R.id.collect_detail_remark:
                remark();
                break;
            case R.id.collect_detail_img_content:
                //图片详情
                String previewUrl = (String) v.getTag();
                if (!TextUtils.isEmpty(previewUrl)) {
                    Intent imageIntent = new Intent(this, ImagePagerActivity.class);
                    // The pager gets a one-element URL array and starts at position 0.
                    String[] urls = {previewUrl};
                    imageIntent.putExtra("image_urls", urls);
                    imageIntent.putExtra("position", 0);
                    startActivity(imageIntent);
                }
                break;
            case R.id.collect_detail_file_layout:
                //文件详情预览
                if (mCollectType == 3) {
                    if (mCollectResp != null) {
                        previewFile(mCollectResp);
                    }
                } else if (mCollectType == 4) {
                    if (mVoicePlayMana != null) {
                        // A tap toggles playback: it stops a clip that is playing and otherwise
                        // starts one.
                        if (mVoicePlayMana.isPlaying()) {
                            mVoicePlayMana.stopPlay();
                        } else {
                            mVoicePlayMana.playVoice(this);
                        }
                    }
                } else if (mCollectType == 7){
                    if (mCollectResp != null) {
                        Intent intent = new Intent(this, ArticleDetailActivity.class);
                        intent.putExtra("OFFCIAL_ACCOUNT_ARTICLE", mCollectResp.articleVO);
                        intent.putExtra("H5_TITLE_FIX_FLAG", true);
                        this.startActivity(intent);
                    }
                } else if(mCollectType == 6){
                    if (mCollectResp != null) {
                        Intent intent = new Intent(this, H5AppActivity.class);
                        // The URL is read back from the bottom line, which initData filled with
                        // the message's msg text for link items.
                        intent.putExtra("H5_URL", mFileBottomTv.getText());
                        intent.putExtra("H5_TITLE", "");
                        intent.putExtra("IS_FROM_IM", true);
                        this.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 预览文件
     */
    private void previewFile(CollectionResponse collectDetailBean) {

        // Works out the conversation target the same way getTargetId does: the sender if the
        // current user is the recipient, otherwise the recipient.
        String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
        String receiver = collectDetailBean.recipient;
        //如果接收者就是当前登录用户，那么targetId为sender，否则为receiver
        String targetId = TextUtils.equals(currentUserId, receiver) ? collectDetailBean.sender
                : receiver;
        ReceivedMessageFileBean fmbb = collectDetailBean.msgFileBean;
        // Passes the file's uId, id, size as a string and name, plus the collection type and both
        // user ids, to the online-disk file detail screen. This needs a non-null msgFileBean with
        // a non-null size.
        NetFileDetailActivity.actionStartActivity(this, fmbb.getuId(), fmbb.getId(), fmbb.getSize().toString(),
                fmbb.getName(),collectDetailBean.type, currentUserId, targetId);
    }

    private void requesDeleDetail(String collectDetailId) {
        // The collection id is sent as the single "id" form field of a direct POST.
        RequestParams params = new RequestParams();
        params.put("id", collectDetailId);
        SnapHttpClient.postDirect(UrlConstant.getDeleCollectionUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // A loading indicator covers the request, and it is hidden in both onSuccess and
                // onFailure.
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                hideLoading();
                try {
                    // The server's msg is shown whatever the result code is.
                    SnapToast.showToast(CollectionDetailActivity.this, jsonObject.getString("msg"));
                    String code = jsonObject.getString("code");
                    // Only code "0" counts as a successful delete: an EditCollectRemark event is
                    // broadcast and the screen closes. Any other code leaves the screen open.
                    if (TextUtils.equals("0", code)) {
                        UIEvent uiEvent = new UIEvent();
                        uiEvent.setType(UIEventType.EditCollectRemark);
                        UIEventManager.getInstance().broadcast(uiEvent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                hideLoading();
                // Transport failures show a fixed failure toast instead of a server message.
                SnapToast.showToast(CollectionDetailActivity.this, getString(R.string.collect_dele_fail));
            }
        });
    }

    @Override
    protected void onStop() {
        // Playback is torn down whenever the activity stops being visible, not only when it is
        // destroyed.
        if (mVoicePlayMana != null) {
            mVoicePlayMana.destroyPlay();
        }
        super.onStop();
    }

    private void showMoreMenuExcludeVoice() {
        final List<SnapContextMenuDialog.MenuItem> menuList = new ArrayList<>();

        SnapContextMenuDialog.MenuItem remarkItem = new SnapContextMenuDialog.MenuItem(getString(R.string.edit_remark),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        remark();
                    }
                });

        // The delete entry is drawn in red. The cancel entry has no listener.
        SnapContextMenuDialog.MenuItem deleteItem = new SnapContextMenuDialog.MenuItem(getString(R.string.delete),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        deleCollectDetail();
                    }
                }, R.color.red);

        SnapContextMenuDialog.MenuItem cancel = new SnapContextMenuDialog.MenuItem(getString(R.string.cancel_button), null);
        menuList.add(remarkItem);
        menuList.add(deleteItem);
        menuList.add(cancel);

        if (menuList.size() > 0) {
            SnapContextMenuDialog contextMenuDialog = new SnapContextMenuDialog(getActivity());
            for (SnapContextMenuDialog.MenuItem menuItem : menuList) {
                contextMenuDialog.addItem(menuItem);
            }
            // init is called after all items are added and before show.
            contextMenuDialog.init();
            contextMenuDialog.show();
        }
    }

    private void showMoreMenuIncludeVoice() {
        final List<SnapContextMenuDialog.MenuItem> menuList = new ArrayList<>();

        // This menu differs from the voice menu only by the leading forward entry.
        SnapContextMenuDialog.MenuItem forwardItem = new SnapContextMenuDialog.MenuItem(getString(R.string.send_to_friend),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        forwardMsg();
                    }
                });

        SnapContextMenuDialog.MenuItem remarkItem = new SnapContextMenuDialog.MenuItem(getString(R.string.edit_remark),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        remark();
                    }
                });

        SnapContextMenuDialog.MenuItem deleteItem = new SnapContextMenuDialog.MenuItem(getString(R.string.delete),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        deleCollectDetail();
                    }
                }, R.color.red);

        SnapContextMenuDialog.MenuItem cancel = new SnapContextMenuDialog.MenuItem(getString(R.string.cancel_button), null);
        menuList.add(forwardItem);
        menuList.add(remarkItem);
        menuList.add(deleteItem);
        menuList.add(cancel);

        if (menuList.size() > 0) {
            SnapContextMenuDialog contextMenuDialog = new SnapContextMenuDialog(getActivity());
            for (SnapContextMenuDialog.MenuItem menuItem : menuList) {
                contextMenuDialog.addItem(menuItem);
            }
            contextMenuDialog.init();
            contextMenuDialog.show();
        }
    }
}
