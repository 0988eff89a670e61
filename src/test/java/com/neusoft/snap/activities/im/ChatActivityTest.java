package com.neusoft.snap.activities.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

/** Jobs 18, 19, 44: from a contact's detail to a one-to-one chat; a text each way. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class ChatActivityTest {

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
        assertTrue(AppHost.login("zhangsan"));
        Activity main = AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(main instanceof MainTabActivity);
        ContactUtils.ContactDetailInfo lisi = new ContactUtils.ContactDetailInfo();
        lisi.setUserId("u2");
        ContactUtils.goToContactDetailInfoPage(main, lisi);
        Activity detail = AppHost.follow(main);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(detail.getWindow().getDecorView(), "李四")));
        AppHost.screenshot(detail, "contact");
        detail.findViewById(R.id.single_talk_layout).performClick();
        Activity chat = AppHost.follow(detail);
        assertTrue(chat instanceof ChatActivity);

        ((TextView) chat.findViewById(R.id.edit_user_comment)).setText("下午三点开会");
        chat.findViewById(R.id.btn_chat_send).performClick();
        View list = chat.findViewById(R.id.mListView);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "下午三点开会") && !shown(list, R.id.progress_load) && !shown(list, R.id.iv_fail_resend)));
        assertTrue(StubServer.waiting("u2").toString().contains("下午三点开会"));

        StubServer.say("u2", "u1", "好的，收到");
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "好的，收到")));
        AppHost.screenshot(chat, "chat");
        View messages = main.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.shows(messages, "李四") && AppHost.shows(messages, "好的，收到")));
        AppHost.screenshot(main, "messages");
    }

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
