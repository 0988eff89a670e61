/*
 * Drives a contact detail screen: initparams reads the target user id and launch flags from the
 * Intent and takes the Context from the view, and initData then loads the contact record from the
 * server when the network is up or from local storage otherwise. Each successful load stores the
 * record and caches the name, the original-size avatar URL and the counterpart vp flag before
 * pushing the record to the view. The friend, star, label, chat, dial and email actions all work
 * from mUserId and the loaded record, so initparams has to run before any of them. Most
 * asynchronous callbacks return early when isViewAttached() is false.
 */
package com.neusoft.snap.contact.contactinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.feed.PersonalNewHomePageActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.contact.ContactModel;
import com.neusoft.snap.contact.ContactModelImpl;
import com.neusoft.snap.contact.iotequip.DeviceVO;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.label.LabeModelImpl;
import com.neusoft.snap.label.LabelModel;
import com.neusoft.snap.label.SkillLabelVO;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * mContactInfoData stays null until a load succeeds, which is why the query and navigation methods
 * below guard on it before reading fields.
 */
public class ContactInfoPresenter extends BasePresenter<ContactInfoDetail.View>
        implements ContactInfoDetail.Presenter {
    //普通联系人---联系信息
    private ContactsInfoVO mContactInfoData;

    // 是否从个人页面进入
    private boolean mIsFromPersonal = false;

    // 是否从联系人列表进入
    private boolean mIsFromContact = false;

    // 是否返回到联系人列表
    private boolean mIsRebackFromContact = false;

    //是否能发消息
    private boolean mConSendMessage;

    // 精英信息
    private DeviceVO mDeviceVO;

    // 对方用户id
    private String mUserId;

    // 对方用户名字
    private String mUserName;

    /**
     * Built from the loaded record's user id, so it stays null until a load succeeds;
     * gotoLargePortrait does nothing while it is empty.
     */
    private String mLargeAvatarUrl;

    /**
     * Each presenter creates its own models: this one loads records and sends the friend and star
     * requests, the contact model fetches skill labels, and the label model records likes.
     */
    private ContactInfoModel mContactInfoModel = new ContactInfoModelImpl();
    //联系人
    private ContactModel mContactModel = new ContactModelImpl();
    //标签model
    private LabelModel mLabelModel = new LabeModelImpl();

    /**
     * True only when the loaded record's vp equals 1; isLeadModel combines it with the current
     * user's vp.
     */
    private boolean mIfCounterpartVP;

    /**
     * Set in initparams from the view, so every method that starts an activity or reads a string
     * depends on initparams having run first.
     */
    private Context mContext;

    @Override
    public void initData() {
        // The source is chosen once per call, so a later change in connectivity only takes effect
        // on the next initData.
        if (CheckNetUtil.isNetworkAvailable()) {
            initDataFromServer();
        } else {
            initDataFromLocal();
        }
    }

    @Override
    public void initDataFromLocal() {
        // The local path has no loading indicator, and a failed lookup leaves the screen
        // unchanged.
        mContactInfoModel.initDataFromLocal(mUserId, new ContactInfoModel.onGetContactInfoCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onGetContactInfoSuccess(ContactsInfoVO contactsInfoVO) {
                // Same caching order as the server path: record first, then name, avatar URL and
                // vp flag, then the view update.
                mContactInfoData = contactsInfoVO;
                mUserName = mContactInfoData.getUserName();
                mLargeAvatarUrl = UrlConstant.getUserAvatarUrlOriginal(mContactInfoData.getUserId());
                // For example, a record with vp 1 sets the flag to true, while vp 0 or any other
                // value sets it to false.
                mIfCounterpartVP = mContactInfoData.getVp()==1;
                getView().updateViewByData(mContactInfoData);
            }

            @Override
            public void onGetContactInfoFailed(String error) {

            }
        });
    }

    @Override
    public void initDataFromServer() {
        // The server path shows the loading indicator in onStart and hides it in onFinish.
        mContactInfoModel.initDataFromServer(mUserId, new ContactInfoModel.onGetContactInfoCallBack() {
            @Override
            public void onStart() {
                if (!isViewAttached()) {
                    return;
                }
                getView().showLoading(false);
            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);
            }

            @Override
            public void onGetContactInfoSuccess(ContactsInfoVO contactsInfoVO) {
                if (!isViewAttached()) {
                    return;
                }
                // Any exception thrown while applying the record or updating the view is printed
                // here instead of escaping the network callback.
                try {
                    // The cached avatar for this user is cleared before the fresh record is
                    // applied.
                    ContactUtils.clearUserIvatarCache(mUserId);
                    mContactInfoData = contactsInfoVO;
                    // 解析从服务器得到的联系人信息
                    mUserName = mContactInfoData.getUserName();
                    mLargeAvatarUrl = UrlConstant.getUserAvatarUrlOriginal(mContactInfoData.getUserId());
                    mIfCounterpartVP = mContactInfoData.getVp()==1;
                    getView().updateViewByData(mContactInfoData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetContactInfoFailed(String error) {
                if (!isViewAttached()) {
                    return;
                }
                // Only non-empty error text is shown; a failure with an empty message stays
                // silent.
                if (!TextUtils.isEmpty(error)) {
                    getView().showToast(error);
                }
            }
        });
    }

    @Override
    public void getContactSKillLabel() {
        // Skill labels need a token fetched first; if the token or the label request fails,
        // nothing is shown.
        TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onGetTokenSuccess(String token) {
                mContactModel.getSkillLabel(mUserId, token, new ContactModel.getSkillLabelCallBack() {
                    @Override
                    public void onGetSuccess(List<SkillLabelVO> datas) {
                        if(!isViewAttached()){
                            return;
                        }
                        // The label list goes to the view unchanged.
                        getView().updateLableView(datas);
                    }

                    @Override
                    public void onGetFailed(String error) {

                    }
                });
            }

            @Override
            public void onGetTokenFailed(String error) {

            }
        });
    }

    @Override
    public void likeSkillLabel(final String labelName) {
        TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onGetTokenSuccess(String token) {
                // A like needs the token together with the target user id and the label name.
                mLabelModel.likeSkillLabel(token, mUserId, labelName, new LabelModel.LikeSKillLabelCallBack() {
                    @Override
                    public void onLikeSuccess() {
                        if(!isViewAttached()){
                            return;
                        }
                        // A successful like triggers two separate reloads: the label list, and the
                        // contact record through initData, which again picks server or local by
                        // connectivity.
                        getContactSKillLabel();
                        initData();
                    }

                    @Override
                    public void onLikeFailed(String error) {

                    }
                });
            }

            @Override
            public void onGetTokenFailed(String error) {

            }
        });
    }

    @Override
    public void gotoLabelGraphy(String labelId) {
        // The page URL is built from the target user id, the current time in milliseconds and the
        // label id; H5_TITLE_FIX_FLAG is set to true along with the title.
        Intent lableGraph = new Intent(mContext, H5AppActivity.class);
        lableGraph.putExtra("H5_URL",
                UrlConstant.getLabelGraphyUrl(mUserId, System.currentTimeMillis(), labelId));
        lableGraph.putExtra("H5_TITLE", mContext.getString(R.string.label_graphy_title));
        lableGraph.putExtra("H5_TITLE_FIX_FLAG", true);
        mContext.startActivity(lableGraph);
    }

    @Override
    public void backToLastView() {
        getView().backToLastView();
    }

    @Override
    public void showMoreMenu() {
        // The menu is offered only to friends, and the current star state is passed so the view
        // can label the star option.
        if (isFriend()) {
            getView().showMoreMenu(mContactInfoData.getStarFriend());
        }
    }

    @Override
    public void requestAddFriend() {
        // With no network the view receives a null message and decides what to show.
        if (!CheckNetUtil.isNetworkAvailable()) {
            getView().showToast(null);
            return;
        }
        // The verification text is formatted with the current user's name, as the verify screen sends it.
        String des = getView().getActivityContext().getString(R.string.friend_verify_request_msg, UserProfileManager.getInstance().getCurrentUserInfo().getUserName());
        // 发送好友请求
        mContactInfoModel.requestAddFriend(des, mUserId, new ContactInfoModel.onRequestCallBack() {
            @Override
            public void onStart() {
                if (!isViewAttached()) {
                    return;
                }
                getView().showLoading(false);
            }

            @Override
            public void onRequestSuccess(String result, String warn) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);
                // A result of "0" means the request was accepted; the loading indicator is already
                // hidden, and two IM permission checks (current user, then target) can still stop
                // the flow with a tip.
                if (result.equals("0")) {// 请求成功
                    // 检测人个人是否有IM权限
                    if (!UserProfileManager.getInstance().haveImPermission()) {
                        // 没有IM权限，提示不能添加联系人
                        getView().showToast(ResourcesUtil.getString(R.string.friend_have_no_im_permission_tip2));
                        // Returning here keeps the user on this screen with the tip instead of
                        // opening a chat.
                        return;
                    }
                    // 检测人联系人是否有IM权限
                    if (!MessageUtil.haveImPermission(mContactInfoData.getImPermit())) {
                        // 联系人没有IM权限，提示不能添加联系人
                        getView().showToast(ResourcesUtil.getString(R.string.friend_have_no_im_permission_tip));
                        return;
                    }

                    // This screen is closed first, then a single chat opens using the small avatar
                    // URL and the cached name.
                    getView().backToLastView();
                    // 跳转进入会话视图
                    ContactUtils.SingleChatInfo chatInfo = new ContactUtils.SingleChatInfo();
                    String avatarUrl = UrlConstant.getUserAvatarUrlSmall(mUserId);
                    chatInfo.setAvatarUrl(avatarUrl);
                    chatInfo.setUserId(mUserId);
                    chatInfo.setName(mUserName);
                    ContactUtils.doSingleChat(mContext, chatInfo);

                } else {
                    // 显示提示信息
                    getView().showToast(warn);
                }
            }

            @Override
            public void onRequestFail(String warn) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);
                // The failure toast uses a fixed string and ignores the warn text passed in.
                getView().showToast(mContext.getString(R.string.add_friend_failed));
            }
        });
    }

    @Override
    public void gotoLargePortrait() {
        // Nothing happens before a record has loaded, because the URL is only set on a successful
        // load.
        if (TextUtils.isEmpty(mLargeAvatarUrl)) {
            return;
        }
        List<String> listImgUrl = new ArrayList<String>();
        listImgUrl.add(mLargeAvatarUrl);
        // The image pager receives a one-element array and starts at position 0.
        String[] urls = listImgUrl.toArray(new String[listImgUrl.size()]);

        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("position", 0);
        intent.putExtra("securityChat", true);
        // The drawable id is passed so the pager has an image to show when the avatar cannot be
        // loaded.
        intent.putExtra("DEFUALT_IMAGE_ID", R.drawable.icon_default_person_small);
        mContext.startActivity(intent);
    }

    @Override
    public boolean isEnableFriend() {
        return UserProfileManager.getInstance().isEnableFriend();
    }

    @Override
    public boolean isCurrentUser() {
        return ContactUtils.isCurrentLoginedUser(mUserId);
    }

    @Override
    public boolean isFriend() {
        // Before any record loads this reports not-friend; afterwards a relation value of "2"
        // means friend.
        if (mContactInfoData == null) {
            return false;
        }
        return TextUtils.equals(mContactInfoData.getRelation(), "2");
    }

    @Override
    public boolean currentHaveImPermit() {
        return UserProfileManager.getInstance().haveImPermission();
    }

    @Override
    public boolean targetHaveImPermit() {
        // False before a record loads; after that the record's imPermit value decides.
        if (mContactInfoData == null) {
            return false;
        }
        return MessageUtil.haveImPermission(mContactInfoData.getImPermit());
    }

    @Override
    public boolean canSendMessage() {
        // Comes from the canSendMsg extra, which defaults to true when absent.
        return mConSendMessage;
    }

    @Override
    public boolean isSelfInnerUser() {
        // Reads the loaded record directly, so it must only be called after a load has succeeded;
        // type 0 returns true.
        return mContactInfoData.getType() == 0;
    }

    @Override
    public boolean isOppositeInnerUser(PersonalInfoVO mCurrentUserInfo) {
        // Checks the type of the argument passed in, not the loaded contact.
        return mCurrentUserInfo.getType() == 0;
    }

    @Override
    public boolean isLeadModel(PersonalInfoVO mCurrentUserInfo) {
        // For example, a current user with vp 0 viewing a contact whose record had vp 1 gives
        // true; any other combination gives false.
        return mCurrentUserInfo.getVp() == 0 && mIfCounterpartVP;
    }

    @Override
    public void onDeleteFriend() {
        // Only the confirmation dialog is shown here; deleteFriend performs the actual request.
        getView().showConfirmDeleteFileDialog();
    }

    @Override
    public void deleteFriend() {
        if (!CheckNetUtil.isNetworkAvailable()) {
            getView().showToast(null);
            return;
        }
        // The loading indicator is shown before the request starts, because this callback's
        // onStart does nothing with the view; success and failure both hide it.
        getView().showLoading(false);
        mContactInfoModel.deleteFriend(mUserId, new ContactInfoModel.onRequestCallBack() {
            @Override
            public void onStart() {
                if (!isViewAttached()) {
                    return;
                }
            }

            @Override
            public void onRequestSuccess(String result, String warn) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);

                // The view decides how to leave or refresh after a successful delete.
                getView().onDeleteFriendSuccess();
            }

            @Override
            public void onRequestFail(String error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);

                getView().showToast(error);
            }
        });
    }

    @Override
    public void requestAddOrCancelStarFriend() {
        if (!CheckNetUtil.isNetworkAvailable()) {
            getView().showToast(null);
            return;
        }
        // The same request both adds and removes the star; the server toggles it.
        mContactInfoModel.requestStarFriend(mUserId, new ContactInfoModel.onRequestCallBack() {
            @Override
            public void onStart() {
                if (!isViewAttached()) {
                    return;
                }
                getView().showLoading(false);
            }

            @Override
            public void onRequestSuccess(String result, String warn) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);
                // The warn text is shown whatever the result. On "0", the database is written with
                // the negated flag before the in-memory record is flipped; swapping those two
                // lines would write the old value back.
                getView().showToast(warn);
                // 更新数据库
                if (TextUtils.equals("0", result)) {
                    // 数据库
                    SnapDBManager.getInstance(SnapApplication.context).updateContactStar(mUserId, !mContactInfoData.isStarFriend());
                    // 当前数据
                    mContactInfoData.setStarFriend(!mContactInfoData.isStarFriend());
                    // 通知更新本地联系人信息
                    UIEvent uiEvent = new UIEvent();
                    // Broadcasting UpdateLocalContactInfo after the database write lets other
                    // listeners reload the new star state.
                    uiEvent.setType(UIEventType.UpdateLocalContactInfo);
                    UIEventManager.getInstance().broadcast(uiEvent);
                }
            }

            @Override
            public void onRequestFail(String error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);

                getView().showToast(error);
            }
        });
    }

    @Override
    public void onStarFriend() {
        // Starring needs both a loaded record and friend status.
        if (mContactInfoData == null) {
            return;
        }
        // 已是好友才能收藏/取消收藏
        if (isFriend()) {
            getView().showStarFriendDialog(mContactInfoData.getStarFriend());
        }
    }

    @Override
    public void initparams(Intent intent) {
        // The flags default to false when an extra is absent, and mUserId becomes null if no
        // userId extra was passed.
        mIsFromPersonal = intent.getBooleanExtra("isFromPersonal", false);
        mIsFromContact = intent.getBooleanExtra("isFromContact", false);
        mIsRebackFromContact = intent.getBooleanExtra("isRebackFromContact", false);
        mConSendMessage = intent.getBooleanExtra("canSendMsg", true);
        mUserId = intent.getStringExtra("userId");
        // The view must already be attached here, since getView() is dereferenced.
        mContext = getView().getActivityContext();
    }

    @Override
    public void addFriend() {
        if (mContactInfoData != null) {
            // A friendSwitch of 1 routes to the add-friend screen; any other value sends the
            // request directly, and nothing happens before a record loads.
            if (mContactInfoData.getFriendSwitch() == 1) {
                ContactUtils.goToAddFriendActivity(mContext, mUserId);
                return;
            }
            requestAddFriend();
        }
    }

    @Override
    public void sendMessage() {
        // State 2 blocks chatting and shows the record's info text as the reason.
        if (mContactInfoData != null && mContactInfoData.getState() == 2) {
            getView().showNoPermissionTip(mContactInfoData.getInfo());
            return;
        }

        // 发起单聊
        ContactUtils.SingleChatInfo chatInfo = new ContactUtils.SingleChatInfo();
        // The loaded record takes priority over device data; if neither is present, the chat
        // starts with an empty chat info.
        if (mContactInfoData != null) {
            String avatarUrl = UrlConstant.getUserAvatarUrlSmall(mContactInfoData.getUserId());
            chatInfo.setAvatarUrl(avatarUrl);
            chatInfo.setName(mContactInfoData.getUserName());
            chatInfo.setUserId(mContactInfoData.getUserId());
        } else if (mDeviceVO != null) {
            // 精英解析
            String avatarUrl = UrlConstant.getIOTAvatarUrl(String.valueOf(mDeviceVO.getId()));
            // The device avatar comes from the device id, while the chat's user id stays mUserId.
            chatInfo.setAvatarUrl(avatarUrl);
            chatInfo.setName(mDeviceVO.getName());
            chatInfo.setUserId(mUserId);
        }
        ContactUtils.doSingleChat(mContext, chatInfo);
        getView().backToLastView();
    }

    @Override
    public void gotoFriendGroup() {
        // Coming from the personal page or returning to the contact list closes this screen;
        // otherwise the personal home page opens, with isFromContact set only when this screen
        // came from the contact list.
        if (mIsFromPersonal || mIsRebackFromContact) {
            getView().backToLastView();
        } else if (mIsFromContact) {
            // 进入个人信息视图
            Intent intent = new Intent(mContext, PersonalNewHomePageActivity.class);
            intent.putExtra("userId", mUserId);
            intent.putExtra("userName", mUserName);

            intent.putExtra("isFromContact", true);
            mContext.startActivity(intent);
        } else {
            // 进入个人信息视图
            Intent intent = new Intent(mContext, PersonalNewHomePageActivity.class);
            intent.putExtra("userId", mUserId);
            intent.putExtra("userName", mUserName);

            mContext.startActivity(intent);
        }
    }

    @Override
    public void gotoWorkPhone() {
        if (mContactInfoData == null) {
            return;
        }
        // Numbers are dialed only when non-empty; mobile phone uses the same check below.
        if (NMafStringUtils.isNotEmpty(mContactInfoData.getTelephone())) {
            ContactUtils.doDailPhone(mContext, mContactInfoData.getTelephone());
        }
    }

    @Override
    public void gotoEmail() {
        if (mContactInfoData == null) {
            return;
        }
        if (NMafStringUtils.isNotEmpty(mContactInfoData.getEmail())) {
            ContactUtils.doSendEmail(mContext, mContactInfoData.getEmail());
        }
    }

    @Override
    public void gotoMobilePhone() {
        if (mContactInfoData == null) {
            return;
        }
        if (NMafStringUtils.isNotEmpty(mContactInfoData.getMobilephone())) {
            ContactUtils.doDailPhone(mContext, mContactInfoData.getMobilephone());
        }
    }

    @Override
    public void onFriendAcceptMsg(String myUserId, String friendUserId) {
        // The event matches when either party is this contact; the record is then reloaded from
        // the server without a network check.
        if (mUserId.equals(myUserId) || mUserId.equals(friendUserId)) {
            getView().onFriendAccept();

            // 更新联系人信息
            initDataFromServer();
        }
    }

    @Override
    public void onFriendDeleteMsg(String friendUserId) {
        if (mUserId.equals(friendUserId)) {
            // Lead mode is computed from the current user and the cached counterpart flag, and
            // only in that mode is the record reloaded.
            boolean isLeadMode = isLeadModel(UserProfileManager.getInstance().getCurrentUserInfo());
            getView().onFriendDelete(isLeadMode);

            if (isLeadMode) {
                // 更新联系人信息
                initDataFromServer();
            }
        }
    }

    @Override
    public void gotoKnowledgeHome() {
        // The offline toast uses the application context, while the string comes from mContext.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(SnapApplication.context, mContext.getString(R.string.network_error));
            return;
        }
        Intent intent = new Intent(mContext, CommunityActivity.class);
        intent.putExtra("isKnowledgeHome", true);
        intent.putExtra("id", mUserId);
        mContext.startActivity(intent);
    }

    @Override
    public void requestDeviceInfo(String deviceId) {
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(SnapApplication.context, mContext.getString(R.string.network_error));
            return;
        }
        // The device info request goes to a URL built from the device id, with null request
        // parameters.
        String url = UrlConstant.getDeviceInfoUrl(deviceId);
        // 请求服务器获取精英信息
        SnapHttpClient.getDirect(url, null, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                if (!isViewAttached()) {
                    return;
                }
                getView().showLoading(false);
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);
                // An unparseable response yields null and leaves the state unchanged; on success
                // the device name replaces mUserName.
                DeviceVO data = MyJsonUtils.fromJson(response.toString(), DeviceVO.class);
                // 当前显示精英信息
                if (data != null) {
                    mDeviceVO = data;
                    mUserName = data.getName();
                    getView().updateViewByData(data);
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                if (!isViewAttached()) {
                    return;
                }
                // On failure only the loading indicator is hidden; no message is shown.
                getView().hideLoading(false);
            }
        });
    }

    /**
     * Has no body, so calling it has no effect on requests already in flight.
     */
    @Override
    public void cancel() {

    }

}
