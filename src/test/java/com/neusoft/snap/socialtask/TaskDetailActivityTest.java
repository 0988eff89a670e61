/*
 * Robolectric test of the task detail screen against a stub server started once for the class. The
 * user lisi logs in, and the activity is started with the extras a task message carries: task id
 * t1, its H5 page URL from UrlConstant and the cookie flag. The test then waits for a dialog whose
 * window shows the add-to-calendar text.
 */
package com.neusoft.snap.socialtask;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A task opened from a chat reads its state; its executor is offered a calendar reminder. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void executorIsOfferedAReminder() throws Exception {
        // The reminder is expected for lisi as the executor of task t1 on the stub server.
        assertTrue(AppHost.login("lisi"));
        // as actionStartActivity builds it for a task message
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("taskId", "t1")
                .putExtra("H5_URL", UrlConstant.getTaskInfoH5Url("t1")).putExtra("H5_COOKIECO_FLAG", true));
        String prompt = RuntimeEnvironment.getApplication().getString(R.string.party_lecture_detail_add_to_calendar);
        // The dialog does not appear right after start, so the test polls until a dialog exists
        // and its decor view shows the prompt.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), prompt)));
    }
}
