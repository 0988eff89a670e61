/*
 * Robolectric tests for the picture editors and the cover tab, run against a stub server started
 * once per class, with a sign-in before each test. Each test creates a story through
 * createFromTile and finds fragments with page. It waits with storyLoaded before typing, saves
 * with saveAndClose, and checks the stored story with fetch or reopen; all of these helpers come
 * from RichTextEditorsTest. Pictures reach the editors in two ways: from the material library
 * (uploaded by materialPhoto and returned as the picker's result by fromMaterial), or from a local
 * file handed to the upload screen. Private fragment fields are read by reflection through get
 * while Newsroom.await polls.
 */
package com.neusoft.sxzm.draft.Fragment;

import static com.neusoft.sxzm.draft.Fragment.RichTextEditorsTest.createFromTile;
import static com.neusoft.sxzm.draft.Fragment.RichTextEditorsTest.fetch;
import static com.neusoft.sxzm.draft.Fragment.RichTextEditorsTest.page;
import static com.neusoft.sxzm.draft.Fragment.RichTextEditorsTest.reopen;
import static com.neusoft.sxzm.draft.Fragment.RichTextEditorsTest.saveAndClose;
import static com.neusoft.sxzm.draft.Fragment.RichTextEditorsTest.shown;
import static com.neusoft.sxzm.draft.Fragment.RichTextEditorsTest.storyLoaded;
import static com.neusoft.sxzm.draft.Fragment.RichTextEditorsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.neusoft.R;
import com.neusoft.business.activity.BusinessCoverCropActivity;
import com.neusoft.business.entity.BusinessCoverEntityNew;
import com.neusoft.snap.AppHost;
import com.neusoft.sxzm.Newsroom;
import com.neusoft.sxzm.draft.activity.BusinessMultiFileMainActivity;
import com.neusoft.sxzm.draft.activity.BusinessPicFileMainActivity;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** The picture editors (PHOTO, GALLERY) and the cover tab: created as the work-tab tile creates them, written, saved and reopened. */
@RunWith(RobolectricTestRunner.class)
public class PictureEditorsTest {

    /**
     * The stub server runs for the whole class, so every test here creates its stories on the same
     * server instance.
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
     * Each test signs in afresh because the editors create, save and read stories as the signed-in
     * user.
     */
    @Before
    public void signIn() {
        Newsroom.signIn("zhangsan");
    }

    @Test
    public void photoKeepsTitleLeadInAndSubtitle() throws Exception {
        Activity editor = createFromTile("PHOTO");
        // The created story travels to the editor in the "content" extra; the test keeps it to
        // read the story back or reopen it after saving.
        BusinessContentEntityNew story = (BusinessContentEntityNew) editor.getIntent().getSerializableExtra("content");
        PicFragmentZW photo = page(editor, PicFragmentZW.class);
        storyLoaded(photo);
        type(photo, R.id.edit_title, "图片稿标题");
        type(photo, R.id.edit_title_yin, "图片稿引题");
        type(photo, R.id.edit_title_fu, "图片稿副题");
        // the label sheet (稿签) tab shows the fields the server configures for the type
        CompoGQFragment sheet = page(editor, CompoGQFragment.class);
        // The label sheet's rows come from the server, so the test waits for the 摘要 label before
        // looking for the summary input.
        Newsroom.await(() -> Newsroom.texts(sheet.getView()).contains("摘要"));
        ((EditText) shownView(sheet.getView(), R.id.edit_summary)).setText("图片稿摘要");
        // No runnable is passed because the photo editor's save makes no script call that the test
        // must answer.
        saveAndClose(editor, null);

        // reopen fetches the story again, so these assertions read what the server saved rather
        // than the first editor's memory.
        Activity reopened = reopen(BusinessPicFileMainActivity.class, story);
        PicFragmentZW again = page(reopened, PicFragmentZW.class);
        storyLoaded(again);
        assertEquals("图片稿标题", shown(again, R.id.edit_title));
        assertEquals("图片稿引题", shown(again, R.id.edit_title_yin));
        assertEquals("图片稿副题", shown(again, R.id.edit_title_fu));
        CompoGQFragment sheetAgain = page(reopened, CompoGQFragment.class);
        Newsroom.await(() -> Newsroom.texts(sheetAgain.getView()).contains("图片稿摘要"));
    }

    @Test
    public void coverFromMaterialIsCroppedUploadedAndSaved() throws Exception {
        Activity editor = createFromTile("PHOTO");
        BusinessContentEntityNew story = (BusinessContentEntityNew) editor.getIntent().getSerializableExtra("content");
        PicFragmentZW page = page(editor, PicFragmentZW.class);
        storyLoaded(page);
        type(page, R.id.edit_title, "封面稿标题");
        CompoFMFragment cover = page(editor, CompoFMFragment.class);
        // The fragment's story and cover list are private, so they are read by reflection through
        // get inside await conditions.
        Field entity = CompoFMFragment.class.getDeclaredField("mBusinessContentEntityNew"), covers = CompoFMFragment.class.getDeclaredField("mCoverList");
        entity.setAccessible(true);
        covers.setAccessible(true);
        // Waiting until the fragment holds its story means the add button is tapped only after the
        // cover tab has something to attach a cover to.
        Newsroom.await(() -> get(entity, cover) != null);
        MaterialBankPhotoEntity photo = fromMaterial(editor, cover.getView().findViewById(R.id.add_btn));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(BusinessCoverCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen is started with a "path" that ends with the chosen material picture's
        // source URL, tying the crop to that picture.
        assertTrue(crop.getStringExtra("path").endsWith(photo.getImages().get(0).getSourceUrl()));
        // the crop screen answers (with result code 0, as it sets) the cut picture, its ratio and the cover style
        File cut = new File(Files.createTempDirectory("crop").toFile(), "CAPTURE_1.png");
        // A few bytes are written so that the file at the returned "path" exists when the fragment
        // goes on to upload it.
        Files.write(cut.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 9, 8, 7});
        shadowOf(editor).receiveResult(crop, 0, new Intent().putExtra("path", cut.getPath()).putExtra("ratio", "4:3").putExtra("coverStyle", "0"));
        // the upload's answer gives the cover its library address
        Newsroom.await(() -> ((List<BusinessCoverEntityNew>) get(covers, cover)).get(0).getUrl() != null);
        saveAndClose(editor, null);

        BusinessContentEntityNew saved = fetch(story);
        // The saved cover style is the "0" the crop result passed as coverStyle.
        assertEquals("0", saved.getCoverStyle());
        assertTrue(saved.getCoverImages().get(0).getUrl().startsWith("//cms.example/dams/files/"));
        CompoFMFragment again = page(reopen(BusinessPicFileMainActivity.class, story), CompoFMFragment.class);
        // On reopening, the cover tab shows the layout for the saved cover style once it has read
        // the story.
        Newsroom.await(() -> again.getView().findViewById(R.id.pu_tong_layout).getVisibility() == View.VISIBLE);
    }

    /** Taps the add button, chooses 我的素材 in its sheet and answers the picker with a picture of the material library. */
    private static MaterialBankPhotoEntity fromMaterial(Activity editor, View add) throws Exception {
        // Each step depends on the one before: the add button opens a sheet, the 我的素材 choice in it
        // starts the picker, and the picker's intent is then answered directly.
        add.performClick();
        Newsroom.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Newsroom.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的素材"));
        Intent picker = shadowOf(editor).getNextStartedActivity();
        // The material picture is uploaded before the picker is answered, so the answer carries an
        // entity the server really holds.
        MaterialBankPhotoEntity photo = materialPhoto();
        Bundle extras = new Bundle();
        extras.putSerializable("photoList", new ArrayList<>(Collections.singletonList(photo)));
        // The picker intent is answered with RESULT_OK and the picture under "photoList", as a
        // single-element list.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtras(extras));
        return photo;
    }

    /** The shown view of the id (each label-sheet row holds the inputs of every kind, all hidden but its own). */
    private static View shownView(View v, int id) {
        // A hidden view ends the search of its whole subtree, so a hidden input with the same id
        // is never returned; otherwise the search is depth-first and the first visible match wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = shownView(((ViewGroup) v).getChildAt(i), id);
            if (hit != null) return hit;
        }
        return null;
    }

    /**
     * The checked IllegalAccessException is wrapped because these reads run inside BooleanSupplier
     * lambdas, which cannot throw checked exceptions.
     */
    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void galleryWithAPictureFromMaterialIsSaved() throws Exception {
        Activity editor = createFromTile("GALLERY");
        BusinessContentEntityNew story = (BusinessContentEntityNew) editor.getIntent().getSerializableExtra("content");
        PicGalleryFragmentZW gallery = page(editor, PicGalleryFragmentZW.class);
        storyLoaded(gallery);
        type(gallery, R.id.edit_title, "图集稿标题");
        // The gallery's own add button leads through the same material sheet and picker flow as
        // the cover tab.
        MaterialBankPhotoEntity picked = fromMaterial(editor, gallery.getView().findViewById(R.id.image_add_button));
        saveAndClose(editor, null);

        BusinessContentEntityNew saved = fetch(story);
        // Exactly one image is saved, and its URL ends with the source URL of the material picture
        // that was picked.
        assertEquals(1, saved.getImages().size());
        assertTrue(saved.getImages().get(0).getUrl().endsWith(picked.getImages().get(0).getSourceUrl()));
        PicGalleryFragmentZW again = page(reopen(BusinessMultiFileMainActivity.class, story), PicGalleryFragmentZW.class);
        storyLoaded(again);
        assertEquals("图集稿标题", shown(again, R.id.edit_title));
    }

    @Test
    public void galleryKeepsAPhotoPickedFromThePhoneWhileItUploads() throws Exception {
        Activity editor = createFromTile("GALLERY");
        PicGalleryFragmentZW gallery = page(editor, PicGalleryFragmentZW.class);
        storyLoaded(gallery);
        gallery.getView().findViewById(R.id.image_add_button).performClick();
        Newsroom.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Choosing 从相册选择图片 starts the upload screen, and AppHost.start runs it as a real activity
        // so its onActivityResult can be driven.
        assertTrue(Newsroom.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择图片"));
        Activity upload = AppHost.start(shadowOf(editor).getNextStartedActivity());
        File photo = new File(Files.createTempDirectory("album").toFile(), "album.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        // the album answers the picked photo; the upload screen announces it to the editor (a new story has no image list yet)
        shadowOf(upload).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selectItems", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Field held = PicGalleryFragmentZW.class.getDeclaredField("mBusinessContentEntity");
        held.setAccessible(true);
        // The story starts with no image list, so the wait ends as soon as the upload screen's
        // announcement has added one.
        Newsroom.await(() -> ((BusinessContentEntityNew) get(held, gallery)).getImages() != null);
        assertEquals("file://" + photo.getPath(), ((BusinessContentEntityNew) get(held, gallery)).getImages().get(0).getUrl());
    }

    /** A picture put into the material library the way the cover page uploads one. */
    private static MaterialBankPhotoEntity materialPhoto() {
        // The picture is uploaded through StoryLogic.postCoverPhoto, with a folder id and the
        // bytes as a base64 data URI in the form; the delegate's data is the stored
        // MaterialBankPhotoEntity.
        Newsroom.Recorder rec = new Newsroom.Recorder();
        StoryLogic logic = new StoryLogic();
        logic.setDelegate(rec);
        Map<String, Object> form = new HashMap<>();
        form.put("folder", "5f10f9a9230a041d3c4f3b08");
        form.put("base64", "data:image/png;base64," + Base64.getEncoder().encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}));
        logic.postCoverPhoto(form, "editing");
        Newsroom.await(() -> rec.data != null);
        return (MaterialBankPhotoEntity) rec.data;
    }
}
