/*
 * Shows one department of an organization tree as a pull-to-refresh list: the list header holds
 * leader groups and child departments, and the body lists members that are paged in from the
 * server. getInstance builds the fragment from a department id and a mode flag. onCreateView
 * resets paging, and initData then fetches either the full organization info or only the member
 * list; load-more always goes through getDeptMember and appends further pages. Tapping a child
 * department replaces this fragment with a new instance for that department and pushes it on the
 * back stack. Member and leader rows act by the host activity's mode: select mode toggles entries
 * in the activity's selection list, add-friend mode sends a friend request, and otherwise the row
 * opens a detail page.
 */
package com.neusoft.snap.activities.department;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.neusoft.libuicustom.SnapFormRow;
import com.neusoft.libuicustom.UnScrollGridView;
import com.neusoft.nmaf.base.NmafBaseFragment;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.contact.ContactModel;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.NoScrollListView;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler2;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrganizationFragment extends NmafBaseFragment {

    /**
     * Support fragment manager of the host activity, used to swap in a child department's fragment
     * inside R.id.organization_container.
     */
    private FragmentManager mFragmentManager;

    /**
     * Department shown by this instance, read from the "deptId" argument and sent as the deptId
     * parameter of every request.
     */
    private String mDeptId;

    /**
     * When true, initData skips the organization-info call and loads only leaders and members
     * through getDeptMember. The drill-down click sets it for departments that have members but no
     * child departments.
     */
    private boolean mOnlyMemberFlag = false;

    /**
     * Set only when the attached activity implements the interface; every call site checks it for
     * null.
     */
    private OrganizationFragmentListener mListener;

    /**
     * Host activity. onAttach casts to this type, so attaching to any other activity throws
     * ClassCastException.
     */
    private NewOrganizationActivity mActivity;
    /**
     * Replaced in onAttach by the list the activity returns. Both selection icons and
     * ToggleSelectViewListener read and modify that list, so its contents decide which rows show
     * as selected.
     */
    private ArrayList<ContactsInfoVO> mCurrentSelectMembers = new ArrayList<ContactsInfoVO>();
    private PtrClassicFrameLayout mPtrFrameLayout;
    private NoScrollListView mChildDeptListview;
    private NoScrollListView mLeaderListView;
    /**
     * Next page to request. It starts at 1, a full page moves it forward by one, and isFirstPage
     * compares against 1 to choose between replacing and appending members.
     */
    private int mMemberPage;
    /**
     * Set when the last reply held fewer than DEPT_PAGE_SIZE members, or none. checkCanDoLoadMore
     * then refuses to start another load-more.
     */
    private boolean mNoMoreMemberFlag;

    private OrgMemberAdapter mMemberAdapter;
    /**
     * Raw member records for all pages loaded so far. Later pages of getDeptMember append to it,
     * and the whole list is handed again to mMemberAdapter.
     */
    private List<PersonalInfoVO> mMemberList = new ArrayList<PersonalInfoVO>();
    private LeaderAdapter mLeaderAdapter;
    private DeptAdapter mDeptAdapter;

    private View mHeaderView;
    private View mLeaderLayout;
    private ListView mPinnedListView;
    private View mChildDeptLayout;
    private TextView mChildDeptHeaderTv;
    /**
     * Avatar display options shared by all three adapters: the small default person icon for
     * loading, empty URI and failure, with memory and disc caching and RGB_565 bitmaps to halve
     * memory per pixel.
     */
    private DisplayImageOptions options1;


    /**
     * Callbacks to the host. setOrganizationName receives the department name after each
     * organization-info reply and on every drill-down click; updateSelectMemberView is called
     * after a multi-select toggle changes the selection list.
     */
    public interface OrganizationFragmentListener {
        void setOrganizationName(String name);

        void updateSelectMemberView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (NewOrganizationActivity) activity;
        // Taken here rather than in onCreate so the adapters already hold the activity's selection
        // before any row is bound.
        mCurrentSelectMembers = mActivity.getCurrentSelectMembers();

        if (activity instanceof OrganizationFragmentListener) {
            mListener = (OrganizationFragmentListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because drill-down clicks run later and need a manager that outlives this
        // fragment's views.
        mFragmentManager = getActivity().getSupportFragmentManager();

        // Missing arguments leave mDeptId null and mOnlyMemberFlag false. getInstance always
        // supplies both keys.
        if (getArguments() != null) {
            mDeptId = getArguments().getString("deptId");
            mOnlyMemberFlag = getArguments().getBoolean("onlyMemberMode");
        }

        // Built once per fragment so every avatar load reuses the same options object.
        options1 = new DisplayImageOptions.Builder().showStubImage(R.drawable.tranparent)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .showImageOnLoading(R.drawable.icon_default_person_small).cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_organization, container, false);
        initView(rootView);
        initListener();
        // Reset on every view creation. When this fragment comes back from the back stack its view
        // is rebuilt, and it reloads from page 1 instead of continuing from a stale page.
        mMemberPage = 1;//页码还原为1
        mNoMoreMemberFlag=false;
        // firstFlag true shows the blocking loading indicator instead of the pull-to-refresh
        // animation.
        initData(mDeptId,true);
        return rootView;
    }

    /**
     * Stores the department id and mode under the same keys onCreate reads, so the values survive
     * the fragment being recreated by the system.
     */
    public static OrganizationFragment getInstance(String deptId, boolean isOnlyMember) {
        OrganizationFragment organizationFragment = new OrganizationFragment();
        Bundle args = new Bundle();
        args.putString("deptId", deptId);
        args.putBoolean("onlyMemberMode", isOnlyMember);
        organizationFragment.setArguments(args);
        return organizationFragment;
    }

    /**
     * The list uses one header view that holds the leader section and the child-department
     * section, so both scroll together with the member rows. The header must be added before
     * setAdapter so the member adapter's rows follow it.
     */
    private void initView(View view) {
        mPtrFrameLayout = (PtrClassicFrameLayout)view.findViewById(R.id.fragment_org_ptr);
        mPinnedListView = (ListView)view.findViewById(R.id.fragment_org_list);
        mHeaderView = LayoutInflater.from(mActivity).inflate(
                R.layout.fragment_organization_listview_header,mPinnedListView,false);
        mPinnedListView.addHeaderView(mHeaderView);

        mMemberAdapter = new OrgMemberAdapter();
        mPinnedListView.setAdapter(mMemberAdapter);

        mLeaderLayout = mHeaderView.findViewById(R.id.fragment_org_leader_layout);

        mChildDeptLayout = mHeaderView.findViewById(R.id.fragment_org_child_dept_layout);
        mChildDeptHeaderTv = (TextView)mHeaderView.findViewById(R.id.group_head_name);
        // Cleared so the child-department section shows no group caption.
        mChildDeptHeaderTv.setText("");
        mChildDeptListview = (NoScrollListView)mHeaderView.findViewById(R.id.fragment_org_child_dept_listview);
        mDeptAdapter = new DeptAdapter(mActivity);
        mChildDeptListview.setAdapter(mDeptAdapter);

        mLeaderListView = (NoScrollListView)mHeaderView.findViewById(R.id.fragment_org_leader_listview);
        mLeaderAdapter = new LeaderAdapter(mActivity);
        mLeaderListView.setAdapter(mLeaderAdapter);

        //集成刷新头VIEW
        PullToRefreshHeader header = new PullToRefreshHeader(mActivity);
        mPtrFrameLayout.setResistance(1.7f);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameLayout.setDurationToClose(200);
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setPullToRefresh(false);
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // Pull-down reloads from page 1 through initData. Pull-up always calls getDeptMember, even
        // in organization mode, so pages after the first are appended from the member endpoint.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Uses the current mMemberPage, which the last full reply already moved forward,
                // so this fetches the next unseen page.
                getDeptMember(mDeptId, false);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Must be reset before initData so the reply is treated as the first page and
                // replaces the member list instead of appending to it.
                mMemberPage = 1;
                initData(mDeptId, false);//用户主动下拉刷新，firstLoading=false,不显示进度条，使用ptr下拉图标动画
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Passes the member list instead of the given content view, so the scroll-end test
                // uses the list's own position. A set mNoMoreMemberFlag blocks load-more even at
                // the bottom.
                return super.checkCanDoLoadMore(frame, mPinnedListView, footer) && !mNoMoreMemberFlag;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, mPinnedListView, header);
            }
        });


    }

    /**
     * Rebinds member and leader rows so their selection icons match the current selection list.
     * The null checks allow calls before onCreateView has built the adapters.
     */
    public void updateOrgMemberAdapter() {
        if (mMemberAdapter != null) {
            mMemberAdapter.notifyDataSetChanged();
        }

        if (mLeaderAdapter != null) {
            mLeaderAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Asked again for every bound row, so changes the activity makes to its exclusion list show on
     * the next rebind.
     */
    public ArrayList<String> getExcludeUserIds() {
        return mActivity.getExcludeUserIds();
    }


    /**
     * A null list leaves the previous child departments untouched. A non-empty list makes the
     * section visible. An empty list clears the rows but leaves the section at whatever visibility
     * it already had.
     */
    private void updateChildDeptView(List<OrganizationVO> childDepts) {
        if (childDepts == null) {
            return;
        }
        if (childDepts.size() > 0) {
            mChildDeptLayout.setVisibility(View.VISIBLE);
        }
        mDeptAdapter.updateDataList(childDepts);
    }

    /**
     * Child-department rows. Each row's SnapFormRow carries its OrganizationVO as tag, and the
     * shared click listener reads the tag back to decide where to navigate.
     */
    class DeptAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        List<OrganizationVO> dataList = new ArrayList<OrganizationVO>();

        private DeptAdapter(Context context) {
            super();
            this.mContext = context;
            this.mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not affect
         * the rows until the next update.
         */
        private void updateDataList(List<OrganizationVO> dataList) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final OrganizationVO data = dataList.get(position);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_organization, parent, false);
                VH holder = new VH();
                holder.formRowOrg = (SnapFormRow)convertView.findViewById(R.id.formrow1);
                // The listener is attached only when the row view is first inflated. Recycled rows
                // keep it, and getView only refreshes the tag it reads.
                holder.formRowOrg.setOnClickListener(onItemClickListener);
                holder.formRowMembers = (SnapFormRow)convertView.findViewById(R.id.formrow2);
                convertView.setTag(holder);
            }

            VH hold = (VH)convertView.getTag();
            // The member row of this layout is never used here, so it is hidden on every bind,
            // recycled rows included.
            hold.formRowMembers.setVisibility(View.GONE);
            hold.formRowOrg.setVisibility(View.VISIBLE);
            // Cleared first so a recycled row that showed an arrow does not keep it when the new
            // department is empty.
            hold.formRowOrg.setRightImage(null);
            hold.formRowOrg.setText(data.getName());
            hold.formRowOrg.setTag(data);

            // 有子部门或成员的显示箭头，没有的什么也不显示
            if (data.getChildDeptsCount() > 0 || data.memberCount > 0) {
                Drawable arrowIcon =
                        ResourcesCompat.getDrawable(OrganizationFragment.this.getResources(), R.drawable.arrow_big, null);
                hold.formRowOrg.setRightImage(arrowIcon);
            }

            else {
                hold.formRowOrg.setRightImage(null);
            }

            return convertView;
        }

        /**
         * Drill-down rule: a department with child departments opens a full OrganizationFragment,
         * one with only members opens a member-only instance, and one with neither shows a toast.
         * For example, childDeptsCount 0 and memberCount 5 takes the second branch with
         * isOnlyMember true.
         */
        final View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizationVO data = (OrganizationVO)v.getTag();
                if (data != null) {
                    if (data.getChildDeptsCount() > 0) {
                        String deptId = data.getDeptId();
                        String orgName = data.getName();
                        if (mListener != null) {
                            mListener.setOrganizationName(orgName);
                        }

                        FragmentTransaction deptFragmentTransation = mFragmentManager.beginTransaction();
                        // The breadcrumb title and the setOrganizationName call give the host the
                        // name of the department being entered.
                        deptFragmentTransation.setBreadCrumbTitle(orgName);
                        // 如果还有子部门，入口仍然是OrganizationFragment
                        deptFragmentTransation.replace(R.id.organization_container,
                                OrganizationFragment.getInstance(deptId, false));
                        // Pushed on the back stack so Back pops to this fragment, which then
                        // rebuilds its view and reloads from page 1.
                        deptFragmentTransation.addToBackStack(null);
                        // Allowing state loss lets the click commit even after the activity has
                        // saved its state, instead of throwing IllegalStateException.
                        deptFragmentTransation.commitAllowingStateLoss();
                    }
                    else if (data.getMemberCount() > 0) {
                        String deptId = data.getDeptId();
                        String orgName = data.getName();
                        if (mListener != null) {
                            mListener.setOrganizationName(orgName);
                        }

                        FragmentTransaction deptFragmentTransation = mFragmentManager.beginTransaction();
                        deptFragmentTransation.setBreadCrumbTitle(orgName);
                        deptFragmentTransation.replace(R.id.organization_container,
                                OrganizationFragment.getInstance(deptId, true));
                        deptFragmentTransation.addToBackStack(null);
                        deptFragmentTransation.commitAllowingStateLoss();
                    }
                    else {
                        SnapToast.showToast(OrganizationFragment.this.mActivity, R.string.msg_dept_no_members);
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
     * Loads the department's own record, child departments, leaders and the first member page in
     * one call. Every reply replaces the lists rather than appending to them, so this call is only
     * used for a first load or a pull-down refresh.
     */
    private void getOrganizationInfo(String deptId, final boolean firstFlag) {
        String url = UrlConstant.getOrganizationInfoUrl();
        RequestParams params = new RequestParams();
        params.put("deptId", deptId);
        // Sends the current page. Callers reset it to 1 first, since the reply handling always
        // replaces the members.
        params.put("page", mMemberPage);
        params.put("size", DeptConstant.DEPT_PAGE_SIZE);
        SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Only a first load shows the blocking indicator; a user pull relies on the
                // pull-to-refresh header animation.
                if (firstFlag) {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mPtrFrameLayout.refreshComplete();


                try {
                    // Any exception from parsing or binding, for example from a reply without an
                    // organizations object, ends up in the catch below. Views updated before the
                    // failing step keep their new content.
                    OrganizationAndMemberVO data =
                            MyJsonUtils.fromJson(response.toString(), OrganizationAndMemberVO.class);
                    if (data != null && TextUtils.equals("0", data.getCode())) {
                        OrganizationVO org = data.getOrganizations();
                        if (mListener != null) {
                            mListener.setOrganizationName(org.getName());
                        }
                        // The toast fires only when the department has neither members nor child
                        // departments, so a department with only sub-departments shows no message.
                        if (org.getMemberCount() <= 0 && org.childDeptsCount <= 0) {
                            // 如果没有成员，显示提示
                            SnapToast.showToast(OrganizationFragment.this.mActivity, R.string.msg_dept_no_members);
                        }
                        // 0-1 更新子部门
                        if (org.childDepts != null && org.childDepts.size() >= 0) {
                            updateChildDeptView(org.childDepts);
                        }
                        // Shown unconditionally, even when the reply holds no leaders.
                        mLeaderLayout.setVisibility(View.VISIBLE);
                        // 2-1 领导
                        mLeaderAdapter.setData(data.getLeaders());
                        // 2-2 成员
                        mMemberList = data.getMembers();
                        mMemberAdapter.setData(mMemberList);
                        // Paging as in getDeptMember: a full page of DEPT_PAGE_SIZE members moves
                        // mMemberPage from 1 to 2 so load-more fetches page 2, and anything
                        // shorter sets mNoMoreMemberFlag.
                        if (data.getMembers().size() < DeptConstant.DEPT_PAGE_SIZE) {
                            mNoMoreMemberFlag = true;
                        } else {
                            mNoMoreMemberFlag = false;
                            mMemberPage++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failures only show a toast. The lists keep what they showed before, and onFinish
                // still closes the indicator or the header.
                error.printStackTrace();
                // Guards against a callback arriving after mActivity was last set to null.
                if (mActivity != null) {
                    SnapToast.showToast(OrganizationFragment.this.mActivity, R.string.request_error);
                }
            }

            @Override
            public void onFinish() {
                // Closes whichever indicator onStart used: the loading dialog for a first load,
                // the pull-to-refresh header otherwise.
                if (firstFlag) {
                    hideLoading();
                }
                else {
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Entry point for both first load and pull-down refresh. The mode flag decides whether the
     * organization section is fetched, and firstFlag only decides which progress indicator is
     * shown.
     */
    public void initData(String deptId, final boolean firstFlag) {
        // 判断是否是成员列表
        if (!mOnlyMemberFlag) {
            getOrganizationInfo(deptId, firstFlag);
        }
        else {
            getDeptMember(deptId, firstFlag);
        }
    }

    /**
     * Loads one page of leaders and members. The first page replaces both lists; later pages
     * append members only and leave the leader groups as they were.
     */
    private void getDeptMember(String deptId, final boolean firstFlag) {
        String url = UrlConstant.getDeptMemberUrl();
        RequestParams params = new RequestParams();
        params.put("deptId", deptId);
        params.put("page", mMemberPage);
        params.put("size", DeptConstant.DEPT_PAGE_SIZE);
        SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                if (firstFlag) {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mPtrFrameLayout.refreshComplete();
                // The code is checked on the raw JSON before full parsing, so error replies are
                // never mapped onto DeptMembersVO.
                if (TextUtils.equals("0", MyJsonUtils.getString(response, "code"))) {
                    DeptMembersVO data = MyJsonUtils.fromJson(response.toString(), DeptMembersVO.class);
                    if (data != null && TextUtils.equals("0", data.code)) {
                        // Decided by mMemberPage before it is advanced below. On a refresh the
                        // page was reset to 1, so the reply replaces the list.
                        if (isFirstPage()) {
                            mLeaderLayout.setVisibility(View.VISIBLE);
                            // 2-1 领导
                            mLeaderAdapter.setData(data.leaders);
                            // 2-2 成员
                            mMemberList = data.members;
                            mMemberAdapter.setData(mMemberList);
                        }
                        else {
                            if (data.members != null) {
                                // A page with a null member list adds nothing here and then stops
                                // further loading below.
                                mMemberList.addAll(data.members);
                            }
                            // The adapter rebuilds all rows from the merged list, so earlier pages
                            // stay in order ahead of the new one.
                            mMemberAdapter.setData(mMemberList);
                        }

                        // Example: with mMemberPage 2 and a full page of DEPT_PAGE_SIZE members,
                        // the page becomes 3 and load-more stays allowed; a shorter or null page
                        // leaves it at 2 and sets mNoMoreMemberFlag.
                        if (data.members == null || data.members.size() < DeptConstant.DEPT_PAGE_SIZE) {
                            mNoMoreMemberFlag = true;
                        }
                        else {
                            mNoMoreMemberFlag = false;
                            mMemberPage++;
                        }

                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                e.printStackTrace();
                SnapToast.showToast(OrganizationFragment.this.mActivity, R.string.request_error);
            }

            @Override
            public void onFinish() {
                if (firstFlag) {
                    hideLoading();
                }
                else {
                    // Delays closing the header by 200 ms, using a Handler bound to the looper of
                    // the thread running onFinish, so the pull animation is not cut off right
                    // after the list changes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrameLayout.refreshComplete();
                        }
                    },200);
                }
            }
        });
    }

    private boolean isFirstPage() {
        return mMemberPage == 1;
    }

    /**
     * Member rows. Each PersonalInfoVO is converted into a ContactsInfoVO once per setData, and
     * rows are bound from those contacts, so selection checks compare ContactsInfoVO instances.
     */
    class OrgMemberAdapter extends BaseAdapter {
        private List<ContactsInfoVO> dataList = new ArrayList<ContactsInfoVO>();

        public OrgMemberAdapter() {
        }

        /**
         * Clears before refilling because callers always pass the complete member list, including
         * earlier pages.
         */
        public void setData(List<PersonalInfoVO> dataList) {
            this.dataList.clear();
            fillDataList(dataList);
            notifyDataSetChanged();
        }

        private void fillDataList(List<PersonalInfoVO> data) {
            ContactsInfoVO contact;
            // A null list leaves the adapter empty instead of failing.
            if (data != null) {
                for (PersonalInfoVO personalInfoVO : data) {
                    contact = ContactUtils.createContactByPersonal(personalInfoVO);
                    dataList.add(contact);
                }
            }
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated without a parent, so the item layout's root layout parameters are not
                // applied from the list.
                convertView = View.inflate(mActivity, R.layout.add_layout_item, null);
                VH holder = new VH();
                holder.imgPhoto = (ImageView)convertView.findViewById(R.id.contact_icon);
                holder.noImPermissionIv = (ImageView)convertView.findViewById(R.id.im_no_permission_img);
                holder.zzmmIcon = (ImageView)convertView.findViewById(R.id.zzmm_img);
                holder.tvName = (TextView)convertView.findViewById(R.id.user_name);
                holder.ivAddMem = (ImageView)convertView.findViewById(R.id.iv_addmem);
                holder.btnAddFriend = (Button)convertView.findViewById(R.id.btn_add_friend);
                holder.bntIsFreind = (Button)convertView.findViewById(R.id.btn_is_friend);
                convertView.setTag(holder);
            }
            VH hold = (VH)convertView.getTag();

            final ContactsInfoVO tempData = dataList.get(position);
            hold.tvName.setText(tempData.getUserName());

            // The avatar URL is built from the user id, so every member gets a load attempt. A
            // failure falls back to the default icon.
            final String imgUrl = UrlConstant.getUserAvatarUrlMiddle(tempData.getUserId());

            final String zzmmiconUrl = tempData.getZzmmicon();
            final ImageView mZMImageView = hold.zzmmIcon;
            // An empty or missing party icon URL hides the badge on every bind, so a recycled row
            // cannot keep another person's badge.
            if (TextUtils.isEmpty(zzmmiconUrl) || zzmmiconUrl == null || hold.zzmmIcon == null) {
                if (mZMImageView != null) {
                    mZMImageView.setVisibility(View.GONE);
                }
            }
            else {
                // The expected URL is stored on the view before the async load starts. Each
                // callback compares it with the loaded URI and drops results that arrive after the
                // row was recycled for someone else.
                hold.zzmmIcon.setTag(R.id.tag_msg, zzmmiconUrl);
                ImageLoader.getInstance().loadImage(zzmmiconUrl, options1, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (imageUri.equals(mZMImageView.getTag(R.id.tag_msg))) {
                            mZMImageView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (imageUri.equals(mZMImageView.getTag(R.id.tag_msg))) {
                            mZMImageView.setImageBitmap(loadedImage);
                            mZMImageView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            final ImageView mImageView = hold.imgPhoto;
            // Same stale-result check as the badge: only the URL last tagged on this ImageView may
            // change it.
            hold.imgPhoto.setTag(R.id.tag_msg, imgUrl);
            ImageLoader.getInstance().loadImage(imgUrl, options1, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (imageUri.equals(mImageView.getTag(R.id.tag_msg))) {
                        mImageView.setImageResource(R.drawable.icon_default_person_small);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (imageUri.equals(mImageView.getTag(R.id.tag_msg))) {
                        mImageView.setImageBitmap(loadedImage);
                    }
                }
            });

            // Kept on the holder but not read anywhere in this class.
            hold.data = tempData;

            //选人模式
            if (mActivity.isSelectMemberMode) {

                // Shows the no-IM-permission marker beside people who cannot receive messages, so
                // selecting them is visibly different.
                if (!MessageUtil.haveImPermission(tempData.getImPermit())) {
                    hold.noImPermissionIv.setVisibility(View.VISIBLE);
                }
                else {
                    hold.noImPermissionIv.setVisibility(View.GONE);
                }
                //是否有需要屏蔽的人，屏蔽选择按钮以及监听器
                if (getExcludeUserIds().contains(tempData.getUserId())) {
                    hold.ivAddMem.setOnClickListener(null);
                    convertView.setOnClickListener(null);
                    hold.ivAddMem.setTag(R.id.tag_msg, null);
                    convertView.setTag(R.id.tag_msg, null);

                    hold.ivAddMem.setVisibility(View.VISIBLE);
                    hold.ivAddMem.setBackgroundResource(R.drawable.addmem_noselect);
                }
                else {
                    hold.ivAddMem.setVisibility(View.VISIBLE);

                    // Uses ContactsInfoVO equality, so a contact converted again on a later
                    // setData still matches an entry already in the selection list.
                    if (mCurrentSelectMembers.contains(tempData)) {
                        hold.ivAddMem.setBackgroundResource(R.drawable.addmem_green);
                    }
                    else {
                        hold.ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
                    }

                    hold.ivAddMem.setTag(R.id.tag_msg, tempData);
                    // The row, not the icon, carries the listener here. ToggleSelectViewListener
                    // finds the icon inside the row to update its background.
                    convertView.setTag(R.id.tag_msg, tempData);
                    // Single-select ignores the permission check, so the picked person is returned
                    // even without IM permission. Multi-select of such people only shows a toast.
                    if (MessageUtil.haveImPermission(tempData.getImPermit())
                            || SelectMembersUtils.isSingleSelect(mActivity.getIntent())) {
                        convertView.setOnClickListener(new ToggleSelectViewListener());
                    }
                    else {
                        convertView.setOnClickListener(getNoImPermissionListener());
                    }
                }

            }//加好友模式
            else if (mActivity.isAddFriendMode) {
                hold.ivAddMem.setVisibility(View.GONE);
                hold.noImPermissionIv.setVisibility(View.GONE);
                //自己,屏蔽加好友按钮
                if (tempData.getUserId().equals(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
                    hold.btnAddFriend.setVisibility(View.INVISIBLE);
                    hold.bntIsFreind.setVisibility(View.INVISIBLE);
                }//好友，显示已加好友标志
                else if (ContactUtils.isFriend(tempData.getRelation())) {
                    hold.btnAddFriend.setVisibility(View.INVISIBLE);
                    hold.bntIsFreind.setVisibility(View.VISIBLE);
                }//不是好友，显示添加好友按钮
                else {
                    hold.btnAddFriend.setVisibility(View.VISIBLE);
                    hold.bntIsFreind.setVisibility(View.INVISIBLE);
                }

                // The contact travels on the button's tag, so the single anonymous listener
                // created per bind reads whoever the row currently shows.
                hold.btnAddFriend.setTag(R.id.tag_msg, tempData);
                //添加好友监听器
                hold.btnAddFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ContactsInfoVO item = (ContactsInfoVO)v.getTag(R.id.tag_msg);
                        // Users who need verification are sent to the add-friend screen. Others
                        // get a request at once, with a message built from the current user's
                        // name.
                        if (ContactUtils.needFriendVerify(item)) {
                            ContactUtils.goToAddFriendActivity(mActivity, item.getUserId());
                        }
                        else {
                            String msg = ResourcesUtil.getString(R.string.friend_verify_request_msg,
                                    UserProfileManager.getInstance().getCurrentUserInfo().getUserName());
                            final String userId = item.getUserId();
                            final String userName = item.getUserName();
                            ContactUtils.addFriend(userId, msg, new ContactModel.AddFriendCallBack() {
                                @Override
                                public void addFriendSuccess() {
                                    // The host activity is finished before the outcome is shown.
                                    // The toast or chat that follows uses mActivity as context.
                                    mActivity.finish();
                                    //判断自己的单聊权限
                                    if (!UserProfileManager.getInstance().haveImPermission()) {
                                        //没有单聊权限
                                        SnapToast
                                                .showToast(mActivity, R.string.friend_have_no_im_permission_tip2);
                                    }
                                    else if (!MessageUtil.haveImPermission(item.getImPermit())) {
                                        SnapToast.showToast(mActivity, R.string.friend_have_no_im_permission_tip);
                                    }
                                    else {
                                        // 跳往单聊页面，开始聊天
                                        ContactUtils.SingleChatInfo chatInfo = new ContactUtils.SingleChatInfo();
                                        chatInfo.setAvatarUrl(UrlConstant.getUserAvatarUrlSmall(userId));
                                        chatInfo.setUserId(userId);
                                        chatInfo.setName(userName);
                                        ContactUtils.doSingleChat(mActivity, chatInfo);
                                    }

                                }

                                @Override
                                public void addFriendFailed(String errorMsg) {
                                    //添加好友失败
                                    mActivity.finish();
                                    SnapToast.showToast(mActivity, errorMsg);
                                }
                            });
                        }

                    }
                });

                convertView.setTag(R.id.tag_msg, tempData);
                // Row taps outside the buttons open the contact's detail page through the
                // fragment-wide listener.
                convertView.setOnClickListener(onItemClickListener);


            } else { //详情模式
                // Detail mode hides both select-related markers that a recycled row may have shown
                // in another mode.
                hold.ivAddMem.setVisibility(View.GONE);
                hold.noImPermissionIv.setVisibility(View.GONE);
                convertView.setTag(R.id.tag_msg, tempData);
                convertView.setOnClickListener(onItemClickListener);

            }

            return convertView;
        }

        class VH {
            ImageView imgPhoto;
            ImageView noImPermissionIv;//无单聊权限
            Button btnAddFriend;
            Button bntIsFreind;
            TextView tvName;
            ContactsInfoVO data;
            ImageView ivAddMem;
            ImageView zzmmIcon;
        }

    }

    /**
     * Leader groups: each row shows a group name and a grid of that group's people.
     */
    class LeaderAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        private List<DeptMembersVO.LeaderVO> dataList = new ArrayList<DeptMembersVO.LeaderVO>();

        private LeaderAdapter(Context context) {
            super();
            this.mContext = context;
            this.mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Copies the given list into the adapter's own list and redraws the groups.
         */
        public void setData(List<DeptMembersVO.LeaderVO> dataList) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_leader_layout, parent, false);
                holder.nameTv = (TextView)convertView.findViewById(R.id.group_head_name);
                holder.memberGridView = (UnScrollGridView)convertView.findViewById(R.id.item_leaders_member_gridview);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }

            DeptMembersVO.LeaderVO data = dataList.get(position);
            List<PersonalInfoVO> members = data.user;
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(data.name);
            // A new grid adapter is created on every bind, so a recycled row never keeps another
            // group's people.
            LeadersMemberAdapter memberAdapter = new LeadersMemberAdapter(mContext);
            holder.memberGridView.setAdapter(memberAdapter);
            memberAdapter.setDataList(members);

            return convertView;
        }

        class ViewHolder {
            TextView nameTv;
            UnScrollGridView memberGridView;
        }

    }

    /**
     * People inside one leader group. Each bind converts the PersonalInfoVO into a ContactsInfoVO,
     * and the selection checks compare against that converted contact.
     */
    class LeadersMemberAdapter extends BaseAdapter {
        private List<PersonalInfoVO> mDataList = new ArrayList<PersonalInfoVO>();
        private LayoutInflater mInflater;
        private Context mContext;

        public LeadersMemberAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        public void setDataList(List<PersonalInfoVO> datalist) {
            mDataList.clear();
            mDataList.addAll(datalist);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_leader_member_layout, parent, false);
                holder.headIv = (ImageView)convertView.findViewById(R.id.item_leader_member_img);
                holder.nameTv = (TextView)convertView.findViewById(R.id.item_leader_member_name);
                holder.posTv = (TextView)convertView.findViewById(R.id.item_leader_member_pos);
                holder.ivAddMem = (ImageView)convertView.findViewById(R.id.iv_addmem);
                holder.noImPermissionIv = (ImageView) convertView.findViewById(R.id.im_no_permission_img);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }

            ContactsInfoVO data = ContactUtils.createContactByPersonal(mDataList.get(position));
            // Leaders use the small avatar URL, while member rows use the middle-size one.
            String imgUrl = UrlConstant.getUserAvatarUrlSmall(data.getUserId());
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(data.getUserName());
            holder.posTv.setText(data.getPos());

            // Set here for all modes, then set again by the select branch or hidden by the
            // list-mode branch below, so only select mode finally shows it.
            if (!MessageUtil.haveImPermission(data.getImPermit())) {
                holder.noImPermissionIv.setVisibility(View.VISIBLE);
            }
            else {
                holder.noImPermissionIv.setVisibility(View.GONE);
            }

            final ImageView imageView = holder.headIv;
            holder.headIv.setTag(R.id.tag_msg, imgUrl);
            // displayImage binds the image to the view directly, so no tag check is needed.
            ImageLoader.getInstance().displayImage(imgUrl, imageView, options1);

            if (mActivity.isSelectMemberMode) {
                if (!MessageUtil.haveImPermission(data.getImPermit())) {
                    holder.noImPermissionIv.setVisibility(View.VISIBLE);
                }
                else {
                    holder.noImPermissionIv.setVisibility(View.GONE);
                }
                holder.ivAddMem.setVisibility(View.VISIBLE);
                //是否有需要屏蔽的人，屏蔽选择按钮以及监听器
                if (getExcludeUserIds().contains(data.getUserId())) {
                    holder.ivAddMem.setOnClickListener(null);
                    convertView.setOnClickListener(null);
                    holder.ivAddMem.setTag(R.id.tag_msg, null);
                    convertView.setTag(R.id.tag_msg, null);

                    holder.ivAddMem.setBackgroundResource(R.drawable.addmem_noselect);
                }
                else {
                    holder.ivAddMem.setVisibility(View.VISIBLE);

                    if (mCurrentSelectMembers.contains(data)) {
                        holder.ivAddMem.setBackgroundResource(R.drawable.addmem_green);
                    }
                    else {
                        holder.ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
                    }

                    holder.ivAddMem.setTag(R.id.tag_msg, data);
                    convertView.setTag(R.id.tag_msg, data);

                    if (MessageUtil.haveImPermission(data.getImPermit())
                            || SelectMembersUtils.isSingleSelect(mActivity.getIntent())) {
                        // Unlike member rows, both the icon and the row get the handler. The
                        // shared instances work for every row because each click reads its contact
                        // from the clicked view's tag.
                        holder.ivAddMem.setOnClickListener(getToggleSelectViewListener());
                        convertView.setOnClickListener(getToggleSelectViewListener());
                    }
                    else {
                        holder.ivAddMem.setOnClickListener(getNoImPermissionListener());
                        convertView.setOnClickListener(getNoImPermissionListener());
                    }

                }

            }
            else { //列表模式
                // The tag must be set before the click for onItemClickListener to find the
                // contact.
                convertView.setTag(R.id.tag_msg, data);
                holder.ivAddMem.setVisibility(View.GONE);
                holder.noImPermissionIv.setVisibility(View.GONE);
                convertView.setOnClickListener(onItemClickListener);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView headIv;
            TextView nameTv;
            TextView posTv;
            ImageView ivAddMem;
            ImageView noImPermissionIv;
        }
    }

    /**
     * Created lazily and reused by all leader rows. The listener holds no per-row state.
     */
    ToggleSelectViewListener getToggleSelectViewListener() {
        if (mToggleSelectViewListener == null) {
            mToggleSelectViewListener = new ToggleSelectViewListener();
        }

        return mToggleSelectViewListener;
    }

    ToggleSelectViewListener mToggleSelectViewListener;

    /**
     * Handles a tap on a row or on its add icon. The contact comes from R.id.tag_msg on the
     * clicked view; when the row itself was clicked, the icon is found among its children.
     */
    private class ToggleSelectViewListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ContactsInfoVO data = (ContactsInfoVO)v.getTag(R.id.tag_msg);
            ImageView ivAddMem;
            if (v.getId() == R.id.iv_addmem) {
                ivAddMem = (ImageView)v;
            }
            else {
                ivAddMem = (ImageView)v.findViewById(R.id.iv_addmem);
            }

            // Single-select hands the contact straight to SelectMembersUtils without touching the
            // selection list or the icon.
            if (SelectMembersUtils.isSingleSelect(mActivity.getIntent())) {
                SelectMembersUtils.invokeListener(data);
            }
            else {
                // Multi-select toggles membership: a contact already in the list is removed,
                // otherwise it is added. The icon is then redrawn from the list's new state.
                if (mCurrentSelectMembers.contains(data)) {
                    mCurrentSelectMembers.remove(data);
                }
                else {

                    mCurrentSelectMembers.add(data);
                }
                if (ivAddMem != null) {
                    // 根据列表里是否含有list中的信息，来决定加号的背景（选择框的背景）

                    if (mCurrentSelectMembers.contains(data)) {
                        ivAddMem.setBackgroundResource(R.drawable.addmem_green);
                    }
                    else {
                        ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
                    }
                }
                // Lets the host refresh its selected-members view after every toggle.
                if (mListener != null) {
                    mListener.updateSelectMemberView();
                }
            }

        }

    }

    NoImPermissionListener mNoImPermissionListener;

    /**
     * Lazily created and shared by every row that needs it, since the listener keeps no state.
     */
    NoImPermissionListener getNoImPermissionListener() {
        if (mNoImPermissionListener == null) {
            mNoImPermissionListener = new NoImPermissionListener();
        }
        return mNoImPermissionListener;
    }

    private class NoImPermissionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Shown for select taps on people who lack IM permission in multi-select mode.
            SnapToast.showToast(mActivity, getString(R.string.target_have_no_im_permission_tip));
        }
    }

    //详情
    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactsInfoVO data = (ContactsInfoVO)v.getTag(R.id.tag_msg);
            if (data != null) {
                ContactUtils.ContactDetailInfo userInfo = new ContactUtils.ContactDetailInfo();
                userInfo.setUserId(data.getUserId());
                // The friend flag is worked out from the relation value when the click happens,
                // not when the row is bound.
                if (ContactUtils.isFriend(data.getRelation())) {
                    userInfo.setIsFriend(true);
                }
                else {
                    userInfo.setIsFriend(false);
                }
                ContactUtils.goToContactDetailInfoPage(mActivity, userInfo);
            }

        }
    };

    private void initListener() {
    }
}
