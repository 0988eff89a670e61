package com.neusoft.sxzm.materialbank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.neusoft.R;
import com.neusoft.report.subjectplan.activity.NewspaperTitleListActivity;
import com.neusoft.snap.AppHost;
import com.neusoft.sxzm.Newsroom;
import com.neusoft.sxzm.draft.activity.BigStyleImgPreviewActivity;
import com.neusoft.sxzm.draft.activity.BusinessTreeActivity;
import com.neusoft.sxzm.draft.activity.PublishingCenterActivity;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** The resource centre (资源中心) from its work-tab tile: open a resource, act on it, take it into the newsroom. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCentreTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static boolean signedIn;

    /** Signs zhangsan in once (the token outlives the tests of this class); the work tab stores the material-bank menu. */
    static void signIn() {
        if (!signedIn) Newsroom.signIn("zhangsan");
        signedIn = true;
        Newsroom.Recorder rec = new Newsroom.Recorder();
        MaterialStoryLogic logic = new MaterialStoryLogic();
        logic.setDelegate(rec);
        logic.getMenuTree();
        Newsroom.await(() -> rec.flag != null);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The tile's list, once it shows the row of the title. */
    private static Activity list(String title) throws Exception {
        signIn();
        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MaterialStoryListActivity.class).putExtra("type", "history"));
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        Newsroom.await(() -> Newsroom.texts(rows).contains(title + "|"));
        return list;
    }

    /** The tile's list, with the row of the title tapped: the screen it opens, started. */
    static Activity open(String title) throws Exception {
        Activity list = list(title);
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Newsroom.texts(rows.getChildAt(i)).contains(title + "|")) rows.getChildAt(i).performClick();
        }
        Intent next = shadowOf(list).getNextStartedActivity();
        return AppHost.start(next);
    }

    @Test
    public void openedPhotoShowsItsDetail() throws Exception {
        Activity detail = open("城市夜景");
        assertEquals(MaterialPicFileActivity.class, detail.getClass());
        TextView title = detail.findViewById(R.id.edit_title);
        Newsroom.await(() -> "城市夜景".contentEquals(title.getText()));
    }

    /** The photo 城市夜景 opened, once its detail has come. */
    private static Activity shownPhoto() throws Exception {
        Activity detail = open("城市夜景");
        TextView title = detail.findViewById(R.id.edit_title);
        Newsroom.await(() -> "城市夜景".contentEquals(title.getText()));
        return detail;
    }

    @Test
    public void openedPhotoTappedShowsItsFullImage() throws Exception {
        Activity detail = shownPhoto();
        detail.findViewById(R.id.add_pic).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals("https://media.example/dams/files/a1b2c3", viewer.getStringArrayListExtra("imageArray").get(0)); // its source, not its preview
    }

    /** The full image's viewer, handed new images while open, shows them from the position it is given. */
    @Test
    public void photoViewerHandedNewImagesShowsThemAtTheirPosition() throws Exception {
        Activity detail = shownPhoto();
        detail.findViewById(R.id.add_pic).performClick();
        Intent viewing = shadowOf(detail).getNextStartedActivity();
        showsNewImagesAt(AppHost.start(viewing), viewing);
    }

    /** Hands the viewer two new images at position 1: its pager shows the second, and no page of the old images. */
    private static void showsNewImagesAt(Activity viewer, Intent viewing) {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("https://media.example/new-1.jpg", "https://media.example/new-2.jpg"));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(viewer,
                new Intent(viewing).putStringArrayListExtra("imageArray", images).putExtra("position", 1));
        AppHost.idle();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            String url = (String) pager.getChildAt(i).getTag();
            assertTrue(url, images.contains(url));
        }
    }

    @Test
    public void photoPickedForAResourceReplacesItsImage() throws Exception {
        Activity detail = shownPhoto();
        com.neusoft.sxzm.materialbank.obj.ImageEntitiy image = new com.neusoft.sxzm.materialbank.obj.ImageEntitiy();
        image.setSourceUrl("/dams/files/112233");
        com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity photo = new com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity();
        photo.setImages(new java.util.ArrayList<>(java.util.Collections.singletonList(image)));
        photo.setCheck(true);
        java.util.ArrayList<com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity> picked = new java.util.ArrayList<>();
        picked.add(photo);
        // the picker's answer, with the photo checked
        MaterialManagerTest.fragment(detail, com.neusoft.sxzm.materialbank.fragment.MaterialPicFragment.class)
                .onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("photoList", picked));
        detail.findViewById(R.id.add_pic).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals("https://media.example/dams/files/112233", viewer.getStringArrayListExtra("imageArray").get(0));
    }

    /** A gallery's picture comment, edited on the comment screen, is shown and kept on the picture the form submits. */
    @Test
    public void galleryCommentEditedStaysOnItsPicture() throws Exception {
        Intent shown = open("城市夜景").getIntent();
        Activity gallery = AppHost.start(new Intent(shown).setClass(RuntimeEnvironment.getApplication(), MaterialPicGalleryActivity.class));
        gallery.findViewById(R.id.operate_more).performClick();
        choose("编辑");
        GridView grid = gallery.findViewById(R.id.picWrapGrid);
        Newsroom.await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.relativeLayout_comment).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(gallery).getNextStartedActivityForResult();
        Activity comment = AppHost.start(ask.intent);
        ((TextView) comment.findViewById(R.id.txt_pic_comment)).setText("江边夜景");
        comment.findViewById(R.id.topbar_deliver).performClick();
        shadowOf(gallery).receiveResult(ask.intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        Newsroom.await(() -> Newsroom.texts(grid).contains("江边夜景|"));
        assertEquals("江边夜景", ((MaterialPicGalleryActivity) gallery).mMaterialStoryContentEntity.getImages().get(0).getComment());
    }

    @Test
    public void fullTextSearchListsOnlyTheResourcesHoldingTheWord() throws Exception {
        Activity list = list("发布会视频");
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        search(list, "夜景"); // the search screen's default: full text
        Newsroom.await(() -> Newsroom.texts(rows).contains("城市夜景|") && !Newsroom.texts(rows).contains("发布会视频|"));
        search(list, "没有这个词");
        Newsroom.await(() -> list.findViewById(R.id.load_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sourceSearchListsOnlyThatSourcesResources() throws Exception {
        Activity list = list("发布会视频");
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        search(list, "新华社", R.id.scText); // 来源
        Newsroom.await(() -> Newsroom.texts(rows).contains("城市夜景|") && !Newsroom.texts(rows).contains("发布会视频|"));
    }

    /** Opens the list's search screen, searches the word there (in the field chosen, if one is) and hands its answer back to the list. */
    private static void search(Activity list, String word, int... field) throws Exception {
        list.findViewById(R.id.search_layout).performClick();
        Intent searching = shadowOf(list).getNextStartedActivity();
        Activity search = AppHost.start(searching);
        for (int f : field) search.findViewById(f).performClick();
        TextView query = search.findViewById(R.id.editQuery);
        query.setText(word);
        query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        shadowOf(list).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Waits for a dialog showing the text, then clicks it. */
    static void choose(String text) {
        Newsroom.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Newsroom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text + "|"));
        assertTrue(Newsroom.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    @Test
    public void resourceConvertedToATitleWaitsInTheSummary() throws Exception {
        Activity detail = open("城市夜景");
        detail.findViewById(R.id.operate_more).performClick();
        choose("转报题");
        choose("确定");
        Newsroom.await(() -> "转报题成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity summary = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NewspaperTitleListActivity.class)
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.bthz)).putExtra("scene", 1));
        Newsroom.await(() -> Newsroom.texts(summary.findViewById(R.id.recycle_view)).contains("城市夜景"));
    }

    @Test
    public void ownerFavoursThenDisablesAResource() throws Exception {
        Activity detail = open("城市夜景");
        detail.findViewById(R.id.operate_more).performClick();
        choose("收藏");
        Newsroom.await(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.operate_more).performClick();
        choose("禁用");
        choose("确定");
        Newsroom.await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Activity again = open("城市夜景");
        again.findViewById(R.id.operate_more).performClick();
        choose("启用"); // a disabled resource offers to switch it on, and no longer to take it (选稿)
        assertTrue(!Newsroom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选稿|"));
    }

    @Test
    public void resourceTakenIntoMyLibraryShowsItsUseNextTime() throws Exception {
        Activity detail = open("发布会视频");
        detail.findViewById(R.id.operate_more).performClick();
        choose("选稿");
        Intent selectIntent = shadowOf(detail).getNextStartedActivity();
        Activity select = AppHost.start(selectIntent);
        assertEquals(MaterialStorySelectActivity.class, select.getClass());
        select.findViewById(R.id.btn_fetch).performClick(); // into 我的稿库, the default
        Newsroom.await(select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        Activity again = AppHost.start(selectIntent);
        again.findViewById(R.id.btn_fetch).performClick();
        Newsroom.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Newsroom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("张三|"));
    }

    @Test
    public void publishingCentreFilterOffersTheChannelsColumns() throws Exception {
        signIn();
        Newsroom.loadMenus();
        Activity centre = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), com.neusoft.sxzm.draft.activity.PublishingCenterActivity.class));
        Newsroom.await(() -> Newsroom.texts(centre.getWindow().getDecorView()).contains("市政府发布会通稿"));
        centre.findViewById(R.id.ly_filter).performClick();
        Activity filter = AppHost.start(shadowOf(centre).getNextStartedActivity());
        Newsroom.await(() -> Newsroom.texts(filter.getWindow().getDecorView()).contains("时政|")
                && Newsroom.texts(filter.getWindow().getDecorView()).contains("社会|"));
    }

    /** The publishing centre, signed in and switched to the newspaper (日报), on its proofs (大样) tab. */
    static Activity newspaperProofs() throws Exception {
        signIn();
        Newsroom.loadMenus();
        Activity centre = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PublishingCenterActivity.class));
        centre.findViewById(R.id.topbar_title).performClick();
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivity(), BusinessTreeActivity.ACTION_SELECT_TARGET,
                new Intent().putExtra("selectItmeTitle", "日报").putExtra("selectItmeKey", "r2"));
        ((ViewPager) centre.findViewById(R.id.viewpager)).setCurrentItem(1);
        return centre;
    }

    /** The proofs' (大样) filter, confirmed as it opens, hands back the issue date it shows. */
    @Test
    public void proofsFilterKeepsTheIssueDateItShows() throws Exception {
        Activity centre = newspaperProofs();
        centre.findViewById(R.id.ly_filter).performClick();
        Activity filter = AppHost.start(shadowOf(centre).getNextStartedActivity());
        String shown = ((TextView) filter.findViewById(R.id.tv_issue_date)).getText().toString();
        assertTrue(shown.length() > 0);
        Newsroom.await(() -> org.robolectric.util.ReflectionHelpers.getField(filter, "codeListsEntire") != null); // the code lists are in
        filter.findViewById(R.id.ly_ok).performClick();
        assertEquals(shown, shadowOf(filter).getResultIntent().getStringExtra("issueDate"));
    }

    /** The newspaper's proofs (大样) list, once it shows the page. */
    private static RecyclerView proofRows(String page) throws Exception {
        Fragment proofs = ((FragmentActivity) newspaperProofs()).getSupportFragmentManager().getFragments().get(1);
        RecyclerView rows = proofs.getView().findViewById(R.id.recycle_view);
        Newsroom.await(() -> Newsroom.texts(rows).contains(page));
        return rows;
    }

    /** The intent the proofs' (大样) first row opens its viewer with. */
    private static Intent proofViewing() throws Exception {
        RecyclerView rows = proofRows("A01 要闻版大样|");
        rows.getChildAt(0).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The proof's viewer, handed another page's proof while open, shows its images from its position, under its title. */
    @Test
    public void proofViewerHandedANewProofShowsItsImagesAtTheirPosition() throws Exception {
        Intent viewing = proofViewing();
        Activity viewer = AppHost.start(viewing);
        showsNewImagesAt(viewer, viewing.putExtra("title", "A02 大样"));
        assertEquals("A02 大样", ((TextView) viewer.findViewById(R.id.topbar_title)).getText().toString());
    }

    /** The proof's viewer over the shared picked images, handed them again, keeps the pick and shows it. */
    @Test
    public void proofViewerOverThePickedImagesKeepsThemOnANewIntent() throws Exception {
        Newsroom.keepsThePickOnANewIntent(proofViewing().putExtra("type", BigStyleImgPreviewActivity.ADAPTER_STATIC_TYPE));
    }

    /** The centre switched to the newspaper (日报): its proofs (大样) list the day's pages; one opens in the viewer, whose sheet
     *  ratifies (签发) the page, then offers to retract (撤回) it; the page's trail (流程) shows both. */
    @Test
    public void newspaperProofRatifiedFromItsViewerThenRetracted() throws Exception {
        Intent viewing = proofViewing();
        Activity viewer = AppHost.start(viewing);
        assertEquals(BigStyleImgPreviewActivity.class, viewer.getClass());
        viewer.findViewById(R.id.operate_more).performClick();
        choose("签发"); // locks the page, then opens the ratify form on its page
        Newsroom.await(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Activity ratify = AppHost.start(shadowOf(viewer).getNextStartedActivity());
        android.view.View grid = ratify.findViewById(R.id.grid_column);
        Newsroom.await(() -> { // the page grid, laid out once its pages are in
            grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 480, 1600);
            return Newsroom.texts(grid).contains("A01 要闻|");
        });
        ratify.findViewById(R.id.btn_ratify).performClick();
        Newsroom.await(ratify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ratify).getResultCode());

        Activity again = AppHost.start(viewing); // the ratified page offers to retract it
        again.findViewById(R.id.operate_more).performClick();
        choose("撤回");
        Newsroom.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        Activity retract = AppHost.start(shadowOf(again).getNextStartedActivity());
        retract.findViewById(R.id.btn_retract).performClick();
        Newsroom.await(retract::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(retract).getResultCode());
        again.findViewById(R.id.operate_more).performClick();
        choose("流程"); // the page's trail
        Activity trail = AppHost.start(shadowOf(again).getNextStartedActivity());
        Newsroom.await(() -> Newsroom.texts(trail.findViewById(R.id.recycle_view)).contains("撤回"));
    }

    /** A proof waiting to be ratified (待签发, status 111) wears that status's badge. */
    @Test
    public void proofWaitingForRatifyWearsItsStatusBadge() throws Exception {
        RecyclerView rows = proofRows("B01 体育版大样|");
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Newsroom.texts(rows.getChildAt(i)).contains("B01 体育版大样|")) row = rows.getChildAt(i);
        }
        ImageView badge = row.findViewById(R.id.iv_status);
        assertEquals(R.drawable.newspaper_status111, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }
}
