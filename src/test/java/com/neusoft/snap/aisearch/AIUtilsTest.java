/*
 * Sends micro-app redirects through AIUtils.gotoMicroAppPage and checks the screen each one
 * starts. Short names open native screens. A listed outside link starts nothing and shows an
 * in-development toast. Any other https address opens the in-app web page with a token appended.
 */
package com.neusoft.snap.aisearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.teleconfrence.TeleconfrenceActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.pingan.mail.activities.MailMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A micro-app's (also one of the AI assistant's results) redirect opens its native screen, or its web page with a token. */
@RunWith(RobolectricTestRunner.class)
public class AIUtilsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Returns the next started intent. The result is null when the redirect started nothing
     * synchronously.
     */
    private static Intent open(Activity host, String redirect) {
        AIUtils.gotoMicroAppPage(host, redirect);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void microAppRouting() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity host = Robolectric.setupActivity(Activity.class);
        AppHost.idle();
        // Clears starts queued during login and setup so the first open() reads only the
        // redirect's own intent.
        shadowOf(host).clearNextStartedActivities();
        Intent pan = open(host, "pan");
        assertEquals(OnlineDiskActivity.class.getName(), pan.getComponent().getClassName());
        // The online disk is opened at path id "0".
        assertEquals("0", pan.getStringExtra(PanUtils.CURRENT_PATH_ID));
        // The video conference goes to a screen whose "type" extra is "video", and the audio one
        // goes to TeleconfrenceActivity.
        assertEquals("video", open(host, "video-conference").getStringExtra("type"));
        assertEquals(TeleconfrenceActivity.class.getName(), open(host, "audio-conference").getComponent().getClassName());
        assertEquals(MailMainActivity.class.getName(), open(host, "mail").getComponent().getClassName());

        // This outside address starts no screen and only toasts.
        assertNull(open(host, "https://www.hao123.com/?a=1"));
        assertEquals(host.getString(R.string.task_under_development), ShadowToast.getTextOfLatestToast());

        AIUtils.gotoMicroAppPage(host, "https://apps.example/vote?id=7");
        // The web page waits for a token from the stub server. peek is used here so the intent
        // stays queued for the read below.
        assertTrue(AppHost.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(H5AppActivity.class.getName(), web.getComponent().getClassName());
        // The URL already has a query, so the token is appended with & after the existing id.
        assertTrue(web.getStringExtra("H5_URL").matches("https://apps\\.example/vote\\?id=7&urlToken=\\w+"));
    }
}
