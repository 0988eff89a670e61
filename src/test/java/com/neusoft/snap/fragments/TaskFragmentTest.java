package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.common.Constant;
import com.neusoft.report.repthe.activity.ReptheListActivity;
import com.neusoft.report.subjectplan.activity.NewspaperTitleListActivity;
import com.neusoft.report.subjectplan.activity.SubjectPlanMainActivity;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.cordova.CordovaConstant;
import com.neusoft.snap.task.TaskAddAppActivity;
import com.neusoft.snap.webview.SnapJsInterface;
import com.neusoft.sxzm.Newsroom;
import com.neusoft.sxzm.draft.activity.BusinessCompoActivity;
import com.neusoft.sxzm.draft.activity.DiffStoryListActivity;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.sxzm.bdzh.R;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/** The work tab: the organisation's tiles as the user's permissions allow, a tile opening its screen, adding an app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class TaskFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private Activity main;
    private View tab;

    @Before
    public void openWorkTab() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        main.findViewById(R.id.main_tab_work).performClick();
        tab = main.findViewById(R.id.main_tab_content);
        // the plan tile needs the ZT role, the title tiles the user's menus: both come after the token
        assertTrue(AppHost.waitFor(() -> AppHost.shows(tab, "主题策划") && AppHost.shows(tab, "报题审核")));
    }

    /** Clicks the tile showing this name. */
    static boolean tap(View root, String name) {
        if (!root.isShown()) return false;
        if (root instanceof TextView && name.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (tap(((ViewGroup) root).getChildAt(i), name)) return true;
        }
        return false;
    }

    @Test
    public void showsSectionsAndOpensTile() throws Exception {
        assertTrue(AppHost.shows(tab, "总部"));
        for (String s : new String[]{"个人空间", "我的稿库", "全网发布", "编辑中心", "新建稿件", "复合稿", "直播稿", "指挥调度", "我的任务",
                "报题选题", "重大敏感选题审核", "协同办公", "网盘", "专家服务", "邀约"}) {
            assertTrue(s, AppHost.waitFor(() -> AppHost.shows(tab, s))); // the newsroom rows come with the menus' reply
        }
        assertTrue(tap(tab, "主题策划"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubjectPlanMainActivity.class.getName(), next.getComponent().getClassName());
        View plans = AppHost.start(next).findViewById(android.R.id.content);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(plans, "选题策划")));
        // one tile of each other kind: a newsroom list, the reports, a title queue, a micro-app, a web app (after its
        // token), a manuscript type (once its story is made); the login's start of this screen is taken first
        while (shadowOf(main).getNextStartedActivity() != null) ;
        String[][] tiles = {{"我的稿库", DiffStoryListActivity.class.getName()}, {"我的任务", ReptheListActivity.class.getName()},
                {"报题审核", NewspaperTitleListActivity.class.getName()}, {"网盘", OnlineDiskActivity.class.getName()},
                {"知识库", H5AppActivity.class.getName()}, {"复合稿", BusinessCompoActivity.class.getName()}};
        for (String[] t : tiles) {
            // a late answer may have given the tab's grids their rows again, drawn at the next frame
            assertTrue(t[0], AppHost.waitFor(() -> AppHost.shows(tab, t[0])));
            assertTrue(t[0], tap(tab, t[0]));
            assertTrue(t[0], AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
            assertEquals(t[0], t[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void addsAppFromTab() throws Exception {
        assertFalse(AppHost.shows(tab, "数据大屏"));
        // zhangsan takes a new story to work on: the tab's next load counts it on the work tab's badge (待处理's toDoNumUrl)
        Newsroom.Recorder rec = new Newsroom.Recorder();
        StoryLogic logic = new StoryLogic();
        logic.setDelegate(rec);
        logic.postStoryCreat("workspace", "", "TEXT");
        assertTrue(AppHost.waitFor(() -> rec.data != null));
        BusinessContentEntityNew story = (BusinessContentEntityNew) rec.data;
        HashMap<String, Object> hold = new HashMap<>();
        hold.put(Constant.LIBRARY_ID, story.getLibrary());
        hold.put(Constant.STORY_ID, story.getStoryId());
        rec.reset();
        logic.postStoryHold(hold);
        assertTrue(AppHost.waitFor(() -> rec.flag != null));
        main.findViewById(R.id.task_add_layout).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskAddAppActivity.class.getName(), add.getComponent().getClassName());
        ActivityController<TaskAddAppActivity> c = Robolectric.buildActivity(TaskAddAppActivity.class, add).setup();
        ListView list = c.get().findViewById(R.id.activity_task_add_app_listView);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        int at = 0;
        while (!"数据大屏".contentEquals(((TextView) list.getAdapter().getView(at, null, list).findViewById(R.id.app_name)).getText())) at++;
        int row = at;
        TextView state = list.getAdapter().getView(row, null, list).findViewById(R.id.app_state_btn);
        assertEquals("添加", state.getText().toString());
        state.performClick();
        assertTrue(AppHost.waitFor(() -> "移除".contentEquals(((TextView) list.getAdapter().getView(row, null, list)
                .findViewById(R.id.app_state_btn)).getText())));
        // back to the tab (the title bar's back, then the host ends the screen): the tab loads its apps again
        c.get().findViewById(R.id.activity_task_add_app_title_bar).findViewById(R.id.title_bar_left_layout).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertTrue(AppHost.waitFor(() -> AppHost.shows(tab, "数据大屏")));
        TextView badge = main.findViewById(R.id.main_tab_work_unread);
        assertTrue(AppHost.waitFor(() -> badge.isShown() && "1".contentEquals(badge.getText())));
    }

    /** Taps the 知识库 web app's tile and shows the screen it opens. */
    private Activity openKnowledgeApp() throws Exception {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        assertTrue(AppHost.waitFor(() -> AppHost.shows(tab, "知识库")));
        assertTrue(tap(tab, "知识库"));
        assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        return AppHost.start(shadowOf(main).getNextStartedActivity());
    }

    /** A web app's page asks the bridge for the token while the user is logged in: the token comes back to the page. */
    @Test
    public void webAppGetsToken() throws Exception {
        Activity h5 = openKnowledgeApp();
        WebView web = AppHost.webView(h5.findViewById(android.R.id.content));
        SnapJsInterface bridge = (SnapJsInterface) shadowOf(web).getJavascriptInterface(CordovaConstant.CORDOVA_BRIDGE_NAME);
        bridge.snap_jsdk_getToken("");
        assertTrue(AppHost.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .matches("snap_jsdk_sendToken\\('\\{\"token\":\"[^\"]+\"\\}'\\)")));
        AppHost.destroy(h5);
    }

    /** A long press on a web app's image and 保存图片, for an image the server answers 404: failure is shown and no file is left in the image folder. */
    @Test
    public void webAppImageTheServerLacksSavesNoFile() throws Exception {
        Activity h5 = openKnowledgeApp();
        WebView web = AppHost.webView(h5.findViewById(android.R.id.content));
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://main.example/images/none.jpg"));
        String[] before = FilePathConstant.getImagePath().list();
        // the WebView (a host that does not run here) hands a held finger on the image to its long-click listener
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.image_operate_save));
        assertTrue(AppHost.waitFor(() -> "图片下载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Arrays.asList(before), Arrays.asList(FilePathConstant.getImagePath().list()));
        AppHost.destroy(h5);
    }
}
