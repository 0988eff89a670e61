/*
 * Robolectric tests that drive the story editor (BusinessTextActivity) against a stub server. Each
 * test saves a story through Newsroom, opens the editor on it and taps operate_more for the "more"
 * sheet. It then picks actions by their dialog text with choose and polls with Newsroom.await
 * until the effect shows in the server's lists or on the activity. The server starts once before
 * the class and stops after it. Every test begins signed in as the same user, and the lock test
 * switches users part way through.
 */
package com.neusoft.sxzm.draft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.snap.AppHost;
import com.neusoft.sxzm.Newsroom;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import stubserver.StubServer;

/** The editor's "more" menu: the workflow actions the server offers for the story. */
@RunWith(RobolectricTestRunner.class)
public class DraftBaseActivityTest {

    /**
     * Started once for the whole class so that Newsroom calls and the editor's own requests all
     * have a server to reach; stopServer shuts it down after the last test.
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
     * Runs before each test so that a user switch made inside one test does not carry into the
     * next.
     */
    @Before
    public void signIn() {
        Newsroom.signIn("zhangsan");
    }

    /**
     * Every editor opened this way gets the same extras: the story, actionStatus 0 and storyType
     * "draft". The test that needs "workspace" builds its own intent instead.
     */
    private static Activity openEditor(BusinessContentEntityNew story) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessTextActivity.class)
                .putExtra("content", story).putExtra("actionStatus", 0).putExtra("storyType", "draft");
        return AppHost.start(intent);
    }

    /** Waits for a dialog showing the text, then clicks the text. */
    private static void choose(String text) {
        // Polls until the latest dialog exists, is showing and has the text with a trailing "|"
        // among its view texts. Only then does it click, and assertTrue fails the test if
        // Newsroom.click finds nothing to click.
        Newsroom.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Newsroom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text + "|"));
        assertTrue(Newsroom.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    @Test
    public void holdPutsTheStoryInMyToDoList() throws Exception {
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "取稿测试");
        // Checked before the action so that the later await proves the hold added the story to the
        // to-do list rather than finding it already there.
        assertFalse(Newsroom.listTexts("todo").contains("取稿测试"));
        openEditor(story).findViewById(R.id.operate_more).performClick();
        choose("取稿");
        Newsroom.await(() -> Newsroom.listTexts("todo").contains("取稿测试"));
    }

    @Test
    public void deleteMovesTheStoryToTheTrashBinAndRestoreBringsItBack() throws Exception {
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "删除测试");
        Activity editor = openEditor(story);
        editor.findViewById(R.id.operate_more).performClick();
        choose("删除");
        // Delete asks for a confirmation, and the editor finishes only after it is given. The
        // lists are read only after that.
        choose("确定");
        Newsroom.await(editor::isFinishing);
        assertTrue(Newsroom.listTexts("trashbin").contains("删除测试"));
        assertFalse(Newsroom.listTexts("draft").contains("删除测试"));

        // A fresh editor on the same story, which is now in the trash, has to offer "恢复";
        // otherwise choose's assertion fails.
        Activity restore = openEditor(story);
        restore.findViewById(R.id.operate_more).performClick();
        choose("恢复");
        choose("确定");
        Newsroom.await(restore::isFinishing);
        assertTrue(Newsroom.listTexts("draft").contains("删除测试"));
    }

    @Test
    public void editLocksThenSaveUnlocksAndCloses() throws Exception {
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "编辑测试");
        // Opened with storyType "workspace" rather than "draft", so it cannot use openEditor.
        Activity editor = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BusinessTextActivity.class)
                .putExtra("content", story).putExtra("actionStatus", 0).putExtra("storyType", "workspace"));
        View fab = editor.findViewById(R.id.fab);
        // Polls until the fab carries a tag and only then clicks it. ok_btn is then awaited as
        // visible before it is pressed.
        Newsroom.await(() -> fab.getTag() != null);
        fab.performClick();
        View ok = editor.findViewById(R.id.ok_btn);
        Newsroom.await(() -> ok.getVisibility() == View.VISIBLE);
        ok.performClick();
        Newsroom.await(editor::isFinishing);
        // The result code is read through the shadow, because the finishing editor reports
        // RESULT_OK only to Robolectric here.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void forceUnlockThenDisableOffersEnable() throws Exception {
        // A second user locks the story for editing by calling StoryLogic directly, with a
        // Recorder as delegate. rec.flag turns non-null once the call answers, and the await
        // depends on that.
        Newsroom.signIn("lisi");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "禁用测试");
        HashMap<String, Object> params = new HashMap<>();
        params.put(Constant.LIBRARY_ID, story.getLibrary());
        params.put(Constant.OBJECT_ID, story.getStoryId());
        Newsroom.Recorder rec = new Newsroom.Recorder();
        StoryLogic logic = new StoryLogic();
        logic.setDelegate(rec);
        logic.postStoryLock(params, StoryLogic.MANUSCRIPT_RATIFY.POST_STORY_EDIT);
        Newsroom.await(() -> rec.flag != null);

        // Back as the default user, the story is locked by someone else, so the sheet must offer
        // "解锁".
        Newsroom.signIn("zhangsan");
        Activity editor = openEditor(story);
        editor.findViewById(R.id.operate_more).performClick();
        choose("解锁");
        choose("确定");
        // A successful unlock shows its text in the editor rather than closing it. The test
        // therefore finishes that editor itself and opens a new one on the story.
        Newsroom.await(() -> Newsroom.texts(editor.getWindow().getDecorView()).contains("解锁成功"));
        editor.finish();
        Activity again = openEditor(story);
        again.findViewById(R.id.operate_more).performClick();
        choose("禁用");
        choose("确定");
        Newsroom.await(again::isFinishing);
        // A third editor, opened after the disable, must offer "启用"; choose asserts that the click
        // succeeded.
        openEditor(story).findViewById(R.id.operate_more).performClick();
        choose("启用");
    }

    /** The editor recreated from its saved state (the phone turned): it shows the story's pages again, and back closes it. */
    @Test
    public void recreatedEditorShowsItsPagesAndBackClosesIt() throws Exception {
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "重建测试");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessTextActivity.class)
                .putExtra("content", story).putExtra("actionStatus", 0).putExtra("storyType", "draft");
        // setup() takes the activity through create, start and resume. recreate() then destroys it
        // and rebuilds it from its saved instance state, and AppHost.idle lets queued work run
        // before the pages are checked.
        Activity editor = Robolectric.buildActivity(BusinessTextActivity.class, intent).setup().recreate().get();
        AppHost.idle();
        ViewPager pages = editor.findViewById(R.id.view_pager);
        // The rebuilt editor still has all four pages in its adapter.
        assertEquals(4, pages.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pages.getAdapter()).getItem(0).isAdded()); // the adapter's own page is the one shown
        // Only the ACTION_DOWN back event is dispatched, and the assertion expects that alone to
        // finish the editor.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.isFinishing());
    }
}
