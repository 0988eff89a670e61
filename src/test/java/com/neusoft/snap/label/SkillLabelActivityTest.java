/*
 * Covers the skill-label screen and liking a colleague's skill, both against the stub server while
 * logged in as lisi. The tag helper finds a label in the hot-label flow layout by its exact text.
 * Choosing a label and pressing finish must close the screen, and a second screen must show only
 * that label as selected. Liking from a contact card raises the count shown beside the skill, and
 * the liked-by screen lists the user who gave each like.
 */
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
import com.neusoft.snap.contact.contactinfo.ContactDetailInfoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Choose my skill labels among the hot ones; the choice is kept. Like a colleague's skill, who liked mine. */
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

    /**
     * With label_first_flag false, the screen is opened as a later edit rather than as the
     * first-run choice.
     */
    private static Activity open() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SkillLabelActivity.class)
                .putExtra("label_first_flag", false));
    }

    /**
     * Returns the hot-label child whose text is the name, or null while the labels have not loaded
     * or none matches; every child is read as a TextView.
     */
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
        // Waits for the hot labels to load before reading their selection.
        assertTrue(AppHost.waitFor(() -> tag(a, "摄影") != null));
        assertFalse(tag(a, "摄影").isSelected());
        tag(a, "摄影").performClick();
        a.findViewById(R.id.label_skill_finish_btn).performClick();
        // Finish saves the choice and closes the screen.
        assertTrue(AppHost.waitFor(a::isFinishing));

        Activity again = open();
        assertTrue(AppHost.waitFor(() -> tag(again, "摄影") != null));
        // Only the chosen label comes back as selected.
        assertTrue(tag(again, "摄影").isSelected());
        assertFalse(tag(again, "采访").isSelected());
    }

    @Test
    public void likeSkillAndSeeWhoLiked() throws Exception {
        assertTrue(AppHost.login("lisi"));
        // Opens the contact card of u1 as if it came from the contact list.
        Activity card = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ContactDetailInfoActivity.class)
                .putExtra("userId", "u1").putExtra("isFromContact", true));
        View root = card.getWindow().getDecorView();
        // A skill is shown as its name, " | ", and its like count; the like raises the count from
        // 1 to 2.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(root, "采访 | 1")));
        card.findViewById(R.id.contact_skill_label_iv).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.shows(root, "采访 | 2")));

        Activity liked = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LabelLikedActivity.class));
        // The liked-by screen lists lisi's own skill "航拍" with one like, and "王五" as the one who
        // liked it.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(liked.getWindow().getDecorView(), "航拍 |1")));
        assertTrue(AppHost.shows(liked.getWindow().getDecorView(), "王五"));
    }
}
