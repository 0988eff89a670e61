/*
 * Covers the voice-conference screen for group g1 as the logged-in user. Pressing start with no
 * one picked only shows a toast. The single tile at first opens the member picker. Saving a
 * colleague through the picker's listener adds a second tile. Start then opens the call channel.
 * The invitee, logged in afterwards, gets an invitation dialog. A second test shows that tapping
 * the picked member's tile removes it, which brings back the empty-members refusal.
 */
package com.neusoft.snap.activities.teleconfrence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.account.UserInfoActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.activities.im.TalkGroupMemActivity;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** A voice conference needs members; with a colleague picked it opens the call channel and the colleague is invited. */
@RunWith(RobolectricTestRunner.class)
public class TeleconfrenceActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void startVoiceConference() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity tele = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeleconfrenceActivity.class)
                .putExtra("type", "voice").putExtra("teamId", "g1"));
        // No member has been picked yet, so start is expected to do nothing but toast.
        tele.findViewById(R.id.btn_start_tele_confrence).performClick();
        assertEquals(tele.getString(R.string.conference_please_add_member), ShadowToast.getTextOfLatestToast());

        GridView grid = tele.findViewById(R.id.gridview_tele_memebers);
        // The members grid fills asynchronously. It starts with exactly one tile, which the click
        // below turns into the picker.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        AppHost.clickable(grid.getAdapter().getView(0, null, grid)).performClick();
        assertEquals(TalkGroupMemActivity.class.getName(), shadowOf(tele).getNextStartedActivity().getComponent().getClassName());
        ContactsInfoVO lisi = new ContactsInfoVO();
        lisi.setUserId("u2");
        lisi.setUserName("李四");
        List<SelectBaseVO> picked = new ArrayList<>(Collections.singletonList(lisi));
        // Skips the picker screen and hands the selection straight to the listener it registered,
        // with an empty second list.
        SelectMembersUtils.getCurrentSelectListener().onSaveDatas(picked, new ArrayList<>());
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() == 2));

        tele.findViewById(R.id.btn_start_tele_confrence).performClick();
        Intent channel = shadowOf(tele).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        // The calling type passed to the channel must be exactly 257.
        assertEquals(257, channel.getIntExtra("EXTRA_CALLING_TYPE", 0));
        // The channel id is the caller's id "u1" followed by exactly six more characters.
        assertTrue(channel.getStringExtra("EXTRA_CHANNEL_ID").matches("u1.{6}"));

        // the invitee is told: the app's conference notice opens the invitation on the screen in front
        assertTrue(AppHost.login("lisi"));
        // A screen is started so there is an activity in front for the invitation dialog to appear
        // on.
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        // Asks the stub server for conference notices as lisi. The dialog arrives asynchronously,
        // hence the wait.
        ContactUtils.getConfrenceMsg();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "张三邀请你加入电话会议")));
    }

    @Test
    public void tapOnMemberTileRemovesIt() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity tele = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TeleconfrenceActivity.class)
                .putExtra("type", "voice").putExtra("teamId", "g1"));
        GridView grid = tele.findViewById(R.id.gridview_tele_memebers);
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        AppHost.clickable(grid.getAdapter().getView(0, null, grid)).performClick();
        ContactsInfoVO lisi = new ContactsInfoVO();
        lisi.setUserId("u2");
        lisi.setUserName("李四");
        SelectMembersUtils.getCurrentSelectListener().onSaveDatas(new ArrayList<>(Collections.singletonList(lisi)), new ArrayList<>());
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() == 2));

        AppHost.clickable(grid.getAdapter().getView(0, null, grid)).performClick();
        // Removing the member drops the grid back to one tile. Start is then refused the same way
        // as before anything was picked.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() == 1));
        tele.findViewById(R.id.btn_start_tele_confrence).performClick();
        assertEquals(tele.getString(R.string.conference_please_add_member), ShadowToast.getTextOfLatestToast());
    }
}
