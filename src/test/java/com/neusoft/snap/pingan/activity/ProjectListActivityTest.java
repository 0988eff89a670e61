/*
 * Tests ProjectListActivity and the project create and modify forms against a StubServer. Rows are
 * read by building each adapter position rather than from on-screen children, so rows that are
 * scrolled off screen still count. One test checks which rows each tab lists and that only an
 * eligible row's delete opens a confirmation popup. The other fills the create form, answers its
 * pickers with receiveResult, opens the new project and marks a stage as finished. Each test logs
 * in as its own user.
 */
package com.neusoft.snap.pingan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** My projects by tab; only a project I launched and still in progress can be deleted; create, view, finish a stage. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Builds every adapter position, headers included, and keeps only rows that have a name view.
     * That makes an index into this list equal to the adapter position minus the header count. A
     * null adapter yields an empty list.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView t = v == null ? null : v.findViewById(R.id.pingan_item_project_list_name);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static View row(ListView list, String name) {
        // Turns a name's index back into an adapter position. With one header, a name at index 1
        // is position 2.
        int i = names(list).indexOf(name) + list.getHeaderViewsCount();
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * This is the most recent popup shown anywhere in the application, so it can also be a popup
     * left over from earlier.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void tabsAndDelete() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity a = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ProjectListActivity.class));
        ListView list = a.findViewById(R.id.project_list);
        // The default tab lists these three projects in this order.
        assertTrue(AppHost.waitFor(() -> names(list).equals(Arrays.asList("两会报道", "融媒体改版", "年终总结"))));
        // a pull that starts on a row is not a tap on it: nothing opens
        shadowOf(a).clearNextStartedActivities();
        // Pulls from each visible child that shows the first project's name, 300 pixels down.
        for (int i = 0; i < list.getChildCount(); i++) if (AppHost.shows(list.getChildAt(i), "两会报道")) AppHost.pull(list.getChildAt(i), 300);
        assertNull(shadowOf(a).getNextStartedActivity());

        row(list, "融媒体改版").findViewById(R.id.pingan_item_project_list_delete_lin).performClick();
        // This project is listed in the default tab but gets no confirmation popup.
        assertNull(popup());
        // The launch tab lists only the projects the user started, which drops the second project.
        a.findViewById(R.id.project_list_launch).performClick();
        assertTrue(AppHost.waitFor(() -> names(list).equals(Arrays.asList("两会报道", "年终总结"))));
        row(list, "年终总结").findViewById(R.id.pingan_item_project_list_delete_lin).performClick();
        // This project is also in the launch tab, yet it gets no popup either, so having launched
        // a project is not enough to delete it.
        assertNull(popup());

        row(list, "两会报道").findViewById(R.id.pingan_item_project_list_delete_lin).performClick();
        // Confirms the delete in the popup. The success toast follows the server's reply.
        popup().getContentView().findViewById(R.id.pop_delete_project_ok).performClick();
        assertTrue(AppHost.waitFor(() -> a.getString(R.string.pingan_project_delete_project_success).equals(ShadowToast.getTextOfLatestToast())));
        // Read right after the toast, without waiting, the launch tab already lists only the
        // remaining project.
        assertEquals(Arrays.asList("年终总结"), names(list));
        a.findViewById(R.id.project_list_all).performClick();
        // The all tab now lacks the deleted project but still lists the two that could not be
        // deleted.
        assertTrue(AppHost.waitFor(() -> names(list).equals(Arrays.asList("融媒体改版", "年终总结"))));
    }

    /** Plays the screen the form opened (people or stage picker) returning its result. */
    private static void answer(Activity form, int clicked, Intent result) {
        form.findViewById(clicked).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    /**
     * Builds a stage picker result of type 1 with a name and a date, leaving aim and progress
     * empty.
     */
    private static Intent stage(String name, String date) {
        return new Intent().putExtra("type", 1).putExtra("name", name).putExtra("date", date).putExtra("aim", "").putExtra("progress", "");
    }

    @Test
    public void createViewAndFinishStage() throws Exception {
        // dates of next year: a stage whose date has passed asks for a delay reason
        String year = String.valueOf(java.time.LocalDate.now().getYear() + 1);
        assertTrue(AppHost.login("lisi"));
        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ProjectListActivity.class));
        list.findViewById(R.id.pingan_head_right_lin).performClick();
        Activity form = AppHost.start(shadowOf(list).getNextStartedActivity());
        form.findViewById(R.id.pingan_head_txt_right).performClick();
        // A submit with nothing filled in is rejected, name first.
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.pingan_activity_create_project_project_name)).setText("专题策划");
        ((TextView) form.findViewById(R.id.pingan_activity_create_project_start_time)).setText(year + "-01-01");
        form.findViewById(R.id.pingan_head_txt_right).performClick();
        // With a name and a start date filled in, the next missing field reported is the end date.
        assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.pingan_activity_create_project_end_time)).setText(year + "-06-30");
        answer(form, R.id.pingan_activity_create_project_players_lin, new Intent().putExtra("id", "u3;").putExtra("name", "王五;"));
        answer(form, R.id.pingan_activity_create_project_report_person_lin, new Intent().putExtra("id", "u4;").putExtra("name", "赵六;"));
        // Adds two stages in date order, both between the project's start and end dates.
        answer(form, R.id.pingan_activity_create_project_add_stage, stage("采访", year + "-02-01"));
        answer(form, R.id.pingan_activity_create_project_add_stage, stage("成稿", year + "-05-01"));
        form.findViewById(R.id.pingan_head_txt_right).performClick();
        assertTrue(AppHost.waitFor(form::isFinishing));

        ListView rows = list.findViewById(R.id.project_list);
        // Switches to the all tab before looking for the new project, then waits for the reload.
        list.findViewById(R.id.project_list_all).performClick();
        assertTrue(AppHost.waitFor(() -> names(rows).contains("专题策划")));
        int at = names(rows).indexOf("专题策划") + rows.getHeaderViewsCount();
        // Clicks the new row at its adapter position, with id 0.
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, 0);
        Activity project = AppHost.start(shadowOf(list).getNextStartedActivity());
        View root = project.getWindow().getDecorView();
        // The participant shows with its trailing semicolon, as the picker returned it, and the
        // later stage shows too.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(root, "王五;") && AppHost.shows(root, "成稿")));

        project.findViewById(R.id.pingan_act_project_right_lin).performClick();
        Activity modify = AppHost.start(shadowOf(project).getNextStartedActivity());
        // Toggles the stage-end switch and saves; the modify screen finishes after a successful
        // save.
        modify.findViewById(R.id.pingan_activity_modify_project_stage_end_switch).performClick();
        modify.findViewById(R.id.pingan_head_txt_right).performClick();
        assertTrue(AppHost.waitFor(modify::isFinishing));
        // A fresh screen built from the project screen's intent reloads the project. It must now
        // show the completed state.
        Activity again = AppHost.start(new Intent(project.getIntent()));
        assertTrue(AppHost.waitFor(() -> AppHost.shows(again.getWindow().getDecorView(), again.getString(R.string.pingan_project_state_completed))));
    }
}
