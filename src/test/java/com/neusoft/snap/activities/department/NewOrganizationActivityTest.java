package com.neusoft.snap.activities.department;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.snap.AppHost;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Job 42: the organisation shows a department's child departments and its own members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewOrganizationActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void browsesDepartments() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login("zhangsan"));
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NewOrganizationActivity.class)
                .putExtra("deptId", "d1").putExtra("deptName", "总部"));
        View content = screen.findViewById(R.id.organization_container);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(content, "编辑部") && AppHost.shows(content, "赵六")));
        assertTrue(AppHost.shows(content, "技术部"));
        assertFalse(AppHost.shows(content, "张三"));
    }
}
