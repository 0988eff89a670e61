/*
 * Lists the outer organizations from the dept/outer request as an expandable two-level list of
 * roots and their departments, with every group expanded. onCreate reads the mode flags, sets up
 * the selection bar in select-member mode, subscribes to group-change messages when a current
 * group id exists, builds the view and then starts the request, whose success fills rootDeptList
 * and organizationMap and refreshes the list. A tap on a root or department opens the organization
 * browser directly, or, in select-member or add-friend mode, opens NewOrganizationActivity for a
 * result carrying the current selection, which doBack later returns to the caller.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.adapters.OrganizationAdapter;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.DeptVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组织列表 页面
 * <p/>
 */
public class ExternalDeptsActivity extends NmafFragmentActivity {

    private ExpandableListView organizationListView;
    private OrganizationAdapter organizationAdapter;
    /**
     * Root organizations in server order; a group position in the list is an index into this list.
     */
    private List<DeptVO> rootDeptList = new ArrayList<DeptVO>();
    /**
     * Child departments keyed by the root's deptId, so a child lookup goes group position, then
     * root id, then list; a repeated root id replaces the earlier child list while both roots stay
     * in rootDeptList.
     */
    private Map<String, List<DeptVO>> organizationMap = new HashMap<String, List<DeptVO>>();
    private String url = "dept/outer";

    //都是自己传过去的，因为接收到通知的时候需要知道是哪一个群。。
    private String currentGroupId = "";

    /**
     * Created in onCreate on the UI thread, so messages posted from the IM callback are handled on
     * that thread.
     */
    Handler mHandler;
    private ImProvider imProvider;
    /**
     * Request code for NewOrganizationActivity; onActivityResult only takes results carrying this
     * code.
     */
    public static final int ACTIVITY_REQ_CODE_GET_MEMBERS = 10;

    SelectMembersBottomView selectMembersBottom;    //底部tab（选中用户浮窗列表 及 保存按钮）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_dept);
        // Both flags come from the launching intent and steer the bottom bar, the click targets
        // and doBack.
        isSelectMemberMode = SelectMembersUtils.isSelectMemberMode(getIntent());
        isAddFriendMode = SelectMembersUtils.isAddFriendMode(getIntent());
        if (isSelectMemberMode) {
            SelectMembersUtils.addToActivityStacks(ExternalDeptsActivity.this);
            selectMembersBottom = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
            // Runs after the bottom view is found, because it pushes the incoming selection into
            // that view.
            initCurrentSelect();
            //保存按钮
            selectMembersBottom.setSaveButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same list object as the field, not a copy.
                    ArrayList<ContactsInfoVO> inviteMembers = lstCurrentSelectMembers;
                    SelectMembersUtils.doOnSaveBtnClick(getActivity(), inviteMembers, selectMembersBottom);
                }
            });
            selectMembersBottom.setOnItemClickListener(new StretchedListView.OnItemClickListener() {
                @Override
                public void onItemClick(StretchedListView parent, View view, int position, long id) {
                    // Tapping a member in the bottom bar deselects that member by position and
                    // redraws the bar.
                    ContactsInfoVO vo = lstCurrentSelectMembers.get(position);
                    lstCurrentSelectMembers.remove(vo);
                    selectMembersBottom.updateListView(lstCurrentSelectMembers);
                }
            });
        }

        mHandler = new MyHandler(this);
        imProvider = ImProvider.getInstance();
        // The group id is captured once here, so the topic returned by unSub stays the same for
        // the life of the activity.
        if (NMafStringUtils.isNotEmpty(SelectMembersUtils.getCurrentGroupID())) {
            currentGroupId = SelectMembersUtils.getCurrentGroupID();
            imProvider.addHandler(groupChangeHandler);
        }

        // The view and adapter must exist before the request starts, because the success callback
        // refreshes the adapter.
        intiView();
        getExternalDeptsData(url);
    }


    /**
     * 初始化view
     */
    public void intiView() {
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doBack();
            }
        });

        organizationListView = (ExpandableListView) findViewById(R.id.external_dept_list);
        // The adapter is built on the same list and map objects that the success callback fills
        // later.
        organizationAdapter = new OrganizationAdapter(getActivity(), rootDeptList, organizationMap);
        organizationListView.setAdapter(organizationAdapter);

        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);

    }

    /**
     * 查询出 所有 外连的信息
     *
     * @param _getUrl 请求地址
     */
    private void getExternalDeptsData(String _getUrl) {

        // The response is read as a result array of roots with deptId, name and a mydepts array of
        // children that carry id and name instead.
        SnapHttpClient.get(_getUrl, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    JSONArray deptsJsonArray = MyJsonUtils.getJSONArray(response, "result");
                    if (deptsJsonArray != null && deptsJsonArray.length() > 0) {
                        for (int i = 0; i < deptsJsonArray.length(); i++) {
                            JSONObject deptsJOJB = deptsJsonArray.getJSONObject(i);
                            String rootDeptId = MyJsonUtils.getString(deptsJOJB, "deptId");
                            String rootDeptName = MyJsonUtils.getString(deptsJOJB, "name");
                            DeptVO rootDeptVO = new DeptVO(rootDeptId, rootDeptName);
                            rootDeptList.add(rootDeptVO);
                            JSONArray subDeptsJsonArray = MyJsonUtils.getJSONArray(deptsJOJB, "mydepts");
                            List<DeptVO> subDeptVOs = new ArrayList<DeptVO>();
                            // A root without mydepts still gets an empty child list, so
                            // organizationMap has an entry for every root added above.
                            for (int j = 0; subDeptsJsonArray != null && j < subDeptsJsonArray.length(); j++) {
                                JSONObject subDeptsJOJB = subDeptsJsonArray.getJSONObject(j);
                                String subDeptId = MyJsonUtils.getString(subDeptsJOJB, "id");
                                String subDeptName = MyJsonUtils.getString(subDeptsJOJB, "name");
                                DeptVO subDeptVO = new DeptVO(subDeptId, subDeptName);
                                subDeptVOs.add(subDeptVO);
                            }
                            organizationMap.put(rootDeptId, subDeptVOs);
                        }
                    }
                    // An empty or missing result array leaves the list blank and shows no message.
                    if (rootDeptList.size() > 0) {
                        refreshExternalDept();
                    }
                } catch (Exception e) {
                    // Roots parsed before the error stay in rootDeptList, but the list is not
                    // refreshed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                // Only request failures reach here; parse errors are caught inside onSuccess.
                SnapToast.showToast(getActivity(), getString(R.string.getdataunsuccess));
            }

            @Override
            public void onFinish() {
                // Runs after success or failure and closes the loading shown in onStart.
                hideLoading();
            }

        });
    }

    private void goToOrganization(String id, String name) {
        if (isSelectMemberMode || isAddFriendMode) {
            Intent in = new Intent();
            in.setClass(getActivity(), NewOrganizationActivity.class);
            in.putExtra(DeptConstant.DEPT_ID, id);
            in.putExtra(DeptConstant.DEPT_NAME, name);
            // Add-friend wins when both flags are set, so only one mode flag goes on the new
            // intent.
            if (isAddFriendMode) {
                SelectMembersUtils.setAddFriendMode(in);

            } else if (isSelectMemberMode) {
                SelectMembersUtils.setSelectMemberMode(in);
            }
            SelectMembersUtils.copyCommonExtraData(getIntent(), in);
            // The child screen starts from the current selection and returns its edited list under
            // the same key.
            in.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
            startActivityForResult(in, ACTIVITY_REQ_CODE_GET_MEMBERS);
        } else {
            // Outside the two picking modes the organization browser opens directly and no result
            // is expected.
            ContactUtils.goToOrganizationList(getActivity(), id, name);
        }
    }

    /**
     * 刷新 组织列表
     */
    public void refreshExternalDept() {
        // Styling and listeners are set again on each call, replacing earlier ones.
        organizationAdapter.notifyDataSetChanged();
        organizationListView.setChildDivider(null);
        organizationListView.setDivider(null);
        organizationListView.setDividerHeight(0);
        organizationListView.setGroupIndicator(null);
        // Returning true consumes the tap, so a group tap navigates to that root instead of
        // collapsing the group.
        organizationListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                String deptId = rootDeptList.get(groupPosition).getDeptId();
                String deptName = rootDeptList.get(groupPosition).getDeptName();
                goToOrganization(deptId, deptName);
                return true;
            }
        });


        //绑定组织下子部门点击事件
        organizationListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                String deptId = rootDeptList.get(groupPosition).getDeptId();
                // The child is found through the root's id, which works because the parser gives
                // every root an entry in organizationMap.
                String subDeptId = organizationMap.get(deptId).get(childPosition).getDeptId();
                String deptName = organizationMap.get(deptId).get(childPosition).getDeptName();
                goToOrganization(subDeptId, deptName);
                return true;
            }

        });
        // Every group is expanded so all departments show, since group taps no longer toggle.
        for (int i = 0; i < organizationAdapter.getGroupCount(); i++) {
            organizationListView.expandGroup(i);
        }
    }

    public String getDeptId() {
        return getIntent().getStringExtra(DeptConstant.DEPT_ID);
    }

    /**
     * Defaults to true when the extra is absent.
     */
    public boolean isTitleChanged() {
        return getIntent().getBooleanExtra("isTitleChanged", true);
    }
    private ArrayList<String> excludeUserIds = null;

    /**
     * Reads myExcludeUserIds once and caches it; a missing extra becomes a cached empty list, so
     * callers never get null.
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

    private void doBack() {
        // In select-member mode the current selection goes back as RESULT_OK under mySelectUserVOs
        // so the calling screen keeps the edits; otherwise the screen just closes.
        if (isSelectMemberMode) {
            Intent in = new Intent();
            in.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
            setResult(RESULT_OK, in);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    };

    @Override
    protected void onDestroy() {
        // Undoes the registrations from onCreate under the same conditions.
        if (isSelectMemberMode) {
            SelectMembersUtils.removeFromActivityStacks(this);
        }
        if (NMafStringUtils.isNotEmpty(currentGroupId)) {
            imProvider.removeHandler(groupChangeHandler);
        }
        super.onDestroy();
    }

    private void initCurrentSelect() {
        // Starts from the selection the caller passed in, or an empty one.
        lstCurrentSelectMembers = getIntent().getParcelableArrayListExtra("mySelectUserVOs");
        if (lstCurrentSelectMembers == null) {
            lstCurrentSelectMembers = new ArrayList<ContactsInfoVO>();
        }
        selectMembersBottom.updateListView(lstCurrentSelectMembers);
    }

    private IMessageHandler groupChangeHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            // The group-change topic suffixed with the group id, the same string handlMessage
            // matches below.
            return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + currentGroupId;
        }

        @Override
        public void handlMessage(String result) {
        }

        @Override
        public void handlMessage(ReceivedMessageBean bean) {
            String currentUserId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
            // Messages for any other topic are ignored.
            if (bean.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + currentGroupId)) {
                String type = bean.getData().getType();
                String value = bean.getData().getValue();
                // Both dissolved and user changes end in a dialog; the text is chosen here and
                // shown on the UI thread through mHandler.
                if (type.equals("dissolved")) {
                    String tipsStr = getString(R.string.title_group_dissolved);
                    Message msg = mHandler.obtainMessage(SelectMembersUtils.MSG_GROUP_CHANGE_INFO, tipsStr);
                    mHandler.sendMessage(msg);
                } else if (type.equals("user")) {
                    String tipsStr = "";
                    // An empty value means an unspecified member change; a value naming the
                    // logged-in user means that user was removed from the group.
                    if (NMafStringUtils.isEmpty(value)) {
                        tipsStr = getString(R.string.title_group_member_changed);
                    } else {
                        boolean isCurrentUserRemoved = ContactUtils.isCurrentLoginedUser(value);
                        if (isCurrentUserRemoved) {
                            tipsStr = getString(R.string.title_group_removed);
                        } else {
                            tipsStr = getString(R.string.title_group_member_changed);
                        }
                    }
                    Message msg = mHandler.obtainMessage(SelectMembersUtils.MSG_GROUP_CHANGE_INFO, tipsStr);
                    mHandler.sendMessage(msg);
                } else if (type.equals("name")) {
                    if (value.isEmpty()) {
                        //TODO ： 群名称改变后的逻辑

                    }
                }
            }
        }

    };
    /**
     * Replaced in initCurrentSelect and again by each child result, so the listeners read the
     * field each time rather than holding a list.
     */
    private ArrayList<ContactsInfoVO> lstCurrentSelectMembers = new ArrayList<ContactsInfoVO>();   //当前选择的人员

    class MyHandler extends Handler {

        WeakReference<ExternalDeptsActivity> ins;

        MyHandler(ExternalDeptsActivity _v) {
            ins = new WeakReference<ExternalDeptsActivity>(_v);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message once the activity has been garbage collected.
            ExternalDeptsActivity v = ins.get();
            if (v == null) {
                return;
            }
            if (msg.what == SelectMembersUtils.MSG_GROUP_CHANGE_INFO) {
                String tipsStr = (String) msg.obj;
                showGroupChangeInfoDialog(tipsStr);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_REQ_CODE_GET_MEMBERS && resultCode == RESULT_OK) {
            //从NewOrganizationActivity 返回
            lstCurrentSelectMembers = data.getParcelableArrayListExtra("mySelectUserVOs");
            selectMembersBottom.updateListView(lstCurrentSelectMembers);
        }
    }

    /**
     * Both flags default to false and are set from the intent in onCreate.
     */
    boolean isSelectMemberMode = false; //是否选择成员或创建多人会话
    boolean isAddFriendMode = false; //是否通讯录加人
}
