/*
 * Creates a meeting group as zhangsan, then follows its chat to the info, records, detail and
 * sign-in screens, and ends with a voice conference that another member sees. The fill helper
 * answers each field's edit screen with an activity result instead of running it. The member
 * picker is answered through SelectMembersUtils.invokeListener. Every screen after that is started
 * from the intent that the previous one queued. Logging in as lisi partway through switches user,
 * and the same chat intent then shows the conference banner from lisi's side.
 */
package com.neusoft.snap.meetinggroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.im.GroupListActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.meetinggroup.createmeetinggroup.CreateMeetingGroupActivity;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Create a meeting group with its first meeting, open its chat, its meeting records, a meeting's detail and sign-in list;
 * a conference of the group shows in a member's chat. */
@RunWith(RobolectricTestRunner.class)
public class MeetingGroupTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Taps a row of the create screen and answers the edit screen it opens with a value. */
    private static void fill(Activity create, int row, String value) {
        create.findViewById(row).performClick();
        Intent asked = shadowOf(create).getNextStartedActivity();
        shadowOf(create).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("result_from_edit", value));
    }

    @Test
    public void createdMeetingGroupOpensItsChatAndRecords() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        // With meeting_create_flag true, the screen is opened in create mode.
        Activity create = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CreateMeetingGroupActivity.class)
                .putExtra("meeting_create_flag", true));
        fill(create, R.id.meeting_group_edit_name, "党员学习会");
        // The date is passed as epoch milliseconds in a string.
        fill(create, R.id.meeting_group_edit_date_layout, "1800000000000");
        fill(create, R.id.meeting_group_edit_pos, "二楼会议室");
        create.findViewById(R.id.meeting_group_edit_member_layout).performClick();
        // the picker the row opens is played below; its intent must not stay queued before the screens started later
        assertEquals(SelectMembersActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        ContactsInfoVO lisi = new ContactsInfoVO();
        lisi.setUserId("u2");
        lisi.setUserName("李四");
        // Delivers lisi as the picked member, the way the picker would.
        SelectMembersUtils.invokeListener(lisi);
        // The title bar's right button creates the group, closes this screen and opens the group
        // chat.
        create.findViewById(R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(create::isFinishing));
        Intent chatIntent = shadowOf(create).getNextStartedActivity();
        assertEquals(MeetingGroupChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals("党员学习会", chatIntent.getStringExtra("name"));

        Activity chat = AppHost.start(chatIntent);
        // its creator edits the intro from the group's info screen (•••)
        chat.findViewById(R.id.title_bar_right_layout).performClick();
        // The chat's title-bar button opens the group's info screen.
        Activity info = AppHost.start(shadowOf(chat).getNextStartedActivity());
        // the row opens its editor once the group's info is in
        assertTrue(AppHost.waitFor(() -> info.findViewById(R.id.team_info_introduce_layout).performClick()
                && shadowOf(info).peekNextStartedActivity() != null));
        Activity edit = AppHost.start(shadowOf(info).getNextStartedActivity());
        ((TextView) edit.findViewById(R.id.team_info_edit_et)).setText("每周五学习");
        edit.findViewById(R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(edit::isFinishing));
        // Saving the intro closes the editor and shows "修改成功".
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        chat.findViewById(R.id.title_bar_second_right_layout).performClick();
        Activity records = AppHost.start(shadowOf(chat).getNextStartedActivity());
        TextView count = records.findViewById(R.id.meeting_group_detail_text);
        // The records screen counts one meeting, the one made with the group.
        assertTrue(AppHost.waitFor(() -> "1".contentEquals(count.getText())));

        // the record opens the meeting's detail, whose sign-in row lists the members yet to sign in
        ListView list = records.findViewById(R.id.meeting_group_detail_all_list);
        // Unwraps any header adapter, so index 0 is the first record and not a header.
        Adapter rows = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        rows.getView(0, null, list).performClick();
        Activity detail = AppHost.start(shadowOf(records).getNextStartedActivity());
        TextView name = detail.findViewById(R.id.meeting_detail_meeting_name);
        assertTrue(AppHost.waitFor(() -> "党员学习会".contentEquals(name.getText())));
        detail.findViewById(R.id.meeting_detail_meeting_signed_layout).performClick();
        ListView signs = AppHost.start(shadowOf(detail).getNextStartedActivity()).findViewById(R.id.meeting_sign_members_list);
        // The sign-in list must contain "李四", who has not signed in.
        assertTrue(AppHost.waitFor(() -> signs.getAdapter() != null && AppHost.shows(signs, "李四")));

        // a voice conference of the group, with 李四 picked from it: 李四's chat shows its banner, whose tap joins it
        assertEquals(View.GONE, chat.findViewById(R.id.tips_layout).getVisibility());
        chat.findViewById(R.id.tv_meet_voice).performClick();
        Activity tele = AppHost.start(shadowOf(chat).getNextStartedActivity());
        GridView grid = tele.findViewById(R.id.gridview_tele_memebers);
        // The conference grid starts with one member.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        // The first cell's clickable view opens the picker, and lisi is added through the
        // listener, bringing the count to 2.
        AppHost.clickable(grid.getAdapter().getView(0, null, grid)).performClick();
        SelectMembersUtils.invokeListener(lisi);
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() == 2));
        tele.findViewById(R.id.btn_start_tele_confrence).performClick();
        // The channel id of the started call, which lisi's banner must join.
        String channel = shadowOf(tele).getNextStartedActivity().getStringExtra("EXTRA_CHANNEL_ID");
        assertTrue(AppHost.login("lisi"));
        // The same chat intent, now opened as lisi, must show zhangsan's conference banner.
        Activity lisiChat = AppHost.start(chatIntent);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(lisiChat.findViewById(R.id.tips_layout), "张三发起的语音会议正在进行，点击加入")));
        lisiChat.findViewById(R.id.tips_layout).performClick();
        // Tapping the banner must join the same channel.
        assertEquals(channel, shadowOf(lisiChat).getNextStartedActivity().getStringExtra("EXTRA_CHANNEL_ID"));

        // 李四's group list (contacts tab → 群组) shows the meeting group, whose row opens its chat
        Activity groups = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class));
        ListView groupRows = groups.findViewById(R.id.imGroupList);
        // lisi's group list has two groups, so the meeting group's row is found by its name.
        assertTrue(AppHost.waitFor(() -> groupRows.getAdapter().getCount() == 2));
        int row = "党员学习会".equals(((ReceivedMessageBodyBean) groupRows.getAdapter().getItem(0)).getName()) ? 0 : 1;
        groupRows.getAdapter().getView(row, null, groupRows).performClick();
        Intent opened = shadowOf(groups).getNextStartedActivity();
        assertEquals(MeetingGroupChatActivity.class.getName(), opened.getComponent().getClassName());
        // The group row must open the same discussion group as the chat that was created.
        assertEquals(chatIntent.getStringExtra("discussionGroupId"), opened.getStringExtra("discussionGroupId"));
    }
}
