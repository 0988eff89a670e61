/*
 * Checks that the notification and privacy settings screens save a toggle and show it again when
 * reopened. Each screen is hosted by CommonFragmentActivity, which is handed the fragment's class
 * name. Before every test, lisi is logged in. Each test then waits until the screen shows its
 * loaded state, clicks a row, checks both the widgets and the settings held in UserProfileManager,
 * and opens a fresh copy of the screen to check that the value was kept.
 */
package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.CommonFragmentActivity;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** The notification and privacy switches are saved on the server and read back from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSwitchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One stub server serves every test in the class; it is stopped after the last one.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void login() throws Exception {
        AppHost.grantPermissions();
        // Login must succeed here, so each test starts with lisi's own settings.
        assertTrue(AppHost.login("lisi"));
    }

    /**
     * Opens a new CommonFragmentActivity around the given fragment class, which is passed by its
     * full name in the "fragmentClassFullName" extra.
     */
    private static Activity open(Class<?> fragment) throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragmentClassFullName", fragment.getName()));
    }

    @Test
    public void soundSwitchIsSavedOnServer() throws Exception {
        Activity screen = open(SettingNotificationFragment.class);
        SnapSwitchButton sound = screen.findViewById(R.id.switchAcceptNewMsgSound);
        // Waits until the switch shows its loaded "on" state before clicking, so the click toggles
        // a known value.
        assertTrue(AppHost.waitFor(sound::isSwitchOpen));
        // Clicks the row rather than the switch, as a user would.
        screen.findViewById(R.id.row_acceptNewMsgSound).performClick();
        assertTrue(AppHost.waitFor(() -> !sound.isSwitchOpen()));
        assertFalse(UserProfileManager.getInstance().getMySetting().isAcceptNewMsgSound());
        // Only the sound setting changes; vibrate must stay on.
        assertTrue(UserProfileManager.getInstance().getMySetting().isAcceptNewMsgVibrate());

        // A second screen must show the saved values, with vibrate still on and sound off.
        Activity again = open(SettingNotificationFragment.class);
        SnapSwitchButton vibrate = again.findViewById(R.id.switchAcceptNewMsgVibrate);
        assertTrue(AppHost.waitFor(vibrate::isSwitchOpen));
        assertFalse(((SnapSwitchButton) again.findViewById(R.id.switchAcceptNewMsgSound)).isSwitchOpen());
    }

    @Test
    public void hidingPersonalInfoAlsoHidesPhone() throws Exception {
        Activity screen = open(PrivacyFragment.class);
        CheckBox personal = screen.findViewById(R.id.privacy_hide_personal_info_chk);
        CheckBox tele = screen.findViewById(R.id.privacy_hide_tele_chk);
        // The hosted fragment is the first one in the activity's support fragment manager.
        Object fragment = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
        // The private mPersonInfo field is read by reflection. It becomes non-null once the
        // profile has loaded, and clicks made before then would act on no profile.
        Field profile = PrivacyFragment.class.getDeclaredField("mPersonInfo");
        profile.setAccessible(true);
        assertTrue(AppHost.waitFor(() -> {
            try {
                return profile.get(fragment) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }));
        screen.findViewById(R.id.privacy_hide_personal_info).performClick();
        // Hiding personal info also ticks the phone box, and the current user's hideMobile becomes
        // 1.
        assertTrue(AppHost.waitFor(() -> personal.isChecked() && tele.isChecked()));
        assertEquals(1, UserProfileManager.getInstance().getCurrentUserInfo().getHideMobile());
        // With personal info hidden, tapping the phone row only shows the setting_phone_tip toast.
        screen.findViewById(R.id.privacy_hide_tele).performClick();
        assertEquals(screen.getString(R.string.setting_phone_tip), ShadowToast.getTextOfLatestToast());

        Activity again = open(PrivacyFragment.class);
        CheckBox personal2 = again.findViewById(R.id.privacy_hide_personal_info_chk);
        CheckBox tele2 = again.findViewById(R.id.privacy_hide_tele_chk);
        assertTrue(AppHost.waitFor(() -> personal2.isChecked() && tele2.isChecked()));
        // The friend switch was never touched, so it must come back unchecked.
        assertFalse(((CheckBox) again.findViewById(R.id.privacy_friend_switch_chk)).isChecked());
    }
}
