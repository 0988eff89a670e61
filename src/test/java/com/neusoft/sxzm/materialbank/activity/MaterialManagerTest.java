package com.neusoft.sxzm.materialbank.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.R;
import com.neusoft.snap.AppHost;
import com.neusoft.sxzm.Newsroom;
import com.neusoft.sxzm.materialbank.fragment.PhotoSelectFragment;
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

    private static boolean signedIn;

    @BeforeClass
    public static void startServer() throws Exception {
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
        Newsroom.await(() -> !fragment(m, PhotoSelectFragment.class).getList().isEmpty()
                && !fragment(m, VideoSelectFragment.class).getList().isEmpty());
        return m;
    }

    static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** In select mode, ticks the first photo. */
    static void tickFirstPhoto(Activity m) {
        m.findViewById(R.id.select_btn).performClick();
        RecyclerView grid = fragment(m, PhotoSelectFragment.class).getView().findViewById(R.id.recycle_view);
        Newsroom.texts(grid); // lays the grid out
        grid.getChildAt(0).findViewById(R.id.id_item_select).performClick();
    }

    @Test
    public void ownPhotoIsListedAndDeleted() throws Exception {
        Activity m = manager();
        PhotoSelectFragment photos = fragment(m, PhotoSelectFragment.class);
        assertEquals("我的照片", photos.getList().get(0).getTitle());
        tickFirstPhoto(m);
        m.findViewById(R.id.delete_btn).performClick();
        Newsroom.await(() -> photos.getList().isEmpty());
        assertEquals("我的视频", fragment(m, VideoSelectFragment.class).getList().get(0).getTitle());
    }
}
