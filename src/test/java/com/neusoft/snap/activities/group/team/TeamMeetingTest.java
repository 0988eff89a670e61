package com.neusoft.snap.activities.group.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.im.MeetingMsgListActivity;
import com.neusoft.snap.activities.im.MsgToDoListActivity;
import com.neusoft.snap.vo.MeetingVO;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 38: create a meeting of a team group and see it in the group's meeting list; job 28: and in the meeting thread. */
@RunWith(RobolectricTestRunner.class)
public class TeamMeetingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Taps a row of the edit screen and answers the screen it opens with a value. */
    private static void fill(Activity edit, int row, String value) {
        edit.findViewById(row).performClick();
        Intent asked = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("result_from_edit", value));
    }

    private static Adapter rows(Activity list) {
        ListView v = list.findViewById(R.id.team_meet_list_listview);
        Adapter a = (v != null ? v : (ListView) list.findViewById(R.id.listView1)).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void createdMeetingAppearsInTheList() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TeamMeetListActivity.class).putExtra("TEAM_TEAM_ID", "g1");
        Activity list = AppHost.start(i);
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.no_data_tip).isShown()));

        Activity edit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamMeetEditActivity.class)
                .putExtra("meeting_create_flag", true).putExtra("TEAM_TEAM_ID", "g1"));
        edit.findViewById(R.id.title_bar_right_layout).performClick();
        assertEquals(edit.getString(R.string.team_group_please_input_meeting_name), ShadowToast.getTextOfLatestToast());
        fill(edit, R.id.ll_meet_edit_name, "周例会");
        fill(edit, R.id.meet_edit_date_layout, "1800000000000");
        fill(edit, R.id.ll_meet_edit_pos, "三楼会议室");
        edit.findViewById(R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(edit::isFinishing));
        assertEquals(edit.getString(R.string.team_group_create_meeting_success), ShadowToast.getTextOfLatestToast());

        assertTrue(AppHost.waitFor(() -> rows(list).getCount() == 1));
        MeetingVO m = (MeetingVO) rows(list).getItem(0);
        assertEquals("周例会", m.getMeetingName());
        assertEquals("三楼会议室", m.getPlace());
        assertEquals(1800000000000L, m.getTime());

        // the meeting thread of the messages tab lists it too, and the to-do thread opens on the server's titles
        Activity all = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MeetingMsgListActivity.class).putExtra("targetId", "meeting"));
        assertTrue(AppHost.waitFor(() -> rows(all).getCount() == 1));
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MsgToDoListActivity.class).putExtra("targetId", "toDo")).finish();
    }
}
