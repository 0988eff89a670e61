/*
 * Logs in, opens the me tab of the main screen and checks that it shows the user's display name.
 * It then clicks the settings row and checks that the recorded intent targets
 * CommonFragmentActivity, with SettingFragment's class name under the same extra key that
 * SettingFragmentTest uses to open that screen directly.
 */
package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.CommonFragmentActivity;
import com.neusoft.snap.activities.MainTabActivity;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The me tab shows the logged-in user's name and opens the settings. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void showsUserAndOpensSettings() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login("lisi"));
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        main.findViewById(R.id.main_tab_mine).performClick();
        // The tab click posts a fragment change, and the idle call runs it before the tab content
        // is searched.
        AppHost.idle();
        View tab = main.findViewById(R.id.main_tab_content);
        assertTrue(AppHost.shows(tab, "李四"));

        tab.findViewById(R.id.setting).performClick();
        // The settings screen is not started here, and only the intent recorded on the main
        // activity's shadow is inspected.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SettingFragment.class.getName(), next.getStringExtra("fragmentClassFullName"));
    }
}
