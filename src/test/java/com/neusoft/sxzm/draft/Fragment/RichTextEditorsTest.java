/*
 * Robolectric tests for the story editors. Each test creates a story on the stub server, opens its
 * editor through TaskFragment as the work-tab tile does, fills the editor in, saves it and reopens
 * the stored story to check that the title and body came back. Every test signs in through
 * Newsroom first. The static helpers find page fragments and stand in for the editor page by
 * firing onPageFinished, re-callback links and script answers, while Newsroom.await polls the main
 * looper until asynchronous replies arrive. Besides TEXT and COMPO, the tests cover the VIDEO,
 * AUDIO and LIVE editors, whose body sits in a separate CompoFWBZWFragment, as well as the label
 * sheet, the author picker and a keywords field.
 */
package com.neusoft.sxzm.draft.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.neusoft.R;
import com.neusoft.business.utils.RichEditorTinymce;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.fragments.TaskFragment;
import com.neusoft.sxzm.Newsroom;
import com.neusoft.sxzm.draft.activity.BusinessAudioActivity;
import com.neusoft.sxzm.draft.activity.BusinessCompoActivity;
import com.neusoft.sxzm.draft.activity.BusinessGQAuthorUserSelectActivity;
import com.neusoft.sxzm.draft.activity.BusinessLiveActivity;
import com.neusoft.sxzm.draft.activity.BusinessVideoActivity;
import com.neusoft.sxzm.draft.activity.BusinessTextActivity;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.materialbank.activity.MaterialManagerTest;
import com.neusoft.sxzm.materialbank.fragment.PhotoSelectFragment;

import com.google.android.material.tabs.TabLayout;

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

/**
 * The rich-text editors (TEXT, COMPO): created as the work-tab tile creates them, written, saved and reopened.
 * Robolectric runs no JavaScript, so the test plays the editor page: it finishes loading the page, reports
 * typed content as the page does and answers the editor's script calls.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTextEditorsTest {

    /**
     * The address loaded passes to onPageFinished as the finished editor page.
     */
    private static final String PAGE = "file:///android_asset/richEditor/editor_release.html";

    /**
     * Runs once per class, so every test's create, save and fetch calls go to the same stub
     * server.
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
     * Runs before each test, so each one starts signed in as zhangsan with the tenant and UUAS
     * token that Newsroom.signIn sets up.
     */
    @Before
    public void signIn() {
        Newsroom.signIn("zhangsan");
    }

    /** What the work-tab tile does: creates the story, then TaskFragment opens its editor; returns that editor. */
    static Activity createFromTile(String type) throws Exception {
        // The Recorder receives the created story through the StoryLogic delegate. The folder is
        // left empty here, whereas Newsroom.createSaved passes one.
        Newsroom.Recorder rec = new Newsroom.Recorder();
        StoryLogic logic = new StoryLogic();
        logic.setDelegate(rec);
        logic.postStoryCreat("workspace", "", type);
        Newsroom.await(() -> rec.data != null);
        // A bare FragmentActivity hosts TaskFragment. commitNow attaches the fragment at once, so
        // launchData can start an activity right away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskFragment task = new TaskFragment();
        host.getSupportFragmentManager().beginTransaction().add(task, "task").commitNow();
        // Fed the created story with CREATE_EMPTY_FILE, TaskFragment starts the editor for the
        // story's type. Robolectric records that intent instead of launching it, so it is read
        // from the host's shadow.
        task.launchData(rec.data, StoryLogic.EDIT_FILE.CREATE_EMPTY_FILE, 0);
        Intent editor = shadowOf(host).getNextStartedActivity();
        // A freshly created story must open with actionStatus 2, while reopen passes 0 for the
        // preview of a saved one.
        assertEquals(2, editor.getIntExtra("actionStatus", -1));
        return AppHost.start(editor);
    }

    /**
     * Returns the first fragment in the editor's support FragmentManager that isInstance accepts,
     * which includes subclasses. If no fragment of that type is attached, the test fails.
     */
    static <T extends Fragment> T page(Activity editor, Class<T> type) {
        for (Fragment f : ((FragmentActivity) editor).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The page finishes loading in the editor's WebView; waits until the editor has given it the story's body. */
    static RichEditorTinymce loaded(Fragment f) {
        // The WebView is looked up inside the given fragment, so each page fragment's editor page
        // is reached separately.
        RichEditorTinymce web = f.getView().findViewById(R.id.content_webView);
        // Robolectric never loads the page, so the test fires onPageFinished itself, which is what
        // makes the editor hand the body to the bridge.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        // getHtml stays null until the editor has passed the body over. Waiting on it means later
        // bridge reads see the story's content.
        Newsroom.await(() -> bridge(web).getHtml() != null);
        return web;
    }

    /** Waits until the page fragment holds the story it loaded from the server (before that, typing is overwritten). */
    static void storyLoaded(Fragment f) throws Exception {
        // The field is private and getDeclaredField looks only at the fragment's own class, so the
        // field must be declared there rather than inherited.
        java.lang.reflect.Field field = f.getClass().getDeclaredField("mBusinessContentEntity");
        field.setAccessible(true);
        Newsroom.await(() -> {
            try {
                Object story = field.get(f);
                // A story object alone does not count. It must also carry a story id, which it has
                // once the server copy has arrived.
                return story != null && ((BusinessContentEntityNew) story).getStoryId() != null;
            } catch (IllegalAccessException e) {
                // A checked IllegalAccessException cannot leave the BooleanSupplier lambda, so it
                // is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Sets the text directly, with no key events; any TextWatcher on the field still runs.
     */
    static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    /**
     * Works for any TextView by id, including EditText titles and read-only labels such as the
     * stream addresses.
     */
    static String shown(Fragment f, int id) {
        return ((android.widget.TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Waits for the latest dialog to show the text and returns what it shows. */
    static String dialogShowing(String text) {
        // Requires the latest dialog to be showing and to contain the text. An older dialog that
        // is still the latest, or one whose content has not arrived yet, keeps the wait going.
        Newsroom.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Newsroom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return Newsroom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The Java object the page calls as window.mobileInfo. */
    static RichEditorTinymce.JavaScriptInfo bridge(WebView web) {
        // Returns the object registered under the name mobileInfo, cast to the editor's bridge
        // type.
        return (RichEditorTinymce.JavaScriptInfo) shadowOf(web).getJavascriptInterface("mobileInfo");
    }

    /** The page answers the editor's last script call (getHtmlContent) with its body, JSON-quoted as WebView returns it. */
    static void answerHtml(WebView web, String html) {
        // The save tap makes the editor ask the page for its body asynchronously, so this waits
        // until a getHtmlContent call with a callback has been recorded.
        Newsroom.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("getHtmlContent")
                && shadowOf(web).getLastEvaluatedJavascriptCallback() != null);
        // The result is wrapped as a JSON string literal and only double quotes are escaped. For
        // example, <p class="a"> arrives as "<p class=\"a\">". Backslashes in html pass through
        // untouched, which the backslash test relies on.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + html.replace("\"", "\\\"") + "\"");
    }

    /**
     * Taps save, lets the page runnable answer anything the editor asks for in between, then waits
     * for the editor to finish with RESULT_OK.
     */
    static void saveAndClose(Activity editor, Runnable page) {
        editor.findViewById(R.id.ok_btn).performClick();
        // TEXT passes null because its body already reached the editor through the re-callback
        // link.
        if (page != null) page.run();
        Newsroom.await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    /** Reads the story back from the server, as an editor does when it opens. */
    static BusinessContentEntityNew fetch(BusinessContentEntityNew story) {
        // Follows the same delegate-and-wait pattern as createFromTile, but getSingleFile loads
        // the stored story by its library and story id.
        Newsroom.Recorder rec = new Newsroom.Recorder();
        StoryLogic logic = new StoryLogic();
        logic.setDelegate(rec);
        logic.getSingleFile(new HashMap<>(), story.getLibrary(), story.getStoryId());
        Newsroom.await(() -> rec.data != null);
        return (BusinessContentEntityNew) rec.data;
    }

    /** Opens the saved story as the lists open it (preview), with the content the server now holds. */
    static Activity reopen(Class<? extends Activity> type, BusinessContentEntityNew story) throws Exception {
        // The freshly fetched copy travels in the content extra, while actionStatus 0 and
        // storyType draft open it the way the lists do.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("content", fetch(story)).putExtra("actionStatus", 0).putExtra("storyType", "draft"));
    }

    @Test
    public void textTileCreatesWritesSavesAndReopens() throws Exception {
        Activity editor = createFromTile("TEXT");
        assertEquals(BusinessTextActivity.class, editor.getClass());
        // This story supplies the library and id that reopen uses to fetch the saved copy.
        BusinessContentEntityNew story = (BusinessContentEntityNew) editor.getIntent().getSerializableExtra("content");
        CompoTextZWFragment text = page(editor, CompoTextZWFragment.class);
        WebView web = loaded(text);
        ((EditText) text.getView().findViewById(R.id.edit_title)).setText("文本稿标题");
        // the page reports each change through a re-callback:// link
        String html = "<p>第一段正文</p>";
        // The link carries the URI-encoded HTML. shouldOverrideUrlLoading is called directly
        // because no page script runs.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "re-callback://" + android.net.Uri.encode(html));
        saveAndClose(editor, null);

        Activity again = reopen(BusinessTextActivity.class, story);
        CompoTextZWFragment shown = page(again, CompoTextZWFragment.class);
        // the page takes the body to show from the bridge
        assertTrue(bridge(loaded(shown)).getHtml().contains("第一段正文"));
        // The title comes from the server copy that reopen fetched, so it proves the title was
        // saved.
        assertEquals("文本稿标题", ((EditText) shown.getView().findViewById(R.id.edit_title)).getText().toString());
    }

    @Test
    public void textEditorInsertsAPictureFromMyMaterial() throws Exception {
        Activity editor = createFromTile("TEXT");
        CompoTextZWFragment text = page(editor, CompoTextZWFragment.class);
        // The final assertion reads the picture from the fragment's loaded story, so that story
        // must be in place before the insert.
        storyLoaded(text);
        loaded(text);
        text.getView().findViewById(R.id.action_insert_image).performClick();
        // The insert action opens a chooser dialog, and its 我的素材 entry is clicked by its text.
        Newsroom.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Newsroom.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的素材"));
        // Choosing that entry starts the picker. Its intent is read from the editor's shadow and
        // then started as a real activity.
        Intent open = shadowOf(editor).getNextStartedActivity();
        Activity picker = AppHost.start(open);
        PhotoSelectFragment photos = page(picker, PhotoSelectFragment.class);
        // The picker list fills from the server asynchronously, so the test waits until the photo
        // titled 我的照片 is listed before ticking it.
        Newsroom.await(() -> photos.getList().stream().anyMatch(p -> "我的照片".equals(p.getTitle())));
        MaterialManagerTest.tickPhoto(picker, "我的照片");
        picker.findViewById(R.id.ok_btn).performClick();
        Newsroom.await(picker::isFinishing);
        // Robolectric does not route results back by itself, so the picker's result code and
        // intent are delivered to the editor by hand against the same request intent.
        shadowOf(editor).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // the picture goes into the body (a script call, which the editor's scroll to the bottom follows) and the story's images
        java.lang.reflect.Field held = CompoTextZWFragment.class.getDeclaredField("mBusinessContentEntity");
        held.setAccessible(true);
        // The first image of the fragment's story must carry the server path of the picked file.
        assertEquals("//edit.newsroom.example/dams/files/112233", ((BusinessContentEntityNew) held.get(text)).getImages().get(0).getUrl());
    }

    @Test
    public void compoTileCreatesWritesSavesAndReopens() throws Exception {
        Activity editor = createFromTile("COMPO");
        BusinessContentEntityNew story = (BusinessContentEntityNew) editor.getIntent().getSerializableExtra("content");
        // The COMPO body lives in CompoZWFragment and, unlike TEXT, is pulled from the page at
        // save time.
        CompoZWFragment compo = page(editor, CompoZWFragment.class);
        WebView web = loaded(compo);
        ((EditText) compo.getView().findViewById(R.id.edit_title)).setText("图文稿标题");
        // The body enters only when the editor asks the page for getHtmlContent during the save.
        saveAndClose(editor, () -> answerHtml(web, "<p>图文正文</p>"));

        Activity again = reopen(BusinessCompoActivity.class, story);
        CompoZWFragment shown = page(again, CompoZWFragment.class);
        assertTrue(bridge(loaded(shown)).getHtml().contains("图文正文"));
        assertEquals("图文稿标题", ((EditText) shown.getView().findViewById(R.id.edit_title)).getText().toString());
    }

    @Test
    public void compoBodyKeepsBackslashesAndTabsWhenSaved() throws Exception {
        Activity editor = createFromTile("COMPO");
        BusinessContentEntityNew story = (BusinessContentEntityNew) editor.getIntent().getSerializableExtra("content");
        CompoZWFragment compo = page(editor, CompoZWFragment.class);
        WebView web = loaded(compo);
        ((EditText) compo.getView().findViewById(R.id.edit_title)).setText("图文稿标题");
        // the body holds a backslash and a tab, which WebView returns escaped as \\ and \t
        saveAndClose(editor, () -> answerHtml(web, "<p>存于 D:\\\\稿件\\t附表</p>"));

        Activity again = reopen(BusinessCompoActivity.class, story);
        String html = bridge(loaded(page(again, CompoZWFragment.class))).getHtml();
        // After decoding, the \\ becomes a single backslash, giving D:\稿件.
        assertTrue(html, html.contains("存于 D:\\稿件"));
        // No letter t may remain before 附表, which means the \t escape became a tab rather than
        // staying as a backslash followed by t.
        assertFalse(html, html.contains("t附表"));
    }

    @Test
    public void videoTileCreatesWritesSavesAndReopens() throws Exception {
        Activity editor = createFromTile("VIDEO");
        BusinessContentEntityNew story = (BusinessContentEntityNew) editor.getIntent().getSerializableExtra("content");
        // The video editor keeps the title on CompoVideoFragment and the body in a separate
        // CompoFWBZWFragment. The story is awaited on the first, while the page is loaded in the
        // second.
        CompoVideoFragment video = page(editor, CompoVideoFragment.class);
        storyLoaded(video);
        WebView web = loaded(page(editor, CompoFWBZWFragment.class));
        type(video, R.id.edit_title, "视频稿标题");
        video.getView().findViewById(R.id.add_video).performClick();
        // The add-video dialog offers both the personal and the public video material. It is
        // dismissed without picking anything.
        assertTrue(dialogShowing("我的视频素材").contains("公共视频素材"));
        ShadowDialog.getLatestDialog().dismiss();
        saveAndClose(editor, () -> answerHtml(web, "<p>视频说明</p>"));

        Activity again = reopen(BusinessVideoActivity.class, story);
        CompoVideoFragment shownVideo = page(again, CompoVideoFragment.class);
        assertTrue(bridge(loaded(page(again, CompoFWBZWFragment.class))).getHtml().contains("视频说明"));
        // The title is checked only after the reopened page holds its server story.
        storyLoaded(shownVideo);
        assertEquals("视频稿标题", shown(shownVideo, R.id.edit_title));
    }

    @Test
    public void audioTileCreatesWritesSavesAndReopens() throws Exception {
        Activity editor = createFromTile("AUDIO");
        BusinessContentEntityNew story = (BusinessContentEntityNew) editor.getIntent().getSerializableExtra("content");
        // Uses the same split as the video editor, with the title on CompoAudioFragment and the
        // body in CompoFWBZWFragment, but no media dialog.
        CompoAudioFragment audio = page(editor, CompoAudioFragment.class);
        storyLoaded(audio);
        WebView web = loaded(page(editor, CompoFWBZWFragment.class));
        type(audio, R.id.edit_title, "音频稿标题");
        saveAndClose(editor, () -> answerHtml(web, "<p>音频说明</p>"));

        Activity again = reopen(BusinessAudioActivity.class, story);
        CompoAudioFragment shownAudio = page(again, CompoAudioFragment.class);
        assertTrue(bridge(loaded(page(again, CompoFWBZWFragment.class))).getHtml().contains("音频说明"));
        storyLoaded(shownAudio);
        assertEquals("音频稿标题", shown(shownAudio, R.id.edit_title));
    }

    @Test
    public void liveTileGetsStreamAddressesSavesAndReopens() throws Exception {
        Activity editor = createFromTile("LIVE");
        BusinessContentEntityNew story = (BusinessContentEntityNew) editor.getIntent().getSerializableExtra("content");
        TabLayout tabs = editor.findViewById(R.id.tabs);
        // The live editor shows four tabs in this order: live, body, label sheet, cover.
        assertEquals("直播|正文|稿签|封面", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText()
                + "|" + tabs.getTabAt(3).getText());
        CompoLiveFragment live = page(editor, CompoLiveFragment.class);
        storyLoaded(live);
        WebView web = loaded(page(editor, CompoFWBZWFragment.class));
        // The play address is filled in without any tap and contains the story id; the test waits
        // for it before typing.
        Newsroom.await(() -> shown(live, R.id.live_play_url).contains(story.getStoryId()));
        type(live, R.id.edit_title, "直播稿标题");
        live.getView().findViewById(R.id.live_push_url_btn).performClick();
        Newsroom.await(() -> shown(live, R.id.live_push_url).startsWith("rtmp://"));
        // The replay button must produce an address ending in .m3u8.
        live.getView().findViewById(R.id.live_replay_url_btn).performClick();
        Newsroom.await(() -> shown(live, R.id.live_replay_url).endsWith(".m3u8"));
        saveAndClose(editor, () -> answerHtml(web, "<p>直播简介</p>"));

        Activity again = reopen(BusinessLiveActivity.class, story);
        CompoLiveFragment shownLive = page(again, CompoLiveFragment.class);
        storyLoaded(shownLive);
        assertEquals("直播稿标题", shown(shownLive, R.id.edit_title));
        // After the reopen, the replay address still holds the story id, so the addresses were
        // saved with the story.
        assertTrue(shown(shownLive, R.id.live_replay_url).contains(story.getStoryId()));
        assertTrue(bridge(loaded(page(again, CompoFWBZWFragment.class))).getHtml().contains("直播简介"));
    }

    /** Taps the sheet's button until the sheet shows what it draws: the sheet is built anew once the editor has locked the story,
     *  and an answer for a row of the earlier build shows nowhere. */
    static void extract(Fragment sheet, String button, String result) {
        android.view.ViewGroup rows = sheet.getView().findViewById(R.id.linearLayout_content);
        // Holds the first row last tapped. It is a one-element array so that the lambda can update
        // it between polls.
        View[] tapped = {null};
        Newsroom.await(() -> {
            if (Newsroom.texts(rows).contains(result)) return true;
            // The button is tapped again only when the first row is a different view, meaning the
            // sheet was rebuilt; otherwise the loop just keeps waiting for the answer.
            if (tapped[0] != rows.getChildAt(0)) {
                tapped[0] = rows.getChildAt(0);
                // The button must be found among the visible rows, or the test fails.
                assertTrue(Newsroom.click(rows, button));
            }
            return false;
        });
    }

    /** The label sheet (稿签) of a COMPO story finds an author by name and draws a summary and keywords from the body. */
    @Test
    public void labelSheetFindsAuthorsAndExtractsFromTheBody() throws Exception {
        Activity editor = createFromTile("COMPO");
        CompoZWFragment body = page(editor, CompoZWFragment.class);
        storyLoaded(body);
        // wordText hands the body's plain text to the editor through the bridge, as the page would
        // when its content changes.
        bridge(loaded(body)).wordText("城市更新计划今天发布。城市更新将持续三年，覆盖全市老旧小区。");
        CompoGQFragment sheet = page(editor, CompoGQFragment.class);
        // The label sheet's view appears later, so the test waits until its keyword button is
        // shown before extracting.
        Newsroom.await(() -> sheet.getView() != null && Newsroom.texts(sheet.getView()).contains("提取关键词|"));
        extract(sheet, "提取摘要", "|城市更新计划今天发布。|"); // its first sentence
        extract(sheet, "提取关键词", "|城市更新|"); // the term it repeats

        // Tapping the author group starts the picker activity, which is then read from the
        // editor's shadow and launched.
        sheet.getView().findViewById(R.id.linearLayout_type_authorGroup).performClick();
        Activity authors = AppHost.start(shadowOf(editor).getNextStartedActivity());
        Newsroom.await(() -> Newsroom.texts(authors.findViewById(R.id.recycle_view)).contains("张三|")); // its first page is in
        EditText query = authors.findViewById(R.id.editQuery);
        query.setText("李");
        // Firing IME_ACTION_SEARCH runs the search the way the keyboard's search key would.
        query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View found = authors.findViewById(R.id.recycle_view);
        Newsroom.await(() -> Newsroom.texts(found).contains("李四|"));
        // The filtered list must no longer include 张三.
        assertFalse(Newsroom.texts(found).contains("张三|"));
    }

    /** The author picker of the label sheet lists the authors as it opens, before any search. */
    @Test
    public void authorPickerListsTheAuthorsAsItOpens() throws Exception {
        // The picker is started directly with an empty selectedValue list, so no author is
        // preselected.
        Activity authors = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BusinessGQAuthorUserSelectActivity.class)
                .putExtra("selectedValue", new java.util.ArrayList<com.neusoft.business.entity.BusinessUUIDEntity>()));
        View found = authors.findViewById(R.id.recycle_view);
        // Both 李四 and 王五 must appear without any query having been typed.
        Newsroom.await(() -> Newsroom.texts(found).contains("李四|") && Newsroom.texts(found).contains("王五|"));
    }

    /** A text field named keywords whose server length is 0 (no limit, as for other fields) keeps its value and what is typed. */
    @Test
    public void keywordsTextFieldWithoutALimitKeepsItsWords() throws Exception {
        // The mark is built by hand with no server call and no length set, so the item draws only
        // on this entity.
        com.neusoft.sxzm.draft.obj.BusinessManuscriptMarkNewEntity mark = new com.neusoft.sxzm.draft.obj.BusinessManuscriptMarkNewEntity();
        mark.setName("keywords");
        mark.setLabel("关键词");
        mark.setInputType("text");
        mark.setValue("城市更新");
        // The item is built with edit mode and the COMPO story type.
        com.neusoft.sxzm.draft.view.BusinessManuscriptMarkNewItem item = new com.neusoft.sxzm.draft.view.BusinessManuscriptMarkNewItem(
                Robolectric.buildActivity(Activity.class).setup().get(), mark, "edit", "COMPO");
        EditText field = item.findViewById(R.id.edit_text);
        // The stored value shows in the field as it opens.
        assertEquals("城市更新", field.getText().toString());
        field.setText("城市更新,老旧小区");
        // The typed text comes back whole, including the comma and the second word.
        assertEquals("城市更新,老旧小区", item.getMarkValue());
    }
}
