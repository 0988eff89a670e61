/*
 * Drives the AI assistant chat as zhangsan after the main screen has connected the IM. Each
 * question is typed and sent. The test waits for the AI bubble text, then clicks the bubble and
 * checks the screen it opens. The fixed screen qualifiers give the list a definite size, which
 * matters because newestBubble searches only the rows laid out as list children.
 */
package com.neusoft.snap.aisearch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.aisearch.contacts.MultipleContactsActivity;
import com.neusoft.snap.aisearch.multi.AIComplexActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The user asks the AI assistant in its chat; its answer shows as an AI bubble, and its bubble opens the contact list,
 * one contact's card, or (people and a group found at once) the multiple results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class AiAssistantTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void answerOpensItsContactList() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // the main screen connects the IM
        Activity chat = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "ai").putExtra("name", "小智"));
        ((TextView) chat.findViewById(R.id.edit_user_comment)).setText("张三和李四");
        chat.findViewById(R.id.btn_chat_send).performClick();
        View list = chat.findViewById(R.id.mListView);
        // The answer bubble arrives asynchronously from the stub server. Its summary names the
        // first contact and a count of two.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "[联系人] 张三等2人")));
        // Clears earlier starts so follow() lands on the screen opened by the bubble.
        shadowOf(chat).clearNextStartedActivities();
        // This is the first bubble found in the list, which at this point is the only AI answer.
        list.findViewById(R.id.ai_root_layout).performClick();
        Activity contacts = AppHost.follow(chat);
        assertTrue(contacts instanceof MultipleContactsActivity);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(contacts.getWindow().getDecorView(), "李四")));

        ((TextView) chat.findViewById(R.id.edit_user_comment)).setText("王五");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // The send time is noted so the next click can wait out the double-tap guard.
        long sent = System.currentTimeMillis();
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "技术部")));
        assertTrue(AppHost.waitFor(() -> System.currentTimeMillis() - sent > 800)); // past the app's double-tap guard (SnapUtils)
        // Earlier answers are still in the list, so the newest bubble is clicked, not the first.
        newestBubble((ListView) list).performClick();
        assertTrue(AppHost.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null));
        // A single match opens one contact's details, not a list.
        assertTrue(shadowOf(chat).getNextStartedActivity().getComponent().getClassName().endsWith("ContactDetailInfoActivity"));

        // a department's people and its group at once: the multiple answer opens both kinds
        ((TextView) chat.findViewById(R.id.edit_user_comment)).setText("编辑部");
        chat.findViewById(R.id.btn_chat_send).performClick();
        long asked = System.currentTimeMillis();
        // The summary counts three results for 编辑部: people and a group together.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "共3条结果与“编辑部”相关")));
        assertTrue(AppHost.waitFor(() -> System.currentTimeMillis() - asked > 800));
        newestBubble((ListView) list).performClick();
        // The complex screen must show both the group and a person from the same answer.
        Activity complex = AppHost.follow(chat);
        assertTrue(complex instanceof AIComplexActivity);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(complex.getWindow().getDecorView(), "编辑部群")
                && AppHost.shows(complex.getWindow().getDecorView(), "李四")));
    }

    /**
     * Walks the laid-out rows in order and keeps the last one that holds an AI bubble. It returns
     * null if no visible row has one.
     */
    private static View newestBubble(ListView rows) {
        View bubble = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View b = rows.getChildAt(i).findViewById(R.id.ai_root_layout);
            if (b != null) bubble = b;
        }
        return bubble;
    }
}
