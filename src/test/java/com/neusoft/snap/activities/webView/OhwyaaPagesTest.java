/*
 * Opens the knowledge home and the feedback page in their web views. It checks that each loads a
 * URL only after a urlToken has been fetched from the stub server.
 */
package com.neusoft.snap.activities.webView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.neusoft.snap.AppHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** My knowledge home and the feedback page open with a token from the knowledge platform. */
@RunWith(RobolectricTestRunner.class)
public class OhwyaaPagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Starts the screen, finds its web view and waits until the last loaded URL carries urlToken=.
     * The result of the wait is not asserted, so a timeout surfaces as a failed match in the
     * caller.
     */
    private static String loaded(Intent intent) throws Exception {
        Activity a = AppHost.start(intent);
        WebView w = AppHost.webView(a.getWindow().getDecorView());
        AppHost.waitFor(() -> shadowOf(w).getLastLoadedUrl() != null && shadowOf(w).getLastLoadedUrl().contains("urlToken="));
        return shadowOf(w).getLastLoadedUrl();
    }

    @Test
    public void knowledgeHomeAndFeedback() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        String home = loaded(new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class)
                .putExtra("isKnowledgeHome", true).putExtra("id", "u1"));
        // thirdId comes from the "id" extra, and the email is built from that same id. The token
        // is any run of word characters.
        assertTrue(home, home.matches(".*/rest/userAbility/report\\?urlToken=\\w+&thirdId=u1&email=u1@corp.example"));
        String feedback = loaded(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        assertTrue(feedback, feedback.matches(".*/YOUR_FEEDBACK_GROUP_ID/home/index\\?urlToken=\\w+"));
    }
}
