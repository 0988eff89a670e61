/*
 * Drives the report, topic-plan and newspaper-title screens end to end under Robolectric against a
 * stub server that lives for the whole class. Before each test, openWorkTab logs in and waits
 * until the work tab has filled the authority and platform stores, because the forms opened later
 * read them. Helpers start screens through AppHost, read the text of laid-out lists through
 * Newsroom, and return picker choices with receiveResult under the original request intent.
 * Asynchronous loads are awaited with Newsroom.await or AppHost.waitFor, never fixed sleeps.
 * Server data persists between tests, so each test creates items under names of its own.
 */
package com.neusoft.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.http.HttpManager;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponse;
import com.neusoft.httpbaselibrary.okgo.model.LzyResponseBigData;
import com.neusoft.common.views.audiofloderloader.AudioSelectorActivity;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.common.views.videofloderloader.VideoSelectorActivity;
import com.neusoft.im.CCPApplication;
import com.neusoft.report.repthe.activity.ReptheListActivity;
import com.neusoft.report.repthe.logic.ReptheLogic;
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.subjectplan.activity.CreateEditNewspaperTitleActivity;
import com.neusoft.report.subjectplan.activity.NewspaperTitleListActivity;
import com.neusoft.report.subjectplan.activity.SubjectPlanMainActivity;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.vo.SelectBaseVO;
import com.neusoft.sxzm.Newsroom;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** Reports, topic plans and newspaper titles past their lists, each from the screen the work tab opens, after the tab has loaded the user's permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ReportJobsTest {

    /**
     * Started once per class, so reports, plans and titles saved by one test remain on the server
     * for the next.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Logs zhangsan in and opens the work tab, which loads the roles, tags, codes and title menus. */
    @Before
    public void openWorkTab() throws Exception {
        // Failing here stops the test before any screen opens, instead of later on an empty
        // screen.
        assertTrue(AppHost.login("zhangsan"));
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // The click on the work tab is what starts the permission, tag, code and menu loads that
        // the wait below depends on.
        main.findViewById(com.sxzm.bdzh.R.id.main_tab_work).performClick();
        View tab = main.findViewById(com.sxzm.bdzh.R.id.main_tab_content);
        // The wait checks both the visible entries and two local stores: tags of type 1 in the
        // authority store and the platform rows in PublistDao. A test such as the edit-form one
        // asserts platform text that comes from these stores.
        Newsroom.await(() -> AppHost.shows(tab, "主题策划") && AppHost.shows(tab, "报题审核")
                && !CCPApplication.getInstance().getAuthorityDao().getTags(1).isEmpty()
                && !new PublistDao(RuntimeEnvironment.getApplication()).getQueryByType(Constant.PUBLIC_TYPE.PLATFORM_TYPE).isEmpty());
    }

    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * A ListView creates child views only during layout, so the list is measured and laid out at a
     * fixed 480 by 1600 pixels before its text is read; without this pass Newsroom.texts would see
     * no rows.
     */
    private static String rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return Newsroom.texts(list);
    }

    private static String texts(Activity a) {
        return Newsroom.texts(a.findViewById(android.R.id.content));
    }

    /** Opens the list picker the row starts, picks the item and hands the choice back (extras copied as between processes). */
    private static void pick(Activity form, View row, String item) throws Exception {
        // The click starts the picker; the request intent is then taken from the form's queue of
        // started activities.
        row.performClick();
        Intent ask = shadowOf(form).getNextStartedActivity();
        // The request goes through a parcel round trip before the picker starts, so its extras
        // arrive as freshly read copies, as they would between processes.
        Activity picker = AppHost.start(parcelled(ask));
        ListView list = picker.findViewById(R.id.listView);
        // The list is laid out first, so Newsroom.click has rows to search for the item.
        rows(list);
        // The assertion fails when no row shows the item.
        assertTrue(Newsroom.click(list, item));
        picker.findViewById(R.id.btnOK).performClick();
        // The result is handed back under the original request intent, and is also parcelled, so
        // the form's result handling sees RESULT_OK with copied extras.
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, parcelled(shadowOf(picker).getResultIntent()));
    }

    private static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            // Writing and then reading back the same parcel turns every extra into its parcelled
            // form.
            intent.writeToParcel(p, 0);
            // The parcel is rewound to position 0; otherwise createFromParcel would start reading
            // at the end of the written data.
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            // The parcel is recycled in finally, so it goes back to the pool even when reading
            // throws.
            p.recycle();
        }
    }

    /** Waits for the form to close; otherwise fails with what it shows (toast, dialog). */
    private static void finished(Activity form) throws Exception {
        // Returns at once when the form finishes within the wait time; otherwise falls through to
        // build a failure.
        if (AppHost.waitFor(form::isFinishing)) return;
        Dialog d = ShadowDialog.getLatestDialog();
        // The message joins the latest toast text and the text of the latest dialog's decor view,
        // with an empty dialog part when no dialog exists, so a failed save shows the reason the
        // form gave.
        throw new AssertionError(ShadowToast.getTextOfLatestToast() + " / " + (d == null ? "" : Newsroom.texts(d.getWindow().getDecorView())));
    }

    /** Opens the plan of the list's row showing the name, as the plan list does. */
    private static Activity plan(String name) throws Exception {
        Activity main = open(SubjectPlanMainActivity.class);
        ListView list = main.findViewById(R.id.subject_listview);
        // The list loads asynchronously; rows lays it out on each poll until the name appears.
        Newsroom.await(() -> rows(list).contains(name));
        // The scan starts at index 1, passing over the list's first child. Every matching row is
        // clicked, and only the first started intent is used below.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (Newsroom.texts(list.getChildAt(i)).contains(name)) list.performItemClick(list.getChildAt(i), i, 0);
        }
        Activity detail = AppHost.start(shadowOf(main).getNextStartedActivity());
        // Waits for the name to show and for the loading text 加载中 to be gone, so callers get a
        // fully loaded detail.
        Newsroom.await(() -> texts(detail).contains(name) && !texts(detail).contains("加载中"));
        return detail;
    }

    /** Chooses the entry of the plan's function sheet. */
    private static Intent planAction(Activity detail, int entry) {
        detail.findViewById(R.id.layout_menu_gn).performClick();
        // The entry is looked up inside the latest dialog, which is the function sheet that the
        // click just opened.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // The intent is returned without being started, so a caller can prepare state first, as
        // the manuscript test does with the selected image.
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void editFormShowsTheReportsPlatformsAndHidesGroupOfTeamReport() throws Exception {
        Newsroom.Recorder rec = new Newsroom.Recorder();
        // The team report is created through the same logic that the report form uses; the
        // Recorder receives the reply once the send finishes.
        ReptheLogic logic = new ReptheLogic();
        logic.setDelegate(rec);
        HashMap<String, Object> params = new HashMap<>();
        params.put("reptheName", "港珠澳大桥通车五周年");
        params.put("reptheContent", "团队联合采访");
        params.put("reptheTime", System.currentTimeMillis());
        params.put("topicLibId", "lib-yw");
        params.put("platformType", "报纸、网站");
        // The team type is what the final assertion checks: the group row is hidden on the edit
        // form of a team report.
        params.put("reptheType", Constant.REPTHE_TYPE.TEAM.getType());
        logic.sendReptheMain(params);
        Newsroom.await(() -> rec.data != null);

        Activity list = open(ReptheListActivity.class);
        ListView rowsView = list.findViewById(R.id.listview_myrepthe);
        Newsroom.await(() -> rows(rowsView).contains("港珠澳大桥通车五周年"));
        // Clicks the child at index 1 with position 1, which relies on the new report being the
        // first row after index 0.
        rowsView.performItemClick(rowsView.getChildAt(1), 1, 0);
        Activity detail = AppHost.start(shadowOf(list).getNextStartedActivity());
        Newsroom.await(() -> texts(detail).contains("团队联合采访"));
        detail.findViewById(R.id.repthe_modify).performClick();
        Activity edit = AppHost.start(shadowOf(detail).getNextStartedActivity());
        // The edit form must show the platforms exactly as they were sent, joined by 、.
        assertEquals("报纸、网站", ((TextView) edit.findViewById(R.id.textReleaseName)).getText().toString());
        assertEquals(View.GONE, edit.findViewById(R.id.onclickGroupLayout).getVisibility());
    }

    @Test
    public void planActionOpensReportFormOfferingTheUsersLibrary() throws Exception {
        // Entry content03 of the plan's function sheet opens the report form, whose library field
        // should be prefilled with the user's library.
        Activity form = AppHost.start(planAction(plan("两会报道"), R.id.content03));
        assertEquals("要闻部报题库", ((TextView) form.findViewById(R.id.textDatabaseName)).getText().toString());
    }

    @Test
    public void planSavedWithTagOpensInEditorWithItsDatesDescriptionAndPlace() throws Exception {
        Activity main = open(SubjectPlanMainActivity.class);
        main.findViewById(R.id.butAdd).performClick();
        Activity add = AppHost.start(shadowOf(main).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.txt_theme_name)).setText("乡村振兴蹲点");
        ((EditText) add.findViewById(R.id.txt_themeDesc)).setText("记者驻村一个月");
        ((EditText) add.findViewById(R.id.txt_report_plan)).setText("每周一篇蹲点日记");
        // Sets the plan's tag through the list picker that the tags row opens.
        pick(add, add.findViewById(R.id.linearLayout_tags), "民生");
        // the leader, as the member picker hands it back
        ((android.widget.GridView) add.findViewById(R.id.gridview_zh_add)).performItemClick(null, 0, 0);
        SelectBaseVO lisi = new SelectBaseVO();
        lisi.setTargetId("u2");
        lisi.setTargetName("李四");
        lisi.setTargetType("user");
        // The picked leader is delivered straight to the registered listener, with an empty second
        // list, instead of driving the picker's screen.
        SelectMembersUtils.getCurrentSelectListener().onSaveDatas(java.util.Collections.singletonList(lisi), new java.util.ArrayList<>());
        // The start time is read before saving, so the editor can later be checked to show the
        // same value.
        String start = ((TextView) add.findViewById(R.id.textStartTime)).getText().toString();
        add.findViewById(R.id.imageview_ok).performClick();
        finished(add);
        // the plan's row: its leader and its people (the creator and the leader)
        ListView plans = open(SubjectPlanMainActivity.class).findViewById(R.id.subject_listview);
        Newsroom.await(() -> rows(plans).contains("李四 (共 2 人)"));

        Activity detail = plan("乡村振兴蹲点");
        RadioGroup tabs = detail.findViewById(R.id.rg_nav_content);
        // Tab index 2 must be 成员 before it is tapped, or the member list read below would belong
        // to another tab.
        assertEquals("成员", ((TextView) tabs.getChildAt(2)).getText().toString());
        AppHost.tap(tabs.getChildAt(2));
        ListView people = detail.findViewById(R.id.list_cy);
        // Newsroom.texts ends each text with a bar, so the expected string fixes both the grouping
        // and the order of headers and names.
        Newsroom.await(() -> rows(people).contains("指挥人员|李四|参与人员|张三|"));
        // Clearing the queue ensures the next activity read is the card opened by the row tap, not
        // something started earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the leader's row opens the contact card on 李四
        for (int i = 0; i < people.getChildCount(); i++) if (Newsroom.texts(people.getChildAt(i)).equals("李四|")) people.performItemClick(people.getChildAt(i), i, 0);
        // Read from the application's queue, which collects starts from any context rather than
        // only from the detail screen.
        Activity card = AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Newsroom.await(() -> texts(card).contains("李四"));
        // 群组 opens the plan's team chat, whose info counts the plan's two people
        detail.findViewById(R.id.layout_menu_qz).performClick();
        Activity chat = AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The right side of the chat's title bar opens the team info screen.
        chat.findViewById(R.id.title_bar_right_layout).performClick();
        Activity info = AppHost.start(shadowOf(chat).getNextStartedActivity());
        // contentEquals compares against the CharSequence from getText without converting it to a
        // String.
        Newsroom.await(() -> "(2)".contentEquals(((TextView) info.findViewById(R.id.team_info_member_num)).getText()));
        // Entry content01 of the function sheet opens the plan's editor.
        Activity edit = AppHost.start(planAction(detail, R.id.content01));
        Newsroom.await(() -> "记者驻村一个月".equals(((TextView) edit.findViewById(R.id.txt_themeDesc)).getText().toString()));
        assertEquals(start, ((TextView) edit.findViewById(R.id.textStartTime)).getText().toString());
        assertEquals("民生", ((TextView) edit.findViewById(R.id.text_tags)).getText().toString());
        // The place field is expected to hold the app_corporate_name string, since the plan was
        // saved without a place being entered.
        assertEquals(add.getString(R.string.app_corporate_name), ((TextView) edit.findViewById(R.id.text_address)).getText().toString());
        // the creator picked among its people (采集) before another: 成员 lists them, the creator once
        AppHost.tap(((android.widget.GridView) edit.findViewById(R.id.gridview_canyu_add)).getChildAt(0));
        SelectBaseVO zhangsan = new SelectBaseVO(), wangwu = new SelectBaseVO();
        zhangsan.setTargetId("u1");
        zhangsan.setTargetName("张三");
        zhangsan.setTargetType("user");
        wangwu.setTargetId("u3");
        wangwu.setTargetName("王五");
        wangwu.setTargetType("user");
        // The creator is picked again among the participants; the exact-match assertion at the end
        // checks that the creator is not listed twice.
        SelectMembersUtils.getCurrentSelectListener().onSaveDatas(java.util.Arrays.asList(zhangsan, wangwu), new java.util.ArrayList<>());
        AppHost.tap(edit.findViewById(R.id.imageview_ok));
        finished(edit);
        // Saving the editor starts a fresh detail screen, taken from the editor's queue of started
        // activities.
        Activity saved = AppHost.start(shadowOf(edit).getNextStartedActivity());
        AppHost.tap(((RadioGroup) saved.findViewById(R.id.rg_nav_content)).getChildAt(2));
        ListView members = saved.findViewById(R.id.list_cy);
        // equals rather than contains: both the order of the groups and the absence of duplicate
        // names are checked.
        Newsroom.await(() -> rows(members).equals("采集列表|张三|王五|指挥人员|李四|"));
    }

    @Test
    public void manuscriptOfPlanIsUploadedWithUsersDepartment() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scene.jpg");
        // Writes a small file to the cache directory, giving the form something real to upload.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        Activity detail = plan("两会报道");
        // The intent is taken before the form starts, so the selection can be filled in between.
        Intent write = planAction(detail, R.id.content05);
        // MyAdapter.mSelectedImage is static, and the path is added before AppHost.start runs the
        // form.
        MyAdapter.mSelectedImage.add(photo.getPath()); // the photo the image picker hands back
        Activity form = AppHost.start(write);
        ((EditText) form.findViewById(R.id.txt_manuscript_name)).setText("会场花絮");
        ((EditText) form.findViewById(R.id.txt_manuscript_content)).setText("会场内外的花絮");
        ((EditText) form.findViewById(R.id.txt_manuscript_zy)).setText("两会花絮");
        pick(form, form.findViewById(R.id.linearLayout_tags), "原创");
        form.findViewById(R.id.imageview_ok).performClick();
        // Passes only when the save closes the form; otherwise the toast or dialog text explains
        // the failure.
        finished(form);
    }

    /** Saves a title on the new-title form the work tab opens; returns the summary queue it goes back to. */
    private static Activity saveTitle(String name) throws Exception {
        // The extra keyed by the form's simple class name carries 0, matching how the work tab
        // opens the new-title form.
        Activity form = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CreateEditNewspaperTitleActivity.class)
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.xjbt))
                .putExtra(CreateEditNewspaperTitleActivity.class.getSimpleName(), 0));
        ((EditText) form.findViewById(R.id.edit)).setText(name);
        ((TextView) form.findViewById(R.id.startDate)).setText("2026-12-16");
        ((TextView) form.findViewById(R.id.endDate)).setText("2026-12-20");
        // The save shows a dialog; the wait below accepts only a dialog that has a go_back view.
        form.findViewById(R.id.save).performClick();
        // A one-element array lets the lambda keep the dialog it found, for use after the wait
        // ends.
        Dialog[] done = {null};
        Newsroom.await(() -> (done[0] = ShadowDialog.getLatestDialog()) != null && done[0].findViewById(R.id.go_back) != null);
        done[0].findViewById(R.id.go_back).performClick();
        Activity summary = AppHost.start(shadowOf(form).getNextStartedActivity());
        // The summary loads asynchronously, so the test waits until the new title appears in it.
        Newsroom.await(() -> titles(summary).contains(name));
        return summary;
    }

    private static String titles(Activity queue) {
        return Newsroom.texts(queue.findViewById(R.id.recycle_view));
    }

    private static View row(Activity queue, String name) {
        RecyclerView list = queue.findViewById(R.id.recycle_view);
        titles(queue);
        // Returns the first child whose text contains the name, and throws an AssertionError
        // naming it when no child matches.
        for (int i = 0; i < list.getChildCount(); i++) if (Newsroom.texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        throw new AssertionError(name);
    }

    private static Activity queue(int title) throws Exception {
        // The string resource passed as title selects the queue (summary, review or filing); type
        // 0 and scene 1 are passed on every call.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NewspaperTitleListActivity.class)
                .putExtra("title", RuntimeEnvironment.getApplication().getString(title)).putExtra("type", 0).putExtra("scene", 1));
    }

    @Test
    public void creatorEditsOwnTitleAndItKeepsThePickedDepartmentAndReporter() throws Exception {
        Activity summary = saveTitle("老旧小区加装电梯");
        View row = row(summary, "老旧小区加装电梯");
        // The operation area is expected to be visible because the logged-in user created the
        // title.
        assertEquals(View.VISIBLE, row.findViewById(R.id.operation).getVisibility());
        row.findViewById(R.id.content).performClick();
        Activity title = AppHost.start(shadowOf(summary).getNextStartedActivity());
        title.findViewById(R.id.operate_more).performClick();
        // Opens the more menu and picks the entry tagged 1 in its content layout, which enables
        // the department and reporter rows used next.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout_content).findViewWithTag("1").performClick();

        Intent ask = picker(title, R.id.dept_layout);
        Activity depts = AppHost.start(ask);
        View tree = depts.findViewById(R.id.department_container);
        Newsroom.await(() -> Newsroom.texts(tree).contains("编辑部"));
        ((ViewGroup) tree).getChildAt(0).findViewById(R.id.checkbox).performClick();
        shadowOf(title).receiveResult(ask, Activity.RESULT_OK, shadowOf(depts).getResultIntent());
        assertEquals("编辑部", ((TextView) title.findViewById(R.id.department)).getText().toString());
        ask = picker(title, R.id.reporter_layout);
        Activity members = AppHost.start(ask);
        RecyclerView list = members.findViewById(R.id.recyclerview);
        Newsroom.await(() -> Newsroom.texts(list).contains("李四"));
        for (int i = 0; i < list.getChildCount(); i++) if (Newsroom.texts(list.getChildAt(i)).contains("李四")) AppHost.tap(list.getChildAt(i));
        shadowOf(title).receiveResult(ask, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        // Save is tapped on each poll, because the form ignores a tap within a second of the
        // previous one; polling stops once the form is finishing.
        AppHost.waitFor(() -> {
            AppHost.tap(title.findViewById(R.id.save));
            return title.isFinishing();
        });
        // If the loop gave up, this fails with the form's toast or dialog text.
        finished(title);

        // Reopening from the summary queue reloads the title from the server, proving that the
        // department and reporter were saved.
        Activity again = queue(R.string.bthz);
        Newsroom.await(() -> titles(again).contains("老旧小区加装电梯"));
        row(again, "老旧小区加装电梯").findViewById(R.id.content).performClick();
        Activity reopened = AppHost.start(shadowOf(again).getNextStartedActivity());
        assertEquals("编辑部", ((TextView) reopened.findViewById(R.id.department)).getText().toString());
        assertEquals("李四", ((TextView) reopened.findViewById(R.id.reporter)).getText().toString());
        // its 记者 picker lists the department's people
        Activity reporters = AppHost.start(picker(reopened, R.id.reporter_layout));
        Newsroom.await(() -> Newsroom.texts(reporters.findViewById(R.id.recyclerview)).contains("李四"));
    }

    /** Taps the form's row until it opens its picker (the form takes no second tap within a second); the picker's intent. */
    private static Intent picker(Activity form, int row) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // performClick returns true only when a listener handled the click; polling stops once a
        // started activity is also queued.
        AppHost.waitFor(() -> form.findViewById(row).performClick() && shadowOf(form).peekNextStartedActivity() != null);
        return shadowOf(form).getNextStartedActivity();
    }

    /** A title saved and submitted at once, as the editor's submit button sends it. */
    private static void submit(String name) {
        Map<String, Object> form = new HashMap<>();
        form.put("scene", 1);
        form.put("title", name);
        form.put("beginDate", "2026-12-16");
        form.put("endDate", "2026-12-18");
        // A one-element array lets the anonymous callback set the flag the wait reads.
        boolean[] sent = {false};
        // Sends the title with department 编辑部 and user u1 in one call, so it arrives straight in
        // the review queue.
        HttpManager.getInstance().newAndCommit(RuntimeEnvironment.getApplication(), "", "编辑部", "u1", "张三", form, new JsonCallback<LzyResponse>() {
            public void onSuccess(Response<LzyResponse> response) {
                sent[0] = true;
            }
        });
        Newsroom.await(() -> sent[0]);
    }

    /** Waits for the opinion screen's choices (the user's own opinions, then manual input) before it is answered. */
    private static void opinions(Activity opinion) {
        // The screen is answered only after its adapter has rows; submitting earlier could act on
        // a screen still loading.
        Newsroom.await(() -> ((RecyclerView) opinion.findViewById(R.id.recycle_view)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void passedTitleFiledAsTheQueueFilesItReachesFilingSummary() throws Exception {
        submit("春运返乡直击");
        Activity review = queue(R.string.btsh);
        Newsroom.await(() -> titles(review).contains("春运返乡直击"));
        row(review, "春运返乡直击").findViewById(R.id.accept).performClick();
        // The examine intent is kept, because the id extra is read from it later.
        Intent examine = shadowOf(review).getNextStartedActivity();
        Activity opinion = AppHost.start(examine);
        opinions(opinion);
        opinion.findViewById(R.id.submit).performClick();
        Newsroom.await(opinion::isFinishing);
        // Handing back RESULT_OK with no data makes the review queue refresh and show the new
        // status.
        shadowOf(review).receiveResult(examine, Activity.RESULT_OK, null);
        Newsroom.await(() -> titles(review).contains("已通过"));

        // The title's id comes from the ids extra that the review screen put on the examine
        // intent.
        String id = examine.getStringExtra("ids");
        boolean[] filed = {false};
        // Files the passed title with 0 as the second argument, then waits for the callback before
        // opening the filing queue.
        HttpManager.getInstance().report2NewsDept(RuntimeEnvironment.getApplication(), id, 0, new JsonCallback<LzyResponseBigData>() {
            public void onSuccess(Response<LzyResponseBigData> response) {
                filed[0] = true;
            }
        });
        Newsroom.await(() -> filed[0]);
        Activity filing = queue(R.string.bbhz);
        // The title must appear in the filing summary together with its 已报备 status.
        Newsroom.await(() -> titles(filing).contains("春运返乡直击") && titles(filing).contains("已报备"));
    }

    @Test
    public void rejectButtonSaysReturnAndReturnedTitleIsBackInSummary() throws Exception {
        submit("夜经济调查");
        Activity review = queue(R.string.btsh);
        Newsroom.await(() -> titles(review).contains("夜经济调查"));
        row(review, "夜经济调查").findViewById(R.id.reject).performClick();
        Activity opinion = AppHost.start(shadowOf(review).getNextStartedActivity());
        opinions(opinion);
        // The reject action on the opinion screen is the view with id clean, and its label must
        // read 退回.
        TextView reject = opinion.findViewById(R.id.clean);
        assertEquals("退回", reject.getText().toString());
        ((EditText) opinion.findViewById(R.id.edit)).setText("角度重复");
        reject.performClick();
        Newsroom.await(opinion::isFinishing);

        Activity summary = queue(R.string.bthz);
        Newsroom.await(() -> titles(summary).contains("夜经济调查") && titles(summary).contains("已退回"));
    }

    @Test
    public void audioPickerCountsAudios() throws Exception {
        Activity picker = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AudioSelectorActivity.class)
                .putExtra("btnTextType", 0).putExtra("maxCount", 1));
        String count = ((TextView) picker.findViewById(R.id.id_total_count)).getText().toString();
        // The assertion message is the count text itself, so a failure shows what the picker
        // displayed.
        assertTrue(count, count.endsWith("个音频"));
    }

    @Test
    public void videoPickerWithoutExternalStorageIsNotLeftBehindItsLoadingDialog() throws Exception {
        // Storage is marked removed only for this test; the finally block restores mounted for the
        // tests after it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        try {
            // as the report form's add-video cell opens it
            Activity picker = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), VideoSelectorActivity.class)
                    .putExtra("maxCount", 9).putExtra("isBackBtnRollback", 1));
            // The loading dialog must already be closed when storage is missing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Tapping the bottom bar must still work after the picker has found no storage.
            AppHost.tap(picker.findViewById(R.id.id_bottom_ly));
        } finally {
            // Restored even on failure, because Robolectric keeps this environment state for the
            // tests that follow.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
    }
}
