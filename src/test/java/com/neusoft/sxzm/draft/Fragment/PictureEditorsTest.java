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

import com.neusoft.R;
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

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** The picture editors (PHOTO, GALLERY): created as the work-tab tile creates them, written, saved and reopened. */
@RunWith(RobolectricTestRunner.class)
public class PictureEditorsTest {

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
    }

    @Test
    public void photoKeepsTitleLeadInAndSubtitle() throws Exception {
        Activity editor = createFromTile("PHOTO");
        BusinessContentEntityNew story = (BusinessContentEntityNew) editor.getIntent().getSerializableExtra("content");
        PicFragmentZW photo = page(editor, PicFragmentZW.class);
        storyLoaded(photo);
        type(photo, R.id.edit_title, "图片稿标题");
        type(photo, R.id.edit_title_yin, "图片稿引题");
        type(photo, R.id.edit_title_fu, "图片稿副题");
        // the label sheet (稿签) tab shows the fields the server configures for the type
        CompoGQFragment sheet = page(editor, CompoGQFragment.class);
        Newsroom.await(() -> Newsroom.texts(sheet.getView()).contains("摘要"));
        saveAndClose(editor, null);

        PicFragmentZW again = page(reopen(BusinessPicFileMainActivity.class, story), PicFragmentZW.class);
        storyLoaded(again);
        assertEquals("图片稿标题", shown(again, R.id.edit_title));
        assertEquals("图片稿引题", shown(again, R.id.edit_title_yin));
        assertEquals("图片稿副题", shown(again, R.id.edit_title_fu));
    }

    @Test
    public void galleryWithAPictureFromMaterialIsSaved() throws Exception {
        Activity editor = createFromTile("GALLERY");
        BusinessContentEntityNew story = (BusinessContentEntityNew) editor.getIntent().getSerializableExtra("content");
        PicGalleryFragmentZW gallery = page(editor, PicGalleryFragmentZW.class);
        storyLoaded(gallery);
        type(gallery, R.id.edit_title, "图集稿标题");
        gallery.getView().findViewById(R.id.image_add_button).performClick();
        Newsroom.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Newsroom.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的素材"));
        Intent picker = shadowOf(editor).getNextStartedActivity();
        // the picker answers with a picture of the material library
        ArrayList<MaterialBankPhotoEntity> picked = new ArrayList<>();
        picked.add(materialPhoto());
        Bundle extras = new Bundle();
        extras.putSerializable("photoList", picked);
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtras(extras));
        saveAndClose(editor, null);

        BusinessContentEntityNew saved = fetch(story);
        assertEquals(1, saved.getImages().size());
        assertTrue(saved.getImages().get(0).getUrl().endsWith(picked.get(0).getImages().get(0).getSourceUrl()));
        PicGalleryFragmentZW again = page(reopen(BusinessMultiFileMainActivity.class, story), PicGalleryFragmentZW.class);
        storyLoaded(again);
        assertEquals("图集稿标题", shown(again, R.id.edit_title));
    }

    /** A picture put into the material library the way the cover page uploads one. */
    private static MaterialBankPhotoEntity materialPhoto() {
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
