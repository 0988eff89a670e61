/*
 * Opens contact details as different logged-in users against the stub server. It checks that the
 * details load from the server. It also stars a friend through the title-bar menu and confirms the
 * star persists when the screen is reopened. A friend request from zhaoliu is checked to show up,
 * with zhaoliu's name, in zhangsan's request list. Details opened with sending messages turned off
 * leave the chat row inert.
 */
package com.neusoft.snap.contact.contactinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapFormRow;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.friends.FriendRequestListActivity;
import com.neusoft.snap.activities.group.GroupManageTest;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

/** A contact's details come from the server; a friend is starred from its menu; a person is asked to be a friend. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailInfoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void showsContactFromServer() throws Exception {
        // Permissions are granted before the screen starts so it does not stop to ask for them.
        AppHost.grantPermissions();
        assertTrue(AppHost.login("zhangsan"));
        Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ContactDetailInfoActivity.class)
                .putExtra("userId", "u3").putExtra("isFromContact", true));
        TextView name = detail.findViewById(R.id.tvContactName);
        // Details are fetched asynchronously, so the name is awaited before the other fields are
        // read.
        assertTrue(AppHost.waitFor(() -> "王五".contentEquals(name.getText())));
        assertEquals("13800000003", ((SnapFormRow) detail.findViewById(R.id.formrow_mobile_phone)).getText());
        assertEquals("工程师", ((TextView) detail.findViewById(R.id.contact_detail_position)).getText().toString());
    }

    @Test
    public void friendIsStarredFromTheMenu() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login("zhangsan"));
        Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ContactDetailInfoActivity.class)
                .putExtra("userId", "u2").putExtra("isFromContact", true));
        TextView name = detail.findViewById(R.id.tvContactName);
        assertTrue(AppHost.waitFor(() -> "李四".contentEquals(name.getText())));
        detail.findViewById(R.id.title_bar_right_layout).performClick();
        // Lets the menu dialog appear before clickInDialog looks for the star option by its text.
        AppHost.idle();
        GroupManageTest.clickInDialog(detail.getString(R.string.set_star_friends));
        GroupManageTest.clickInDialog(detail.getString(R.string.widget_ok));
        // Lets the star request reach the server before the screen is reopened.
        AppHost.idle();

        // the server keeps the star: the details opened again offer to take it off
        Activity again = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ContactDetailInfoActivity.class)
                .putExtra("userId", "u2").putExtra("isFromContact", true));
        TextView againName = again.findViewById(R.id.tvContactName);
        assertTrue(AppHost.waitFor(() -> "李四".contentEquals(againName.getText())));
        again.findViewById(R.id.title_bar_right_layout).performClick();
        AppHost.idle();
        // The reopened menu is expected to offer removing the star, not setting it.
        GroupManageTest.clickInDialog(again.getString(R.string.cancel_star_friends));
    }

    @Test
    public void addFriendRequestIntroducesTheCurrentUser() throws Exception {
        AppHost.grantPermissions();
        // zhaoliu opens zhangsan's details (u1) and sends the request from there.
        assertTrue(AppHost.login("zhaoliu"));
        Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ContactDetailInfoActivity.class)
                .putExtra("userId", "u1").putExtra("isFromContact", true));
        TextView name = detail.findViewById(R.id.tvContactName);
        assertTrue(AppHost.waitFor(() -> "张三".contentEquals(name.getText())));
        detail.findViewById(R.id.add_friend_layout).performClick();
        // once the request is sent the details close and the chat opens
        assertTrue(AppHost.waitFor(detail::isFinishing));

        assertTrue(AppHost.login("zhangsan"));
        View rows = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FriendRequestListActivity.class)).findViewById(R.id.listView1);
        // The request row must carry the verify message formatted with the sender's name 赵六.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(rows, detail.getString(R.string.friend_verify_request_msg, "赵六"))));
    }

    @Test
    public void chatStaysOffWhenTheCallerSaysNoMessages() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login("zhaoliu"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ContactUtils.ContactDetailInfo info = new ContactUtils.ContactDetailInfo();
        info.setUserId("u1");
        info.setCanSendMsg(false);
        // The details are opened through ContactUtils with canSendMsg false, and the intent it
        // queued is started next.
        ContactUtils.goToContactDetailInfoPage(caller, info);
        Activity detail = AppHost.start(Shadows.shadowOf(caller).getNextStartedActivity());
        TextView name = detail.findViewById(R.id.tvContactName);
        assertTrue(AppHost.waitFor(() -> "张三".contentEquals(name.getText())));
        View chat = detail.findViewById(R.id.single_talk_layout);
        // Lets layout run so the chat row has a real size. The row is then scrolled into view, so
        // the tap lands on it.
        AppHost.idle();
        chat.requestRectangleOnScreen(new Rect(0, 0, chat.getWidth(), chat.getHeight()), true);
        AppHost.tap(chat);
        // no chat is started: the details stay open
        assertFalse(detail.isFinishing());
    }
}
