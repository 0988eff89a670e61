/*
 * Checks that the map screen for a shared location keeps that place's marker after the user asks
 * to locate themselves, and that a second marker appears at the device's own position. One stub
 * server runs for the whole class. The test sets a last known GPS fix that differs from the shown
 * place, opens the screen as a chat location message would, and reads the map's overlay list by
 * reflection. It taps the locate button and checks that both markers are in that list.
 */
package com.neusoft.snap.activities.map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LocationShowActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Matches by exact double equality, so only a marker placed at exactly these coordinates
     * counts. Overlays that are not markers are skipped, and an empty list gives false.
     */
    private static boolean hasMarkerAt(List<Overlay> overlays, double latitude, double longitude) {
        for (Overlay o : overlays) {
            if (o instanceof Marker && ((Marker) o).getPosition().latitude == latitude
                    && ((Marker) o).getPosition().longitude == longitude) return true;
        }
        return false;
    }

    @Test
    public void locatingMyselfKeepsTheShownPlaceOnTheMap() throws Exception {
        AppHost.grantPermissions();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        // The device's fix of 22.54/114.06 is 0.01 away from the shown place in each coordinate,
        // so the two markers can be told apart.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // a location message as the chat opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationShowActivity.class);
        intent.putExtra("latitude", 22.53);
        intent.putExtra("longitude", 114.05);
        intent.putExtra("address", "深圳市福田区福华三路");
        intent.putExtra("name", "会展中心");
        Activity show = AppHost.start(intent);
        // The reference to the map's private list is taken once and polled after the tap, so new
        // markers are seen only if they are added to this same list.
        List<Overlay> overlays = ReflectionHelpers.getField(
                ((MapView) show.findViewById(R.id.location_map_view)).getMap(), "overlays");

        AppHost.tap(show.findViewById(R.id.location_image_button_current));
        // The assertion needs AppHost.waitFor to report that a marker at the device's own fix
        // appeared in the list.
        assertTrue(AppHost.waitFor(() -> hasMarkerAt(overlays, 22.54, 114.06)));
        // The shown place's marker must still be there once the own-location marker exists.
        assertTrue(hasMarkerAt(overlays, 22.53, 114.05));
    }
}
