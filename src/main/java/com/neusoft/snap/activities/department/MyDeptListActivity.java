/*
 * Shows the departments returned by one HTTP request. Tapping a row either opens that department's
 * organization list or, in select-member or add-friend mode, starts NewOrganizationActivity for a
 * result. The controller sets up the title bar and XListView in onCreate, and its refresh and
 * load-more callbacks both call loadData. The response handler in loadData refills the adapter and
 * then asks the controller whether paging may continue. In select-member mode the running
 * selection lives in lstCurrentSelectMembers, which is passed to child screens, replaced in
 * onActivityResult and returned on back. When a current group ID exists, a group-change subscriber
 * posts dialog text to MyHandler.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.neusoft.libuicustom.SnapFormRow;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.vo.SelectBaseVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDeptListActivity extends NmafFragmentActivity {

    /**
     * Request code for NewOrganizationActivity; onActivityResult takes a new selection only for
     * this code with RESULT_OK.
     */
    public static final int ACTIVITY_REQ_CODE_GET_MEMBERS = 10;

    /**
     * Stays empty unless onCreate finds a group ID. The topic match in groupChangeHandler, unSub
     * and the removal in onDestroy all depend on it.
     */
    private String currentGroupId = "";
    private ImProvider imProvider;
    /**
     * Created in onCreate before groupChangeHandler is registered, so an event arriving after
     * registration always finds a handler to post to.
     */
    Handler mHandler;

    SelectMembersBottomView selectMembersBottom;

    /**
     * Group-change subscriber. It never touches views itself: each handled event becomes a
     * MSG_GROUP_CHANGE_INFO message whose obj is the dialog text.
     */
    private IMessageHandler groupChangeHandler = new IMessageHandler() {

        @Override
        public void handlMessage(String s) {

        }

        @Override
        public String unSub() {
            // The same prefix-plus-group-ID string that handlMessage compares destinations
            // against, so subscribe and unsubscribe refer to one topic.
            return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + currentGroupId;
        }

        @Override
        public void handlMessage(ReceivedMessageBean bean) {
            String currentUserId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
            // Events for other destinations are ignored.
            if (bean.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + currentGroupId)) {
                String type = bean.getData().getType();
                String value = bean.getData().getValue();
                if (type.equals("dissolved")) {
                    String data = getString(R.string.title_group_dissolved);
                    Message msg = mHandler.obtainMessage(SelectMembersUtils.MSG_GROUP_CHANGE_INFO, data);
                    mHandler.sendMessage(msg);

                } else if (type.equals("user")) {
                    String data = "";
                    if (NMafStringUtils.isEmpty(value)) {
                        data = getString(R.string.title_group_member_changed);
                    } else {
                        if (ContactUtils.isCurrentLoginedUser(value)) {
                            data = getString(R.string.title_group_removed);
                        } else {
                            data = getString(R.string.title_group_member_changed);
                        }
                    }

                    Message msg = mHandler.obtainMessage(SelectMembersUtils.MSG_GROUP_CHANGE_INFO, data);
                    mHandler.sendMessage(msg);
                } else if (type.equals("name")) {
                    if (value.isEmpty()) {
                    }
                }
            }
        }
    };
    
    MyDeptListController controller = new MyDeptListController();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_list);

        // Both flags come from the launching intent and decide what a row tap does; only
        // isSelectMemberMode affects doBack and onDestroy.
        isSelectMemberMode = SelectMembersUtils.isSelectMemberMode(getIntent());
        isAddFriendMode = SelectMembersUtils.isAddFriendMode(getIntent());

        // The bottom selection bar is looked up and wired only in select-member mode; otherwise
        // selectMembersBottom stays null.
        if (isSelectMemberMode) {
            SelectMembersUtils.addToActivityStacks(this);
            selectMembersBottom = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
            initCurrentSelect();

            selectMembersBottom.setSaveButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a selection replaced by onActivityResult
                    // is the one saved.
                    ArrayList<SelectBaseVO> ths = lstCurrentSelectMembers;
                    SelectMembersUtils.doOnSaveBtnClick(MyDeptListActivity.this.getActivity(), ths,selectMembersBottom);
                }
            });

            selectMembersBottom.setOnItemClickListener(new StretchedListView.OnItemClickListener() {
                @Override
                public void onItemClick(StretchedListView parent, View view, int position, long id) {

                    // The position indexes lstCurrentSelectMembers directly, because every
                    // updateListView call here is fed that same list. After the removal the bar is
                    // redrawn from the shortened list.
                    lstCurrentSelectMembers.remove(lstCurrentSelectMembers.get(position));
                    selectMembersBottom.updateListView(lstCurrentSelectMembers);
                }
            });
        }

        mHandler = new MyHandler(this);

        imProvider = ImProvider.getInstance();
        // Subscription happens only with a known group ID, and onDestroy removes the handler under
        // the same condition.
        if (NMafStringUtils.isNotEmpty(SelectMembersUtils.getCurrentGroupID())) {
            currentGroupId = SelectMembersUtils.getCurrentGroupID();
            imProvider.addHandler(groupChangeHandler);
        }
        
        // Runs last because initView starts the first refresh, which reads the mode flags and
        // selection set above.
        controller.initView();
    }

    public String getDeptId(){
    	Intent it = getIntent();
    	return it.getStringExtra("deptId");
    }
    
    public boolean isTitleChanged(){
    	Intent it = getIntent();
    	// A missing extra counts as true, so initData retitles the screen unless the caller passes
    	// false explicitly.
    	return it.getBooleanExtra("isTitleChanged", true);
    }

    public void loadData(int pageNo,int pageSize) {
    	RequestParams params = new RequestParams();
    	String url = UrlConstant.getMyDeptUrl();
        SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {

        	@Override
            public void onStart() {
                showLoading();
            }
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try{
                	// The adapter is cleared first, so each response replaces the rows rather than
                	// appending. For example, two loads of three departments each show three rows,
                	// not six.
                	controller.myAdapter.clearData();
                	
                	JSONArray deptslist = MyJsonUtils.getJSONArray(response, "result");
                	// A null or empty "result" leaves the list empty, but onListDataLoad and the
                	// redraw below still run.
                	if(deptslist!=null && deptslist.length()>0){
                		for(int i=0;i<deptslist.length();i++){
                			JSONObject obj = deptslist.getJSONObject(i);
                			String deptId = MyJsonUtils.getString(obj, "deptId");
                			String deptName = MyJsonUtils.getString(obj, "name");
                			
                			// Each JSON entry becomes a MyDeptRowItem wrapped in a MyListItem of
                			// default type V_TYPE_DEPT, which is the only type getView fills in.
                			MyDeptRowItem de = new MyDeptRowItem();
                			de.name = deptName;
                			de.id = deptId;
                			
                			MyListItem li = new MyListItem();
                			li.data = de;
                			controller.myAdapter.addOneData(li);
                		}
                	}
                	
                	controller.onListDataLoad();
                }catch(Exception err){
                	err.printStackTrace();
                }
				
				// This sits outside the try, so after a parse error the list still redraws with
				// the rows added before it.
				controller.myAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(Throwable error, String content) {
                error.printStackTrace();
                // Skips the toast when no activity is available to show it.
                if (getActivity() != null) {
                    SnapToast.showToast(getActivity(), R.string.request_error);
                }
            }
            @Override
            public void onFinish() {
                // onFinish stops both the refresh header and the load-more footer and stamps the
                // refresh time, whether the request succeeded or failed.
                if(controller!=null){
                	controller.loadStop();
                }
                hideLoading();
            }
        });
    }
    
    
    /**
     * Of these fields, this class reads only name (in initData) and childDeptsCount (in
     * onListDataLoad).
     */
    public static class MyData{
    	private String id;
        private String name;
        private Integer childDeptsCount;
        private Integer memberCount;

        private Integer listTotalCount;
    }
    
    /**
     * The running member selection. initCurrentSelect and onActivityResult replace it wholesale,
     * it is sent to child screens, and doBack returns it.
     */
    private ArrayList<SelectBaseVO> lstCurrentSelectMembers = new ArrayList<SelectBaseVO>();
    
	private ArrayList<String> excludeUserIds = null;
	/**
	 * Loaded lazily from the "myExcludeUserIds" extra. Once set it is never reread, and it is
	 * never returned as null.
	 */
	public ArrayList<String> getExcludeUserIds() {
		if(excludeUserIds==null){
			excludeUserIds = getIntent().getStringArrayListExtra("myExcludeUserIds");
		}
		if(excludeUserIds==null){
			excludeUserIds = new ArrayList<String>();
		}
		return excludeUserIds;
	}
	private ArrayList<String> selectUserIds = null;
	boolean isSelectMemberMode = false;
	boolean isAddFriendMode = false;
	/**
	 * Loaded lazily from "mySelectUserIds" and never null. It is sent on to
	 * NewOrganizationActivity alongside the VO list.
	 */
	public ArrayList<String> getSelectUserIds() {
		if(selectUserIds==null){
			selectUserIds = getIntent().getStringArrayListExtra("mySelectUserIds");
		}
		if(selectUserIds==null){
			selectUserIds = new ArrayList<String>();
		}
		return selectUserIds;
	}
	
	/**
	 * Row data that getView stores as the SnapFormRow tag, so the click listener can recover the
	 * department's id and name.
	 */
	public static class MyDeptRowItem{
    	private String id;
        private String name;
        private Integer childDeptsCount;
        private Integer memberCount;
    }
    
    /**
     * type defaults to V_TYPE_DEPT, and getView binds only that type.
     */
    public static class MyListItem{
    	static final int V_TYPE_DEPT = 1;
    	static final int V_TYPE_UNASIGN_MEMBERS = 2;
    	Object data;
    	Integer type = V_TYPE_DEPT;
    }
    
    class MyAdapter extends BaseAdapter{
    	final List<MyListItem> list = new ArrayList<MyListItem>();
    	
    	public void clearData(){
    		list.clear();
    	}
    	
    	public void addOneData(MyListItem item){
    		list.add(item);
    	}

        @Override
        public int getCount() {
            return list.size();
        }
        
        /**
         * Counts only department rows for the paging check. For example, four department items
         * plus one unassigned-members item gives 4.
         */
        public int getSubDeptRowCount() {
        	int count = 0;
        	for(MyListItem item : list){
        		if(item.type.intValue()==MyListItem.V_TYPE_DEPT){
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
            // The position doubles as the ID because rows carry no stable numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	MyListItem item = list.get(position);
        	// The holder and click listener are attached only when a view is inflated. Recycled
        	// views reach the current department through the tag set below.
        	if (convertView == null) {
                convertView = View.inflate(MyDeptListActivity.this.getActivity(), R.layout.list_item_organization, null);
                ItemViewHolder vh = new ItemViewHolder();
                vh.formRowOrg = (SnapFormRow) convertView.findViewById(R.id.formrow1);
                vh.formRowOrg.setOnClickListener(onItemClickListener);
                vh.formRowMembers = (SnapFormRow) convertView.findViewById(R.id.formrow2);
                convertView.setTag(vh);
            }
            // Department rows hide the members row and show the organization row with the name and
            // an empty label.
            if(item.type.intValue()==MyListItem.V_TYPE_DEPT){
            	ItemViewHolder ho= (ItemViewHolder) convertView.getTag();
            	ho.formRowMembers.setVisibility(View.GONE);
            	ho.formRowOrg.setVisibility(View.VISIBLE);
            	
            	MyDeptRowItem deptRowItem = (MyDeptRowItem)item.data;
                ho.formRowOrg.setText(deptRowItem.name);
                ho.formRowOrg.setLabel("");
                ho.formRowOrg.setTag(deptRowItem);
            }
            return convertView;
        }

        final View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MyDeptRowItem tag = (MyDeptRowItem) v.getTag();
                // A row never bound to a department carries no tag and ignores taps.
                if (tag != null) {
                	String deptId = tag.id;
                    String deptName = tag.name;
                    
                    // In either mode the child screen gets the department, the mode flag, shared
                    // extras and the current selection. Add-friend wins if both flags are set. Its
                    // result returns through onActivityResult with ACTIVITY_REQ_CODE_GET_MEMBERS.
                    if (isSelectMemberMode || isAddFriendMode) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), NewOrganizationActivity.class);
                        intent.putExtra("deptId", deptId);
                        intent.putExtra("deptName", deptName);

                        if (isAddFriendMode) {
                            SelectMembersUtils.setAddFriendMode(intent);
                        } else {
                            SelectMembersUtils.setSelectMemberMode(intent);
                        }

                        SelectMembersUtils.copyCommonExtraData(getIntent(), intent);

                        intent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
                        intent.putStringArrayListExtra("mySelectUserIds", getSelectUserIds());

                        startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);
                    } else {
                    	ContactUtils.goToOrganizationList(MyDeptListActivity.this.getActivity(), deptId, deptName);
                    }
                }
            }
        };

        class ItemViewHolder {
            SnapFormRow formRowOrg;
            SnapFormRow formRowMembers;
        }

    }
    /**
     * Owns the list view, title bar and paging counter. XListView calls back into onRefresh and
     * onLoadMore, and loadData's handler calls onListDataLoad and loadStop.
     */
    class MyDeptListController implements XListView.IXListViewListener{
    	XListView mListView;
        SnapTitleBar mTitleBar;
        int pageNo = 1;
        MyAdapter myAdapter;
        MyData myData;
        
        public void setTitle(String title){
        	if(mTitleBar!=null){
        		mTitleBar.setTitle(title);
        	}
        }
        
        public void initView(){
        	// The title is the domain name when it is non-blank; otherwise it is the my_dept_list
        	// string.
        	mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        	String domainName = UserProfileManager.getInstance().getDomainName();
			if (domainName == null || domainName.trim().length() <= 0) {
                mTitleBar.setTitle(MyDeptListActivity.this.getString(R.string.my_dept_list));
			} else {
                mTitleBar.setTitle(domainName);
			}
            mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    doBack();
                }
            });

            mListView = (XListView) findViewById(R.id.listView1);
            myAdapter = new MyAdapter();
            mListView.setAdapter(myAdapter);
            mListView.setPullRefreshEnable(true);
            mListView.setPullLoadEnable(true);
            // With auto-load off, load-more needs an explicit pull. autoRefresh is requested only
            // after the adapter and listener are in place.
            mListView.setAutoLoadEnable(false);
            mListView.setXListViewListener(this);
            mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
            mListView.autoRefresh();
            
            // 添加对皮肤的监听
            dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
        }
        
        @Override
    	public void onRefresh() {
    		// A refresh always restarts from page 1.
    		pageNo = 1;
    		loadData(pageNo,SnapUtils.getCommonListPageSize());
    	}

    	@Override
    	public void onLoadMore() {
    		// The increment is undone in onListDataLoad once nothing more is left to load.
    		pageNo++;
    		loadData(pageNo,SnapUtils.getCommonListPageSize());
    	}
    	
    	/**
    	 * Called from onFinish to settle both pull indicators after every request.
    	 */
    	public void loadStop(){
    		mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
    	}
        
        /**
         * Stores the data whose childDeptsCount onListDataLoad compares against, and applies its
         * name as the title only when isTitleChanged allows it.
         */
        public void initData(MyData data){
        	myData = data;
        	if(isTitleChanged()){
        		controller.setTitle(myData.name);
        	}
        	
        }
        
        public void onListDataLoad(){
        	// Paging stops when no department data is set (each response carries the whole list) or
        	// once the department rows shown match the reported child count; pageNo
        	// is stepped back to undo the increment from onLoadMore, never going below 1. This
        	// runs inside the try in onSuccess, so an exception here still lets
        	// notifyDataSetChanged run.
        	if(myData==null || myAdapter.getSubDeptRowCount()==myData.childDeptsCount.intValue()){
        		pageNo--;
        		if(pageNo<=0){
            		pageNo = 1;
            	}
                mListView.setPullLoadEnable(false);
        	}else{
        		mListView.setPullLoadEnable(true);
        	}
        }
        
    }
    /**
     * Created with no Looper argument in onCreate, so messages are handled on the main thread,
     * where the dialog can be shown.
     */
    class MyHandler extends Handler {
        WeakReference<MyDeptListActivity> activityRef;

        MyHandler(MyDeptListActivity activity) {
            activityRef = new WeakReference<MyDeptListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyDeptListActivity activity = activityRef.get();
            // Messages arriving after the activity has been collected are dropped.
            if (activity == null) {
                return;
            }

            if (msg.what == SelectMembersUtils.MSG_GROUP_CHANGE_INFO) {
                String data = (String) msg.obj;
                showGroupChangeInfoDialog(data);
            }
        }

    }

    /**
     * The title bar's left button and the back key both end here. In select-member mode the
     * current selection goes back to the caller as RESULT_OK.
     */
    private void doBack() {
        if (isSelectMemberMode) {
            Intent result = new Intent();
            result.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
            setResult(RESULT_OK, result);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    @Override
    protected void onDestroy() {
        // Undoes exactly the registrations onCreate made, under the same conditions.
        if (isSelectMemberMode) {
            SelectMembersUtils.removeFromActivityStacks(this);
        }
        if (NMafStringUtils.isNotEmpty(currentGroupId)) {
            imProvider.removeHandler(groupChangeHandler);
        }
        super.onDestroy();
    }


    private void initCurrentSelect() {
        // A missing extra yields an empty list, so the bottom bar and the later calls never
        // receive null from here.
        lstCurrentSelectMembers = getIntent().getParcelableArrayListExtra("mySelectUserVOs");

        if (lstCurrentSelectMembers == null) {
            lstCurrentSelectMembers = new ArrayList<SelectBaseVO>();
        }

        // With no VO selection, the plain ID list is loaded instead, so child screens still
        // receive the preselected IDs.
        if (lstCurrentSelectMembers == null || lstCurrentSelectMembers.size() <= 0) {
            selectUserIds = getSelectUserIds();
        }

        selectMembersBottom.updateListView(lstCurrentSelectMembers);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTIVITY_REQ_CODE_GET_MEMBERS) {
            if (resultCode == RESULT_OK) {
                // The child screen's list replaces the selection outright, and the bottom bar is
                // redrawn from it.
                lstCurrentSelectMembers = data.getParcelableArrayListExtra("mySelectUserVOs");

                selectMembersBottom.updateListView(lstCurrentSelectMembers);
            }
        }
    }

}
