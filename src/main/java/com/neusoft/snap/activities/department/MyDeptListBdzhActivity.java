/*
 * Shows the signed-in user's departments as a pull-to-refresh list fetched from one server
 * endpoint, hiding any department whose id is in the "myExcludeGroupIds" intent extra. Tapping a
 * row opens the organization list for that department. In select-member or add-friend mode it
 * instead starts NewOrganizationActivity for a result, handing over the current selection, which
 * returns through onActivityResult into the bottom selection bar. When SelectMembersUtils reports
 * a current group id, a group-change handler is registered with ImProvider in onCreate and removed
 * in onDestroy, and its notices reach a dialog through MyHandler. DeptListController owns the
 * title bar, list view and adapter, so its initView must run before loadData touches them.
 */
package com.neusoft.snap.activities.department;

import android.app.Activity;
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

/**
 * 我的部门列表
 */
public class MyDeptListBdzhActivity extends NmafFragmentActivity {

	/**
	 * Request code for the NewOrganizationActivity launch; onActivityResult accepts a result only
	 * when it carries this code together with RESULT_OK.
	 */
	public static final int ACTIVITY_REQ_CODE_GET_MEMBERS = 10;
	/**
	 * Built in onCreate as a MyHandler before groupChangeHandler is registered, so group notices
	 * always find a handler to post to.
	 */
	Handler mHandler;
	/**
	 * Looked up only in select-member mode and stays null otherwise, so code that touches it
	 * belongs to that mode.
	 */
	SelectMembersBottomView selectMembersBottom;

    /**
     * Stays empty unless a current group id exists at creation; both the subscribed topic and the
     * unregister step in onDestroy depend on it.
     */
    private String currentGroupId = "";
    private IMessageHandler groupChangeHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            // The topic is the group-change topic string with the group id appended, the same
            // string that handlMessage matches against.
            return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + currentGroupId;
        }

        @Override
        public void handlMessage(String message) {

        }

        @Override
        public void handlMessage(ReceivedMessageBean message) {
            //接收群的变更信息
            //解散、退出、踢出、群名称变更、群成员变更
            String currentUserId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
            // Messages for any other group or topic are ignored because the destination must equal
            // this exact topic-plus-id string.
            if(message.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + currentGroupId)){
                String changeType = message.getData().getType();
                String changeValue = message.getData().getValue();
                String msgToShow="";
                // Only "dissolved" and "user" changes post a dialog message; a "name" change posts
                // nothing.
                if(changeType.equals("dissolved")){
                    //群被解散了
                    msgToShow=getString(R.string.title_group_dissolved);
                    // The text travels as the message obj, and MyHandler shows it on the handler's
                    // thread rather than on the thread that delivered the IM message.
                    Message msg = mHandler.obtainMessage(SelectMembersUtils.MSG_GROUP_CHANGE_INFO,msgToShow);
                    mHandler.sendMessage(msg);
                }
                else if(changeType.equals("user")){
                    //群成员发生了变化
                    if(NMafStringUtils.isEmpty(changeValue)) {
                        //字符串为空
                        msgToShow = getString(R.string.title_group_member_changed);
                    }
                    else{
                        // A non-empty value that names the logged-in user means this user left the
                        // group, so the removal notice replaces the generic member-change notice.
                        if(ContactUtils.isCurrentLoginedUser(changeValue)){
                            //当前登录用户已经离开群了
                            msgToShow=getString(R.string.title_group_removed);
                        }
                        else{
                            msgToShow = getString(R.string.title_group_member_changed);
                        }
                    }

                    Message msg = mHandler.obtainMessage(SelectMembersUtils.MSG_GROUP_CHANGE_INFO,msgToShow);
                    mHandler.sendMessage(msg);
                }
                else if(changeType.equals("name")){
                    if (!changeValue.isEmpty()){
                    }
                }
            }
        }
    };

    /**
     * Created during field initialization, while its views stay null until initView fills them in.
     */
    DeptListController deptListController = new DeptListController();
	private ImProvider imProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_list);

		// Both mode flags come from the launching intent and decide what a row tap opens.
		isSelectMemberMode = SelectMembersUtils.isSelectMemberMode(getIntent());
		isAddFriendMode = SelectMembersUtils.isAddFriendMode(getIntent());
		if(isSelectMemberMode)
		{
			// Tracks this screen in the selection flow's activity stack; onDestroy removes it
			// again under the same mode check.
			SelectMembersUtils.addToActivityStacks(this);

			selectMembersBottom = (SelectMembersBottomView) this.findViewById(R.id.selectMembersBottom);
			this.initCurrentSelect();
			selectMembersBottom.setSaveButtonOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the live selection list, not a copy.
					ArrayList<SelectBaseVO>  selectUserVO = lstCurrentSelectMembers;
					SelectMembersUtils.doOnSaveBtnClick(getActivity(), selectUserVO, selectMembersBottom);
				}
			});
			selectMembersBottom.setOnItemClickListener(new StretchedListView.OnItemClickListener() {
				@Override
				public void onItemClick(StretchedListView parent, View view, int position, long id) {
					// Removes the tapped chip by its position in the selection, then redraws the
					// bar from the updated list.
					lstCurrentSelectMembers.remove(lstCurrentSelectMembers.get(position));
					selectMembersBottom.updateListView(lstCurrentSelectMembers);
				}

			});

		}
		mHandler = new MyHandler(this);
        imProvider = ImProvider.getInstance();
        // Group watching starts only when a current group id is set, which also stores that id for
        // the topic string.
        if (NMafStringUtils.isNotEmpty(SelectMembersUtils.getCurrentGroupID())){
            //注册群变化接收handler
			currentGroupId = SelectMembersUtils.getCurrentGroupID();
			imProvider.addHandler(groupChangeHandler);
        }

        // Wires the title bar, list and adapter; it needs the layout set above.
        deptListController.initView();
	}

	public String getDeptId(){
		// Returns null when the caller passed no "deptId" extra.
		return getIntent().getStringExtra("deptId");
	}

	public boolean isTitleChanged(){
		// Defaults to true when the extra is absent, so the title can be replaced unless the
		// caller opts out.
		return getIntent().getBooleanExtra("isTitleChanged",true);
	}


	/**
	 * Requests the department list from getMyDeptUrl with an empty parameter set; each successful
	 * response replaces the adapter contents.
	 */
	public void loadData(int pageNo,int pageSize) {
		RequestParams params = new RequestParams();

		SnapHttpClient.getDirect(UrlConstant.getMyDeptUrl(), params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					// Clearing first makes a refresh replace rows rather than append them. If
					// parsing throws partway, only the rows added so far remain, and
					// notifyDataSetChanged still runs after the catch.
					deptListController.myAdapter.clearData();

					JSONArray array = MyJsonUtils.getJSONArray(response, "result");
					if(array!=null&&array.length()>0){
					    // Excluded ids are compared case-insensitively and null entries are
					    // skipped. For example, an excluded "ABC" hides a department with id
					    // "abc".
					    List<String> excludeDeptIds = getExcludeGroupIds();
						for (int i = 0; i < array.length(); i++) {

							JSONObject temp = array.getJSONObject(i);

							String id = MyJsonUtils.getString(temp, "deptId");
							String name = MyJsonUtils.getString(temp, "name");
							boolean isIn = false;
							if(excludeDeptIds!=null){
                                for(String deptId:excludeDeptIds){
                                    if(deptId!=null&&deptId.equalsIgnoreCase(id)){
                                        isIn = true;
                                        break;
                                    }
                                }
                            }
                            if(!isIn) {
                                // Only name and id are set; the row's type keeps its default
                                // V_TYPE_DEPT, which is what getView draws.
                                MyDeptRowItem deptItem = new MyDeptRowItem();
                                deptItem.name = name;
                                deptItem.id = id;

                                MyListItem listItem = new MyListItem();
                                listItem.data = deptItem;
                                deptListController.myAdapter.addOneData(listItem);
                            }

						}

					}



					// Decides whether pull-to-load-more stays enabled after this page.
					deptListController.onListDataLoad();
				} catch (Exception e) {
					e.printStackTrace();
				}

				deptListController.myAdapter.notifyDataSetChanged();

			}

			@Override
			public void onFailure(Throwable error, String content) {
				error.printStackTrace();
				// Skips the toast when the activity reference is already gone.
				if (getActivity() != null) {
					SnapToast.showToast(getActivity(), R.string.request_error);
				}

			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the list's refresh and
				// load-more indicators and the loading view are always closed here.
				if (deptListController != null ) {
					deptListController.loadStop();
				}

				hideLoading();
			}

		});
	}

	/**
	 * Reads "myExcludeUserIds" once, falls back to an empty list when it is missing, and returns
	 * the same cached instance on later calls.
	 */
	public ArrayList<String> getExcludeUserIds() {
		if(excludeUserIds==null){
			excludeUserIds = getIntent().getStringArrayListExtra("myExcludeUserIds");
		}
		if (excludeUserIds == null) {
			excludeUserIds = new ArrayList<String>();
		}
		return excludeUserIds;
	}
    /**
     * Same lazy cache as above for "myExcludeGroupIds"; loadData uses it to filter departments.
     */
    public ArrayList<String> getExcludeGroupIds() {
        if(excludeGroupIds==null){
            excludeGroupIds = getIntent().getStringArrayListExtra("myExcludeGroupIds");
        }
        if (excludeGroupIds == null) {
            excludeGroupIds = new ArrayList<String>();
        }
        return excludeGroupIds;
    }


	/**
	 * Backs the list with plain MyListItem rows; only rows of type V_TYPE_DEPT get their content
	 * bound.
	 */
	class MyAdapter extends BaseAdapter {
		/**
		 * listItem对象列表
		 */
		final List<MyListItem> list = new ArrayList<MyListItem>();

		public void clearData() {
			list.clear();
		}

		public void addOneData(MyListItem data) {
			list.add(data);

		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Counts department rows so onListDataLoad can compare them with the expected child count.
		 */
		public int getSubDeptRowCount() {
			int result = 0;
			for (MyListItem item : list) {
				if (item.type == MyListItem.V_TYPE_DEPT) {
					result++;
				}

			}
			return result;

		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MyListItem item = list.get(position);

			// The click listener is attached once, when the row view is inflated; the department a
			// click refers to comes from the tag set on each bind below.
			if(convertView == null){
				convertView = View.inflate(getActivity(), R.layout.list_item_organization, null);

				ViewHolder2 holder = new ViewHolder2();
				holder.formRowOrg = (SnapFormRow)convertView.findViewById(R.id.formrow1);
				holder.formRowOrg.setOnClickListener(onItemClickListener);
				holder.formRowMembers = (SnapFormRow)convertView.findViewById(R.id.formrow2);
				convertView.setTag(holder);
			}

			// A row of any other type returns the recycled view unchanged.
			if (item.type == MyListItem.V_TYPE_DEPT) {

				ViewHolder2 holder = (ViewHolder2)convertView.getTag();
				holder.formRowMembers.setVisibility(View.GONE);
				holder.formRowOrg.setVisibility(View.VISIBLE);
				MyDeptRowItem deptItem = (MyDeptRowItem) item.data;
				holder.formRowOrg.setText(deptItem.name);
				// The label is cleared on every bind because a recycled view may still hold text
				// from an earlier row.
				holder.formRowOrg.setLabel("");
				// The tag is how onItemClickListener learns which department was tapped.
				holder.formRowOrg.setTag(deptItem);

			}

			return convertView;
		}

		class ViewHolder2 {
			SnapFormRow formRowOrg;
			SnapFormRow formRowMembers;
		}
		/**
		 * One listener is shared by every row and reads its department from the view tag, so a row
		 * without that tag does nothing.
		 */
		final View.OnClickListener onItemClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyDeptRowItem item = (MyDeptRowItem) v.getTag();
				if (item != null) {
					String selectedOrgId = item.id;
					String title = item.name;
                    // Both picker modes open the department screen for a result; the mode flag set
                    // on the intent tells that screen which flow it is in.
                    if(isSelectMemberMode||isAddFriendMode){
                        //部门界面
                        android.content.Intent intent = new Intent();
                        intent.setClass(getActivity(), NewOrganizationActivity.class);
                        intent.putExtra("deptId", selectedOrgId);
                        intent.putExtra("deptName", title);
                        if(isAddFriendMode){
                            SelectMembersUtils.setAddFriendMode(intent);
                        }
                        else{
                            SelectMembersUtils.setSelectMemberMode(intent);
                        }
                        // Shared selection extras are copied from this screen's intent before the
                        // current picks are added on top.
                        SelectMembersUtils.copyCommonExtraData(MyDeptListBdzhActivity.this.getIntent(),intent);

						// Both the selected objects and the selected ids go to the next screen so
						// it starts from the same selection.
						intent.putParcelableArrayListExtra("mySelectUserVOs",lstCurrentSelectMembers);
						intent.putStringArrayListExtra("mySelectUserIds",getSelectUserIds());


                        startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);

                    }else{
                        ContactUtils.goToOrganizationList(MyDeptListBdzhActivity.this.getActivity(), selectedOrgId, title);
                        }
				}

			}
		};

	}
    /**
     * Lazy caches filled from the intent by their getters; null means the extra has not been read
     * yet.
     */
    private ArrayList<String> excludeUserIds=null;
    private ArrayList<String> selectUserIds=null;
    private ArrayList<String> excludeGroupIds=null;
	boolean isSelectMemberMode = false;
    boolean isAddFriendMode = false;

    /**
     * The current selection; initCurrentSelect and onActivityResult replace the whole reference
     * rather than merging into it.
     */
    private ArrayList<SelectBaseVO> lstCurrentSelectMembers = new ArrayList<SelectBaseVO>();

	/**
	 * Reads "mySelectUserIds" once, falls back to an empty list, and caches the result.
	 */
	public ArrayList<String> getSelectUserIds() {
		if(selectUserIds==null){
			selectUserIds = getIntent().getStringArrayListExtra("mySelectUserIds");
		}
		if (selectUserIds == null) {
			selectUserIds = new ArrayList<String>();
		}
		return selectUserIds;
	}

	/**
	 * Header data for a department: initData takes its name for the title, and onListDataLoad
	 * compares its childDeptsCount with the rows loaded.
	 */
	public static class MyData {
		private String name;
		private String id;
		private Integer childDeptsCount;
		private Integer memberCount;

		private Integer listTotalCount;

	}

	public static class MyDeptRowItem {
		private String name;
		private String id;
		private Integer childDeptsCount;
		private Integer memberCount;
	}

	/**
	 * Gives each adapter row a type and a payload; the type defaults to V_TYPE_DEPT, which is 1.
	 */
	public static class MyListItem {

        final static int V_TYPE_DEPT = 1;
        final static int V_TYPE_UNASIGN_MEMBERS = 2;
        Integer type = 1;
        Object data = null;

    }

	/**
	 * Connects the XListView refresh and load-more callbacks to loadData and tracks the page
	 * counter.
	 */
	class DeptListController implements XListView.IXListViewListener {
		MyAdapter myAdapter;
		XListView mListView;
		SnapTitleBar mTitleBar;
		MyData myData;
		public void setTitle(String title) {
			if(mTitleBar!=null){
				mTitleBar.setTitle(title);
			}

		}

		public void initView() {
			mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
			mTitleBar.setTitle(getString(R.string.my_dept_list));
			mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyDeptListBdzhActivity.this.doBack();
				}
			});

			mListView = (XListView)findViewById(R.id.listView1);
			myAdapter = new  MyAdapter();
			mListView.setAdapter(myAdapter);
			mListView.setPullRefreshEnable(true);
			mListView.setPullLoadEnable(true);
			// Auto-load is off, so load-more happens only on the user's pull gesture.
			mListView.setAutoLoadEnable(false);
			mListView.setXListViewListener(this);
			mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
			// Asks the list to begin a refresh as soon as the view is set up.
			mListView.autoRefresh();
			dynamicAddSkinEnableView(mTitleBar, "background",R.color.top_bar_normal_bg);
		}

		/**
		 * Reset to 1 on refresh, raised on load-more, and stepped back in onListDataLoad when no
		 * more data is expected.
		 */
		int pageNo = 1;

		@Override
		public void onRefresh() {
			//刷新
			pageNo = 1;
			loadData(pageNo, SnapUtils.getCommonListPageSize());
		}

		@Override
		public void onLoadMore() {
			pageNo++;
			loadData(pageNo, SnapUtils.getCommonListPageSize());
		}
		/**
		 * Called from onFinish; it closes both indicators and stamps the current time as the last
		 * refresh.
		 */
		public void loadStop(){
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
		}
		public void initData(MyData myData) {

			this.myData = myData;

			// The title is replaced with the department name only while isTitleChanged is true.
			if (isTitleChanged()) {
				deptListController.setTitle(this.myData.name);
			}
		}

		public void onListDataLoad() {
            // Load-more is turned off when there is no MyData or the department row count equals
            // childDeptsCount. The counter then steps back, never below 1: for example 3 becomes
            // 2, and 1 becomes 0, which is floored back to 1.
            if (myData == null || myAdapter.getSubDeptRowCount()
                    == myData.childDeptsCount) {
                pageNo--;
                if(pageNo<=0){
                    pageNo = 1;
                }
                mListView.setPullLoadEnable(false);

            } else {

                mListView.setPullLoadEnable(true);


            }
		}

	}

	@Override
	public void onBackPressed() {
		this.doBack();
	}

	/**
	 * Both the back key and the title bar's left button end here. In select-member mode the
	 * current selection is returned with RESULT_OK; otherwise the screen just finishes.
	 */
	private void doBack(){
		if(isSelectMemberMode)
		{
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}else{
			finish();
		}
	}
    @Override
    protected void onDestroy() {
		// Undoes the stack registration and the group handler registration under the same
		// conditions used in onCreate.
		if (isSelectMemberMode) {
			SelectMembersUtils.removeFromActivityStacks(this);
		}
        if (NMafStringUtils.isNotEmpty(currentGroupId)) {
            //注销handler
            imProvider.removeHandler(groupChangeHandler);
        }
        super.onDestroy();
    }


    /**
     * Holds the activity weakly so queued messages do not keep a destroyed screen alive; a message
     * is dropped once the activity is collected.
     */
    class MyHandler extends Handler {
		WeakReference<MyDeptListBdzhActivity> activityRef;

	    MyHandler(MyDeptListBdzhActivity activity) {
			activityRef = new WeakReference<MyDeptListBdzhActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Activity activity = activityRef.get();

			if (activity == null) {
				return;
			}

			// Only group-change notices are handled; they are shown in a dialog.
			if (msg.what == SelectMembersUtils.MSG_GROUP_CHANGE_INFO) {
				String strMsg = (String)msg.obj;
				showGroupChangeInfoDialog(strMsg);

			}

		}
	}

	/**
	 * The selection starts from the "mySelectUserVOs" extra, or from an empty list. When it is
	 * empty, the selected-id cache is preloaded from the intent. The bar is then drawn from this
	 * list.
	 */
	private void initCurrentSelect() {
		lstCurrentSelectMembers = getIntent().getParcelableArrayListExtra("mySelectUserVOs");
		if (lstCurrentSelectMembers == null) {
			lstCurrentSelectMembers = new ArrayList<SelectBaseVO>();
		}
		if (lstCurrentSelectMembers == null || lstCurrentSelectMembers.size() <= 0)
		{
			getSelectUserIds();
		}
		selectMembersBottom.updateListView(lstCurrentSelectMembers);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The selection returned by the child screen replaces the local list, and the bottom bar
		// is redrawn from it.
		if (requestCode == ACTIVITY_REQ_CODE_GET_MEMBERS && resultCode == Activity.RESULT_OK) {
			this.lstCurrentSelectMembers = data.getParcelableArrayListExtra("mySelectUserVOs");
			selectMembersBottom.updateListView(lstCurrentSelectMembers);
		}
	}
}
