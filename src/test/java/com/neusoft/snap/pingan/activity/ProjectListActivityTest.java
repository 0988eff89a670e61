package com.neusoft.snap.pingan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Job 52: my projects by tab; only a project I launched and still in progress can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView t = v == null ? null : v.findViewById(R.id.pingan_item_project_list_name);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static View row(ListView list, String name) {
        int i = names(list).indexOf(name) + list.getHeaderViewsCount();
        return list.getAdapter().getView(i, null, list);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void tabsAndDelete() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity a = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ProjectListActivity.class));
        ListView list = a.findViewById(R.id.project_list);
        assertTrue(AppHost.waitFor(() -> names(list).equals(Arrays.asList("两会报道", "融媒体改版", "年终总结"))));

        row(list, "融媒体改版").findViewById(R.id.pingan_item_project_list_delete_lin).performClick();
        assertNull(popup());
        a.findViewById(R.id.project_list_launch).performClick();
        assertTrue(AppHost.waitFor(() -> names(list).equals(Arrays.asList("两会报道", "年终总结"))));
        row(list, "年终总结").findViewById(R.id.pingan_item_project_list_delete_lin).performClick();
        assertNull(popup());

        row(list, "两会报道").findViewById(R.id.pingan_item_project_list_delete_lin).performClick();
        popup().getContentView().findViewById(R.id.pop_delete_project_ok).performClick();
        assertTrue(AppHost.waitFor(() -> a.getString(R.string.pingan_project_delete_project_success).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Arrays.asList("年终总结"), names(list));
        a.findViewById(R.id.project_list_all).performClick();
        assertTrue(AppHost.waitFor(() -> names(list).equals(Arrays.asList("融媒体改版", "年终总结"))));
    }
}
