package com.neusoft.snap.label;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

/** Job 44: choose my skill labels among the hot ones; the choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class SkillLabelActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static Activity open() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SkillLabelActivity.class)
                .putExtra("label_first_flag", false));
    }

    private static View tag(Activity a, String name) {
        ViewGroup hot = a.findViewById(R.id.topic_skill_hot_flowlayout);
        for (int i = 0; i < hot.getChildCount(); i++) {
            if (name.contentEquals(((TextView) hot.getChildAt(i)).getText())) return hot.getChildAt(i);
        }
        return null;
    }

    @Test
    public void chooseSkills() throws Exception {
        assertTrue(AppHost.login("lisi"));
        Activity a = open();
        assertTrue(AppHost.waitFor(() -> tag(a, "摄影") != null));
        assertFalse(tag(a, "摄影").isSelected());
        tag(a, "摄影").performClick();
        a.findViewById(R.id.label_skill_finish_btn).performClick();
        assertTrue(AppHost.waitFor(a::isFinishing));

        Activity again = open();
        assertTrue(AppHost.waitFor(() -> tag(again, "摄影") != null));
        assertTrue(tag(again, "摄影").isSelected());
        assertFalse(tag(again, "采访").isSelected());
    }
}
