/*
 * Shows one department of an organization tree and lets the user drill into sub-departments or
 * members. It runs in one of three modes read from the launching Intent: plain browsing, member
 * selection or add-friend. onCreate reads the mode, wires the selection bottom bar, subscribes to
 * group-change messages when a current group id exists, then vg.initView starts a refresh that
 * calls loadData for the "deptId" extra. loadData fills vg's list with sub-department rows, plus a
 * row for members outside those sub-departments; a department with members but no sub-departments
 * hides that list, and vgMemberNew loads all its members into a list sectioned by letter. In
 * selection mode, lstCurrentSelectMembers is shared by every adapter, handed to child screens and
 * returned on back.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.neusoft.libuicustom.SnapFormRow;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.contact.ContactModel;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.SectionedBaseAdapter;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrganizationListActivity extends NmafFragmentActivity {

    /**
     * Request code for every startActivityForResult call in this class, whether it opens a child
     * OrganizationListActivity or a NewOrgMemberListActivity. onActivityResult only takes a result
     * that carries this code together with RESULT_OK.
     */
    public static final int ACTIVITY_REQ_CODE_GET_MEMBERS = 10;   //选择群成员界面的requestCode
    private ImProvider imProvider;
    /**
     * Created in onCreate as a MyHandler. groupChangeHandler posts MSG_GROUP_CHANGE_INFO messages
     * through it, so the dialog is shown from this handler and not from inside the IM callback.
     */
    Handler mHandler;


    /**
     * Drives the department list in listView1. Pull-to-refresh restarts at page 1 and load-more
     * advances pageNo; both call loadData, whose callbacks write back into myAdapter, myData and
     * pageNo.
     */
    class VG implements XListView.IXListViewListener {
        XListView mListView;
        MyAdapter myAdapter;
        MyData myData;
        /**
         * One-based page of sub-departments last requested. onListDataLoad steps it back once
         * every sub-department is shown, and loadData's onFailure rolls it back after a failed
         * load-more.
         */
        int pageNo = 1;
        SnapTitleBar mTitleBar;

        public void setTitle(String title) {
            if (mTitleBar != null) {
                mTitleBar.setTitle(title);
            }
        }

        public void initView() {
            mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
            // The title bar's left area acts as back and goes through doBack, so selection mode
            // still returns its list to the parent.
            mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doBack();
                }
            });
            // Must run after setContentView in onCreate, because the VG instance is created with
            // the activity but looks its views up only here.
            mListView = (XListView) findViewById(R.id.listView1);
            myAdapter = new MyAdapter();
            mListView.setAdapter(myAdapter);
            // 是否可以刷新
            mListView.setPullRefreshEnable(true);
            // 是否可以加载更多
            mListView.setPullLoadEnable(true);
            // 是否要自动加载更多
            mListView.setAutoLoadEnable(false);
            mListView.setXListViewListener(this);
            mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
            // Starts the first refresh, which reaches onRefresh and so the first loadData call;
            // nothing else in initView requests data.
            mListView.autoRefresh();


            dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);

        }

        @Override
        public void onRefresh() {
            // Resetting to page 1 makes loadData's success path clear the adapter and rebuild the
            // header row before rows are added.
            pageNo = 1;
            loadData(getDeptId(), pageNo, SnapUtils.getCommonListPageSize());
        }

        @Override
        public void onLoadMore() {
            // Advances before the request is sent. If it fails, loadData's onFailure sets
            // vg.pageNo back to the previous page, so the next attempt asks for the same page.
            pageNo++;
            loadData(getDeptId(), pageNo, SnapUtils.getCommonListPageSize());
        }

        /**
         * Called from loadData's onFinish. It ends both the refresh and load-more indicators and
         * stamps the refresh time.
         */
        public void loadStop() {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
        }

        /**
         * Stores the current-department data parsed from page 1 of loadData. The title becomes the
         * department name unless the Intent passed isTitleChanged=false; the default is true.
         */
        public void initData(MyData pMyData) {
            myData = pMyData;
            if (isTitleChanged()) {
                OrganizationListActivity.this.vg.setTitle(myData.name);
            }
        }

        /**
         * Decides whether more pages exist by comparing the department rows already shown with
         * childDeptsCount from page 1. Example with page size 20 and childDeptsCount 25: after
         * page 1 there are 20 rows, so load-more stays on. After page 2 there are 25, so load-more
         * is disabled and pageNo goes from 2 back to 1. It runs inside loadData's try block, after
         * the page's rows are added.
         */
        public void onListDataLoad() {
            if (myAdapter.getSubDeptRowCount() == myData.childDeptsCount) {
                pageNo--;
                if (pageNo <= 0) {
                    pageNo = 1;
                }
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }

        }


    }


    // 显示表单数据的类
    class MyAdapter extends BaseAdapter {
        /**
         * Rows in display order. Page 1 may put one unassigned-members row first; sub-department
         * rows are then appended page by page.
         */
        final List<MyListItem> list = new ArrayList<MyListItem>();

        public void clearData() {
            list.clear();
        }

        public void addOneData(MyListItem item) {
            list.add(item);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Counts only V_TYPE_DEPT rows, so the extra unassigned-members row cannot make the list
         * look complete early in onListDataLoad.
         */
        public int getSubDeptRowCount() {
            int count = 0;
            for (MyListItem myListItem : list) {
                if (myListItem.type == MyListItem.V_TYPE_DEPT) {
                    count++;
                }
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One inflated layout holds both form rows, and each bind shows the one matching the item
         * type and hides the other. The holder is attached once, at inflation, and read back from
         * the view tag on every bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyListItem item = list.get(position);
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.list_item_organization, null);
                VH holder = new VH();
                holder.formRowOrg = (SnapFormRow) convertView
                        .findViewById(R.id.formrow1);
                // The department row's listener is set once per inflated view. It reads the bound
                // MyDeptRowItem from the row's tag on each click, so a recycled view acts on its
                // current item.
                holder.formRowOrg.setOnClickListener(onItemClickListener);
                holder.formRowMembers = (SnapFormRow) convertView
                        .findViewById(R.id.formrow2);
                convertView.setTag(holder);
            }


            switch (item.type) {
                case MyListItem.V_TYPE_DEPT:
                    VH holder = (VH) convertView.getTag();
                    holder.formRowMembers.setVisibility(View.GONE);
                    holder.formRowOrg.setVisibility(View.VISIBLE);
                    // data1
                    MyDeptRowItem myRowItem = (MyDeptRowItem) item.data;
                    holder.formRowOrg.setText(myRowItem.name);
                    getActivity().getString(R.string.count_person, myRowItem.memberCount);
                    holder.formRowOrg
                            .setLabel("");
                    // This tag is what onItemClickListener reads to choose where a tap leads.
                    holder.formRowOrg.setTag(myRowItem);

                    // The arrow appears only when a tap leads somewhere: to a child department
                    // list or to a member list. An empty leaf shows no arrow and only gives a
                    // toast.
                    if (myRowItem.childDeptsCount > 0 || myRowItem.memberCount > 0) {
                        holder.formRowOrg.setRightImage(ResourcesCompat
                                .getDrawable(getResources(),
                                        R.drawable.arrow_big, null));
                    } else {
                        holder.formRowOrg.setRightImage(null);
                    }
                    break;

                // This row stands for the current department's members outside its
                // sub-departments. Its data is the page-1 MyData, so a tap opens the member list
                // with the current department's id, name and memberCount.
                case MyListItem.V_TYPE_UNASIGN_MEMBERS:
                    VH holder2 = (VH) convertView.getTag();
                    holder2.formRowMembers.setVisibility(View.VISIBLE);
                    holder2.formRowOrg.setVisibility(View.GONE);
                    // data1
                    MyData myData2 = (MyData) item.data;
                    holder2.formRowMembers
                            .setText(getString(R.string.unasign_org_members));
                    getString(R.string.count_person, myData2.memberCount);
                    holder2.formRowMembers
                            .setLabel(
                                    "");
                    holder2.formRowMembers.setTag(myData2);

                    if (myData2.memberCount > 0) {
                        holder2.formRowMembers.setRightImage(ResourcesCompat
                                .getDrawable(getResources(),
                                        R.drawable.arrow_big, null));
                    } else {
                        holder2.formRowMembers.setRightImage(null);
                    }

                    // A new listener is attached on every bind. It reads MyData from the view tag
                    // instead of capturing it, so the recycled row's current data is used.
                    holder2.formRowMembers.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyData myData = (MyData) view.getTag();
                            goToOrgMemberList(myData.id, myData.name, myData.memberCount);
                        }
                    });
                    break;

                default:
                    break;
            }

            return convertView;
        }

        /**
         * Sub-departments take priority. A row with children opens another department level; a
         * leaf with members opens its member list; a leaf with neither only shows a toast.
         */
        final View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDeptRowItem row = (MyDeptRowItem) view.getTag();
                if (row != null) {
                    if (row.childDeptsCount > 0) {

                        //进入下级组织
                        String deptId = row.id;
                        String deptName = row.name;

                        // In selection and add-friend modes the next level is this same activity,
                        // started for a result. The new Intent carries the mode flag, this
                        // Intent's common extras and the current selection, so picks persist
                        // across levels and come back through onActivityResult.
                        if (isSelectMemberMode) {
                            Intent newIntent = new Intent();
                            newIntent.setClass(getActivity(),
                                    OrganizationListActivity.class);
                            newIntent.putExtra("deptId", deptId);
                            SelectMembersUtils.setSelectMemberMode(newIntent);
                            SelectMembersUtils.copyCommonExtraData(getIntent(), newIntent);
                            // 传入当前选择的人
                            newIntent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
                            startActivityForResult(newIntent, ACTIVITY_REQ_CODE_GET_MEMBERS);
                        } else if (isAddFriendMode) {
                            Intent newIntent = new Intent();
                            newIntent.setClass(getActivity(),
                                    OrganizationListActivity.class);
                            newIntent.putExtra("deptId", deptId);
                            SelectMembersUtils.setAddFriendMode(newIntent);
                            SelectMembersUtils.copyCommonExtraData(getIntent(), newIntent);
                            // 传入当前选择的人
                            newIntent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
                            startActivityForResult(newIntent, ACTIVITY_REQ_CODE_GET_MEMBERS);
                        } else {
                            //到组织列表界面
                            ContactUtils.goToOrganizationList(getActivity(), deptId, deptName);
                        }

                    } else if (row.memberCount > 0) {
                        //到成员列表界面
                        String deptId = row.id;
                        String deptName = row.name;
                        int memberCount = row.memberCount;
                        goToOrgMemberList(deptId, deptName, memberCount);
                    } else {
                        SnapToast.showToast(getActivity(), R.string.msg_dept_no_members);
                    }

                }

            }


        };

        class VH {
            SnapFormRow formRowOrg;
            SnapFormRow formRowMembers;
        }

    }

    /**
     * Opens the member list of one department with its id, name and member count. The selection
     * and add-friend branches mirror the sub-department navigation, including the current
     * selection and the request code; plain browsing goes through ContactUtils.
     */
    private void goToOrgMemberList(String deptId, String deptName, int memberCount) {
        if (isSelectMemberMode) {
            Intent newIntent = new Intent();
            newIntent.setClass(getActivity(),
                    NewOrgMemberListActivity.class);
            newIntent.putExtra("deptId", deptId);
            newIntent.putExtra("deptName", deptName);
            newIntent.putExtra("memberCount", memberCount);
            SelectMembersUtils.setSelectMemberMode(newIntent);
            SelectMembersUtils.copyCommonExtraData(getIntent(), newIntent);

            // 传入当前选择的人
            newIntent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
            startActivityForResult(newIntent, ACTIVITY_REQ_CODE_GET_MEMBERS);
        } else if (isAddFriendMode) {
            Intent newIntent = new Intent();
            newIntent.setClass(getActivity(),
                    NewOrgMemberListActivity.class);
            newIntent.putExtra("deptId", deptId);
            newIntent.putExtra("deptName", deptName);
            newIntent.putExtra("memberCount", memberCount);
            SelectMembersUtils.setAddFriendMode(newIntent);
            SelectMembersUtils.copyCommonExtraData(getIntent(), newIntent);

            // 传入当前选择的人
            newIntent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
            startActivityForResult(newIntent, ACTIVITY_REQ_CODE_GET_MEMBERS);
        } else {
            ContactUtils.goToOrgMemberList(getActivity(), deptId, deptName, memberCount);
        }
    }

    /**
     * type tells MyAdapter.getView how to cast data: V_TYPE_DEPT means a MyDeptRowItem and
     * V_TYPE_UNASIGN_MEMBERS means the current department's MyData. Sub-department rows never set
     * type and rely on the V_TYPE_DEPT default.
     */
    public static class MyListItem {
        // 1：部门 2：未分配部门的成员
        static final int V_TYPE_DEPT = 1;
        static final int V_TYPE_UNASIGN_MEMBERS = 2;
        Integer type = V_TYPE_DEPT;

        Object data;
    }

    /**
     * One sub-department parsed from childDepts. Both counts default to 0 when the JSON omits
     * them, and together they decide the arrow and where a tap leads.
     */
    public static class MyDeptRowItem {
        private String name;
        private String id;
        private Integer memberCount;
        private Integer childDeptsCount;
    }

    /**
     * The current department as read from page 1 of loadData. listTotalCount is filled only when
     * the department has members but no sub-departments, and VGMember.onListDataLoad uses it as
     * the total.
     */
    public static class MyData {
        private String name;
        private String id;
        private Integer childDeptsCount;
        private Integer memberCount;
        private Integer listTotalCount;
    }

    //获取群组变化消息handler
    private IMessageHandler groupChangeHandler = new IMessageHandler() {
        @Override
        public String unSub() {
            // Returns the topic this handler listens on. It is built the same way as the
            // destination that handlMessage checks.
            return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + currentGroupId;
        }

        @Override
        public void handlMessage(String message) {

        }

        @Override
        public void handlMessage(ReceivedMessageBean message) {
            String userId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();

            // 根据消息的目的地判断是否为当前群组的变化消息
            if (message.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + currentGroupId)) {

                String type = message.getData().getType();
                String value = message.getData().getValue();

                // A dissolved group and a member change both become a MSG_GROUP_CHANGE_INFO
                // message. Its obj is the text that MyHandler passes to showGroupChangeInfoDialog.
                if (type.equals("dissolved")) {
                    String msgtext = getString(R.string.title_group_dissolved);
                    Message msg = mHandler.obtainMessage(SelectMembersUtils.MSG_GROUP_CHANGE_INFO, msgtext);
                    mHandler.sendMessage(msg);
                } else if (type.equals("user")) {
                    String msgtext = "";
                    // An empty value or another user's id gives the generic member-changed text.
                    // Only a value equal to the logged-in user gives the removed-from-group text.
                    if (NMafStringUtils.isEmpty(value)) {
                        msgtext = getString(R.string.title_group_member_changed);
                    } else if (ContactUtils.isCurrentLoginedUser(value)) {
                        msgtext = getString(R.string.title_group_removed);
                    } else {
                        msgtext = getString(R.string.title_group_member_changed);
                    }

                    Message msg = mHandler.obtainMessage(SelectMembersUtils.MSG_GROUP_CHANGE_INFO, msgtext);
                    mHandler.sendMessage(msg);


                } else if (type.equals("name")) {

                    if (value.isEmpty()) {
                        //如果名字为空
                    }
                }
            }


        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_list);

        // Both flags come from the launching Intent before any view is wired. The adapters check
        // them on every bind, and the click handlers check them on every tap.
        isSelectMemberMode = SelectMembersUtils.isSelectMemberMode(getIntent());
        isAddFriendMode = SelectMembersUtils.isAddFriendMode(getIntent());


        // The bottom selection bar is wired only in selection mode. The toggle listeners that
        // redraw it are attached only in that mode too.
        if (isSelectMemberMode) {
            // Paired with removeFromActivityStacks in onDestroy, which runs under the same flag.
            SelectMembersUtils.addToActivityStacks(this);
            selectMembersBottom = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
            // Must follow the findViewById above, because initCurrentSelect pushes the starting
            // selection into selectMembersBottom.
            initCurrentSelect();
            selectMembersBottom.setSaveButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ArrayList<ContactsInfoVO> pMembers = lstCurrentSelectMembers;
                    // Reads the field at click time. onActivityResult may have replaced the list
                    // object since this listener was created.
                    SelectMembersUtils.doOnSaveBtnClick(getActivity(), pMembers, selectMembersBottom);
                }
            });
            // Tapping an entry in the bottom bar removes the member at index i from the shared
            // selection and redraws the bar. When the lettered member list is showing, that list
            // is notified too so its markers can be redrawn.
            selectMembersBottom.setOnItemClickListener(new StretchedListView.OnItemClickListener() {
                @Override
                public void onItemClick(StretchedListView stretchedListView, View view, int i, long l) {
                    //更新大listview
                    if (meberViewFlag) {
                        vgMemberNew.orgMemberAdapter.notifyDataSetChanged();
                    }

                    lstCurrentSelectMembers.remove(lstCurrentSelectMembers.get(i));

                    selectMembersBottom.updateListView(lstCurrentSelectMembers);
                }
            });
        }

        // Avatar options for the lettered member list: placeholders for empty, failed and loading
        // states, memory and disk caching, power-of-two downsampling and RGB_565 bitmaps.
        options1 = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.tranparent)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .showImageOnLoading(R.drawable.icon_default_person_small)
                .cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mHandler = new MyHandler(this);

        imProvider = ImProvider.getInstance();

        // A current group id means this screen works on behalf of a group, so its changes are
        // listened for. Otherwise currentGroupId stays empty, and onDestroy uses that to skip
        // removing the handler.
        if (NMafStringUtils.isNotEmpty(SelectMembersUtils.getCurrentGroupID())) {
            currentGroupId = SelectMembersUtils.getCurrentGroupID();
            imProvider.addHandler(groupChangeHandler);
        }
        // Comes last, because it starts the first load. The modes, the selection, the image
        // options and the handler must all be ready before any row binds.
        vg.initView();
    }

    VG vg = new VG();
    /**
     * Controller for the paged member list in listView2. Only the friend-event handlers below call
     * its init.
     */
    VGMember vgMember = new VGMember();

    // VGMemberNew类进行联系人列表显示的时候用到
    VGMemberNew vgMemberNew = new VGMemberNew();

    /**
     * Stays empty unless a group id is present in onCreate. unSub and the destination check append
     * it to the topic.
     */
    private String currentGroupId = "";


    /**
     * Paged member list on listView2, fed by loadMemberListData(deptId, pageNo, pageSize). It
     * takes vg.myData for the title and the total count, so loadData's page 1 must have run first.
     */
    class VGMember implements XListView.IXListViewListener {
        int pageNo = 1;
        XListView mListView;
        MyData myData;
        SnapTitleBar mTitleBar;

        MyMemberListAdapter myMemberListAdapter;

        /**
         * Shows listView2, attaches a new adapter and auto-refreshes. Each call therefore restarts
         * from page 1 with empty rows.
         */
        public void init() {
            myData = vg.myData;
            mListView = (XListView) findViewById(R.id.listView2);
            mListView.setVisibility(View.VISIBLE);
            myMemberListAdapter = new MyMemberListAdapter();
            mListView.setAdapter(myMemberListAdapter);
            // 是否可以刷新
            mListView.setPullRefreshEnable(true);
            // 是否可以加载更多
            mListView.setPullLoadEnable(true);
            // 是否要自动加载更多
            mListView.setAutoLoadEnable(false);
            mListView.setXListViewListener(this);
            mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
            mListView.autoRefresh();
        }

        @Override
        public void onRefresh() {
            // Page 1 makes loadMemberListData clear the adapter before appending.
            pageNo = 1;
            loadMemberListData(getDeptId(), pageNo, SnapUtils.getCommonListPageSize());
        }

        @Override
        public void onLoadMore() {
            // Advanced before the request is sent. loadMemberListData's onFailure writes the
            // previous page back into vgMember.pageNo.
            pageNo++;
            loadMemberListData(getDeptId(), pageNo, SnapUtils.getCommonListPageSize());
        }

        public void loadStop() {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
        }

        public void initData(MyData pMyData) {
            myData = pMyData;
            if (isTitleChanged()) {
                OrganizationListActivity.this.vg.setTitle(myData.name);
            }
        }

        /**
         * Uses listTotalCount, the department's memberCount, as the total. With memberCount 45 and
         * page size 20, pages 1 and 2 leave load-more on; page 3 brings the count to 45, which
         * disables load-more and steps pageNo from 3 back to 2.
         */
        public void onListDataLoad() {
            if (myMemberListAdapter.getCount() == myData.listTotalCount) {
                pageNo--;
                if (pageNo <= 0) {
                    pageNo = 1;
                }
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }

        }

    }

    /**
     * View holder for both member adapters. data holds the bound contact, which the row click
     * listener reads through the plain view tag. Keyed R.id.tag_msg tags carry the contact for
     * selection clicks without replacing the holder.
     */
    class VH {
        ImageView imgPhoto;
        ImageView ivAddMem;
        Button btnAddFriend;
        Button bntIsFreind;
        TextView tvName;
        ImageView noImPermissionIv;

        ContactsInfoVO data;
    }


    // 显示表单数据的类
    class MyMemberListAdapter extends BaseAdapter {
        /**
         * Members in request order. Page 1 clears them, and each later page appends.
         */
        final List<ContactsInfoVO> list = new ArrayList<ContactsInfoVO>();

        public void clearData() {
            list.clear();
        }

        public void addAllDatas(Collection<ContactsInfoVO> list) {
            this.list.addAll(list);
        }

        public void addOneData(ContactsInfoVO vo) {
            list.add(vo);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds the name and the medium avatar, then sets the row's buttons and click handling for
         * the current mode. Every branch resets what a recycled view may still carry.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.add_layout_item, null);
                VH holder = new VH();
                holder.imgPhoto = (ImageView) convertView
                        .findViewById(R.id.contact_icon);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.user_name);
                holder.ivAddMem = (ImageView) convertView
                        .findViewById(R.id.iv_addmem);
                holder.btnAddFriend = (Button) convertView.findViewById(R.id.btn_add_friend);
                holder.bntIsFreind = (Button) convertView.findViewById(R.id.btn_is_friend);
                convertView.setTag(holder);
                convertView.setBackgroundColor(Color.WHITE);
            }
            VH holder = (VH) convertView.getTag();
            // data
            ContactsInfoVO userVO = list.get(position);
            holder.tvName.setText(userVO.getUserName());
            String avatarUrl = UrlConstant.getUserAvatarUrlMiddle(userVO.getUserId());
            SnapUtils.showImageByUrl(avatarUrl, holder.imgPhoto);

            holder.data = userVO;

            // Excluded users get a grey marker, and all click listeners and tag_msg tags are
            // cleared, so a recycled row cannot toggle them. Other users show green when already
            // selected, and tapping the marker or the whole row toggles them.
            if (isSelectMemberMode) {
                if (getExcludeUserIds().contains(userVO.getUserId())) {
                    holder.ivAddMem.setOnClickListener(null);
                    convertView.setOnClickListener(null);
                    holder.ivAddMem.setTag(R.id.tag_msg, null);
                    convertView.setTag(R.id.tag_msg, null);

                    holder.ivAddMem.setVisibility(View.VISIBLE);
                    holder.ivAddMem.setBackgroundResource(R.drawable.addmem_noselect);
                } else {
                    holder.ivAddMem.setVisibility(View.VISIBLE);

                    // Membership is tested with List.contains, which relies on
                    // ContactsInfoVO.equals. The list may hold copies read from parcelled Intent
                    // extras rather than these row objects.
                    if (lstCurrentSelectMembers.contains(userVO)) {
                        holder.ivAddMem.setBackgroundResource(R.drawable.addmem_green);
                    } else {
                        holder.ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
                    }

                    holder.ivAddMem.setTag(R.id.tag_msg, userVO);
                    convertView.setTag(R.id.tag_msg, userVO);
                    holder.ivAddMem
                            .setOnClickListener(getToggleSelectViewListener());
                    convertView.setOnClickListener(getToggleSelectViewListener());
                }
            } else if (isAddFriendMode) {
                // The logged-in user gets neither button. For anyone else, the relation picks
                // between the add button and the already-friend button. INVISIBLE keeps each row's
                // layout the same width.
                holder.ivAddMem.setVisibility(View.GONE);
                //这里判断是自己则隐藏按钮。
                if(userVO.getUserId().equals(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())){
                    holder.btnAddFriend.setVisibility(View.INVISIBLE);
                    holder.bntIsFreind.setVisibility(View.INVISIBLE);
                }else {
                    if (ContactUtils.isFriend(userVO.getRelation())) {
                        holder.btnAddFriend.setVisibility(View.INVISIBLE);
                        holder.bntIsFreind.setVisibility(View.VISIBLE);
                    } else {
                        holder.btnAddFriend.setVisibility(View.VISIBLE);
                        holder.bntIsFreind.setVisibility(View.INVISIBLE);
                    }
                }
                holder.btnAddFriend.setTag(R.id.tag_msg, userVO);
                holder.btnAddFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        final ContactsInfoVO item = (ContactsInfoVO) clickView.getTag(R.id.tag_msg);
                        // Contacts that need verification go to the add-friend screen. Others are
                        // added directly with a request text naming the current user. On success a
                        // single chat opens only if both the current user and the contact have IM
                        // permission; otherwise a toast says which side lacks it.
                        if (ContactUtils.needFriendVerify(item)) {
                            ContactUtils.goToAddFriendActivity(getActivity(), item.getUserId());
                        } else {
                            String applyMsg = ResourcesUtil.getString(R.string.friend_verify_request_msg, UserProfileManager.getInstance().getCurrentUserInfo().getUserName());

                            final String userId = item.getUserId();
                            final String name = item.getUserName();
                            ContactUtils.addFriend(userId, applyMsg, new ContactModel.AddFriendCallBack() {
                                @Override
                                public void addFriendSuccess() {
                                    if (!UserProfileManager.getInstance().haveImPermission()) {
                                        SnapToast.showToast(getActivity(), R.string.friend_have_no_im_permission_tip2);
                                    } else if (!MessageUtil.haveImPermission(item.getImPermit())) {
                                        SnapToast.showToast(getActivity(), R.string.friend_have_no_im_permission_tip);
                                    } else {
                                        ContactUtils.SingleChatInfo singleChatInfo = new ContactUtils.SingleChatInfo();
                                        String avatarUrl = UrlConstant.getUserAvatarUrlSmall(userId);
                                        singleChatInfo.setAvatarUrl(avatarUrl);
                                        singleChatInfo.setUserId(userId);
                                        singleChatInfo.setName(name);
                                        ContactUtils.doSingleChat(getActivity(), singleChatInfo);
                                    }
                                }

                                @Override
                                public void addFriendFailed(String errMsg) {
                                    SnapToast.showToast(getActivity(), errMsg);
                                }
                            });
                        }
                    }
                });
                // Tapping the row itself, outside the add button, opens the contact's detail page.
                convertView.setOnClickListener(onItemClickListener);

            } else {
                holder.ivAddMem.setVisibility(View.GONE);
                convertView.setOnClickListener(onItemClickListener);
            }

            return convertView;

        }

        /**
         * Reads the holder through the row's plain tag and opens the detail page. The detail page
         * is told whether the relation counts as a friend.
         */
        final View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VH holder = (VH) view.getTag();
                ContactsInfoVO data = holder.data;
                if (data != null) {
                    ContactUtils.ContactDetailInfo detailInfo = new ContactUtils.ContactDetailInfo();
                    detailInfo.setUserId(data.getUserId());
                    if (ContactUtils.isFriend(data.getRelation())) {
                        detailInfo.setIsFriend(true);
                    } else {
                        detailInfo.setIsFriend(false);
                    }
                    ContactUtils.goToContactDetailInfoPage(getActivity(), detailInfo);
                }
            }
        };

        ToggleSelectViewListener mToggleSelectViewListener;

        /**
         * Created lazily once, and one instance serves every row. It learns the contact from the
         * clicked view's tag_msg tag.
         */
        ToggleSelectViewListener getToggleSelectViewListener() {
            if (mToggleSelectViewListener == null) {
                mToggleSelectViewListener = new ToggleSelectViewListener();
            }

            return mToggleSelectViewListener;
        }

        /**
         * Handles taps on the marker or on the whole row: the marker is the clicked view itself or
         * is found by id inside the row. In single-select mode the contact goes straight to
         * SelectMembersUtils.invokeListener and nothing changes locally. In multi-select mode it
         * toggles membership, recolours the marker from the new state and refreshes the bottom
         * bar.
         */
        private class ToggleSelectViewListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                ContactsInfoVO userVO = (ContactsInfoVO) v.getTag(R.id.tag_msg);
                ImageView ivAddMem;
                if (v.getId() == R.id.iv_addmem) {
                    ivAddMem = (ImageView) v;
                } else {
                    ivAddMem = (ImageView) v.findViewById(R.id.iv_addmem);
                }
                if (SelectMembersUtils.isSingleSelect(getIntent())) {
                    SelectMembersUtils.invokeListener(userVO);
                } else {
                    if (lstCurrentSelectMembers.contains(userVO)) {
                        lstCurrentSelectMembers.remove(userVO);
                    } else {
                        lstCurrentSelectMembers.add(userVO);
                    }

                    if (lstCurrentSelectMembers.contains(userVO)) {
                        ivAddMem.setBackgroundResource(R.drawable.addmem_green);
                    } else {
                        ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
                    }

                    selectMembersBottom.updateListView(lstCurrentSelectMembers);
                }

            }
        }
    }

    /**
     * Department requested by the launching Intent. Every load uses it: organizations, paged
     * members and all members.
     */
    public String getDeptId() {
        return getIntent().getStringExtra("deptId");
    }

    /**
     * Defaults to true, so the title follows the loaded department unless the caller turns this
     * off.
     */
    public boolean isTitleChanged() {
        return getIntent().getBooleanExtra("isTitleChanged", true);
    }

    /**
     * 加载人员列表（一次加载全部）
     *
     * @param deptId
     * @param isShowLoading
     */
    public void loadMemberListData(String deptId, final boolean isShowLoading) {
        // Fetches every member of the department in one request, parses them in an AsyncTask and
        // hands the list to vgMemberNew's sectioned adapter. isShowLoading is true for the first
        // load from VGMemberNew.init and false for pull-to-refresh, where the header already shows
        // progress.
        RequestParams params = new RequestParams();
        params.put("deptId", deptId);
        SnapHttpClient.get("dept/employees/all", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        if (isShowLoading) {
                            showLoading();
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, final JSONObject response) {
                        new AsyncTask<JSONObject, Integer, List<ContactsInfoVO>>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            protected List<ContactsInfoVO> doInBackground(
                                    JSONObject... params) {
                                List<ContactsInfoVO> lstUsers = new ArrayList<>();

                                try {

                                    JSONArray jsonArrMembers = MyJsonUtils
                                            .getJSONArray(params[0], "members");

                                    // Selects which department field each member reads. If the key
                                    // is missing or not a boolean, the exception is printed and
                                    // the value stays false, so deptInfos is used.
                                    boolean isOutSideOrg = false;
                                    try {
                                        isOutSideOrg = params[0].getBoolean("isOutSideOrg");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // getString throws when a required key is missing. The outer
                                    // catch then stops parsing, and the members already added are
                                    // still returned. An absent or empty array yields an empty
                                    // list.
                                    if (null != jsonArrMembers
                                            && jsonArrMembers.length() > 0) {
                                        ContactsInfoVO user;
                                        for (int i = 0; i < jsonArrMembers
                                                .length(); i++) {
                                            user = new ContactsInfoVO();
                                            JSONObject jsonObj = (JSONObject) jsonArrMembers
                                                    .get(i);
                                            user.setUserId(jsonObj
                                                    .getString("userId")); //成员userId
                                            String strUserName = jsonObj
                                                    .getString("userName");
                                            user.setDeptInfos(isOutSideOrg ? jsonObj.getString("outerDepts") : jsonObj.getString("deptInfos"));//组织信息（外部组织取outerDepts，否则取deptInfos）
                                            user.setUserName(strUserName); //成员userName
                                            user.setRelation(jsonObj
                                                    .getString("relation")); //关系
                                            user.setPos(MyJsonUtils.getString(jsonObj, "pos"));// 个人的职位
                                            user.setFriendSwitch(MyJsonUtils.getInt(jsonObj, "friendSwitch", 0));// 好友权限开关
                                            // The letter derived from the name places the contact
                                            // in one of OrgMemberAdapter's sections.
                                            user.setSortLetters(ContactUtils.getSortLetter(strUserName));
                                            user.setImPermit(MyJsonUtils.getString(jsonObj, "imPermit"));
                                            user.setPanPermit(MyJsonUtils.getString(jsonObj, "panPermit"));
                                            lstUsers.add(user);
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                return lstUsers;
                            }

                            @Override
                            protected void onPostExecute(List<ContactsInfoVO> result) {
                                super.onPostExecute(result);
                                // Ends the pull-to-refresh header however the load started.
                                // updateListView replaces the whole list, so a refresh never
                                // duplicates rows.
                                vgMemberNew.ptrFrameLayout.refreshComplete();
                                if (isShowLoading) {
                                    hideLoading();
                                }
                                vgMemberNew.orgMemberAdapter.updateListView(result);
                            }
                        }.execute(response);
                    }

                    @Override
                    public void onFailure(Throwable error, String responseBody) {
                        error.printStackTrace();
                        // Failure also ends the header and hides the loading view if it was shown,
                        // so the list never stays stuck in refreshing.
                        vgMemberNew.ptrFrameLayout.refreshComplete();
                        if (isShowLoading) {
                            hideLoading();
                        }
                        SnapToast.showToast(getActivity(),
                                R.string.request_error);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 分页加载人员列表
     *
     * @param deptId
     * @param pageNo
     * @param pageSize
     */
    public void loadMemberListData(String deptId, final int pageNo,
                                   int pageSize) {
        // Requests one page of members, with page and size sent as strings. Results land in
        // vgMember's adapter: page 1 clears it first and later pages append.
        RequestParams params = new RequestParams();
        params.put("deptId", deptId);
        params.put("page", "" + pageNo);
        params.put("size", "" + pageSize);
        Log.d("haha", "deptId" + deptId + ",page:" + pageNo + ",size:" + pageSize);

        String url = "dept/employees/list";
        SnapHttpClient.get(url, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("haha", response.toString());

                        try {

                            JSONArray jsonArrMembers = MyJsonUtils
                                    .getJSONArray(response, "members");
                            if (pageNo == 1) { // 第一页的时候要先进行清空
                                vgMember.myMemberListAdapter.clearData();
                            }


                            if (null != jsonArrMembers
                                    && jsonArrMembers.length() > 0) {
                                List<ContactsInfoVO> lstUserVOs = new ArrayList<>(jsonArrMembers.length());
                                ContactsInfoVO userVO;
                                for (int i = 0; i < jsonArrMembers
                                        .length(); i++) {

                                    JSONObject jsonObj = jsonArrMembers
                                            .getJSONObject(i);

                                    // Each member goes through PersonalInfoVO and
                                    // ContactUtils.createContactByPersonal; an empty contact is
                                    // used when that gives null. userId and userName are then set
                                    // from the raw JSON either way.
                                    PersonalInfoVO personalInfoVO = MyJsonUtils.fromJson(jsonObj.toString(), PersonalInfoVO.class);
                                    userVO = ContactUtils.createContactByPersonal(personalInfoVO);
                                    if (userVO == null) { //生成失败时新建一个userVO，只填ID和姓名
                                        userVO = new ContactsInfoVO();
                                    }
                                    userVO.setUserId(MyJsonUtils.getString(jsonObj, "userId"));// 个人的UserId
                                    userVO.setUserName(MyJsonUtils.getString(jsonObj, "userName"));// 个人的真实姓名

                                    lstUserVOs.add(userVO);
                                }
                                vgMember.myMemberListAdapter.addAllDatas(lstUserVOs);
                            }

                            // Runs after this page's members are appended, so the count compared
                            // with listTotalCount includes them.
                            vgMember.onListDataLoad();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs even after a parse error, so the rows appended before the error
                        // still appear.
                        vgMember.myMemberListAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        error.printStackTrace();
                        // Undoes the page advance made by onLoadMore, so the next attempt asks for
                        // the same page. Page 1 needs no undo.
                        if (pageNo > 1) {
                            vgMember.pageNo = pageNo - 1;
                        }
                        SnapToast.showToast(getActivity(),
                                R.string.request_error);
                    }

                    @Override
                    public void onFinish() {
                        if (vgMember != null) {

                            // Stops both list indicators once the request ends; the loading view
                            // shown in onStart is hidden next.
                            vgMember.loadStop();
                        }
                        hideLoading();
                    }
                });
    }

    /**
     * 加载Data
     *
     * @param deptId
     * @param pageNo
     * @param pageSize
     */
    public void loadData(String deptId, final int pageNo, int pageSize) {
        // Requests one page of sub-departments. The response nests the current department under
        // result.organizations, with its sub-departments listed in childDepts.
        RequestParams params = new RequestParams();
        params.put("deptId", deptId);
        params.put("page", "" + pageNo);
        params.put("size", "" + pageSize);
        Log.d("haha", "deptId" + deptId + ",page:" + pageNo + ",size:" + pageSize);

        SnapHttpClient.get("dept/organizations", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("haha", response.toString());

                        try {
                            JSONObject joResult = MyJsonUtils
                                    .getJSONObject(response, "result");
                            JSONObject joOperaDept = MyJsonUtils
                                    .getJSONObject(joResult,
                                            "organizations");
                            JSONArray jsonArrCurrentDept = MyJsonUtils
                                    .getJSONArray(joOperaDept,
                                            "childDepts");
                            // Only page 1 reads the department header. It clears the rows, stores
                            // name, id and counts through vg.initData, and chooses the layout.
                            if (pageNo == 1) { // 第一页的时候要先进行清空
                                int childDeptsCount = MyJsonUtils.getInt(
                                        joOperaDept, "childDeptsCount", 0);
                                String deptName = MyJsonUtils.getString(
                                        joOperaDept, "name");
                                String deptId = MyJsonUtils.getString(
                                        joOperaDept, "deptId");

                                vg.myAdapter.clearData();

                                MyData myData = new MyData();
                                myData.memberCount = MyJsonUtils.getInt(
                                        joOperaDept, "memberCount", 0);
                                myData.name = deptName;
                                myData.id = deptId;
                                myData.childDeptsCount = childDeptsCount;
                                vg.initData(myData);

                                // Page 1 has three outcomes. With members and no sub-departments,
                                // the list is hidden, the lettered member list shows, and the
                                // method returns before the row loop. With neither, a toast shows
                                // over an empty list. With sub-departments and members, the
                                // unassigned-members row goes first. Example: childDeptsCount 0
                                // and memberCount 12 takes the first path.
                                if (myData.childDeptsCount <= 0) {
                                    if (myData.memberCount > 0) {
                                        myData.listTotalCount = myData.memberCount;
                                        vg.mListView
                                                .setVisibility(View.GONE);
                                        // Tells the bottom bar and the friend-event handlers that
                                        // the member list is the active view.
                                        meberViewFlag = true;
                                        //直接去掉刷新组件进行联系人列表显示
                                        vgMemberNew.init();
                                        // Also skips the row loop, vg.onListDataLoad and the
                                        // notifyDataSetChanged below. The department list was
                                        // cleared and is hidden.
                                        return;

                                    } else {
                                        SnapToast
                                                .showToast(getActivity(), R.string.msg_dept_no_members);
                                    }

                                } else if (myData.memberCount > 0) {
                                    // Placed before any sub-department row, so it stays first
                                    // across later pages.
                                    MyListItem myListItem2 = new MyListItem();
                                    myListItem2.type = MyListItem.V_TYPE_UNASIGN_MEMBERS;
                                    myListItem2.data = myData;
                                    vg.myAdapter.addOneData(myListItem2);

                                }
                            }

                            // Rows are appended for each page. An absent or empty childDepts adds
                            // nothing, and onListDataLoad then compares the unchanged count.
                            if (null != jsonArrCurrentDept
                                    && jsonArrCurrentDept.length() > 0) {
                                for (int i = 0; i < jsonArrCurrentDept
                                        .length(); i++) {
                                    MyDeptRowItem departmentEntity = new MyDeptRowItem();
                                    JSONObject jsonObj = jsonArrCurrentDept
                                            .getJSONObject(i);
                                    departmentEntity.name = MyJsonUtils
                                            .getString(jsonObj, "name");
                                    departmentEntity.id = MyJsonUtils
                                            .getString(jsonObj, "deptId");
                                    departmentEntity.memberCount = MyJsonUtils
                                            .getInt(jsonObj,
                                                    "memberCount", 0);
                                    departmentEntity.childDeptsCount = MyJsonUtils
                                            .getInt(jsonObj,
                                                    "childDeptsCount", 0);
                                    MyListItem myListItem = new MyListItem();
                                    myListItem.data = departmentEntity;

                                    vg.myAdapter.addOneData(myListItem);
                                }
                            }

                            // Runs after this page's rows are added, so getSubDeptRowCount
                            // includes them.
                            vg.onListDataLoad();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse error, so the rows added before it are shown.
                        vg.myAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        error.printStackTrace();
                        // Undoes onLoadMore's increment after a failed later page, so a retry asks
                        // for the same page.
                        if (pageNo > 1) {
                            vg.pageNo = pageNo - 1;
                        }
                        // Guards the toast in case no activity context is available when the
                        // failure arrives.
                        if (getActivity() != null) {
                            SnapToast.showToast(getActivity(), R.string.request_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (vg != null) {
                            // Ends both list indicators once the request ends; the loading view
                            // shown in onStart is hidden next.
                            vg.loadStop();
                        }
                        hideLoading();
                    }

                });
    }

    /**
     * Set once loadData switches to the lettered member list. The bottom bar uses it to refresh
     * that list, and the friend events use it to restart vgMember.
     */
    private boolean meberViewFlag = false;

    private ToggleSelectViewListener mToggleSelectViewListener;

    ToggleSelectViewListener getToggleSelectViewListener() {
        if (mToggleSelectViewListener == null) {
            mToggleSelectViewListener = new ToggleSelectViewListener();
        }

        return mToggleSelectViewListener;
    }

    private class ToggleSelectViewListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ContactsInfoVO userVO = (ContactsInfoVO) v.getTag(R.id.tag_msg);
            ImageView ivAddMem;
            if (v.getId() == R.id.iv_addmem) {
                ivAddMem = (ImageView) v;
            } else {
                ivAddMem = (ImageView) v.findViewById(R.id.iv_addmem);
            }

            if (SelectMembersUtils.isSingleSelect(getIntent())) {
                SelectMembersUtils.invokeListener(userVO);
            } else {
                if (lstCurrentSelectMembers.contains(userVO)) {
                    lstCurrentSelectMembers.remove(userVO);
                } else {
                    lstCurrentSelectMembers.add(userVO);
                }

                if (lstCurrentSelectMembers.contains(userVO)) {
                    ivAddMem.setBackgroundResource(R.drawable.addmem_green);
                } else {
                    ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
                }

                selectMembersBottom.updateListView(lstCurrentSelectMembers);
            }

        }
    }


    /********************
     * 选择群成员界面需要使用到的变量声明
     ******************/

    private boolean isSelectMemberMode = false;    //是否进入选择群成员场景

    private boolean isAddFriendMode = false;    //是否进入添加好友场景

    /**
     * Found only in selection mode. The toggle handlers, initCurrentSelect and onActivityResult
     * redraw it with the shared selection.
     */
    SelectMembersBottomView selectMembersBottom;    //带绿点的view

    /**
     * The multi-select result shared by every adapter. initCurrentSelect replaces it from the
     * Intent and onActivityResult replaces it from a child screen, so code reads the field at use
     * time instead of keeping the list.
     */
    private ArrayList<ContactsInfoVO> lstCurrentSelectMembers = new ArrayList<>();     //当前选择的集合

    /**
     * Filled lazily by getExcludeUserIds and then reused for every row bind.
     */
    private ArrayList<String> excludeUserIds = null;    //需要排除的userID

    /************* 加载联系人列表分界线 ***************/
    private String[] sections = new String[0];

    /**
     * Lettered member list with a side bar and pull-to-refresh. It is used when the department has
     * members but no sub-departments, and it is filled by loadMemberListData(deptId,
     * isShowLoading).
     */
    class VGMemberNew {
        SnapTitleBar titleBar;
        FrameLayout frameLayout;
        PinnedHeaderListView pinnedHeaderListView;
        SideBar sideBar;
        OrgMemberAdapter orgMemberAdapter;
        PtrFrameLayout ptrFrameLayout;
        PullToRefreshHeader header;

        /**
         * Shows the frame that holds the list, attaches a new adapter and starts the full load
         * with the loading view. It then sets up side-bar jumping and pull-to-refresh.
         */
        public void init() {
            frameLayout = (FrameLayout) findViewById(R.id.org_member_list_layout);
            frameLayout.setVisibility(View.VISIBLE);
            ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.org_member_ptr);
            pinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.org_member_list);
            sideBar = (SideBar) findViewById(R.id.side_bar);
            orgMemberAdapter = new OrgMemberAdapter();
            pinnedHeaderListView.setAdapter(orgMemberAdapter);
            // 加载用户列表。
            loadMemberListData(getDeptId(), true);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {

                    // Jumps to the header of the touched letter. The position of section p is the
                    // sum, over earlier sections, of each one's item count plus one header.
                    // Example: with A (3 items), B (2 items) and C, touching C gives
                    // (3+1)+(2+1)=7. A letter with no section leaves the list in place.
                    if (orgMemberAdapter != null) {

                        int position = 0;
                        int pSection = 0;
                        boolean isExisted = false;
                        for (int i = 0; i < sections.length; i++) {
                            if (s.equals(sections[i])) {
                                isExisted = true;
                                pSection = i;
                            }
                        }

                        for (int j = 0; j < pSection; j++) {
                            position += orgMemberAdapter.getCountForSection(j) + 1;
                        }
                        if (isExisted) {
                            pinnedHeaderListView.setSelection(position);
                        }
                    }

                }
            });
            header = new PullToRefreshHeader(getActivity());
            // Pull-to-refresh tuning: resistance 1.7, a release threshold of 1.2 times the header
            // height, and close durations of 200 and 500 ms. The header is kept while refreshing
            // until loadMemberListData calls refreshComplete.
            ptrFrameLayout.setResistance(1.7f);
            ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
            ptrFrameLayout.setDurationToClose(200);
            ptrFrameLayout.setDurationToCloseHeader(500);
            ptrFrameLayout.setPullToRefresh(false);
            ptrFrameLayout.setKeepHeaderWhenRefresh(true);
            ptrFrameLayout.setHeaderView(header);
            ptrFrameLayout.addPtrUIHandler(header);
            ptrFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Reloads without the loading view, since the pull header already shows
                    // progress.
                    loadMemberListData(getDeptId(), false);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A refresh may start only when PtrDefaultHandler finds the content can be
                    // pulled down.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            });
        }
    }

    // 按首字母分组的联系人列表适配器
    class OrgMemberAdapter extends SectionedBaseAdapter {
        /**
         * All contacts from the last full load. The friend-accept event edits entries here
         * directly.
         */
        private List<ContactsInfoVO> dataList = new ArrayList<ContactsInfoVO>();

        /**
         * Replaces every contact and recomputes the shared sections array before notifying, so
         * section letters and counts match the new data.
         */
        public void updateListView(List<ContactsInfoVO> list) {
            dataList.clear();
            dataList.addAll(list);
            sections = ContactUtils.getSections(dataList);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int section, int position) {
            return position;
        }

        @Override
        public long getItemId(int section, int position) {
            return position;
        }

        @Override
        public int getSectionCount() {
            return sections.length;
        }

        /**
         * Filters dataList by the section's letter on each call and returns the number of matches,
         * or 0 when no sections exist.
         */
        @Override
        public int getCountForSection(int section) {
            if (sections.length > 0) {
                return ContactUtils.getContactBySortLetter(dataList, sections[section]).size();
            } else {
                return 0;
            }
        }


        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            if (convertView == null) {

                convertView = View.inflate(getActivity(),
                        R.layout.add_layout_item, null);
                VH holder = new VH();
                holder.imgPhoto = (ImageView) convertView
                        .findViewById(R.id.contact_icon);
                holder.noImPermissionIv = (ImageView) convertView.findViewById(R.id.im_no_permission_img);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.user_name);
                holder.ivAddMem = (ImageView) convertView
                        .findViewById(R.id.iv_addmem);
                holder.btnAddFriend = (Button) convertView.findViewById(R.id.btn_add_friend);
                holder.bntIsFreind = (Button) convertView.findViewById(R.id.btn_is_friend);
                convertView.setTag(holder);

            }
            VH holder = (VH) convertView.getTag();
            // data
            final ContactsInfoVO userVO = (ContactsInfoVO) ContactUtils.getContactBySortLetter(dataList, sections[section]).get(position);
            holder.tvName.setText(userVO.getUserName());
            String url = UrlConstant.getUserAvatarUrlMiddle(userVO.getUserId());
            final ImageView mImageView = holder.imgPhoto;
            // The URL tag lets the async callbacks check that this ImageView still shows the same
            // contact. A recycled view retagged with another URL ignores the stale result.
            mImageView.setTag(R.id.tag_msg, url);
            ImageLoader.getInstance().loadImage(url, options1, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String tag = (String) mImageView.getTag(R.id.tag_msg);
                    if (imageUri.equals(tag)) {
                        mImageView.setImageResource(R.drawable.icon_default_person_small);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    String tag = (String) mImageView.getTag(R.id.tag_msg);
                    if (imageUri.equals(tag)) {
                        mImageView.setImageBitmap(loadedImage);
                    }
                }
            });
            holder.data = userVO;

            // In selection mode a marker flags contacts without IM permission. In multi-select a
            // tap on them only shows a toast, while single-select still lets them be picked.
            if (isSelectMemberMode) {
                //无聊天权限
                if (!MessageUtil.haveImPermission(userVO.getImPermit())) {   //判断这个人有无im权限
                    holder.noImPermissionIv.setVisibility(View.VISIBLE);    //显示无权限图片
                } else {
                    holder.noImPermissionIv.setVisibility(View.GONE);
                }
                // Excluded users get a grey marker with no listeners or tag_msg tags, so a
                // recycled row cannot toggle them.
                if (getExcludeUserIds().contains(userVO.getUserId())) {
                    holder.ivAddMem.setOnClickListener(null);
                    convertView.setOnClickListener(null);
                    holder.ivAddMem.setTag(R.id.tag_msg, null);
                    convertView.setTag(R.id.tag_msg, null);

                    holder.ivAddMem.setVisibility(View.VISIBLE);
                    holder.ivAddMem.setBackgroundResource(R.drawable.addmem_noselect);
                } else {
                    holder.ivAddMem.setVisibility(View.VISIBLE);

                    if (lstCurrentSelectMembers.contains(userVO)) {
                        holder.ivAddMem.setBackgroundResource(R.drawable.addmem_green);
                    } else {
                        holder.ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
                    }

                    holder.ivAddMem.setTag(R.id.tag_msg, userVO);
                    convertView.setTag(R.id.tag_msg, userVO);

                    //判断有无权限回调不同的监听事件
                    if (!MessageUtil.haveImPermission(userVO.getImPermit())
                            && !SelectMembersUtils.isSingleSelect(getIntent())) {
                        holder.ivAddMem.setOnClickListener(getNoImPermissionListener());
                        convertView.setOnClickListener(getNoImPermissionListener());
                    } else {
                        holder.ivAddMem
                                .setOnClickListener(getToggleSelectViewListener());
                        convertView.setOnClickListener(getToggleSelectViewListener());
                    }

                }
            } else if (isAddFriendMode) {
                // Hides the selection marker and the permission marker. Then the logged-in user
                // gets neither friend button, and for anyone else the relation picks the add or
                // already-friend button.
                holder.ivAddMem.setVisibility(View.GONE);
                holder.noImPermissionIv.setVisibility(View.GONE);
                if(userVO.getUserId().equals(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())){
                    holder.btnAddFriend.setVisibility(View.INVISIBLE);
                    holder.bntIsFreind.setVisibility(View.INVISIBLE);
                }else {
                    if (ContactUtils.isFriend(userVO.getRelation())) {
                        holder.btnAddFriend.setVisibility(View.INVISIBLE);
                        holder.bntIsFreind.setVisibility(View.VISIBLE);
                    } else {
                        holder.btnAddFriend.setVisibility(View.VISIBLE);
                        holder.bntIsFreind.setVisibility(View.INVISIBLE);
                    }
                }
                holder.btnAddFriend.setTag(R.id.tag_msg, userVO);
                holder.btnAddFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        final ContactsInfoVO item = (ContactsInfoVO) clickView.getTag(R.id.tag_msg);
                        // Same flow as the paged list: a contact needing verification opens the
                        // add-friend screen. Otherwise a direct request is sent, and on success a
                        // chat opens only if both sides have IM permission.
                        if (ContactUtils.needFriendVerify(item)) {
                            ContactUtils.goToAddFriendActivity(getActivity(), item.getUserId());
                        } else {
                            String applyMsg = ResourcesUtil.getString(R.string.friend_verify_request_msg, UserProfileManager.getInstance().getCurrentUserInfo().getUserName());

                            final String userId = item.getUserId();
                            final String name = item.getUserName();
                            ContactUtils.addFriend(userId, applyMsg, new ContactModel.AddFriendCallBack() {
                                @Override
                                public void addFriendSuccess() {
                                    if (!UserProfileManager.getInstance().haveImPermission()) {
                                        SnapToast.showToast(getActivity(), R.string.friend_have_no_im_permission_tip2);
                                    } else if (!MessageUtil.haveImPermission(item.getImPermit())) {
                                        SnapToast.showToast(getActivity(), R.string.friend_have_no_im_permission_tip);
                                    } else {
                                        ContactUtils.SingleChatInfo singleChatInfo = new ContactUtils.SingleChatInfo();
                                        String avatarUrl = UrlConstant.getUserAvatarUrlSmall(userId);
                                        singleChatInfo.setAvatarUrl(avatarUrl);
                                        singleChatInfo.setUserId(userId);
                                        singleChatInfo.setName(name);
                                        ContactUtils.doSingleChat(getActivity(), singleChatInfo);
                                    }
                                }

                                @Override
                                public void addFriendFailed(String errMsg) {
                                    SnapToast.showToast(getActivity(), errMsg);
                                }
                            });
                        }
                    }
                });
                convertView.setOnClickListener(onItemClickListener);
            } else {
                //不是选择联系人模式
                holder.ivAddMem.setVisibility(View.GONE);
                //无聊天权限
                holder.noImPermissionIv.setVisibility(View.GONE);
                convertView.setOnClickListener(onItemClickListener);
            }

            return convertView;

        }

        // 普通人员列出事件
        final View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VH holder = (VH) view.getTag();
                ContactsInfoVO data = holder.data;
                if (data != null) {
                    ContactUtils.ContactDetailInfo detailInfo = new ContactUtils.ContactDetailInfo();
                    detailInfo.setUserId(data.getUserId());
                    if (ContactUtils.isFriend(data.getRelation())) {
                        detailInfo.setIsFriend(true);
                    } else {
                        detailInfo.setIsFriend(false);
                    }
                    ContactUtils.goToContactDetailInfoPage(getActivity(), detailInfo);
                }
            }
        };

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            View layout;
            if (getCountForSection(section) > 0) {
                layout = LayoutInflater.from(getActivity()).inflate(
                        R.layout.groups_list_head, null);
                TextView groupName = (TextView) layout.findViewById(R.id.group_head_name);
                groupName.setText(sections[section]);
            } else {
                layout = LayoutInflater.from(getActivity()).inflate(
                        R.layout.groups_list_null_head, null);
            }

            return layout;
        }


        ToggleSelectViewListener mToggleSelectViewListener;

        /**
         * Created lazily once and shared by all rows of this adapter.
         */
        ToggleSelectViewListener getToggleSelectViewListener() {
            if (mToggleSelectViewListener == null) {
                mToggleSelectViewListener = new ToggleSelectViewListener();
            }

            return mToggleSelectViewListener;
        }

        /**
         * Same toggle behaviour as in MyMemberListAdapter, applied to the shared selection and the
         * bottom bar.
         */
        private class ToggleSelectViewListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                ContactsInfoVO userVO = (ContactsInfoVO) v.getTag(R.id.tag_msg);
                ImageView ivAddMem;
                if (v.getId() == R.id.iv_addmem) {
                    ivAddMem = (ImageView) v;
                } else {
                    ivAddMem = (ImageView) v.findViewById(R.id.iv_addmem);
                }
                if (SelectMembersUtils.isSingleSelect(getIntent())) {
                    SelectMembersUtils.invokeListener(userVO);
                } else {
                    if (lstCurrentSelectMembers.contains(userVO)) {
                        lstCurrentSelectMembers.remove(userVO);
                    } else {
                        lstCurrentSelectMembers.add(userVO);
                    }

                    if (lstCurrentSelectMembers.contains(userVO)) {
                        ivAddMem.setBackgroundResource(R.drawable.addmem_green);
                    } else {
                        ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
                    }

                    selectMembersBottom.updateListView(lstCurrentSelectMembers);
                }

            }
        }

        //无im权限
        private class NoImPermissionListener implements View.OnClickListener {

            /**
             * Shows a toast and leaves the selection unchanged, so contacts without IM permission
             * cannot be picked in multi-select.
             */
            @Override
            public void onClick(View view) {
                ContactsInfoVO tempTag = (ContactsInfoVO) view.getTag(R.id.tag_msg);
                SnapToast.showToast(OrganizationListActivity.this, getString(R.string.target_have_no_im_permission_tip));
            }
        }

        NoImPermissionListener mNoImPermissionListener;

        /**
         * Created lazily once and shared by all rows that lack permission.
         */
        NoImPermissionListener getNoImPermissionListener() {
            if (mNoImPermissionListener == null) {
                mNoImPermissionListener = new NoImPermissionListener();
            }

            return mNoImPermissionListener;
        }

    }

    /**
     * 获取需要排除的userID列表
     *
     * @return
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
     * In selection mode the current selection goes back with RESULT_OK, and the parent's
     * onActivityResult uses it to replace its own list. In the other modes the screen just
     * finishes.
     */
    private void doBack() {

        if (isSelectMemberMode) {
            //如果是选择群成员回调这里
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through doBack, so it returns the same result as the title
        // bar's back area.
        doBack();
    }

    @Override
    protected void onDestroy() {
        // Undoes the two registrations from onCreate under the same conditions they were made.
        if (isSelectMemberMode) {
            SelectMembersUtils.removeFromActivityStacks(this);
        }
        if (NMafStringUtils.isNotEmpty(currentGroupId)) {
            imProvider.removeHandler(groupChangeHandler);
        }
        super.onDestroy();
    }

    /**
     * 其实这里所谓的成员变量lstCurrentSelectMembers，有时候可能并没有初始化，因为Intent的extra
     * 数据可能根本就没有传，这时候lstCurrentSelectMembers就没有初始化
     */
    private void initCurrentSelect() {

        // Starts from the selection handed down by the parent screen, or an empty list, and shows
        // it in the bottom bar.
        this.lstCurrentSelectMembers = getIntent().getParcelableArrayListExtra("mySelectUserVOs");

        if (lstCurrentSelectMembers == null) {
            lstCurrentSelectMembers = new ArrayList<>();
        }

        selectMembersBottom.updateListView(lstCurrentSelectMembers);
    }

    //接收下级界面返回的选择结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from screens opened here with ACTIVITY_REQ_CODE_GET_MEMBERS and RESULT_OK
        // replace the selection. The child was given the current list and returns the whole list,
        // so entries picked earlier are kept.
        if (requestCode == ACTIVITY_REQ_CODE_GET_MEMBERS && resultCode == RESULT_OK) {
            //接受在群的选择成员界面传过来的数据
            lstCurrentSelectMembers = data.getParcelableArrayListExtra("mySelectUserVOs");

            //重新绘制bottomview
            selectMembersBottom.updateListView(lstCurrentSelectMembers);
        }
    }

    /**
     * Built in onCreate. It is used only by OrgMemberAdapter's avatar loads.
     */
    private DisplayImageOptions options1;

    /**
     * Checks the weakly held activity first and drops the message when it is gone.
     * MSG_GROUP_CHANGE_INFO carries the dialog text as obj, and other message codes are ignored.
     */
    class MyHandler extends Handler {

        WeakReference<OrganizationListActivity> activityRef;

        MyHandler(OrganizationListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            OrganizationListActivity activity = activityRef.get();

            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case SelectMembersUtils.MSG_GROUP_CHANGE_INFO:
                    String msgString = (String) msg.obj;
                    showGroupChangeInfoDialog(msgString);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * In add-friend mode with the member list showing, vgMember is restarted from page 1. The
     * sender's contact in the lettered list then gets relation "2", and the list is redrawn so the
     * next bind rechecks the friend buttons from that relation.
     */
    @UIEventHandler(UIEventType.FriendMsgAccept)
    public void eventOnFriendMsgAccept(UIEvent uiEvent) {
        // 当前人接受了别人的好友验证是要调用这个方法的。成为我的好友时
        //因为收到通知，然后修改vgMember的数据就是了。应该刷新就好了。马上刷新也不是不可以。
        if (isAddFriendMode) {
            if(meberViewFlag) {  // 显示层次人员列表的时候是直接在第一次进去的时候用的一个新方法去加载数据的，所以这里要特殊处理一下
                vgMember.init();
            }
        }
        ReceivedMessageBodyBean result = (ReceivedMessageBodyBean) uiEvent.getData("data");
        boolean hasGetFriend = false;
        Log.d("FriendMsgAccept", "----FriendMsgAccept----" + result.getSender());
        // 成员列表未初始化时无需更新
        if (vgMemberNew.orgMemberAdapter == null) {
            return;
        }
        // Stops at the first contact whose id matches the sender; the list is redrawn only if one
        // was found.
        for (ContactsInfoVO contactsInfoVO : vgMemberNew.orgMemberAdapter.dataList) {
            if (result.getSender().equals(contactsInfoVO.getUserId())) {
                contactsInfoVO.setRelation("2");
                hasGetFriend = true;
                break;
            }
        }
        if (hasGetFriend) {
            vgMemberNew.orgMemberAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Reloads the paged member list only in add-friend mode with the member list showing. The
     * lettered list is left as it is.
     */
    @UIEventHandler(UIEventType.FriendMsgDelete)
    public void eventOnFriendMsgDelete(UIEvent uiEvent) {
        if (isAddFriendMode) {
            if(meberViewFlag) {  // 显示层次人员列表的时候是直接在第一次进去的时候用的一个新方法去加载数据的，所以这里要特殊处理一下
                vgMember.init();
            }
        }
    }
}
