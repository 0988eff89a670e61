/*
 * Shows the members of one chat group in a list sectioned by the first character of each name,
 * with the group creator in its own leading section, plus a search box and a letter side bar.
 * Members are fetched once into listMembers. Every display change then goes through filterData,
 * which filters and groups a copy on a worker thread and posts the sections to MyHandler;
 * MyHandler stores them in listFiltered and hands them to the adapter on the main thread. An
 * intent flag switches between selecting members, in single- or multi-select, and browsing, where
 * a creator can remove others. Group-change pushes from ImProvider reach the UI only as MyHandler
 * messages, and every registered handler is removed in onDestroy.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapTalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.utils.CommonUtils;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ChineseToPinyin;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.SectionedBaseAdapter;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The group identity comes from the intent extras "groupId", "creatorId" and "groupName". Any push
 * or removal handler registered here must be unregistered from ImProvider by onDestroy.
 */
public class TalkGroupMemActivity extends NmafFragmentActivity {

    /**
     * These empty defaults are overwritten in onCreate by the intent extras.
     */
    private String groupId = "";
    private String creatorId = "";
    private String groupName = "";
    private TextView tvNoGroupMembers;
    private SearchEditText mSearchEditText;
    private PinnedHeaderListView mPinnedHeaderListView;
    /**
     * Full member list after exclusions, and the only source for filter passes. Each pass copies
     * it on the calling thread before handing it to the worker.
     */
    private final ArrayList<ContactsInfoVO> listMembers = new ArrayList<ContactsInfoVO>();
    /**
     * The sections currently shown. It is replaced only by MSG_REFRESH on the main thread, and the
     * side bar scans it to find a letter's position.
     */
    private final List<SectionVO> listFiltered = new ArrayList<SectionVO>();
    private TalkGroupMemActivity.TalkGroupMemAdapter mTalkGroupMemAdapter;
    private DisplayImageOptions options1;

    private SnapConfirmDialog confirmDialog;
    private HashMap<String, Integer> alphaIndexer;

    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private ImProvider imProvider;
    private View mListViewHead;

    /**
     * Message codes understood by MyHandler: new section list, new group name, and a group-change
     * notice to show in a dialog.
     */
    static final int MSG_REFRESH = 0x01;
    static final int MSG_CHANGE_GROUP_NAME = 0x02;
    static final int MSG_CHANGE_GROUP_INFO = 0x03;

    SnapTitleBar titleBar;
    private String title = "";
    SelectMembersBottomView selectMembersBottom;
    /**
     * MyHandler keeps only a weak reference to the activity, so a queued message does not keep a
     * finished activity reachable.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Removal-result handlers still waiting for a reply. Handlers remove themselves when answered,
     * and onDestroy unsubscribes the rest while holding the list's lock, as iterating a
     * synchronized wrapper requires.
     */
    private final List<IMessageHandler> pendingRemoveHandlers = Collections.synchronizedList(new ArrayList<IMessageHandler>());

    /**
     * Called from MyHandler on the main thread. The null check covers a call before initViews has
     * found the title bar.
     */
    public void updateGroupName(String groupName) {
        this.groupName = groupName;
        if (titleBar != null) {
            titleBar.setTitle(groupName);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // isSelectMemberMode must be set before initViews, because initViews reads it to decide on
        // the "add all" button and the "@all" header.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talkgroupmem_layout);
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        groupId = getIntent().getStringExtra("groupId");
        creatorId = getIntent().getStringExtra("creatorId");
        groupName = getIntent().getStringExtra("groupName");
        isSelectMemberMode = SelectMembersUtils.isSelectMemberMode(getIntent());
        if (isSelectMemberMode) {
            SelectMembersUtils.addToActivityStacks(this);
            // The bottom strip must be found before initCurrentSelect, which fills it with the
            // caller's existing selection.
            selectMembersBottom = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
            initCurrentSelect();
            selectMembersBottom.setSaveButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The save button passes the live selection list itself, not a snapshot.
                    ArrayList lstUser = lstCurrentSelectMembers;
                    SelectMembersUtils.doOnSaveBtnClick(getActivity(), lstUser, selectMembersBottom);
                }
            });
            // A tap on the bottom strip drops that member from the selection by index. The strip
            // is indexed by lstCurrentSelectMembers, so the two stay aligned.
            selectMembersBottom.setOnItemClickListener(new StretchedListView.OnItemClickListener() {
                @Override
                public void onItemClick(StretchedListView parent, View view, int position, long id) {
                    mTalkGroupMemAdapter.notifyDataSetChanged();
                    ContactsInfoVO vo = lstCurrentSelectMembers.get(position);
                    lstCurrentSelectMembers.remove(vo);
                    selectMembersBottom.updateListView(lstCurrentSelectMembers);
                }
            });
        }
        initViews();
        imProvider = ImProvider.getInstance();
        // Subscribes to this group's change topic; onDestroy removes it again.
        imProvider.addHandler(groupChangeHandler);
        // Empty or failing avatar URLs show the default person icon. RGB_565 uses two bytes per
        // pixel instead of four, at the cost of transparency.
        options1 = new DisplayImageOptions.Builder().showStubImage(0)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Runs last so the views, the adapter and options1 all exist when member results arrive.
        initData();

    }

    private void initViews() {
        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        // A non-empty "myTitle" extra fixes the title; otherwise initData later sets a title with
        // the member count.
        title = getIntent().getStringExtra("myTitle");
        if (NMafStringUtils.isNotEmpty(title)) {
            titleBar.setTitle(title);
        }
        // Only multi-select gets "add all". It submits every member with IM permission from the
        // full listMembers, ignoring the search text and the current selection.
        if (isSelectMemberMode && !SelectMembersUtils.isSingleSelect(getIntent())) {
            titleBar.setRightLayoutText(getString(R.string.add_all_member));
            titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<SelectBaseVO> lstUser = new ArrayList<SelectBaseVO>();
                    for (ContactsInfoVO vo : listMembers) {
                        if (MessageUtil.haveImPermission(vo.getImPermit()))
                            lstUser.add(vo);
                    }
                    SelectMembersUtils.doOnSaveBtnClick(getActivity(), lstUser, selectMembersBottom);
                }
            });
        }
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        mPinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.groupmember_list);
        mPinnedHeaderListView.setDividerHeight(0);
        // Single-select adds a header row meaning "@all". It is passed on as a synthetic contact
        // whose id is "All+" followed by the current user's id.
        if (isSelectMemberMode && SelectMembersUtils.isSingleSelect(getIntent())) {
            mListViewHead = LayoutInflater.from(getActivity()).inflate(R.layout.talkgroupmem_layout_header,
                    null);
            mPinnedHeaderListView.addHeaderView(mListViewHead);
            mListViewHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactsInfoVO vo = new ContactsInfoVO();
                    vo.setUserId("All+" + UserProfileManager.getInstance().getCurrentUserId());
                    vo.setUserName(getString(R.string.at_all));
                    SelectMembersUtils.invokeListener(vo);
                }
            });

        }
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        mSearchEditText = (SearchEditText) findViewById(R.id.groupmem_filter_edit);
        mTalkGroupMemAdapter = new TalkGroupMemAdapter();
        mPinnedHeaderListView.setAdapter(mTalkGroupMemAdapter);
        // Every text change starts a new background filter pass using the whole current text.
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvNoGroupMembers = (TextView) findViewById(R.id.title_layout_no_groupmember);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                SideBar.getListChars();
                // The scan counts one row per section header plus each skipped section's items.
                // Example: with sections A (2 items) and B (3), touching B gives 1+2 for A and
                // then 1 for B's header, so 4, the index of B's first item. The creator section
                // has an empty firstChar, so no letter ever matches it.
                boolean isFind = false;
                int targetPos = 0;
                for (int j = 0; j < listFiltered.size(); j++) {
                    SectionVO targetSec = listFiltered.get(j);
                    targetPos++;// 头部
                    if (NMafStringUtils.equals(targetSec.getFirstChar(), s)) {
                        isFind = true;
                        break;
                    }
                    else {
                        targetPos += targetSec.getListData().size();// 子列表
                    }
                }
                if (isFind) {
                    mPinnedHeaderListView.setSelection(targetPos);
                }
            }
        });
        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);

    }

    private void filterData(final String filterStr) {

        // Copied before the thread starts, so the worker iterates its own list while the main
        // thread may change listMembers.
        final List<ContactsInfoVO> members = new ArrayList<ContactsInfoVO>(listMembers);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ContactsInfoVO> filterDateList = new ArrayList<ContactsInfoVO>();
                // TextUtils.isEmpty treats null and "" alike, so either keeps every member.
                if (TextUtils.isEmpty(filterStr)) {
                    filterDateList.addAll(members);
                }
                else {
                    filterDateList.clear();
                    for (ContactsInfoVO vo : members) {
                        String name = vo.getUserName();
                        if (name == null)
                            continue;
                        // A name matches when it contains the text anywhere, or when its full
                        // pinyin, its pinyin head characters, or its upper-cased full pinyin
                        // starts with the text. The text itself is never case-folded.
                        if (name.indexOf(filterStr.toString()) != -1
                                || ChineseToPinyin.getPingYin(name).startsWith(filterStr.toString())
                                || ChineseToPinyin.getPinYinHeadChar(name).startsWith(filterStr.toString())
                                || ChineseToPinyin.getPingYin(name).toUpperCase().startsWith(filterStr.toString())) {
                            filterDateList.add(vo);
                        }
                    }
                }
                // The creator is looked up among the filtered results only, so if the search hides
                // the creator there is no creator section.
                ContactsInfoVO creator = null;
                for (ContactsInfoVO c : filterDateList) {
                    if (NMafStringUtils.equals(c.getUserId(), creatorId)) {
                        creator = c;
                        break;
                    }
                }
                // This list is built on the worker thread. listFiltered and the adapter only see
                // it when MSG_REFRESH copies it on the main thread.
                final List<SectionVO> sections = new ArrayList<SectionVO>();
                if (creator != null) {
                    // The creator is pulled out before grouping so it appears only in its own
                    // first section. Its empty firstChar keeps the side bar from matching it.
                    filterDateList.remove(creator);

                    SectionVO vo = new SectionVO();
                    vo.setTitle(getString(R.string.group_creator));
                    vo.setFirstChar("");
                    vo.addData(creator);
                    sections.add(vo);
                }

                // group data by first character
                Map<String, List<ContactsInfoVO>> firstCharodMap = new LinkedHashMap<String, List<ContactsInfoVO>>();
                // Within a section, members keep their order from listMembers; only the section
                // keys are sorted.
                for (ContactsInfoVO vo : filterDateList) {
                    String firstChar = vo.getUserNameFirstChar();
                    List<ContactsInfoVO> listTemp = firstCharodMap.get(firstChar);
                    if (listTemp == null) {
                        listTemp = new ArrayList<ContactsInfoVO>();
                        firstCharodMap.put(firstChar, listTemp);
                    }
                    listTemp.add(vo);
                }
                List<String> listKeys = new ArrayList<String>(firstCharodMap.keySet());
                // "#" always sorts last and other keys use String.compareTo, which is UTF-16 code
                // unit order; keys "#", "B", "A" become A, B, #. Keys are unique map keys, so two
                // "#" never meet.
                Collections.sort(listKeys, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        if (NMafStringUtils.equals(lhs, "#"))
                            return 1;
                        if (NMafStringUtils.equals(rhs, "#"))
                            return -1;
                        return lhs.compareTo(rhs);
                    }
                });
                for (String firstChar : listKeys) {
                    SectionVO vo = new SectionVO();
                    vo.setTitle(firstChar);
                    vo.setFirstChar(firstChar);
                    vo.setListData(firstCharodMap.get(firstChar));
                    sections.add(vo);
                }
                // The finished list travels as the message's obj. No shared field is touched from
                // this thread.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_REFRESH, sections));
            }
        }).start();
    }

    private void initData() {
        // The loading indicator is hidden on both success and error.
        showLoading();
        SnapTalkGroupManager.getInstance().getGroupMemberListAll(groupId, new SnapCallBack() {
            @Override
            public void onSuccess(Object msg) {
                hideLoading();
                // The callback delivers a map whose "list" entry holds the member list.
                Map<String, List<ContactsInfoVO>> map = (Map<String, List<ContactsInfoVO>>) msg;
                List<ContactsInfoVO> list = map.get("list");

                //condition for select member
                if (isSelectMemberMode) {
                    List<String> listSpecialUserIds = getExcludeUserIds();
                    if (listSpecialUserIds != null && listSpecialUserIds.size() > 0) {
                        // The loop runs backward so that removing by index does not skip the
                        // element that slides into the freed slot.
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (listSpecialUserIds.contains(list.get(i).getUserId()))
                                list.remove(i);
                        }
                    }
                }
                // Only onCreate calls initData, so this append runs once per activity.
                listMembers.addAll(list);
                // The count shown is taken after excluded users were removed.
                if (NMafStringUtils.isEmpty(title))
                    titleBar.setTitle(
                            String.format(getString(R.string.group_members_count), listMembers.size()));
                // The first display is an unfiltered pass, built like any search result.
                filterData("");
            }

            @Override
            public void onError(int status, String desc) {
                hideLoading();
                SnapToast.showToast(getActivity(), desc);
            }
        });
    }

    private IMessageHandler groupChangeHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            // The topic is the group-change prefix plus groupId, the same string handlMessage
            // checks against.
            return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + groupId;
        }

        @Override
        public void handlMessage(ReceivedMessageBean msg) {
            UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
            if (msg.getDestination()
                    .equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + groupId)) {
                // Every branch posts to mHandler instead of touching views directly. Unknown
                // types, and destinations for other groups, are ignored.
                String type = msg.getData().getType();
                String value = msg.getData().getValue();
                if (type.equals("dissolved")) {
                    // 群解散
                    String message = getString(R.string.title_group_dissolved);
                    Message msgm = mHandler.obtainMessage(MSG_CHANGE_GROUP_INFO, message);
                    mHandler.sendMessage(msgm);
                }
                else if (type.equals("user")) {
                    // 群成员改变
                    String message;
                    // An empty value, or another user's id, means a generic member change. The
                    // logged-in user's own id means this user was removed.
                    if (NMafStringUtils.isEmpty(value))
                        message = getString(R.string.title_group_member_changed);
                    else if (ContactUtils.isCurrentLoginedUser(value))
                        message = getString(R.string.title_group_removed);
                    else {
                        message = getString(R.string.title_group_member_changed);
                    }
                    Message msg1 = mHandler.obtainMessage(MSG_CHANGE_GROUP_INFO, message);
                    mHandler.sendMessage(msg1);
                }
                else if (type.equals("name")) {
                    // A name change with an empty value is dropped rather than blanking the title.
                    if (!value.isEmpty()) {
                        Message message = new Message();
                        message.what = MSG_CHANGE_GROUP_NAME;
                        message.obj = value;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }

        @Override
        public void handlMessage(String msg) {

        }
    };

    /**
     * Static so it holds no implicit reference to the activity. Messages that arrive after the
     * activity is collected do nothing.
     */
    static class MyHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        public MyHandler(Activity theActivity) {
            mActivityReference = new WeakReference<Activity>(theActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final TalkGroupMemActivity theActivity = (TalkGroupMemActivity) mActivityReference.get();
            if (theActivity == null) {
                return;
            }
            // Each case calls back into the activity on the main thread.
            switch (msg.what) {
            case MSG_REFRESH:
                if (msg.obj instanceof List) {
                    theActivity.listFiltered.clear();
                    theActivity.listFiltered.addAll((List<SectionVO>) msg.obj);
                }
                // The adapter copies listFiltered into its own list whether or not it was just
                // replaced.
                theActivity.mTalkGroupMemAdapter.updateListView(theActivity.listFiltered);
                break;
            case MSG_CHANGE_GROUP_NAME:
                theActivity.updateGroupName((String) msg.obj);
                break;
            case MSG_CHANGE_GROUP_INFO:
                theActivity.showGroupChangeInfoDialog((String) msg.obj);
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the group-change handler and any removal handler still waiting for a reply,
        // before the base class tears down.
        imProvider.removeHandler(groupChangeHandler);
        synchronized (pendingRemoveHandlers) {
            for (IMessageHandler h : pendingRemoveHandlers) {
                imProvider.removeHandler(h);
            }
            pendingRemoveHandlers.clear();
        }
        super.onDestroy();
    }

    /**
     * 群主移除群成员
     *
     * @param user
     */
    public void showkickPeopleDialog(final ContactsInfoVO user) {
        // Builds a new dialog on each call and keeps it in confirmDialog, so the reply handler can
        // dismiss the latest one.
        confirmDialog = new SnapConfirmDialog(this);
        confirmDialog.setContent(String.format(getString(R.string.group_confirm_to_romove), user.getUserName()));
        confirmDialog.setTitle(R.string.confirm_tip);
        confirmDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gId and uId fill the placeholders of the removal topic. The same map builds the
                // subscription and the destination each reply is matched against.
                final Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("gId", groupId);
                paramsMap.put("uId", user.getUserId());
                // One handler per OK click, each bound to its own paramsMap and user.
                IMessageHandler removeResultHandler = new IMessageHandler() {
                    @Override
                    public String unSub() {
                        return CommonUtils.replaceStr(Constant.Topic.REMOVE_GROUP_MB.getTopicStr(), paramsMap);
                    }

                    @Override
                    public void handlMessage(ReceivedMessageBean msg) {
                        if (msg.getDestination().equals(CommonUtils.replaceStr(Constant.Topic.REMOVE_GROUP_MB.getTopicStr(), paramsMap))) {
                            // Only code "0" removes the member locally on the UI thread. The
                            // handler unregisters itself on any answer.
                            if (msg.getData().getCode().equals("0")) {
                                Message message = new Message();
                                message.what = MSG_REFRESH;
                                // MyHandler takes obj for MSG_REFRESH only when it is a section
                                // list, so this only re-shows the current listFiltered.
                                message.obj = user;
                                mHandler.sendMessage(message);
                                imProvider.removeHandler(this);
                                pendingRemoveHandlers.remove(this);
                                // The list change and the dialog dismissal run on the UI thread. A
                                // non-"0" reply leaves the dialog open and the list unchanged.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onMemberDeleted(user.getUserId());
                                        if (confirmDialog.isShowing()) {
                                            confirmDialog.dismiss();
                                        }
                                    }
                                });
                            }
                            else {
                                imProvider.removeHandler(this);
                                pendingRemoveHandlers.remove(this);
                            }
                        }
                    }

                    @Override
                    public void handlMessage(String msg) {

                    }
                };
                // Recorded before subscribing, so onDestroy can still unsubscribe it if no reply
                // ever comes.
                pendingRemoveHandlers.add(removeResultHandler);
                imProvider.subscribeWithParams(Constant.Topic.REMOVE_GROUP_MB.getTopicStr(), paramsMap, removeResultHandler);
            }
        });
        confirmDialog.show();
    }

    /**
     * Removes the first member whose id matches, then re-runs the current search so the sections
     * match. If the id is not found, the list is left untouched and not refreshed.
     */
    private void onMemberDeleted(String userId) {
        ContactsInfoVO result = null;
        for (ContactsInfoVO vo : listMembers) {
            if (NMafStringUtils.equals(vo.getUserId(), userId)) {
                result = vo;
                break;
            }
        }
        if (result != null) {
            listMembers.remove(result);
            filterData(mSearchEditText.getText().toString());
        }
    }

    // ///////------------------select member--------------/////
    boolean isSelectMemberMode = false;
    /**
     * Starts empty. In select mode, initCurrentSelect replaces it with the caller's list.
     */
    private ArrayList<ContactsInfoVO> lstCurrentSelectMembers = new ArrayList<ContactsInfoVO>();
    //the userId that can not be selected,generally ,already has it .
    private ArrayList<String> excludeUserIds = null;

    /**
     * Loaded lazily from "myExcludeUserIds" and never null once called. An absent extra yields an
     * empty list, which later calls reuse.
     */
    public ArrayList<String> getExcludeUserIds() {
        if (excludeUserIds == null)
            excludeUserIds = getIntent().getStringArrayListExtra("myExcludeUserIds");
        if (excludeUserIds == null)
            excludeUserIds = new ArrayList<String>();
        return excludeUserIds;
    }

    private void doBack() {
        // Select mode returns the selection under "mySelectUserVOs", the same key it was read
        // from, so the caller gets back the updated list. Browse mode just closes.
        if (isSelectMemberMode) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through doBack so select mode still returns its result.
        doBack();
    }

    /**
     * Orders contacts by name first character, placing "@" before and "#" after other characters.
     */
    private class PinyinComparator implements Comparator<ContactsInfoVO> {

        @Override
        public int compare(ContactsInfoVO o1, ContactsInfoVO o2) {
            String firstChar1 = o1.getUserNameFirstChar();
            String firstChar2 = o2.getUserNameFirstChar();
            // The "@"/"#" checks run before plain comparison; other pairs use String.compareTo.
            if (firstChar1.equals("@") || firstChar2.equals("#")) {
                return -1;
            }
            else if (firstChar1.equals("#") || firstChar2.equals("@")) {
                return 1;
            }
            else {
                return firstChar1.compareTo(firstChar2);
            }
        }

    }

    private void initCurrentSelect() {
        // Starts from the caller's selection when given, otherwise empty. The strip is filled
        // right away.
        lstCurrentSelectMembers = getIntent()
                .getParcelableArrayListExtra("mySelectUserVOs");
        if (lstCurrentSelectMembers == null)
            lstCurrentSelectMembers = new ArrayList<ContactsInfoVO>();
        selectMembersBottom.updateListView(lstCurrentSelectMembers);
    }

    /**
     * Presents listDatas as headers and member rows, one section per SectionVO.
     */
    private class TalkGroupMemAdapter extends SectionedBaseAdapter {

        private final List<SectionVO> listDatas = new ArrayList<SectionVO>();
        /**
         * A single delete listener is shared by all rows. It reads the member from the tag_msg
         * tag, which is set on every bind.
         */
        private final View.OnClickListener mDeleteListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ContactsInfoVO vo = (ContactsInfoVO) v.getTag(R.id.tag_msg);
                showkickPeopleDialog(vo);
            }
        };
        RowClickListener mRowClickListener = new RowClickListener();

        /**
         * Used both by whole rows and by add icons. In select mode it selects or toggles; in
         * browse mode it opens the member's contact page.
         */
        private class RowClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                ContactsInfoVO vo = (ContactsInfoVO) v.getTag(R.id.tag_msg);
                if (isSelectMemberMode) {
                    selectMembersBottom.setZeroMode(true);
                    // Zero mode is set before the permission check. A member without IM permission
                    // only raises a toast, and the selection is unchanged.
                    if (!MessageUtil.haveImPermission(vo.getImPermit())) {
                        SnapToast.showToast(TalkGroupMemActivity.this,
                                getString(R.string.target_have_no_im_permission_tip));
                        return;
                    }
                    ImageView ivAdd = null;
                    // The click may come from the add icon itself or from the row holding it;
                    // either way the icon is found for recolouring.
                    if (v.getId() == R.id.iv_addmem)
                        ivAdd = (ImageView) v;
                    else
                        ivAdd = (ImageView) v.findViewById(R.id.iv_addmem);
                    // Single-select hands the member straight to SelectMembersUtils and skips the
                    // selection list.
                    if (SelectMembersUtils.isSingleSelect(getIntent()))
                        SelectMembersUtils.invokeListener(vo);
                    else {
                        // Toggles membership, then colours the icon by the result: green when
                        // selected, dark otherwise. contains and remove depend on ContactsInfoVO
                        // equality.
                        if (lstCurrentSelectMembers.contains(vo)) {
                            lstCurrentSelectMembers.remove(vo);
                        }
                        else {
                            lstCurrentSelectMembers.add(vo);
                        }
                        if (lstCurrentSelectMembers.contains(vo)) {
                            ivAdd.setBackgroundResource(R.drawable.addmem_green);
                        }
                        else {
                            ivAdd.setBackgroundResource(R.drawable.addmem_dark);
                        }
                        selectMembersBottom.updateListView(lstCurrentSelectMembers);
                    }
                }
                else {
                    ContactUtils.ContactDetailInfo info = new ContactUtils.ContactDetailInfo();
                    info.setUserId(vo.getUserId());
                    info.setIsFriend(false);
                    ContactUtils.goToContactDetailInfoPage(getActivity(), info);
                }
            }

        }

        @Override
        public Object getItem(int section, int position) {
            return listDatas.get(section).getListData().get(position);
        }

        @Override
        public long getItemId(int section, int position) {
            // The id is the position within its section only, so ids repeat across sections.
            return position;
        }

        @Override
        public int getSectionCount() {
            return listDatas.size();
        }

        @Override
        public int getCountForSection(int section) {
            return listDatas.get(section).getListData().size();
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            ContactsInfoVO contact = (ContactsInfoVO) getItem(section, position);
            ViewHolder holder;
            // Views are recycled through ViewHolder. The delete listeners are attached once at
            // inflation, since they read the member from the tag on each click.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.talkgroupmem_item, null);
                holder.civGroupMemImg = (ImageView) convertView.findViewById(R.id.departmem_icon);
                holder.noImPermissionIv = (ImageView) convertView.findViewById(R.id.im_no_permission_img);
                holder.ivAddMem = (ImageView) convertView.findViewById(R.id.iv_addmem);
                holder.tvMemName = (TextView) convertView.findViewById(R.id.user_name);
                holder.ibtDelMem = convertView.findViewById(R.id.right_image);
                holder.rlDelMem = (RelativeLayout) convertView.findViewById(R.id.right_layout);
                holder.ibtDelMem.setOnClickListener(mDeleteListener);
                holder.rlDelMem.setOnClickListener(mDeleteListener);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvMemName.setText(contact.getUserName());
            ImageLoader.getInstance().displayImage(contact.getAvatarUrl(), holder.civGroupMemImg, options1);
            //show unsupport im icon
            if (!MessageUtil.haveImPermission(contact.getImPermit())) {
                holder.noImPermissionIv.setVisibility(View.VISIBLE);
            }
            else {
                holder.noImPermissionIv.setVisibility(View.GONE);
            }
            // Tags are reset on every bind so a recycled view always points at the contact it
            // currently shows.
            holder.ibtDelMem.setTag(R.id.tag_msg, contact);
            holder.rlDelMem.setTag(R.id.tag_msg, contact);

            if (isSelectMemberMode) {
                holder.ibtDelMem.setVisibility(View.GONE);
                if (getExcludeUserIds().contains(contact.getUserId())) {
                    // exclude user ignore click event .
                    holder.ivAddMem.setOnClickListener(null);
                    convertView.setOnClickListener(null);
                    holder.ivAddMem.setTag(R.id.tag_msg, null);
                    convertView.setTag(R.id.tag_msg, null);
                    holder.ivAddMem.setVisibility(View.INVISIBLE);
                }
                else {
                    holder.ivAddMem.setVisibility(View.VISIBLE);
                    if (lstCurrentSelectMembers.contains(contact)) {
                        holder.ivAddMem.setBackgroundResource(R.drawable.addmem_green);
                    }
                    else {
                        holder.ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
                    }
                    holder.ivAddMem.setTag(R.id.tag_msg, contact);
                    holder.ivAddMem.setOnClickListener(mRowClickListener);
                }
                // Single-select hides the add icon; the member is then picked by tapping the row.
                if (SelectMembersUtils.isSingleSelect(getIntent())) {
                    holder.ivAddMem.setVisibility(View.GONE);
                }
                else {
                    holder.ivAddMem.setVisibility(View.VISIBLE);
                }
                holder.rlDelMem.setVisibility(View.GONE);
                holder.ibtDelMem.setVisibility(View.GONE);
            }
            else {
                // Delete controls appear only when the logged-in user is the creator, and never on
                // the creator's own row.
                if (creatorId.equals(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
                    if (!creatorId.equals(contact.getUserId())) {
                        // the creator can not remove self
                        holder.rlDelMem.setVisibility(View.VISIBLE);
                        holder.ibtDelMem.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.rlDelMem.setVisibility(View.GONE);
                        holder.ibtDelMem.setVisibility(View.GONE);
                    }
                }
                else {
                    holder.rlDelMem.setVisibility(View.GONE);
                    holder.ibtDelMem.setVisibility(View.GONE);
                }
                holder.ivAddMem.setVisibility(View.GONE);

            }
            // The row's tag and click listener are set on every bind, in both modes.
            convertView.setTag(R.id.tag_msg, contact);
            convertView.setOnClickListener(mRowClickListener);
            return convertView;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            View layout = null;
            // Sections with items get a titled header, and the creator section shows the
            // group_creator title. Empty sections get the null-header layout. Headers are inflated
            // anew on each call rather than reused.
            if (getCountForSection(section) > 0) {
                layout = LayoutInflater.from(getActivity()).inflate(R.layout.groups_list_head, null);
                TextView txtSectionHeader = (TextView) layout.findViewById(R.id.group_head_name);
                txtSectionHeader.setText(listDatas.get(section).getTitle());
            }
            else {
                layout = LayoutInflater.from(getActivity()).inflate(R.layout.groups_list_null_head, null);
            }
            return layout;
        }

        /**
         * Copies the given sections, so later changes to the argument only show after the next
         * call.
         */
        public void updateListView(List<SectionVO> mAppList) {
            listDatas.clear();
            listDatas.addAll(mAppList);
            notifyDataSetChanged();
        }

        private final class ViewHolder {
            ImageView civGroupMemImg;
            TextView tvMemName;
            View ibtDelMem;
            RelativeLayout rlDelMem;
            ImageView noImPermissionIv;
            ImageView ivAddMem;
        }

    }

    /**
     * One list section: the header title, the key the side bar matches (empty for the creator
     * section), and its members in display order.
     */
    private class SectionVO {
        String firstChar;
        String title;
        List<ContactsInfoVO> listData = new ArrayList<ContactsInfoVO>();

        public String getFirstChar() {
            return firstChar;
        }

        public void setFirstChar(String firstChar) {
            this.firstChar = firstChar;
        }

        public List<ContactsInfoVO> getListData() {
            return listData;
        }

        /**
         * Stores the given list itself, not a copy; filterData passes each map bucket this way.
         */
        public void setListData(List<ContactsInfoVO> listData) {
            this.listData = listData;
        }

        public void addData(ContactsInfoVO vo) {
            this.listData.add(vo);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
