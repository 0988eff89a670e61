/*
 * Exercises the subject-plan screens under Robolectric against StubServer: the main list with its
 * search, status popup and filter screen, and the detail sheet's edit and delete. Screens are
 * opened with AppHost.start, rows reads a ListView after forcing a layout, and Newsroom.await
 * polls until the server's replies arrive. The server is shared by the class, so what a list shows
 * depends on the plans other tests add or delete; the status test therefore removes its own plan
 * in a finally block.
 */
package com.neusoft.report.subjectplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.report.subjectplan.dto.ThemeInfoAddDto;
import com.neusoft.report.subjectplan.logic.SubjectPlanLogic;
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

import java.util.HashMap;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubjectPlanMainActivityTest {

    /**
     * A single server serves every test in this class, so deleting or adding plans in one test
     * changes the lists the others see.
     */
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

    /**
     * A ListView creates its child rows only during layout. Measuring exactly 480 by 1600 px and
     * laying out makes those rows exist so texts can read them, and rows falling below 1600 px are
     * not created and so not read.
     */
    private static String rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return Newsroom.texts(list);
    }

    @Test
    public void creatorOpensPlanFromListEditsAndDeletesIt() throws Exception {
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SubjectPlanMainActivity.class));
        ListView list = main.findViewById(R.id.subject_listview);
        Newsroom.await(() -> rows(list).contains("两会报道"));
        // 我的 turns the switch to the user's own plans, which the list keeps
        AppHost.tap(main.findViewById(R.id.text_bgswitch_right));
        assertEquals(main.getResources().getColor(R.color.white), ((TextView) main.findViewById(R.id.text_bgswitch_right)).getCurrentTextColor());
        assertTrue(rows(list).contains("两会报道"));
        ((EditText) main.findViewById(R.id.editQuery)).setText("台风");
        main.findViewById(R.id.textSearch).performClick();
        Newsroom.await(() -> main.findViewById(R.id.load_nodata).isShown());
        main.findViewById(R.id.searchClear).performClick();
        Newsroom.await(() -> rows(list).contains("两会报道"));
        // The click must start SubjectPlanDetailActivity, whose intent is read from the main
        // screen's shadow.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubjectPlanDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity detail = AppHost.start(next);
        View root = detail.findViewById(android.R.id.content);
        Newsroom.await(() -> Newsroom.texts(root).contains("两会期间的全媒体报道"));
        // the sheet's 编辑 opens the editor on the plan, its leader loaded; 保存 reopens the changed plan
        detail.findViewById(R.id.layout_menu_gn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.content01).performClick();
        Activity edit = AppHost.start(shadowOf(detail).getNextStartedActivity());
        EditText desc = edit.findViewById(R.id.txt_themeDesc);
        // The test waits until the editor's description has been filled from the server, so that
        // the setText below is not overwritten by that load.
        Newsroom.await(() -> desc.getText().toString().equals("两会期间的全媒体报道"));
        desc.setText("两会期间的融媒体直播");
        edit.findViewById(R.id.imageview_ok).performClick();
        Newsroom.await(edit::isFinishing);
        // Saving finishes the editor and starts a new detail screen, which must show the changed
        // description.
        Activity saved = AppHost.start(shadowOf(edit).getNextStartedActivity());
        View savedRoot = saved.findViewById(android.R.id.content);
        Newsroom.await(() -> Newsroom.texts(savedRoot).contains("两会期间的融媒体直播"));

        saved.findViewById(R.id.layout_menu_gn).performClick();
        // Delete asks for confirmation in a second dialog, which then becomes the latest one and
        // holds confirm_button.
        ShadowDialog.getLatestDialog().findViewById(R.id.content_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Newsroom.await(saved::isFinishing);

        Activity again = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SubjectPlanMainActivity.class));
        // A fresh main screen must show the no-data view, so the deleted plan was the only one
        // left on the server.
        Newsroom.await(() -> again.findViewById(R.id.load_nodata).isShown());
    }

    @Test
    public void filterWithOnlyAStartDateIsAccepted() throws Exception {
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SubjectPlanMainActivity.class));
        main.findViewById(R.id.btnMore).performClick();
        Activity screen = AppHost.start(shadowOf(main).getNextStartedActivity());
        screen.findViewById(R.id.tv_date_start).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 11 is the twelfth month, and the field then
        // shows it as 12.
        picker.updateDate(2026, 11, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("2026-12-01", ((TextView) screen.findViewById(R.id.tv_date_start)).getText().toString());
        screen.findViewById(R.id.okBtn).performClick();
        // okBtn must finish with RESULT_OK even though no end date was set; startDateFrom defaults
        // to -1 when missing, so a value above 0 proves it was sent.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getLongExtra("startDateFrom", -1) > 0);
    }

    @Test
    public void statusPickedOnTheFirstTabListsOnlyPlansOfThatType() throws Exception {
        // a 突发 plan beside the stand-in's 重大 one, taken off again at the end for the class's other list checks
        Newsroom.Recorder rec = new Newsroom.Recorder();
        // The logic is driven directly with a Recorder as its delegate, so the server's reply
        // lands in rec.data without any screen being opened.
        SubjectPlanLogic logic = new SubjectPlanLogic();
        logic.setDelegate(rec);
        HashMap<String, Object> plan = new HashMap<>();
        plan.put("themeMainInfoBean.themeName", "暴雨突发报道");
        plan.put("themeMainInfoBean.themeType", "3");
        plan.put("themeMainInfoBean.startDate", System.currentTimeMillis());
        // The end date is one day, 86400000 ms, after the start.
        plan.put("themeMainInfoBean.endDate", System.currentTimeMillis() + 86400000L);
        logic.addSubjectPlanInfo(plan);
        Newsroom.await(() -> rec.data != null);
        // The id from the add reply is kept so the finally block can delete this plan.
        String themeId = ((ThemeInfoAddDto) rec.data).getThemeId();
        try {
            Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SubjectPlanMainActivity.class));
            ListView list = main.findViewById(R.id.subject_listview);
            Newsroom.await(() -> rows(list).contains("暴雨突发报道"));
            // the status popup (全部, 常规, 重大, 突发): no plan is 常规, one is 突发
            main.findViewById(R.id.frameLayout_status).performClick();
            ListView statuses = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The popup's positions follow the order above: 0 全部, 1 常规, 2 重大, 3 突发. getView builds
            // the row view that is passed as the clicked view, so 1 selects 常规 and 3 selects 突发.
            statuses.performItemClick(statuses.getAdapter().getView(1, null, statuses), 1, 1);
            Newsroom.await(() -> main.findViewById(R.id.load_nodata).isShown());
            main.findViewById(R.id.frameLayout_status).performClick();
            statuses.performItemClick(statuses.getAdapter().getView(3, null, statuses), 3, 3);
            Newsroom.await(() -> rows(list).contains("暴雨突发报道"));
            assertFalse(rows(list).contains("两会报道"));
        } finally {
            // The delete runs even when an assertion fails; waiting for the DELETEDATA flag
            // ensures the plan is gone before the next test lists plans.
            HashMap<String, Object> delete = new HashMap<>();
            delete.put("themeId", themeId);
            logic.deleteTheme(delete, themeId);
            Newsroom.await(() -> rec.flag == SubjectPlanLogic.SUBJECTPLAN_MAIN_ACTION.DELETEDATA);
        }
    }
}
