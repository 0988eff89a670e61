/*
 * Robolectric tests for the editing-centre and publishing-centre list screens and for the folder
 * tree opened from the editing centre's title, run against the stub server. Before each test the
 * user signs in and Newsroom loads the menus, and the tests then poll the window's view texts
 * until the expected story shows. checkedIcon walks a view tree depth first to find the icon view
 * showing a given glyph, so the tree test can check that icon's colour.
 */
package com.neusoft.sxzm.draft.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.github.johnkil.print.PrintView;
import com.neusoft.R;
import com.neusoft.snap.AppHost;
import com.neusoft.sxzm.Newsroom;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The editing centre (work-tab tile "workspace") and the publishing centre (tile "release"). */
@RunWith(RobolectricTestRunner.class)
public class EditingCenterActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void signIn() {
        Newsroom.signIn("zhangsan");
        // Menus are loaded after signing in and before any centre activity starts.
        Newsroom.loadMenus();
    }

    @Test
    public void workspaceListsTheStoriesOfItsFirstFolder() throws Exception {
        // One story goes into "f-news" and the other, saved with an empty first argument, does
        // not. The test expects only the first to be listed.
        Newsroom.createSaved("f-news", "TEXT", "编辑中心稿件");
        Newsroom.createSaved("", "TEXT", "别处的稿件");
        Activity centre = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), EditingCenterActivity.class));
        Newsroom.await(() -> Newsroom.texts(centre.getWindow().getDecorView()).contains("编辑中心稿件"));
        String shown = Newsroom.texts(centre.getWindow().getDecorView());
        // The window's full text is the assertion message, so a failure prints what was actually
        // shown.
        assertEquals(shown, false, shown.contains("别处的稿件"));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.add_btn).getVisibility());
    }

    @Test
    public void publishingCentreListsTheFirstChannelsStories() throws Exception {
        Activity centre = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PublishingCenterActivity.class));
        Newsroom.await(() -> Newsroom.texts(centre.getWindow().getDecorView()).contains("市政府发布会通稿"));
    }

    @Test
    public void folderTreeDrawsTheCurrentFolderChecked() throws Exception {
        Activity centre = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), EditingCenterActivity.class));
        centre.findViewById(R.id.topbar_title).performClick();
        // The title click only records the intent for the tree; the test fetches that intent from
        // the shadow and starts the tree itself.
        Activity tree = AppHost.start(shadowOf(centre).getNextStartedActivity());
        // Finds the view whose icon text is the check-circle glyph, then compares its default icon
        // colour with check_select_color.
        PrintView checked = checkedIcon(tree.getWindow().getDecorView(), tree.getString(R.string.ic_check_circle));
        assertEquals(tree.getColor(R.color.check_select_color), checked.getIconColor().getDefaultColor());
    }

    /** The folder tree closed before it drew its fragment's view (created, then destroyed) closes without a crash. */
    @Test
    public void folderTreeClosedBeforeItsViewIsMadeCloses() throws Exception {
        Activity centre = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), EditingCenterActivity.class));
        centre.findViewById(R.id.topbar_title).performClick();
        // The tree is created and destroyed without ever being started or resumed, so its
        // fragment's view is never made. The test passes as long as nothing throws.
        Robolectric.buildActivity(BusinessTreeActivity.class, shadowOf(centre).getNextStartedActivity()).create().destroy();
    }

    private static PrintView checkedIcon(View v, String icon) {
        // contentEquals compares the icon text by content whatever CharSequence type it is.
        // Matches are returned in depth-first pre-order, so the first match wins.
        if (v instanceof PrintView && icon.contentEquals(((PrintView) v).getIconText())) return (PrintView) v;
        // The instanceof check in the loop condition makes leaf views skip the loop, which returns
        // null for them unless they matched above.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            PrintView hit = checkedIcon(((ViewGroup) v).getChildAt(i), icon);
            if (hit != null) return hit;
        }
        return null;
    }
}
