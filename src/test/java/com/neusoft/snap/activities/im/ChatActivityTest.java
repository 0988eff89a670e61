/*
 * Drives the app's one-to-one, private and task chat screens under Robolectric against a stub
 * server that is started once for the class and stopped after its last test. Each test logs a user
 * in through AppHost, opens screens by clicking or by starting intents, then asserts on
 * AppHost.waitFor polls of what should follow: the server's queued copies for a user, the chat
 * adapter's message list, toasts, dialogs, notifications or fields of the screen. chatWithLisi is
 * the shared set-up for most tests: it opens u1's chat with u2 and sends each given text only
 * after the one before reached local status 0. menu, messages and shown are small helpers over the
 * long-press menu, the adapter and the view tree.
 */
package com.neusoft.snap.activities.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.saca.cloudpush.sdk.CloudPushManager;
import com.neusoft.saca.cloudpush.sdk.service.CloudPushService;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.search.SearchChatRecordActivity;
import com.neusoft.snap.socialtask.TaskDetailActivity;
import com.neusoft.snap.adapters.ChatAdapter;
import com.neusoft.snap.adapters.SecurityChatAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.views.AudioRecorderButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The push token uploaded at login; from a contact's detail to a one-to-one chat; a text each way, then one as a push while offline. A voice clip, message menu, clearing the history, private chat (a text each way, its wait countdown ending when left, a picture, its unread messages read from the store), record search. the task message's bubble opens the task. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class ChatActivityTest {

    /**
     * Each test here reads or changes state kept by this one server instance, such as the messages
     * it holds for an offline user.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void chatsOneToOne() throws Exception {
        ShadowChoreographer.setPaused(true);
        AppHost.grantPermissions();
        // the push client the program started gets its device token from the push server (the test binds its service as the system would)
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName(app, CloudPushService.class);
        // Any bind to the push service's component gets the binder of a freshly created service
        // instance, so the push client's bindService succeeds without a real system.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service,
                Robolectric.buildService(CloudPushService.class).create().get().onBind(null));
        // The push manager is run with the very intent the application started, using flags 0 and
        // start id 1, as the system would deliver its first start.
        Robolectric.buildService(CloudPushManager.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // A one-slot array lets the polling lambda keep the token it read, so the later upload
        // check can compare against the same value.
        String token[] = new String[1];
        // Passes only once the push preferences hold a token and that token equals what SnapUtils
        // reports for the app, so both sides agree before login.
        assertTrue(AppHost.waitFor(() -> (token[0] = CommonUtil.getPrefs(app).getString(CommonUtil.KEY_DEVICE_TOKEN, null)) != null
                && token[0].equals(SnapUtils.getDeviceToken(app))));
        assertTrue(AppHost.login("zhangsan"));
        // Login starts the next activity itself; the test builds that recorded intent and expects
        // the main tab screen.
        Activity main = AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(main instanceof MainTabActivity);
        // the main screen uploads it for the user
        assertTrue(AppHost.waitFor(() -> token[0].equals(StubServer.pushDevice("u1"))));
        ContactUtils.ContactDetailInfo lisi = new ContactUtils.ContactDetailInfo();
        lisi.setUserId("u2");
        // Only the user id is set on the contact; the detail screen loads the rest, which is why
        // the name shown is waited for.
        ContactUtils.goToContactDetailInfoPage(main, lisi);
        Activity detail = AppHost.follow(main);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(detail.getWindow().getDecorView(), "李四")));
        AppHost.screenshot(detail, "contact");
        // The single-talk row is what leads from the contact's detail to the chat screen followed
        // next.
        detail.findViewById(R.id.single_talk_layout).performClick();
        Activity chat = AppHost.follow(detail);
        assertTrue(chat instanceof ChatActivity);

        ((TextView) chat.findViewById(R.id.edit_user_comment)).setText("下午三点开会");
        chat.findViewById(R.id.btn_chat_send).performClick();
        View list = chat.findViewById(R.id.mListView);
        // All three conditions together mean the text is drawn, its sending spinner is gone, and
        // it was not marked for resending.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "下午三点开会") && !shown(list, R.id.progress_load) && !shown(list, R.id.iv_fail_resend)));
        // u2 is not connected, so the server keeps a copy waiting for u2, and that copy must carry
        // the text.
        assertTrue(StubServer.waiting("u2").toString().contains("下午三点开会"));

        // The server pushes a message from u2 to u1 over u1's live connection, which both the chat
        // and the main screen must pick up.
        StubServer.say("u2", "u1", "好的，收到");
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "好的，收到")));
        AppHost.screenshot(chat, "chat");
        View messages = main.getWindow().getDecorView();
        // The main screen's recent list updates too, showing the sender's name with the latest
        // text.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(messages, "李四") && AppHost.shows(messages, "好的，收到")));
        AppHost.screenshot(main, "messages");

        // the screen goes off, which ends the IM connection: 王五's text comes as a push to the device
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The push path is tested only after the server sees u1 offline; a message sent earlier
        // would still go over the socket.
        assertTrue(AppHost.waitFor(() -> !StubServer.online("u1")));
        StubServer.say("u3", "u1", "明天见");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted; its content text joins the sender's name and
        // the text with a full-width colon.
        assertTrue(AppHost.waitFor(() -> shadowOf(nm).size() == 1));
        assertEquals("王五：明天见", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
    }

    @Test
    public void taskMessageOpensTheTask() throws Exception {
        assertTrue(AppHost.login("lisi"));
        Activity main = AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the 任务 row's thread, opened as the row opens a sender's chat (a recent row's tap: ImFragmentTest)
        ContactUtils.SingleChatInfo sender = new ContactUtils.SingleChatInfo();
        sender.setUserId("task");
        sender.setName("任务");
        // The chat is opened with the sender's id and name only; the task message itself comes
        // from the server.
        ContactUtils.doSingleChat(main, sender);
        Activity chat = AppHost.follow(main);
        assertTrue(chat instanceof ChatActivity);
        View list = chat.findViewById(R.id.mListView);
        // Both the task's creation line and the task's title must be drawn before the bubble is
        // clicked.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "张三给李四创建了任务") && AppHost.shows(list, "整理采访录音")));
        list.findViewById(R.id.task_msg_layout).performClick();
        Intent task = shadowOf(chat).getNextStartedActivity();
        // The started activity must be the task detail screen and carry the id of the task the
        // message refers to.
        assertTrue(TaskDetailActivity.class.getName().equals(task.getComponent().getClassName()) && "t1".equals(task.getStringExtra("taskId")));
    }

    /** zhangsan's chat with lisi, opened as ContactUtils.doSingleChat opens it, after sending the texts. */
    private static Activity chatWithLisi(String... texts) throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // the main screen connects the IM
        // Started directly with the same userId and name extras, without going through the contact
        // screens.
        Activity chat = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "u2").putExtra("name", "李四"));
        // This list is read again on each poll below, so it must be the list the adapter keeps
        // updating.
        List<ReceivedMessageBodyBean> list = ((ChatAdapter) ((android.widget.ListView) chat.findViewById(R.id.mListView)).getAdapter()).getMyMessages();
        for (String text : texts) {
            ((TextView) chat.findViewById(R.id.edit_user_comment)).setText(text);
            chat.findViewById(R.id.btn_chat_send).performClick();
            // Each text waits until the newest entry reaches local status 0, which the tests treat
            // as acknowledged, before the next one is typed; with no texts the chat is returned at
            // once.
            assertTrue(AppHost.waitFor(() -> list.get(list.size() - 1).getLocalMsgStatus() == 0));
        }
        return chat;
    }

    private static List<ReceivedMessageBodyBean> messages(Activity chat) {
        // Goes through the list view's adapter each time, so it reflects whatever list that
        // adapter holds after a reload or a clear.
        return ((ChatAdapter) ((android.widget.ListView) chat.findViewById(R.id.mListView)).getAdapter()).getMyMessages();
    }

    /** Long-presses the message's bubble and taps the menu item with this text. */
    private static void menu(ReceivedMessageBodyBean m, String item) {
        // Raises the same UI event a long press on a bubble raises, with the message under the key
        // the chat reads.
        UIEvent event = new UIEvent(UIEventType.UIChatMessageBubbleLongClick);
        event.putData("message", m);
        UIEventManager.getInstance().broadcast(event);
        // Lets the event's handler run and show its menu dialog before the dialog is looked up.
        AppHost.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's items are the children of the content view's first child, each a TextView.
        ViewGroup root = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        for (int k = 0; k < root.getChildCount(); k++) {
            // Every child whose text equals the item is clicked; when none matches nothing is
            // clicked and the caller's later wait fails.
            if (item.contentEquals(((TextView) root.getChildAt(k)).getText())) root.getChildAt(k).performClick();
        }
        // Runs the work the click posted, such as showing a confirmation dialog.
        AppHost.idle();
    }

    @Test
    public void messageMenuCollectsRecallsAndDeletes() throws Exception {
        Activity chat = chatWithLisi("第一稿", "第二稿");
        List<ReceivedMessageBodyBean> list = messages(chat);
        // With two texts sent, the first is the second-last entry and the second is the last.
        ReceivedMessageBodyBean first = list.get(list.size() - 2), second = list.get(list.size() - 1);
        menu(first, chat.getString(R.string.collect_msg));
        assertTrue(AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Recalling sends a recall notice toward u2, which shows up in the server's waiting copies
        // for u2.
        menu(second, chat.getString(R.string.recall_msg));
        assertTrue(AppHost.waitFor(() -> StubServer.waiting("u2").toString().contains("recall")));
        menu(first, chat.getString(R.string.delete_msg));
        // Delete asks for confirmation first; the dialog's OK button must be clicked before the
        // message goes.
        ShadowDialog.getLatestDialog().findViewById(R.id.snap_dialog_ok).performClick();
        // The same bean object must leave the adapter's list.
        assertTrue(AppHost.waitFor(() -> !messages(chat).contains(first)));
    }

    @Test
    public void voiceClipReachesLisiFromTheFileServer() throws Exception {
        Activity chat = chatWithLisi();
        File clip = new File(chat.getCacheDir(), "clip.amr");
        // The clip's bytes start with the AMR file header; the download below must return exactly
        // these bytes.
        byte[] bytes = "#!AMR\n voice".getBytes(StandardCharsets.US_ASCII);
        Files.write(clip.toPath(), bytes);
        // the recorder is the host's part: its button hands the recorded file to the chat
        Field listener = AudioRecorderButton.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((AudioRecorderButton.AudioFinshRecoderListener) listener.get(chat.findViewById(R.id.btn_speak))).onFinish(3, clip.getPath());
        List<ReceivedMessageBodyBean> list = messages(chat);
        assertTrue(AppHost.waitFor(() -> list.get(list.size() - 1).getLocalMsgStatus() == 0));
        // The newest message's file id is what the server assigned to the uploaded clip.
        String id = list.get(list.size() - 1).getMessage().getFmfb().getId();
        // The copy kept for u2 refers to that file id, so u2 can fetch it.
        assertTrue(StubServer.waiting("u2").toString().contains(id));
        // the address lisi's voice bubble downloads it from
        try (InputStream in = new URL(UrlConstant.getFileUrl() + "mobile/file/voice/download?fileId=" + id + "&tenantId=sxzm").openStream()) {
            // The stored clip must come back byte for byte.
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void settingsClearTheHistory() throws Exception {
        Activity chat = chatWithLisi("旧消息");
        // The title bar's right button opens the chat's settings screen.
        chat.findViewById(com.sxzm.bdzh.R.id.title_bar_right_layout).performClick();
        Activity settings = AppHost.follow(chat);
        // The screen's class name is the failure message, showing which screen opened instead.
        assertTrue(settings.getClass().getName(), settings instanceof ChatDetailInfoActivity);
        // the form row takes its clicks on its inner layout
        ((ViewGroup) settings.findViewById(R.id.formrow_clear_chatlog)).getChildAt(0).performClick();
        // Clearing asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.snap_dialog_ok).performClick();
        // The still-open chat screen must empty its own list, not only the store.
        assertTrue(AppHost.waitFor(() -> messages(chat).isEmpty()));
    }

    @Test
    public void recordSearchFindsTheChatsMessages() throws Exception {
        Activity chat = chatWithLisi("排版完成");
        // The title bar's second right button opens the record search.
        chat.findViewById(com.sxzm.bdzh.R.id.title_bar_second_right_layout).performClick();
        Activity search = AppHost.follow(chat);
        assertTrue(search instanceof SearchChatRecordActivity);
        ((TextView) search.findViewById(R.id.search_chat_record_search_edit)).setText("排版");
        // Checked with no wait: the filter runs as the text changes, and only the sent text
        // contains the query.
        assertTrue(((android.widget.ListView) search.findViewById(R.id.search_chat_record_listview)).getAdapter().getCount() == 1);
    }

    @Test
    public void privateChatOpensFromThePlusPanel() throws Exception {
        Activity chat = chatWithLisi();
        // The plus button opens the extra panel, whose private chat entry must then be visible.
        chat.findViewById(R.id.btn_chat_add).performClick();
        View sec = chat.findViewById(R.id.tv_sec_chat);
        assertTrue(sec.isShown());
        sec.performClick();
        Activity secure = AppHost.follow(chat);
        assertTrue(secure.getClass().getName(), secure instanceof SecurityChatActivity);
        // The waiting line is formatted with the contact's name, as the screen formats it.
        String waiting = secure.getString(R.string.private_chat_wait_person_and_have_noticed, "李四");
        assertTrue(AppHost.waitFor(() -> AppHost.shows(secure.getWindow().getDecorView(), waiting)));
        // an IM reconnect while the screen is open reaches its handler without the event parameter
        UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.WebSocketConnSuccess));
        // Runs the handler; the test only goes on if that runs without failing.
        AppHost.idle();
        // a text each way, drawn in the laid-out list
        ((TextView) secure.findViewById(R.id.edit_user_comment)).setText("只给你看");
        secure.findViewById(R.id.btn_chat_send).performClick();
        // u2's private reply, sent by the server as a private message.
        StubServer.sayPrivately("u2", "u1", "看过即焚");
        android.widget.ListView list = secure.findViewById(R.id.mListView);
        // One row for the sent text and one for the received text.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 2));
        AppHost.screenshot(secure, "private-chat");
        assertTrue(AppHost.shows(list, "只给你看") && AppHost.shows(list, "看过即焚"));
        secure.finish();
    }

    @Test
    public void privateChatsWaitCountdownStopsWhenTheUserLeaves() throws Exception {
        Activity chat = chatWithLisi();
        chat.findViewById(R.id.btn_chat_add).performClick();
        chat.findViewById(R.id.tv_sec_chat).performClick();
        Activity secure = AppHost.follow(chat);
        // 李四 is not online: the title counts down her wait
        SnapTitleBar bar = secure.findViewById(com.sxzm.bdzh.R.id.title_bar);
        // The text before the first %s placeholder is the part of the countdown title that does
        // not change as the count does.
        String waiting = secure.getString(R.string.offline_please_wait).split("%s")[0];
        assertTrue(AppHost.waitFor(() -> bar.getTitleView().getText().toString().startsWith(waiting)));
        // The title bar's left button leaves the screen.
        bar.getLeftLayout().performClick();
        AppHost.destroy(secure);
        // The screen's timer field is cleared once it is destroyed, so the countdown no longer
        // runs.
        assertNull(ReflectionHelpers.getField(secure, "timer"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the picture is decoded as the screen does it, which the JVM's native mode can't
    public void privateChatSendsAPictureWhoseSmallerCopyCannotBeWritten() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 64 by 48 pixel PNG stands in for the picked photo.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // a file holds the name of the folder the screen writes its smaller copies to
        File images = new File(Environment.getExternalStorageDirectory(), "snap_im/images");
        // The parent folder is made first so the file can be created at the folder's path.
        images.getParentFile().mkdirs();
        // A plain file at that path means the screen cannot make its folder there; the assertion
        // also proves no such file or folder existed before.
        assertTrue(images.createNewFile());
        Activity chat = chatWithLisi();
        chat.findViewById(R.id.btn_chat_add).performClick();
        chat.findViewById(R.id.tv_sec_chat).performClick();
        Activity secure = AppHost.follow(chat);
        secure.findViewById(R.id.tv_picture).performClick();
        // The picker's result is fed back with outputList holding the photo's path, as the picker
        // returns it.
        shadowOf(secure).receiveResult(shadowOf(secure).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Arrays.asList(photo.getPath()))));
        android.widget.ListView rows = secure.findViewById(R.id.mListView);
        List<ReceivedMessageBodyBean> list = ((SecurityChatAdapter) rows.getAdapter()).getMyMessages();
        // the picture itself is uploaded, and its row is drawn
        assertTrue(AppHost.waitFor(() -> list.size() == 1 && list.get(0).getMessageType() == 1));
        // Building the first row's view must give a row with a picture view.
        assertTrue(rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_picture) != null);
        // The blocking file sits in the shared external storage directory, so it is removed before
        // the test ends.
        images.delete();
    }

    @Test
    public void privateChatsUnreadMessagesAreReadFromTheStore() {
        // the store this test's files hold, as a login opens it
        SnapDBManager.getInstance(RuntimeEnvironment.getApplication()).close();
        // After the close above, getInstance hands back the store opened again.
        SnapDBManager store = SnapDBManager.getInstance(RuntimeEnvironment.getApplication());
        // Two messages from u4 to u1 with the same time and type, differing only in id and read
        // state.
        for (String id : new String[] {"sec-read", "sec-unread"}) {
            ReceivedMessageBodyBean m = new ReceivedMessageBodyBean();
            m.setId(id);
            m.setSender("u4");
            m.setRecipient("u1");
            m.setTime(1000L);
            m.setType("security");
            m.getMessage().setMsg("看过即焚");
            MessageVO vo = new MessageVO(m);
            vo.setReadState(id.equals("sec-read") ? 1 : 0);
            // Each insert must report a new message, so neither id was in the store already.
            assertTrue(store.addMessageIfNotExist(vo));
        }
        // The private messages are looked up under the id built from both users; of the two
        // stored, only the unread one comes back.
        List<MessageVO> unread = store.obtainSingleSecMessages(MessageUtil.constructBothId("u1", "u4"));
        assertEquals(1, unread.size());
        assertEquals("sec-unread", unread.get(0).getMid());
    }

    /**
     * Depth-first search of the subtree: true as soon as a view with this id is shown, where
     * isShown also needs every ancestor visible.
     */
    private static boolean shown(View root, int id) {
        if (root.getId() == id && root.isShown()) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shown(((ViewGroup) root).getChildAt(i), id)) return true;
            }
        }
        return false;
    }
}
