/*
 * Drives the team-group screens under Robolectric against a stub server that is started once for
 * the class and stopped after it. Each case logs in through AppHost, starts activities with
 * intents that carry a team or meeting id, acts on their views, and then polls with
 * AppHost.waitFor until the asynchronous answers show up in list adapters, toasts or text views.
 * Helpers answer the sub-screens that the edit rows open, unwrap list adapters, create a team
 * group through SnapTalkGroupManager and create meetings on the edit screen. The server keeps what
 * each case creates, so some cases log in as other users or make a fresh team to keep their counts
 * to their own data.
 */
package com.neusoft.snap.activities.group.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapTalkGroupManager;
import com.neusoft.nmaf.utils.MyKeyValuesStore;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.im.MeetingMsgListActivity;
import com.neusoft.snap.activities.im.MsgToDoListActivity;
import com.neusoft.snap.reponse.team.inner.TeamMainFeed;
import com.neusoft.snap.vo.MeetingVO;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import stubserver.StubServer;

/** Post on a team's home page; create, edit, read and cancel a meeting of a team group; the meeting thread. */
@RunWith(RobolectricTestRunner.class)
public class TeamMeetingTest {

    /**
     * Runs once before any case; all cases share this server, so meetings and posts one case makes
     * stay for the later ones.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Runs once after the last case.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Taps a row of the edit screen and answers the screen it opens with a value. */
    private static void fill(Activity edit, int row, String value) {
        // Robolectric records the activity that the row's click starts instead of running it, so
        // getNextStartedActivity returns that intent. receiveResult then hands RESULT_OK and the
        // value under "result_from_edit" back to the edit screen, as if the user had entered it
        // there.
        edit.findViewById(row).performClick();
        Intent asked = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("result_from_edit", value));
    }

    /**
     * The team meeting list and the meeting thread keep their lists under different ids, so rows
     * tries the team list id first and falls back to listView1.
     */
    private static Adapter rows(Activity list) {
        ListView v = list.findViewById(R.id.team_meet_list_listview);
        return rowsOf(v != null ? v : (ListView) list.findViewById(R.id.listView1));
    }

    private static Adapter rowsOf(ListView view) {
        Adapter a = view.getAdapter();
        // Once a header or footer is added, the ListView wraps its adapter in
        // HeaderViewListAdapter. Unwrapping it makes getCount and getItem see only data rows: ten
        // meetings plus a footer count 10 here, not 11.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void createdMeetingAppearsInTheList() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TeamMeetListActivity.class).putExtra("TEAM_TEAM_ID", "g1");
        Activity list = AppHost.start(i);
        // Team g1 must show the empty tip first, so the single row checked later can only be the
        // meeting this case creates.
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.no_data_tip).isShown()));

        Activity edit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamMeetEditActivity.class)
                .putExtra("meeting_create_flag", true).putExtra("TEAM_TEAM_ID", "g1"));
        // Saving before a name is filled in is refused with the toast asking for a meeting name,
        // and the screen stays open for the fills below.
        edit.findViewById(R.id.title_bar_right_layout).performClick();
        assertEquals(edit.getString(R.string.team_group_please_input_meeting_name), ShadowToast.getTextOfLatestToast());
        fill(edit, R.id.ll_meet_edit_name, "周例会");
        // The date row answers with a millisecond timestamp as text; the saved meeting later
        // returns it as the long 1800000000000L.
        fill(edit, R.id.meet_edit_date_layout, "1800000000000");
        fill(edit, R.id.ll_meet_edit_pos, "三楼会议室");
        edit.findViewById(R.id.title_bar_right_layout).performClick();
        // waitFor polls until the edit screen finishes after the save, and only then is the
        // success toast read.
        assertTrue(AppHost.waitFor(edit::isFinishing));
        assertEquals(edit.getString(R.string.team_group_create_meeting_success), ShadowToast.getTextOfLatestToast());

        // The list activity started before the save refreshes by itself; this waits until its data
        // adapter holds the one new meeting.
        assertTrue(AppHost.waitFor(() -> rows(list).getCount() == 1));
        MeetingVO m = (MeetingVO) rows(list).getItem(0);
        assertEquals("周例会", m.getMeetingName());
        assertEquals("三楼会议室", m.getPlace());
        assertEquals(1800000000000L, m.getTime());

        // the meeting thread of the messages tab lists it too, and the to-do thread opens on the server's titles
        Activity all = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MeetingMsgListActivity.class).putExtra("targetId", "meeting"));
        // The thread lists this user's meetings, and so far that is only the one just created.
        assertTrue(AppHost.waitFor(() -> rows(all).getCount() == 1));
        // Only a successful start is checked: the screen must open on the titles the server sent.
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MsgToDoListActivity.class).putExtra("targetId", "toDo")).finish();
    }

    /** A tenant with no to-do titles configured: the server sends MICRO_APP_MSG_TITLES with an empty value. */
    @Test
    public void toDoThreadOpensWithoutConfiguredTitles() throws Exception {
        assertTrue(AppHost.login("zhaoliu"));
        MyKeyValuesStore profile = new MyKeyValuesStore("UserProfile");
        // The config arrives after login, so this waits until config_info in the UserProfile store
        // holds the "m1:公文待办" entry before changing it.
        assertTrue(AppHost.waitFor(() -> profile.getString("config_info", "").contains("m1:公文待办")));
        String config = profile.getString("config_info", "");
        // Removing just that entry leaves the rest of config_info as it was. commit writes at
        // once, so the activity started next reads the changed value.
        profile.edit().putString("config_info", config.replace("m1:公文待办", "")).commit();
        try {
            Activity toDo = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MsgToDoListActivity.class).putExtra("targetId", "toDo"));
            // A non-null adapter means the screen built its list without the removed titles.
            assertTrue(((ListView) toDo.findViewById(R.id.mListView)).getAdapter() != null);
            toDo.finish();
        } finally {
            // Restored in finally, so the cases that run after this one see the original config
            // even if the check above fails.
            profile.edit().putString("config_info", config).commit();
        }
    }

    /** The logged-in user creates a team group with these members; returns its id. */
    public static String team(String name, String ids) throws Exception {
        // A one-element array lets the anonymous callback, which can only capture effectively
        // final locals, hand back its result.
        Object[] created = new Object[1];
        SnapTalkGroupManager.getInstance().createTeamGroup("", name, ids, "", new SnapCallBack() {
            @Override
            public void onSuccess(Object obj) {
                created[0] = obj;
            }

            @Override
            public void onError(int type, String msg) {
                // An error stores its message, so the wait ends and the Map check below fails the
                // case instead of timing out.
                created[0] = msg;
            }
        });
        assertTrue(AppHost.waitFor(() -> created[0] != null));
        assertTrue(created[0] instanceof Map);
        // On success the callback's object is read as a map, and its "groupId" entry is the new
        // team's id.
        return (String) ((Map<?, ?>) created[0]).get("groupId");
    }

    /** Creates a meeting of the team on the edit screen. */
    private static void newMeeting(String teamId, String name) throws Exception {
        // Same steps as the first case, minus the empty-name check. The screen must finish before
        // the next meeting is made, so meetings are created one at a time.
        Activity edit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamMeetEditActivity.class)
                .putExtra("meeting_create_flag", true).putExtra("TEAM_TEAM_ID", teamId));
        fill(edit, R.id.ll_meet_edit_name, name);
        fill(edit, R.id.meet_edit_date_layout, "1800000000000");
        fill(edit, R.id.ll_meet_edit_pos, "三楼会议室");
        edit.findViewById(R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(edit::isFinishing));
    }

    /** Creates a meeting of the team on the edit screen; returns its id from the meeting list. */
    private static String createMeeting(String teamId) throws Exception {
        // Every meeting made here is named "选题会", which the edit cases below wait for.
        newMeeting(teamId, "选题会");
        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamMeetListActivity.class).putExtra("TEAM_TEAM_ID", teamId));
        assertTrue(AppHost.waitFor(() -> rows(list).getCount() > 0));
        // The new team holds only this meeting, so row 0 is it. Its discussion id serves as
        // MEETING_ID on the edit screen and as TEAM_DISCUSS_ID on the detail screen.
        return ((MeetingVO) rows(list).getItem(0)).getDiscussionId();
    }

    @Test
    public void meetingIsEditedReadAndCancelled() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        String teamId = team("会议团队", "u1,u2,u3");
        String id = createMeeting(teamId);
        // With meeting_create_flag false and a MEETING_ID, the edit screen opens on the existing
        // meeting and fills its fields from the server.
        Activity edit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamMeetEditActivity.class)
                .putExtra("meeting_create_flag", false).putExtra("TEAM_TEAM_ID", teamId).putExtra("MEETING_ID", id));
        TextView name = edit.findViewById(R.id.meet_edit_name_et);
        // Waiting for the loaded name makes sure the meeting's data is on screen before only the
        // place is changed and saved.
        assertTrue(AppHost.waitFor(() -> "选题会".contentEquals(name.getText())));
        fill(edit, R.id.ll_meet_edit_pos, "五楼会议室");
        edit.findViewById(R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(edit::isFinishing));
        assertEquals(edit.getString(R.string.team_group_meeting_edit_success), ShadowToast.getTextOfLatestToast());

        Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamDiscussDetailActivity.class)
                .putExtra("TEAM_TEAM_ID", teamId).putExtra("TEAM_DISCUSS_ID", id).putExtra("TEAM_TYPE", false));
        TextView when = detail.findViewById(R.id.team_dynam_three);
        // The line ending in the new place shows that the edited meeting is what the server now
        // returns.
        assertTrue(AppHost.waitFor(() -> when.getText().toString().endsWith("五楼会议室")));
        // opening the detail marked it read by its first reader
        TextView read = detail.findViewById(R.id.team_read_status);
        // A count of one reader follows from this being the first time any user opens the detail.
        assertTrue(read.getText().toString().endsWith("1人已读"));

        Activity again = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamMeetEditActivity.class)
                .putExtra("meeting_create_flag", false).putExtra("TEAM_TEAM_ID", teamId).putExtra("MEETING_ID", id));
        assertTrue(AppHost.waitFor(() -> "选题会".contentEquals(((TextView) again.findViewById(R.id.meet_edit_name_et)).getText())));
        // The cancel button sits on the same edit screen, opened again on the now-edited meeting.
        again.findViewById(R.id.btn_cancel_meet).performClick();
        // The cancel answer is asynchronous, so the toast is polled rather than read once.
        assertTrue(AppHost.waitFor(() -> again.getString(R.string.team_group_meeting_cancel_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void meetingThreadLoadsItsThirdPageFromTheFooter() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        String teamId = team("例会团队", "u1,u2");
        // 21 meetings make two full pages of 10 plus one more, so more than 20 rows can only
        // appear if the footer tap after 20 rows loads a third page.
        for (int i = 0; i < 21; i++) newMeeting(teamId, "例会" + i);
        Activity all = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MeetingMsgListActivity.class).putExtra("targetId", "meeting"));
        ListView list = all.findViewById(R.id.listView1);
        // pages of 10 (the class's other meetings may be listed too): a tap on the footer, the last row scrolled into view, adds the next
        for (int n : new int[]{10, 20}) {
            // n is 10 and then 20: each footer tap has to add exactly one page before the next
            // tap.
            assertTrue(AppHost.waitFor(() -> rows(all).getCount() == n));
            AppHost.idle(); // the rows laid out first: a list scrolled before that stays at its top
            // The ListView's own count includes header and footer rows, unlike rows(all), so count
            // minus 2 scrolls the last rows and the footer into view.
            list.setSelection(list.getCount() - 2);
            AppHost.tap(all.findViewById(R.id.xlistview_footer_hint));
        }
        // More than 20, not exactly 21, because meetings from this user's other cases can also be
        // in the thread.
        assertTrue(AppHost.waitFor(() -> rows(all).getCount() > 20));
    }

    /** Ten meetings, one full page: the pull-up for the next page finds none, ends loading more and keeps the list without the empty tip. */
    @Test
    public void emptyNextPageOfMeetingsEndsLoadingMore() throws Exception {
        // wangwu's meetings stay out of the meeting thread that the other cases count
        assertTrue(AppHost.login("wangwu"));
        // Another user and a fresh team keep these ten meetings out of the thread counts of the
        // other cases.
        String teamId = team("周会团队", "u3,u4");
        // Exactly ten fills one page, so the next page the footer asks for comes back empty.
        for (int i = 0; i < 10; i++) newMeeting(teamId, "周会" + i);
        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamMeetListActivity.class).putExtra("TEAM_TEAM_ID", teamId));
        ListView view = list.findViewById(R.id.team_meet_list_listview);
        assertTrue(AppHost.waitFor(() -> rows(list).getCount() == 10));
        AppHost.idle(); // the rows laid out first: a list scrolled before that stays at its top
        view.setSelection(view.getCount() - 2);
        AppHost.tap(list.findViewById(R.id.xlistview_footer_hint));
        // Loading more ends when the footer is removed from the list, which leaves no footer
        // views.
        assertTrue(AppHost.waitFor(() -> view.getFooterViewsCount() == 0));
        assertEquals(10, rows(list).getCount());
        // The empty next page must not be taken for an empty list: the ten rows stay and the empty
        // tip remains hidden.
        assertTrue(!list.findViewById(R.id.no_data_tip).isShown());
    }

    @Test
    public void discussionPostedOnTheTeamHomeIsListed() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        String teamId = team("评论团队", "u1,u2");

        Activity send = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamSendDiscussActivity.class).putExtra("TEAM_TEAM_ID", teamId));
        ((TextView) send.findViewById(R.id.team_send_et)).setText("本周评论选题");
        // The right button of the title bar posts the text, and the send screen finishes once that
        // is done.
        send.findViewById(R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(send::isFinishing));

        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamMainActivity.class).putExtra("TEAM_TEAM_ID", teamId));
        ListView feeds = home.findViewById(R.id.team_main_listview);
        // The adapter is null until the feed loads, so that is checked before its rows are
        // counted.
        assertTrue(AppHost.waitFor(() -> feeds.getAdapter() != null && rowsOf(feeds).getCount() == 1));
        TeamMainFeed feed = (TeamMainFeed) rowsOf(feeds).getItem(0);
        // The post is credited to the user who logged in for this case.
        assertEquals("张三", feed.sourceUserName);
        assertTrue(feed.bodyParameter.contains("本周评论选题"));

        // its row opens the discussion, where a like counts
        rowsOf(feeds).getView(0, null, feeds).findViewById(R.id.item_team_main_root).performClick();
        // The row's click only records the detail intent; AppHost.start launches it.
        Activity detail = AppHost.start(shadowOf(home).getNextStartedActivity());
        TextView likes = detail.findViewById(R.id.team_detail_header_praise_num);
        assertTrue(AppHost.waitFor(() -> "0".contentEquals(likes.getText())));
        // the app ignores a tap within 800 ms of the last one: tap (a second apart, so the like's answer is in) until it counts
        long[] tapped = {0};
        // tapped starts at 0, so the first pass taps at once. Later taps come at least 1000 ms
        // apart, past the 800 ms the app ignores, until the count reads 1.
        assertTrue(AppHost.waitFor(() -> {
            if ("1".contentEquals(likes.getText())) return true;
            if (System.currentTimeMillis() - tapped[0] > 1000) {
                tapped[0] = System.currentTimeMillis();
                detail.findViewById(R.id.team_detail_header_praise_num_layout).performClick();
            }
            return false;
        }));
    }

    /** A topic of the team home opened while offline lists its discussions on a pull once the network is back. */
    @Test
    public void topicOpenedOfflineLoadsOnAPullOnceOnline() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        String teamId = team("两会报道组", "u1,u2");
        Activity send = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamSendDiscussActivity.class).putExtra("TEAM_TEAM_ID", teamId));
        ((TextView) send.findViewById(R.id.team_send_et)).setText("两会报道分工");
        ((TextView) send.findViewById(R.id.log_tab_filter_edit)).setText("两会");
        // The text typed into the filter field is added as the post's topic, "两会".
        send.findViewById(R.id.add_topic_tip).performClick();
        send.findViewById(R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(send::isFinishing));
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamMainActivity.class).putExtra("TEAM_TEAM_ID", teamId));
        ListView feeds = home.findViewById(R.id.team_main_listview);
        // The home list tags the view of the topic with its name, so this waits until the topic
        // row is shown.
        assertTrue(AppHost.waitFor(() -> feeds.findViewWithTag("两会") != null));
        NetworkInfo[] networks = ((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
        // Every network is reported disconnected, so the topic screen starts while offline.
        for (NetworkInfo n : networks) shadowOf(n).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        // Earlier recorded starts are cleared, so the next getNextStartedActivity returns the
        // topic screen.
        shadowOf(home).clearNextStartedActivities();
        // as a row's topic tag opens it
        TeamTagListActivity.gotoActivity(home, teamId, "两会");
        Activity topic = AppHost.start(shadowOf(home).getNextStartedActivity());
        // The network comes back only after the topic screen has started, so its first load ran
        // offline.
        for (NetworkInfo n : networks) shadowOf(n).setConnectionStatus(NetworkInfo.State.CONNECTED);
        ListView list = topic.findViewById(R.id.team_tag_list_view);
        // Dragging the list down by 400 triggers the refresh that must now reach the server.
        AppHost.pull(list, 400);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "两会报道分工")));
    }

    @Test
    public void longDiscussionTextIsReplacedWhole() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity send = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeamSendDiscussActivity.class).putExtra("TEAM_TEAM_ID", "g1"));
        EditText text = send.findViewById(R.id.team_send_et);
        // The field starts with 250 characters already typed.
        text.setText(String.join("", Collections.nCopies(250, "稿")));
        // all of it selected and a new text of the same length pasted over it: 250 characters, within the 400 allowed
        String pasted = String.join("", Collections.nCopies(250, "题"));
        // Replacing the whole range in one edit is what a paste over a full selection does.
        text.getText().replace(0, text.length(), pasted);
        // The whole pasted text must stay: no characters dropped or cut short.
        assertEquals(pasted, text.getText().toString());
        // Finished without posting, so team g1 keeps no post from this case.
        send.finish();
    }
}
