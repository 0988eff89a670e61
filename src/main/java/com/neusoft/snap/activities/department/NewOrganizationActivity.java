/*
 * Shows one department's organization tree in a fragment container, with a title bar and a
 * breadcrumb, and can also act as a member picker. onCreate builds the views; initData then reads
 * the department id, name and mode flags from the launching intent and pushes the first
 * OrganizationFragment onto the back stack. In select-member mode the chosen contacts live in
 * mCurrentSelectMembers. The fragment reads that list through getCurrentSelectMembers and
 * refreshes the bottom bar through updateSelectMemberView. Back navigation pops fragments until
 * one entry remains, then finishes, returning the selection as "mySelectUserVOs" when picking
 * members.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.neusoft.libuicustom.BreadCrumbView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;

public class NewOrganizationActivity extends NmafFragmentActivity implements
	OrganizationFragment.OrganizationFragmentListener
{

	/**
	 * onActivityResult checks for this code; a result with it and RESULT_OK replaces the current
	 * selection with the returned "mySelectUserVOs" list.
	 */
	public static final int ACTIVITY_REQ_CODE_GET_MEMBERS = 10;

	public SnapTitleBar mTitleBar;
	private SelectMembersBottomView mSelectMembersBottom;

	private FragmentTransaction mTransaction;
	private FragmentManager mFragmentManager;

	private String mDeptId;
	private String mDeptName;

	/**
	 * Both flags come from the launching intent in initData. isSelectMemberMode decides whether
	 * the bottom selection bar is wired up and whether closing returns a result.
	 */
	boolean isSelectMemberMode = false;
	boolean isAddFriendMode = false;
	/**
	 * This starts empty but is replaced in initCurrentSelect and again in onActivityResult. Other
	 * objects should fetch it through getCurrentSelectMembers rather than keep an old reference.
	 */
	private ArrayList<ContactsInfoVO> mCurrentSelectMembers = new ArrayList<ContactsInfoVO>();
	private ArrayList<String> mExcludeUserIds = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// back navigation is handled by doBack()
		setBackFinishFlag(false);

		setContentView(R.layout.activity_organization);
		// initView must run after setContentView, because it looks up the title bar and the
		// breadcrumb in the inflated layout.
		initView();
		initData();
	}

	private void initView()
	{
		mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
		mTitleBar.setLeftLayoutClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doBack();
			}
		});

		BreadCrumbView iCrumb = (BreadCrumbView) findViewById(R.id.crumb_view);
		iCrumb.setActivity(this);
		dynamicAddSkinEnableView(mTitleBar, "background",
				R.color.top_bar_normal_bg);
	}

	private void initData()
	{
		mFragmentManager = getSupportFragmentManager();
		mDeptId = getIntent().getStringExtra("deptId");
		mDeptName = getIntent().getStringExtra("deptName");
		isSelectMemberMode = SelectMembersUtils.isSelectMemberMode(getIntent());
		isAddFriendMode = SelectMembersUtils.isAddFriendMode(getIntent());

		if (isSelectMemberMode)
		{
			// The activity is registered here and removed in onDestroy under the same flag, so the
			// registration lasts as long as the activity does.
			SelectMembersUtils.addToActivityStacks(NewOrganizationActivity.this);
			mSelectMembersBottom = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
			// This must follow the findViewById above, since initCurrentSelect pushes the list
			// into mSelectMembersBottom.
			initCurrentSelect();
			mSelectMembersBottom
			        .setSaveButtonOnClickListener(new View.OnClickListener()
			        {

				        @Override
				        public void onClick(View v)
				        {
					        SelectMembersUtils.doOnSaveBtnClick(
					                NewOrganizationActivity.this.getActivity(),
					                mCurrentSelectMembers, mSelectMembersBottom);
				        }
			        });
			mSelectMembersBottom
			        .setOnItemClickListener(new StretchedListView.OnItemClickListener()
			        {

				        @Override
				        public void onItemClick(StretchedListView parent,
				                View view, int position, long id)
				        {
					        // The tapped row is removed by object: get(position) and then
					        // remove(Object), which deletes the first equal element. The bottom
					        // bar and the visible fragment's member list are then refreshed so
					        // both show the same selection.
					        mCurrentSelectMembers
					                .remove(mCurrentSelectMembers.get(position));
					        mSelectMembersBottom
					                .updateListView(mCurrentSelectMembers);

					        // The container holds the top back-stack fragment; the lookup may
					        // return null, hence the check.
					        OrganizationFragment organizationFragment = (OrganizationFragment) mFragmentManager
					                .findFragmentById(R.id.organization_container);
					        if (organizationFragment != null)
					        {
						        organizationFragment.updateOrgMemberAdapter();
					        }
				        }
			        });
		}

		mTransaction = getSupportFragmentManager().beginTransaction();
		// The department name becomes the breadcrumb title of this first back-stack entry.
		mTransaction.setBreadCrumbTitle(mDeptName);
		mTransaction.replace(R.id.organization_container,
		        OrganizationFragment.getInstance(mDeptId, false));
		// Because the root fragment is on the back stack, doBack treats a count of 1 as the root
		// level.
		mTransaction.addToBackStack(null);
		// commitAllowingStateLoss lets the transaction run even after state has been saved, at the
		// cost of not restoring it.
		mTransaction.commitAllowingStateLoss();
	}

	public ArrayList<ContactsInfoVO> getCurrentSelectMembers()
	{
		return mCurrentSelectMembers;
	}

	/**
	 * The first call reads "myExcludeUserIds" from the intent and caches it, or caches an empty
	 * list if the extra is absent. Callers therefore never get null, and the intent is read at
	 * most once.
	 */
	public ArrayList<String> getExcludeUserIds()
	{
		if (mExcludeUserIds == null)
		{
			mExcludeUserIds = getIntent().getStringArrayListExtra(
			        "myExcludeUserIds");
		}
		if (mExcludeUserIds == null)
		{
			mExcludeUserIds = new ArrayList<String>();
		}

		return mExcludeUserIds;
	}

	private void initCurrentSelect()
	{
		// The caller's already-chosen contacts preload the picker; a missing extra becomes an
		// empty list.
		mCurrentSelectMembers = getIntent().getParcelableArrayListExtra(
		        "mySelectUserVOs");

		if (mCurrentSelectMembers == null)
		{
			mCurrentSelectMembers = new ArrayList<ContactsInfoVO>();
		}
		mSelectMembersBottom.updateListView(mCurrentSelectMembers);
	}

	/**
	 * Only an exit from the group that SelectMembersUtils reports as current shows a dialog, using
	 * the reason text carried by the event.
	 */
	@UIEventHandler(UIEventType.GroupExitMsg)
	public void eventOnGroupExit(UIEvent iEvent)
	{
		String groupId = (String) iEvent.getData("groupId");
		String exitMsg = (String) iEvent.getData("group_exit_reason_msg");

		if (TextUtils.equals(groupId, SelectMembersUtils.getCurrentGroupID()))
		{
			showGroupChangeInfoDialog(exitMsg);
		}
	}

	/**
	 * This uses the same group filter as eventOnGroupExit, but shows a fixed localized message.
	 */
	@UIEventHandler(UIEventType.GroupMemChangeMsg)
	public void eventOnGroupMemChange(UIEvent iEvent)
	{
		String groupId = (String) iEvent.getData("groupId");
		String changeTip = getString(R.string.title_group_member_changed);

		if (TextUtils.equals(groupId, SelectMembersUtils.getCurrentGroupID()))
		{
			showGroupChangeInfoDialog(changeTip);
		}
	}

	@Override
	public void onBackPressed()
	{
		doBack();
	}

	private void doBack()
	{
		// One entry means only the root fragment is left, so the activity finishes instead of
		// emptying the container. Example: root plus two sub-departments gives 3 entries; two back
		// presses pop to 1, and the third finishes.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1)
		{
			if (isSelectMemberMode)
			{
				Intent intent = new Intent();
				// The selection is returned even on a plain back, so the caller receives any
				// additions or removals made here.
				intent.putParcelableArrayListExtra("mySelectUserVOs",
				        mCurrentSelectMembers);
				setResult(RESULT_OK, intent);
				finish();
			}
			else
			{
				finish();
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void setOrganizationName(String organizationName)
	{
		mTitleBar.setTitle(organizationName);
	}

	@Override
	public void updateSelectMemberView()
	{
		mSelectMembersBottom.updateListView(mCurrentSelectMembers);
	}

	@Override
	protected void onDestroy()
	{
		// This mirrors the registration made in initData.
		if (isSelectMemberMode)
		{
			SelectMembersUtils.removeFromActivityStacks(NewOrganizationActivity.this);
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data)
	{
		super.onActivityResult(reqCode, resultCode, data);

		if (reqCode == ACTIVITY_REQ_CODE_GET_MEMBERS
		        && resultCode == RESULT_OK)
		{
			mCurrentSelectMembers = data
			        .getParcelableArrayListExtra("mySelectUserVOs");
			mSelectMembersBottom.updateListView(mCurrentSelectMembers);
		}
	}

}
