/*
 * Robolectric tests of DiffStoryListActivity, opened with a "type" extra that selects the list
 * ("draft" or "history") and checked against a StubServer started once for the class. Each test
 * signs in, drives the list by clicking its views, and polls with Newsroom.await until
 * asynchronous loads show before asserting. Activities the list starts are read back from the
 * Robolectric shadow and either inspected as intents or started through AppHost to continue the
 * flow. Results from the filter and search screens reach the list only because the test passes
 * them on with receiveResult.
 */
package com.neusoft.sxzm.draft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.R;
import com.neusoft.snap.AppHost;
import com.neusoft.sxzm.Newsroom;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiffStoryListActivityTest {

    /**
     * The server runs for the whole class. The retry-panel test stops it and restarts it in a
     * finally block; without that, every later test would have no server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Runs before every test, so a test that switches user does not leak that user into the next
     * test.
     */
    @Before
    public void signIn() {
        Newsroom.signIn("zhangsan");
    }

    /**
     * The "type" extra decides which list the activity loads. AppHost.start returns the running
     * activity, so callers can find views on it at once.
     */
    private static Activity open(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiffStoryListActivity.class).putExtra("type", type);
        return AppHost.start(intent);
    }

    @Test
    public void floatingButtonCreatesCompoStoryAndOpensItsEditor() throws Exception {
        Activity list = open("draft");
        list.findViewById(R.id.floating_btn).performClick();
        // A one-element array lets the lambda below store the started intent, because a lambda may
        // only capture effectively final locals.
        Intent[] next = {null};
        // The click starts the editor only after asynchronous work, so the test polls the shadow
        // until an intent shows up.
        Newsroom.await(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(BusinessCompoActivity.class.getName(), next[0].getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of passing silently.
        assertEquals(2, next[0].getIntExtra("actionStatus", -1));
        // The new story arrives serialized in the "content" extra. The test expects a COMPO story
        // with status 0.
        BusinessContentEntityNew story = (BusinessContentEntityNew) next[0].getSerializableExtra("content");
        assertEquals("COMPO", story.getStoryType());
        assertEquals(0, story.getStatus());
    }

    @Test
    public void unreachableServerShowsTheRetryPanel() throws Exception {
        // Stopping the server before the list opens makes its first load fail. The finally block
        // restarts it so the class-level server is up again for the remaining tests.
        StubServer.stop();
        try {
            Activity list = open("draft");
            Newsroom.await(() -> list.findViewById(R.id.network_load_fail_ly).getVisibility() == View.VISIBLE);
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void draftListShowsSavedStoriesOnly() {
        // This story belongs to the first user, and the second user's draft list must not show it.
        Newsroom.createSaved("", "TEXT", "两会特稿");
        Newsroom.signIn("lisi");
        Newsroom.createSaved("", "TEXT", "李四的稿件");
        String rows = Newsroom.listTexts("draft");
        // Passing rows as the message prints the whole list text when the check fails. The second
        // contains call requires the literal label "文本稿" to be in the rows.
        assertTrue(rows, rows.contains("李四的稿件") && rows.contains("文本稿"));
        assertFalse(rows.contains("两会特稿"));
    }

    @Test
    public void rowIconsLeaveTheTitleToBeDrawn() throws Exception {
        Newsroom.createSaved("", "COMPO", "图标后的标题");
        Activity list = open("draft");
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        Newsroom.await(() -> Newsroom.texts(rows).contains("图标后的标题"));
        android.text.Spanned title = null;
        // Scans the visible rows for the title view that holds the title. If several match, the
        // last one wins. Its text is cast to Spanned because the icons are drawn as spans.
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView t = rows.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null && t.getText().toString().contains("图标后的标题")) title = (android.text.Spanned) t.getText();
        }
        int start = title.toString().indexOf("图标后的标题");
        android.text.style.ReplacementSpan[] icons = title.getSpans(0, title.length(), android.text.style.ReplacementSpan.class);
        assertTrue(icons.length > 0);
        // Every replacement span must end at or before the title's first character. For example,
        // with the title starting at offset 2, icon spans covering 0–1 and 1–2 pass, but one
        // covering 1–3 fails.
        for (android.text.style.ReplacementSpan icon : icons) assertTrue(title.getSpanEnd(icon) <= start);
    }

    @Test
    public void filterOnAStoryTypeListsThatTypeOnly() throws Exception {
        Newsroom.createSaved("", "TEXT", "筛选文本稿");
        Newsroom.createSaved("", "PHOTO", "筛选图片稿");
        Activity list = open("draft");
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        Newsroom.await(() -> Newsroom.texts(rows).contains("筛选文本稿") && Newsroom.texts(rows).contains("筛选图片稿"));
        list.findViewById(R.id.ly_filter).performClick();
        Intent filtering = shadowOf(list).getNextStartedActivity();
        // The filter screen is started by hand from the captured intent, so its result has to be
        // passed back by hand too.
        Activity filter = AppHost.start(filtering);
        android.widget.GridView types = filter.findViewById(R.id.story_type_gv);
        Newsroom.await(() -> types.getAdapter().getCount() > 0);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            View cell = types.getAdapter().getView(i, null, types);
            // Each cell is built fresh through getView. Newsroom.texts ends each text with "|", so
            // equals accepts only a cell whose sole text is "图片".
            if (Newsroom.texts(cell).equals("图片|")) types.performItemClick(cell, i, i);
        }
        filter.findViewById(R.id.ly_ok).performClick();
        // Passing back the same intent that started the filter lets the list match the result to
        // its request.
        shadowOf(list).receiveResult(filtering, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Newsroom.await(() -> Newsroom.texts(rows).contains("筛选图片稿") && !Newsroom.texts(rows).contains("筛选文本稿"));
    }

    @Test
    public void searchByKeywordListsTheMatchingStories() throws Exception {
        Newsroom.createSaved("", "TEXT", "防汛简报");
        Newsroom.createSaved("", "TEXT", "春耕简报");
        Activity list = open("draft");
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        Newsroom.await(() -> Newsroom.texts(rows).contains("防汛简报") && Newsroom.texts(rows).contains("春耕简报"));
        list.findViewById(R.id.search_layout).performClick();
        Intent searching = shadowOf(list).getNextStartedActivity();
        Activity search = AppHost.start(searching);
        // The search screen must offer both conditions "稿件ID" and "标题", in that order.
        assertTrue(Newsroom.texts(search.findViewById(R.id.search_condition_layout)).contains("稿件ID|标题|"));
        android.widget.EditText query = search.findViewById(R.id.editQuery);
        query.setText("防汛");
        // Firing IME_ACTION_SEARCH runs the search the same way the keyboard's search key would.
        query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        shadowOf(list).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Newsroom.await(() -> Newsroom.texts(rows).contains("防汛简报") && !Newsroom.texts(rows).contains("春耕简报"));
    }

    @Test
    public void historyListsMyActionsAndOpensTheStoryTrail() throws Exception {
        Newsroom.createSaved("", "TEXT", "追踪稿");
        Activity list = open("history");
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        Newsroom.await(() -> Newsroom.texts(rows).contains("追踪稿"));
        // Clicks the recycler child at index 1, not 0. The test depends on that child being a
        // clickable history row for the story.
        rows.getChildAt(1).performClick();
        Intent trail = shadowOf(list).getNextStartedActivity();
        assertEquals(BusinessWorkHistoryProcessActivity.class.getName(), trail.getComponent().getClassName());
        Activity process = AppHost.start(trail);
        // The trail screen must show "保存", which the story's creation through createSaved is
        // expected to have recorded.
        Newsroom.await(() -> Newsroom.texts(process.getWindow().getDecorView()).contains("保存"));
    }
}
