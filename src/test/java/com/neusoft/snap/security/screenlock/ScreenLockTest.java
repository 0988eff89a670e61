/*
 * Robolectric tests that draw gesture patterns on the lock dialogs with synthetic touch strokes,
 * and that feed the map location service a fix after it has been destroyed and restarted. Both
 * tests share one stub server, which is started before the first test and stopped after the last.
 * Each test grants permissions through AppHost and idles the main looper after each step, so
 * posted dialog and header updates land before the assertions read them.
 */
package com.neusoft.snap.security.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.map.logic.MapService;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.CommonFragmentActivity;
import com.neusoft.snap.security.screenlock.fingerprint.FingerPrintUtil;
import com.neusoft.snap.security.screenlock.fingerprint.UserSecuritySettingFragment;
import com.neusoft.snap.security.screenlock.view.UnlockScreenDialog;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * A gesture lock is set (too short, mismatched and matching confirmations) and then unlocks the app; the location
 * service that the security settings' location switch starts starts again after it was destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {

    /**
     * Runs once before any test, so every test in the class reaches the same stub server until
     * stopServer shuts it down.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Draws through the 3x3 cells numbered 0..8 row by row. */
    private static void draw(View grid, int... cells) {
        // One timestamp serves as both down time and event time for every event, so the view sees
        // the stroke only through the order of its events.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The grid is cut into sixths and a cell's centre sits on the odd sixths, with column
            // cell % 3 and row cell / 3. For example, cell 5 on a 300x300 view is column 2 and row
            // 1, so x = 50 * 5 = 250 and y = 50 * 3 = 150.
            float x = grid.getWidth() / 6f * (cells[i] % 3 * 2 + 1), y = grid.getHeight() / 6f * (cells[i] / 3 * 2 + 1);
            // Only the first point presses and the rest move, so the whole list is one continuous
            // stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            // The stroke ends with an UP at its last point. A single-cell list gets DOWN and then
            // UP at the same spot.
            if (i == cells.length - 1) grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Lets the header text and the dialog state the view posted take effect before the caller
        // asserts on them.
        AppHost.idle();
    }

    @Test
    public void gestureLockIsSetAndUnlocks() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login("wangwu"));
        // The settings screen is a CommonFragmentActivity told by the fragmentClassFullName extra
        // which fragment to host.
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragmentClassFullName", UserSecuritySettingFragment.class.getName()));
        // Clicking the lock row opens the creation dialog, which idle and getLatestDialog then
        // pick up.
        screen.findViewById(R.id.row_screen_lock_management).performClick();
        AppHost.idle();
        Dialog create = ShadowDialog.getLatestDialog();
        View grid = create.findViewById(R.id.gesturepwd_create_lockview);
        TextView header = create.findViewById(R.id.gesturepwd_create_text);

        // Two cells are too few, so the header stays on the creation guide.
        draw(grid, 0, 1);
        assertEquals(screen.getString(R.string.gesture_password_guide_creat_btn), header.getText().toString());
        // Four cells are taken as the first pattern, and the header asks for the pattern again.
        draw(grid, 0, 1, 2, 5);
        assertEquals(screen.getString(R.string.lockpattern_need_to_confirm), header.getText().toString());
        // The confirmation differs in its last cell (4 instead of 5), so the header falls back to
        // the guide and creation starts over.
        draw(grid, 0, 1, 2, 4);
        assertEquals(screen.getString(R.string.gesture_password_guide_creat_btn), header.getText().toString());
        // Because creation restarted, the pattern is drawn twice more: once to set it and once to
        // confirm it.
        draw(grid, 0, 1, 2, 5);
        draw(grid, 0, 1, 2, 5);
        // A matching confirmation closes the dialog, stores the lock and turns the screen's switch
        // on.
        assertFalse(create.isShowing());
        assertTrue(FingerPrintUtil.hasSetScreenLock());
        assertTrue(((SnapSwitchButton) screen.findViewById(R.id.screen_lock_management_btn)).isSwitchOpen());

        UnlockScreenDialog unlock = new UnlockScreenDialog(screen);
        unlock.show();
        AppHost.idle();
        View lock = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        // The diagonal 0-4-8 is not the stored pattern, so the unlock dialog stays open.
        draw(lock, 0, 4, 8);
        assertTrue(unlock.isShowing());
        // the middle cell is taken in on the way from 0 to 2
        draw(lock, 0, 2, 5);
        // Drawing 0-2-5 yields the stored 0-1-2-5, so the unlock succeeds and the dialog closes.
        assertFalse(unlock.isShowing());
    }

    @Test
    public void locationServiceStartsAgainAfterItWasDestroyed() throws Exception {
        AppHost.grantPermissions();
        Context app = RuntimeEnvironment.getApplication();
        // Gives the shadowed LocationManager a last known GPS position, so a fix exists without
        // any real provider.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Collects every fix the listener receives; waitFor below polls this list.
        List<BDLocation> fixes = new ArrayList<>();
        BDAbstractLocationListener listener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                fixes.add(location);
            }
        };
        // getMapService hands back one service object, which is started and destroyed here and
        // then reused for the restart.
        MapService service = MapService.getMapService();
        service.add(app, listener);
        service.start();
        service.onDestroy();

        // The listener is registered again after onDestroy, and the test passes only once at least
        // one fix has reached the list.
        service.add(app, listener);
        service.start();
        assertTrue(AppHost.waitFor(() -> !fixes.isEmpty()));
        // Stops the service so that it does not keep delivering fixes after the test.
        service.stop();
    }
}
