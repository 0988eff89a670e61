/*
 * Puts a 4 KB file in the app cache and opens the settings fragment, which then shows a nonzero
 * cache size. Confirming the clear dialog shows a finished toast and empties the size text, and
 * the file is deleted afterwards. A second clear finds nothing: it only toasts and shows no
 * dialog.
 */
package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.neusoft.contact.GlideApp;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.CommonFragmentActivity;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** The settings screen shows the cache size, clears it after confirmation, and then has nothing to clear. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void cacheIsMeasuredAndCleared() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login("zhangsan"));
        // 4096 zero bytes are written so that the measured size cannot be empty.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragmentClassFullName", SettingFragment.class.getName()));
        TextView size = settings.findViewById(R.id.cache_size);
        // The size is computed asynchronously, so the test waits until some text appears.
        assertTrue(AppHost.waitFor(() -> size.getText().length() > 0));

        // Glide set up here, not on the clearing thread, which may still run when the next test starts
        GlideApp.get(settings);
        settings.findViewById(R.id.setting_clear_cache_layout).performClick();
        // Presses OK in the confirmation dialog opened by the click above.
        ShadowDialog.getLatestDialog().findViewById(R.id.snap_dialog_ok).performClick();
        assertEquals(settings.getString(R.string.clear_cache_finished), ShadowToast.getTextOfLatestToast());
        // The toast and the emptied size text are in place right after confirming. Deleting the
        // file happens later, hence the wait below.
        assertEquals("", size.getText().toString());
        assertTrue(AppHost.waitFor(() -> !cached.exists()));

        settings.findViewById(R.id.setting_clear_cache_layout).performClick();
        assertEquals(settings.getString(R.string.cache_null), ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the old confirmation. It is not showing, so this click opened
        // no new one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
