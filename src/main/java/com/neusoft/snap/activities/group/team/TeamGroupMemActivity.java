/*
 * Shows a team group's members in creator, admin and member sections, and lets the creator or an
 * admin manage them. onCreate builds the views and listeners, then initData reads the group id,
 * name and creator id from the intent and calls loadData. loadData's callback hands the member
 * list to the inner TeamGroupMemAdapter, which sorts it by role, builds sections on a worker
 * thread and posts them to the UI thread. Row buttons open menus that delete members or set or
 * cancel admins, or switch the screen into creator-transfer mode. In that mode the title bar's
 * left and right layouts act as cancel and confirm, and the activity and adapter share
 * isCreatorTransferMode, selectedSection, selectedPosition and mSelectedContact.
 */
package com.neusoft.snap.activities.group.team;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.neusoft.contact.GlideApp;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapContextMenuDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.common.NMafAppManager;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapTalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.SectionedBaseAdapter;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 群成员管理
 */
public class TeamGroupMemActivity extends TeamBaseActivity {


    /**
     * Its right layout opens the add-members screen, or confirms a transfer in transfer mode. It
     * is shown only to the creator (in initData) or to an admin (after loadData).
     */
    SnapTitleBar titleBar;
    PinnedHeaderListView memListView;
    TeamGroupMemAdapter mAdapter;

    /**
     * 群的创建人id
     */
    String creatorId = "";
    /**
     * Read from the intent and passed on to the add-members screen.
     */
    String mTeamName = "";

    /**
     * 当前登录用户id
     */
    String mCurrentUserId = "";

    /**
     * 群成员
     */
    List<ContactsInfoVO> memList = new ArrayList<ContactsInfoVO>();

    /**
     * 群创建人转让操作模式
     */
    boolean isCreatorTransferMode = false;

    /**
     * 选择的群创建人
     */
    private ContactsInfoVO mSelectedContact = new ContactsInfoVO();

    /**
     * Section index of the row picked as the new creator; -1 means nothing is picked. Confirming a
     * transfer needs both this and selectedPosition to be non-negative.
     */
    private int selectedSection = -1;

    /**
     * Row index inside selectedSection of the picked row; -1 when nothing is picked.
     */
    private int selectedPosition = -1;

    //选人模式
    boolean isSelectMemberMode = false;
    //已选人员列表
    private ArrayList<ContactsInfoVO> lstCurrentSelectMembers = new ArrayList<ContactsInfoVO>();
    /**
     * 排除的userId
     */
    private ArrayList<String> excludeUserIds = null;


    /**
     * Bound only in select-member mode, so it stays null otherwise.
     */
    SelectMembersBottomView selectMembersBottom;

    /**
     * initView must run before initListener and initData, because both use titleBar and loadData
     * feeds mAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.neusoft.snap.R.layout.talkgroupmem_layout);
        initView();
        initListener();
        initData();
    }

    /**
     * The adapter gets the activity as its context, and filterData later casts that context to
     * Activity to post work to the UI thread. The right layout starts hidden until initData checks
     * whether the user is the creator.
     */
    public void initView() {
        findViewById(R.id.sidrbar).setVisibility(View.GONE);
        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        titleBar.setTitle(getString(com.neusoft.snap.R.string.member_manager));
        titleBar.hideRightLayout();
        memListView = (PinnedHeaderListView) findViewById(com.neusoft.snap.R.id.groupmember_list);
        mAdapter = new TeamGroupMemAdapter(getActivity());
        memListView.setAdapter(mAdapter);
        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);

    }

    public void initListener() {
        // Outside transfer mode the left layout closes the screen. Inside it, the layout cancels
        // the mode, restores the back and add icons and clears the selection.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //如果是选择转让创建人模式
                if (isCreatorTransferMode) {
                    isCreatorTransferMode = false;
                    titleBar.hideLeftText();
                    titleBar.hideRightText();
                    // mSelectedContact keeps its last value, but the confirm check also needs both
                    // indices to be non-negative, so resetting them to -1 is enough to block a
                    // transfer.
                    selectedPosition = -1;
                    selectedSection = -1;
                    titleBar.setLeftLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.back_im, null));
                    titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ticon_add, null));
                    if (mAdapter != null)
                    {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    finish();
                }
            }
        });
        // The right layout means confirm transfer in transfer mode and add members otherwise.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //如果是执行转让创建人模式
                if (isCreatorTransferMode) {

                    // mSelectedContact starts as an empty object and is never null here. The index
                    // checks ensure a row was actually picked through transferSelect.
                    if ((selectedSection >= 0) && (selectedPosition >= 0) && (mSelectedContact != null)) {
                        //执行转让群主操作
                        creatorTransfer(mTeamId, mSelectedContact.getUserId());
                    }
                } else {
                    addMember();
                }
            }
        });

    }

    public void initData() {

        // Select-member mode is decided by the launching intent; only in that mode are the bottom
        // selection bar and its listeners set up.
        isSelectMemberMode = SelectMembersUtils.isSelectMemberMode(getIntent());
        if (isSelectMemberMode) {
            selectMembersBottom = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
            SelectMembersUtils.addToActivityStacks(this);
            //初始化底部选人栏目
            initCurrentSelect();
            //初始点击事件
            selectMembersBottom.setSaveButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Reads the activity's field explicitly; the local of the same name
                        // shadows it inside this anonymous class.
                        ArrayList<ContactsInfoVO> lstCurrentSelectMembers = TeamGroupMemActivity.this.lstCurrentSelectMembers;
                        SelectMembersUtils.doOnSaveBtnClick(getActivity(), lstCurrentSelectMembers, selectMembersBottom);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            selectMembersBottom.setOnItemClickListener(new StretchedListView.OnItemClickListener() {
                @Override
                public void onItemClick(StretchedListView parent, View convertView, int position, long id) {
                }
            });
        }

        // equals is called on this id below, so it must be non-null.
        mCurrentUserId = UserProfileManager.getInstance().getCurrentUserId();


        // The intent keys must match what the caller puts in; a missing creatorId makes the
        // creator check false.
        mTeamId = getIntent().getStringExtra("TEAM_TEAM_ID");
        mTeamName = getIntent().getStringExtra("TEAM_TEAM_NAME");
        creatorId = getIntent().getStringExtra("creatorId");
        // The creator gets the right layout at once; an admin gets it only after loadData finds
        // the admin flag on their own entry.
        if (mCurrentUserId.equals(creatorId)) {
            titleBar.showRightLayout();
        } else {
            titleBar.hideRightLayout();
        }
        loadData();
    }

    /**
     * 转让群创建人
     */
    private void creatorTransfer(String toId, String userId) {
        // Stops with a toast when offline; otherwise the first argument is sent as groupId and the
        // second as the new creator's userId.
        if (!CheckNetUtil.isNetworkAvailable()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        RequestParams params = new RequestParams();
        params.put("groupId", toId);
        params.put("userId", userId);
        SnapHttpClient.getDirect(UrlConstant.getImUrl() + "group/creator/transfer", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        hideLoading();
                        String code = MyJsonUtils.getString(response, "code");
                        String errorMsg = MyJsonUtils.getString(response, "msg");
                        // A response code of "0" means success; any other code shows the server's
                        // msg text.
                        if (TextUtils.equals("0", code)) {
                            SnapToast.showToast(getActivity(),
                                    getString(R.string.team_group_transfer_success));
                            // After a successful transfer, every tracked activity except
                            // MainTabActivity is finished, this one included, so the user lands
                            // back on the main tab.
                            List<Activity> actSet = NMafAppManager.getAppManager()
                                    .getAllActivity();

                            if (actSet != null) {
                                Iterator<Activity> actSetIte = actSet.iterator();
                                while (actSetIte.hasNext()) {
                                    Activity act = actSetIte.next();
                                    if (!(act instanceof MainTabActivity)) {
                                        act.finish();
                                    }
                                }
                            }

                        } else {
                            SnapToast.showToast(getActivity(), errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        hideLoading();
                        // Network or HTTP failures show a fixed failure text instead of the server
                        // message.
                        SnapToast.showToast(getActivity(), getString(R.string.team_group_transfer_failed));

                    }
                });

    }

    /**
     * 添加群成员
     */
    private void addMember() {
        // The add-members screen gets the ids of the current members together with the creator,
        // group id and name.
        ContactUtils.AddTalkGroupMembersInfo groupMembersInfo = new ContactUtils.AddTalkGroupMembersInfo();
        groupMembersInfo.setCreatorId(creatorId);
        groupMembersInfo.setCurMemberIds(getCurrMemIds());
        groupMembersInfo.setGroupId(mTeamId);
        groupMembersInfo.setGroupName(mTeamName);
        ContactUtils.goToAddTalkGroupMembers(getActivity(), groupMembersInfo);

        //清除缓存的推送群头像
        String imageUrl = UrlConstant.getGroupAvatarUrl(mTeamId);
        // Drops the cached image at the group avatar URL so the next load fetches it again.
        SnapUtils.clearImageCacheByUrl(imageUrl);
    }

    /**
     * 获取群成员id列表
     */
    private ArrayList<String> getCurrMemIds() {
        // Returns an empty list, not null, when no members have loaded yet.
        ArrayList<String> ids = new ArrayList<String>();
        if (memList == null || memList.isEmpty()) {
            return ids;
        }
        for (ContactsInfoVO member : memList) {
            ids.add(member.getUserId());
        }
        return ids;
    }


    /**
     * 判断是不是群管理员
     */
    public boolean isTeamAdmin(List<ContactsInfoVO> memList, String userId) {
        // True only when an entry with this userId has its team-admin flag set. A null list or
        // empty id gives false, and the creator counts only if flagged.
        boolean isAdmin = false;

        if (memList == null || TextUtils.isEmpty(userId)) {
            return false;
        }
        for (ContactsInfoVO contactsInfoVO : memList) {
            if (TextUtils.equals(userId, contactsInfoVO.getUserId()) && contactsInfoVO.getTeamAdmin()) {
                isAdmin = true;
                break;
            }
        }
        return isAdmin;
    }

    public void loadData() {
        // The loading indicator is hidden in both callbacks before anything else happens.
        showLoading();

        SnapTalkGroupManager.getInstance().getTeamGroupMemberListAll(mTeamId, new SnapCallBack() {
            @Override
            public void onSuccess(final Object object) {
                hideLoading();
                try {

                    // The callback result is treated as a Map whose "list" entry is the member
                    // list. A cast or other exception is printed and leaves the adapter unchanged.
                    Map map = (Map) object;
                    memList = (List<ContactsInfoVO>) map.get("list");
                    // This only ever shows the right layout; hiding it for non-creators was
                    // already done in initData.
                    if (isTeamAdmin(memList, mCurrentUserId)) {
                        titleBar.showRightLayout();
                    }
                    mAdapter.updateListView(memList, creatorId);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                hideLoading();
                SnapToast.showToast(getActivity(), errorMsg);
            }
        });
    }

    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        // Events for other groups are ignored; only an exit from this team opens the change-info
        // dialog.
        String groupExitReason = (String) event.getData("group_exit_reason_msg");
        String groupId = (String) event.getData("groupId");

        if (TextUtils.equals(groupId, mTeamId)) {
            showGroupChangeInfoDialog(groupExitReason);
        }
    }

    @UIEventHandler(UIEventType.GroupMemChangeMsg)
    public void eventOnGroupMemChange(UIEvent event) {
        String groupId = (String) event.getData("groupId");
        if (TextUtils.equals(groupId, mTeamId)) {
            // Any membership change in this team refetches the whole list, which re-sorts and
            // regroups it through the adapter.
            loadData();
        }
    }

    /**
     * Lazily read from the intent and cached; falls back to an empty list, so it never returns
     * null.
     */
    public ArrayList<String> getExcludeUserIds() {
        if (excludeUserIds == null) {
            excludeUserIds = getIntent().getStringArrayListExtra("myExcludeUserIds");
        }
        if (excludeUserIds == null) {
            excludeUserIds = new ArrayList<String>();
        }
        return excludeUserIds;
    }

    /**
     * 初始化选人界面
     */
    private void initCurrentSelect() {
        // Members already chosen by the caller are taken from the intent, with an empty list when
        // none were passed.
        lstCurrentSelectMembers = getIntent().getParcelableArrayListExtra("mySelectUserVOs");
        if (lstCurrentSelectMembers == null) {
            lstCurrentSelectMembers = new ArrayList<ContactsInfoVO>();
        }

        selectMembersBottom.updateListView(lstCurrentSelectMembers);
    }

    /**
     * Listview Adapter
     *
     */

    public class TeamGroupMemAdapter extends SectionedBaseAdapter {

        private Context context;

        /**
         * A copy of the creator id, set on each updateListView; the sort, the grouping and the
         * role icons all compare against it.
         */
        private String creatorId;

        private TeamGroupMemAdapter(Context c) {
            this.context = c;
        }

        /**
         * The adapter's own list. updateListView refills it with the same member objects, so
         * sorting reorders only this list and not the caller's.
         */
        private List<ContactsInfoVO> dataList = new ArrayList<ContactsInfoVO>();

        /**
         * The sections as displayed; replaced only on the UI thread.
         */
        private List<SectionVO> filteredList = new ArrayList<SectionVO>();

        /**
         * Whether the current user is an admin; set during grouping and read by getItemView to
         * decide which buttons show.
         */
        private boolean isAdmin = false;

        RowClickListener mRowClickListener = new RowClickListener();

        private class SectionVO {
            private String title;
            private List<ContactsInfoVO> listData = new ArrayList<ContactsInfoVO>();

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            private List<ContactsInfoVO> getListData() {
                return listData;
            }

            private void setListData(List<ContactsInfoVO> listData) {
                this.listData = listData;
            }
        }

        /**
         * Replaces the data and creator id, then re-sorts and regroups. The visible list changes
         * only once the posted refresh runs.
         */
        public void updateListView(List<ContactsInfoVO> dataList, String creatorId) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            this.creatorId = creatorId;
            filterData();
        }

        @Override
        public Object getItem(int i, int j) {
            // i is the section index and j the row inside it.
            return filteredList.get(i).getListData().get(j);
        }

        @Override
        public long getItemId(int i, int j) {
            // The id is the row index within its section, so ids repeat across sections.
            return j;
        }

        @Override
        public int getSectionCount() {
            return filteredList.size();
        }

        @Override
        public int getCountForSection(int i) {
            // Guards against an index into an empty list before the first grouping has arrived.
            if (filteredList.isEmpty()) {
                return 0;
            } else {
                return filteredList.get(i).getListData().size();
            }
        }

        @Override
        public View getItemView(final int section, final int position,
                                View convertView, ViewGroup parent) {
            // Views are recycled: holders are created only on inflation, and every visibility,
            // listener and tag below is set on each call so a reused row carries nothing over.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_team_group_mem, null);
                ViewHolder holder = new ViewHolder();
                holder.ivAvatar = (ImageView) convertView.findViewById(R.id.user_icon);
                holder.noImPermissionIv = (ImageView) convertView.findViewById(R.id.im_no_permission_img);
                holder.roleImageView = (ImageView) convertView.findViewById(R.id.roleImageView);
                holder.tvName = (TextView) convertView.findViewById(R.id.user_name);
                holder.tvPos = (TextView) convertView.findViewById(R.id.user_pos);
                holder.tvCompany = (TextView) convertView.findViewById(R.id.user_company);
                holder.btnManager = (Button) convertView.findViewById(R.id.btn_team_group_manager);
                holder.btnCreatorTransfer = (Button) convertView.findViewById(R.id.btn_team_group_creator_transfer);
                holder.ivSlectMem = (ImageView) convertView.findViewById(R.id.iv_selectmem);
                convertView.setTag(holder);

                // The white background is set once, when the row is inflated.
                convertView.setBackgroundColor(0xFFFFFFFF);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            try {

                final ContactsInfoVO vo = (ContactsInfoVO) filteredList.get(section).getListData().get(position);
                holder.tvName.setText(vo.getName());

                String pos = vo.getPos();

                // An empty position falls back to a default string resource; the company below
                // falls back to the same resource.
                if (TextUtils.isEmpty(pos)) {
                    pos = getActivity().getResources().getString(R.string.team_group_mem_info_default_pos);
                }

                holder.tvPos.setText(pos);

                String company = vo.getCompany();

                if (TextUtils.isEmpty(company)) {
                    company = getActivity().getResources().getString(R.string.team_group_mem_info_default_pos);
                }
                holder.tvCompany.setText(company);

                String strUrl = UrlConstant.getUserAvatarUrlMiddle(vo.getUserId());
                // The default person icon shows while loading, on error and when the URL is null.
                GlideApp.with(holder.ivAvatar).load(strUrl).error(R.drawable.icon_default_person_small).
                        placeholder(R.drawable.icon_default_person_small)
                        .fallback(R.drawable.icon_default_person_small)
                        .into(holder.ivAvatar);
                if (!MessageUtil.haveImPermission(vo.getImPermit())) {
                    holder.noImPermissionIv.setVisibility(View.VISIBLE);
                } else {
                    holder.noImPermissionIv.setVisibility(View.GONE);
                }
                String myUserId = UserProfileManager.getInstance().getCurrentUserId();
                //set roleImageView
                if (vo.getUserId().equals(creatorId)) {
                    holder.roleImageView.setVisibility(View.VISIBLE);
                    holder.roleImageView.setBackgroundResource(R.drawable.team_group_headman);
                } else if (vo.getTeamAdmin()) {
                    holder.roleImageView.setVisibility(View.VISIBLE);
                    holder.roleImageView.setBackgroundResource(R.drawable.team_group_manager);
                } else {
                    holder.roleImageView.setVisibility(View.INVISIBLE);
                }

                //如果当前登陆者是群主
                if (myUserId.equals(creatorId)) {
                    if (vo.getUserId().equals(myUserId)) {
                        holder.btnCreatorTransfer.setVisibility(View.VISIBLE);
                        holder.btnManager.setVisibility(View.INVISIBLE);
                    } else {
                        holder.btnCreatorTransfer.setVisibility(View.INVISIBLE);
                        holder.btnManager.setVisibility(View.VISIBLE);
                    }
                } else if (isAdmin) {
                    holder.btnCreatorTransfer.setVisibility(View.INVISIBLE);
                    if (vo.getUserId().equals(creatorId) ||
                            vo.getUserId().equals(myUserId)) {
                        holder.btnManager.setVisibility(View.INVISIBLE);
                    } else {
                        holder.btnManager.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.btnCreatorTransfer.setVisibility(View.INVISIBLE);
                    holder.btnManager.setVisibility(View.INVISIBLE);
                }

                // In transfer mode the checkmark appears only on the picked row, and never on the
                // creator's. Both buttons are disabled and unbound, so a tap anywhere on the row
                // goes to transferSelect.
                if (isCreatorTransferMode) {
                    if ((selectedPosition >= 0) && (selectedSection >= 0)) {
                        if ((section == selectedSection) && (position == selectedPosition) && (!TextUtils.equals(creatorId, vo.getUserId()))) {
                            holder.ivSlectMem.setVisibility(View.VISIBLE);
                        } else {
                            holder.ivSlectMem.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.ivSlectMem.setVisibility(View.INVISIBLE);
                    }

                    holder.btnManager.setBackgroundResource(R.drawable.btn_item_right_disable_selector);
                    holder.btnCreatorTransfer.setBackgroundResource(R.drawable.btn_item_right_disable_selector);
                    holder.btnManager.setEnabled(false);
                    holder.btnCreatorTransfer.setEnabled(false);

                    holder.btnManager.setOnClickListener(null);
                    holder.btnCreatorTransfer.setOnClickListener(null);

                    // transferSelect reads the row's contact from this tag.
                    convertView.setTag(R.id.tag_msg, vo);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            transferSelect(view, section, position);
                        }
                    });

                } else {
                    // Leaving transfer mode must re-enable and rebind both buttons and restore
                    // their backgrounds, because recycled rows may still carry the disabled state.
                    holder.ivSlectMem.setVisibility(View.GONE);
                    holder.btnManager.setEnabled(true);
                    holder.btnCreatorTransfer.setEnabled(true);
                    holder.btnManager.setBackgroundResource(R.drawable.btn_team_group_member_right_bg);
                    holder.btnCreatorTransfer.setBackgroundResource(R.drawable.btn_item_right_red_selector);
                    holder.btnManager.setTag(R.id.tag_msg, vo);
                    holder.btnManager.setOnClickListener(mMemManagerClickListener);
                    holder.btnCreatorTransfer.setTag(R.id.tag_msg, vo);
                    holder.btnCreatorTransfer.setOnClickListener(mCreatorTransferLinstener);
                    convertView.setTag(R.id.tag_msg, vo);
                    convertView.setOnClickListener(mRowClickListener);


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            ImageView ivAvatar;
            ImageView noImPermissionIv;          //有无IM权限图标
            ImageView roleImageView;
            TextView tvName;                    // 姓名
            TextView tvPos;
            TextView tvCompany;                 //公司
            Button btnManager;                  //管理
            Button btnCreatorTransfer;          //转让群主
            ImageView ivSlectMem;               //选择标识
        }

        @Override
        public View getSectionHeaderView(int i, View view, ViewGroup viewgroup) {
            // Every section gets the same header layout, newly inflated on each call.
            if (getCountForSection(i) > 0) {
                return LayoutInflater.from(context).inflate(R.layout.groups_list_null_head, viewgroup, false);
            } else {
                return LayoutInflater.from(context).inflate(R.layout.groups_list_null_head, viewgroup, false);
            }
        }

        /**
         * Ignores rows with no tagged contact and the current user's own row. Otherwise it stores
         * the contact and its indices and turns the confirm text purple. For example, tapping row
         * 2 of section 1 sets selectedSection=1 and selectedPosition=2, and the refresh moves the
         * checkmark there.
         */
        private void transferSelect(View clickView, int section, int position){
            ContactsInfoVO contact = (ContactsInfoVO) clickView.getTag(R.id.tag_msg);
            if(contact == null){
                return;
            }
            String userId = UserProfileManager.getInstance().getCurrentUserId();
            if(TextUtils.equals(contact.getUserId(), userId)){
                //不能选自己作为群主
                return;
            }
            mSelectedContact = contact;
            titleBar.setRightLayoutTextColor(ContextCompat.getColor(TeamGroupMemActivity.this, R.color.common_title_purple));

            selectedSection = section;
            selectedPosition = position;
            notifyDataSetChanged();

        }

        /**
         * Sorting runs on the calling thread, grouping runs on a worker thread, and the refresh is
         * posted back to the UI thread. filteredList is replaced on the UI thread together with
         * that posted notifyDataSetChanged.
         */
        private void filterData() {
            // Sorting first puts the creator, then admins, then the rest in front. The snapshot
            // keeps the worker from iterating dataList while the UI thread may refill it. result
            // is filled only by the worker and read only inside the posted runnable.
            Collections.sort(dataList, comparator);
            final List<ContactsInfoVO> snapshot = new ArrayList<ContactsInfoVO>(dataList);
            final List<SectionVO> result = new ArrayList<SectionVO>();
            // 按角色分组
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // LinkedHashMap keeps sections in first-seen order, which after sorting is
                    // leader, admin, member. No empty sections are created. Example: creator A,
                    // admin B, members C and D give the sections leader [A], admin [B] and member
                    // [C, D].
                    Map<String, List<ContactsInfoVO>> sections = new LinkedHashMap<String, List<ContactsInfoVO>>();
                    for (ContactsInfoVO item : snapshot) {
                        String strATion;
                        // The creator check comes before the admin check, matching the comparator
                        // and the role icon.
                        if (item.getUserId().equals(creatorId)) {
                            strATion = getString(R.string.team_leader);
                        } else if (item.getTeamAdmin()) {
                            strATion = getString(R.string.admin);
                        } else {
                            strATion = getString(R.string.team_menber);
                        }
                        List<ContactsInfoVO> temp = sections.get(strATion);
                        if (temp == null) {
                            temp = new ArrayList<ContactsInfoVO>();
                            sections.put(strATion, temp);
                        }
                        temp.add(item);
                        // Records the current user's own admin flag while grouping, so isAdmin is
                        // updated only when the user appears in the list.
                        if (item.getUserId().equals(UserProfileManager.getInstance().getCurrentUserId())) {
                            isAdmin = item.getTeamAdmin();
                        }
                    }
                    List<String> keyList = new ArrayList<String>(sections.keySet());
                    for (String key : keyList) {
                        SectionVO vo = new SectionVO();
                        vo.setTitle(key);
                        vo.setListData(sections.get(key));
                        result.add(vo);
                    }

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filteredList.clear();
                            filteredList.addAll(result);
                            notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }

        /**
         * Orders the creator first, then admins before non-admins, and returns 0 otherwise.
         * Collections.sort is stable, so members of equal rank keep their server order. Example:
         * [C member, B admin, A creator] becomes [A, B, C].
         */
        Comparator<ContactsInfoVO> comparator = new Comparator<ContactsInfoVO>() {

            @Override
            public int compare(ContactsInfoVO contactsInfoVO, ContactsInfoVO t1) {
                if (contactsInfoVO.getUserId().equals(creatorId)) {
                    return -1;
                }
                if (t1.getUserId().equals(creatorId)) {
                    return 1;
                }
                if (contactsInfoVO.getTeamAdmin() && !t1.getTeamAdmin()) {
                    return -1;
                }

                if (t1.getTeamAdmin() && !contactsInfoVO.getTeamAdmin()) {
                    return 1;
                }
                return 0;
            }
        };


        /**
         * The dialog's OK button deletes the member on the server. Success only toasts and clears
         * the group avatar cache, and the local list is left unchanged.
         */
        private SnapConfirmDialog getConfirmDeleteFileDialog(final ContactsInfoVO item) {

            SnapConfirmDialog confirmDeleteDialog = new SnapConfirmDialog(getActivity());
            confirmDeleteDialog.setContent(R.string.confirm_delete_mem);
            confirmDeleteDialog.setTitle(R.string.confirm_tip);
            confirmDeleteDialog.setOkButtonClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLoading();
                    ContactUtils.deleteTeamMember(mTeamId, item.getUserId(), new SnapCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            hideLoading();
                            SnapToast.showToast(getActivity(), getString(R.string.has_move_member));
                            //清除缓存的推送群头像
                            String imageUrl = UrlConstant.getGroupAvatarUrl(mTeamId);
                            SnapUtils.clearImageCacheByUrl(imageUrl);
                        }

                        @Override
                        public void onError(final int errorCode, final String errorMsg) {
                            hideLoading();
                            SnapToast.showToast(getActivity(), errorMsg);
                        }
                    });

                }
            });
            return confirmDeleteDialog;
        }

        /**
         * Enters transfer mode: the right text becomes the confirm label in gray until
         * transferSelect turns it purple, and the left text becomes cancel. The refresh redraws
         * the rows as selectable.
         */
        private OnClickListener mCreatorTransferLinstener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactsInfoVO contactsInfoVO = (ContactsInfoVO) view.getTag(R.id.tag_msg);
                if(contactsInfoVO == null){
                    return;
                }

                titleBar.setRightLayoutText(getActivity().getString(R.string.sure));
                titleBar.setRightLayoutTextColor(ContextCompat.getColor(TeamGroupMemActivity.this, R.color.button_gray));
                titleBar.setLeftLayoutText(getActivity().getString(R.string.cancel));

                isCreatorTransferMode = true;
                notifyDataSetChanged();
                String imageUrl = UrlConstant.getGroupAvatarUrl(mTeamId);
                SnapUtils.clearImageCacheByUrl(imageUrl);

            }
        };

        OnClickListener mMemManagerClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quick repeated taps are dropped so that only one menu opens.
                if(SnapUtils.isFastDoubleClick()){
                    return;
                }

                ContactsInfoVO item = (ContactsInfoVO) view.getTag(R.id.tag_msg);
                // An admin row gets the menu that can cancel admin rights; any other row gets the
                // menu that can set them.
                if (item.getTeamAdmin()) {
                    //取消管理员
                    showLeaderManagementMenu(item);

                } else {
                    //设置管理员
                    showManagementMenu(item);
                }
            }
        };

        /**
         * On success, the shared member object is flagged and filterData re-sorts and regroups it,
         * moving the member into the admin section without a refetch.
         */
        private void setAdmin(final ContactsInfoVO item) {
            showLoading();
            ContactUtils.setTeamAdmin(mTeamId, item.getUserId(), new SnapCallBack() {
                @Override
                public void onSuccess(final Object object) {
                    hideLoading();
                    SnapToast.showToast(getActivity(), getString(R.string.set_admin_success));
                    item.setTeamAdmin(true);
                    filterData();
                    String imageUrl = UrlConstant.getGroupAvatarUrl(mTeamId);
                    SnapUtils.clearImageCacheByUrl(imageUrl);
                }

                @Override
                public void onError(final int errorCode, final String errorMsg) {
                    hideLoading();
                    SnapToast.showToast(getActivity(), errorMsg);
                }
            });
        }

        /**
         * Mirrors setAdmin: the flag is cleared locally and filterData moves the member back into
         * the member section.
         */
        private void cancelAdmin(final ContactsInfoVO item) {
            showLoading();
            ContactUtils.cancelTeamAdmin(mTeamId, item.getUserId(), new SnapCallBack() {
                @Override
                public void onSuccess(final Object object) {
                    hideLoading();
                    SnapToast.showToast(getActivity(), getString(R.string.cancel_admin_success));
                    item.setTeamAdmin(false);
                    filterData();
                    //清除缓存的推送群头像
                    String imageUrl = UrlConstant.getGroupAvatarUrl(mTeamId);
                    SnapUtils.clearImageCacheByUrl(imageUrl);
                }

                @Override
                public void onError(final int errorCode, final String errorMsg) {
                    hideLoading();
                    SnapToast.showToast(getActivity(), errorMsg);
                }
            });
        }

        private void showLeaderManagementMenu(final ContactsInfoVO contactItem) {

            // The menu holds delete (behind a confirm dialog), cancel admin, and a dismiss item
            // with no listener.
            List<SnapContextMenuDialog.MenuItem> array = new ArrayList<SnapContextMenuDialog.MenuItem>();
            array.add(new SnapContextMenuDialog.MenuItem(getString(R.string.team_group_mem_delete),
                    new OnClickListener() { // 删除

                        @Override
                        public void onClick(View view) {

                            getConfirmDeleteFileDialog(contactItem).show();
                        }
                    }));
            array.add(new SnapContextMenuDialog.MenuItem(getString(R.string.team_group_mem_cancle_admin),
                    new OnClickListener() { // 取消管理员

                        @Override
                        public void onClick(final View view) {
                            cancelAdmin(contactItem);
                        }
                    }));
            array.add(new SnapContextMenuDialog.MenuItem(getString(R.string.cancel_button), null)); // 取消
            if (array.size() > 0) { // 表示菜单数量不为0，正常使用菜单
                SnapContextMenuDialog menuDialog = new SnapContextMenuDialog(getActivity());
                for (SnapContextMenuDialog.MenuItem mi : array) {
                    menuDialog.addItem(mi);
                }
                menuDialog.init();
                menuDialog.show();
            }
        }



        /**
         * 管理菜单
         */
        private void showManagementMenu(final ContactsInfoVO contactItem) {

            // Same layout as the admin menu, but its second item grants admin rights instead of
            // removing them.
            List<SnapContextMenuDialog.MenuItem> array = new ArrayList<SnapContextMenuDialog.MenuItem>();
            array.add(new SnapContextMenuDialog.MenuItem(getString(R.string.team_group_mem_delete),
                    new OnClickListener() { // 删除

                        @Override
                        public void onClick(View view) {
                            getConfirmDeleteFileDialog(contactItem).show();
                        }
                    }));
            array.add(new SnapContextMenuDialog.MenuItem(getString(R.string.team_group_mem_set_admin),
                    new OnClickListener() { // 设置群管理

                        @Override
                        public void onClick(View view) {
                            setAdmin(contactItem);
                        }
                    }));
            array.add(new SnapContextMenuDialog.MenuItem(getString(R.string.cancel_button), null)); // 取消
            if (array.size() > 0) { // 表示菜单数量不为0，正常使用菜单
                SnapContextMenuDialog menuDialog = new SnapContextMenuDialog(getActivity());
                for (SnapContextMenuDialog.MenuItem mi : array) {
                    menuDialog.addItem(mi);
                }
                menuDialog.init();
                menuDialog.show();
            }
        }

        /**
         * Outside transfer mode, a row tap opens the contact detail page for that member, with
         * isFriend set to false.
         */
        private class RowClickListener implements OnClickListener {

            @Override
            public void onClick(View view) {
                ContactsInfoVO vo = (ContactsInfoVO) view.getTag(R.id.tag_msg);
                ContactUtils.ContactDetailInfo con = new ContactUtils.ContactDetailInfo();
                con.setUserId(vo.getUserId());
                con.setIsFriend(false);
                ContactUtils.goToContactDetailInfoPage(
                        getActivity(), con);
            }
        }
    }
}
