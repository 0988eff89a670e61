/*
 * Launches the app the way the home screen would. It checks that a first-time user who pages to
 * the last intro page and presses its start button ends on a shown login screen, and saves a
 * screenshot of that screen to target/start.png.
 */
package com.neusoft.snap;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.neusoft.snap.activities.account.StartPageActivity;
import com.neusoft.snap.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The start command: the app starts from its launcher activity, a first-time user goes through the intro pages to the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void start() throws Exception {
        Activity front = AppHost.launch();
        assertTrue(front instanceof StartPageActivity);
        ViewPager pager = front.findViewById(R.id.view_pager);
        // ViewPager keeps only the pages next to the current one attached, so start_btn on page
        // index 2 can be found only after moving there. The idle lets the page change settle.
        pager.setCurrentItem(2);
        AppHost.idle();
        assertTrue(pager.findViewById(R.id.start_btn).performClick());
        // follow opens each activity started after the button press and returns the last one.
        front = AppHost.follow(front);
        System.out.println("in front: " + front.getClass().getName() + ", screenshot " + AppHost.screenshot(front, "start"));
        assertTrue(front instanceof LoginActivity && front.getWindow().getDecorView().isShown());
    }
}
