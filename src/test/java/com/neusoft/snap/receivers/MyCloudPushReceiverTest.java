/*
 * Robolectric tests for the cloud push receiver. The first test checks that the application, once
 * created, has already started the push client service with the app key "snap" and the control URL
 * taken from ConfigInfo. The second test feeds pushed conference messages to a fresh
 * MyCloudPushReceiver, each built by the push helper. Its three deliveries post into one shadowed
 * NotificationManager, so the notification counts it asserts add up across the test. The user's
 * notification switch is saved through UserProfileManager before the deliveries that depend on it.
 */
package com.neusoft.snap.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.neusoft.nmaf.common.ConfigInfo;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.vo.PersonalSettingVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push client starts with the program; a pushed conference message becomes a notification that opens the main screen on that conference. */
@RunWith(RobolectricTestRunner.class)
public class MyCloudPushReceiverTest {

    /**
     * Builds the broadcast the receiver handles. It carries the given app key and a JSON body
     * whose CNTT text becomes the notification text. The body's EXT field is itself a JSON array
     * held as a string, hence the double escaping, and it carries conference id c1, type video and
     * badge 1.
     */
    private static Intent push(String appKey) {
        return new Intent("com.neusoft.saca.cloudpush.sdk.MESSAGE_RECEIVED").putExtra("APPKEY", appKey)
                .putExtra("EXTRA_MESSAGE", "{\"CNTT\":\"张三邀请您参加视频会议\",\"EXT\":\"[{\\\"type\\\":\\\"conference\\\","
                        + "\\\"conferenceId\\\":\\\"c1\\\",\\\"conferenceType\\\":\\\"video\\\",\\\"badge\\\":1}]\"}");
    }

    @Test
    public void pushClientStartsWithTheProgram() {
        // Takes the earliest service start recorded on the application. Nothing in this test
        // starts a service, so this one comes from the application's own startup.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.neusoft.saca.cloudpush.sdk.CloudPushManager", start.getComponent().getClassName());
        assertEquals("snap", start.getStringExtra("APPKEY"));
        assertEquals(ConfigInfo.getUrlAssemble().getCloudPushUrl(), start.getStringExtra("CONTROL_URL"));
    }

    @Test
    public void conferencePushIsNotifiedUnlessForeignOrSwitchedOff() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MyCloudPushReceiver receiver = new MyCloudPushReceiver();
        PersonalSettingVO setting = new PersonalSettingVO();
        setting.setAcceptNewMsgNotification(true);
        // Notifications are switched on first, so only the app key decides the first two
        // deliveries.
        UserProfileManager.getInstance().saveMySetting(setting);

        // A push sent under another app key posts nothing.
        receiver.onReceive(app, push("other-app"));
        assertEquals(0, shadowOf(nm).size());

        receiver.onReceive(app, push("snap"));
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("张三邀请您参加视频会议", shadowOf(n).getContentText().toString());
        // The content intent is a PendingIntent, and its saved intent shows where tapping leads:
        // the main tab screen, with the conference id and type copied from the EXT entry.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainTabActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c1", open.getStringExtra("conferenceId"));
        assertEquals("video", open.getStringExtra("conferenceType"));

        // With the switch off the same push posts nothing new, so the count stays at the 1 from
        // the earlier delivery.
        setting.setAcceptNewMsgNotification(false);
        UserProfileManager.getInstance().saveMySetting(setting);
        receiver.onReceive(app, push("snap"));
        assertEquals(1, shadowOf(nm).size());
    }
}
