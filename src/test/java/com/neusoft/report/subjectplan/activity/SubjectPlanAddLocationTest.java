/*
 * A Robolectric test of choosing a plan's address: the add screen starts the map location screen
 * for a result, and that screen starts the map search screen for a result in turn. Neither result
 * is delivered by itself, so returnResult checks RESULT_OK on the finished screen and replays its
 * result intent to the screen that started it. Results are replayed innermost first, search to map
 * and then map to add screen.
 */
package com.neusoft.report.subjectplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.map.activity.MapLocationActivity;
import com.neusoft.map.activity.MapSearchActivity;
import com.neusoft.snap.AppHost;
import com.neusoft.sxzm.Newsroom;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubjectPlanAddLocationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Plays the finished screen's result back to the screen that started it for a result. */
    private static void returnResult(Activity from, Activity to, ShadowActivity.IntentForResult started) {
        assertEquals(Activity.RESULT_OK, shadowOf(from).getResultCode());
        shadowOf(to).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(from).getResultIntent());
        AppHost.idle();
    }

    @Test
    public void locationRowSearchesAPlaceAndFillsTheAddress() throws Exception {
        Newsroom.signIn("zhangsan");
        AppHost.grantPermissions();
        // Permissions are granted and location mode set to high accuracy before any map screen
        // starts.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Intent create = new Intent(RuntimeEnvironment.getApplication(), SubjectPlanAddActivity.class);
        create.putExtra("flag", "10");
        Activity add = AppHost.start(create);
        add.findViewById(R.id.linearLayout_address).performClick();
        ShadowActivity.IntentForResult toMap = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MapLocationActivity.class.getName(), toMap.intent.getComponent().getClassName());

        // the given point gets its address and city from the reverse geocode
        Activity map = AppHost.start(toMap.intent);
        // Waits until the map screen's content shows the reverse-geocoded street text before
        // searching.
        Newsroom.await(() -> Newsroom.texts(map.findViewById(android.R.id.content)).contains("红荔路"));
        assertTrue(Newsroom.click(map.findViewById(android.R.id.content), "搜索"));
        ShadowActivity.IntentForResult toSearch = shadowOf(map).getNextStartedActivityForResult();
        Activity search = AppHost.start(toSearch.intent);
        EditText query = search.findViewById(R.id.editQuery);
        query.setText("会展");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.map_address_list);
        // Waits for exactly one search result, so clicking position 0 picks that match.
        Newsroom.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        returnResult(search, map, toSearch);

        assertTrue(Newsroom.click(map.findViewById(android.R.id.content), "确定"));
        returnResult(map, add, toMap);
        // The address reaches the add screen only after both results are replayed, and it must
        // match the chosen search result.
        assertEquals("深圳市福田区福华三路", ((TextView) add.findViewById(R.id.text_address)).getText().toString());
    }
}
