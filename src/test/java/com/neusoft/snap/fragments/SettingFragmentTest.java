/*
 * Opens SettingFragment directly inside CommonFragmentActivity after a fresh login before each
 * test, without going through the me tab, and checks two rows against the stub server. One is the
 * update check, which must report that no newer version exists. The other is logout, which is
 * followed through its confirm dialog until the IM session ends and the login screen is started
 * from the application.
 */
package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.CommonFragmentActivity;
import com.neusoft.snap.login.LoginActivity;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The settings screen's update check and logout, as reached from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private Activity settings;

    @Before
    public void openSettings() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login("zhangsan"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class);
        // CommonFragmentActivity chooses the fragment it hosts from this extra, which holds the
        // fragment's full class name.
        i.putExtra("fragmentClassFullName", SettingFragment.class.getName());
        settings = AppHost.start(i);
    }

    @Test
    public void updateCheckFindsNoNewerVersion() throws Exception {
        // The version row must equal the resource formatted with the two values "1.0" and "1" that
        // this build is expected to report.
        assertEquals(settings.getString(R.string.app_current_version, "1.0", "1"),
                ((TextView) settings.findViewById(R.id.tv_app_current_version)).getText().toString());
        settings.findViewById(R.id.row_updateApp).performClick();
        // The update check answers asynchronously, so the test waits for any toast before
        // comparing its text.
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(settings.getString(R.string.soft_no_need_update, settings.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
        // The row must be enabled again after the check has answered, so the update check can be
        // run a second time.
        assertTrue(settings.findViewById(R.id.row_updateApp).isEnabled());
    }

    @Test
    public void logoutEndsSessionAndOpensLogin() throws Exception {
        // The login in setup connects the IM session, so this precondition makes the later
        // disconnected check meaningful.
        assertTrue(ImHelper.isImConnected());
        settings.findViewById(R.id.logout).performClick();
        // The logout click only shows a confirm dialog, and nothing ends until its OK button is
        // clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.snap_dialog_ok).performClick();
        assertTrue(AppHost.waitFor(() -> !ImHelper.isLogin() && !ImHelper.isImConnected()));
        // The login screen is started from the application context, and other intents may come
        // before it, so the loop drains the queue until it finds LoginActivity or the queue is
        // empty.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
