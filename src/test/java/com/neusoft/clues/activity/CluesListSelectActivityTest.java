package com.neusoft.clues.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.clues.entity.CluesEntity;
import com.neusoft.common.Constant;
import com.neusoft.common.views.videofloderloader.VideoSelectorAdapter;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.report.repthe.logic.ReptheLogic;
import com.neusoft.snap.AppHost;
import com.neusoft.sxzm.Newsroom;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CluesListSelectActivityTest {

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

    private static String rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return Newsroom.texts(list);
    }

    /** Opens the picker as the report form's "phone tips" sheet item does and ticks the first row. */
    private static ArrayList<CluesEntity> pickPhoneTip() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CluesListSelectActivity.class)
                .putExtra("title", Constant.ClueType.DHBL.getTitle()).putExtra("select_clue", new ArrayList<CluesEntity>());
        Activity picker = AppHost.start(intent);
        ListView list = picker.findViewById(R.id.listview_myrepthe);
        Newsroom.await(() -> rows(list).contains("河道垃圾堆积"));
        assertFalse(rows(list).contains("高温天气话题热议"));
        AppHost.tap(list.getChildAt(1));
        picker.findViewById(R.id.btnPass).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return (ArrayList<CluesEntity>) shadowOf(picker).getResultIntent().getSerializableExtra("cluesToRepthe");
    }

    @Test
    public void pickerListsOnlyTheSheetsOriginAndReturnsTheTickedClue() throws Exception {
        List<CluesEntity> picked = pickPhoneTip();
        assertEquals(1, picked.size());
        assertEquals("河道垃圾堆积", picked.get(0).getClueTitle());
    }

    @Test
    public void selectAllReturnsEveryListedClue() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CluesListSelectActivity.class)
                .putExtra("title", Constant.ClueType.DHBL.getTitle()).putExtra("select_clue", new ArrayList<CluesEntity>());
        Activity picker = AppHost.start(intent);
        ListView list = picker.findViewById(R.id.listview_myrepthe);
        Newsroom.await(() -> rows(list).contains("河道垃圾堆积"));
        AppHost.tap(picker.findViewById(R.id.btnSelectAll));
        AppHost.tap(picker.findViewById(R.id.btnPass));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<CluesEntity> picked = (List<CluesEntity>) shadowOf(picker).getResultIntent().getSerializableExtra("cluesToRepthe");
        assertEquals(list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(), picked.size());
        assertEquals("河道垃圾堆积", picked.get(0).getClueTitle());
    }

    @Test
    public void clueDetailSaysUsedAndListsTheReportsThatUsedIt() throws Exception {
        CluesEntity clue = pickPhoneTip().get(0);
        Newsroom.Recorder rec = new Newsroom.Recorder();
        ReptheLogic logic = new ReptheLogic();
        logic.setDelegate(rec);
        HashMap<String, Object> params = new HashMap<>();
        params.put("reptheName", "河道治理追踪");
        params.put("clueBean", List.of(clue));
        logic.sendReptheMain(params);
        Newsroom.await(() -> rec.data != null);

        Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ClueDetailActivity.class).putExtra("id", clue.getClueId()));
        View root = detail.findViewById(android.R.id.content);
        Newsroom.await(() -> Newsroom.texts(root).contains("市民反映河道垃圾长期无人清理"));
        assertEquals("已使用", ((TextView) detail.findViewById(R.id.reptheStatus)).getText().toString());
        detail.findViewById(R.id.userReport).performClick();
        Activity used = AppHost.start(shadowOf(detail).getNextStartedActivity());
        Newsroom.await(() -> rows(used.findViewById(R.id.listview_myrepthe)).contains("河道治理追踪"));
    }

    @Test
    public void cancellingTheUploadKeepsTheClueFromBeingCreated() throws Exception {
        // a clip of some megabytes, so its upload is still under way when 取消上传 is pressed
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[8 << 20]);
        }
        VideoSelectorAdapter.mSelectedVideo.add(clip.getPath()); // the clip the video picker hands back
        Activity form = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ClueCreateActivity.class)
                .putExtra(ClueCreateActivity.CLUETYPE, Constant.ClueType.DHBL.getId()));
        ((EditText) form.findViewById(R.id.txt_theme_name)).setText("小区停水");
        ((TextView) form.findViewById(R.id.text_tags)).setText("民生");
        form.findViewById(R.id.imageview_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        Newsroom.await(() -> HttpClientFactory.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        AppHost.idle();
        assertFalse(form.isFinishing());
        VideoSelectorAdapter.mSelectedVideo.clear();

        Activity picker = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CluesListSelectActivity.class)
                .putExtra("title", Constant.ClueType.DHBL.getTitle()).putExtra("select_clue", new ArrayList<CluesEntity>()));
        ListView list = picker.findViewById(R.id.listview_myrepthe);
        Newsroom.await(() -> rows(list).contains("河道垃圾堆积"));
        assertFalse(rows(list).contains("小区停水"));
    }
}
