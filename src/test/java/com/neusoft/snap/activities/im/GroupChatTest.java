/*
 * Tests the group screens against a stub server that already holds group g1, created by u1, with
 * members such as u2 and u3. Tests switch between users by logging in again, start screens from
 * intents built by intent, and assert on AppHost.waitFor polls of the chat adapter, the server's
 * waiting copies, toasts, logs or other screens' adapters. sendAsZhangsan, acked and sent form one
 * path: u1 sends a text, acked waits for u1's bubble with local status 0, and if the group's
 * history replaced the list it reopens the chat and waits again, so callers must use the activity
 * it returns. The shows helpers compare message texts after URL-decoding them.
 */
package com.neusoft.snap.activities.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.SnapTalkGroupManager;
import com.neusoft.snap.activities.group.team.TeamMeetingTest;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventDispatcher;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.group.GroupManageTest;
import com.neusoft.snap.activities.search.SearchChatRecordActivity;
import com.neusoft.snap.adapters.ChatAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ImFragmentTest;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity.ImageVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Groups and the group's pictures: create and browse groups, chat in a group, catch up after login, rename, join. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static Intent intent(Class<? extends Activity> type, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras are key and value pairs in order: intent(X, "groupId", "g1") adds one extra; an
        // odd count fails on the last key.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    private static List<ReceivedMessageBodyBean> messages(Activity chat) {
        return ((ChatAdapter) ((ListView) chat.findViewById(R.id.mListView)).getAdapter()).getMyMessages();
    }

    /** zhangsan sends a text in group g1 on its chat screen; returns the screen once the server acked it. */
    private static Activity sendAsZhangsan(String text) throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity chat = AppHost.start(intent(TalkGroupChatActivity.class, "discussionGroupId", "g1", "name", "编辑部群", "creatorId", "u1"));
        ((EditText) chat.findViewById(R.id.edit_user_comment)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Each message is wrapped in a one-item list so the decoding comparison can be reused.
        return acked(chat, m -> shows(Arrays.asList(m), text));
    }

    /**
     * The group chat showing zhangsan's acked bubble of this kind. The group's history may come in after the send
     * and take the list's place: then the chat opened again has it from the server.
     */
    private static Activity acked(Activity chat, java.util.function.Predicate<ReceivedMessageBodyBean> kind) throws Exception {
        // The first screen is kept when its acked bubble turns up in time; otherwise it is closed
        // and a new one opened.
        if (AppHost.waitFor(() -> sent(chat, kind) != null)) return chat;
        chat.finish();
        Activity again = AppHost.start(intent(TalkGroupChatActivity.class, "discussionGroupId", "g1", "name", "编辑部群", "creatorId", "u1"));
        // The reopened chat gets the group's history from the server, which must now include the
        // acked bubble.
        assertTrue(AppHost.waitFor(() -> sent(again, kind) != null));
        return again;
    }

    /** zhangsan's bubble of this kind on the chat screen, once the server has acked it; else null. */
    private static ReceivedMessageBodyBean sent(Activity chat, java.util.function.Predicate<ReceivedMessageBodyBean> kind) {
        for (ReceivedMessageBodyBean m : messages(chat)) {
            // Returns the first match in list order: sent by u1, at local status 0, and of the
            // asked kind.
            if ("u1".equals(m.getSender()) && m.getLocalMsgStatus() == 0 && kind.test(m)) return m;
        }
        return null;
    }

    private static ReceivedMessageBodyBean sent(Activity chat, String text) {
        return sent(chat, m -> shows(Arrays.asList(m), text));
    }

    private static boolean shows(Activity chat, String sender, String text) {
        List<ReceivedMessageBodyBean> from = new ArrayList<>();
        // Only the given sender's messages are compared, so a text from another member does not
        // count.
        for (ReceivedMessageBodyBean m : messages(chat)) if (sender.equals(m.getSender())) from.add(m);
        return shows(from, text);
    }

    private static boolean shows(List<ReceivedMessageBodyBean> messages, String text) {
        try {
            for (ReceivedMessageBodyBean m : messages) {
                // Message texts are stored URL-encoded and compared after decoding as UTF-8;
                // decoding also turns a plus sign into a space.
                if (text.equals(URLDecoder.decode(m.getMessage().getMsg(), "UTF-8"))) return true;
            }
            return false;
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this exception cannot happen and is turned into a test
            // failure instead of being declared.
            throw new AssertionError(e);
        }
    }

    @Test
    public void createdGroupIsListedAndOpensItsChat() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        List<ContactsInfoVO> picked = new ArrayList<>();
        // Two contacts are picked; with the creator the group has three members.
        for (String id : Arrays.asList("u2", "u4")) {
            ContactsInfoVO c = new ContactsInfoVO();
            c.setUserId(id);
            picked.add(c);
        }
        // onSuccess stores the result and onError the error message, so the wait below ends either
        // way; after an error the cast to a map fails.
        Object[] created = new Object[1];
        SnapTalkGroupManager.getInstance().createNormalGroup(picked, "1", new SnapCallBack() {
            @Override
            public void onSuccess(Object obj) {
                created[0] = obj;
            }

            @Override
            public void onError(int type, String msg) {
                created[0] = msg;
            }
        });
        assertTrue(AppHost.waitFor(() -> created[0] != null));
        String groupId = (String) ((Map<?, ?>) created[0]).get("groupId");

        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class));
        ListView rows = list.findViewById(R.id.imGroupList);
        // Two groups are listed: g1 and the one just created.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getCount() == 2));
        // The rows' order is not assumed; the new group's row is found by its id.
        int row = ((ReceivedMessageBodyBean) rows.getAdapter().getItem(0)).getId().equals(groupId) ? 0 : 1;
        // The new group is named from its members' names joined in order, creator first.
        assertEquals("张三、李四、赵六", ((ReceivedMessageBodyBean) rows.getAdapter().getItem(row)).getName());
        // Clicking the row's built view starts the group chat with the new group's id as
        // discussionGroupId.
        rows.getAdapter().getView(row, null, rows).performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(TalkGroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(groupId, chat.getStringExtra("discussionGroupId"));
    }

    @Test
    public void groupMessageIsAckedAndReachesAMemberLoggingInLater() throws Exception {
        // The sender's screen is closed before another user logs in.
        sendAsZhangsan("下午三点开会").finish();

        assertTrue(AppHost.login("lisi"));
        Activity theirs = AppHost.start(intent(TalkGroupChatActivity.class, "discussionGroupId", "g1", "name", "编辑部群", "creatorId", "u1"));
        // lisi was not on the screen when the text went out, so the chat must get it from the
        // group's history.
        assertTrue(AppHost.waitFor(() -> shows(theirs, "u1", "下午三点开会")));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void teamReplyIsAckedAndShowsInTheOtherMembersTeamChat() throws Exception {
        assertTrue(AppHost.login("lisi"));
        // Creates a team with members u2 and u3 and returns its id, which is the group id the chat
        // opens.
        String teamId = TeamMeetingTest.team("版面团队", "u2,u3");
        // a team's chat, as the team's creation opens it
        Intent team = intent(TalkGroupChatActivity.class, "discussionGroupId", teamId,
                "name", "版面团队", "creatorId", "u2").putExtra("team_group_flag", true);
        Activity chat = AppHost.start(team);
        ((EditText) chat.findViewById(R.id.edit_user_comment)).setText("头版稿件已定");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // the socket sends on a thread of its own: the server holds the copy for wangwu before the user changes
        assertTrue(AppHost.waitFor(() -> StubServer.waiting("u3").toString().contains("头版稿件已定")));
        chat.finish();

        // the other member's recent row opens the team's chat, which shows the reply
        assertTrue(AppHost.login("wangwu"));
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        Intent opened = ImFragmentTest.tap(main, "版面团队");
        // The recent row must carry the team flag on to the chat it opens.
        assertTrue(opened.getBooleanExtra("team_group_flag", false));
        Activity theirs = AppHost.start(opened);
        assertTrue(AppHost.waitFor(() -> shows(theirs, "u2", "头版稿件已定")));
    }

    @Test
    public void outsiderJoinsSeesHistoryAndRenamesGroup() throws Exception {
        sendAsZhangsan("欢迎新同事").finish();
        assertTrue(AppHost.login("zhaoliu"));
        Activity apply = AppHost.start(intent(ApplyGroupActivity.class, "groupId", "g1", "GROUP_TYPE", "1", "groupName", "编辑部群"));
        TextView button = apply.findViewById(R.id.apply_group_btn);
        // The button reads as the join action only once the screen has loaded zhaoliu's membership
        // state.
        assertTrue(AppHost.waitFor(() -> button.getText().toString().equals(apply.getString(R.string.add_in_group))));
        button.performClick();
        // Joining closes the apply screen and starts the group's chat.
        assertTrue(AppHost.waitFor(apply::isFinishing));
        Activity joined = AppHost.start(shadowOf(apply).getNextStartedActivity());
        assertTrue(joined instanceof TalkGroupChatActivity);
        // A newly joined member must see the message sent before joining.
        assertTrue(AppHost.waitFor(() -> shows(joined, "u1", "欢迎新同事")));
        Activity again = AppHost.start(intent(ApplyGroupActivity.class, "groupId", "g1", "GROUP_TYPE", "1", "groupName", "编辑部群"));
        TextView state = again.findViewById(R.id.apply_group_btn);
        assertTrue(AppHost.waitFor(() -> state.getText().toString().equals(again.getString(R.string.already_in_group))));
        // On a second visit the button says the user is already in the group and cannot be
        // pressed.
        assertFalse(state.isEnabled());

        Activity rename = AppHost.start(intent(RenameGroupActivity.class, "groupId", "g1", "groupName", "编辑部群"));
        ((EditText) rename.findViewById(R.id.groupname)).setText("采编群");
        rename.findViewById(R.id.finishbtn).performClick();
        // The rename is only known to be done once the snap_im log has a line starting with
        // update_group_name.
        assertTrue(AppHost.waitFor(() -> ShadowLog.getLogsForTag("snap_im").stream().anyMatch(l -> l.msg.startsWith("update_group_name"))));
        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class));
        ListView rows = list.findViewById(R.id.imGroupList);
        // The group list, started after the rename, must show the new name on one of its rows.
        assertTrue(AppHost.waitFor(() -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                if ("采编群".equals(((ReceivedMessageBodyBean) rows.getAdapter().getItem(i)).getName())) return true;
            }
            return false;
        }));
    }

    @Test
    public void pinFromGroupDetailsTogglesOnTheServer() throws Exception {
        assertTrue(AppHost.login("wangwu"));
        Activity details = AppHost.start(intent(TalkGroupDetailInfoActivity.class, "groupId", "g1", "groupName", "编辑部群", "creatorId", "u1"));
        CheckBox top = details.findViewById(R.id.group_detail_top_chat_chk);
        // Each click on the pin row flips the box and shows a toast for the new state.
        details.findViewById(R.id.group_detail_top_chat_layout).performClick();
        assertTrue(AppHost.waitFor(top::isChecked));
        assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.group_detail_top_chat_layout).performClick();
        assertTrue(AppHost.waitFor(() -> !top.isChecked()));
        assertEquals("已取消置顶", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reopenedGroupKeepsItsStarAndNotTheClearedHistory() throws Exception {
        // A message is sent first so there is history to clear.
        sendAsZhangsan("清空前的消息").finish();
        Intent info = intent(TalkGroupDetailInfoActivity.class, "groupId", "g1", "groupName", "编辑部群", "creatorId", "u1");
        Activity details = AppHost.start(info);
        CheckBox star = details.findViewById(R.id.group_star_group_chk);
        // the star is tapped once the group's info is in: a later reply would set the box back to the state it read
        assertTrue(AppHost.waitFor(() -> details.findViewById(R.id.rl_scroll).getVisibility() == View.VISIBLE));
        details.findViewById(R.id.group_star_group_layout).performClick();
        assertTrue(AppHost.waitFor(star::isChecked));
        ((ViewGroup) details.findViewById(R.id.formrow_clear_chatlog)).getChildAt(0).performClick();
        // The clear must be confirmed in the dialog before it happens.
        GroupManageTest.clickInDialog(details.getString(R.string.widget_ok));
        assertTrue(AppHost.waitFor(() -> details.getString(R.string.clear_chat_log_success).equals(ShadowToast.getTextOfLatestToast())));
        details.finish();
        Activity again = AppHost.start(info);
        // A detail screen opened again must read the star back as set.
        assertTrue(AppHost.waitFor(((CheckBox) again.findViewById(R.id.group_star_group_chk))::isChecked));
        again.finish();

        // a message after the clear: the chat opened again shows it from the server's history, without the cleared one
        Activity chat = AppHost.start(intent(TalkGroupChatActivity.class, "discussionGroupId", "g1", "name", "编辑部群", "creatorId", "u1"));
        ((EditText) chat.findViewById(R.id.edit_user_comment)).setText("清空后的消息");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // acked may return a reopened chat; whichever screen it returns is closed.
        acked(chat, m -> shows(Arrays.asList(m), "清空后的消息")).finish();
        // Started with the chat's own intent, so it opens the same group with the same extras.
        Activity reopened = AppHost.start(chat.getIntent());
        assertTrue(AppHost.waitFor(() -> shows(reopened, "u1", "清空后的消息")));
        // Checked only after the new message is shown, so the history has loaded by the time the
        // cleared text is looked for.
        assertFalse(shows(reopened, "u1", "清空前的消息"));
    }

    /** The texts of the long-press menu the chat shows for a message. */
    private static List<String> menuFor(ReceivedMessageBodyBean m) {
        // The dialog shown before is kept so a missing menu is told apart from an old dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        UIEvent event = new UIEvent(UIEventType.UIChatMessageBubbleLongClick);
        event.putData("message", m);
        UIEventManager.getInstance().broadcast(event);
        AppHost.idle();
        List<String> items = new ArrayList<>();
        Dialog menu = ShadowDialog.getLatestDialog();
        // No new dialog means no menu for this message: an empty list.
        if (menu == before) return items;
        ViewGroup root = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        for (int k = 0; k < root.getChildCount(); k++) items.add(((TextView) root.getChildAt(k)).getText().toString());
        // Dismissed so the next call sees a different latest dialog.
        menu.dismiss();
        return items;
    }

    @Test
    public void messageMenuOffersRecallOnlyForOwnRecentMessages() throws Exception {
        Activity chat = sendAsZhangsan("稿件已发");
        ReceivedMessageBodyBean sent = sent(chat, "稿件已发");
        String recall = chat.getString(R.string.recall_msg), delete = chat.getString(R.string.delete_msg);
        List<String> items = menuFor(sent);
        assertTrue(items.contains(recall) && items.contains(delete));
        long time = sent.getTime();
        // Moves the message three minutes, 180000 ms, into the past; the menu must then leave out
        // recall.
        sent.setTime(System.currentTimeMillis() - 3 * 60 * 1000L);
        assertFalse(menuFor(sent).contains(recall));
        // Restores the time, so the next check varies only the sender.
        sent.setTime(time);
        // With u2 as sender the message is another member's: delete stays, recall is not offered.
        sent.setSender("u2");
        items = menuFor(sent);
        assertFalse(items.contains(recall));
        assertTrue(items.contains(delete));
    }

    @Test
    public void sentTextIsFoundByChatRecordSearch() throws Exception {
        sendAsZhangsan("选题会改到周五").finish();
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchChatRecordActivity.class);
        // An empty list is passed, yet one result is found, so the search reaches the sent text
        // some other way than through this extra.
        search.putExtra("msg_list", new ArrayList<ReceivedMessageBodyBean>());
        Activity screen = AppHost.start(search);
        ((EditText) screen.findViewById(R.id.search_chat_record_search_edit)).setText("周五");
        ListView found = screen.findViewById(R.id.search_chat_record_listview);
        assertEquals(1, found.getAdapter().getCount());
        screen.finish();
    }

    @Test
    public void forwardedGroupMessageReachesThePerson() throws Exception {
        ReceivedMessageBodyBean sent = sent(sendAsZhangsan("稿件请审阅"), "稿件请审阅");
        ContactsInfoVO lisi = new ContactsInfoVO();
        lisi.setUserId("u2");
        lisi.setUserName("李四");
        // Forwards u1's group message to u2 as a one-to-one message.
        SnapChatManager.getInstance().forWardMessage(Arrays.asList(lisi), sent);
        // the socket sends on a thread of its own: the server holds the copy for lisi before the user changes
        String[] id = new String[1];
        assertTrue(AppHost.waitFor(() -> {
            // Scans every copy waiting for u2 for a message of type user with the text, keeping
            // its id.
            for (String json : StubServer.waiting("u2")) {
                JsonObject m = JsonParser.parseString(json).getAsJsonObject();
                if ("user".equals(m.get("type").getAsString()) && json.contains("稿件请审阅")) id[0] = m.get("id").getAsString();
            }
            return id[0] != null;
        }));

        assertTrue(AppHost.login("lisi"));
        // the chat shows what lisi's device holds when it opens: the messages fetched at login are stored on a thread
        assertTrue(AppHost.waitFor(() -> SnapDBManager.getInstance(RuntimeEnvironment.getApplication()).isMsgExist(id[0])));
        // u1's one-to-one chat on lisi's device must show the forwarded text as sent by u1.
        Activity chat = AppHost.start(intent(ChatActivity.class, "userId", "u1", "name", "张三"));
        assertTrue(AppHost.waitFor(() -> shows(chat, "u1", "稿件请审阅")));
    }

    @Test
    public void pictureSentInGroupLoadsForAMember() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 64 by 48 pixel PNG stands in for the picked photo.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        assertTrue(AppHost.login("zhangsan"));
        Activity chat = AppHost.start(intent(TalkGroupChatActivity.class, "discussionGroupId", "g1", "name", "编辑部群", "creatorId", "u1"));
        chat.findViewById(R.id.tv_picture).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // A picture message is one whose fmfb from field is image.
        java.util.function.Predicate<ReceivedMessageBodyBean> picture = m -> "image".equals(m.getMessage().getFmfb().getFrom());
        Activity shown = acked(chat, picture);
        // Taken from the screen acked returns, which may be a reopened chat.
        String imageId = sent(shown, picture).getMessage().getFmfb().getId();
        shown.finish();

        assertTrue(AppHost.login("lisi"));
        Activity theirs = AppHost.start(intent(TalkGroupChatActivity.class, "discussionGroupId", "g1", "name", "编辑部群", "creatorId", "u1"));
        List<ReceivedMessageBodyBean> seen = messages(theirs);
        assertTrue(AppHost.waitFor(() -> seen.stream().anyMatch(m -> imageId.equals(m.getMessage().getFmfb().getId()))));
        ReceivedMessageBodyBean received = seen.stream().filter(m -> imageId.equals(m.getMessage().getFmfb().getId())).findFirst().get();
        // The thumbnail is fetched from its own address and read as an image 64 pixels wide.
        try (InputStream in = new URL(received.getMessage().getFmfb().getThumbnailPath()).openStream()) {
            assertEquals(64, ImageIO.read(in).getWidth());
        }
        Activity details = AppHost.start(intent(TalkGroupDetailInfoActivity.class, "groupId", "g1", "groupName", "编辑部群", "creatorId", "u1"));
        // The group image row takes its clicks on its root view.
        details.findViewById(R.id.formrow_group_image).findViewById(R.id.root).performClick();
        Activity images = AppHost.start(shadowOf(details).getNextStartedActivity());
        assertTrue(images instanceof GroupImageActivity);
        ListView days = images.findViewById(com.neusoft.snap.R.id.mListView);
        // The image screen's rows include lists of image entries; one of them must hold the sent
        // picture's id.
        assertTrue(AppHost.waitFor(() -> days.getAdapter() != null && IntStream.range(0, days.getAdapter().getCount())
                .anyMatch(i -> days.getAdapter().getItem(i) instanceof List && ((List<?>) days.getAdapter().getItem(i)).stream()
                        .anyMatch(v -> imageId.equals(((ImageVO) v).getId())))));
    }

    @Test
    public void messageForwardedToAGroupReachesItsMembers() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity chat = AppHost.start(intent(ChatActivity.class, "userId", "u2", "name", "李四"));
        ((EditText) chat.findViewById(R.id.edit_user_comment)).setText("版面已排好");
        chat.findViewById(R.id.btn_chat_send).performClick();
        List<ReceivedMessageBodyBean> mine = messages(chat);
        assertTrue(AppHost.waitFor(() -> !mine.isEmpty() && mine.get(mine.size() - 1).getLocalMsgStatus() == 0));
        ContactUtils.goToSelectForwardMembers(chat, null, null, mine.get(mine.size() - 1));
        // The forward picker is started from the intent recorded on the chat.
        SelectMembersActivity picker = (SelectMembersActivity) AppHost.start(shadowOf(chat).getNextStartedActivity());
        RecentChatVO group = new RecentChatVO();
        group.setTargetId("g1");
        group.setTargetName("编辑部群");
        group.setMsgType("group");
        group.setDiscussionGroupId("g1");
        // Picks the group g1 as a recent chat, as tapping its row would, with both flags set to
        // true.
        picker.onRecentItemClickCallBack(group, true, true);
        // the forward's ack comes back on the IM's thread after the server has it: the test ends once the screens have had
        // it, as its late hand-over to the main looper would run in the next test's set-up, before its application exists
        boolean[] acked = {false};
        // A handler object whose method marks the ack, wrapped in a dispatcher that registers it
        // for that event type.
        UIEventDispatcher ack = new UIEventDispatcher(new Object() {
            @UIEventHandler(UIEventType.ReceivedSendMsgAck)
            void onAck() {
                acked[0] = true;
            }
        });
        UIEventManager.getInstance().register(ack.getEventTypes(), ack);
        // The forward goes out only after the confirmation dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.snap_dialog_ok).performClick();
        // u3 is a member of g1 and not online, so the server keeps u3 a copy of the forwarded
        // text.
        assertTrue(AppHost.waitFor(() -> StubServer.waiting("u3").toString().contains("版面已排好")));
        assertTrue(AppHost.waitFor(() -> acked[0]));
        // Unregistered so the handler does not stay in the manager after the test.
        UIEventManager.getInstance().unregister(ack);
    }

    @Test
    public void localVideoThatGivesNoCompressedFileEndsTheLoading() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        TalkGroupChatActivity chat = (TalkGroupChatActivity) AppHost.start(intent(TalkGroupChatActivity.class, "discussionGroupId", "g1", "name", "编辑部群", "creatorId", "u1"));
        // Shows the video source dialog, whose local video option starts a picker.
        chat.getSmallVideo();
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.local_video).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        // the picked video is gone by the time it is compressed: the compressor gives no path
        File dir = java.nio.file.Files.createTempDirectory("video").toFile();
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("video_uri", new File(dir, "gone.mp4").getPath())
                .putExtra("video_dir", dir.getPath()).putExtra("video_screenshot", ""));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Waits for every running thread whose class is nested in the chat screen's class,
            // which is where the compression runs.
            if (t.getClass().getName().startsWith(TalkGroupChatActivity.class.getName() + "$")) t.join();
        }
        // One second of looper time lets the UI work those threads posted run.
        AppHost.idleFor(java.time.Duration.ofSeconds(1));
        // The screen's loading dialog must have been closed even though no file came out.
        assertFalse(((Dialog) org.robolectric.util.ReflectionHelpers.getField(chat, "dlgLoading")).isShowing());
    }
}
