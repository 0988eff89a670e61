/*
 * Robolectric tests of SnapShareDialog, each shown in a bare FragmentActivity against a stub
 * server that runs for the whole class. A test builds a dialog, configures it with setShowMsg or a
 * ShareObj, shows it through show and clicks one share button. SMS and WeChat sharing are checked
 * by the Intent the host activity started. Work-circle sharing is followed further: the confirm
 * dialog, the success toast, and the shared address appearing in the feed list.
 */
package com.neusoft.snap.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.neusoft.libuicustom.utils.ShareObj;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.feed.FeedListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Share the app by SMS (Mine tab) and share a page to the work circle (H5 pages). */
@RunWith(RobolectricTestRunner.class)
public class SnapShareDialogTest {

    /**
     * Starting the server once per class means both tests talk to the same running instance;
     * stopServer shuts it down after the last test.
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
     * Idling after show lets the pending fragment transaction run, so the dialog and its window
     * exist before getDialog is read; the returned decor view is where the share buttons are
     * looked up.
     */
    private static View show(FragmentActivity host, SnapShareDialog d) {
        d.show(host.getSupportFragmentManager(), "share_dialog");
        AppHost.idle();
        return d.getDialog().getWindow().getDecorView();
    }

    @Test
    public void smsAndWorkCircle() throws Exception {
        // Sharing to the work circle posts to the server, so this test signs in first and asserts
        // that the login succeeded.
        assertTrue(AppHost.login("zhangsan"));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        SnapShareDialog mine = new SnapShareDialog();
        // With setShowMsg(true) the dialog offers the message button and hides the work-circle
        // button, as the next assertion checks.
        mine.setShowMsg(true);
        View v = show(host, mine);
        assertEquals(View.GONE, v.findViewById(R.id.share_dialog_work_circle).getVisibility());
        v.findViewById(R.id.share_dialog_message).performClick();
        // getNextStartedActivity returns the intent the message click started from the host and
        // removes it from the shadow's queue.
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(UrlConstant.getAppDownloadUrl()));

        // This second dialog gets a ShareObj and no setShowMsg call, so its work-circle button is
        // the one clicked.
        SnapShareDialog page = new SnapShareDialog();
        ShareObj obj = new ShareObj();
        obj.webpageUrl = "https://main.example/news/1";
        page.setShareObj(obj);
        show(host, page).findViewById(R.id.share_dialog_work_circle).performClick();
        // The work-circle click opens a confirm dialog; performClick on its OK button returns true
        // only when a click listener is set.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.snap_dialog_ok).performClick());
        assertTrue(AppHost.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
        // Opening the feed list checks that the server really stored the post, not just that the
        // toast appeared.
        Activity feed = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FeedListActivity.class));
        assertTrue(AppHost.waitFor(() -> AppHost.shows(feed.getWindow().getDecorView(), "https://main.example/news/1")));
    }

    @Test
    public void pageWithoutTitleOrBriefSharesJustItsAddressToWeChat() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // The ShareObj has only webpageUrl set, so WeChat sharing falls back to sending the bare
        // address as EXTRA_TEXT.
        SnapShareDialog page = new SnapShareDialog();
        ShareObj obj = new ShareObj();
        obj.webpageUrl = "https://main.example/news/2";
        page.setShareObj(obj);
        show(host, page).findViewById(R.id.share_dialog_wechat).performClick();
        Intent send = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://main.example/news/2", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
