/*
 * Robolectric tests for the material manager, its photo, video and audio pickers, its batch
 * editors and the photo upload, all run against a stub server started once per class. Tests sign
 * in through the static signedIn guard, start a screen with AppHost, and wait with Newsroom.await
 * until server data reaches a fragment list or a view. They then click views and follow the
 * intents Robolectric records instead of launching. A child screen's result is handed back to its
 * caller with receiveResult or onActivityResult. The static helpers fragment, tick, tickPhoto,
 * filter, tickAudio and tapFirstCard hold the shared steps, and ResourceCentreTest also calls
 * fragment.
 */
package com.neusoft.sxzm.materialbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.neusoft.R;
import com.neusoft.snap.AppHost;
import com.neusoft.sxzm.Newsroom;
import com.neusoft.sxzm.materialbank.fragment.MaterialAudioBatchFragment;
import com.neusoft.sxzm.materialbank.fragment.MaterialPicBatchFragment;
import com.neusoft.sxzm.materialbank.fragment.PhotoSelectFragment;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;
import com.neusoft.sxzm.upload.activity.BusinessPhotoUploadActivity;
import com.neusoft.sxzm.upload.activity.MultiVideoPlayerActivity;
import com.neusoft.sxzm.upload.service.UploadService;
import com.neusoft.sxzm.materialbank.fragment.VideoSelectFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The material manager (素材管理) from its work-tab tile, and picking material for a manuscript. */
@RunWith(RobolectricTestRunner.class)
public class MaterialManagerTest {

    /**
     * Static, so it survives from one test to the next. The guarded blocks sign in only while it
     * is false, but the upload test signs in every time.
     */
    private static boolean signedIn;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test; every helper below needs this server to answer.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The screen as the tile opens it, once its photo and video tabs are loaded. */
    static Activity manager() throws Exception {
        if (!signedIn) Newsroom.signIn("zhangsan"); // the token outlives the tests of this class
        signedIn = true;
        Activity m = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MaterialManagerActivity.class)
                .putExtra("storyType", "photo_video_audio_upfile").putExtra("materialScope", 1));
        // the personal library the screen itself offers first: the user's own material
        Newsroom.await(() -> fragment(m, PhotoSelectFragment.class).getList().stream().anyMatch(p -> "personal".equals(p.getLibrary()))
                && fragment(m, VideoSelectFragment.class).getList().stream().anyMatch(v -> "personal".equals(v.getLibrary())));
        // Returned only once both the photo and the video tab hold at least one personal item, so
        // callers can index those lists without racing the load.
        return m;
    }

    /**
     * Matches with isInstance, so a subclass of the type also counts. Throws AssertionError rather
     * than returning null, so a missing fragment fails the test at once. The cast to
     * FragmentActivity fails for a plain Activity.
     */
    static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** In select mode, ticks the photo of the title. */
    static void tick(Activity m, String title) {
        // Enters select mode first; tickPhoto alone skips this, as the picker test calls it
        // without switching mode.
        m.findViewById(R.id.select_btn).performClick();
        tickPhoto(m, title);
    }

    public static void tickPhoto(Activity m, String title) {
        PhotoSelectFragment photos = fragment(m, PhotoSelectFragment.class);
        RecyclerView grid = photos.getView().findViewById(R.id.recycle_view);
        Newsroom.texts(grid); // lays the grid out
        // Assumes grid child i shows list item i, so every row must be laid out in list order. A
        // title that appears twice is clicked twice, and an absent title clicks nothing and fails
        // nothing here.
        for (int i = 0; i < photos.getList().size(); i++) {
            if (title.equals(photos.getList().get(i).getTitle())) grid.getChildAt(i).findViewById(R.id.id_item_select).performClick();
        }
    }

    @Test
    public void ownPhotoIsListedAndDeleted() throws Exception {
        Activity m = manager();
        PhotoSelectFragment photos = fragment(m, PhotoSelectFragment.class);
        // Read after manager() has loaded the list. With 5 photos before, the wait below needs
        // exactly 4.
        int before = photos.getList().size();
        tick(m, "旧照片");
        m.findViewById(R.id.delete_btn).performClick();
        Newsroom.await(() -> photos.getList().size() == before - 1);
        // Beyond the count, no remaining entry may still carry the deleted title.
        for (MaterialBankPhotoEntity p : photos.getList()) assertNotEquals("旧照片", p.getTitle());
    }

    @Test
    public void photoBatchEditedKeepsItsNewDescription() throws Exception {
        Activity m = manager();
        tick(m, "我的照片");
        m.findViewById(R.id.edit_btn).performClick();
        // edit_btn's startActivity is only recorded by Robolectric; AppHost.start brings the
        // editor up from that recorded intent.
        Activity edit = AppHost.start(shadowOf(m).getNextStartedActivity());
        assertEquals(MaterialPicBatchEditActivity.class, edit.getClass());
        MaterialPicBatchFragment form = fragment(edit, MaterialPicBatchFragment.class);
        EditText comment = form.getView().findViewById(R.id.content_edit);
        // Waits until the form shows the ticked photo's title, so the comment is typed into an
        // already populated form.
        Newsroom.await(() -> "我的照片".contentEquals(((EditText) form.getView().findViewById(R.id.edit_title)).getText()));
        comment.setText("江边夜景");
        // the category tree answers with the chosen node, as it does when the user picks one
        form.onActivityResult(21, Activity.RESULT_OK, new Intent().putExtra("selectItmeTitle", "新闻/时政").putExtra("selectItmeKey", "news/news-sz"));
        edit.findViewById(R.id.ok_btn).performClick();
        Newsroom.await(edit::isFinishing);
        // A fresh manager loads its lists from the server again, so finding the comment shows the
        // edit was saved, not only held in the old screen. signedIn is already true, so no second
        // sign-in runs.
        Activity again = manager();
        boolean found = false;
        // With |= one matching entry is enough; a later entry that does not match cannot clear
        // found.
        for (MaterialBankPhotoEntity p : fragment(again, PhotoSelectFragment.class).getList()) found |= "江边夜景".equals(p.getComment());
        assertTrue(found);
    }

    @Test
    public void publicPhotoPickedForACoverIsCopiedIntoTheEditingLibrary() throws Exception {
        if (!signedIn) Newsroom.signIn("zhangsan");
        signedIn = true;
        // as the cover sheet's 公共素材 opens it: every library (none chosen yet), photos only
        Activity pick = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MaterialSelectActivity.class)
                .putExtra("storyType", "PHOTO").putExtra("materialScope", 1).putExtra("selectedPhotoNum", 0));
        // tickPhoto does not wait itself, so this waits until the public photo is listed before
        // ticking it.
        PhotoSelectFragment photos = fragment(pick, PhotoSelectFragment.class);
        Newsroom.await(() -> photos.getList().stream().anyMatch(p -> "城市夜景".equals(p.getTitle())));
        tickPhoto(pick, "城市夜景");
        pick.findViewById(R.id.ok_btn).performClick();
        Newsroom.await(pick::isFinishing);
        // Reads the intent the picker passed to setResult. The cast is unchecked, because the
        // extra comes back only as a Serializable.
        java.util.List<MaterialBankPhotoEntity> copied = (java.util.List<MaterialBankPhotoEntity>) shadowOf(pick).getResultIntent()
                .getSerializableExtra("photoList");
        assertEquals("editing", copied.get(0).getLibrary());
        // The copy must still point at the photo's file path, /dams/files/a1b2c3, and not at
        // another file.
        assertEquals("/dams/files/a1b2c3", copied.get(0).getImages().get(0).getSourceUrl());
    }

    @Test
    public void audioPickedAgainAfterTheFilterIsAppliedAnew() throws Exception {
        if (!signedIn) Newsroom.signIn("zhangsan");
        signedIn = true;
        // as an audio manuscript's 修改 opens it: one audio
        Activity pick = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AudioSelectActivity.class).putExtra("maxSelectNum", 1));
        filter(pick, null); // 公共素材, every library
        tickAudio(pick, "专访录音");
        // The second tick acts on the reloaded list, so the result shows the pick survives a
        // reload of the list.
        filter(pick, null); // the same filter again: the list is loaded anew
        tickAudio(pick, "专访录音");
        pick.findViewById(R.id.ok_btn).performClick();
        java.util.List<com.neusoft.sxzm.materialbank.obj.MaterialBankAudioEntity> picked = (java.util.List<com.neusoft.sxzm.materialbank.obj.MaterialBankAudioEntity>)
                shadowOf(pick).getResultIntent().getSerializableExtra("audioList");
        assertEquals("专访录音", picked.get(0).getTitle());
    }

    @Test
    public void publicLibraryWithoutAudioStopsTheSpinner() throws Exception {
        if (!signedIn) Newsroom.signIn("zhangsan");
        signedIn = true;
        Activity pick = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AudioSelectActivity.class).putExtra("maxSelectNum", 1));
        filter(pick, "个人素材库"); // the user has no audio of their own
        // load_nodata becoming visible marks the empty result; the assertion then checks that the
        // refresh indicator was stopped as well.
        Newsroom.await(() -> pick.findViewById(R.id.load_nodata).getVisibility() == android.view.View.VISIBLE);
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) pick.findViewById(R.id.sr_layout)).isRefreshing());
    }

    @Test
    public void audioCardTappedInTheBatchEditorPlaysIt() throws Exception {
        if (!signedIn) Newsroom.signIn("zhangsan");
        signedIn = true;
        Activity pick = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AudioSelectActivity.class).putExtra("maxSelectNum", 1));
        filter(pick, null);
        tickAudio(pick, "专访录音");
        pick.findViewById(R.id.ok_btn).performClick();
        com.neusoft.sxzm.materialbank.obj.MaterialBankAudioEntity audio = ((java.util.List<com.neusoft.sxzm.materialbank.obj.MaterialBankAudioEntity>)
                shadowOf(pick).getResultIntent().getSerializableExtra("audioList")).get(0);
        // the entry as the manager's 编辑 hands it over
        com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity entry = new com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity();
        // Only library, storyId and audios are copied from the picked audio into the entry.
        entry.setLibrary(audio.getLibrary());
        entry.setStoryId(audio.getStoryId());
        entry.setAudios(audio.getAudios());
        java.util.ArrayList<com.neusoft.sxzm.materialbank.obj.MaterialStoryContentEntity> content = new java.util.ArrayList<>();
        content.add(entry);
        Activity edit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MaterialAudioBatchEditActivity.class)
                .putExtra("content", content).putExtra("actionStatus", com.neusoft.business.UrlConstant.ActionStatus.edit.getStatus()));
        Intent player = tapFirstCard(edit, fragment(edit, MaterialAudioBatchFragment.class));
        // The expected URL is built with the same DamsUrlVerification.getUrl call, so the check
        // holds whatever that call returns for the source path.
        assertEquals(com.neusoft.http.DamsUrlVerification.getUrl(audio.getAudios().get(0).getSourceUrl()), player.getStringArrayListExtra("videoArray").get(0));
    }

    @Test
    public void videoCardTappedInTheBatchEditorPlaysIt() throws Exception {
        Activity m = manager();
        m.findViewById(R.id.select_btn).performClick();
        VideoSelectFragment videos = fragment(m, VideoSelectFragment.class);
        RecyclerView grid = videos.getView().findViewById(R.id.recycle_view);
        Newsroom.texts(grid); // lays the grid out
        String source = null;
        for (int i = 0; i < videos.getList().size(); i++) {
            if ("我的视频".equals(videos.getList().get(i).getTitle())) {
                grid.getChildAt(i).findViewById(R.id.id_item_select).performClick();
                // Keeps the source of the ticked video so the player URL can be compared with it.
                // It stays null if no video has that title.
                source = videos.getList().get(i).getVideos().get(0).getSourceUrl();
            }
        }
        m.findViewById(R.id.edit_btn).performClick();
        Activity edit = AppHost.start(shadowOf(m).getNextStartedActivity());
        assertEquals(MaterialVideoBatchEditActivity.class, edit.getClass());
        Intent player = tapFirstCard(edit, fragment(edit, com.neusoft.sxzm.materialbank.fragment.MaterialVideoBatchFragment.class));
        assertEquals(com.neusoft.http.DamsUrlVerification.getUrl(source), player.getStringArrayListExtra("videoArray").get(0));
    }

    /** Once a batch editor's pager shows its cards, taps the first card's image: the player it opens. */
    static Intent tapFirstCard(Activity edit, Fragment form) {
        // The pager's first child is expected to be the RecyclerView that holds the cards; the
        // cast fails otherwise.
        RecyclerView cards = (RecyclerView) ((ViewGroup) form.getView().findViewById(R.id.viewPager)).getChildAt(0);
        Newsroom.await(() -> {
            // The layout runs inside the poll, so the cards are laid out again on every check
            // until the adapter has filled them.
            Newsroom.texts(cards); // lays the cards out
            return cards.getChildCount() > 0;
        });
        cards.getChildAt(0).findViewById(R.id.image).performClick();
        Intent player = shadowOf(edit).getNextStartedActivity();
        // The recorded intent only names its component, so the class names are compared rather
        // than the classes.
        assertEquals(MultiVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        return player;
    }

    /** From a picker's 筛选: 公共素材, the library of that label if one is given, 确定; the answer goes back to the picker. */
    static void filter(Activity pick, String library) throws Exception {
        pick.findViewById(R.id.ly_filter).performClick();
        // The recorded intent is kept so that receiveResult below can be matched with the request
        // that opened the filter.
        Intent open = shadowOf(pick).getNextStartedActivity();
        Activity f = AppHost.start(open);
        android.widget.GridView libraries = f.findViewById(R.id.library_gv);
        // Waits for the library grid to fill; clicking it earlier would find nothing to choose.
        Newsroom.await(() -> libraries.getAdapter().getCount() > 0);
        f.findViewById(R.id.tv_library).performClick();
        // With a null library the loop never runs, leaving every library selected. Each item whose
        // label matches is clicked.
        for (int i = 0; library != null && i < libraries.getAdapter().getCount(); i++) {
            if (library.equals(((com.neusoft.sxzm.materialbank.obj.LibraryEntity) libraries.getAdapter().getItem(i)).getLabel())) {
                libraries.performItemClick(null, i, i);
            }
        }
        f.findViewById(R.id.ly_ok).performClick();
        // Hands the filter screen's result to the picker as if the user had come back from it;
        // without this the picker never sees the choice.
        shadowOf(pick).receiveResult(open, Activity.RESULT_OK, shadowOf(f).getResultIntent());
    }

    /** Once the audio of the title is listed, taps it in the grid. */
    static void tickAudio(Activity pick, String title) {
        RecyclerView grid = pick.findViewById(R.id.recycle_view);
        // Waits on the rendered grid rather than on a data list, since this picker's list is only
        // reached through its views.
        Newsroom.await(() -> Newsroom.texts(grid).contains(title + "|"));
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Clicks the item's image rather than a select box. AppHost.shows decides which child
            // shows the title.
            if (AppHost.shows(grid.getChildAt(i), title)) grid.getChildAt(i).findViewById(R.id.id_item_image).performClick();
        }
    }

    @Test
    public void ownVideoTappedPlaysInThePlayerPager() throws Exception {
        Activity m = manager();
        VideoSelectFragment videos = fragment(m, VideoSelectFragment.class);
        RecyclerView grid = videos.getView().findViewById(R.id.recycle_view);
        Newsroom.texts(grid); // lays the grid out
        for (int i = 0; i < videos.getList().size(); i++) {
            // Tapping the image, not the select box, is what opens the player.
            if ("我的视频".equals(videos.getList().get(i).getTitle())) grid.getChildAt(i).findViewById(R.id.id_item_image).performClick();
        }
        Activity player = AppHost.start(shadowOf(videos.getActivity()).getNextStartedActivity());
        assertEquals(MultiVideoPlayerActivity.class, player.getClass());
        ViewGroup pager = player.findViewById(R.id.view_pager);
        Newsroom.await(() -> pager.getChildCount() > 0);
        boolean shown = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page is cast to JzvdStd, and String.valueOf turns a null URL into "null"
            // instead of throwing. One page playing the expected m3u8 is enough.
            shown |= "https://edit.media.example/dams/files/445566/index.m3u8".equals(String.valueOf(((JzvdStd) pager.getChildAt(i)).jzDataSource.getCurrentUrl()));
        }
        assertTrue(shown);
    }

    @Test
    public void photoUploadedFromAnOpenManuscriptIsAnsweredWithItsImage() throws Exception {
        Newsroom.signIn("zhangsan"); // the upload client reads the token the sign-in stores in this test's preferences
        signedIn = true;
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "body.jpg");
        // Writes a small real file, so the upload has an existing path to send.
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3, 4, 5});
        // what the open editor's receiver gets
        java.util.List<Intent> finished = new java.util.ArrayList<>();
        // Registered on the application, so it catches the finish broadcast whichever component
        // sends it.
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                finished.add(intent);
            }
        }, new android.content.IntentFilter("com.neusoft.sxzm.activity.BROADCAST_PHOTO_UPLOAD_FINISH"));
        // as the text editor's album choice opens it, then the album's answer
        Activity upload = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BusinessPhotoUploadActivity.class)
                .putExtra("requestCode", 1).putExtra("maxSelectNum", 1));
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(picture.getPath());
        // The request code 1 matches the requestCode extra the screen was started with, and
        // selectItems carries the one picked path.
        shadowOf(upload).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selectItems", picked));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!UploadService.class.getName().equals(service.getComponent().getClassName())) { // the push client's service starts first
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Robolectric only records a started service, so the upload service is created and its
        // command is run by hand here.
        org.robolectric.Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        Newsroom.await(() -> !finished.isEmpty());
        // Unchecked cast of the broadcast's photo list; the first entry is the uploaded photo.
        java.util.List<MaterialBankPhotoEntity> photos = (java.util.List<MaterialBankPhotoEntity>) finished.get(0).getSerializableExtra("serverReturnPhotoList");
        assertEquals("editing", photos.get(0).getLibrary());
        assertTrue(photos.get(0).getImages().get(0).getSourceUrl().startsWith("/dams/files/")); // the editor puts its host before it
    }
}
