package com.neusoft.snap.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.MainTabActivity;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Jobs 41 and 43: the contacts tab lists the user's friends by pinyin letter and searches people on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private Activity main;

    @Before
    public void openContactsTab() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login("zhangsan"));
        main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        main.findViewById(R.id.main_tab_contact).performClick();
        AppHost.idle();
    }

    @Test
    public void listsFriends() throws Exception {
        View list = main.findViewById(R.id.contacts_list);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "李四") && AppHost.shows(list, "王五")));
        // sorted under the first letters of their names' pinyin
        assertTrue(AppHost.shows(list, "L") && AppHost.shows(list, "W"));
        assertFalse(AppHost.shows(list, "赵六"));
    }

    @Test
    public void searchesPeopleOnServer() throws Exception {
        ((EditText) main.findViewById(R.id.filter_edit)).setText("赵");
        View results = main.findViewById(R.id.contentLayout);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(results, "赵六")));
    }
}
