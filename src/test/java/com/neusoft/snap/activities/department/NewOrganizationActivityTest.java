/*
 * Robolectric tests of the organisation screen, run on a tall h2000dp screen against a stub server
 * that the class starts once and stops once. Each test logs in through AppHost and reaches the
 * screen in one of three ways: directly with a department id, from the contacts tab, or from the
 * meeting-group member picker. Activities a screen launches are only recorded by its Robolectric
 * shadow, so each test pulls the next recorded intent and starts it with AppHost.start. Because
 * rows come from the server asynchronously, every check on loaded content polls with
 * AppHost.waitFor.
 */
package com.neusoft.snap.activities.department;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.meetinggroup.createmeetinggroup.CreateMeetingGroupActivity;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.sxzm.bdzh.R;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The organisation shows a department's child departments and its own members, a member's badge with them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewOrganizationActivityTest {

    /**
     * The stub server is shared by every test in this class, so it is started before the first
     * one.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Stopped once, after the last test, so that no server outlives the class.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void browsesDepartments() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login("zhangsan"));
        // The deptId extra picks department d1, and deptName travels with it.
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NewOrganizationActivity.class)
                .putExtra("deptId", "d1").putExtra("deptName", "总部"));
        View content = screen.findViewById(R.id.organization_container);
        // A child department and a member arrive from the server, so the test waits until both are
        // listed before checking the rest.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(content, "编辑部") && AppHost.shows(content, "赵六")));
        assertTrue(AppHost.shows(content, "技术部"));
        // The logged-in user does not appear, because the screen lists only d1's own members.
        assertFalse(AppHost.shows(content, "张三"));
    }

    @Test
    public void myDeptBrowsedFromContactsShowsNoBar() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // Clears the intents the main screen recorded while starting, so the next recorded intent
        // is the one the department row opens.
        shadowOf(main).clearNextStartedActivities();
        AppHost.tap(main.findViewById(R.id.main_tab_contact));
        assertTrue(AppHost.waitFor(() -> AppHost.shows(main.findViewById(R.id.contacts_list), "李四")));
        AppHost.tap(main.findViewById(R.id.ll_dept));
        // The wait uses peek so that it does not consume the intent; getNextStartedActivity then
        // takes the intent and it is started.
        assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Activity dept = AppHost.start(shadowOf(main).getNextStartedActivity());
        assertTrue(AppHost.waitFor(() -> AppHost.shows(dept.findViewById(R.id.fragment_org_list), "李四")));
        // browsing picks no one: the picker's bar (a 确定 button) is not there
        assertFalse(dept.findViewById(R.id.selectMembersBottom).isShown());
    }

    @Test
    public void personTickedInMyDeptIsConfirmedByTheBar() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        // the work tab's 会议群组 tile opens a new meeting, whose members row opens the picker; its 我的部门 opens the user's one department
        Activity create = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CreateMeetingGroupActivity.class));
        AppHost.tap(create.findViewById(R.id.meeting_group_edit_member_layout));
        // The members row only records an intent, so the picker is started here by hand.
        Activity picker = AppHost.start(shadowOf(create).getNextStartedActivity());
        // the screens the login opened are not this test's
        shadowOf(picker).clearNextStartedActivities();
        // the 我的部门 row heads the contact list, which is on the screen once the picker's contacts are loaded
        View myDept = picker.findViewById(R.id.ll_dept);
        assertTrue(AppHost.waitFor(myDept::isShown));
        AppHost.tap(myDept);
        assertTrue(AppHost.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null));
        Activity dept = AppHost.start(shadowOf(picker).getNextStartedActivity());
        ListView rows = dept.findViewById(R.id.fragment_org_list);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(rows, "李四")));
        // Taps every visible row that shows the person; there is a single such row, so exactly one
        // person is ticked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.shows(rows.getChildAt(i), "李四")) AppHost.tap(rows.getChildAt(i));
        }
        Button save = dept.findViewById(R.id.bt_save);
        // The button label carries the number of people ticked in parentheses, here 1 after one
        // tap.
        assertEquals("确定(1)", save.getText().toString());
        AppHost.tap(save);
        // Saving hands the pick back to the meeting screen, whose member grid must then list the
        // person.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(create.findViewById(R.id.meeting_group_gridview_members), "李四")));
    }

    @Test
    public void memberWithABadgeShowsIt() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NewOrganizationActivity.class)
                .putExtra("deptId", "d1").putExtra("deptName", "总部"));
        ListView rows = screen.findViewById(R.id.fragment_org_list);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(rows, "赵六")));
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter;
        // unwrapping it reaches the member adapter that setData replaces.
        OrganizationFragment.OrgMemberAdapter members =
                (OrganizationFragment.OrgMemberAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // A single member with id u4 and an icon URL replaces the loaded members, which puts a
        // non-empty badge on one row.
        PersonalInfoVO member = new PersonalInfoVO();
        member.setUserId("u4");
        member.setUserName("赵六");
        // a picture the server serves stands for the badge
        member.setZzmmIcon(UrlConstant.getUserAvatarUrlSmall("u1"));
        members.setData(Collections.singletonList(member));
        // Passes once any visible row has a badge view set to VISIBLE; rows without a zzmm_img
        // view return null and are skipped.
        assertTrue(AppHost.waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View badge = rows.getChildAt(i).findViewById(R.id.zzmm_img);
                if (badge != null && badge.getVisibility() == View.VISIBLE) return true;
            }
            return false;
        }));
    }
}
