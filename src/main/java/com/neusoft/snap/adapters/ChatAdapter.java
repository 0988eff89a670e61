/*
 * Backs the chat message list. It keeps an ordered list of message beans and maps each one to a
 * TYPE_ view kind. For each row it inflates a matching layout and binds text, pictures, tap
 * targets and send status. getItemViewType ranks the message kinds, and createViewByType calls it
 * back to pick the sent or received layout, so a recycled convertView fits the data that getView
 * binds into it. The shared listener fields read their message or payload back from tags that
 * getView set on the tapped view, and several of them broadcast UIEvents instead of acting
 * directly. Image option sets are built once in the constructor. clearResources drops them
 * together with the list.
 */
package com.neusoft.snap.adapters;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageLinkBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageMsgJsonBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.CommonUtils;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity;
import com.neusoft.snap.activities.im.ApplyGroupActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.VideoPlayerActivity;
import com.neusoft.snap.activities.map.LocationShowActivity;
import com.neusoft.snap.activities.officialAccounts.ArticleDetailActivity;
import com.neusoft.snap.activities.officialAccounts.OfficialAccountDetailActivity;
import com.neusoft.snap.activities.onlinedisk.ShareFolderActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.aisearch.AIUtils;
import com.neusoft.snap.aisearch.contacts.MultipleContactsActivity;
import com.neusoft.snap.aisearch.multi.AIComplexActivity;
import com.neusoft.snap.aisearch.multi.MultiResultActivity;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.contact.contactinfo.ContactDetailInfoActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.meetinggroup.meetingdetail.MeetingGroupMeetingDetailActivity;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.onlinedisk.detail.FileDetailActivity;
import com.neusoft.snap.onlinedisk.detail.NetFileDetailActivity;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.CordovaWebViewUtil;
import com.neusoft.snap.utils.DownLoadFileUtil;
import com.neusoft.snap.utils.FaceTextUtils;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.views.BubbleImageView;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.RecordPlayClickListener;
import com.neusoft.snap.vo.AddressInfoVO;
import com.neusoft.snap.vo.CardVO;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.GroupCardVO;
import com.neusoft.snap.vo.OfficialAccountsMsgVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.snap.emoji.EmojiconTextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.IDynamicNewView;

/**
 * Implements IDynamicNewView so that skin attributes registered on bubble views can be passed on
 * to the hosting context. That context must implement the interface itself, or dynamicAddView
 * throws.
 */
@SuppressWarnings("deprecation") public class ChatAdapter extends BaseAdapter implements
        IDynamicNewView {
    public static final String IN_GROUP = "1";

    /**
     * View-type ids returned by getItemViewType. ListView uses them as indexes into its recycle
     * bins, so each must stay below getViewTypeCount. isSendType tests the sent kinds by their raw
     * numbers, so changing a value here means changing that method too.
     */
    private static final int TYPE_RECEIVER_TXT = 0;
    private static final int TYPE_SEND_TXT = 1;
    private static final int TYPE_SEND_IMAGE = 2;
    private static final int TYPE_RECEIVER_IMAGE = 3;
    private static final int TYPE_SEND_LOCATION = 4;
    private static final int TYPE_RECEIVER_LOCATION = 5;
    private static final int TYPE_SEND_VOICE = 6;
    private static final int TYPE_RECEIVER_VOICE = 7;
    private static final int TYPE_SYSTEM_MSG = 8;
    private static final int TYPE_SEND_FILE = 9;
    private static final int TYPE_RECEIVER_FILE = 10;
    private static final int TYPE_SEND_MEET = 11;
    private static final int TYPE_RECEIVE_MEET = 12;
    private static final int TYPE_SEND_DISCUSS = 13;
    private static final int TYPE_RECEIVE_DISCUSS = 14;
    private static final int TYPE_SEND_CARD = 15;
    private static final int TYPE_RECEIVER_CARD = 16;
    private static final int TYPE_SEND_VIDEO = 17;
    private static final int TYPE_RECEIVER_VIDEO = 18;
    private static final int TYPE_SEND_FOLDER = 19;
    private static final int TYPE_RECEIVER_FOLDER = 20;
    private static final int TYPE_SEND_OFFICIAL_CARD = 21;
    private static final int TYPE_RECEIVER_OFFICIAL_CARD = 22;
    private static final int TYPE_SEND_OFFICIAL_ARTICLE = 23;
    private static final int TYPE_RECEIVER_OFFICIAL_ARTICLE = 24;
    private static final int TYPE_OFFICIAL_ACCOUNT_MSG_SINGLE = 25;
    private static final int TYPE_OFFICIAL_ACCOUNT_MSG_MULTI = 26;
    private static final int TYPE_NOT_SUPPORT_SEND = 27;
    private static final int TYPE_NOT_SUPPORT_RECEIVED = 28;
    private static final int TYPE_SEND_WEB_URL = 29;
    private static final int TYPE_RECEIVER_WEB_URL = 30;
    private static final int TYPE_MICRO_APP_MSG_TEXT_IMAGE = 31;
    private static final int TYPE_AI_SYSTEM = 32;
    private static final int TYPE_TASK_MSG = 33;
    private static final int TYPE_SEND_INTERVIEWER_CARD = 34;
    private static final int TYPE_RECEIVED_INTERVIEWER_CARD = 35;

    /**
     * Inflater for row layouts and the optional skin host, both taken from the constructor's
     * context. The skin host is null when the context does not implement IDynamicNewView.
     */
    private LayoutInflater mInflater;
    private IDynamicNewView mIDynamicNewView;
    /**
     * Scratch reference to the voice bubble's layout params while getView sets its width. It
     * carries no meaning between calls, and changing it changes the bubble's own params object in
     * place.
     */
    private ViewGroup.LayoutParams para;
    private WindowManager wm;
    /**
     * Bounds for the voice bubble width in pixels, set in the constructor to 20% and 65% of the
     * screen width. On a screen 1080 px wide the minimum is 216 and the maximum is 702.
     */
    private int mMinItemWidth;
    private int mMaxItemWidth;

    /**
     * Local root folder for downloaded voice clips. checkTargetPathExist and the voice download in
     * getView both append the chat target id and a separator to it, so clips are grouped per
     * conversation.
     */
    private String path = FilePathConstant.getVoicePath();
    /**
     * Backing list in display order. The constructor and setList store the caller's list itself
     * rather than a copy, so the caller and this adapter share one list object.
     */
    private List<ReceivedMessageBodyBean> myMessages = new ArrayList<>();
    private Context mContext;

    /**
     * Shared image loader plus one option set per kind of picture, all built in the constructor.
     * They differ in placeholder drawables, scale type and whether MyBitmapProcessor or
     * BubbleBitmapDisplayer is applied.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions optionLocation, optionsReceived, optionsSended, optionsAvatar,
            optionReceivedVideo, optionSendedVideo, optionOfficialAccountsBig,
            optionOfficialAccountsSmall, optionWebUrl, optionsMicroAppImage, mAIDefaultMicroAppOpt,
            mAIDefaultContactOpt;

    /**
     * Id of the signed-in user, read in the constructor. Comparing a message's sender with it is
     * how getItemViewType and getView tell a sent bubble from a received one.
     */
    private String currentUserId = "";
    /**
     * Chat partner or group id and the conversation kind, for example "group", "teamGroup",
     * "groupMeeting" or "micro_app_msg". getView calls equals on targetType, so it must not be
     * null.
     */
    private String targetId = "";
    private String targetType;

    /**
     * Relative path of the voice download endpoint. getView appends it to the file server base
     * URL, followed by fileId and tenantId query parameters.
     */
    private String downloadUrl = "mobile/file/voice/download";

    /**
     * Opens the link card's URL, read from the view's plain tag, in H5AppActivity with an empty
     * title and the IM flag set. An empty or missing tag ignores the tap.
     */
    private View.OnClickListener mWebUrlListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            String url = (String) v.getTag();
            if (TextUtils.isEmpty(url)) return;
            Intent intent = new Intent(mContext, H5AppActivity.class);
            intent.putExtra("H5_URL", url);
            intent.putExtra("H5_TITLE", "");
            intent.putExtra("IS_FROM_IM", true);
            mContext.startActivity(intent);
        }
    };

    /**
     * Serves both official-account bubble kinds. The plain tag holds the file bean, and its from
     * field chooses the screen. "public_account" opens the account detail screen by id.
     * "public_account_article" parses the JSON content into an article and opens the article
     * screen. If that JSON does not parse, the tap does nothing.
     */
    private View.OnClickListener mOfficialListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ReceivedMessageFileBean bean = (ReceivedMessageFileBean) v.getTag();
            if (bean == null) return;
            if (TextUtils.equals(bean.getFrom(), "public_account")) {
                Intent intent = new Intent(mContext, OfficialAccountDetailActivity.class);
                intent.putExtra("id", bean.getId());
                mContext.startActivity(intent);
            } else if (TextUtils.equals(bean.getFrom(), "public_account_article")) {
                OfficialAccountsMsgVO accountsMsgVO =
                        MyJsonUtils.fromJson(bean.getContent(), OfficialAccountsMsgVO.class);
                if (accountsMsgVO == null) return;
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("OFFCIAL_ACCOUNT_ARTICLE", accountsMsgVO);
                intent.putExtra("H5_TITLE_FIX_FLAG", true);
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Opens the join screen for a shared group QR card, passing the group type as a string.
     * getView sets this listener and its GroupCardVO tag only when the card's info JSON parsed.
     */
    private View.OnClickListener mGroupCardListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            GroupCardVO groupCardVO = (GroupCardVO) v.getTag();
            if (groupCardVO == null) return;
            Intent intent = new Intent(mContext, ApplyGroupActivity.class);
            intent.putExtra("groupId", groupCardVO.groupId);
            intent.putExtra("GROUP_TYPE", String.valueOf(groupCardVO.groupType));
            intent.putExtra("groupName", groupCardVO.groupName);
            mContext.startActivity(intent);
        }
    };

    /**
     * Opens the contact detail page of the user on a business card. The plain tag holds the whole
     * message, and a card without contact data ignores the tap.
     */
    private View.OnClickListener mCardListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) v.getTag();
            if (bean == null) return;
            CardVO cardVO = bean.getMessage().getFmfb().getContact();
            if (cardVO == null) return;
            ContactUtils.ContactDetailInfo contactDetailInfo =
                    new ContactUtils.ContactDetailInfo();
            contactDetailInfo.setUserId(cardVO.getUserId());
            ContactUtils.goToContactDetailInfoPage(mContext, contactDetailInfo);
        }
    };

    /**
     * Same lookup as mCardListener, but it opens the interviewer contact page by user id.
     */
    private View.OnClickListener mInterviewerCardListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) v.getTag();
            if (bean == null) return;
            CardVO cardVO = bean.getMessage().getFmfb().getContact();
            if (cardVO == null) return;
            String userId = cardVO.getUserId();
            ContactUtils.goToInterviewerContactInfoPage(mContext, userId);
        }
    };

    /**
     * Opens the video player with the file id and name taken from the message's file bean. The two
     * log lines print both values, so a null name or id reaches Log.d.
     */
    private View.OnClickListener mVideoListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) v.getTag();
            if (bean == null) return;

            String videoId = bean.getMessage().getFmfb().getId();
            String videoName = bean.getMessage().getFmfb().getName();
            Intent intent = new Intent();
            intent.setClass(mContext, VideoPlayerActivity.class);
            intent.putExtra("video_id", videoId);
            intent.putExtra("video_name", videoName);
            Log.d("videoyyyyId", videoId);
            Log.d("videoyyyyName", videoName);
            mContext.startActivity(intent);
        }
    };

    /**
     * Reached through LinkClickableSpan, which places the link bean in the view's plain tag before
     * calling this listener. URL links open in the web screen and phone links start dialing.
     * Command links are broadcast as a CommandClick UIEvent carrying the bean, for whichever
     * listener is registered.
     */
    private View.OnClickListener mLinkListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ReceivedMessageLinkBean linkBean = (ReceivedMessageLinkBean) v.getTag();
            if (linkBean == null) return;

            if (TextUtils.equals(linkBean.getType(), "link_url")) {
                Intent intent = new Intent(mContext, H5AppActivity.class);
                intent.putExtra("H5_URL", linkBean.getText());
                intent.putExtra("H5_TITLE", "");
                intent.putExtra("IS_FROM_IM", true);
                mContext.startActivity(intent);
            } else if (TextUtils.equals(linkBean.getType(), "link_phone")) {
                ContactUtils.doDailPhone(mContext, linkBean.getText());
            } else if (TextUtils.equals(linkBean.getType(), "link_command")) {
                UIEvent uiEvent = new UIEvent();
                uiEvent.setType(UIEventType.CommandClick);
                uiEvent.putData("message", linkBean);
                UIEventManager.getInstance().broadcast(uiEvent);
            }
        }
    };

    /**
     * Opens the shared folder browser with the share id, folder id, folder name, owner and owner
     * name from the message's file bean. Any exception while building or starting the intent is
     * printed and the tap is otherwise ignored.
     */
    private View.OnClickListener mFolderListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) v.getTag();
            if (bean == null) return;

            try {
                Intent intent = new Intent(mContext, ShareFolderActivity.class);
                intent.putExtra("shareId", bean.getMessage().getFmfb().getshareId());
                intent.putExtra("dirId", bean.getMessage().getFmfb().getId());
                intent.putExtra("dirName", bean.getMessage().getFmfb().getName());
                intent.putExtra("owner", bean.getMessage().getFmfb().getOwner());
                intent.putExtra("ownerName", bean.getMessage().getFmfb().getOwnerName());
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The location field is expected as "latitude,longitude". For example, "39.9,116.4" splits
     * into two parts and opens the map screen, while any other number of parts ignores the tap. A
     * part that does not parse becomes 0.0. The name and address extras are added only when the
     * info JSON parses.
     */
    private View.OnClickListener mLocationListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ReceivedMessageBodyBean locationBean = (ReceivedMessageBodyBean) v.getTag();
            if (locationBean == null) return;

            String[] result = NMafStringUtils.split(locationBean.getMessage()
                    .getFmfb()
                    .getLocation(), ",");
            if (result.length == 2) {
                try {
                    Intent locationIntent = new Intent(mContext, LocationShowActivity.class);
                    locationIntent.putExtra("latitude",
                            NMafStringUtils.toDouble(result[0], 0.0));
                    locationIntent.putExtra("longitude",
                            NMafStringUtils.toDouble(result[1], 0.0));

                    AddressInfoVO addressInfoVO = MyJsonUtils.fromJson(
                            locationBean.getMessage().getFmfb().getInfo(), AddressInfoVO.class);
                    if (addressInfoVO != null) {
                        locationIntent.putExtra("address", addressInfoVO.getAddress());
                        locationIntent.putExtra("name", addressInfoVO.getName());
                    }
                    mContext.startActivity(locationIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Picks the detail screen from the conversation kind. This listener is attached only when
     * needMeetingType holds, so one of the two branches applies. In team groups, TEAM_TYPE is
     * false for a meeting and true for a discussion. Both screens receive the message id and the
     * recipient as the team id.
     */
    private View.OnClickListener mTeamListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) v.getTag();
            if (bean == null) return;

            Intent intent = new Intent();
            if (TextUtils.equals(targetType, "teamGroup")) {
                intent.setClass(mContext, TeamDiscussDetailActivity.class);
                if (TextUtils.equals(bean.getMessage().getType(), "meeting")) {
                    intent.setComponent(new ComponentName(mContext.getPackageName(),
                            "com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity"));
                    intent.putExtra("TEAM_TYPE", false);
                } else if (TextUtils.equals(bean.getMessage().getType(), "discussion")) {
                    intent.setComponent(new ComponentName(mContext.getPackageName(),
                            "com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity"));
                    intent.putExtra("TEAM_TYPE", true);
                }
                intent.putExtra("TEAM_DISCUSS_ID", bean.getMessage().getId());
                intent.putExtra("TEAM_TEAM_ID", bean.getRecipient());
            } else if (TextUtils.equals(targetType, "groupMeeting")) {
                intent.setClass(mContext, MeetingGroupMeetingDetailActivity.class);
                intent.putExtra("TEAM_DISCUSS_ID", bean.getMessage().getId());
                intent.putExtra("TEAM_TEAM_ID", bean.getRecipient());
            }
            mContext.startActivity(intent);
        }
    };

    /**
     * Tapping the failed-send icon broadcasts a UIChatMessageFailIconClick event that carries the
     * message taken from the R.id.tag_msg tag.
     */
    private View.OnClickListener mFailSendListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ReceivedMessageBodyBean mMessageBean =
                    (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);
            if (mMessageBean != null) {
                UIEvent uiEvent = new UIEvent();
                uiEvent.setType(UIEventType.UIChatMessageFailIconClick);
                uiEvent.putData("message", mMessageBean);
                UIEventManager.getInstance().broadcast(uiEvent);
            }
        }
    };

    /**
     * Shared by the bubble views. It broadcasts a bubble long-click event and flags the message as
     * long-clicked. LinkClickableSpan checks that flag, so the click that Android delivers after a
     * long press on a text bubble does not also open a link. Returning true consumes the long
     * press.
     */
    private View.OnLongClickListener mBubbleLongClickListener = new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
            ReceivedMessageBodyBean mMessageBean =
                    (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);
            if (mMessageBean != null) {
                UIEvent uiEvent = new UIEvent();
                uiEvent.setType(UIEventType.UIChatMessageBubbleLongClick);
                uiEvent.putData("message", mMessageBean);
                UIEventManager.getInstance().broadcast(uiEvent);
                mMessageBean.setLongClick(true);
            }
            return true;
        }
    };

    /**
     * Broadcasts an avatar long-click event with the row's message and consumes the press. getView
     * tags each avatar with its message under R.id.tag_msg.
     */
    private View.OnLongClickListener mAvatatorLongClickListener = new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
            ReceivedMessageBodyBean mMessageBean =
                    (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);
            if (mMessageBean != null) {
                UIEvent uiEvent = new UIEvent();
                uiEvent.setType(UIEventType.UIChatAvatarLongClick);
                uiEvent.putData("message", mMessageBean);
                UIEventManager.getInstance().broadcast(uiEvent);
            }
            return true;
        }
    };

    /**
     * Marks the task message read, first in memory and then in the local database keyed by
     * MessageUtil.getBothId, and redraws so the unread dot disappears before the task detail
     * opens. Any exception, such as a missing tag, is caught and printed.
     */
    private View.OnClickListener mTaskMsgListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            try {
                ReceivedMessageBodyBean bodyBean =
                        (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);
                bodyBean.setReadState(1);

                String bothId = MessageUtil.getBothId(bodyBean);
                SnapDBManager.getInstance(SnapApplication.context)
                        .updateMessageReaded(bothId, bodyBean.getId());

                notifyDataSetChanged();

                IntentUtil.goToTaskDetail(mContext, bodyBean.getMessage().getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the article screen for one official-account article taken from the row's plain tag. It
     * passes the article as a serializable extra and fixes the page title.
     */
    private View.OnClickListener mOfficialAccountsMsgListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            OfficialAccountsMsgVO msgVO = (OfficialAccountsMsgVO) v.getTag();
            if (msgVO == null) return;

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("OFFCIAL_ACCOUNT_ARTICLE", msgVO);
            intent.putExtras(bundle);
            intent.putExtra("H5_TITLE_FIX_FLAG", true);
            intent.setClass(mContext, ArticleDetailActivity.class);
            mContext.startActivity(intent);
        }
    };

    /**
     * Handles taps on AI result cards by message subType. File results open from the message data
     * without a network check. Every other subType first needs an available network and otherwise
     * shows the network toast.
     */
    private View.OnClickListener mAILayoutListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Drops rapid repeated taps so a target screen is not opened twice.
            if (SnapUtils.isFastDoubleClick()) return;
            ReceivedMessageBodyBean chatBean = (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);
            if (chatBean == null) return;

            ReceivedMessageFileBean fmfbBean = chatBean.getMessage().getFmfb();
            String subType = chatBean.getMessage().getSubType();
            // User type 1 counts as a visitor here, and visitors are refused files whose from
            // field is "OhwyaaFile", with a permission toast.
            if ("file".equals(subType)) {
                int fileType = UserProfileManager.getInstance().getCurrentUserInfo().getType();
                boolean isVisitor = fileType == 1;

                boolean isOhwyaaFile = TextUtils.equals("OhwyaaFile", fmfbBean.getFrom());
                if (isOhwyaaFile && isVisitor) {
                    SnapToast.showToast(SnapApplication.context,
                            R.string.ai_ohwyaa_file_permission_denied);
                    return;
                }
                FileVO fileVO = new FileVO();
                // The create time is stored as numeric text and formatted for display. An empty
                // value stays empty, and text that is not a number would throw from Long.valueOf.
                String uploadTime = fmfbBean.getCreateTime();
                if (!TextUtils.isEmpty(uploadTime)) {
                    uploadTime = SnapUtils.formatTime(Long.valueOf(uploadTime));
                }
                // Falls back to the current user's name as the file description when the file has
                // no creator name.
                String name = fmfbBean.getCreatorName();
                if (TextUtils.isEmpty(name)) {
                    if (UserProfileManager.getInstance().getCurrentUserInfo() != null) {
                        name = UserProfileManager.getInstance()
                                .getCurrentUserInfo()
                                .getUserName();
                    }
                }
                // The type string tells FileDetailActivity which source the file came from, so the
                // same screen can serve both kinds.
                String type = isOhwyaaFile ? "ai_ohwyaa" : "onlineDiskGroup";
                fileVO.setType(fmfbBean.getExt());
                fileVO.setUploadTime(uploadTime);
                fileVO.setName(fmfbBean.getName());
                fileVO.setDescription(name);
                fileVO.setSizeInBytes(fmfbBean.getSize().toString());
                fileVO.setPreview(fmfbBean.getDownloadUrl());
                fileVO.setId(fmfbBean.getId());
                fileVO.setUid(fmfbBean.getuId());

                FileDetailActivity.actionStartActivity(type, mContext, fileVO, null);
                return;
            }

            if (!CheckNetUtil.isNetworkAvailable()) {
                showNetWorkToast();
                return;
            }

            // A single contact goes through gotoAIContactPage, which asks for permission before
            // opening the contact page.
            if ("contact".equals(subType)) {//联系人
                String userId = fmfbBean.getContact().getUserId();
                gotoAIContactPage(userId);

                String contactUrl = UrlConstant.getUserAvatarUrlSmall(
                        fmfbBean.getContact().getUserId());//每次要进入该页面，都清空头像缓存
                SnapUtils.clearImageCacheByUrl(contactUrl);
            } else if ("contacts".equals(subType)) {//多个联系人
                // The multiple-contacts screen is given only this message's id.
                String msgId = chatBean.getId();
                Intent intent = new Intent(mContext, MultipleContactsActivity.class);
                intent.putExtra("msgId", msgId);
                String string =
                        chatBean.getMessage().getMsg();//判断是专家，使用标题 MULTI_CONTACT_TITLE标识
                if (string.contains(mContext.getString(R.string.ai_key_word_expert))) {
                    String title = mContext.getString(R.string.ai_contacts_expert_title);
                    intent.putExtra("MULTI_CONTACT_TITLE", title);
                }
                mContext.startActivity(intent);
            } else if ("microapp".equals(subType)) {//微应用
                String directUrl = chatBean.getMessage().getFmfb().getPreviewUrl();
                if (!TextUtils.isEmpty(directUrl)) {
                    String appId = fmfbBean.getId();
                    gotoMicroApp(appId, directUrl);

                    String microAppUrl = UrlConstant.getUserAvatarUrlSmall(fmfbBean.getId());
                    SnapUtils.clearImageCacheByUrl(microAppUrl);//每次点击就清空
                } else {
                    String string = mContext.getString(R.string.ai_app_tips);
                    SnapToast.showToast(mContext, string);
                }
            } else if ("OhwyaaArticle".equals(subType)) { //单个文章
                // The token is fetched asynchronously and appended as "&urlToken=", so the preview
                // URL is expected to already carry a query string. A failed fetch does nothing.
                TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
                    @Override public void onStart() {

                    }

                    @Override public void onGetTokenSuccess(String token) {
                        String url = fmfbBean.getPreviewUrl() + "&urlToken=" + token;
                        String name = fmfbBean.getName();
                        H5AppActivity.gotoActivity(mContext, url, name, true);
                    }

                    @Override public void onGetTokenFailed(String error) {

                    }
                });
            } else if ("OhwyaaArticles".equals(subType)) { //多个文章
                // Multi-result screens receive only a kind string and this message's id.
                MultiResultActivity.gotoActivity(mContext, "OhwyaaArticles", chatBean.getId());
            } else if ("group".equals(subType)) {//单个群
                // A from value of "1" becomes the boolean flag passed to MessageUtil.gotoGroup,
                // together with the group id, name, creator and avatar URL.
                MessageUtil.gotoGroup(mContext, TextUtils.equals("1", fmfbBean.getFrom()),
                        fmfbBean.getId(), "group", fmfbBean.getName(),
                        fmfbBean.getCreatorName(),
                        UrlConstant.getGroupAvatarUrl(fmfbBean.getId()));
            } else if ("groups".equals(subType)) { //多个群
                MultiResultActivity.gotoActivity(mContext, "groups", chatBean.getId());
            } else if ("multiple".equals(subType)) {//综合类型
                try {
                    // langJson must hold a userName field. If it is missing or the text is not
                    // JSON, the error is printed and nothing opens.
                    JSONObject js = new JSONObject(chatBean.getMessage().getLangJson());
                    String userName = js.getString("userName");
                    AIComplexActivity.gotoActivity(mContext, chatBean.getId(), userName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Adds or replaces one message. A "file" bean with zero seconds is dropped before anything
     * else. Lookup uses the bean's equals: a matching bean replaces the old one at the same
     * position, and a new bean is appended at the end without sorting. If the list is null, the
     * call only runs the filter.
     */
    public void add(ReceivedMessageBodyBean bean) {
        ReceivedMessageFileBean fBean = bean.getMessage().getFmfb();
        if ("file".equals(fBean.getFrom()) && fBean.getSecond() == 0) {
            return;
        }
        List<ReceivedMessageBodyBean> msgs = getMyMessages();
        if (msgs != null) {
            // contains and indexOf both scan the list, so each add is linear in the number of
            // messages shown.
            if (!msgs.contains(bean)) {
                msgs.add(bean);
            } else {
                int index = msgs.indexOf(bean);
                msgs.set(index, bean);
            }

            ReceivedMessageBaseBean message = bean.getMessage();
            // For an AI reply, the first list item whose id equals the reply's message id and
            // whose type is not yet "question" is retyped to "question". Items already marked are
            // skipped, and the loop stops after one change.
            if (MessageUtil.isAIMessage(bean)) {
                String aiId = message.getId();
                if (!TextUtils.isEmpty(aiId)) {
                    for (ReceivedMessageBodyBean item : msgs) {
                        if (aiId.equals(item.getId())) {
                            String type = item.getMessage().getType();
                            if ("question".equals(type)) {
                                continue;
                            }
                            item.getMessage().setType("question");
                            break;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the beans not already present by equals and skips zero-second "file" beans as add
     * does. Unlike add, an equal bean already in the list is kept rather than replaced.
     */
    public void addAll(List<ReceivedMessageBodyBean> beans) {
        List<ReceivedMessageBodyBean> msgs = getMyMessages();
        for (ReceivedMessageBodyBean bean : beans) {
            ReceivedMessageFileBean fmfb = bean.getMessage().getFmfb();
            if ("file".equals(fmfb.getFrom()) && fmfb.getSecond() == 0) {
                continue;
            }
            if (msgs != null) {
                if (!msgs.contains(bean)) {
                    msgs.add(bean);
                }
            }
        }
        // Sorts the whole list by the beans' natural order once, after every bean is added. This
        // costs one sort per batch instead of one per bean.
        Collections.sort(getMyMessages());
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list in place. A caller holding the same list object sees it empty too.
     */
    public void clearData() {
        getMyMessages().clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list with the caller's list object, so later changes the caller makes
     * appear after the next notifyDataSetChanged.
     */
    public void setList(List<ReceivedMessageBodyBean> list) {
        setMyMessages(list);
        notifyDataSetChanged();
    }

    /**
     * Removes by equals and redraws. removeMultipleMessage below does the same for a batch, with
     * one redraw.
     */
    public void remove(ReceivedMessageBodyBean bean) {
        getMyMessages().remove(bean);
        notifyDataSetChanged();
    }

    public void removeMultipleMessage(List<ReceivedMessageBodyBean> list) {
        getMyMessages().removeAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes the first message whose id equals the given message's id, which covers beans that
     * equals would not match. It stops right after the removal because continuing the for-each
     * over a changed list would throw ConcurrentModificationException. Listed messages need
     * non-null ids, since equals is called on them.
     */
    public void removeMessage(ReceivedMessageBodyBean msg) {
        String messageId = msg.getId();
        for (ReceivedMessageBodyBean chatBean : myMessages) {
            String id = chatBean.getId();
            if (id.equals(messageId)) {
                myMessages.remove(chatBean);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the list and conversation, builds the image option sets, reads the current user id
     * and the screen width, and tries to use the context as the skin host. The context must be an
     * Activity, because MyBitmapProcessor casts it to reach the window manager.
     */
    public ChatAdapter(Context context, List<ReceivedMessageBodyBean> msgs, String targetId,
            String targetType) {
        super();
        mContext = context;
        setMyMessages(msgs);
        this.targetId = targetId;
        this.targetType = targetType;

        // Micro-app image options are built only for micro-app conversations. In other
        // conversations this field stays null.
        if (TextUtils.equals("micro_app_msg", targetType)) {
            optionsMicroAppImage = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .preProcessor(new MyBitmapProcessor())
                    .showImageOnLoading(R.drawable.micro_app_default_image)
                    .showImageOnFail(R.drawable.micro_app_default_image)
                    .build();
        }
        // Avatars show the small default person icon while loading, on failure and for an empty
        // URL. They are cached in memory and on disk and decoded as RGB_565 to halve memory per
        // pixel.
        optionsAvatar = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .showImageOnLoading(R.drawable.icon_default_person_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        optionLocation = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.msg_location_default)
                .showImageOnFail(R.drawable.msg_location_default)
                .showImageOnLoading(R.drawable.msg_location_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .preProcessor(new MyBitmapProcessor())
                .build();
        optionReceivedVideo = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.msg_video_default)
                .showImageOnFail(R.drawable.msg_video_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .preProcessor(new MyBitmapProcessor())
                .build();
        optionSendedVideo = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.msg_video_default)
                .showImageOnFail(R.drawable.msg_video_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .preProcessor(new MyBitmapProcessor())
                .build();
        // Picture bubbles decode with IN_SAMPLE_INT, are resized by MyBitmapProcessor, and are
        // then masked by BubbleBitmapDisplayer into the left (1) or right (2) bubble shape.
        optionsReceived = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.msg_image_default)
                .showImageOnFail(R.drawable.msg_image_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new BubbleBitmapDisplayer(1))
                .preProcessor(new MyBitmapProcessor())
                .build();
        optionsSended = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.msg_image_default)
                .showImageOnFail(R.drawable.msg_image_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new BubbleBitmapDisplayer(2))
                .preProcessor(new MyBitmapProcessor())
                .build();
        optionOfficialAccountsBig = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.official_acount_msg_default_big)
                .showImageOnFail(R.drawable.official_acount_msg_default_big)
                .showImageOnLoading(R.drawable.official_acount_msg_default_big)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .preProcessor(new MyBitmapProcessor())
                .build();
        // Small official-account thumbnails use ImageScaleType.NONE, so they decode at full size
        // before the processor resizes them.
        optionOfficialAccountsSmall = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.official_acount_msg_default_small)
                .showImageOnFail(R.drawable.official_acount_msg_default_small)
                .showImageOnLoading(R.drawable.official_acount_msg_default_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .preProcessor(new MyBitmapProcessor())
                .build();
        optionWebUrl = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.default_web_url)
                .showImageOnFail(R.drawable.default_web_url)
                .showImageOnLoading(R.drawable.default_web_url)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The AI card options set no failure image, because the loading listeners in getView set
        // the fallback icon themselves when a load fails.
        mAIDefaultMicroAppOpt = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.chat_ai_default_micro_app_icon)
                .showImageOnLoading(R.drawable.chat_ai_default_micro_app_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mAIDefaultContactOpt = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.icon_default_person_small)
                .showImageOnLoading(R.drawable.icon_default_person_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Reading the current user here requires a signed-in profile. getUserId is called on it
        // directly.
        this.currentUserId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
        mInflater = LayoutInflater.from(context);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Bubble width bounds come from the default display. For example, a 720 px wide screen
        // gives a maximum of 468 and a minimum of 144.
        this.mMaxItemWidth = (int) (dm.widthPixels * 0.65f);
        this.mMinItemWidth = (int) (dm.widthPixels * 0.2f);

        // If the cast fails, skin registration later throws from dynamicAddView. getView registers
        // skins on the current user's text and voice bubbles.
        try {
            mIDynamicNewView = (IDynamicNewView) context;
        } catch (ClassCastException e) {
            mIDynamicNewView = null;
        }
    }

    @Override
    public int getCount() {
        return getMyMessages().size();
    }

    @Override
    public Object getItem(int position) {
        return getMyMessages().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift when messages are inserted or removed.
        // BaseAdapter's default hasStableIds of false matches that.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than the highest TYPE_ value in use, which is 35. ListView creates one
        // recycle bin per type.
        return 38;
    }

    /**
     * The checks run in a fixed order and the first match wins: AI, system, official account
     * (single when its list has one entry, otherwise multi), micro app, task, then message types
     * meeting, discussion and url, then the file bean's from field. Each paired case compares the
     * sender with currentUserId. For example, a "video" message from the current user gives
     * TYPE_SEND_VIDEO, 17. An official-account message with a null list falls through to the later
     * checks.
     */
    @Override
    public int getItemViewType(int position) {
        ReceivedMessageBodyBean bean = getMyMessages().get(position);
        if (MessageUtil.isAIMessage(bean)) {
            return TYPE_AI_SYSTEM;
        } else if (MessageUtil.isSystemMessage(bean)) {
            return TYPE_SYSTEM_MSG;
        } else if (MessageUtil.isOfficialAccountsMsg(bean) &&
                bean.getMessage().getOfficialAcountsBeanList() != null) {
            if (bean.getMessage().getOfficialAcountsBeanList().size() == 1) {
                return TYPE_OFFICIAL_ACCOUNT_MSG_SINGLE;
            }
            return TYPE_OFFICIAL_ACCOUNT_MSG_MULTI;
        } else if (MessageUtil.isMicroAppMessage(bean)) {
            return TYPE_MICRO_APP_MSG_TEXT_IMAGE;
        } else if (MessageUtil.isTaskMsg(bean)) {
            return TYPE_TASK_MSG;
        } else if ("meeting".equals(bean.getMessage().getType())) {
            return bean.getSender().equals(currentUserId)
                    ? TYPE_SEND_MEET
                    : TYPE_RECEIVE_MEET;
        } else if ("discussion".equals(bean.getMessage().getType())) {
            return bean.getSender().equals(currentUserId)
                    ? TYPE_SEND_DISCUSS
                    : TYPE_RECEIVE_DISCUSS;
        } else if ("url".equals(bean.getMessage().getType())) {
            return bean.getSender().equals(currentUserId)
                    ? TYPE_SEND_WEB_URL
                    : TYPE_RECEIVER_WEB_URL;
        } else if ("".equals(bean.getMessage().getFmfb().getFrom())) {
            // An empty from field marks a plain text message.
            return bean.getSender().equals(currentUserId)
                    ? TYPE_SEND_TXT
                    : TYPE_RECEIVER_TXT;
        } else if ("image".equals(bean.getMessage().getFmfb().getFrom())) {
            return bean.getSender().equals(currentUserId)
                    ? TYPE_SEND_IMAGE
                    : TYPE_RECEIVER_IMAGE;
        } else if ("file".equals(bean.getMessage().getFmfb().getFrom()) &&
                bean.getMessage().getFmfb().getSecond() != 0) {
            // A "file" bean counts as voice only with a nonzero length in seconds. Zero-second
            // file beans fall through to the not-supported types.
            return bean.getSender().equals(currentUserId)
                    ? TYPE_SEND_VOICE
                    : TYPE_RECEIVER_VOICE;
        } else if ("location".equals(bean.getMessage().getFmfb().getFrom())) {
            return bean.getSender().equals(currentUserId)
                    ? TYPE_SEND_LOCATION
                    : TYPE_RECEIVER_LOCATION;
        } else if ("contact".equals(bean.getMessage().getFmfb().getFrom())) {
            // Contact cards and group QR cards share the card view types and layouts and differ
            // only in how getView fills them.
            return !bean.getSender().equals(currentUserId) ? TYPE_RECEIVER_CARD : TYPE_SEND_CARD;
        } else if ("GroupQRCard".equals(bean.getMessage().getFmfb().getFrom())) {
            return !bean.getSender().equals(currentUserId) ? TYPE_RECEIVER_CARD : TYPE_SEND_CARD;
        } else if ("video".equals(bean.getMessage().getFmfb().getFrom())) {
            return bean.getSender().equals(currentUserId)
                    ? TYPE_SEND_VIDEO
                    : TYPE_RECEIVER_VIDEO;
        } else if ("CloudFile".equals(bean.getMessage().getFmfb().getFrom())) {
            return bean.getSender().equals(currentUserId)
                    ? TYPE_SEND_FILE
                    : TYPE_RECEIVER_FILE;
        } else if ("folder".equals(bean.getMessage().getFmfb().getFrom())) {
            return bean.getSender().equals(currentUserId)
                    ? TYPE_SEND_FOLDER
                    : TYPE_RECEIVER_FOLDER;
        } else if ("public_account".equals(bean.getMessage().getFmfb().getFrom())) {
            return bean.getSender().equals(currentUserId)
                    ? TYPE_SEND_OFFICIAL_CARD
                    : TYPE_RECEIVER_OFFICIAL_CARD;
        } else if ("public_account_article".equals(bean.getMessage().getFmfb().getFrom())) {
            return bean.getSender().equals(currentUserId)
                    ? TYPE_SEND_OFFICIAL_ARTICLE
                    : TYPE_RECEIVER_OFFICIAL_ARTICLE;
        } else if ("interviewer_card".equals(bean.getMessage().getFmfb().getFrom())) {
            return bean.getSender().equals(currentUserId)
                    ? TYPE_SEND_INTERVIEWER_CARD
                    : TYPE_RECEIVED_INTERVIEWER_CARD;
        } else {
            return bean.getSender().equals(currentUserId)
                    ? TYPE_NOT_SUPPORT_SEND
                    : TYPE_NOT_SUPPORT_RECEIVED;
        }
    }

    /**
     * Rows are never selectable as list items. Every interaction goes through listeners on the
     * child views, and areAllItemsEnabled agrees.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Inflates the layout for a message by checking its fields again in nearly the same order as
     * getItemViewType, and calls getItemViewType only to choose between the sent and received
     * variant. Returns null for a null message. Layouts are inflated with attachToRoot false
     * because ListView adds the row itself.
     */
    private View createViewByType(ReceivedMessageBodyBean chatBean, int position,
            ViewGroup parent) {
        if (chatBean == null) {
            return null;
        } else if (MessageUtil.isAIMessage(chatBean)) {
            return mInflater.inflate(R.layout.activity_chat_ai_reminder_layout, parent, false);
        } else {
            // 无发送者、撤回及无 IM 权限的系统消息使用系统消息布局
            if (NMafStringUtils.isEmpty(chatBean.getSender())
                    || (TextUtils.equals(chatBean.getMessage().getType(), "system")
                    && (TextUtils.equals(chatBean.getMessage().getSubType(), "recall")))
                    || (TextUtils.equals(chatBean.getMessage().getType(), "system")
                    && (TextUtils.equals(chatBean.getMessage().getSubType(),
                    "contact_no_im_permit")))) {
                return mInflater.inflate(R.layout.item_system_message, parent, false);
            } else {
                if (MessageUtil.isOfficialAccountsMsg(chatBean)) {
                    return getItemViewType(position) == TYPE_OFFICIAL_ACCOUNT_MSG_SINGLE
                            ? mInflater.inflate(R.layout.item_chat_official_accounts_msg_single,
                            parent, false)
                            : mInflater.inflate(R.layout.item_chat_official_accounts_msg_multi,
                                    parent, false);
                } else if (MessageUtil.isMicroAppMessage(chatBean)) {
                    return mInflater.inflate(R.layout.item_chat_micro_app_text_image, parent,
                            false);
                } else if (MessageUtil.isTaskMsg(chatBean)) {
                    return mInflater.inflate(R.layout.item_chat_task, parent, false);
                } else {
                    if ("meeting".equals(chatBean.getMessage().getType())) {
                        return getItemViewType(position) == TYPE_RECEIVE_MEET
                                ? mInflater.inflate(R.layout.item_chat_receive_meet, parent, false)
                                : mInflater.inflate(R.layout.item_chat_send_meet, parent, false);
                    } else if ("discussion".equals(chatBean.getMessage().getType())) {
                        return getItemViewType(position) == TYPE_RECEIVE_DISCUSS
                                ? mInflater.inflate(R.layout.item_chat_receive_discuss, parent,
                                false)
                                : mInflater.inflate(R.layout.item_chat_send_discuss, parent, false);
                    } else if ("url".equals(chatBean.getMessage().getType())) {
                        return getItemViewType(position) == TYPE_RECEIVER_WEB_URL
                                ? mInflater.inflate(R.layout.item_chat_receive_web_url, parent,
                                false)
                                : mInflater.inflate(R.layout.item_chat_send_web_url, parent, false);
                    } else {
                        // The outcome depends only on from being non-empty, because the second
                        // clause is true whenever the first is. Empty from takes the text layouts
                        // in the else branch.
                        if (!"".equals(chatBean.getMessage().getFmfb().getFrom())
                                && (!"".equals(chatBean.getMessage().getFmfb().getFrom())
                                || !"question".equals(chatBean.getMessage().getType()))) {
                            if ("image".equals(chatBean.getMessage().getFmfb().getFrom())) {
                                return getItemViewType(position) == TYPE_RECEIVER_IMAGE
                                        ? mInflater.inflate(R.layout.item_chat_received_image,
                                        parent, false)
                                        : mInflater.inflate(R.layout.item_chat_sent_image, parent,
                                                false);
                            } else if ("file".equals(chatBean.getMessage().getFmfb().getFrom()) &&
                                    chatBean.getMessage().getFmfb().getSecond() != 0) {
                                return getItemViewType(position) == TYPE_RECEIVER_VOICE
                                        ? mInflater.inflate(R.layout.item_chat_received_voice,
                                        parent, false)
                                        : mInflater.inflate(R.layout.item_chat_sent_voice, parent,
                                                false);
                            } else if ("CloudFile".equals(
                                    chatBean.getMessage().getFmfb().getFrom())) {
                                return getItemViewType(position) == TYPE_RECEIVER_FILE
                                        ? mInflater.inflate(R.layout.item_chat_received_file,
                                        parent, false)
                                        : mInflater.inflate(R.layout.item_chat_sent_file, parent,
                                                false);
                            } else if ("location".equals(
                                    chatBean.getMessage().getFmfb().getFrom())) {
                                return getItemViewType(position) == TYPE_RECEIVER_LOCATION
                                        ? mInflater.inflate(R.layout.item_chat_received_location,
                                        parent, false)
                                        : mInflater.inflate(R.layout.item_chat_sent_location,
                                                parent, false);
                            } else if ("contact".equals(chatBean.getMessage().getFmfb().getFrom())
                                    || TextUtils.equals("GroupQRCard",
                                    chatBean.getMessage().getFmfb().getFrom())) {
                                return getItemViewType(position) == TYPE_RECEIVER_CARD
                                        ? mInflater.inflate(R.layout.item_chat_received_card,
                                        parent, false)
                                        : mInflater.inflate(R.layout.item_chat_send_card, parent,
                                                false);
                            } else if ("video".equals(chatBean.getMessage().getFmfb().getFrom())) {
                                return getItemViewType(position) == TYPE_RECEIVER_VIDEO
                                        ? mInflater.inflate(R.layout.item_chat_received_video,
                                        parent, false)
                                        : mInflater.inflate(R.layout.item_chat_sent_video, parent,
                                                false);
                            } else if ("folder".equals(chatBean.getMessage().getFmfb().getFrom())) {
                                return getItemViewType(position) == TYPE_RECEIVER_FOLDER
                                        ? mInflater.inflate(R.layout.item_chat_received_folder,
                                        parent, false)
                                        : mInflater.inflate(R.layout.item_chat_send_folder, parent,
                                                false);
                            } else if ("public_account".equals(
                                    chatBean.getMessage().getFmfb().getFrom())) {
                                return getItemViewType(position) == TYPE_RECEIVER_OFFICIAL_CARD
                                        ? mInflater.inflate(
                                        R.layout.item_chat_received_official_card, parent, false)
                                        : mInflater.inflate(R.layout.item_chat_send_official_card,
                                                parent, false);
                            } else if ("public_account_article".equals(
                                    chatBean.getMessage().getFmfb().getFrom())) {
                                return getItemViewType(position) == TYPE_RECEIVER_OFFICIAL_ARTICLE
                                        ? mInflater.inflate(
                                        R.layout.item_chat_received_official_artical, parent,
                                        false)
                                        : mInflater.inflate(R.layout.item_chat_send_official_article,
                                                parent, false);
                            } else if ("interviewer_card".equals(
                                    chatBean.getMessage().getFmfb().getFrom())) {
                                return getItemViewType(position) == TYPE_RECEIVED_INTERVIEWER_CARD
                                        ? mInflater.inflate(R.layout.item_chat_received_card, parent,
                                        false)
                                        : mInflater.inflate(R.layout.item_chat_send_card, parent,
                                                false);
                            }
                            // Any from value not matched above, including zero-second "file"
                            // beans, gets the default not-supported layout for its side.
                            return getItemViewType(position) == TYPE_NOT_SUPPORT_RECEIVED
                                    ? mInflater.inflate(R.layout.item_chat_received_default_no_type,
                                    parent, false)
                                    : mInflater.inflate(R.layout.item_chat_send_default_no_type,
                                            parent, false);
                        } else {
                            // Every type other than TYPE_RECEIVER_TXT uses the sent text layout.
                            return getItemViewType(position) != TYPE_RECEIVER_TXT
                                    ? mInflater
                                    .inflate(R.layout.item_chat_sent_message, parent, false)
                                    : mInflater.inflate(R.layout.item_chat_received_message, parent,
                                            false);
                        }
                    }
                }
            }
        }
    }

    private String getRealImageUrlFromPath(final ReceivedMessageFileBean fBean) {
        String path = fBean.getRealPath();
        String realUrl;
        if (path.startsWith("/")) {
            File realImage = new File(path);
            if (!realImage.exists()) {
                fBean.setRealPath("");
                realUrl = fBean.getRealPath();
            } else {
                realUrl = ImageDownloader.Scheme.FILE.wrap(path);
            }
        } else {
            realUrl = path;
        }
        return realUrl;
    }

    /**
     * Same conversion as getRealImageUrlFromPath, applied to the thumbnail path. An existing
     * absolute file is wrapped as a file URI, and anything else goes to ImageLoader unchanged.
     */
    private String getImageUrlFromPath(final ReceivedMessageFileBean fBean) {
        String path = fBean.getThumbnailPath();
        String imageUrl;
        if (path.startsWith("/")) {
            File file = new File(path);
            if (!file.exists()) {
                fBean.setRealPath("");
                imageUrl = fBean.getThumbnailPath();
            } else {
                imageUrl = ImageDownloader.Scheme.FILE.wrap(path);
            }
        } else {
            imageUrl = path;
        }
        return imageUrl;
    }

    /**
     * Binds one row. It reuses convertView when one is given and otherwise inflates by type, then
     * sets the time header. It then fills either one of the system, official-account, micro-app,
     * task or AI families, or the ordinary bubble path. Rows are recycled across messages of the
     * same type, so each branch sets every widget it uses.
     */
    @SuppressWarnings("ConstantConditions") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReceivedMessageBodyBean message = getMyMessages().get(position);
        View tempView = convertView;
        if (tempView == null) {
            tempView = createViewByType(message, position, parent);
        }

        // tv_time is used without a null check, so each non-AI layout must contain it.
        TextView tvTime = ViewHolder.get(tempView, R.id.tv_time);

        // AI rows have their own layout and skip the time header.
        boolean isAI = MessageUtil.isAIMessage(message);
        if (!isAI) {
            // A header appears above the first row and above any message more than five whole
            // minutes after the previous one, with times in milliseconds. For example, a gap of
            // 390000 ms gives 390000/1000/60 = 6, so the header shows. A gap of 5 min 59 s gives 5
            // through integer division, so it is hidden.
            if (position > 0) {
                ReceivedMessageBodyBean prebean = getMyMessages().get(position - 1);
                boolean isDisplay = ((message.getTime() - prebean.getTime()) / 1000 / 60) > 5;
                if (isDisplay) {
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(message.getStrTime());
                } else {
                    tvTime.setVisibility(View.GONE);
                }
            } else {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(message.getStrTime());
            }
        }

        // System rows show only the text built by MessageUtil.getSystemMsgContent.
        if (getItemViewType(position) == TYPE_SYSTEM_MSG) {
            TextView tvSysMsg = ViewHolder.get(tempView, R.id.tv_sys_msg);
            String sysMsg = "";
            sysMsg = MessageUtil.getSystemMsgContent(message);
            tvSysMsg.setText(sysMsg);
        } else if (MessageUtil.isOfficialAccountsMsg(message)) {
            // Sets the header text again for official-account rows. Its visibility still follows
            // the gap rule above.
            TextView tvTime1 = ViewHolder.get(tempView, R.id.tv_time);
            tvTime1.setText(message.getStrTime());
            if (getItemViewType(position) == TYPE_OFFICIAL_ACCOUNT_MSG_SINGLE) {
                TextView title = ViewHolder.get(tempView, R.id.tv_official_msg_title);
                TextView summary = ViewHolder.get(tempView, R.id.tv_official_msg_content);
                TextView time = ViewHolder.get(tempView, R.id.tv_official_msg_time);
                ImageView image = ViewHolder.get(tempView, R.id.iv_official_msg_picture);
                View rootView = ViewHolder.get(tempView, R.id.layout_official_account_msg);

                // The single card tags itself with the first article, which
                // mOfficialAccountsMsgListener reads on a tap.
                rootView.setTag(message.getMessage().getOfficialAcountsBeanList().get(0));
                rootView.setOnClickListener(mOfficialAccountsMsgListener);

                summary.setText(message.getMessage().getOfficialAcountsBeanList().get(0).getBrief());
                title.setText(message.getMessage().getOfficialAcountsBeanList().get(0).getTitle());
                time.setText(CommonUtils.long2DateStringByFormat(
                        message.getMessage().getOfficialAcountsBeanList().get(0).getTime(),
                        "yyyy-MM-dd HH:mm:ss"));
                String officialAccountsAvatar =
                        message.getMessage().getOfficialAcountsBeanList().get(0).getAvatar();

                imageLoader.displayImage(
                        UrlConstant.getOfficialArticleAvatarUrl(officialAccountsAvatar), image,
                        optionOfficialAccountsBig);
            } else if (getItemViewType(position) == TYPE_OFFICIAL_ACCOUNT_MSG_MULTI) {
                LinearLayout multiRowContainer =
                        ViewHolder.get(tempView, R.id.ll_officail_msg_multi);
                // The container is cleared first because a recycled row still holds the previous
                // message's article views.
                multiRowContainer.removeAllViews();
                for (int i = 0; i < message.getMessage().getOfficialAcountsBeanList().size(); ++i) {
                    View rowView = null;
                    // The first article uses the large head layout followed by a 1 px divider.
                    // Middle articles use the row layout with a divider, and the last uses a row
                    // without one. For example, three articles give head, line, row, line, row,
                    // and two give head, line, row.
                    if (i == 0) {
                        rowView = LayoutInflater.from(mContext)
                                .inflate(R.layout.item_chat_official_accounts_msg_multi_head, null);
                        multiRowContainer.addView(rowView);

                        View lineView = new View(mContext);
                        LinearLayout.LayoutParams linePara =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        1);
                        lineView.setBackgroundColor(
                                mContext.getResources().getColor(R.color.item_line_color));
                        lineView.setLayoutParams(linePara);
                        lineView.setPadding(10, 0, 10, 0);
                        multiRowContainer.addView(lineView);
                    } else if (i < message.getMessage().getOfficialAcountsBeanList().size() - 1) {
                        rowView = LayoutInflater.from(mContext)
                                .inflate(R.layout.item_chat_official_accounts_msg_multi_row, null);
                        multiRowContainer.addView(rowView);

                        View lineView = new View(mContext);
                        LinearLayout.LayoutParams linePara =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        1);
                        lineView.setPadding(10, 0, 10, 0);
                        lineView.setBackgroundColor(
                                mContext.getResources().getColor(R.color.item_line_color));
                        lineView.setLayoutParams(linePara);
                        multiRowContainer.addView(lineView);
                    } else {
                        rowView = LayoutInflater.from(mContext)
                                .inflate(R.layout.item_chat_official_accounts_msg_multi_row, null);
                        multiRowContainer.addView(rowView);
                    }
                    if (rowView != null) {
                        TextView rowTitle = (TextView) rowView.findViewById(R.id.tv_official_msg_title);
                        rowTitle.setText(message.getMessage().getOfficialAcountsBeanList().get(i).getTitle());
                        ImageView rowPicture = (ImageView) rowView.findViewById(R.id.iv_official_msg_picture);
                        ImageView rowSmallPicture = (ImageView) rowView.findViewById(R.id.iv_official_msg_picture_small);
                        String officialAccountsAvatar = message.getMessage().getOfficialAcountsBeanList().get(i).getAvatar();
                        // Head and row layouts contain different picture views, so whichever one
                        // is present gets the large or the small option set.
                        if (rowPicture != null) {
                            imageLoader.displayImage(UrlConstant.getOfficialArticleAvatarUrl(officialAccountsAvatar), rowPicture,
                                    optionOfficialAccountsBig);
                        }
                        if (rowSmallPicture != null) {
                            imageLoader.displayImage(UrlConstant.getOfficialArticleAvatarUrl(officialAccountsAvatar),
                                    rowSmallPicture, optionOfficialAccountsSmall);
                        }
                        rowView.setTag(message.getMessage().getOfficialAcountsBeanList().get(i));
                        rowView.setOnClickListener(mOfficialAccountsMsgListener);
                    }
                }
            }
        } else if (MessageUtil.isMicroAppMessage(message)) {
            LinearLayout microAppLayout =
                    ViewHolder.get(tempView, R.id.micro_app_msg_layout);
            // The card keeps its message under R.id.tag_msg for the shared long-click listener.
            microAppLayout.setTag(R.id.tag_msg, message);
            microAppLayout.setOnLongClickListener(mBubbleLongClickListener);

            ImageView microAppHeadIcon =
                    ViewHolder.get(tempView, R.id.iv_avatar);
            String imageUrl = UrlConstant.getUserAvatarUrlSmall(message.getSender());
            imageLoader.displayImage(imageUrl, microAppHeadIcon, optionsAvatar);

            TextView microAppName =
                    ViewHolder.get(tempView, R.id.iv_name);
            microAppName.setText(message.getSenderName());

            // Messages for a liked skill replace the sender name with a fixed string.
            if (MessageUtil.isSkillLikedMsg(message)) {
                microAppName.setText(ResourcesUtil.getString(R.string.skill_liked_name));
            }

            TextView microAppTitle =
                    ViewHolder.get(tempView, R.id.micro_app_msg_layout_title);
            microAppTitle.setText(MessageUtil.getMicroTitleMsg(message));
            ImageView microAppImageView = ViewHolder.get(tempView, R.id.micro_app_msg_layout_image);
            String imagePath = message.getMessage().getAvatar();

            ImageView workUnreadIcon =
                    ViewHolder.get(tempView, R.id.im_work_unread_icon);

            // Read state 1 hides the unread dot. Any other value shows it.
            if (message.getReadState() == 1) {
                workUnreadIcon.setVisibility(View.INVISIBLE);
            } else {
                workUnreadIcon.setVisibility(View.VISIBLE);
            }

            // Without an image URL the picture view is hidden, so the card shows text only.
            if (TextUtils.isEmpty(imagePath)) {
                microAppImageView.setVisibility(View.GONE);
            } else {
                microAppImageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imagePath, microAppImageView, optionsMicroAppImage);
            }
            TextView microAppContentText =
                    ViewHolder.get(tempView, R.id.micro_app_msg_layout_content);
            microAppContentText.setText(MessageUtil.getMicroContentMsg(message));
            TextView microAppFrom =
                    ViewHolder.get(tempView, R.id.micro_app_msg_layout_click_detail);

            String mobileUrl = message.getMessage().getMobileUrl();
            String detailUrl = message.getMessage().getUrl();

            // These values are captured as final locals for the click listener created below. The
            // micro-app bean must be present, since getTokenType is called on it directly.
            final String rdUrl = message.getMessage().getRedirectUrl();
            final String mobileRedirectUrl = message.getMessage().getMobileRedirectUrl();
            final int tokenType = message.getMessage().getMicroAppBean().getTokenType();

            // With none of the four URLs the card is disabled and shows neither the detail label
            // nor the unread dot.
            if (TextUtils.isEmpty(mobileUrl) && TextUtils.isEmpty(detailUrl) &&
                    TextUtils.isEmpty(mobileRedirectUrl) && TextUtils.isEmpty(rdUrl)) {
                microAppFrom.setVisibility(View.INVISIBLE);
                workUnreadIcon.setVisibility(View.INVISIBLE);
                microAppLayout.setEnabled(false);
            } else {
                microAppFrom.setVisibility(View.VISIBLE);
                microAppLayout.setEnabled(true);

                microAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The mobile URL is preferred, and the plain URL is used when it is empty.
                        String targetUrl;
                        if (TextUtils.isEmpty(mobileUrl)) {
                            targetUrl = detailUrl;
                        } else {
                            targetUrl = mobileUrl;
                        }

                        // Exactly one redirect URL is URL-encoded and appended directly to the end
                        // of the target. For example, "a/b?c=1" is appended as "a%2Fb%3Fc%3D1".
                        // When both redirect URLs or neither are set, nothing is appended.
                        try {
                            //拼接上重定向URL
                            if (TextUtils.isEmpty(mobileRedirectUrl) &&
                                    !TextUtils.isEmpty(rdUrl)) {
                                targetUrl = targetUrl + URLEncoder.encode(rdUrl, "UTF-8");
                            } else if (!TextUtils.isEmpty(mobileRedirectUrl) &&
                                    TextUtils.isEmpty(rdUrl)) {
                                targetUrl = targetUrl + URLEncoder.encode(mobileRedirectUrl,
                                        "UTF-8");
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Marks the message read in memory, on the server and in the local
                        // database, then redraws so the unread dot is gone before the page opens.
                        message.setReadState(1);
                        String bothId = MessageUtil.getBothId(message);
                        requestUpdateReadState(message.getId(), message.getRecipient());
                        SnapDBManager.getInstance(SnapApplication.context)
                                .updateMessageReaded(bothId, message.getId());
                        notifyDataSetChanged();

                        // A URL equal to Constant.MICRO_APP_CONTACT opens a contact page for the
                        // micro-app bean's user id instead of a web page.
                        if (TextUtils.equals(Constant.MICRO_APP_CONTACT, mobileUrl) ||
                                TextUtils.equals(Constant.MICRO_APP_CONTACT, detailUrl)) {
                            Intent intent = new Intent(mContext, ContactDetailInfoActivity.class);
                            intent.putExtra("userId",
                                    message.getMessage().getMicroAppBean().getUserId());
                            mContext.startActivity(intent);
                        } else if (2 == tokenType || 1 == tokenType) {
                            gotoOhwYaaDetailPage(targetUrl, message.getMessage().getFun());
                        } else {
                            Intent intent = new Intent(mContext, H5AppActivity.class);
                            if (!TextUtils.isEmpty(targetUrl)) {
                                // Placeholder parameters are joined with "&" when a "?" appears
                                // after the first character, and otherwise with "?". %7b and %7d
                                // are the encoded braces, so the URL carries entries such as
                                // userName={userName}, userId={snapUserId} and
                                // access_token={accessToken}.
                                if (targetUrl.indexOf("?") > 0) {
                                    targetUrl += "&"
                                            + "userName" + "=%7b"
                                            + "userName" + "%7d&"
                                            + "userId" + "=%7b"
                                            + "snapUserId" + "%7d&"
                                            + "tenantId" + "=%7b"
                                            + "tenantId" + "%7d&"
                                            + "hasOuters" + "=%7b"
                                            + "hasOuters" + "%7d&"
                                            + "lang" + "=%7b"
                                            + "lang" + "%7d&"
                                            + "access_token" + "=%7b"
                                            + "accessToken" + "%7d";
                                } else {
                                    targetUrl += "?"
                                            + "userName" + "=%7b"
                                            + "userName" + "%7d&"
                                            + "userId" + "=%7b"
                                            + "snapUserId" + "%7d&"
                                            + "tenantId" + "=%7b"
                                            + "tenantId" + "%7d&"
                                            + "hasOuters" + "=%7b"
                                            + "hasOuters" + "%7d&"
                                            + "lang" + "=%7b"
                                            + "lang" + "%7d&"
                                            + "access_token" + "=%7b"
                                            + "accessToken" + "%7d";
                                }
                            }
                            intent.putExtra("H5_URL", targetUrl);
                            intent.putExtra("H5_TITLE", "");
                            // The two cookie flags are exclusive. Fun "IM" sets the IM flag, and
                            // any other value, including null, sets the other one.
                            intent.putExtra("H5_COOKIEIM_FLAG", TextUtils.equals(
                                    message.getMessage().getFun(), "IM"));
                            intent.putExtra("H5_COOKIECO_FLAG", !TextUtils.equals(
                                    message.getMessage().getFun(), "IM"));
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        } else if (MessageUtil.isTaskMsg(message)) {
            LinearLayout taskLinearLayout =
                    ViewHolder.get(tempView, R.id.task_msg_layout);

            // Task rows tag their layout with the message for both the long-click listener and
            // mTaskMsgListener.
            taskLinearLayout.setTag(R.id.tag_msg, message);
            taskLinearLayout.setOnLongClickListener(mBubbleLongClickListener);

            TextView taskMsgNotice =
                    ViewHolder.get(tempView, R.id.item_task_notice);
            TextView taskMsgTitle = ViewHolder.get(tempView, R.id.task_msg_title);
            TextView taskMsgComment = ViewHolder.get(tempView, R.id.task_msg_comment);
            TextView taskMsgExecutor =
                    ViewHolder.get(tempView, R.id.task_msg_executor);
            TextView taskMsgDate = ViewHolder.get(tempView, R.id.task_msg_date);

            ImageView workUnreadIcon =
                    ViewHolder.get(tempView, R.id.im_work_unread_icon);

            if (message.getReadState() == 1) {
                workUnreadIcon.setVisibility(View.INVISIBLE);
            } else {
                workUnreadIcon.setVisibility(View.VISIBLE);
            }

            // The notice line comes from MessageUtil. The title, executor, date and comment come
            // from msgJson when it is present.
            taskMsgNotice.setText(MessageUtil.getTaskNoticeMsg(message));
            ReceivedMessageMsgJsonBean json = message.getMessage().getMsgJson();
            if (json != null) {
                taskMsgTitle.setText(json.title);
                taskMsgExecutor.setText(json.userName);
                taskMsgDate.setText(
                        CommonUtils.long2DateStringByFormat(json.time, "yyyy-MM-dd"));
                // The comment line is hidden when it is empty, so tasks without a comment take
                // less height.
                taskMsgComment.setVisibility(
                        TextUtils.isEmpty(json.comment) ? View.GONE : View.VISIBLE);
                taskMsgComment.setText(json.comment);
            }

            taskLinearLayout.setOnClickListener(mTaskMsgListener);
        } else if (MessageUtil.isAIMessage(message)) {
            // AI cards choose their icon, name, description and divider by subType. Each branch
            // sets their visibility because recycled rows may come from another subType.
            ReceivedMessageFileBean fmfbBean = message.getMessage().getFmfb();
            LinearLayout aiRootView = ViewHolder.get(tempView, R.id.ai_root_layout);

            ImageView iconAI = ViewHolder.get(tempView, R.id.ai_avatar);
            TextView nameAI = ViewHolder.get(tempView, R.id.ai_name);
            TextView descAI = ViewHolder.get(tempView, R.id.ai_description);
            TextView reminder = ViewHolder.get(tempView, R.id.ai_reminder);
            reminder.setText(MessageUtil.getAIReminderMsg(message));
            View lineAI = ViewHolder.get(tempView, R.id.ai_line);
            lineAI.setVisibility(View.VISIBLE);
            String subType = message.getMessage().getSubType();
            if ("file".equals(subType)) {
                final int resId =
                        OnlineDiskUtil.getFileIconId(fmfbBean.getExt());
                // The file icon is requested as a "drawable"+id URI, and the same string is the
                // view's tag. The listeners apply a result only if its URI still equals the tag,
                // so a recycled view bound to another message ignores late results. On failure the
                // resource id is set directly.
                final String tagName = "drawable" + resId;
                iconAI.setTag(tagName);
                iconAI.setBackgroundResource(0);

                imageLoader.displayImage(tagName, iconAI, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (imageUri.equals(iconAI.getTag())) {
                            iconAI.setImageResource(resId);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (imageUri.equals(iconAI.getTag())) {
                            iconAI.setImageBitmap(loadedImage);
                        }
                    }
                });
                nameAI.setVisibility(View.VISIBLE);
                nameAI.setText(fmfbBean.getName());
                descAI.setVisibility(View.GONE);
                lineAI.setVisibility(View.INVISIBLE);
            } else if ("contact".equals(subType)) {
                // While ChatActivity.SHOW_GIF is set, the tag is cleared so the tag check in the
                // listeners rejects any pending load for this view.
                if (ChatActivity.SHOW_GIF) {
                    iconAI.setTag(null);
                } else {
                    String url = UrlConstant.getUserAvatarUrlSmall(fmfbBean.getContact()
                            .getUserId());
                    iconAI.setTag(url);
                    iconAI.setBackgroundResource(0);

                    imageLoader.displayImage(url, iconAI, mAIDefaultContactOpt,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                                    if (imageUri.equals(iconAI.getTag())) {
                                        iconAI.setImageResource(R.drawable.icon_default_person_small);
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                        Bitmap loadedImage) {
                                    if (imageUri.equals(iconAI.getTag())) {
                                        iconAI.setImageBitmap(loadedImage);
                                    }
                                }
                            });
                }

                descAI.setVisibility(View.VISIBLE);
                nameAI.setVisibility(View.VISIBLE);
                descAI.setText(fmfbBean.getContact().getDepartName());
                nameAI.setText(fmfbBean.getContact().getUserName());
            } else if ("contacts".equals(subType)) {
                if (ChatActivity.SHOW_GIF) {
                    iconAI.setTag(null);
                } else {
                    // The same literal serves as tag and URI, so only this load passes the tag
                    // check. On failure the multiple-contacts icon is set.
                    iconAI.setTag("drawable2131231084");
                    iconAI.setBackgroundResource(0);

                    imageLoader.displayImage("drawable2131231084",
                            iconAI, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                                    if (imageUri.equals(iconAI.getTag())) {
                                        iconAI.setImageResource(R.drawable.chat_ai_multiple_contacts_icon);
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                        Bitmap loadedImage) {
                                    if (imageUri.equals(iconAI.getTag())) {
                                        iconAI.setImageBitmap(loadedImage);
                                    }
                                }
                            });
                }

                nameAI.setVisibility(View.VISIBLE);
                String userName = fmfbBean.getContact().getUserName();
                nameAI.setText(userName);
                descAI.setVisibility(View.VISIBLE);

                // The first occurrence of the user name inside the description is colored black.
                // For example, name "abc" at index 6 colors characters 6 to 9. If the name is
                // absent, the plain text is shown.
                String aiDescMsg = MessageUtil.getAIDescMsg(message);
                int len = userName.length();
                int index = aiDescMsg.indexOf(userName);
                if (index == -1) {
                    descAI.setText(aiDescMsg);
                } else {
                    SpannableString spannableString = new SpannableString(aiDescMsg);
                    spannableString.setSpan(new ForegroundColorSpan(
                            mContext.getResources().getColor(R.color.common_text_color_black)),
                            index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descAI.setText(spannableString);
                }
            } else if ("microapp".equals(subType)) {
                String url = UrlConstant.getUserAvatarUrlSmall(fmfbBean.getId());
                iconAI.setBackgroundResource(0);
                iconAI.setTag(url);

                imageLoader.displayImage(url, iconAI, mAIDefaultMicroAppOpt,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
                                if (imageUri.equals(iconAI.getTag())) {
                                    iconAI.setImageResource(R.drawable.chat_ai_default_micro_app_icon);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                    Bitmap loadedImage) {
                                if (imageUri.equals(iconAI.getTag())) {
                                    iconAI.setImageBitmap(loadedImage);
                                }
                            }
                        });

                nameAI.setVisibility(View.VISIBLE);
                nameAI.setText(fmfbBean.getName());
                descAI.setVisibility(View.GONE);
                lineAI.setVisibility(View.INVISIBLE);
            } else if ("OhwyaaArticle".equals(subType)) {
                if (ChatActivity.SHOW_GIF) {
                    iconAI.setTag(null);
                    Glide.with(mContext).asGif().load(R.drawable.webview_loading_en).into(iconAI);
                } else {
                    iconAI.setImageResource(R.drawable.chat_ai_ohwyaa_article_icon);
                }
                nameAI.setText(fmfbBean.getName());
                // The create time must be numeric text, because Long.parseLong throws otherwise.
                // It is shown as yyyy-MM-dd together with the creator name.
                descAI.setText(String.format(
                        ResourcesUtil.getString(R.string.ai_article_desc_message),
                        fmfbBean.getCreatorName(), TimeUtils.longToString(
                                Long.parseLong(fmfbBean.getCreateTime()), "yyyy-MM-dd")));

                nameAI.setVisibility(View.VISIBLE);
                descAI.setVisibility(View.VISIBLE);
                lineAI.setVisibility(View.VISIBLE);
            } else if ("OhwyaaArticles".equals(subType)) {
                if (ChatActivity.SHOW_GIF) {
                    iconAI.setTag(null);
                    Glide.with(mContext).asGif().load(R.drawable.webview_loading_en).into(iconAI);
                } else {
                    iconAI.setImageResource(R.drawable.chat_ai_multiple_ohwyaa_icon);
                }
                // langJson supplies the user name and the result count. On a JSON error the name
                // and description keep their previous text.
                try {
                    JSONObject js = new JSONObject(message.getMessage().getLangJson());
                    String user = js.getString("userName");
                    int num = js.getInt("num");
                    nameAI.setText(user + ResourcesUtil.getString(R.string.ai_article));
                    descAI.setText(makeAISpan(
                            String.format(
                                    ResourcesUtil.getString(R.string.ai_multi_article_desc_message),
                                    num, user), user));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                nameAI.setVisibility(View.VISIBLE);
                descAI.setVisibility(View.VISIBLE);
                lineAI.setVisibility(View.VISIBLE);
            } else if ("group".equals(subType)) {
                if (ChatActivity.SHOW_GIF) {
                    iconAI.setTag(null);
                    Glide.with(mContext).load(R.drawable.test_group).into(iconAI);
                } else {
                    imageLoader.displayImage(UrlConstant.getGroupAvatarUrl(fmfbBean.getId()),
                            iconAI, optionsAvatar);
                }
                nameAI.setText(fmfbBean.getName());
                nameAI.setVisibility(View.VISIBLE);
                descAI.setVisibility(View.GONE);
                lineAI.setVisibility(View.GONE);
            } else if ("groups".equals(subType)) {
                if (ChatActivity.SHOW_GIF) {
                    iconAI.setTag(null);
                    Glide.with(mContext).load(R.drawable.test_group).into(iconAI);
                } else {
                    iconAI.setImageResource(R.drawable.chat_ai_multiple_group_icon);
                }
                try {
                    JSONObject js = new JSONObject(message.getMessage().getLangJson());
                    String user = js.getString("userName");
                    int num = js.getInt("num");
                    nameAI.setText(user + ResourcesUtil.getString(R.string.ai_group));
                    descAI.setText(makeAISpan(
                            String.format(ResourcesUtil.getString(R.string.ai_group_desc_message),
                                    num, user), user));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                nameAI.setVisibility(View.VISIBLE);
                descAI.setVisibility(View.VISIBLE);
                lineAI.setVisibility(View.VISIBLE);
            } else if ("multiple".equals(subType)) {
                if (ChatActivity.SHOW_GIF) {
                    iconAI.setTag(null);
                    Glide.with(mContext).load(R.drawable.test_complex).into(iconAI);
                } else {
                    iconAI.setImageResource(R.drawable.chat_ai_multiple_type_icon);
                }
                try {
                    JSONObject js = new JSONObject(message.getMessage().getLangJson());
                    String user = js.getString("userName");
                    int num = js.getInt("num");
                    nameAI.setText(user);
                    descAI.setText(makeAISpan(
                            String.format(
                                    ResourcesUtil.getString(R.string.ai_multi_type_desc_message),
                                    num, user), user));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                nameAI.setVisibility(View.VISIBLE);
                descAI.setVisibility(View.VISIBLE);
                lineAI.setVisibility(View.VISIBLE);
            }
            // The tag and listener are set after all the branches, so the card of any subType
            // opens through mAILayoutListener.
            aiRootView.setTag(R.id.tag_msg, message);
            aiRootView.setOnClickListener(mAILayoutListener);
        } else {
            // Ordinary bubbles. Each layout reached here must contain iv_avatar and iv_name, since
            // both are used without null checks.
            final ImageView avatarView = ViewHolder.get(tempView, R.id.iv_avatar);
            TextView personNameView = ViewHolder.get(tempView, R.id.iv_name);
            boolean isSend = isSendType(getItemViewType(position));
            // Names show only on received messages in group, team group and meeting group chats.
            // && binds tighter than ||, so a sent message hides the name in any conversation.
            if (!targetType.equals("group")
                    && !targetType.equals("teamGroup")
                    && !targetType.equals("groupMeeting") || isSend) {
                personNameView.setVisibility(View.GONE);
            } else {
                personNameView.setVisibility(View.VISIBLE);
                personNameView.setText(message.getSenderName());
            }

            // The current user's text bubble registers its background and text color as skin
            // attributes, so a theme change restyles it. Non-text layouts have no tv_message, so
            // the view can be null.
            if (message.getSender().equals(currentUserId)) {
                EmojiconTextView content = ViewHolder.get(tempView, R.id.tv_message);
                if (content != null) {
                    dynamicAddSkinView(content, "background", R.drawable.chat_right_qp);
                    dynamicAddSkinView(content, "textColor", R.color.common_text_color_black);
                }
            }

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ContactUtils.ContactDetailInfo contactDetailInfo =
                            new ContactUtils.ContactDetailInfo();
                    contactDetailInfo.setIsFriend(false);
                    contactDetailInfo.setUserId(message.getSender());
                    ContactUtils.goToContactDetailInfoPage(mContext, contactDetailInfo);
                }
            });

            // The current user's avatar is read from index 1 of the avatars list, so the list
            // needs at least two entries. When the list is null or empty, no avatar is loaded, for
            // received messages as well.
            List<String> avatarList =
                    UserProfileManager.getInstance().getCurrentUserInfo().getAvatars();
            if (null != avatarList && !avatarList.isEmpty()) {
                String senderAvatar =
                        UserProfileManager.getInstance().getCurrentUserInfo().getAvatars().get(1);
                if (isSend) {
                    if (senderAvatar == null || "".equals(senderAvatar)) {
                        avatarView.setImageResource(R.drawable.icon_default_person_small);
                    } else {
                        imageLoader.displayImage(senderAvatar, avatarView, optionsAvatar);
                    }
                } else {
                    imageLoader.displayImage(UrlConstant.getUserAvatarUrlSmall(message.getSender()),
                            avatarView, optionsAvatar);
                }
            }

            final ReceivedMessageFileBean fmfb = message.getMessage().getFmfb();
            // Plain text becomes a spannable with emoji and link spans. LinkMovementMethod is what
            // lets those spans receive taps.
            if ("".equals(fmfb.getFrom())) {
                EmojiconTextView tvContent = ViewHolder.get(tempView, R.id.tv_message);
                if (tvContent != null) {
                    Spannable span = getClickableSpan(message);
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    tvContent.setText(span != null ? span : "");
                    // Friend-accept messages replace their text with a fixed welcome string.
                    if (MessageUtil.isFriendAcceptMessage(message)) {
                        tvContent.setText(ResourcesUtil.getString(R.string.friend_welcome_msg));
                    }
                    tvContent.setOnLongClickListener(mBubbleLongClickListener);
                    tvContent.setTag(R.id.tag_msg, message);
                }
            } else if ("image".equals(fmfb.getFrom())) {
                ImageView image = ViewHolder.get(tempView, R.id.iv_picture);
                String url = getImageUrlFromPath(fmfb);
                // Sent and received pictures differ only in the bubble side applied by their
                // option sets.
                if (message.getSender().equals(currentUserId)) {
                    imageLoader.displayImage(url, image, optionsSended);
                } else {
                    imageLoader.displayImage(url, image, optionsReceived);
                }

                // Tapping opens the full-size picture in the pager, passing the chat target and
                // conversation kind along with the URI.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        String realUrl = getRealImageUrlFromPath(fmfb);
                        try {
                            Intent intent = new Intent(mContext, ImagePagerActivity.class);
                            intent.putExtra("image_url", realUrl);
                            intent.putExtra("image_from_chat", true);
                            intent.putExtra("targetId", targetId);
                            intent.putExtra("messageType", targetType);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                image.setOnLongClickListener(mBubbleLongClickListener);
                image.setTag(R.id.tag_msg, message);
            } else if ("file".equals(fmfb.getFrom()) &&
                    fmfb.getSecond() != 0) {
                LinearLayout voiceLayout = ViewHolder.get(tempView, R.id.layout_voice);
                try {
                    ImageView voiceImage = ViewHolder.get(tempView, R.id.iv_voice);
                    TextView voiceLength = ViewHolder.get(tempView, R.id.tv_voice_length);
                    ImageView unReadFlag = ViewHolder.get(tempView, R.id.iv_unread_flag);

                    voiceLength.setVisibility(View.VISIBLE);

                    if (message.getSender().equals(currentUserId)) {
                        // For the current user's voice messages, message types 1 and -1 size the
                        // bubble and show the length. Other types hide the length.
                        if (message.getMessageType() == 1 || message.getMessageType() == -1) {
                            voiceLength.setVisibility(View.VISIBLE);
                            // The width grows from the minimum by max/60 pixels per second and is
                            // capped at the maximum. With min 216 and max 702, a 10 s clip gives
                            // 216 + 11.7*10 = 333 px, and any clip from 42 s up gets 702.
                            int from = Utils.roundToInteger(fmfb.getSecond());
                            this.para =
                                    (ViewGroup.LayoutParams) voiceLayout.getLayoutParams();
                            para.width = (int) (mMinItemWidth +
                                    (mMaxItemWidth / 60f * from));
                            if (para.width > mMaxItemWidth) {
                                para.width = mMaxItemWidth;
                            }
                            voiceLength.setText(Utils.getVoiceLengthStr(from));
                        } else {
                            voiceLength.setVisibility(View.INVISIBLE);
                        }

                        LinearLayout layoutReceiver = ViewHolder.get(tempView, R.id.layout_voice);
                        dynamicAddSkinView(layoutReceiver, "background",
                                R.drawable.chat_right_qp);
                    } else {
                        // Received clips use the same width rule and hide the unread flag.
                        unReadFlag.setVisibility(View.INVISIBLE);
                        voiceLength.setVisibility(View.VISIBLE);
                        int from = Utils.roundToInteger(fmfb.getSecond());
                        this.para =
                                (ViewGroup.LayoutParams) voiceLayout.getLayoutParams();
                        para.width = (int) (mMinItemWidth +
                                (mMaxItemWidth / 60f * from));
                        if (para.width > mMaxItemWidth) {
                            para.width = mMaxItemWidth;
                        }
                        voiceLength.setText(Utils.getVoiceLengthStr(from));
                        // A clip not stored at path/targetId/fileId.ext is downloaded in the
                        // background. The check runs on every bind, so a clip keeps being
                        // requested until the file exists.
                        if (!checkTargetPathExist(targetId, fmfb)) {
                            String _path = path + targetId + File.separator;
                            String fileId = message.getMessage().getFmfb().getId();
                            String fileName =
                                    fileId + "." + message.getMessage().getFmfb().getExt();
                            String url =
                                    UrlConstant.getFileUrl() + downloadUrl + "?fileId=" + fileId +
                                            "&tenantId=" + SharePreUtil.getInstance().getTenantId();
                            // The task passes the URL, the target folder and the file name to
                            // DownLoadFileUtil.downFile as params 0, 1 and 2.
                            AsyncTask<String, Void, Integer> task =
                                    new AsyncTask<String, Void, Integer>() {

                                        @Override protected void onPreExecute() {
                                            super.onPreExecute();
                                        }

                                        @Override protected Integer doInBackground(
                                                String... params) {
                                            return DownLoadFileUtil.downFile(params[0], params[1],
                                                    params[2]);
                                        }

                                        @Override protected void onPostExecute(Integer result) {
                                            super.onPostExecute(result);
                                            result.intValue();
                                        }
                                    };
                            task.execute(url, _path, fileName);
                        }
                    }
                    // A new RecordPlayClickListener is created on every bind. It gets this
                    // adapter, the message, its icon view, the target id and the whole list.
                    voiceLayout.setOnClickListener(
                            new RecordPlayClickListener(mContext, this,
                                    getMyMessages().get(position), voiceImage, targetId,
                                    getMyMessages()));
                    // If this row's message is the one playing now, its icon runs the animated
                    // drawable, so a recycled row keeps showing playback. Otherwise a static icon
                    // is set.
                    if (RecordPlayClickListener.currentPlayListener != null
                            && RecordPlayClickListener.isPlaying
                            && RecordPlayClickListener.currentMsg.equals(
                            getMyMessages().get(position))) {
                        if (message.getSender().equals(currentUserId)) {
                            voiceImage.setImageResource(R.drawable.anim_chat_voice_right);
                        } else {
                            voiceImage.setImageResource(R.drawable.anim_chat_voice_left);
                        }
                        AnimationDrawable voiceAnimation =
                                (AnimationDrawable) voiceImage.getDrawable();
                        voiceAnimation.start();
                    } else if (message.getSender().equals(currentUserId)) {
                        voiceImage.setImageResource(R.drawable.voice_left3);
                    } else {
                        voiceImage.setImageResource(R.drawable.voice_right3);
                    }
                } catch (Exception e) {
                    // Any failure while binding the voice row is shown to the user as a short
                    // toast with the exception's message.
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                voiceLayout.setOnLongClickListener(mBubbleLongClickListener);
                voiceLayout.setTag(R.id.tag_msg, message);
            } else if ("CloudFile".equals(fmfb.getFrom())) {
                RelativeLayout rootView =
                        ViewHolder.get(tempView, R.id.layout_file);
                TextView name = ViewHolder.get(tempView, R.id.iv_file_name);
                TextView size = ViewHolder.get(tempView, R.id.iv_file_size);

                name.setText(fmfb.getName());

                // Sizes above 1 MiB show in MB, sizes from 1024 bytes show in KB, both with
                // pattern "#.00", and smaller sizes show in bytes. For example, 1536 gives
                // "1.50KB", 3145728 gives "3.00MB" and 512 gives "512B". Exactly 1048576 bytes is
                // not above the limit, so it shows "1024.00KB".
                long sizeInBytes = fmfb.getSize();

                if (sizeInBytes > 1024 * 1024) {
                    size.setText(new DecimalFormat("#.00").format(sizeInBytes / (1024.0f * 1024.0f)) + "MB");
                } else if (sizeInBytes >= 1024) {
                    float sizeInKb = sizeInBytes / 1024f;
                    size.setText(new DecimalFormat("#.00").format(sizeInKb) + "KB");
                } else {
                    size.setText(sizeInBytes + "B");
                }

                // Cloud files with an image extension open in the image pager. Others open the net
                // file detail screen with owner, id, size, name and chat context.
                if (MyImageUtils.isImageMessageByExt(fmfb.getExt())) {
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            String realUrl = getRealImageUrlFromPath(fmfb);
                            try {
                                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                                intent.putExtra("image_url", realUrl);
                                intent.putExtra("image_from_chat", true);
                                intent.putExtra("targetId", targetId);
                                intent.putExtra("messageType", targetType);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            NetFileDetailActivity.actionStartActivity(mContext, fmfb.getuId(),
                                    fmfb.getId(), fmfb.getSize().toString(), fmfb.getName(),
                                    targetType, currentUserId, targetId);
                        }
                    });
                }
                rootView.setTag(R.id.tag_msg, message);
                rootView.setOnLongClickListener(mBubbleLongClickListener);
            } else if (NMafStringUtils.equals("folder", fmfb.getFrom())) {
                RelativeLayout rootView =
                        ViewHolder.get(tempView, R.id.folder_layout);
                TextView operator = ViewHolder.get(tempView, R.id.folder_operator);
                TextView tvName = ViewHolder.get(tempView, R.id.folder_name);

                operator.setText(
                        String.format(mContext.getString(R.string.chat_share_dir), fmfb.getOwnerName()));
                tvName.setText(fmfb.getName());

                // Each root view carries two tags: the plain tag for its click listener and
                // R.id.tag_msg for the shared long-click listener. Both must be set.
                rootView.setTag(message);
                rootView.setOnClickListener(mFolderListener);
                rootView.setOnLongClickListener(mBubbleLongClickListener);
                rootView.setTag(R.id.tag_msg, message);
            } else if (NMafStringUtils.equals("location", fmfb.getFrom())) {
                TextView locationName = ViewHolder.get(tempView, R.id.tv_location_name);
                TextView locationAddress =
                        ViewHolder.get(tempView, R.id.tv_location_address);
                ImageView locationImage = ViewHolder.get(tempView, R.id.iv_location);
                RelativeLayout rootView =
                        ViewHolder.get(tempView, R.id.layout_location);
                // A location that does not split into exactly two parts leaves the map picture,
                // name and address unbound. The static map URL is built from the two parsed
                // coordinates and the bubble's dimension resources.
                String[] result =
                        NMafStringUtils.split(message.getMessage().getFmfb().getLocation(), ",");
                if (result.length == 2) {
                    double latitude = NMafStringUtils.toDouble(result[0], 0.0);
                    double longitude = NMafStringUtils.toDouble(result[1], 0.0);
                    double east = latitude;
                    double west = longitude;
                    float width = mContext.getResources()
                            .getDimension(R.dimen.chat_type_location_height);
                    float height = mContext.getResources()
                            .getDimension(R.dimen.chat_type_location_width);
                    String url =
                            UrlConstant.getBaiduStaticImgUrl(east, west, latitude, longitude,
                                    width, height);
                    imageLoader.displayImage(url, locationImage, optionLocation);

                    AddressInfoVO addressInfoVO = MyJsonUtils.fromJson(fmfb.getInfo(),
                            AddressInfoVO.class);
                    if (addressInfoVO != null) {
                        locationName.setText(addressInfoVO.getName());
                        locationAddress.setText(addressInfoVO.getAddress());
                        // With no address, the name may take two lines. Otherwise the name and the
                        // address take one line each.
                        if (NMafStringUtils.isEmpty(addressInfoVO.getAddress())) {
                            locationAddress.setVisibility(View.GONE);
                            locationName.setMaxLines(2);
                        } else {
                            locationAddress.setVisibility(View.VISIBLE);
                            locationName.setMaxLines(1);
                        }
                    }
                }
                rootView.setTag(message);
                rootView.setOnClickListener(mLocationListener);
                rootView.setOnLongClickListener(mBubbleLongClickListener);
                rootView.setTag(R.id.tag_msg, message);
            } else if (NMafStringUtils.equals("contact", fmfb.getFrom())) {
                TextView cardName = ViewHolder.get(tempView, R.id.card_name);
                TextView cardId = ViewHolder.get(tempView, R.id.card_id);
                ImageView cardIcon = ViewHolder.get(tempView, R.id.card_icon);
                LinearLayout rootView =
                        ViewHolder.get(tempView, R.id.card_layout);
                TextView tvTip = ViewHolder.get(tempView, R.id.card_tip);

                // An empty department shows the position-undefined string in its place.
                CardVO cardVO = fmfb.getContact();
                if (cardVO != null) {
                    String department = cardVO.getDepartName();
                    cardId.setText(TextUtils.isEmpty(department)
                            ? mContext.getResources().getString(R.string.position_undefined)
                            : department);
                    cardName.setText(cardVO.getUserName());
                    imageLoader.displayImage(UrlConstant.getUserAvatarUrlSmall(cardVO.getUserId()),
                            cardIcon, optionsAvatar);
                }
                rootView.setTag(message);
                rootView.setOnClickListener(mCardListener);
                tvTip.setText(mContext.getString(R.string.business_card));
                rootView.setOnLongClickListener(mBubbleLongClickListener);
                rootView.setTag(R.id.tag_msg, message);
            } else if (TextUtils.equals("GroupQRCard", fmfb.getFrom())) {
                GroupCardVO groupCardVO =
                        MyJsonUtils.fromJson(fmfb.getInfo(), GroupCardVO.class);
                TextView groupName = ViewHolder.get(tempView, R.id.card_name);
                TextView groupCount = ViewHolder.get(tempView, R.id.card_id);
                ImageView groupIcon = ViewHolder.get(tempView, R.id.card_icon);
                LinearLayout rootView =
                        ViewHolder.get(tempView, R.id.card_layout);
                TextView tvTip = ViewHolder.get(tempView, R.id.card_tip);
                // Only a group card whose info JSON parsed gets its name, member count, cover and
                // click target.
                if (groupCardVO != null) {
                    groupName.setText(groupCardVO.groupName);
                    groupCount.setText(
                            String.format(mContext.getString(R.string.group_person),
                                    groupCardVO.groupCount));
                    imageLoader.displayImage(groupCardVO.groupCoverUrl, groupIcon, optionsAvatar);
                    rootView.setTag(groupCardVO);
                    rootView.setOnClickListener(mGroupCardListener);
                }
                tvTip.setText(mContext.getString(R.string.group_qr_code));
                rootView.setOnLongClickListener(mBubbleLongClickListener);
                rootView.setTag(R.id.tag_msg, message);
            } else if (TextUtils.equals("interviewer_card", fmfb.getFrom())) {
                TextView cardName = ViewHolder.get(tempView, R.id.card_name);
                TextView cardId = ViewHolder.get(tempView, R.id.card_id);
                LinearLayout rootView =
                        ViewHolder.get(tempView, R.id.card_layout);
                ImageView iconView = ViewHolder.get(tempView, R.id.card_icon);
                TextView tipView = ViewHolder.get(tempView, R.id.card_tip);

                // Interviewer cards show only the user name and a fixed tip, and taps go to
                // mInterviewerCardListener.
                CardVO cardVO = fmfb.getContact();
                if (cardVO != null) {
                    cardName.setText(cardVO.getUserName());
                }

                rootView.setTag(message);
                rootView.setOnClickListener(mInterviewerCardListener);
                tipView.setText(mContext.getString(R.string.interviewer_card));
                rootView.setTag(R.id.tag_msg, message);
            } else if (NMafStringUtils.equals("video", fmfb.getFrom())) {
                BubbleImageView videciImage = ViewHolder.get(tempView, R.id.video_cover);
                RelativeLayout rootView =
                        ViewHolder.get(tempView, R.id.layout_video);
                String videoImageUrl = message.getMessage().getFmfb().getVideoImageRealPath();

                String showVideoImageUrl;

                // A cover saved on the device is shown through a file URI. When that file is
                // missing, the server cover URL is used and the real path is cleared. An empty
                // result skips loading.
                File realImage = new File(videoImageUrl);
                if (!realImage.exists()) {
                    fmfb.setRealPath("");
                    videoImageUrl = message.getMessage().getFmfb().getVideoImageUrl();
                    showVideoImageUrl = videoImageUrl;
                } else {
                    showVideoImageUrl = ImageDownloader.Scheme.FILE.wrap(videoImageUrl);
                }

                if (NMafStringUtils.isNotEmpty(showVideoImageUrl)) {
                    if (message.getSender().equals(currentUserId)) {
                        imageLoader.displayImage(showVideoImageUrl, videciImage, optionSendedVideo);
                    } else {
                        imageLoader.displayImage(showVideoImageUrl, videciImage,
                                optionReceivedVideo);
                    }
                }
                rootView.setTag(message);
                rootView.setOnClickListener(mVideoListener);
                rootView.setOnLongClickListener(mBubbleLongClickListener);
                rootView.setTag(R.id.tag_msg, message);
            } else if (TextUtils.equals("public_account", fmfb.getFrom())) {
                View rootView =
                        ViewHolder.get(tempView, R.id.official_card_layout);
                TextView tv = ViewHolder.get(tempView, R.id.official_card_name);
                ImageView iv = ViewHolder.get(tempView, R.id.official_card_icon);

                String name = fmfb.getName();
                tv.setText(name);

                imageLoader.displayImage(
                        UrlConstant.getOfficialAccountsAvatarUrlMiddle(fmfb.getuId()), iv,
                        optionsAvatar);

                rootView.setTag(fmfb);
                rootView.setOnClickListener(mOfficialListener);
                rootView.setOnLongClickListener(mBubbleLongClickListener);
                rootView.setTag(R.id.tag_msg, message);
            } else if (TextUtils.equals("public_account_article", fmfb.getFrom())) {
                OfficialAccountsMsgVO officialAccountsMsgVO =
                        MyJsonUtils.fromJson(fmfb.getContent(), OfficialAccountsMsgVO.class);
                View rootView =
                        ViewHolder.get(tempView, R.id.official_article_card_layout);
                TextView tv = ViewHolder.get(tempView, R.id.official_article_card_title);
                TextView content =
                        ViewHolder.get(tempView, R.id.official_article_card_content);
                CircleImageView iv =
                        ViewHolder.get(tempView, R.id.official_article_card_icon);
                // Article bubbles get text, icon and listeners only when the content JSON parses
                // into an article.
                if (officialAccountsMsgVO != null) {
                    tv.setText(officialAccountsMsgVO.getTitle());
                    content.setText(officialAccountsMsgVO.getBrief());

                    String officialAccountsAvatar = officialAccountsMsgVO.getAvatar();
                    imageLoader.displayImage(
                            UrlConstant.getOfficialArticleAvatarUrl(officialAccountsAvatar), iv,
                            optionWebUrl);

                    rootView.setTag(fmfb);
                    rootView.setOnClickListener(mOfficialListener);
                    rootView.setOnLongClickListener(mBubbleLongClickListener);
                    rootView.setTag(R.id.tag_msg, message);
                }
            } else {
                // Unsupported kinds show a fixed layout and keep only the long-press menu.
                RelativeLayout rootView =
                        ViewHolder.get(tempView, R.id.type_not_support_layout);
                rootView.setTag(R.id.tag_msg, message);
                rootView.setOnLongClickListener(mBubbleLongClickListener);
            }

            // In team and meeting group chats, meeting and discussion rows take their text from
            // msgJson. The null check on team_layout covers layouts without that view.
            if (needMeetingType()) {
                RelativeLayout rootView =
                        ViewHolder.get(tempView, R.id.team_layout);
                if (rootView != null) {
                    rootView.setOnClickListener(mTeamListener);
                    rootView.setTag(message);
                    rootView.setOnLongClickListener(mBubbleLongClickListener);
                    rootView.setTag(R.id.tag_msg, message);
                }
                TextView title = ViewHolder.get(tempView, R.id.team_title);
                TextView content = ViewHolder.get(tempView, R.id.team_content);
                TextView referUsers = ViewHolder.get(tempView, R.id.team_referUsers);

                ReceivedMessageMsgJsonBean jsonBean = message.getMessage().getMsgJson();

                if ("meeting".equals(message.getMessage().getType())) {
                    title.setText(MessageUtil.getMeetingTitleMsg(message));
                    content.setText(MessageUtil.getMeetingTheme(message));
                    ImageView teamMeetIcon =
                            ViewHolder.get(tempView, R.id.team_meet_icon);
                    // The icon follows the operation, and the mentioned members are listed as
                    // "@a@b". msgJson must be present here.
                    teamMeetIcon.setBackgroundResource(getMeetIconByOperation(jsonBean.operation));
                    referUsers.setText(getMeetMember(jsonBean.memberNames));
                } else if ("discussion".equals(message.getMessage().getType())) {
                    title.setText(MessageUtil.getDiscussionTitleMsg(message));
                    // Discussion content is JSON whose "text" field is rendered with emoji faces.
                    content.setText(
                            FaceTextUtils.toSpannableString(mContext, getDiscussText(jsonBean.content)));
                }
            }

            // Link cards get their title, source, description and icon from msgJson. The message
            // text itself is the URL.
            if (TextUtils.equals("url", message.getMessage().getType())) {
                ReceivedMessageMsgJsonBean msgJsonBean = message.getMessage().getMsgJson();

                View rootView =
                        ViewHolder.get(tempView, R.id.web_url_layout);
                TextView title = ViewHolder.get(tempView, R.id.web_url_title);
                TextView tvUrl = ViewHolder.get(tempView, R.id.web_url_url);
                TextView content = ViewHolder.get(tempView, R.id.web_url_content);
                ImageView icon = ViewHolder.get(tempView, R.id.web_url_icon);
                TextView source = ViewHolder.get(tempView, R.id.web_url_source);
                final String url = message.getMessage().getMsg();

                // While the link preview is not yet available, the card shows a sending title with
                // an empty source and description.
                if (msgJsonBean == null) {
                    msgJsonBean = new ReceivedMessageMsgJsonBean();
                    msgJsonBean.title = mContext.getString(R.string.web_url_sending);
                    msgJsonBean.source = "";
                    msgJsonBean.description = "";
                }

                title.setText(msgJsonBean.title);
                tvUrl.setText(url);
                source.setText(msgJsonBean.source);
                content.setText(msgJsonBean.description);

                // The icon field is preferred, and the avatar field is used when it is empty.
                if (TextUtils.isEmpty(msgJsonBean.icon)) {
                    imageLoader.displayImage(msgJsonBean.avatar, icon, optionWebUrl);
                } else {
                    imageLoader.displayImage(msgJsonBean.icon, icon, optionWebUrl);
                }

                rootView.setTag(url);
                rootView.setOnClickListener(mWebUrlListener);
                rootView.setTag(R.id.tag_msg, message);
                rootView.setOnLongClickListener(mBubbleLongClickListener);
            }

            avatarView.setTag(R.id.tag_msg, message);
            avatarView.setOnLongClickListener(mAvatatorLongClickListener);

            // Only outgoing messages show a status. Local status 1 shows the resend icon, 2 shows
            // the progress spinner, and any other value shows neither. Both views are null-checked
            // in case a layout lacks them.
            if (MessageUtil.isSendMsg(message)) {
                ImageView resendView =
                        ViewHolder.get(tempView, R.id.iv_fail_resend);
                ProgressBar loadView =
                        ViewHolder.get(tempView, R.id.progress_load);

                if (message.getLocalMsgStatus() == 1) {
                    if (resendView != null) {
                        resendView.setVisibility(View.VISIBLE);
                    }
                    if (loadView != null) {
                        loadView.setVisibility(View.GONE);
                    }
                } else if (message.getLocalMsgStatus() == 2) {
                    if (resendView != null) {
                        resendView.setVisibility(View.GONE);
                    }

                    if (loadView != null) {
                        loadView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (resendView != null) {
                        resendView.setVisibility(View.GONE);
                    }

                    if (loadView != null) {
                        loadView.setVisibility(View.GONE);
                    }
                }

                if (resendView != null) {
                    resendView.setTag(R.id.tag_msg, message);
                    resendView.setOnClickListener(mFailSendListener);
                }
            }
        }
        return tempView;
    }

    /**
     * Posts the record id and recipient to the read-state endpoint. It uses a plain
     * JsonHttpResponseHandler, so nothing in this adapter acts on the reply.
     */
    private void requestUpdateReadState(String id, String receiveId) {
        RequestParams params = new RequestParams();
        params.put("chatRecordId", id);
        params.put("recipient", receiveId);

        SnapHttpClient.postDirect(UrlConstant.getUpdateRecodeStateUrl(), params,
                new JsonHttpResponseHandler());
    }

    /**
     * userName holds the full text and string holds the part to color. Only the first occurrence
     * is colored black. For example, "3 results for abc" with "abc" colors index 14 up to 17. When
     * the part is absent, the text is returned uncolored.
     */
    private SpannableString makeAISpan(String userName, String string) {
        SpannableString spannableString = new SpannableString(userName);
        int len = string.length();
        int index = userName.indexOf(string);
        if (index != -1) {
            spannableString.setSpan(new ForegroundColorSpan(
                    mContext.getResources().getColor(R.color.common_text_color_black)), index,
                    index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Fetches a token asynchronously, then opens the page with the token set as the urlToken
     * parameter through CordovaWebViewUtil.setUrlPara. Fun "IM" selects the IM cookie flag, and
     * any other value selects the other one. A failed fetch shows a connection error toast.
     */
    private void gotoOhwYaaDetailPage(final String pageUrl, final String fun) {
        TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
            @Override public void onStart() {

            }

            @Override public void onGetTokenSuccess(String token) {
                Intent intent = new Intent(mContext, H5AppActivity.class);
                intent.putExtra("H5_URL",
                        CordovaWebViewUtil.setUrlPara(pageUrl, "urlToken", token));
                intent.putExtra("H5_TITLE", "");
                intent.putExtra("H5_COOKIEIM_FLAG",
                        TextUtils.equals(fun, "IM"));
                intent.putExtra("H5_COOKIECO_FLAG",
                        !TextUtils.equals(fun, "IM"));
                mContext.startActivity(intent);
            }

            @Override public void onGetTokenFailed(String error) {
                SnapToast.showToast(mContext, mContext.getString(R.string.common_connect_server_failed));
            }
        });
    }

    /**
     * True only for team group and meeting group conversations, the two kinds whose rows carry
     * meeting and discussion cards.
     */
    private boolean needMeetingType() {
        return TextUtils.equals(targetType, "teamGroup")
                || TextUtils.equals(targetType, "groupMeeting");
    }

    /**
     * Returns the "text" field of the discussion JSON. When content is empty, is not JSON or lacks
     * the field, it returns an empty string. For example, {"text":"hi"} gives "hi".
     */
    private String getDiscussText(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                return jsonObject.getString("text");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String getMeetMember(String memberNames) {
        StringBuilder s = new StringBuilder();
        if (!TextUtils.isEmpty(memberNames)) {
            List<String> memberNameList = MyJsonUtils.fromJsonArray(memberNames, String.class);
            if (null != memberNameList && !memberNameList.isEmpty()) {
                for (String member : memberNameList) {
                    s.append("@").append(member);
                }
            }
        }
        return s.toString();
    }

    private String getMeetName(ReceivedMessageMsgJsonBean jsonBean) {
        String name = jsonBean.userName;
        if (TextUtils.equals("create", jsonBean.operation)) {
            name += mContext.getString(R.string.chat_add_meeting);
        } else if (TextUtils.equals("update", jsonBean.operation)) {
            name += mContext.getString(R.string.chat_update_meeting);
        } else if (TextUtils.equals("cancel", jsonBean.operation)) {
            name += mContext.getString(R.string.chat_cancel_meeting);
        }
        return name;
    }

    /**
     * Maps "update" and "cancel" to their icons. Any other value, including null and "create",
     * gets the create icon.
     */
    private int getMeetIconByOperation(String operation) {
        return TextUtils.equals("update", operation)
                ? R.drawable.team_talk_group_meet_change
                : TextUtils.equals("cancel", operation)
                        ? R.drawable.team_talk_group_meet_cancle
                        : R.drawable.team_talk_group_meet_create;
    }

    /**
     * True only when the folder path/targetId/ exists and the file <id>.<ext> inside it exists
     * too. getView uses it to skip downloading a voice clip already stored.
     */
    private boolean checkTargetPathExist(String targetId, ReceivedMessageFileBean mFDBean) {
        String tempPath = path + targetId + "/";
        boolean isPathExist = new File(tempPath).exists();
        if (!isPathExist) {
            return false;
        } else {
            String tempPathFile = tempPath + mFDBean.getId() + "." + mFDBean.getExt();
            File tempFile = new File(tempPathFile);
            return tempFile.exists();
        }
    }

    /**
     * Resizes each loaded picture so its diagonal equals half the screen width while keeping its
     * aspect ratio. For example, a 400x300 picture on a 1080 px screen has rate 4/3 and a diagonal
     * factor of 5/3, so rate2 = 540/(5/3) = 324 and the result is 432 wide and 324 high, a
     * diagonal of 540. mContext must be an Activity for the cast.
     */
    private final class MyBitmapProcessor implements BitmapProcessor {
        @Override public Bitmap process(Bitmap in) {
            int width = in.getWidth();
            int height = in.getHeight();
            int screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
            double rate = 1.0 * width / height;
            // Integer arithmetic runs before the conversion to double, so a 1081 px screen gives
            // 2162/4 = 540.
            double halfScreenWidth = 2 * screenWidth / 4;
            double rate2 = halfScreenWidth / (Math.sqrt(rate * rate + 1));
            // scaleX and scaleY are the x and y scale factors. Multiplying them back gives a new width of
            // rate2 * rate and a new height of rate2, so the two sides keep the ratio width :
            // height.
            float scaleX = (float) (rate2 * rate / width);
            float scaleY = (float) (halfScreenWidth / Math.sqrt(rate * rate + 1) / height);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            return Bitmap.createBitmap(in, 0, 0, width, height, matrix, true);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Masks a picture into the chat bubble shape. It draws the left (flag 1) or right (flag 2)
     * nine-patch, stretched to the picture's size, onto a new ARGB_8888 canvas, then draws the
     * picture over it. An OutOfMemoryError is swallowed and leaves the view as it was.
     */
    private final class BubbleBitmapDisplayer implements
            BitmapDisplayer {

        int flag = -1;

        BubbleBitmapDisplayer(int flag) {
            this.flag = flag;
        }

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            Bitmap ninePatchbmp = null;

            try {
                if (flag == 1) {
                    ninePatchbmp = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.chat_left_qp);
                } else if (flag == 2) {
                    ninePatchbmp = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.chat_right_qp);
                }

                Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // SRC_IN keeps the picture only where the bubble already has pixels, so the
                // nine-patch must be drawn before the picture.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                NinePatch patch = new NinePatch(ninePatchbmp, ninePatchbmp.getNinePatchChunk(), null);
                patch.draw(canvas, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);

                canvas.drawBitmap(bitmap, 0, 0, paint);
                imageAware.setImageBitmap(bmp);
                paint.setXfermode(null);
            } catch (OutOfMemoryError e) {
                //do nothing
            }
        }
    }

    /**
     * Returns the live list, not a copy. A caller who changes it must call notifyDataSetChanged
     * afterwards.
     */
    public List<ReceivedMessageBodyBean> getMyMessages() {
        return myMessages;
    }

    private void setMyMessages(List<ReceivedMessageBodyBean> myMessages) {
        this.myMessages = myMessages;
    }

    /**
     * Lists every sent-side view type by number: 1 text, 2 image, 4 location, 6 voice, 9 file, 11
     * meeting, 13 discussion, 15 card, 17 video, 19 folder, 21 official card, 23 official article,
     * 27 not supported, 29 web URL and 34 interviewer card. Received, system, AI, task, micro-app
     * and official-account message types return false.
     */
    private boolean isSendType(int type) {
        return 1 == type || 2 == type || 6 == type || 9 == type || 11 == type || 13 == type
                || 15 == type || 17 == type || 4 == type || 19 == type || 21 == type
                || type == 23 || 29 == type || 27 == type || 34 == type;
    }

    /**
     * Passes skin registrations on to the hosting context. It throws when the constructor could
     * not cast the context to IDynamicNewView.
     */
    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        if (mIDynamicNewView == null) {
            throw new RuntimeException("IDynamicNewView should be implements !");
        } else {
            mIDynamicNewView.dynamicAddView(view, pDAttrs);
        }
    }

    /**
     * Wraps one attribute name and resource id, such as ("background", chat_right_qp), into the
     * list form that dynamicAddView takes.
     */
    public void dynamicAddSkinView(View view, String attrName, int attrValueReference) {
        List<DynamicAttr> dynamicAttrs = new ArrayList<>();
        dynamicAttrs.add(new DynamicAttr(attrName, attrValueReference));
        dynamicAddView(view, dynamicAttrs);
    }

    /**
     * Span placed over each link range in a text bubble. A tap right after a long press only
     * clears the long-click flag, so the long press does not also open the link. Otherwise it
     * replaces the text view's plain tag with the link bean before calling the listener, which
     * reads the bean from that tag.
     */
    private class LinkClickableSpan extends ClickableSpan implements View.OnClickListener {

        private View.OnClickListener mListener;
        private ReceivedMessageLinkBean mLinkBean;

        LinkClickableSpan(View.OnClickListener l, ReceivedMessageLinkBean linkBean) {
            mListener = l;
            mLinkBean = linkBean;
        }

        @Override public void onClick(View v) {
            ReceivedMessageBodyBean mMessageBean =
                    (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);
            if (mMessageBean != null && mMessageBean.isLongClick()) {
                mMessageBean.setLongClick(false);
            } else {
                v.setTag(mLinkBean);
                mListener.onClick(v);
            }
        }

        /**
         * Links keep the paint's link color but are drawn without an underline.
         */
        @Override public void updateDrawState(final TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Builds the text bubble's content. Link beans are computed from the raw message, then the
     * "(snapbot)" and "-*-" markers are removed and emoji converted. The bean offsets are applied
     * to the cleaned text, and a range whose start plus length runs past its end gets no span. For
     * example, start 4 and length 6 on a 9-character text is skipped.
     */
    private SpannableString getClickableSpan(ReceivedMessageBodyBean chatBean) {
        ReceivedMessageBaseBean baseBean = chatBean.getMessage();
        List<ReceivedMessageLinkBean> linkBeanList =
                SnapChatManager.getInstance().createLinkBeanList(baseBean.getMsg());
        String showTextTmp = baseBean.getMsg().replaceAll("\\(snapbot\\)", "");
        String showText = showTextTmp.replaceAll("-\\*-", "");
        SpannableString spannableString = FaceTextUtils.toSpannableString(mContext, showText);

        if (spannableString != null && linkBeanList != null && !linkBeanList.isEmpty()) {
            for (ReceivedMessageLinkBean linkBean : linkBeanList) {
                // Each link bean receives the conversation kind, sender and sender name before it
                // is attached, so the link listener's command events carry them.
                linkBean.setMessageType(targetType);
                linkBean.setSender(chatBean.getSender());
                linkBean.setSenderName(chatBean.getSenderName());

                // getEnd() holds the link length, so the span ends at start + length
                Integer begin = Integer.valueOf(linkBean.getStart());
                Integer length = Integer.valueOf(linkBean.getEnd());
                if (begin + length <= spannableString.length()) {
                    spannableString.setSpan(
                            new LinkClickableSpan(mLinkListener, linkBean),
                            Integer.valueOf(linkBean.getStart()),
                            Integer.valueOf(linkBean.getStart()) + Integer.valueOf(
                                    linkBean.getEnd()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannableString;
    }

    /**
     * Asks AIUtils whether the user may open the app. The page opens only on a positive answer. A
     * denial shows a permission toast, and a failed check shows the network toast.
     */
    private void gotoMicroApp(final String appId, final String directUrl) {
        AIUtils.gotoAIMicroApp(appId, new AIUtils.AIPermissionCallBack() {
            @Override public void onPermissionResult(boolean hasPermission) {
                if (hasPermission) {
                    AIUtils.gotoMicroAppPage(mContext, directUrl);
                } else {
                    SnapToast.showToast(SnapApplication.context, R.string.ai_micro_app_permission_denied);
                }
            }

            @Override public void onPermissionFailed() {
                showNetWorkToast();
            }
        });
    }

    /**
     * Same permission flow as gotoMicroApp. On a positive answer it opens the contact detail page
     * for the given user id.
     */
    private void gotoAIContactPage(final String userId) {
        AIUtils.gotoAIContactPage(userId, new AIUtils.AIPermissionCallBack() {
            @Override public void onPermissionResult(boolean hasPermission) {
                if (hasPermission) {
                    //单个联系人
                    ContactUtils.ContactDetailInfo contactDetailInfo = new ContactUtils.ContactDetailInfo();
                    contactDetailInfo.setUserId(userId);
                    ContactUtils.goToContactDetailInfoPage(mContext, contactDetailInfo);
                } else {
                    SnapToast.showToast(SnapApplication.context, R.string.ai_contact_permission_denied);
                }
            }

            @Override public void onPermissionFailed() {
                showNetWorkToast();
            }
        });
    }

    private void showNetWorkToast() {
        SnapToast.showToast(SnapApplication.context, R.string.network_error);
    }

    /**
     * Clears and drops the list, then drops most option sets, the inflater, the window manager and
     * the voice path. clear() also empties a list object the caller passed in. getCount would meet
     * a null list afterwards, so this must run only after the list view no longer uses the
     * adapter.
     */
    public void clearResources() {
        if (myMessages != null) {
            myMessages.clear();
            myMessages = null;
        }
        optionLocation = null;
        optionsReceived = null;
        optionsSended = null;
        optionReceivedVideo = null;
        optionSendedVideo = null;
        optionOfficialAccountsBig = null;
        optionOfficialAccountsSmall = null;
        optionWebUrl = null;
        optionsMicroAppImage = null;
        mInflater = null;
        wm = null;
        path = null;
    }
}
