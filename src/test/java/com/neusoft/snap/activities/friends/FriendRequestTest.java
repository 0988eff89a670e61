/*
 * Takes one friend request through the app against a stub server: 赵六, logged in as zhaoliu, sends
 * it from the verify screen, and then 张三, logged in as zhangsan, finds it in the request list and
 * accepts it. The verify screen's rules are checked first: a message prefilled with the sender's
 * name, and a refusal to send an empty one. A details screen opened before the acceptance is never
 * reopened, so it must update itself afterwards, and a freshly opened request list must mark the
 * row as a friend.
 */
package com.neusoft.snap.activities.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.contact.contactinfo.ContactDetailInfoActivity;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 赵六 asks 张三 to be friends; 张三 sees the request and accepts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FriendRequestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void requestIsSentThenAccepted() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login("zhaoliu"));
        // The request goes to u1; 张三 later receives it after logging in.
        Activity verify = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FriendVerifyRequestActivity.class)
                .putExtra("userId", "u1"));
        EditText msg = verify.findViewById(R.id.edit_msg);
        // The message starts as the request template filled in with the sender's name, 赵六.
        assertEquals(verify.getString(R.string.friend_verify_request_msg, "赵六"), msg.getText().toString());
        msg.setText("");
        // With an empty message, the send button only shows the say-something toast and the screen
        // stays open.
        verify.findViewById(R.id.title_bar_right_layout).performClick();
        assertEquals(verify.getString(R.string.contact_say_something), ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        msg.setText("我是赵六");
        verify.findViewById(R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(verify::isFinishing));
        assertEquals(verify.getString(R.string.add_friend_request_sended), ShadowToast.getTextOfLatestToast());

        assertTrue(AppHost.login("zhangsan"));
        // the asker's details, opened first, offer to add them until the request is accepted
        Activity details = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ContactDetailInfoActivity.class)
                .putExtra("userId", "u4").putExtra("isFromContact", true));
        // Before acceptance, the details screen for u4 shows the add-friend row.
        assertTrue(AppHost.waitFor(() -> details.findViewById(R.id.add_friend_layout).getVisibility() == View.VISIBLE));
        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FriendRequestListActivity.class));
        View rows = list.findViewById(R.id.listView1);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(rows, "赵六") && AppHost.shows(rows, "我是赵六")));
        // findViewById on the list returns the first btn_add_friend it meets, so this relies on
        // 赵六's row being the one that holds it.
        View accept = rows.findViewById(R.id.btn_add_friend);
        assertTrue(accept.isShown());
        accept.performClick();
        // on acceptance the app makes 赵六 the current chat partner
        assertTrue(AppHost.waitFor(() -> "u4".equals(ImHelper.CURRENT_CHAT_USERID)));
        // The same details screen, not reopened, must switch itself to chat shown and add hidden.
        assertTrue(AppHost.waitFor(() -> details.findViewById(R.id.single_talk_layout).getVisibility() == View.VISIBLE
                && details.findViewById(R.id.add_friend_layout).getVisibility() == View.GONE));
        View again = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FriendRequestListActivity.class))
                .findViewById(R.id.listView1);
        // A newly opened list marks 赵六 as a friend, and the accept button is no longer shown.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(again, "赵六") && again.findViewById(R.id.tv_is_friend).isShown()));
        assertFalse(again.findViewById(R.id.btn_add_friend).isShown());
    }
}
