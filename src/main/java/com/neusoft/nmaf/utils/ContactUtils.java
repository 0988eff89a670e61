/*
 * Static helpers for the contact and chat screens of an Android messaging client. They call server
 * endpoints for friends, team admins, unread counts and periodic refresh data, and build
 * ContactsInfoVO objects whose initial-letter sort key drives the grouped lists. They also start
 * the activities for chats, groups, member selection and login. Server calls are asynchronous, so
 * results reach callers through SnapCallBack via UIEventManager or as broadcast UIEvents rather
 * than as return values. Unread request counts are persisted in SharePreUtil and re-summed on each
 * update, and selection flows register a SelectMembersListener with SelectMembersUtils before
 * starting the selection activity that later invokes it.
 */
package com.neusoft.nmaf.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.NMafAppManager;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.SnapTalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.CommonFragmentActivity;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.contact.MobileContactsActivity;
import com.neusoft.snap.activities.contact.MobileContactsInterActivity;
import com.neusoft.snap.activities.contact.MobileIntervieweeActivity;
import com.neusoft.snap.activities.department.MyDeptListActivity;
import com.neusoft.snap.activities.department.NewOrgMemberListActivity;
import com.neusoft.snap.activities.department.NewOrganizationActivity;
import com.neusoft.snap.activities.friends.FriendRequestListActivity;
import com.neusoft.snap.activities.friends.FriendVerifyRequestActivity;
import com.neusoft.snap.activities.group.CreateGroupActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.MicroAppChatActivity;
import com.neusoft.snap.activities.im.OfficialAccountsChatActivity;
import com.neusoft.snap.activities.im.RenameGroupActivity;
import com.neusoft.snap.activities.im.SecurityChatActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SelectMembersListener;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.activities.im.TalkGroupDetailInfoActivity;
import com.neusoft.snap.activities.im.TalkGroupMemActivity;
import com.neusoft.snap.activities.qrcode.QrcodeLoginResultActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.contact.ContactModel;
import com.neusoft.snap.contact.ContactModelImpl;
import com.neusoft.snap.contact.contactinfo.ContactDetailInfoActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactsDao;
import com.neusoft.snap.db.dao.GroupsDao;
import com.neusoft.snap.login.LoginActivity;
import com.neusoft.snap.meetinggroup.MeetingGroupChatActivity;
import com.neusoft.snap.security.screenlock.fingerprint.FingerPrintUtil;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ChineseToPinyin;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.PermissionUtil;
import com.neusoft.snap.utils.PropertiesUtil;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.vo.CardVO;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.sxzm.bdzh.R;
import com.xsj.crasheye.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static methods. Much of its shared state lives outside it: the static
 * chat-target fields in ImHelper, the current listener and group ID in SelectMembersUtils, and
 * counters in SharePreUtil.
 */
public class ContactUtils {

    /**
     * Marks the user's pending friend requests as read on the server; context is not used by the
     * request itself.
     */
    public static void setReadFriendRequest(final Context context, final SnapCallBack callBack) {
        SnapHttpClient.getDirect(UrlConstant.getImUrl() + "friend/setreadstate", null, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    // A missing "code" reads as 0 and so counts as success. callBack hears only
                    // about success; a non-zero code, a parse exception or a transport failure is
                    // just logged and never reported to it.
                    int code = MyJsonUtils.getInt(response, "code", 0);
                    String msg = MyJsonUtils.getString(response, "msg");
                    if (code == 0) {
                        UIEventManager.getInstance().sendSuccessCallBack(callBack, null);
                    }
                    if (code != 0) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                error.printStackTrace();
            }
        });
    }

    /**
     * True only when the contact's friend switch equals 1; a null contact or any other switch
     * value means no verification is needed.
     */
    public static boolean needFriendVerify(ContactsInfoVO deatailInfo) {
        if (deatailInfo != null) {
            if (deatailInfo.getFriendSwitch() == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Sends a friend request through ContactModelImpl and relays its outcome. callBack may be
     * null, and each relay step checks for that.
     */
    public static void addFriend(final String userId, final String verifyMsg, final ContactModel.AddFriendCallBack callBack) {
        // Checked before any object is built, so with no network the caller gets the localized
        // network_error text at once and no request is sent.
        if (!CheckNetUtil.isNetworkAvailable()) {
            if (callBack != null) {
                callBack.addFriendFailed(SnapApplication.getApplication().getString(R.string.network_error));
            }
            return;
        }
        ContactModelImpl contactModel = new ContactModelImpl();
        contactModel.sendAddFriendRequest(userId, verifyMsg, new ContactModel.AddFriendCallBack() {
            @Override
            public void addFriendSuccess() {
                if (callBack != null) {
                    callBack.addFriendSuccess();
                }
            }

            @Override
            public void addFriendFailed(String errorMsg) {
                if (callBack != null) {
                    callBack.addFriendFailed(errorMsg);
                }
            }
        });
    }

    /**
     * Updates one of the two persisted unread counters and broadcasts their sum. type 2 stores
     * count as the group-apply count, type 1 as the friend count, and any other type changes
     * nothing but still re-broadcasts. Example: stored group 3 and friend 2, a call with (1, 5)
     * stores friend 5 and broadcasts 8.
     */
    public static void displayContactAllUnRead(int type, int count) {
        SharePreUtil preUtil = SharePreUtil.getInstance();
        int unReadGroupApplyCount = preUtil.getUnReadGroupApplyCount();
        int unReadFriendCount = preUtil.getUnReadFriendCount();
        if (type == 2) {
            unReadGroupApplyCount = count;
            preUtil.setUnReadGroupApplyCount(count);
        } else if (type == 1) {
            unReadFriendCount = count;
            preUtil.setUnReadFriendCount(count);
        }
        // Both counters are read before the branch, so the untouched one keeps its stored value in
        // the sum.
        int contactUnreadTotal = unReadGroupApplyCount + unReadFriendCount;
        refreshContactUnread(contactUnreadTotal);

    }

    /**
     * Carries the total under the key "contact_unread_requst_count"; listeners must read that
     * exact spelling.
     */
    private static void refreshContactUnread(int count) {
        UIEvent event = new UIEvent();
        event.setType(UIEventType.ContactUnreadCount);
        event.putData("contact_unread_requst_count", count);
        UIEventManager.getInstance().broadcast(event);
    }


    /**
     * Resets both persisted counters to zero without broadcasting an event, so any badge showing
     * the old total is not refreshed from here.
     */
    public static void clearContactUnreadCount() {
        SharePreUtil preUtil = SharePreUtil.getInstance();
        preUtil.setUnReadGroupApplyCount(0);
        preUtil.setUnReadFriendCount(0);
    }

    /**
     * Formats an unread badge. The update is posted to the view, so it runs on the UI thread,
     * which allows calling this from a network callback.
     */
    public static void displayUnRead(final int count, final TextView tv) {
        tv.post(new Runnable() {
            @Override
            public void run() {
                // Zero or negative hides the badge (INVISIBLE keeps its layout space) and clears
                // the text.
                if (count <= 0) {
                    tv.setText("");
                    tv.setVisibility(View.INVISIBLE);
                } else if (count > 0 && count <= 9) {
                    tv.setBackgroundResource(com.neusoft.R.drawable.red_circle);
                    tv.setText(count + "");
                    tv.setVisibility(View.VISIBLE);
                } else if (count > 9 && count <= 99) {
                    tv.setBackgroundResource(com.neusoft.R.drawable.im_unread_bg);
                    tv.setText(count + "");
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setBackgroundResource(com.neusoft.R.drawable.im_unread_99_bg);
                    tv.setText("99+");
                    tv.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 获取联系人拼音首字母
     *
     * @param name 要判断的名字
     * @return 拼音首字母，非英文字母时为"#"
     */
    public static String getSortLetter(String name) {
        // Empty or null names keep result as "", which fails the [A-Z] test and becomes "#".
        String result = "";
        if (NMafStringUtils.isNotEmpty(name)) {
            // Takes the first character of the pinyin form and upper-cases it, e.g. "zhang" gives
            // "Z", while a name starting with a digit gives "1" and ends up as "#".
            result = ChineseToPinyin.getPingYin(name).substring(0, 1).toUpperCase();
        }

        //正则表达式，判断首字母是否是英文字母
        if (result.matches("[A-Z]")) {
            // Only a single upper-case Latin letter passes; digits, symbols and other scripts all
            // collapse into the "#" bucket.
            result = result.toUpperCase();
        } else {
            result = "#";
        }
        return result;

    }

    /**
     * 获取对应拼音的联系人列表
     *
     * @param contacts 联系人列表
     * @param sortKey  拼音
     * @return 对应拼音的联系人列表
     */
    public static List<ContactsInfoVO> getContactBySortLetter(List<ContactsInfoVO> contacts, String sortKey) {
        // Linear filter that keeps the original order of contacts. sortKey must not be null
        // because equals is called on it; contacts whose letter is null simply do not match.
        List<ContactsInfoVO> typeContacts = new ArrayList<ContactsInfoVO>();
        int size = contacts.size();
        for (int index = 0; index < size; index++) {
            if (sortKey.equals(contacts.get(index).getSortLetters())) {
                typeContacts.add(contacts.get(index));
            }
        }
        return typeContacts;
    }

    /**
     * 获取对应Pos的联系人列表
     *
     * @param contacts 联系人列表
     * @param sortKey  Pos
     * @return 对应Pos的联系人列表
     */
    public static List<ContactsInfoVO> getContactByPos(List<ContactsInfoVO> contacts, String sortKey) {
        // Same filter as getContactBySortLetter, but matching the pos field. Example: pos values
        // [A, B, A] with key "A" return the first and third contacts.
        List<ContactsInfoVO> typeContacts = new ArrayList<ContactsInfoVO>();
        int size = contacts.size();
        for (int index = 0; index < size; index++) {
            if (sortKey.equals(contacts.get(index).getPos())) {
                typeContacts.add(contacts.get(index));
            }
        }
        return typeContacts;
    }

    /**
     * 填充好友数据（数据从好友列表接口获取）
     */
    public static void filledFriendsData() {
        // Downloads the friend list for the current user and replaces the locally stored friends
        // with it. Nothing is returned; the database is updated on a background thread.
        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        SnapHttpClient.getDirect(UrlConstant.getFriendListUrl(), params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int httpCode, JSONObject response) {
                super.onSuccess(httpCode, response);
                try {
                    // getString throws JSONException when "code" is absent, which the catch below
                    // swallows, so the local friend table is left unchanged.
                    String code = response.getString("code");
                    if (TextUtils.equals("0", code)) {
                        final List<ContactsInfoVO> friendList = new ArrayList<ContactsInfoVO>();
                        JSONArray friendsJson = MyJsonUtils.getJSONArray(response, "friends");
                        if (friendsJson != null) {
                            int size = friendsJson.length();
                            for (int index = 0; index < size; index++) {
                                // Each friend object is re-serialized and parsed into
                                // PersonalInfoVO, then mapped by createContactByPersonal.
                                String string = friendsJson.getJSONObject(index).toString();

                                PersonalInfoVO personal = MyJsonUtils.fromJson(string,
                                        PersonalInfoVO.class);
                                ContactsInfoVO contacts = createContactByPersonal(personal);
                                if (contacts != null) {
                                    // Recomputes the sort letter with the same rule
                                    // createContactByPersonal applies, so the stored value is the
                                    // same either way.
                                    String sortStr = "";
                                    if (NMafStringUtils.isNotEmpty(contacts.getUserName())) {
                                        sortStr = ChineseToPinyin.getPingYin(contacts.getUserName()).substring(0, 1).toUpperCase();
                                    }
                                    // 正则表达式，判断首字母是否是英文字母
                                    if (sortStr.matches("[A-Z]")) {
                                        contacts.setSortLetters(sortStr.toUpperCase());
                                    } else {
                                        contacts.setSortLetters("#");
                                    }
                                    friendList.add(contacts);
                                }
                            }
                            // Database work runs off the callback thread. The delete must come
                            // before the batch insert, otherwise old friends would remain next to
                            // the new ones.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // Runs only when a "friends" array was present. A missing
                                    // array leaves the old friends in place, but an empty array
                                    // clears them all.
                                    SnapDBManager.getInstance(SnapApplication.getApplication()).deleteAllFriends();
                                    SnapDBManager.getInstance(SnapApplication.getApplication()).batchAddContacts(friendList);
                                }
                            }).start();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 创建联系人模型对象
     */
    public static ContactsInfoVO createContactByPersonal(PersonalInfoVO personal) {
        // Copies a server profile into a contact object and derives its sort letter; returns null
        // for null input so callers can skip the entry.
        if (personal == null)
            return null;
        ContactsInfoVO contacts = new ContactsInfoVO();
        contacts.setUserId(personal.getUserId());
        contacts.setUserName(personal.getUserName());
        contacts.setRelation(personal.getRelation());
        contacts.setPos(personal.getPos());
        contacts.setVp(personal.getVp());
        contacts.setMobilephone(personal.getMobilephone());
        contacts.setTelephone(personal.getTelephone());
        contacts.setGender(personal.getGender());
        contacts.setEmail(personal.getEmail());
        contacts.setType(personal.getType());
        contacts.setWorkPlace(personal.getWorkPlace());
        contacts.setBirthday(personal.getBirthday());
        contacts.setStaffId(personal.getStaffId());
        contacts.setTeamAdmin(personal.getTeamAdmin());
        contacts.setRegion(personal.getRegion());
        contacts.setAddress(personal.getAddress());
        contacts.setFax(personal.getFax());
        contacts.setStarFriend(personal.isStarFriend());
        contacts.setZzmm(personal.getZzmm());
        contacts.setZzmmicon(personal.getZzmmIcon());
        // name is filled from the user name as well, so both fields hold the same text.
        contacts.setName(personal.getUserName());
        contacts.setIntroduce(personal.getIntroduce());
        // List-valued fields are stored as JSON strings, so the contact can be saved in flat
        // database columns and parsed back later.
        contacts.setDeptInfos(MyJsonUtils.toJsonStr(personal.getDeptInfos()));
        contacts.setOuterDepts(MyJsonUtils.toJsonStr(personal.getOuterDepts()));
        contacts.setNotShowFields(MyJsonUtils.toJsonStr(personal.getNotShowFields()));
        contacts.setHide(personal.getHide());
        contacts.setHideMobile(personal.getHideMobile());
        contacts.setCompany(personal.getCompany());
        contacts.setState(personal.getState());
        contacts.setInfo(personal.getInfo());

        // Same sort-letter rule as getSortLetter: an empty name or a non-Latin first pinyin
        // character yields "#".
        String sortStr = "";
        String userName = contacts.getUserName();
        if (NMafStringUtils.isNotEmpty(userName)) {
            sortStr = ChineseToPinyin.getPingYin(userName).substring(0, 1).toUpperCase();
        }
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            contacts.setSortLetters(sortStr.toUpperCase());
        } else {
            contacts.setSortLetters("#");
        }
        contacts.setFriendSwitch(personal.getFriendSwitch());
        contacts.setImPermit(personal.getImPermit());
        contacts.setPanPermit(personal.getPanPermit());
        contacts.setDevice(personal.isDevice());

        //排行基本信息之积分和等级
        contacts.setTotalScore(personal.getTotalScore());
        contacts.setRank(personal.getRank());

        return contacts;
    }

    /**
     * 获取联系人列表中pos的分组
     */
    public static String[] getSectionsByPos(List<ContactsInfoVO> contacts) {
        // The map only removes duplicate pos values; the stored index is never read. Keys are then
        // sorted in natural string order.
        HashMap<String, Integer> sectionsMap = new HashMap<String, Integer>();
        int size = contacts.size();
        for (int index = 0; index < size; index++) {
            String sortStr = contacts.get(index).getPos();
            // A later contact with the same pos overwrites the index, which has no effect on the
            // keys collected.
            sectionsMap.put(sortStr, index);
        }

        Iterator<String> iterator = sectionsMap.keySet().iterator();
        List<String> sectionsSource = new ArrayList<String>();
        while (iterator.hasNext()) {
            sectionsSource.add(iterator.next());
        }
        // Natural order of the strings, e.g. positions {"B", "A", "B"} give ["A", "B"].
        Collections.sort(sectionsSource);

        String[] sortSections = new String[sectionsSource.size()];
        sectionsSource.toArray(sortSections);
        return sortSections;
    }

    /**
     * 获取联系人列表的分组，"#"排在最后
     */
    public static String[] getSections(List<ContactsInfoVO> contacts) {
        // Builds the index-bar letters: distinct sort letters in alphabetical order with "#"
        // placed last.
        HashMap<String, Integer> sectionsMap = new HashMap<String, Integer>();
        int size = contacts.size();
        for (int index = 0; index < size; index++) {
            String sortStr = contacts.get(index).getSortLetters();
            sectionsMap.put(sortStr, index);
        }

        Iterator iterator = sectionsMap.keySet().iterator();
        List<String> sectionsSource = new ArrayList<String>();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // "#" is held back here so that sorting cannot place it ahead of the letters, since
            // "#" sorts before "A" in string order.
            if (!key.equals("#")) {
                sectionsSource.add(key);
            }
        }
        Collections.sort(sectionsSource);
        // One extra slot is reserved for "#". toArray fills the leading slots and leaves the last
        // one empty until the next line fills it.
        String[] sortSections = new String[sectionsSource.size() + 1];
        sectionsSource.toArray(sortSections);
        // "#" is appended even when no contact carries it. Example: letters {B, #, A} give [A, B,
        // #], and {C} gives [C, #].
        sortSections[sortSections.length - 1] = "#";
        return sortSections;
    }

    /**
     * 通讯录打开时的查询条件
     */
    public static class ContactDetailInfo {
        /**
         * Arguments for opening a contact's detail page; passed to goToContactDetailInfoPage.
         */
        boolean isFriend = false;

        String userId;

        /**
         * Boxed on purpose: null means "not specified", and goToContactDetailInfoPage then leaves
         * the extra out so the detail screen falls back to its own default.
         */
        Boolean canSendMsg;

        public boolean isFriend() {
            return isFriend;
        }

        public void setIsFriend(boolean isFriend) {
            this.isFriend = isFriend;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setCanSendMsg(Boolean canSendMsg) {
            this.canSendMsg = canSendMsg;
        }

        public Boolean isCanSendMsg() {
            return this.canSendMsg;
        }
    }

    /**
     * Plain holder for a department ID and display name.
     */
    public static class DepartMemberListInfo {
        private String deptId;
        private String deptName;

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }
    }

    /**
     * Data needed to open a one-to-one chat; doSingleChat and doSingleChatBySearch copy these
     * fields into Intent extras.
     */
    public static class SingleChatInfo {
        private String avatarUrl;
        private String name;
        private String userId;
        private String draft;
        /**
         * Starts at 0; the chat-opening methods here do not pass it on.
         */
        private int newMsgCtr = 0;

        public String getDraft() {
            return draft;
        }

        public void setDraft(String draft) {
            this.draft = draft;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNewMsgCtr() {
            return newMsgCtr;
        }

        public void setNewMsgCtr(int newMsgCtr) {
            this.newMsgCtr = newMsgCtr;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Input for goToAddTalkGroupMembers, which reads these package-private fields directly instead
     * of through the getters.
     */
    public static class AddTalkGroupMembersInfo {
        /**
         * Starts as an empty list so that the reader does not have to handle null unless a caller
         * sets null through the setter.
         */
        ArrayList<String> curMemberIds = new ArrayList<String>();
        String groupId;
        String creatorId;
        String groupName;

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public ArrayList<String> getCurMemberIds() {
            return curMemberIds;
        }

        public void setCurMemberIds(ArrayList<String> curMemberIds) {
            this.curMemberIds = curMemberIds;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }

    /**
     * 获取手机所有联系人
     */
    public static List<ContactsInfoVO> getMobileContacts(final Activity activity, String letter) {
        // Reads every phone entry from the device contacts provider and turns each distinct number
        // into a ContactsInfoVO with a sort letter. letter is not used in the query.
        List<ContactsInfoVO> mobileContactsList = new ArrayList<ContactsInfoVO>();

        // Holds numbers already emitted. Duplicates are detected after formatting, so "138 0000
        // 0000" and "+86-13800000000" count as one entry.
        Set<String> phoneList = new HashSet<String>();//过滤重复
        // Column order fixes the cursor indexes read below: 0 name, 1 number, 2 photo ID, 3
        // contact ID.
        String[] PHONES_PROJECTION = new String[]{
                Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};

        ContentResolver resolver = SnapApplication.getApplication().getContentResolver();

        // No selection or sort order, so all phone rows come back in provider order. The result is
        // null when the provider cannot be reached, which skips the loop.
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                //得到手机号码
                String phoneNumber = phoneCursor.getString(1);
                // Normalizes before the duplicate check, which makes the check compare stripped
                // numbers.
                phoneNumber = formatMobileNumber(phoneNumber);

                String contactName = phoneCursor.getString(0);
                // Column 2 is the photo ID, not a name; it is stored below as the avatar value.
                String mobileName = phoneCursor.getString(2);

                // Column 3 is the device contact ID; it becomes the userId of the returned entry,
                // not a server user ID.
                String uid = phoneCursor.getString(3);

                //去掉重复的联系人
                if (phoneList.contains(phoneNumber)) {
                    // Only the first row for a number survives, so a second contact sharing that
                    // number is dropped.
                    continue;
                } else {
                    phoneList.add(phoneNumber);
                }

                ContactsInfoVO userInfo = new ContactsInfoVO();
                userInfo.setMobilephone(phoneNumber);
                userInfo.setMobileContactName(contactName);
                userInfo.setUserId(uid);
                // The avatar field holds the photo ID string, or null when the contact has no
                // photo.
                userInfo.setAvatarUrl(mobileName);

                String sortStr = "";
                String userName = contactName;
                if (NMafStringUtils.isNotEmpty(userName)) {
                    sortStr = ChineseToPinyin.getPingYin(userName).substring(0, 1).toUpperCase();
                }
                // 正则表达式，判断首字母是否是英文字母
                if (sortStr.matches("[A-Z]")) {
                    userInfo.setSortLetters(sortStr.toUpperCase());
                } else {
                    userInfo.setSortLetters("#");
                }

                // Sort letter comes from the device contact name using the same rule as
                // getSortLetter.
                mobileContactsList.add(userInfo);
            }

            // Closed only after the loop. An exception inside the loop would skip this close.
            phoneCursor.close();
        }

        // An empty result may mean the contacts permission is missing, so it is checked. If the
        // request fails, the calling activity is finished.
        if (mobileContactsList.isEmpty()) {
            // 检测有没有权限
            PermissionUtil.checkContact(activity, new PermissionUtil.OnPermissionRequestFail() {

                @Override
                public void permissionRequestFail() {
                    activity.finish();

                }
            });
        }

        return mobileContactsList;
    }

    /**
     * Strips spaces and dashes and drops a leading "+86". number must not be null. Example: "+86
     * 138-0000-0000" becomes "+8613800000000" and then "13800000000".
     */
    public static String formatMobileNumber(String number) {
        // replaceAll takes a regular expression; " " and "-" have no special meaning there, so
        // they are removed literally.
        String formatted = number.replaceAll(" ", "");
        formatted = formatted.replaceAll("-", "");
        // The prefix test uses the raw input, while the cut is applied to the stripped string;
        // both start with "+86" when the raw one does. A raw value with a leading space fails the
        // test and keeps its prefix.
        if (number.startsWith("+86")) {
            formatted = formatted.substring(3, formatted.length());
        }
        return formatted;
    }

    /**
     * Evicts all four cached sizes of a user's avatar so that the next load fetches a fresh image.
     */
    public static void clearUserIvatarCache(String userId) {
        SnapUtils.clearImageCacheByUrl(UrlConstant.getUserAvatarUrlSmall(userId));
        SnapUtils.clearImageCacheByUrl(UrlConstant.getUserAvatarUrlMiddle(userId));
        SnapUtils.clearImageCacheByUrl(UrlConstant.getUserAvatarUrlLarge(userId));
        SnapUtils.clearImageCacheByUrl(UrlConstant.getUserAvatarUrlOriginal(userId));
    }

    /**
     * 获取会议消息
     */
    public static void getConfrenceMsg() {
        // Asks the server for a pending conference notice and broadcasts it as a ConferenceMsg
        // event. Nothing happens on failure.
        ImHelper.getImHttpClient().get(UrlConstant.getConfrenceMsgUrl(), new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int httpCode, JSONObject response) {
                super.onSuccess(httpCode, response);
                try {
                    Log.d("getConfrenceMsg", "response" + response);
                    String code = response.getString("code");
                    if ("0".equals(code)) {
                        // "data" arrives as a string that holds JSON, so it is parsed a second
                        // time.
                        String p = response.getString("data");
                        JSONObject conferenceCreator = new JSONObject(p);
                        // Both keys must be present before any event is sent.
                        if (conferenceCreator.has("conferenceId") && conferenceCreator.has("conferenceType")) {
                            String conferenceId = conferenceCreator.getString("conferenceId");
                            // "name" is not pre-checked. If it is missing, getString throws, the
                            // catch logs it, and no event is sent.
                            String conferenceCreatorName = conferenceCreator.getString("name");
                            String conferenceType = conferenceCreator.getString("conferenceType");

                            UIEvent event = new UIEvent();
                            event.setType(UIEventType.ConferenceMsg);
                            event.putData("conferenceId", conferenceId);
                            event.putData("conferenceType", conferenceType);
                            event.putData("conferenceCreatorName", conferenceCreatorName);
                            UIEventManager.getInstance().broadcast(event);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }

        });


    }

    /**
     * Makes a team member an admin on the server. Results go to callBack through UIEventManager.
     */
    public static void setTeamAdmin(String teamId, String memberId, final SnapCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("teamId", teamId);
        params.put("userId", memberId);
        // Uses the same response pattern as cancelTeamAdmin and deleteTeamMember: code defaults to
        // 0 (success), a non-zero code reports error -1 with the server msg, and exceptions or
        // transport failures report -1 with the generic operation_failed text.
        SnapHttpClient.postDirect(UrlConstant.getImUrl() + "team/member/setadmin", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int code = MyJsonUtils.getInt(response, "code", 0);
                    String msg = MyJsonUtils.getString(response, "msg");
                    if (code != 0) {
                        UIEventManager.getInstance().sendErrorCallBack(callBack, -1, msg);
                        return;
                    }
                    UIEventManager.getInstance().sendSuccessCallBack(callBack, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse exception is reported with the generic text, since there may be no
                    // usable server message.
                    UIEventManager.getInstance().sendErrorCallBack(callBack, -1, ResourcesUtil.getString(R.string.operation_failed));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                error.printStackTrace();
                UIEventManager.getInstance().sendErrorCallBack(callBack, -1, ResourcesUtil.getString(R.string.operation_failed));
            }

        });
    }

    /**
     * 取消团队管理员接口
     */
    public static void cancelTeamAdmin(String teamId, String userId, final SnapCallBack callBack) {
        // Same request shape and error handling as setTeamAdmin, sent to the cancel-admin
        // endpoint.
        RequestParams params = new RequestParams();
        params.put("teamId", teamId);
        params.put("userId", userId);
        SnapHttpClient.postDirect(UrlConstant.getImUrl() + "team/member/canceladmin", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int code = MyJsonUtils.getInt(response, "code", 0);
                    String msg = MyJsonUtils.getString(response, "msg");
                    if (code != 0) {
                        UIEventManager.getInstance().sendErrorCallBack(callBack, -1, msg);
                        return;
                    }
                    UIEventManager.getInstance().sendSuccessCallBack(callBack, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    UIEventManager.getInstance().sendErrorCallBack(callBack, -1, ResourcesUtil.getString(R.string.operation_failed));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                error.printStackTrace();
                UIEventManager.getInstance().sendErrorCallBack(callBack, -1, ResourcesUtil.getString(R.string.operation_failed));
            }

        });
    }

    /**
     * Removes a member from a team. The error reporting matches setTeamAdmin, including the server
     * message on a non-zero code.
     */
    public static void deleteTeamMember(String teamId, String userId, final SnapCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("teamId", teamId);
        params.put("userId", userId);
        SnapHttpClient.postDirect(UrlConstant.getImUrl() + "team/member/remove", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int code = MyJsonUtils.getInt(response, "code", 0);
                    String msg = MyJsonUtils.getString(response, "msg");
                    if (code != 0) {
                        UIEventManager.getInstance().sendErrorCallBack(callBack, -1, msg);
                        return;
                    }
                    UIEventManager.getInstance().sendSuccessCallBack(callBack, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    UIEventManager.getInstance().sendErrorCallBack(callBack, -1, ResourcesUtil.getString(R.string.operation_failed));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                error.printStackTrace();
                UIEventManager.getInstance().sendErrorCallBack(callBack, -1, ResourcesUtil.getString(R.string.operation_failed));
            }

        });
    }

    /**
     * Fetches unread friend requests, stores their count, broadcasts the list, and then chains the
     * group-apply unread request.
     */
    public static void getUnReadFriendRequest() {
        SnapHttpClient.getDirect(UrlConstant.getImUrl() + "friend/unread", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    int code = MyJsonUtils.getInt(response, "code", 0);
                    // A missing code reads as 0, which here means success.
                    if (code == 0) {
                        List<ContactsInfoVO> list = new ArrayList<ContactsInfoVO>();
                        // Each entry yields a minimal contact carrying only ID and name; a missing
                        // array gives an empty list and a stored count of 0.
                        JSONArray resultArray = MyJsonUtils.getJSONArray(response, "result");
                        if (null != resultArray) {
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject friendObj = resultArray.getJSONObject(i);
                                ContactsInfoVO info = new ContactsInfoVO();
                                String friendId = MyJsonUtils.getString(friendObj, "friendId");
                                String friendName = MyJsonUtils.getString(friendObj, "friendName");
                                info.setUserId(friendId);
                                info.setUserName(friendName);
                                list.add(info);
                            }
                        }
                        // Type 1 stores the friend count before the list event goes out, so the
                        // combined badge is refreshed first.
                        displayContactAllUnRead(1, list.size());
                        UIEvent event = new UIEvent();
                        event.setType(UIEventType.GetUnReadFriendRequest);
                        event.putData("friendlist", list);
                        UIEventManager.getInstance().broadcast(event);
                    }

                    // Runs for any code, so the group count is refreshed even when the friend
                    // query reports an error. It is skipped only if an exception was thrown above.
                    requestUnReadGroupRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Fetches the unread group-application count, stores it through displayContactAllUnRead type
     * 2, and broadcasts it on its own. Only the one-argument onSuccess is overridden.
     */
    public static void requestUnReadGroupRequest() {
        SnapHttpClient.postDirect(UrlConstant.getGroupApplyUnReadUrl(), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String code = response.getString("code");
                    if (TextUtils.equals(code, "0")) {
                        // Throws when "data" or "count" is missing; the catch logs it and the
                        // stored group count stays unchanged.
                        JSONObject data = response.getJSONObject("data");
                        int count = data.getInt("count");
                        ContactUtils.displayContactAllUnRead(2, count);
                        UIEvent event = new UIEvent();
                        event.setType(UIEventType.GetUnReadGroupApply);
                        event.putData("unReadCount", count);
                        UIEventManager.getInstance().broadcast(event);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Deletes a friend on the server; context is not used.
     */
    public static void deleteFriend(Context context, String friendId, final SnapCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("friendId", friendId);
        SnapHttpClient.postDirect(UrlConstant.getImUrl() + "friend/delete", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    // Unlike the team methods, any non-zero code and any failure are reported as
                    // error -3 with the generic operation_failed text, and the server msg is not
                    // passed on.
                    int code = MyJsonUtils.getInt(response, "code", 0);
                    String msg = MyJsonUtils.getString(response, "msg");
                    if (code != 0) {
                        UIEventManager.getInstance().sendErrorCallBack(callBack, -3, ResourcesUtil.getString(R.string.operation_failed));
                        return;
                    }
                    UIEventManager.getInstance().sendSuccessCallBack(callBack, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    UIEventManager.getInstance().sendErrorCallBack(callBack, -3, ResourcesUtil.getString(R.string.operation_failed));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                error.printStackTrace();
                UIEventManager.getInstance().sendErrorCallBack(callBack, -3, ResourcesUtil.getString(R.string.operation_failed));
            }
        });
    }

    /**
     * Opens the friend-verification screen for userId, or shows a toast when that ID is the
     * logged-in user. userId must not be null.
     */
    public static void goToAddFriendActivity(Context context, String userId) {
        if (userId.equals(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
            Toast.makeText(context, R.string.contact_add_self, Toast.LENGTH_LONG).show();
            return;
        }

        //打开添加好友界面
        Intent intent = new Intent();
        intent.setClass(context, FriendVerifyRequestActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Opens a group chat positioned at a search hit. A missing group ID, creator ID or type makes
     * the call a silent no-op.
     */
    public static void goToGroupChatBySearch(Context context, String groupId, String name, String type, String url, String creatorId, long time) {

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(creatorId) || TextUtils.isEmpty(type)) {
            return;
        }

        Intent intent = new Intent();

        intent.setClass(context, TalkGroupChatActivity.class);

        // Only the "teamGroup" type sets the team flag, but the current chat type below is set to
        // "teamGroup" whatever type was passed.
        if (TextUtils.equals("teamGroup", type)) {
            intent.putExtra("team_group_flag", true);
        }
        intent.putExtra("searchFlag", true);
        intent.putExtra("time", time);
        intent.putExtra("team_group_avatar", url);
        intent.putExtra("discussionGroupId", groupId);
        // Concatenating with "" turns a null name into the text "null" instead of a null extra.
        intent.putExtra("name", "" + name);
        intent.putExtra("creatorId", creatorId);
        // These shared static fields are written before the activity starts, so code that checks
        // the current chat target already sees this group.
        ImHelper.CURRENT_CHAT_USERID = groupId;
        ImHelper.CURRENT_CHAT_TYPE = "teamGroup";
        context.startActivity(intent);
    }

    /**
     * Meeting-group counterpart of goToGroupChatBySearch with the same guard. It has no team flag
     * and sets the current chat type to "groupMeeting".
     */
    public static void goToMeetingGroupChatBySearch(Context context, String groupId, String name, String type, String url, String creatorId, long time) {

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(creatorId) || TextUtils.isEmpty(type)) {
            return;
        }

        Intent intent = new Intent();

        intent.setClass(context, MeetingGroupChatActivity.class);

        intent.putExtra("searchFlag", true);
        intent.putExtra("time", time);
        intent.putExtra("team_group_avatar", url);
        intent.putExtra("discussionGroupId", groupId);
        intent.putExtra("name", "" + name);
        intent.putExtra("creatorId", creatorId);
        ImHelper.CURRENT_CHAT_USERID = groupId;
        ImHelper.CURRENT_CHAT_TYPE = "groupMeeting";
        context.startActivity(intent);
    }

    /**
     * Opens a one-to-one chat positioned at a searched message time; userInfo must not be null. No
     * draft is passed here.
     */
    public static void doSingleChatBySearch(Context context, SingleChatInfo userInfo, long time) {
        Intent intent = new Intent();

        intent.setClass(context, ChatActivity.class);
        intent.putExtra("avatarUrl", userInfo.getAvatarUrl());
        intent.putExtra("name", userInfo.getName());
        intent.putExtra("userId", userInfo.getUserId());
        intent.putExtra("searchFlag", true);
        intent.putExtra("time", time);

        // Marks this user as the current chat target before the screen opens.
        ImHelper.CURRENT_CHAT_USERID = userInfo.getUserId();
        ImHelper.CURRENT_CHAT_TYPE = "user";
        context.startActivity(intent);
    }

    /**
     * Opens a one-to-one chat that restores any saved draft.
     */
    public static void doSingleChat(Context context, SingleChatInfo userInfo) {
        Intent intent = new Intent();

        intent.setClass(context, ChatActivity.class);
        intent.putExtra("avatarUrl", userInfo.getAvatarUrl());
        intent.putExtra("name", userInfo.getName());
        intent.putExtra("userId", userInfo.getUserId());
        // The draft goes under the key "DRAFT"; a null draft is stored as a null extra.
        intent.putExtra("DRAFT", userInfo.getDraft());

        ImHelper.CURRENT_CHAT_USERID = userInfo.getUserId();
        ImHelper.CURRENT_CHAT_TYPE = "user";
        context.startActivity(intent);
    }

    /**
     * Opens an official-account chat; a null context returns before any shared state is changed.
     */
    public static void doOfficailAccountsChat(Context context, String userId, String userName, String type, String avatarUrl, boolean showHistory) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // For this chat kind, the current chat type is the caller's type and not a fixed value.
        ImHelper.CURRENT_CHAT_USERID = userId;
        ImHelper.CURRENT_CHAT_TYPE = type;
        intent.setClass(context, OfficialAccountsChatActivity.class);
        intent.putExtra("targetUserId", userId);
        intent.putExtra("targetUserName", userName);
        intent.putExtra("officail_accounts_avatar", avatarUrl);
        intent.putExtra("officail_accounts_type", type);
        intent.putExtra("officail_accounts_history_flag", showHistory);
        // Cached avatar images in three sizes are evicted only when online; offline, the cached
        // copies stay so something can still be shown.
        if (CheckNetUtil.isNetworkAvailable()) {
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlLarge(avatarUrl));
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlMiddle(avatarUrl));
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlSmall(avatarUrl));
        }
        context.startActivity(intent);
    }

    /**
     * Opens a micro-app chat with the fixed type "micro_app_msg" and the same online-only avatar
     * cache eviction.
     */
    public static void doMicroAppChat(Context context, String userId, String userName, String avatarUrl) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        ImHelper.CURRENT_CHAT_USERID = userId;
        ImHelper.CURRENT_CHAT_TYPE = "micro_app_msg";
        intent.setClass(context, MicroAppChatActivity.class);
        intent.putExtra("targetUserId", userId);
        intent.putExtra("targetUserName", userName);
        intent.putExtra("message_type", "micro_app_msg");
        intent.putExtra("officail_accounts_avatar", avatarUrl);
        if (CheckNetUtil.isNetworkAvailable()) {
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlLarge(avatarUrl));
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlMiddle(avatarUrl));
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlSmall(avatarUrl));
        }
        context.startActivity(intent);
    }

    /**
     * Same intent as doMicroAppChat; no console-type extra is set, so the receiver sees none.
     */
    public static void doOaMessageAppChat(Context context, String userId, String userName, String avatarUrl) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        ImHelper.CURRENT_CHAT_USERID = userId;
        ImHelper.CURRENT_CHAT_TYPE = "micro_app_msg";
        intent.setClass(context, MicroAppChatActivity.class);
        intent.putExtra("targetUserId", userId);
        intent.putExtra("targetUserName", userName);
        intent.putExtra("message_type", "micro_app_msg");
        intent.putExtra("officail_accounts_avatar", avatarUrl);
        if (CheckNetUtil.isNetworkAvailable()) {
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlLarge(avatarUrl));
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlMiddle(avatarUrl));
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlSmall(avatarUrl));
        }
        context.startActivity(intent);
    }

    /**
     * Same as doMicroAppChat, plus the console-type extra "typeOaToDo".
     */
    public static void doOaToDoAppChat(Context context, String userId, String userName, String avatarUrl) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        ImHelper.CURRENT_CHAT_USERID = userId;
        ImHelper.CURRENT_CHAT_TYPE = "micro_app_msg";
        intent.setClass(context, MicroAppChatActivity.class);
        intent.putExtra("targetUserId", userId);
        intent.putExtra("targetUserName", userName);
        intent.putExtra("message_type", "micro_app_msg");
        intent.putExtra("officail_accounts_avatar", avatarUrl);
        // This extra is the only difference from doOaMessageAppChat.
        intent.putExtra("officail_accounts_console_type", "typeOaToDo");
        if (CheckNetUtil.isNetworkAvailable()) {
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlLarge(avatarUrl));
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlMiddle(avatarUrl));
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlSmall(avatarUrl));
        }
        context.startActivity(intent);
    }

    /**
     * Same as doOaToDoAppChat, with the console type "typeOaToWord".
     */
    public static void doOaToWordAppChat(Context context, String userId, String userName, String avatarUrl) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        ImHelper.CURRENT_CHAT_USERID = userId;
        ImHelper.CURRENT_CHAT_TYPE = "micro_app_msg";
        intent.setClass(context, MicroAppChatActivity.class);
        intent.putExtra("targetUserId", userId);
        intent.putExtra("targetUserName", userName);
        intent.putExtra("message_type", "micro_app_msg");
        intent.putExtra("officail_accounts_avatar", avatarUrl);
        intent.putExtra("officail_accounts_console_type", "typeOaToWord");
        if (CheckNetUtil.isNetworkAvailable()) {
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlLarge(avatarUrl));
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlMiddle(avatarUrl));
            SnapUtils.clearImageCacheByUrl(UrlConstant.getOfficialAccountsAvatarUrlSmall(avatarUrl));
        }
        context.startActivity(intent);
    }

    /**
     * Opens an email composer addressed to email, or shows a toast when it is null. An empty
     * string is not caught and still builds "mailto:".
     */
    public static void doSendEmail(Context context, String email) {
        if (email != null) {
            // ACTION_SENDTO with a mailto URI targets email apps only.
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            context.startActivity(i);
        } else {
            Toast.makeText(context, R.string.contact_email_empty, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the dialer with the number filled in; ACTION_DIAL does not place the call. Null shows
     * a toast.
     */
    public static void doDailPhone(Context context, String phone) {
        if (phone != null) {
            // The number is used as given; nothing here formats or validates it.
            Intent intent_tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            context.startActivity(intent_tel);
        } else {
            Toast.makeText(context, R.string.contact_phone_empty, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands url to whatever app handles ACTION_VIEW for it; null shows a toast. An empty or
     * unparseable URL is passed through unchanged.
     */
    public static void doOpenLink(Context context, String url) {
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.contact_url_empty, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a contact's detail page; info must not be null. isFromContact is always true from
     * here.
     */
    public static void goToContactDetailInfoPage(Context context, ContactDetailInfo info) {
        Intent intent = new Intent();
        intent.setClass(context, ContactDetailInfoActivity.class);
        intent.putExtra("userId", info.getUserId());
        intent.putExtra("isFromContact", true);
        // A null value leaves the extra absent instead of writing false.
        if (info.isCanSendMsg() != null) {
            intent.putExtra("canSendMsg", info.isCanSendMsg());
        }
        context.startActivity(intent);
    }

    /**
     * Opens the current user's department list.
     */
    public static void goToMyDeparts(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyDeptListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the rename screen for a group, pre-filled with its current name.
     */
    public static void goToRenameTalkGroup(Context context, String groupId, String groupName) {
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.setClass(context, RenameGroupActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the member list of a group, passing the creator ID with it.
     */
    public static void goToTalkGroupMemberList(Context context, String groupId, String groupName, String creatorId) {
        Intent intent = new Intent();
        intent.setClass(context, TalkGroupMemActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("creatorId", creatorId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    /**
     * Opens a group's detail page with the same three extras as the member list.
     */
    public static void goToTalkGroupDetailInfo(Context context, String groupId, String groupName, String creatorId) {
        Intent intent = new Intent();
        intent.setClass(context, TalkGroupDetailInfoActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("creatorId", creatorId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    /**
     * Opens the organization tree at a department.
     */
    public static void goToOrganizationList(Context context, String deptId, String deptName) {
        Intent intent = new Intent();
        intent.setClass(context, NewOrganizationActivity.class);
        // setFlags replaces all flags, so this intent carries only NO_ANIMATION and the screen
        // opens without a transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("deptId", deptId);
        intent.putExtra("deptName", deptName);
        context.startActivity(intent);
    }

    /**
     * Opens the friend-request list.
     */
    public static void goToFriendRequestListActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FriendRequestListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the device-contacts screen.
     */
    public static void goToMobileContactActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MobileContactsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens MobileIntervieweeActivity; the method name and the target class differ, so callers
     * should go by the class.
     */
    public static void goToMobileContactInterActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MobileIntervieweeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Marks the session as logged out and turns off auto-login before showing the login screen, so
     * the login screen does not sign in again on its own.
     */
    public static void goToLoginPage(Context context) {
        ImHelper.setIsLogin(false);
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        UserProfileManager.getInstance().setAutoLogin(false);
        context.startActivity(intent);
    }

    /**
     * Same as goToLoginPage, adding a message that the login screen receives under
     * "login_dlg_tip_msg".
     */
    public static void goToLoginPage(Context context, String loginMsg) {
        ImHelper.setIsLogin(false);
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.putExtra("login_dlg_tip_msg", loginMsg);
        UserProfileManager.getInstance().setAutoLogin(false);
        context.startActivity(intent);
    }

    /**
     * Logs the user out after the session becomes invalid. It needs a current activity; without
     * one nothing at all happens, not even the cleanup.
     */
    public static void needReLogin(String msg) {
        // The foreground activity serves both as the Context for the cleanup and as the starting
        // point for the login screen.
        Activity activity = NMafAppManager.getAppManager().currentActivity();
        if (activity != null) {
            Context ctx = activity;
            // Sets three flags in the "config" preferences to true, read elsewhere on the next
            // start. commit writes them synchronously before the database is cleared.
            SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
            SharedPreferences.Editor settings = sp.edit();
            settings.putBoolean("group", true);
            settings.putBoolean("first", true);
            settings.putBoolean("dept", true);
            settings.commit();

            //删除数据库数据
            GroupsDao groupDao = new GroupsDao(ctx);
            // Cached groups and contacts are deleted so that the next user does not see this
            // account's data.
            ContactsDao contactsDao = new ContactsDao(ctx);
            groupDao.deleteAll();
            contactsDao.deleteAll();
            // The shared database is closed after the deletes, which must therefore run first.
            SnapDBManager.getInstance(SnapApplication.getApplication()).close();
            //退出登录时指纹功能状态都要置为false
            FingerPrintUtil.setFingerPrintState(false);
            //退出登录置屏幕锁为否
            FingerPrintUtil.setScreenLockState(false);
            //退出登录置第一次设置屏幕锁弹出屏幕锁开关界面为是
            FingerPrintUtil.setFirstSetScreenLockState(true);

            //删除ohwyaaToken
            SharePreUtil.getInstance().setOhwyaaToken(null);
            // The token and its update time are cleared in both preferences and the cache file.
            SharePreUtil.getInstance().setOhwyaaTokenUpdateTime(0L);
            // Stored token cache files are deleted as well, so no copy of the token remains after
            // logout.
            PropertiesUtil.deleteTokenCacheFile();
            // The cleanup above still runs when the login screen is already in front; only the
            // navigation and the app exit are skipped.
            if (NMafAppManager.getAppManager().currentActivity() instanceof LoginActivity) {
                //如果当前处于登录界面，则不跳转到登录页面
                return;
            }
            // With an empty message, the overload without the tip extra is used.
            if (!TextUtils.isEmpty(msg)) {
                goToLoginPage(ctx, msg);
            } else {
                goToLoginPage(ctx);
            }
            // Called after starting the login screen. The true argument is passed through to
            // AppExit, whose effect is decided there.
            NMafAppManager.getAppManager().AppExit(ctx, true);
        }
    }

    /**
     * Opens a department's member list, passing the member count so the screen has it before
     * loading.
     */
    public static void goToOrgMemberList(Context context, String deptId, String deptName, int memberCount) {
        Intent intent = new Intent();
        intent.setClass(context, NewOrgMemberListActivity.class);
        intent.putExtra("deptId", deptId);
        intent.putExtra("deptName", deptName);
        intent.putExtra("memberCount", memberCount);
        context.startActivity(intent);
    }

    /**
     * Starts member selection limited to one person, with the current user always excluded.
     */
    public static void goToSelectCard(Context context, ArrayList<String> selectUserIds, ArrayList<String> notShowUserIds) {
        Intent intent = new Intent();
        if (selectUserIds != null) {
            intent.putStringArrayListExtra("mySelectUserIds", selectUserIds);
        }

        // A new list is built so that the caller's notShowUserIds is not changed by adding the
        // current user.
        ArrayList<String> excludeUserIds = new ArrayList<String>();
        excludeUserIds.add(UserProfileManager.getInstance().getCurrentUserId());
        if (notShowUserIds != null) {
            excludeUserIds.addAll(notShowUserIds);
        }
        intent.putStringArrayListExtra("myExcludeUserIds", excludeUserIds);
        // The limit of 1 makes the selection screen accept a single pick.
        intent.putExtra("myMaxSelectMembers", 1);

        // Registered before the activity starts, because the selection screen reports to whichever
        // listener is current at that time. This listener stops after finding the top activity.
        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {

            @Override
            public void onSaveDatas(List<SelectBaseVO> list, List<Activity> activitys) {

                Activity currentActivity = SelectMembersUtils.getTopActivity(activitys);
                if (currentActivity == null) {
                    return;
                }

            }
        });

        intent.setClass(context, SelectMembersActivity.class);
        context.startActivity(intent);
    }

    //分享云盘选择需要分享到的人
    public static void goToSelectShareFolderMembers(Context context, ArrayList<String> mySelectUserIds,
                                                    ArrayList<String> excludeUserIds, final FileVO selectedFile) {
        // Selects recipients for a shared cloud folder, asks for confirmation, and sends the
        // folder message.
        Intent intent = new Intent();
        if (mySelectUserIds != null) {
            intent.putStringArrayListExtra("mySelectUserIds", mySelectUserIds);
        }

        ArrayList<String> myExcludeUserIds = new ArrayList<String>();
        myExcludeUserIds.add(UserProfileManager.getInstance().getCurrentUserId());

        if (excludeUserIds != null) {
            myExcludeUserIds.addAll(excludeUserIds);
        }
        intent.putStringArrayListExtra("myExcludeUserIds", myExcludeUserIds);

        // Forward mode is set on the intent before the listener is registered and the activity is
        // started.
        SelectMembersUtils.setForwardMode(intent);
        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {

            @Override
            public void onSaveDatas(List<SelectBaseVO> listDatas, List<Activity> activitys) {


                Activity currentActivity = SelectMembersUtils.getTopActivity(activitys);
                if (currentActivity == null) {
                    return;
                }
                // Joins the picked names with a full-width comma, e.g. [A, B, C] gives "A，B，C";
                // the first name has no separator.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < listDatas.size(); i++) {
                    SelectBaseVO base = listDatas.get(i);
                    if (i > 0 && i < listDatas.size()) {
                        sb.append("，" + base.getTargetName());
                    } else {
                        sb.append(base.getTargetName());
                    }
                }
                SnapConfirmDialog dialog = new SnapConfirmDialog(currentActivity);
                dialog.setTitle(currentActivity.getString(R.string.contact_share_to));

                dialog.setContent(sb);

                // Confirming first finishes the whole selection activity stack and then sends. A
                // null file only closes the screens.
                dialog.setOkButtonClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        // activitys comes from the listener parameter, so it is the stack captured
                        // at selection time.
                        finishAllActivity(activitys);
                        //转发云盘文件夹
                        if (selectedFile != null) {
                            SnapChatManager.getInstance().sendFolderMessage(listDatas, selectedFile);
                        }
                    }

                });

                dialog.setCancelButtonClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }

                });

                dialog.show();
            }
        });
        intent.setClass(context, SelectMembersActivity.class);
        context.startActivity(intent);
    }

    /**
     * Forward flow for a chat message: select recipients, confirm in a dialog, then forward the
     * message to all of them.
     */
    public static void goToSelectForwardMembers(Context context, ArrayList<String> selectUserIds, ArrayList<String> notShowUserIds, final ReceivedMessageBodyBean forWardMsg) {
        Intent intent = new Intent();
        if (selectUserIds != null) {
            intent.putStringArrayListExtra("mySelectUserIds", selectUserIds);
        }

        // The current user is placed first in the exclusion list, followed by the caller's extra
        // IDs.
        ArrayList<String> excludeUserIds = new ArrayList<String>();
        excludeUserIds.add(UserProfileManager.getInstance().getCurrentUserId());
        if (notShowUserIds != null) {
            excludeUserIds.addAll(notShowUserIds);
        }
        intent.putStringArrayListExtra("myExcludeUserIds", excludeUserIds);

        // Forward mode changes how the selection screen behaves; it must be set before
        // startActivity copies the intent.
        SelectMembersUtils.setForwardMode(intent);
        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {

            @Override
            public void onSaveDatas(List<SelectBaseVO> listDatas, List<Activity> activitys) {

                Activity currentActivity = SelectMembersUtils.getTopActivity(activitys);
                if (currentActivity == null) {
                    return;
                }
                // Same full-width-comma join of target names as the folder flow.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < listDatas.size(); i++) {
                    SelectBaseVO base = listDatas.get(i);
                    if (i > 0 && i < listDatas.size()) {
                        sb.append("，" + base.getTargetName());
                    } else {
                        sb.append(base.getTargetName());
                    }
                }
                SnapConfirmDialog dialog = new SnapConfirmDialog(currentActivity);
                dialog.setTitle(currentActivity.getString(R.string.sendTo));

                dialog.setContent(sb);

                dialog.setOkButtonClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        // Screens close before the forward, so the user returns to where the flow
                        // began while the message is sent.
                        finishAllActivity(activitys);
                        if (forWardMsg != null) {

                            SnapChatManager.getInstance().forWardMessage(listDatas, forWardMsg);
                        }
                    }

                });

                dialog.setCancelButtonClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }

                });

                if (currentActivity != null) {
                    dialog.show();
                }
            }
        });
        intent.setClass(context, SelectMembersActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds members to an existing talk group. The selection hides current members and the user,
     * and the server add runs from the listener.
     */
    public static void goToAddTalkGroupMembers(Context context, final AddTalkGroupMembersInfo info) {

        // Read once up front because the anonymous listener below can only capture final locals.
        final String groupId = info.groupId;

        final Context ctx = context;
        Intent intent = new Intent();
        intent.putExtra("myTitle", ctx.getString(R.string.title_add_group_member));

        // Copying into a new list leaves info.curMemberIds unchanged.
        ArrayList<String> myExcludeUserIds = new ArrayList<String>();
        if (info.curMemberIds != null) {
            myExcludeUserIds.addAll(info.curMemberIds);
        }

        // The current user is added only when absent, so the list has no duplicate when the user
        // is already a member.
        if (!myExcludeUserIds.contains(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
            myExcludeUserIds.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
        }

        intent.putStringArrayListExtra("myExcludeUserIds", myExcludeUserIds);
        // The listener runs when the user confirms in the selection screen; until then nothing is
        // sent.
        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {

            @Override
            public void onSaveDatas(List<SelectBaseVO> list, List<Activity> activitys) {

                // Needs a live top activity to host the loading indicator and toasts; without one
                // the selection is dropped.
                Activity currentActivity = getTopActivity(activitys);
                if (currentActivity == null) {
                    return;
                }

                if (currentActivity instanceof NmafFragmentActivity) {
                    ((NmafFragmentActivity) currentActivity).showLoading();
                }

                // Each selected entry is cast to ContactsInfoVO, so this flow expects the
                // selection screen to produce only contacts; any other subtype would throw
                // ClassCastException.
                List<ContactsInfoVO> contactsList = new ArrayList<ContactsInfoVO>();
                for (SelectBaseVO base : list) {
                    contactsList.add((ContactsInfoVO) base);
                }

                final Activity activity = currentActivity;
                final List<Activity> activityList = activitys;

                // Both callbacks below reset the static OK-clicked flag, hide the loading
                // indicator, and clear the current group ID set before launch.
                SnapTalkGroupManager.getInstance().addTalkGroupMembers(groupId, contactsList, new SnapCallBack() {

                    @Override
                    public void onSuccess(Object successMsg) {
                        // Resetting this static flag lets a later selection screen accept the OK
                        // button again.
                        com.neusoft.snap.activities.im.SelectMembersActivity.sHasClickedOkBtn = false;
                        if (activity instanceof NmafFragmentActivity) {
                            ((NmafFragmentActivity) activity).hideLoading();
                        }

                        finishAllActivity(activityList);
                        // On success the selection stack is closed before the stored group ID is
                        // cleared; on error the screens stay open so the user can retry.
                        SelectMembersUtils.setCurrentGroupID(null);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                        com.neusoft.snap.activities.im.SelectMembersActivity.sHasClickedOkBtn = false;
                        if (activity instanceof NmafFragmentActivity) {
                            ((NmafFragmentActivity) activity).hideLoading();
                        }

                        // Cleared on error too, so a stale group ID does not leak into the next
                        // selection flow.
                        SelectMembersUtils.setCurrentGroupID(null);
                        SnapToast.showToast(activity, errorMsg);
                    }

                });


            }
        });

        // Stored before the activity starts, so the selection screen can read which group it is
        // adding to.
        SelectMembersUtils.setCurrentGroupID(groupId);
        intent.setClass(context, com.neusoft.snap.activities.im.SelectMembersActivity.class);
        context.startActivity(intent);
    }

    /**
     * Picks one user and opens a security chat with them.
     */
    public static void goToSelectOneMemberToSecurityChat(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, com.neusoft.snap.activities.im.SelectMembersActivity.class);
        intent.putExtra("myTitle", context.getString(R.string.title_select_security_chat_member));

        ArrayList<String> myExcludeUserIds = new ArrayList<String>();

        // The list was just created empty, so this check always passes and the current user is
        // always added.
        if (!myExcludeUserIds.contains(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
            myExcludeUserIds.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
        }

        intent.putStringArrayListExtra("myExcludeUserIds", myExcludeUserIds);
        // A maximum of one means list.get(0) below refers to the single chosen user.
        intent.putExtra("myMaxSelectMembers", 1);

        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {

            @Override
            public void onSaveDatas(List<SelectBaseVO> list, List<Activity> activitys) {


                Activity currentActivity = getTopActivity(activitys);
                // Assumes at least one selection and a ContactsInfoVO entry; an empty list would
                // throw here.
                ContactsInfoVO contactsVO = (ContactsInfoVO) list.get(0);
                String userId = contactsVO.getUserId();
                String name = contactsVO.getUserName();
                Intent intent = new Intent();
                // Started from the top selection activity before the stack is finished, so the new
                // chat opens first.
                intent.setClass(currentActivity, SecurityChatActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("name", name);
                intent.putExtra("from", 4);
                intent.putExtra("tag", "private");
                currentActivity.startActivity(intent);

                // Closing the selection screens afterwards leaves the security chat on top.
                finishAllActivity(activitys);
            }
        });

        context.startActivity(intent);
    }

    /**
     * Opens the selection screen in add-friend mode with the current user hidden. No listener is
     * registered here.
     */
    public static void goToAddFriendMembers(Context context) {
        Intent intent = new Intent();
        ArrayList<String> myExcludeUserIds = new ArrayList<String>();

        myExcludeUserIds.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());

        intent.putStringArrayListExtra("myExcludeUserIds", myExcludeUserIds);
        intent.putExtra("myTitle", context.getString(R.string.title_add_friend));
        // Add-friend mode is applied to the intent and must come before startActivity.
        SelectMembersUtils.setAddFriendMode(intent);
        intent.setClass(context, com.neusoft.snap.activities.im.SelectMembersActivity.class);
        context.startActivity(intent);

    }

    /**
     * Opens the group-creation screen with optional preselected and hidden IDs. Unlike the other
     * flows, the current user is not added to the exclusions here.
     */
    public static void goToCreateTalkGroupAndAddMembers(Context context, ArrayList<String> selectUserIds, ArrayList<String> notShowUserIds) {
        Intent intent = new Intent();

        // Null lists are omitted entirely, not sent as empty extras.
        if (notShowUserIds != null) {
            intent.putStringArrayListExtra("myExcludeUserIds", notShowUserIds);
        }

        if (selectUserIds != null) {
            intent.putStringArrayListExtra("mySelectUserIds", selectUserIds);
        }

        intent.setClass(context, CreateGroupActivity.class);
        context.startActivity(intent);
    }

    /**
     * Creates a team group: lets the user pick extra members, then creates the group on the server
     * and opens its chat. The avatar, name and introduction are fixed before selection.
     */
    public static void createTeamGroup(final Context context, final ArrayList<String> mySelectUserIds, final ArrayList<String> exitsUserIds,
                                       final String avatarUrl, final String groupName, final String introduce) {

        Intent intent = new Intent();
        if (mySelectUserIds != null) {
            intent.putStringArrayListExtra("mySelectUserIds", mySelectUserIds);
        }

        // The current user and existing members are excluded from selection; mySelectUserIds goes
        // in separately as preselected IDs.
        ArrayList<String> excludeUserIds = new ArrayList<String>();
        excludeUserIds.add(UserProfileManager.getInstance().getCurrentUserId());

        if (exitsUserIds != null) {
            excludeUserIds.addAll(exitsUserIds);
        }

        intent.putStringArrayListExtra("myExcludeUserIds", excludeUserIds);
        // The title is two localized strings joined, "create group" followed by the team label.
        intent.putExtra("myTitle", context.getString(R.string.txt_create_group).concat(context.getString(R.string.contact_group_team)));

        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {

            @Override
            public void onSaveDatas(List<SelectBaseVO> list, List<Activity> activitys) {


                // The caller's preselected IDs come first as bare SelectBaseVO entries carrying
                // only an ID, followed by what the user picked. Example: preselected [u1] and
                // picked [u2] give "u1,u2".
                List<SelectBaseVO> listDatas = new ArrayList<SelectBaseVO>();
                if (mySelectUserIds != null) {
                    for (String mySelectUserId : mySelectUserIds) {
                        SelectBaseVO vo = new SelectBaseVO();
                        vo.setTargetId(mySelectUserId);
                        listDatas.add(vo);
                    }
                }

                for (SelectBaseVO vo : list) {
                    listDatas.add(vo);
                }
                // The member list goes to the server as one comma-separated string built by
                // getUserIdList.
                SnapTalkGroupManager.getInstance().createTeamGroup(avatarUrl, groupName, getUserIdList(listDatas), introduce, new SnapCallBack() {

                    @Override
                    public void onSuccess(Object t) {
                        // Loading is hidden on the original context, which only has an effect when
                        // it is an NmafFragmentActivity.
                        com.neusoft.snap.activities.im.SelectMembersActivity.sHasClickedOkBtn = false;
                        if (context instanceof NmafFragmentActivity) {
                            ((NmafFragmentActivity) context).hideLoading();
                        }

                        // Here the selection screens are closed through SelectMembersUtils and not
                        // with the listener's activity list.
                        SelectMembersUtils.finishAllActivity();
                        Map<String, Object> groupInfo = (Map<String, Object>) t;
                        // The success payload is expected to be a Map with groupId, groupName and
                        // creatorId; missing values become the text "null".
                        String groupId = "" + groupInfo.get("groupId");

                        Intent intent = new Intent();
                        intent.setClass(context, TalkGroupChatActivity.class);
                        intent.putExtra("team_group_flag", true);
                        intent.putExtra("team_group_avatar", avatarUrl);
                        intent.putExtra("discussionGroupId", groupId);
                        intent.putExtra("name", "" + groupInfo.get("groupName"));
                        intent.putExtra("creatorId", "" + groupInfo.get("creatorId"));
                        ImHelper.CURRENT_CHAT_USERID = groupId;
                        ImHelper.CURRENT_CHAT_TYPE = "teamGroup";
                        context.startActivity(intent);

                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        com.neusoft.snap.activities.im.SelectMembersActivity.sHasClickedOkBtn = false;
                        if (context instanceof NmafFragmentActivity) {
                            ((NmafFragmentActivity) context).hideLoading();
                        }
                        SnapToast.showToast(context, message);
                    }
                });


            }
        });
        intent.setClass(context, SelectMembersActivity.class);
        context.startActivity(intent);
    }

    /**
     * Joins target IDs with commas and no trailing comma; null or empty input gives "". Example:
     * [a, b] builds "a,b," and returns "a,b".
     */
    private static String getUserIdList(List<SelectBaseVO> listDatas) {
        StringBuilder sb = new StringBuilder();
        // Returning early also keeps the substring below from ever running on an empty string.
        if (listDatas == null || listDatas.isEmpty()) {
            return sb.toString();
        }

        for (SelectBaseVO base : listDatas) {
            sb.append(base.getTargetId());
            sb.append(",");
        }

        String userIdList = sb.toString();
        if (!TextUtils.isEmpty(userIdList)) {
            // Drops the one trailing comma appended after the last ID.
            return userIdList.substring(0, userIdList.length() - 1);
        } else {
            return userIdList;
        }

    }

    /**
     * Creates a normal group after selection; type "1" picks one title label and any other value
     * the other. type must not be null.
     */
    public static void goToCreateTalkGroupAndAddMembers(Context context, final ArrayList<String> mySelectUserIds, final ArrayList<String> exitsUserIds, final String type) {
        Intent intent = new Intent();

        if (mySelectUserIds != null) {
            intent.putStringArrayListExtra("mySelectUserIds", mySelectUserIds);
        }

        ArrayList<String> excludeUserIds = new ArrayList<String>();
        excludeUserIds.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());

        if (exitsUserIds != null) {
            excludeUserIds.addAll(exitsUserIds);
        }

        intent.putStringArrayListExtra("myExcludeUserIds", excludeUserIds);
        // Only the title depends on type here; type itself is passed on unchanged to
        // createNormalGroup.
        if (type.equals("1")) {
            intent.putExtra("myTitle", context.getString(R.string.txt_create_group).concat(context.getString(R.string.contact_talk_team)));
        } else {
            intent.putExtra("myTitle", context.getString(R.string.txt_create_group).concat(context.getString(R.string.contact_es_team)));
        }

        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {

            @Override
            public void onSaveDatas(List<SelectBaseVO> list, List<Activity> activitys) {

                // Unlike the add-members flow, a null top activity is not checked, and the later
                // callbacks use it to start the chat.
                Activity currentActivity = getTopActivity(activitys);

                if (currentActivity instanceof NmafFragmentActivity) {
                    ((NmafFragmentActivity) currentActivity).showLoading();
                }
                // Preselected IDs become minimal contacts holding only a userId, and the picked
                // entries are cast to ContactsInfoVO and appended.
                List<ContactsInfoVO> listDatas = new ArrayList<ContactsInfoVO>();
                if (mySelectUserIds != null) {
                    for (String mySelectUserId : mySelectUserIds) {
                        ContactsInfoVO vo = new ContactsInfoVO();
                        vo.setUserId(mySelectUserId);
                        listDatas.add(vo);
                    }
                }

                for (SelectBaseVO vo : list) {
                    listDatas.add((ContactsInfoVO) vo);
                }
                final Activity activity = currentActivity;

                final List<Activity> activityList = activitys;
                // Callbacks reset the static OK-clicked flag and hide loading on the captured
                // activity.
                SnapTalkGroupManager.getInstance().createNormalGroup(listDatas, type, new SnapCallBack() {

                    @Override
                    public void onSuccess(Object t) {
                        com.neusoft.snap.activities.im.SelectMembersActivity.sHasClickedOkBtn = false;
                        if (activity instanceof NmafFragmentActivity) {
                            ((NmafFragmentActivity) activity).hideLoading();
                        }

                        Map<String, Object> groupInfo = (Map<String, Object>) t;
                        String groupId = "" + groupInfo.get("groupId");

                        Intent intent = new Intent();
                        intent.setClass(activity, TalkGroupChatActivity.class);
                        intent.putExtra("discussionGroupId", groupId);
                        intent.putExtra("name", "" + groupInfo.get("groupName"));
                        intent.putExtra("creatorId", "" + groupInfo.get("creatorId"));
                        ImHelper.CURRENT_CHAT_USERID = groupId;
                        // Normal groups are marked with the chat type "group", while team groups
                        // use "teamGroup".
                        ImHelper.CURRENT_CHAT_TYPE = "group";
                        activity.startActivity(intent);

                        // The chat is started from the top selection activity first, and the
                        // selection stack is finished afterwards.
                        finishAllActivity(activityList);

                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        com.neusoft.snap.activities.im.SelectMembersActivity.sHasClickedOkBtn = false;
                        if (activity instanceof NmafFragmentActivity) {
                            ((NmafFragmentActivity) activity).hideLoading();
                        }
                        SnapToast.showToast(activity, message);
                    }
                });

            }
        });
        intent.setClass(context, com.neusoft.snap.activities.im.SelectMembersActivity.class);
        context.startActivity(intent);
    }

    /**
     * True only for a non-null ID equal to the logged-in user's ID.
     */
    public static boolean isCurrentLoginedUser(String userId) {
        if (userId != null && userId.equals(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
            return true;
        }
        return false;
    }

    /**
     * Opens the main tab screen without extras.
     */
    public static void goToMainTabActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the H5 screen, copying every extra from intent; a null intent opens it with none.
     */
    public static void openH5Activity(Context context, Intent intent) {
        Intent i = new Intent(context, H5AppActivity.class);
        if (intent != null) {
            // Only extras are copied; the action, data and flags of the given intent are not.
            i.putExtras(intent);
        }
        context.startActivity(i);
    }

    /**
     * Hosts any fragment class in CommonFragmentActivity, which receives the fully qualified class
     * name.
     */
    public static void openFragment(Context context, Class<? extends Fragment> fragmentClass, Intent intent) {
        Intent i = new Intent(context, CommonFragmentActivity.class);
        // The class name is set first, and the caller's extras are merged afterwards.
        i.putExtra("fragmentClassFullName", fragmentClass.getName());
        if (intent != null) {
            // Bundle merging overwrites equal keys, so an extra named "fragmentClassFullName" in
            // intent would replace the class chosen here.
            i.putExtras(intent);
        }
        context.startActivity(i);
    }

    /**
     * 通过联系人ID，判断当前联系人是否是好友
     */
    public static boolean isFriendByUserId(String userId) {
        // Looks the user up in the local database only, so the answer is only as current as the
        // last friend sync.
        ContactsInfoVO contact = SnapDBManager.getInstance(SnapApplication.getApplication()).getContactsInfoVO(userId);
        if (contact != null) {
            // Relation "2" is treated as friend, the same rule as isFriend.
            return NMafStringUtils.equals("2", contact.getRelation());
        } else {
            return false;
        }
    }

    /***
     * 通过联系人的关系判断是否是好友
     */
    public static boolean isFriend(String relation) {
        // Null or empty relation means not a friend; of all values, only "2" counts as one.
        if (relation == null || relation.equals("")) {
            return false;
        }
        if (relation.equals("2")) {
            return true;
        }
        return false;
    }

    /**
     * Polls the server's combined refresh endpoint and spreads each field it finds to the matching
     * store or UI event. It does nothing when offline.
     */
    public static void getRefreshMsg() {
        if (!CheckNetUtil.isNetworkAvailable()) {
            return;
        }
        // Only onSuccess is overridden, so transport failures produce no event and leave stored
        // values unchanged.
        SnapHttpClient.getDirect(UrlConstant.getRefreshAllUrl(), null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Logger.logInfo(response.toString());
                // Any code other than "0" skips all processing, including the micro-blog count
                // update.
                String code = MyJsonUtils.getString(response, "code");
                if (TextUtils.equals("0", code)) {
                    int count = 0;
                    try {

                        String data = MyJsonUtils.getString(response, "data");
                        // "data" is a JSON string, so it is parsed a second time into an object.
                        JSONObject json = new JSONObject(data);
                        // Read before the optional keys, so a JSONException further down still
                        // leaves this value to be stored below.
                        count = MyJsonUtils.getInt(json, "refresh_microblog_publish", 0);
                        // Builds a screenshot notice. A non-empty userName replaces the raw msg
                        // with the localized template filled with that name.
                        if (json.has("notification_screenshot")) {
                            JSONObject jsonObj = MyJsonUtils.getJSONObject(json, "notification_screenshot");
                            String firstMsg = "";
                            String secondMsg = "";
                            if (jsonObj != null) {
                                firstMsg = MyJsonUtils.getString(jsonObj, "msg");
                                secondMsg = MyJsonUtils.getString(jsonObj, "userName");
                            }
                            String msg = firstMsg;
                            // Without a user name, the server's msg is used as it is, even when
                            // empty.
                            if (!TextUtils.isEmpty(secondMsg)) {
                                msg = String.format(ResourcesUtil.getString(R.string.security_chat_screenshot_notification_msg), secondMsg);
                            }

                            UIEvent event = new UIEvent();
                            event.setType(UIEventType.SrceenShotMsg);
                            event.putData("message", msg);
                            UIEventManager.getInstance().broadcast(event);

                        }
                        // Each optional key is handled on its own; a missing key changes nothing
                        // in its store.
                        if (json.has("imPermit")) {
                            MessageUtil.handleImRefreshMsg(MyJsonUtils.getString(json, "imPermit"));
                        }
                        if (json.has("panPermit")) {
                            String panPermission = MyJsonUtils.getString(json, "panPermit");
                            UserProfileManager.getInstance().setPanPermission(panPermission);
                        }
                        // The assigned Wi-Fi list is stored before the refresh event goes out, so
                        // listeners read the new value.
                        if (json.has("mobile_assign_wifis")) {
                            String assignedWiFi = MyJsonUtils.getString(json, "mobile_assign_wifis");
                            UserProfileManager.getInstance().setAssignedWiFis(assignedWiFi);
                            UIEvent event = new UIEvent(UIEventType.RefreshAssignedWiFi);
                            UIEventManager.getInstance().broadcast(event);
                        }
                        // Web-login request: the uid is saved for later QR-login checks before the
                        // result screen opens.
                        if (json.has("notification_logon_request")) {
                            JSONObject obj = MyJsonUtils.getJSONObject(json, "notification_logon_request");
                            // Without "uids", nothing is saved and no screen opens.
                            if (obj != null && obj.has("uids")) {
                                final String uid = obj.getString("uids");
                                //保存服务器产生的登录状态uid，用于扫码登录时判断
                                SharePreUtil.getInstance().setWebLoginValue(uid);
                                // The no-argument Handler binds to the looper of the thread
                                // running this callback. The result screen opens one second later
                                // using the application context.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        QrcodeLoginResultActivity.startActivity(SnapApplication.getApplication(), uid, "pc");
                                    }

                                }, 1000);
                            }
                        }
                        // An empty expiry message is ignored; otherwise the message is broadcast
                        // as a LicenseExpire event.
                        if (json.has("license_expire_msg")) {
                            String expire = json.getString("license_expire_msg");
                            if (!TextUtils.isEmpty(expire)) {
                                UIEvent event = new UIEvent();
                                event.setType(UIEventType.LicenseExpire);
                                event.putData("message", expire);
                                UIEventManager.getInstance().broadcast(event);
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Runs even after a JSONException, storing whatever count was read, or 0 if
                    // reading failed before it.
                    SharePreUtil.getInstance().setMicroBlogCount(count);
                    // The refresh event fires only for a positive count, while zero is still
                    // stored.
                    if (count > 0) {
                        UIEvent event = new UIEvent();
                        event.setType(UIEventType.RefreshMicroBlog);
                        UIEventManager.getInstance().broadcast(event);
                    }
                }
            }
        });

    }

    /**
     * Opens a talk-group chat and sets the caller's type as the current chat type.
     */
    public static void gotoTalkGroup(Context context, String creatorId, String groupId, String groupName, String type) {

        Intent intent = new Intent();
        intent.putExtra("discussionGroupId", groupId);
        intent.putExtra("creatorId", creatorId);
        intent.putExtra("name", groupName);
        intent.setClass(context, TalkGroupChatActivity.class);
        ImHelper.CURRENT_CHAT_USERID = groupId;
        ImHelper.CURRENT_CHAT_TYPE = type;
        context.startActivity(intent);
    }

    /**
     * Same as goToMainTabActivity, but flags the launch as a return from the login screen.
     */
    public static void goBackToMainTabActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.putExtra("back_from_login", true);
        context.startActivity(intent);
    }


    /**
     * Shares an interviewer card by wrapping it in a message body, then running the regular
     * forward selection flow.
     */
    public static void gotoShareInterviewerCard(Context context, String userId, String userName) {
        CardVO cardVO = new CardVO(userId, userName);
        ReceivedMessageBodyBean msg = new ReceivedMessageBodyBean();
        ReceivedMessageBaseBean message = new ReceivedMessageBaseBean();
        ReceivedMessageFileBean fileMsg = new ReceivedMessageFileBean();
        // Nesting is body, base message, file bean, card; the "interviewer_card" source tag marks
        // the file bean as this card type.
        fileMsg.setContact(cardVO);
        fileMsg.setFrom("interviewer_card");
        message.setFmfb(fileMsg);
        msg.setMessage(message);
        // No preselected or extra excluded IDs; the forward flow still excludes the current user.
        goToSelectForwardMembers(context, null, null, msg);
    }

    /**
     * Opens the interviewee detail screen, passing the ID as "intervieweeId".
     */
    public static void goToInterviewerContactInfoPage(Context context, String userId) {
        Intent intent = new Intent(context, MobileContactsInterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intervieweeId", userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Share flow: same selection and confirmation as goToSelectForwardMembers, but confirmation
     * calls shareMessage instead of forwardMessage.
     */
    public static void goToSelectShareMembers(Context context, ArrayList<String> mySelectUserIds,
                                              ArrayList<String> excludeUserIds, final ReceivedMessageBodyBean forWardMsg) {
        // Preselected IDs go in only when given; the current user is always excluded.
        Intent intent = new Intent();
        if (mySelectUserIds != null) {
            intent.putStringArrayListExtra("mySelectUserIds", mySelectUserIds);
        }

        ArrayList<String> myExcludeUserIds = new ArrayList<String>();
        myExcludeUserIds.add(UserProfileManager.getInstance().getCurrentUserId());

        if (excludeUserIds != null) {
            myExcludeUserIds.addAll(excludeUserIds);
        }
        intent.putStringArrayListExtra("myExcludeUserIds", myExcludeUserIds);

        SelectMembersUtils.setForwardMode(intent);
        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {

            @Override
            public void onSaveDatas(List<SelectBaseVO> listDatas, List<Activity> activitys) {

                // The dialog title is loaded from the original context, while the dialog itself is
                // attached to the top selection activity.
                final Context ctx = context;

                Activity currentActivity = SelectMembersUtils.getTopActivity(activitys);
                if (currentActivity == null) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < listDatas.size(); i++) {
                    SelectBaseVO base = listDatas.get(i);
                    if (i > 0 && i < listDatas.size()) {
                        sb.append("，" + base.getTargetName());
                    } else {
                        sb.append(base.getTargetName());
                    }
                }
                SnapConfirmDialog dialog = new SnapConfirmDialog(currentActivity);
                dialog.setTitle(ctx.getString(R.string.sendTo));
                dialog.setContent(sb);

                dialog.setOkButtonClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The selection screens close before sharing; a null message only closes
                        // them.
                        finishAllActivity(activitys);
                        if (forWardMsg != null) {
                            // Receives the same selected list that filled the dialog text, so the
                            // share goes to exactly the names shown.
                            SnapChatManager.getInstance().shareMessage(listDatas, forWardMsg);
                        }
                    }

                });

                dialog.setCancelButtonClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }

                });

                dialog.show();
            }
        });
        intent.setClass(context, SelectMembersActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends a logged-out user to login while keeping the share data in b, flagged to wake the main
     * activity afterwards.
     */
    public static void goToLoginPageFromShare(Context context, Bundle b) {
        ImHelper.setIsLogin(false);
        Intent intent = new Intent();
        intent.putExtra("wake_up_main_activity", true);
        // Extras from b are added after the wake flag, so a "wake_up_main_activity" value in b
        // would override it.
        intent.putExtras(b);
        intent.setClass(context, LoginActivity.class);
        UserProfileManager.getInstance().setAutoLogin(false);
        context.startActivity(intent);
    }

    /**
     * Brings up the main tab screen with the caller's extras and the wake flag.
     */
    public static void wakeupMainActivity(Context context, Bundle b) {
        Intent intent = new Intent();
        intent.putExtras(b);
        // Set after the bundle is merged, so the wake flag is true whatever b contains.
        intent.putExtra("wake_up_main_activity", true);
        intent.setClass(context, MainTabActivity.class);
        context.startActivity(intent);
    }

}
