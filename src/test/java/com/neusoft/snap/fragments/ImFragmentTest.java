package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.im.MeetingMsgListActivity;
import com.neusoft.snap.activities.im.MicroAppChatActivity;
import com.neusoft.snap.activities.im.MsgToDoListActivity;
import com.neusoft.snap.activities.im.OfficialAccountsMsgListActivity;
import com.neusoft.snap.activities.im.SecurityChatActivity;
import com.neusoft.snap.activities.im.SystemWorkMsgChatActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.pingan.activity.InviteListActivity;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.vo.RecentChatVO;

import org.apache.http.cookie.Cookie;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** The recent chats' to-do, meeting and notice (公告) rows open their own list screens, the micro app's and the
 *  work sender's (工作) rows their threads with the message they show; a private-chat invitation's row opens the private chat;
 *  the notices' chat clears their count (in their list too), a notice's card opens its page and ⋯ the 公告 account;
 *  the followed accounts' row (公众号动态) opens their list, and the tab holds none of its accounts' rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ImFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Taps the recent row named name; returns the screen it starts. */
    public static Intent tap(Activity main, String name) throws Exception {
        ViewGroup list = main.findViewById(R.id.im_list);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, name)));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppHost.shows(row, name)) AppHost.tap(row);
        }
        return shadowOf(main).getNextStartedActivity();
    }

    /** The unread badge of the recent row named name. */
    private static View badge(Activity main, String name) {
        ViewGroup list = main.findViewById(R.id.im_list);
        for (int i = 0; i < list.getChildCount(); i++) if (AppHost.shows(list.getChildAt(i), name)) return list.getChildAt(i).findViewById(R.id.im_unread_icon);
        return null;
    }

    /** The unread count the row named name shows in the list, or null when it shows none. */
    private static String count(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView unread = list.getChildAt(i).findViewById(R.id.im_unread_icon);
            if (AppHost.shows(list.getChildAt(i), name) && unread.isShown()) return unread.getText().toString();
        }
        return null;
    }

    /** Opens 公众号动态 from the tab by a finger; returns its list once the server's rows (naming the user their recipient) are in. */
    private static ListView accounts(Activity main) throws Exception {
        ListView rows = AppHost.start(tap(main, "公众号动态")).findViewById(R.id.mListView);
        assertTrue(AppHost.waitFor(() -> rows.getCount() == 1 && "u4".equals(((ReceivedMessageBodyBean) rows.getItemAtPosition(0)).getRecipient())));
        return rows;
    }

    @Test
    public void platformRowsOpenTheirScreens() throws Exception {
        StubServer.follow("u4", "pa1");
        assertTrue(AppHost.login("zhaoliu"));
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // the accounts' row opens their list; back from it, the tab holds none of the accounts it lists (public_account_1)
        Activity dynamic = AppHost.start(tap(main, "公众号动态"));
        assertTrue(AppHost.waitFor(() -> AppHost.shows(dynamic.findViewById(R.id.mListView), "融媒体资讯")));
        // each message of a followed account counts on its row in the open list; its chat read from there and left by the
        // title bar's arrow, the row shows no count and the device's stored row holds 0
        ViewGroup dynamicRows = dynamic.findViewById(R.id.mListView);
        StubServer.post("pa1", "午间快讯：第一条");
        assertTrue(AppHost.waitFor(() -> "1".equals(count(dynamicRows, "融媒体资讯"))));
        StubServer.post("pa1", "午间快讯：第二条");
        assertTrue(AppHost.waitFor(() -> "2".equals(count(dynamicRows, "融媒体资讯"))));
        for (int i = 0; i < dynamicRows.getChildCount(); i++) if (AppHost.shows(dynamicRows.getChildAt(i), "融媒体资讯")) AppHost.tap(dynamicRows.getChildAt(i));
        Activity accountChat = AppHost.start(shadowOf(dynamic).getNextStartedActivity());
        assertTrue(AppHost.waitFor(() -> AppHost.shows(accountChat.findViewById(R.id.mListView), "午间快讯：第二条")));
        AppHost.tap(((SnapTitleBar) accountChat.findViewById(com.sxzm.bdzh.R.id.title_bar)).getLeftLayout());
        assertTrue(AppHost.waitFor(() -> accountChat.isFinishing() && AppHost.shows(dynamicRows, "融媒体资讯") && count(dynamicRows, "融媒体资讯") == null));
        for (RecentChatVO vo : SnapDBManager.getInstance(RuntimeEnvironment.getApplication()).obtainOfficialAccountsDynamicRecent()) assertEquals(0, vo.getNewMsgCount());
        AppHost.destroy(accountChat);
        AppHost.tap(((SnapTitleBar) dynamic.findViewById(com.sxzm.bdzh.R.id.title_bar)).getLeftLayout());
        assertTrue(dynamic.isFinishing());
        AppHost.destroy(dynamic);
        // a message that came while the list was closed (the device has stored it) counts on its row when the list is opened again
        // (once the server's rows are in), and no more once its chat has been read
        StubServer.post("pa1", "午间快讯：第三条");
        assertTrue(AppHost.waitFor(() -> SnapDBManager.getInstance(RuntimeEnvironment.getApplication()).obtainOfficialAccountsDynamicRecent().get(0).getNewMsgCount() == 1));
        ListView again = accounts(main);
        assertEquals("1", count(again, "融媒体资讯"));
        AppHost.tap(again.getChildAt(0));
        Activity read = AppHost.start(shadowOf((Activity) again.getContext()).getNextStartedActivity());
        assertTrue(AppHost.waitFor(() -> AppHost.shows(read.findViewById(R.id.mListView), "午间快讯：第三条")));
        AppHost.tap(((SnapTitleBar) read.findViewById(com.sxzm.bdzh.R.id.title_bar)).getLeftLayout());
        AppHost.destroy(read);
        AppHost.destroy((Activity) again.getContext());
        ListView after = accounts(main);
        assertNull(count(after, "融媒体资讯"));
        AppHost.destroy((Activity) after.getContext());
        ListView recent = main.findViewById(R.id.im_list);
        for (int i = 0; i < recent.getCount(); i++) assertNotEquals("public_account_1", ((ReceivedMessageBodyBean) recent.getItemAtPosition(i)).getType());
        Intent toDo = tap(main, "待办");
        assertEquals(MsgToDoListActivity.class.getName(), toDo.getComponent().getClassName());
        Activity toDos = AppHost.start(toDo);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(toDos.findViewById(R.id.mListView), "公文待办")));
        assertEquals(MeetingMsgListActivity.class.getName(), tap(main, "会议").getComponent().getClassName());
        // the micro app's row opens its thread, which holds the message the row shows
        Intent app = tap(main, "公文待办");
        assertEquals(MicroAppChatActivity.class.getName(), app.getComponent().getClassName());
        Activity thread = AppHost.start(app);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(thread.getWindow().getDecorView(), "请审批：年度选题计划")));
        // the work sender's thread holds its message, whose row opens the invitations it tells of
        Intent work = tap(main, "工作");
        assertEquals(SystemWorkMsgChatActivity.class.getName(), work.getComponent().getClassName());
        Activity works = AppHost.start(work);
        ViewGroup rows = works.findViewById(R.id.listView1);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(rows, "您发起的邀请「选题会」还有 2 人未回复")));
        for (int i = 0; i < rows.getChildCount(); i++) if (AppHost.shows(rows.getChildAt(i), "邀约")) AppHost.tap(rows.getChildAt(i));
        assertEquals(InviteListActivity.class.getName(), shadowOf(works).getNextStartedActivity().getComponent().getClassName());
        // the notices' row opens their list, which shows the notice
        assertTrue(badge(main, "公告").isShown());
        Intent notices = tap(main, "公告");
        assertEquals(OfficialAccountsMsgListActivity.class.getName(), notices.getComponent().getClassName());
        Activity list = AppHost.start(notices);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list.findViewById(R.id.mListView), "春节假期值班安排已发布")));
        // its row opens the notices' chat, which holds both notices, the older one too
        ViewGroup accounts = list.findViewById(R.id.mListView);
        AppHost.tap(accounts.getChildAt(0));
        Activity chat = AppHost.start(shadowOf(list).getNextStartedActivity());
        assertTrue(AppHost.waitFor(() -> AppHost.shows(chat.findViewById(R.id.mListView), "年度安全检查通知")
                && AppHost.shows(chat.findViewById(R.id.mListView), "春节假期值班安排已发布")));
        // opening the chat clears the notices' unread count; a notice's card opens its page, which is served
        assertTrue(AppHost.waitFor(() -> !badge(main, "公告").isShown()));
        AppHost.tap(chat.findViewById(R.id.tv_official_msg_title));
        Activity page = AppHost.start(shadowOf(chat).getNextStartedActivity());
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webview_container)).getChildAt(0);
        assertTrue(AppHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        java.net.URLConnection c = new java.net.URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // with the session the app's HTTP client holds (the stored copy the page's cookies are synced from is at times read empty)
        for (Cookie k : SnapHttpClient.getClient().getCookieStore().getCookies()) if ("/".equals(k.getPath())) c.setRequestProperty("Cookie", k.getName() + "=" + k.getValue());
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h3>年度安全检查通知</h3>"));
        // its ⋯ opens the 公告 account
        AppHost.tap(((SnapTitleBar) chat.findViewById(com.sxzm.bdzh.R.id.title_bar)).getRightLayout());
        Activity account = AppHost.start(shadowOf(chat).getNextStartedActivity());
        assertTrue(AppHost.waitFor(() -> AppHost.shows(account.findViewById(R.id.tvAccountName), "公告")));
        // back from the chat, the notices' list shows no count
        AppHost.tap(((SnapTitleBar) chat.findViewById(com.sxzm.bdzh.R.id.title_bar)).getLeftLayout());
        assertTrue(AppHost.waitFor(() -> chat.isFinishing() && !accounts.getChildAt(0).findViewById(R.id.im_unread_icon).isShown()));
    }

    /** A finger held on a chat's row asks 确定删除吗？, and 确定 takes the chat off the list without opening it. */
    @Test
    public void heldRowDeletesTheChat() throws Exception {
        assertTrue(AppHost.login("zhaoliu"));
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        ViewGroup list = main.findViewById(R.id.im_list);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "会议")));
        shadowOf(main).clearNextStartedActivities();
        // the list re-laid under the finger (the messages sent while away coming in) cancels the press, as on a phone: hold again
        assertTrue(AppHost.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) if (AppHost.shows(list.getChildAt(i), "会议")) AppHost.hold(list.getChildAt(i));
            return ShadowDialog.getLatestDialog() instanceof SnapConfirmDialog && ShadowDialog.getLatestDialog().isShowing();
        }));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.shows(dialog, "确定删除吗？"));
        AppHost.tap(dialog.findViewById(R.id.snap_dialog_ok));
        assertTrue(AppHost.waitFor(() -> !AppHost.shows(list, "会议") && AppHost.shows(list, "待办")));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A phone still holding the message store of app version 2 opens it after the update, and the tab lists the chats. */
    @Test
    public void storeOfAnOldVersionOpensAndListsTheChats() throws Exception {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("u4.db");
        file.getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE recent (id INTEGER PRIMARY KEY AUTOINCREMENT, targetid TEXT, targetname TEXT, lastmessage TEXT, time TEXT, msgtype TEXT, newmsgnum INTEGER)");
        old.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, mid TEXT, bothid TEXT, body TEXT, date INTEGER)");
        old.setVersion(2);
        old.close();
        assertTrue(AppHost.login("zhaoliu"));
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        assertTrue(AppHost.waitFor(() -> AppHost.shows(main.findViewById(R.id.im_list), "会议")));
    }

    @Test
    public void privateChatInvitationOpensThePrivateChat() throws Exception {
        assertTrue(AppHost.login("lisi"));
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // zhangsan opens a private chat with lisi: his app sends the invitation
        StubServer.invite("u1", "u2");
        Intent chat = tap(main, "张三邀请您私聊");
        assertEquals(SecurityChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1", chat.getStringExtra("userId"));
        assertEquals("张三", chat.getStringExtra("name"));
    }
}
