/*
 * Covers the interest-topic screen while logged in as zhangsan. The box helper builds each list
 * row from the adapter and returns the checkbox of the row whose name matches. The test ticks one
 * topic and presses finish, which must close the screen. It then opens a new screen to check that
 * only that topic comes back ticked.
 */
package com.neusoft.snap.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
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

/** Choose my interest topics (with the knowledge-platform token); the choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class TopicLabelActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * With label_first_flag false, the topic screen is opened as a later edit.
     */
    private static Activity open() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TopicLabelActivity.class)
                .putExtra("label_first_flag", false));
    }

    /**
     * Returns the subscribe checkbox of the named topic's row, or null while there is no adapter
     * yet or no row matches. Row views are built fresh, so the checkbox belongs to a new view
     * rather than to one on screen.
     */
    private static CheckBox box(Activity a, String topic) {
        ListView list = a.findViewById(R.id.topic_label_listview);
        // The adapter check stops the loop from failing before the topics have loaded.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (topic.equals(((TextView) v.findViewById(R.id.topic_name_tv)).getText().toString())) {
                return v.findViewById(R.id.topic_sub_state_checkbox);
            }
        }
        return null;
    }

    @Test
    public void chooseTopics() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity a = open();
        assertTrue(AppHost.waitFor(() -> box(a, "财经") != null));
        // The stub server offers three topics.
        assertEquals(3, ((ListView) a.findViewById(R.id.topic_label_listview)).getAdapter().getCount());
        CheckBox finance = box(a, "财经");
        assertFalse(finance.isChecked());
        // Puts the box into its pressed state before the click, as a finger would.
        finance.setPressed(true);
        finance.performClick();
        a.findViewById(R.id.topic_label_finish_btn).performClick();
        // Finish saves the chosen topics and closes the screen.
        assertTrue(AppHost.waitFor(a::isFinishing));

        Activity again = open();
        assertTrue(AppHost.waitFor(() -> box(again, "财经") != null));
        assertTrue(box(again, "财经").isChecked());
        // A topic that was never ticked stays unticked.
        assertFalse(box(again, "时政").isChecked());
    }
}
