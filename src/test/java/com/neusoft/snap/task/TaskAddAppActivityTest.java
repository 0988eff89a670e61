/*
 * Robolectric test of adding and removing a workbench app against a stub server. open starts the
 * add-app screen for root id root and tenant sxzm and waits until the list has rows. row finds a
 * row by app name, and state reads that row's state button text. The user lisi adds 邮件 and reopens
 * the screen to see that the server kept it. The user then removes it, and a third opening shows
 * 邮件 can be added again, while 网盘 stays addable throughout.
 */
package com.neusoft.snap.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Add a micro-app to my workbench and remove it again; the server keeps my choice. */
@RunWith(RobolectricTestRunner.class)
public class TaskAddAppActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static ListView open() throws Exception {
        Activity a = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TaskAddAppActivity.class)
                .putExtra("add_app_root_id", "root").putExtra("tenant_id", "sxzm"));
        ListView list = a.findViewById(R.id.activity_task_add_app_listView);
        // The list fills from a server reply, so the test polls until the adapter exists and has a
        // row.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        return list;
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each call builds a new row view from the adapter with no recycled view, so its text
            // follows the adapter's current data.
            View v = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) v.findViewById(R.id.app_name)).getText().toString())) return v;
        }
        // An unknown name fails the test with that name as the message.
        throw new AssertionError(name);
    }

    private static String state(ListView list, String name) {
        return ((TextView) row(list, name).findViewById(R.id.app_state_btn)).getText().toString();
    }

    @Test
    public void addAndRemoveApp() throws Exception {
        assertTrue(AppHost.login("lisi"));
        ListView list = open();
        // The button reads 添加 (add) for an app not on the workbench and 移除 (remove) for one that
        // is.
        assertEquals("添加", state(list, "邮件"));
        row(list, "邮件").findViewById(R.id.app_state_btn).performClick();
        // The change goes through the server, so the label is polled until it flips.
        assertTrue(AppHost.waitFor(() -> state(list, "邮件").equals("移除")));

        // A fresh screen loads from the server again, showing that the addition was stored there.
        ListView again = open();
        assertEquals("移除", state(again, "邮件"));
        assertEquals("添加", state(again, "网盘"));
        row(again, "邮件").findViewById(R.id.app_state_btn).performClick();
        assertTrue(AppHost.waitFor(() -> state(again, "邮件").equals("添加")));
        // A third opening confirms that the removal was kept too.
        assertEquals("添加", state(open(), "邮件"));
    }
}
