package com.neusoft.report.repthe.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.clues.entity.CluesEntity;
import com.neusoft.clues.entity.CluesListEntity;
import com.neusoft.clues.logic.CluesLogic;
import com.neusoft.common.activity.PhotoViewActivity;
import com.neusoft.im.CCPApplication;
import com.neusoft.report.repthe.dao.PublistDao;
import com.neusoft.report.repthe.entity.ReptheInfoItemEntity;
import com.neusoft.report.repthe.logic.ReptheInfoLogic;
import com.neusoft.report.repthe.logic.ReptheLogic;
import com.neusoft.common.Constant;
import com.neusoft.report.subjectplan.entity.ThemeInfoEntity;
import com.neusoft.report.subjectplan.logic.NoticeListLogic;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReptheListActivityTest {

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
        Newsroom.Recorder rec = new Newsroom.Recorder();
        NoticeListLogic logic = new NoticeListLogic();
        logic.setDelegate(rec);
        logic.getAuthority(CCPApplication.getUserIdWithoutTenant());
        Newsroom.await(() -> rec.flag != null);
    }

    static String create(String name, String status) {
        return create(name, status, System.currentTimeMillis(), null);
    }

    /** A new report for the time given (with the people and clues given) posted as the report form posts it; returns its id. */
    static String create(String name, String status, long time, List<?> people, CluesEntity... clues) {
        Newsroom.Recorder rec = new Newsroom.Recorder();
        ReptheLogic logic = new ReptheLogic();
        logic.setDelegate(rec);
        HashMap<String, Object> params = new HashMap<>();
        params.put("reptheName", name);
        params.put("reptheContent", name + "的采访安排");
        params.put("reptheTime", time);
        params.put("topicLibId", "lib-yw");
        params.put("platformType", "报纸");
        params.put("reptheTimeEnd", time + 86400000L);
        params.put("reptheType", Constant.REPTHE_TYPE.PERSONAL.getType());
        params.put("reptheStatus", status);
        if (people != null) params.put("repthePersonList", people);
        if (clues.length > 0) params.put("clueBean", List.of(clues));
        logic.sendReptheMain(params);
        Newsroom.await(() -> rec.data != null);
        return (String) rec.data;
    }

    /** The list's 更多 filter form: 已审 and 今天, then 确定; its result is handed back to the list. */
    static void filterApprovedToday(Activity screen) throws Exception {
        screen.findViewById(R.id.btnMore).performClick();
        Intent filter = shadowOf(screen).getNextStartedActivity();
        Activity form = AppHost.start(filter);
        form.findViewById(R.id.report_yishen_text).performClick();
        form.findViewById(R.id.current_day_text).performClick(); // 今天
        form.findViewById(R.id.okBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(screen).receiveResult(filter, Activity.RESULT_OK, shadowOf(form).getResultIntent());
    }

    static String rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return Newsroom.texts(list);
    }

    @Test
    public void searchFiltersMyReportsAndRowOpensDetailThatDeletesIt() throws Exception {
        create("春耕调查", "2");
        create("防汛一线", "2");
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReptheListActivity.class));
        ListView list = screen.findViewById(R.id.listview_myrepthe);
        Newsroom.await(() -> rows(list).contains("防汛一线") && rows(list).contains("春耕调查"));

        ((EditText) screen.findViewById(R.id.editQuery)).setText("春耕");
        screen.findViewById(R.id.textSearch).performClick();
        Newsroom.await(() -> rows(list).contains("春耕调查") && !rows(list).contains("防汛一线"));

        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReptheDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = AppHost.start(next);
        View root = detail.findViewById(android.R.id.content);
        Newsroom.await(() -> Newsroom.texts(root).contains("春耕调查的采访安排"));
        detail.findViewById(R.id.repthe_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Newsroom.await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        screen.findViewById(R.id.searchClear).performClick();
        Newsroom.await(() -> rows(list).contains("防汛一线") && !rows(list).contains("春耕调查"));
    }

    @Test
    public void draggingToTheEndAddsOnlyTheReportsPastTheFirstPage() throws Exception {
        List<String> mine = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            mine.add("连载报道" + i);
            create(mine.get(i), "2");
        }
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReptheListActivity.class));
        ListView list = screen.findViewById(R.id.listview_myrepthe);
        Newsroom.await(() -> list.getCount() >= 22); // the header, a page of 20 and the footer
        int first = list.getCount();
        for (int i = 0; i < 10 && list.getCount() == first; i++) AppHost.drag(list);
        List<String> names = new ArrayList<>();
        Newsroom.await(() -> {
            names.clear();
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof ReptheInfoItemEntity) names.add(((ReptheInfoItemEntity) list.getItemAtPosition(i)).getReptheName());
            }
            return names.containsAll(mine);
        });
        assertEquals(names.size(), new HashSet<>(names).size());
        StubServer.stop(); // a fresh stand-in: the other tests' rows on a first page of their own
        StubServer.start();
    }

    @Test
    public void filterFormNarrowsListToTodaysApprovedReports() throws Exception {
        create("已审的港口报道", "3");
        create("待审的夜市报道", "2");
        create("下月已审的航展报道", "3", System.currentTimeMillis() + 30 * 86400000L, null); // newest first: the top row
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReptheListActivity.class));
        ListView list = screen.findViewById(R.id.listview_myrepthe);
        Newsroom.await(() -> rows(list).contains("待审的夜市报道"));
        filterApprovedToday(screen);
        Newsroom.await(() -> rows(list).contains("已审的港口报道") && !rows(list).contains("待审的夜市报道") && !rows(list).contains("下月已审的航展报道"));
    }

    @Test
    public void nextPageOfAFilteredListKeepsTheFilter() throws Exception {
        long now = System.currentTimeMillis();
        List<String> approved = new ArrayList<>(), waiting = new ArrayList<>();
        try {
            for (int i = 0; i < 22; i++) {
                approved.add("已审的系列报道" + i);
                create(approved.get(i), "3", now - 3600000L - i * 1000L, null);
            }
            for (int i = 0; i < 22; i++) { // newer: the unfiltered list's first rows
                waiting.add("待审的系列报道" + i);
                create(waiting.get(i), "2", now - i * 1000L, null);
            }
            Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReptheListActivity.class));
            ListView list = screen.findViewById(R.id.listview_myrepthe);
            Newsroom.await(() -> rows(list).contains("待审的系列报道"));
            filterApprovedToday(screen);
            List<String> names = new ArrayList<>();
            Runnable read = () -> {
                names.clear();
                for (int i = 0; i < list.getCount(); i++) {
                    if (list.getItemAtPosition(i) instanceof ReptheInfoItemEntity) names.add(((ReptheInfoItemEntity) list.getItemAtPosition(i)).getReptheName());
                }
            };
            Newsroom.await(() -> {
                read.run();
                return names.size() == 20 && !names.contains(waiting.get(0)); // the filtered first page
            });
            for (int i = 0; i < 10 && names.size() == 20; i++) {
                AppHost.drag(list);
                read.run();
            }
            Newsroom.await(() -> {
                read.run();
                return names.containsAll(approved) || names.stream().anyMatch(waiting::contains);
            });
            assertEquals(List.of(), names.stream().filter(waiting::contains).collect(java.util.stream.Collectors.toList()));
            assertEquals(names.size(), new HashSet<>(names).size());
        } finally {
            StubServer.stop(); // a fresh stand-in: the other tests' rows on a first page of their own
            StubServer.start();
        }
    }

    @Test
    public void reportFormOfAPlanSendsTheReportThatTheListShowsWithThePersonPicked() throws Exception {
        Newsroom.Recorder rec = new Newsroom.Recorder();
        SubjectPlanLogic plans = new SubjectPlanLogic();
        plans.setDelegate(rec);
        plans.getSubjectPlanMainList(new HashMap<>());
        Newsroom.await(() -> rec.data != null);
        String themeId = ((List<ThemeInfoEntity>) rec.data).get(0).getThemeId();
        new ReptheInfoLogic().getPublicName(RuntimeEnvironment.getApplication()); // the work tab loads the platforms at sign-in
        Newsroom.await(() -> !new PublistDao(RuntimeEnvironment.getApplication()).getQueryByType(Constant.PUBLIC_TYPE.PLATFORM_TYPE).isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReptheActivity.class);
        intent.putExtra("startWin", Constant.REPTHE_WIN.ZTCH.getName());
        intent.putExtra("themeId", themeId);
        Activity form = AppHost.start(intent);
        ((EditText) form.findViewById(R.id.titleEditEmojicon)).setText("两会代表专访");
        ((EditText) form.findViewById(R.id.editEmojicon)).setText("专访三位代表");
        form.findViewById(R.id.onclickRelease).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        Intent picked = new Intent().putStringArrayListExtra("select_list_info",
                new ArrayList<>(pick.getStringArrayListExtra("list_info").subList(0, 1)));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);
        pickPerson(form, "李四"); // its 报送人
        AppHost.tap(form.findViewById(R.id.imageSendButton));
        Newsroom.await(form::isFinishing);

        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReptheListActivity.class));
        ListView list = screen.findViewById(R.id.listview_myrepthe);
        Newsroom.await(() -> rows(list).contains("两会代表专访"));
        for (int i = 1; i < list.getChildCount(); i++) {
            if (Newsroom.texts(list.getChildAt(i)).contains("两会代表专访")) AppHost.tap(list.getChildAt(i));
        }
        Activity detail = AppHost.start(shadowOf(screen).getNextStartedActivity());
        TextView poper = detail.findViewById(R.id.reptheDetailPoper);
        Newsroom.await(() -> "李四".contentEquals(poper.getText()));
        // changed on the edit form, the detail shows the new one
        AppHost.tap(detail.findViewById(R.id.repthe_modify));
        Activity editor = AppHost.start(shadowOf(detail).getNextStartedActivity());
        assertEquals("李四", ((TextView) editor.findViewById(R.id.textUserName)).getText().toString());
        pickPerson(editor, "王五");
        AppHost.tap(editor.findViewById(R.id.imageSendButton));
        Newsroom.await(editor::isFinishing);
        TextView again = AppHost.start(detail.getIntent()).findViewById(R.id.reptheDetailPoper);
        Newsroom.await(() -> "王五".contentEquals(again.getText()));
    }

    /** A finger on the form's 报送人 row, on the sheet's entry for one person, then on the person's row in the picker. */
    private static void pickPerson(Activity form, String name) throws Exception {
        View row = form.findViewById(R.id.onclickUser);
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true); // scrolled to
        AppHost.tap(row);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.WLRD));
        Activity picker = AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ListView people = picker.findViewById(R.id.addgroupmember_list);
        // its rows come from the phone's store and again from the server, each on a thread of its own, and each fill
        // puts new rows in place of the old: wait for the person's row, and tap again if a fill took it from the finger
        Newsroom.await(() -> {
            for (int i = 0; i < people.getChildCount(); i++) {
                if (!Newsroom.texts(people.getChildAt(i)).equals(name + "|")) continue;
                try {
                    AppHost.tap(people.getChildAt(i));
                    return true;
                } catch (AssertionError refilled) {
                    return false;
                }
            }
            return false;
        });
        assertEquals(name, ((TextView) form.findViewById(R.id.textUserName)).getText().toString());
    }

    @Test
    public void editorOpenedFromDetailSavesTheNewTitle() throws Exception {
        create("夜间公交调查", "2");
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReptheListActivity.class));
        ListView list = screen.findViewById(R.id.listview_myrepthe);
        ((EditText) screen.findViewById(R.id.editQuery)).setText("夜间公交");
        screen.findViewById(R.id.textSearch).performClick();
        Newsroom.await(() -> rows(list).contains("夜间公交调查"));
        // the row that shows it (the search may not have replaced the whole list yet)
        for (int i = 1; i < list.getChildCount(); i++) {
            if (Newsroom.texts(list.getChildAt(i)).contains("夜间公交调查")) {
                list.performItemClick(list.getChildAt(i), i, 0);
                break;
            }
        }
        Activity detail = AppHost.start(shadowOf(screen).getNextStartedActivity());
        View root = detail.findViewById(android.R.id.content);
        Newsroom.await(() -> Newsroom.texts(root).contains("夜间公交调查的采访安排"));
        detail.findViewById(R.id.repthe_modify).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReptheEditActivity.class.getName(), edit.getComponent().getClassName());
        Activity editor = AppHost.start(edit);
        ((EditText) editor.findViewById(R.id.repthe_edit_title_emojicon)).setText("夜间公交线路调查");
        editor.findViewById(R.id.imageSendButton).performClick();
        Newsroom.await(editor::isFinishing);

        screen.findViewById(R.id.textSearch).performClick();
        Newsroom.await(() -> rows(list).contains("夜间公交线路调查"));
    }

    @Test
    public void clueUntickedOnTheEditFormIsGoneFromTheReport() throws Exception {
        Newsroom.Recorder rec = new Newsroom.Recorder();
        CluesLogic clues = new CluesLogic();
        clues.setDelegate(rec);
        clues.getCluesList(null);
        Newsroom.await(() -> rec.data != null);
        create("河道整治回访", "2", System.currentTimeMillis(), null, ((CluesListEntity) rec.data).getClueInfo().toArray(new CluesEntity[0]));
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReptheListActivity.class));
        ListView list = screen.findViewById(R.id.listview_myrepthe);
        Newsroom.await(() -> rows(list).contains("河道整治回访"));
        for (int i = 1; i < list.getChildCount(); i++) {
            if (Newsroom.texts(list.getChildAt(i)).contains("河道整治回访")) list.performItemClick(list.getChildAt(i), i, 0);
        }
        Activity detail = AppHost.start(shadowOf(screen).getNextStartedActivity());
        Newsroom.await(() -> Newsroom.texts(detail.findViewById(android.R.id.content)).contains("高温天气话题热议"));
        detail.findViewById(R.id.repthe_modify).performClick();
        Activity editor = AppHost.start(shadowOf(detail).getNextStartedActivity());
        // 网络热点 opens the clue picker on the report's clues: the hot topic unticked, 确定 hands back the phone tip alone
        View clueRow = editor.findViewById(R.id.cluesLayout);
        clueRow.requestRectangleOnScreen(new Rect(0, 0, clueRow.getWidth(), clueRow.getHeight()), true); // scrolled to
        AppHost.tap(clueRow);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.WLRD));
        Intent ask = shadowOf(editor).getNextStartedActivity();
        Activity picker = AppHost.start(ask);
        ListView picked = picker.findViewById(R.id.listview_myrepthe);
        Newsroom.await(() -> rows(picked).contains("高温天气话题热议"));
        AppHost.tap(picked.getChildAt(1));
        AppHost.tap(picker.findViewById(R.id.btnPass));
        shadowOf(editor).receiveResult(ask, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Activity again = AppHost.start(detail.getIntent());
        View root = again.findViewById(android.R.id.content);
        Newsroom.await(() -> Newsroom.texts(root).contains("河道垃圾堆积") && !Newsroom.texts(root).contains("高温天气话题热议"));
    }

    @Test
    public void reportFiledWithTwoPeopleShowsBothNamesOnItsDetail() throws Exception {
        create("地铁新线试乘", "2", System.currentTimeMillis(), List.of(Map.of("userId", "u2"), Map.of("userId", "u3")));
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReptheListActivity.class));
        ListView list = screen.findViewById(R.id.listview_myrepthe);
        Newsroom.await(() -> rows(list).contains("地铁新线试乘"));
        for (int i = 1; i < list.getChildCount(); i++) {
            if (Newsroom.texts(list.getChildAt(i)).contains("地铁新线试乘")) AppHost.tap(list.getChildAt(i));
        }
        Activity detail = AppHost.start(shadowOf(screen).getNextStartedActivity());
        View grid = detail.findViewById(R.id.userGridView);
        Newsroom.await(() -> Newsroom.texts(grid).contains("李四") && Newsroom.texts(grid).contains("王五"));
    }

    /** The form's picked images in the full-screen viewer, handed its intent again while open: the pick stays and shows. */
    @Test
    public void pickedImagesViewerKeepsThePickOnANewIntent() throws Exception {
        // as the form's image grid opens it (ReptheActivity.ItemClickListener)
        Newsroom.keepsThePickOnANewIntent(new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("type", 1).putExtra("position", 0));
    }

    /** The viewer's share (分享) hands the image to other apps as a content:// address of the app's file provider (Android 7.0+ refuses file://). */
    @Test
    public void viewerSharesTheImageAsAContentAddress() throws Exception {
        String url = "https://media.example/share-1.jpg";
        java.io.File cached = new java.io.File(com.neusoft.im.utils.LocalCacheUtil.getCacheImgDir(RuntimeEnvironment.getApplication()),
                org.kymjs.aframe.utils.StringUtils.md5(url)); // as the viewer's image loader caches it
        org.kymjs.aframe.bitmap.utils.EncryptionUtil.getFile(org.kymjs.aframe.bitmap.utils.EncryptionUtil.decrypt(new byte[] {1, 2, 3}), cached.getPath());
        Activity viewer = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putStringArrayListExtra("imageArray", new ArrayList<>(List.of(url))).putExtra("isShowDeleteFileBtn", 1));
        assertEquals(true, Newsroom.click(viewer.findViewById(R.id.deleteBtnContainer), viewer.getString(R.string.clicks_photo_share)));
        Intent shared = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((android.net.Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
