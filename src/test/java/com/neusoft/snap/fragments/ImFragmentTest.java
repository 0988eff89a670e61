package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.im.MeetingMsgListActivity;
import com.neusoft.snap.activities.im.MicroAppChatActivity;
import com.neusoft.snap.activities.im.MsgToDoListActivity;
import com.neusoft.snap.activities.im.SecurityChatActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Issue 24 job 28: the recent chats' to-do and meeting rows open their own list screens, the micro app's row its thread with the message it shows; job 26: a private-chat invitation's row opens the private chat. */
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
            if (AppHost.shows(row, name)) row.performClick();
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void toDoAndMeetingRowsOpenTheirLists() throws Exception {
        assertTrue(AppHost.login("zhaoliu"));
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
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
