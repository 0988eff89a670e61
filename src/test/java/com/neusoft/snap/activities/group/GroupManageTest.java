/*
 * Covers group and team management against a stub server, switching users with AppHost.login
 * inside the tests. It covers creating a team group; renaming, muting, making public, clearing and
 * quitting a group; adding and removing members; finding and joining a team; and handing a team
 * over. Pickers are not driven by tapping rows. A test starts the picker from the intent its
 * caller queued, passes the chosen people to SelectMembersUtils.doOnSaveBtnClick, and then watches
 * the caller react. Dialog buttons are found by their exact text in the latest dialog. List
 * contents are read by building every adapter row and joining its texts with '|', so a check for a
 * name followed by '|' matches that name's whole text. Teams are made through TeamMeetingTest.team
 * by the creator before the test switches users.
 */
package com.neusoft.snap.activities.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.utils.MyKeyValuesStore;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.account.EditInfoActivity;
import com.neusoft.snap.activities.group.team.TeamGroupMemActivity;
import com.neusoft.snap.activities.group.team.TeamInfoActivity;
import com.neusoft.snap.activities.group.team.TeamMeetingTest;
import com.neusoft.snap.activities.im.ApplyGroupActivity;
import com.neusoft.snap.activities.im.GroupListActivity;
import com.neusoft.snap.activities.im.GroupRequestActivity;
import com.neusoft.snap.activities.im.RenameGroupActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.activities.im.TalkGroupDetailInfoActivity;
import com.neusoft.snap.activities.im.TalkGroupMemActivity;
import com.neusoft.snap.reponse.team.inner.TeamInfoMember;
import com.neusoft.snap.search.group.SearchGroupActivity;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.neusoft.snap.vo.TalkGroupVO;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** Create a team group, manage a group (rename, mute, public, clear, quit), add and remove members (of a team too), ask to join a team found by search, hand a team to another member. */
@RunWith(RobolectricTestRunner.class)
public class GroupManageTest {

    /**
     * Started once for all tests, so groups and teams made in one test can still exist on the
     * server during the next.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Extras come in key and value pairs: intent(X, "groupId", "g1", "groupName", "编辑部群") puts in
     * two extras. The array needs an even length, because a last key with no value reads past the
     * end of the array and throws.
     */
    private static Intent intent(Class<? extends Activity> type, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    /** Clicks the view showing text in the latest dialog (menu item or button). */
    public static void clickInDialog(String text) {
        // Fails with "no " followed by the text when no view in the latest dialog shows exactly
        // that text. It idles after the click, so the click's work has run before the caller goes
        // on.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        assertTrue("no " + text, v != null);
        v.performClick();
        AppHost.idle();
    }

    /**
     * A depth-first search that returns the first TextView (a Button counts too) whose whole text
     * equals the given text; a partial match does not count. Children are searched in order, so
     * the first match in layout order wins, and the result is null when nothing matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The texts of all rows the list's adapter makes. */
    private static String rowTexts(ListView list) {
        StringBuilder b = new StringBuilder();
        // Builds each row fresh from the adapter, so rows out of view count too; a list with no
        // adapter gives an empty string.
        if (list.getAdapter() != null) for (int i = 0; i < list.getAdapter().getCount(); i++) texts(list.getAdapter().getView(i, null, list), b);
        return b.toString();
    }

    /**
     * Appends each TextView's text followed by '|', in depth-first order. A row showing 李四 and
     * then 王五 gives "李四|王五|", which is why callers search for a name followed by "|".
     */
    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    /**
     * The adapter's items must be ReceivedMessageBodyBean, or the cast throws; a group name only
     * matches as a whole.
     */
    private static boolean listed(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (name.equals(((ReceivedMessageBodyBean) rows.getAdapter().getItem(i)).getName())) return true;
        }
        return false;
    }

    /**
     * Only the user id is set, and it is all the picker's save call receives for each person in
     * these tests.
     */
    private static ContactsInfoVO person(String id) {
        ContactsInfoVO c = new ContactsInfoVO();
        c.setUserId(id);
        return c;
    }

    /** The drawable behind the add icon of the list row naming this person, or 0. */
    private static int addIcon(ListView list, String name) {
        // Rows are built fresh from the adapter, and a row with no iv_addmem icon is skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder b = new StringBuilder();
            texts(row, b);
            View icon = row.findViewById(R.id.iv_addmem);
            // getCreatedFromResId gives the drawable resource the icon's background was made from,
            // which callers compare with R.drawable ids.
            if (icon != null && b.toString().contains(name + "|")) return shadowOf(icon.getBackground()).getCreatedFromResId();
        }
        return 0;
    }

    @Test
    public void peopleChosenBeforeThePickerOpensAreMarkedInIt() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        // u2 is passed in as already chosen, so 李四's add icon must turn green while 王五's stays
        // dark.
        Intent pick = intent(SelectMembersActivity.class).putStringArrayListExtra("mySelectUserIds", new ArrayList<>(Arrays.asList("u2")));
        // The selection mode goes onto the intent before the picker starts.
        SelectMembersUtils.setSelectMemberMode(pick);
        Activity picker = AppHost.start(pick);
        ListView list = picker.findViewById(R.id.addgroupmember_list);
        assertTrue(AppHost.waitFor(() -> addIcon(list, "李四") == R.drawable.addmem_green));
        assertEquals(R.drawable.addmem_dark, addIcon(list, "王五"));
    }

    @Test
    public void teamGroupIsCreatedWithItsMembersAndOpensItsChat() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity create = AppHost.start(intent(CreateGroupActivity.class));
        // the screens the login opened are not this test's
        while (shadowOf(create).getNextStartedActivity() != null) {
            continue;
        }
        // Marks the group as a team; the name row then asks for the team's name.
        create.findViewById(R.id.create_group_team_chk).performClick();
        create.findViewById(R.id.create_group_team_name_txt).performClick();
        Intent asked = shadowOf(create).getNextStartedActivity();
        // The name screen is never started. Its result, 采编团队 under result_from_edit, is handed
        // straight back to the create screen.
        shadowOf(create).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("result_from_edit", "采编团队"));
        // the app ignores a second tap within 800 ms of the last one: tap again until it opens the picker
        assertTrue(AppHost.waitFor(() -> {
            // Each poll taps once more, and polling ends as soon as a start is queued.
            create.findViewById(R.id.create_group_btn).performClick();
            return shadowOf(create).peekNextStartedActivity() != null;
        }));
        Activity picker = AppHost.start(shadowOf(create).getNextStartedActivity());
        // a slow machine may have let a second tap through before the first picker showed
        shadowOf(create).clearNextStartedActivities();
        ArrayList<SelectBaseVO> picked = new ArrayList<>();
        picked.add(person("u2"));
        // Saves u2 as the only chosen member, with null as the last argument.
        SelectMembersUtils.doOnSaveBtnClick(picker, picked, null);
        // If no chat screen is started, the latest toast text becomes the failure message.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), AppHost.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null));
        Intent chat = shadowOf(create).getNextStartedActivity();
        // The chat that opens is the group chat, carrying the team's name and the team flag.
        assertEquals(TalkGroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("采编团队", chat.getStringExtra("name"));
        assertTrue(chat.getBooleanExtra("team_group_flag", false));

        assertTrue(AppHost.login("lisi"));
        // Built with a controller rather than AppHost.start, so the test holds the controller and
        // can take the screen through its closing steps below.
        ActivityController<GroupListActivity> groups = Robolectric.buildActivity(GroupListActivity.class, intent(GroupListActivity.class)).setup();
        ListView rows = groups.get().findViewById(R.id.imGroupList);
        assertTrue(AppHost.waitFor(() -> listed(rows, "采编团队")));
        // closed, so its IM handler doesn't reload it (and show its loading dialog) during a later test
        groups.pause().stop().destroy();
    }

    @Test
    public void memberRenamesAndMutesTheGroupThenQuitsIt() throws Exception {
        assertTrue(AppHost.login("wangwu"));
        // wangwu, who does not own g1, saves the name it already has, 编辑部群.
        Activity rename = AppHost.start(intent(RenameGroupActivity.class, "groupId", "g1", "groupName", "编辑部群"));
        ((EditText) rename.findViewById(R.id.groupname)).setText("编辑部群");
        rename.findViewById(R.id.finishbtn).performClick();
        String done = rename.getString(R.string.group_rename_success);
        // Waits for a dialog whose text equals the rename-success string; confirming it finishes
        // the rename screen.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), done) != null));
        clickInDialog(rename.getString(R.string.widget_ok));
        assertTrue(rename.isFinishing());

        Activity details = AppHost.start(intent(TalkGroupDetailInfoActivity.class, "groupId", "g1", "groupName", "编辑部群", "creatorId", "u1"));
        CheckBox mute = details.findViewById(R.id.group_detail_no_notify_chk);
        // The group starts out unmuted for wangwu.
        assertTrue(AppHost.waitFor(() -> !mute.isChecked()));
        // the group list the login fetched is stored before the mute is set in it
        assertTrue(AppHost.waitFor(() -> new MyKeyValuesStore("talkgroupdata", true).getString("list", "").contains("\"g1\"")));
        details.findViewById(R.id.group_detail_no_notify_layout).performClick();
        assertTrue(AppHost.waitFor(mute::isChecked));
        details.finish();
        // Reopened after the first screen finished, the box must still be checked, so the mute
        // outlives the screen.
        Activity again = AppHost.start(intent(TalkGroupDetailInfoActivity.class, "groupId", "g1", "groupName", "编辑部群", "creatorId", "u1"));
        CheckBox muted = again.findViewById(R.id.group_detail_no_notify_chk);
        assertTrue(AppHost.waitFor(muted::isChecked));
        // the group list fetched again keeps the mute for the group's incoming messages
        ActivityController<GroupListActivity> groups = Robolectric.buildActivity(GroupListActivity.class, intent(GroupListActivity.class)).setup();
        ListView rows = groups.get().findViewById(R.id.imGroupList);
        assertTrue(AppHost.waitFor(() -> listed(rows, "编辑部群")));
        groups.pause().stop().destroy();
        // Once the refetched list screen is closed, isInNotifyGroup must still be true for g1.
        assertTrue(ImProvider.getInstance().isInNotifyGroup("g1"));

        again.findViewById(R.id.btnExitGroup).performClick();
        clickInDialog(again.getString(R.string.widget_ok));
        assertTrue(AppHost.waitFor(() -> again.getString(R.string.group_exit_success).equals(ShadowToast.getTextOfLatestToast())));
        // the reply's handler runs on the IM thread: the toast comes first, the screen closes after
        assertTrue(AppHost.waitFor(again::isFinishing));
        // no longer a member: the group offers to be joined again
        Activity apply = AppHost.start(intent(ApplyGroupActivity.class, "groupId", "g1", "GROUP_TYPE", "1", "groupName", "编辑部群"));
        TextView button = apply.findViewById(R.id.apply_group_btn);
        assertTrue(AppHost.waitFor(() -> apply.getString(R.string.add_in_group).contentEquals(button.getText())));
    }

    @Test
    public void ownerMakesTheGroupPublicClearsItAddsAndRemovesMembers() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        // the details' member grid ends in the "+" cell, which opens the picker without the current members
        Activity details = AppHost.start(intent(TalkGroupDetailInfoActivity.class, "groupId", "g1", "groupName", "编辑部群", "creatorId", "u1"));
        GridView grid = details.findViewById(R.id.group_member_pic_gridview);
        // More than one cell means at least one member besides the + cell.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() > 1));
        // The last index is the + cell: with 3 cells, plus is 2. Its empty user id tells it apart
        // from a member.
        int plus = grid.getAdapter().getCount() - 1;
        assertTrue(TextUtils.isEmpty(((TeamInfoMember) grid.getAdapter().getItem(plus)).userId));
        // the owner makes the group public and clears its history
        details.findViewById(R.id.group_detail_public_layout).performClick();
        CheckBox open = details.findViewById(R.id.group_detail_public_chk);
        assertTrue(AppHost.waitFor(open::isChecked));
        ((ViewGroup) details.findViewById(R.id.formrow_clear_chatlog)).getChildAt(0).performClick();
        clickInDialog(details.getString(R.string.widget_ok));
        assertTrue(AppHost.waitFor(() -> details.getString(R.string.clear_chat_log_success).equals(ShadowToast.getTextOfLatestToast())));
        // the server kept the group public
        Activity again = AppHost.start(intent(TalkGroupDetailInfoActivity.class, "groupId", "g1", "groupName", "编辑部群", "creatorId", "u1"));
        assertTrue(AppHost.waitFor(((CheckBox) again.findViewById(R.id.group_detail_public_chk))::isChecked));
        shadowOf(details).clearNextStartedActivities();
        // A null view at position plus stands in for a tap on the + cell.
        grid.performItemClick(null, plus, plus);
        Intent asked = shadowOf(details).getNextStartedActivity();
        // The picker is told to leave out at least u1 and u2, the members already in g1.
        assertTrue(asked.getStringArrayListExtra("myExcludeUserIds").containsAll(Arrays.asList("u1", "u2")));
        Activity picker = AppHost.start(asked);
        ArrayList<SelectBaseVO> picked = new ArrayList<>();
        picked.add(person("u4"));
        SelectMembersUtils.doOnSaveBtnClick(picker, picked, null);
        assertTrue(AppHost.waitFor(picker::isFinishing));

        TalkGroupMemActivity members = (TalkGroupMemActivity) AppHost.start(
                intent(TalkGroupMemActivity.class, "groupId", "g1", "groupName", "编辑部群", "creatorId", "u1"));
        ListView list = members.findViewById(R.id.groupmember_list);
        // Both 李四 and the newly added 赵六 must be listed before the removal.
        assertTrue(AppHost.waitFor(() -> rowTexts(list).contains("李四") && rowTexts(list).contains("赵六")));
        // the row's delete button asks to confirm the removal
        ContactsInfoVO lisi = person("u2");
        lisi.setUserName("李四");
        // Called directly rather than through the row's button; the contact only needs an id and a
        // name.
        members.showkickPeopleDialog(lisi);
        clickInDialog(members.getString(R.string.widget_ok));
        // the list drops the member once the server confirms the removal
        assertTrue(AppHost.waitFor(() -> !rowTexts(list).contains("李四")));
        // The owner, 张三, is still listed after 李四 is removed.
        assertTrue(rowTexts(list).contains("张三"));
    }

    @Test
    public void outsiderFindsATeamAsksToJoinAndTheCreatorAgrees() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        // zhangsan creates the team with u1 and u3; its id is kept to check against the search
        // hit.
        String teamId = TeamMeetingTest.team("技术团队", "u1,u3");

        assertTrue(AppHost.login("zhaoliu"));
        // The search screen opens with an empty search string and an empty msg_list; it searches
        // for the text 技术 typed below.
        Activity search = AppHost.start(intent(SearchGroupActivity.class, "searchStr", "")
                .putExtra("msg_list", new ArrayList<TalkGroupVO>()));
        ((EditText) search.findViewById(R.id.search_group_search_edit)).setText("技术");
        ListView found = search.findViewById(R.id.search_group_listview);
        assertTrue(AppHost.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0));
        TalkGroupVO team = (TalkGroupVO) found.getAdapter().getItem(0);
        assertEquals(teamId, team.getId());
        // The first hit is the new team, and zhaoliu does not belong to it.
        assertFalse(team.isGroupBelongFlag());
        // a group the user is not in opens the apply screen, as the search adapter builds it
        Activity apply = AppHost.start(intent(ApplyGroupActivity.class, "groupId", team.getId(), "GROUP_TYPE", team.getType(),
                "groupName", team.getName()));
        // the outsider sees the team (name, members, what the button does) before applying
        TextView button = apply.findViewById(R.id.apply_group_btn);
        assertTrue(AppHost.waitFor(() -> button.isShown() && apply.getString(R.string.apply_group).contentEquals(button.getText())));
        assertEquals("技术团队", ((TextView) apply.findViewById(R.id.apply_group_name)).getText().toString());
        // 2人 is the member count the apply screen shows for the team created with u1 and u3.
        assertEquals("2人", ((TextView) apply.findViewById(R.id.apply_group_member)).getText().toString());
        button.performClick();
        Activity verify = AppHost.start(shadowOf(apply).getNextStartedActivity());
        ((EditText) verify.findViewById(R.id.edit_msg)).setText("我是赵六，想加入");
        verify.findViewById(R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(verify::isFinishing));
        assertEquals("申请已发送，等待群主同意", ShadowToast.getTextOfLatestToast());

        assertTrue(AppHost.login("zhangsan"));
        Activity requests = AppHost.start(intent(GroupRequestActivity.class));
        ListView list = requests.findViewById(R.id.group_request_list);
        // Waits both for 赵六 in the adapter and for a laid-out row, because the tap below needs a
        // child view.
        assertTrue(AppHost.waitFor(() -> rowTexts(list).contains("赵六") && list.getChildCount() > 0));
        // a finger on the pending row opens the reply screen
        shadowOf(requests).clearNextStartedActivities();
        AppHost.tap(list.getChildAt(0));
        assertEquals(EditInfoActivity.class.getName(), shadowOf(requests).getNextStartedActivity().getComponent().getClassName());
        // The agree button is clicked on a row built fresh from the adapter, not on the laid-out
        // child.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_group_request_add).performClick();
        // After the agreement, some row shows the group_agree string.
        assertTrue(AppHost.waitFor(() -> rowTexts(list).contains(requests.getString(R.string.group_agree))));

        // the team's member list, opened from its info screen, holds the new member
        Activity info = AppHost.start(intent(TeamInfoActivity.class, "TEAM_TEAM_ID", team.getId(), "TEAM_TEAM_NAME", team.getName()));
        // Each poll clears queued starts, clicks the member row and checks that it started the
        // team member list. Polling repeats while the click starts nothing or starts another
        // screen.
        assertTrue(AppHost.waitFor(() -> {
            shadowOf(info).clearNextStartedActivities();
            info.findViewById(R.id.team_info_member_layout).performClick();
            Intent next = shadowOf(info).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(TeamGroupMemActivity.class.getName());
        }));
        Activity memberList = AppHost.start(shadowOf(info).getNextStartedActivity());
        ListView teamMembers = memberList.findViewById(R.id.groupmember_list);
        // 赵六 has joined, and 王五 (u3) was a member from the start.
        assertTrue(AppHost.waitFor(() -> rowTexts(teamMembers).contains("赵六") && rowTexts(teamMembers).contains("王五")));

        // the creator's own row starts the hand-over; 王五's row is picked and confirmed
        memberRow(teamMembers, "张三").findViewById(R.id.btn_team_group_creator_transfer).performClick();
        memberRow(teamMembers, "王五").performClick();
        memberList.findViewById(R.id.title_bar_right_layout).performClick();
        // The transfer-success toast comes first, and by then the member list is finishing.
        assertTrue(AppHost.waitFor(() -> memberList.getString(R.string.team_group_transfer_success).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(memberList.isFinishing());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void teamCreatorAddsAMemberFromTheInfoScreenAndARemovedMemberLeavesTheList() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        // The creator plus u2 makes two people. With the add tile, the grid has three children,
        // and the add tile is at index 2.
        String teamId = TeamMeetingTest.team("评论团队", "u2");
        // the creator's member grid ends in the add tile
        Activity info = AppHost.start(intent(TeamInfoActivity.class, "TEAM_TEAM_ID", teamId, "TEAM_TEAM_NAME", "评论团队"));
        GridView grid = info.findViewById(R.id.team_info_member_pic_gridview);
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() == 3));
        shadowOf(info).clearNextStartedActivities();
        // The tap on index 2 hits the add tile, which opens the picker; the picker then saves u3,
        // 王五.
        AppHost.tap(grid.getChildAt(2));
        Activity picker = AppHost.start(shadowOf(info).getNextStartedActivity());
        ArrayList<SelectBaseVO> picked = new ArrayList<>();
        picked.add(person("u3"));
        SelectMembersUtils.doOnSaveBtnClick(picker, picked, null);
        assertTrue(AppHost.waitFor(picker::isFinishing));

        shadowOf(info).clearNextStartedActivities();
        // the 成员 row's header (the grid below it opens each member)
        AppHost.tap(info.findViewById(R.id.team_info_member_num));
        Activity memberList = AppHost.start(shadowOf(info).getNextStartedActivity());
        ListView members = memberList.findViewById(R.id.groupmember_list);
        assertTrue(AppHost.waitFor(() -> rowTexts(members).contains("王五")));
        // The manage button on 李四's row opens a menu; its delete item, and then OK, remove 李四.
        memberRow(members, "李四").findViewById(R.id.btn_team_group_manager).performClick();
        clickInDialog(memberList.getString(R.string.team_group_mem_delete));
        clickInDialog(memberList.getString(R.string.widget_ok));
        // the server's change frame reloads the list
        assertTrue(AppHost.waitFor(() -> !rowTexts(members).contains("李四")));
    }

    /** The row view the list's adapter makes for the member of that name. */
    private static View memberRow(ListView list, String name) {
        // Matches rows the same way addIcon does, by a name followed by '|' in the joined texts.
        // When no row names the member it fails the test with an AssertionError instead of
        // returning null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder b = new StringBuilder();
            texts(row, b);
            if (b.toString().contains(name + "|")) return row;
        }
        throw new AssertionError("no row of " + name);
    }
}
