/*
 * Follows the app's first start through the intro, tenant choice and login to the main tabs, and a
 * later start that goes straight to the main tabs. Native graphics mode and a fixed screen size
 * allow the main screens to be saved as screenshots. Frame callbacks are paused before each test.
 * The first-start test passes from one screen to the next through each activity's started intent.
 * The later-start test logs in before launching and sets the "start" preference to false.
 */
package com.neusoft.snap.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The first start through intro, tenant and login to the main tabs; a later start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class LoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void setUp() {
        // the loading dialog's endless spin would otherwise draw frames without end while the looper idles
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void firstStartLogsIn() throws Exception {
        // Launches the app from its entry point; on a first start this opens the intro.
        Activity intro = AppHost.launch();
        ((ViewPager) intro.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Lets the pager settle on its last page, where the start button is.
        AppHost.idle();
        intro.findViewById(R.id.start_btn).performClick();
        LoginActivity login = (LoginActivity) AppHost.follow(intro);

        TextView tenant = login.findViewById(R.id.login_tenant);
        // The first tap loads the tenant list, and the field fills with "示例云".
        tenant.performClick();
        assertTrue(AppHost.waitFor(() -> "示例云".contentEquals(tenant.getText())));
        // The second tap opens the tenant popup, which has one row.
        tenant.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView tenants = pop.getContentView().findViewById(R.id.login_pop_recycler);
        assertTrue(pop.isShowing() && AppHost.waitFor(() -> tenants.getChildCount() == 1));
        tenants.getChildAt(0).findViewById(R.id.item_login_tenant_name).performClick();
        // Picking the row closes the popup and keeps the same tenant.
        assertTrue(!pop.isShowing() && "示例云".contentEquals(tenant.getText()));
        ((TextView) login.findViewById(R.id.login_username)).setText("zhangsan");
        ((TextView) login.findViewById(R.id.login_password)).setText("654321");
        // The wrong password "654321" must give an error dialog with "用户名或密码错误".
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("用户名或密码错误", ((TextView) error.findViewById(R.id.snap_dialog_content)).getText().toString());
        // Dismisses the dialog so the second attempt is not blocked by it.
        error.findViewById(R.id.snap_dialog_ok).performClick();

        ((TextView) login.findViewById(R.id.login_password)).setText("123456");
        // The right password finishes the login screen and opens MainTabActivity with IM
        // connected.
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing));
        Activity main = AppHost.follow(login);
        assertTrue(main instanceof MainTabActivity && ImHelper.isImConnected());
        AppHost.screenshot(main, "main");
        // All five tabs must be on screen.
        for (int tab : new int[]{R.id.main_tab_im, R.id.main_tab_contact, R.id.main_tab_work, R.id.main_tab_info, R.id.main_tab_mine}) {
            assertTrue(main.findViewById(tab).isShown());
        }

        main.findViewById(R.id.main_tab_contact).performClick();
        View root = main.getWindow().getDecorView();
        // The contacts tab lists colleagues once their reply arrives.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(root, "李四") && AppHost.shows(root, "王五")));
        AppHost.screenshot(main, "contacts");
        main.findViewById(R.id.ll_dept).performClick();
        // The department row opens its screen, which must show the department "编辑部" and its member
        // "李四".
        assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Activity dept = AppHost.follow(main);
        View page = dept.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.shows(page, "编辑部") && AppHost.shows(page, "李四")));
        AppHost.screenshot(dept, "dept");
    }

    @Test
    public void laterStartOpensMainScreen() throws Exception {
        AppHost.grantPermissions();
        // The false "start" flag skips the intro, so the launch goes straight past it.
        RuntimeEnvironment.getApplication().getSharedPreferences("neusoft-start", Context.MODE_PRIVATE).edit().putBoolean("start", false).commit();
        assertTrue(AppHost.login("zhangsan"));
        // Clears the starts queued during the login, so the launch below follows only its own
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity main = AppHost.launch();
        assertTrue(main instanceof MainTabActivity);
        // The stub server delivers a message from u3 to u1, and the main screen must show it
        // without any tap.
        StubServer.say("u3", "u1", "明天见");
        assertTrue(AppHost.waitFor(() -> AppHost.shows(main.getWindow().getDecorView(), "明天见")));
        AppHost.screenshot(main, "later-start");
    }
}
