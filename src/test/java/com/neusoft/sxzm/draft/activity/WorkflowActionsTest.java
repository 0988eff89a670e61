/*
 * Robolectric tests that drive the manuscript editor's "more" sheet against a StubServer, which
 * starts once per class and stops after it. Each test signs a user in with as(), opens the sheet
 * with more(), picks entries with choose() and follows the next screen with next(). Pickers are
 * answered by feeding their result back through receiveResult. The outcome is checked through
 * read() and trail(), which call StoryLogic directly rather than through the screens. The static
 * signedIn field is shared with PublishActionsTest and must be reset whenever the server or the
 * app's stored token starts afresh, or as() would skip a sign-in the server still needs.
 */
package com.neusoft.sxzm.draft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.neusoft.R;
import com.neusoft.report.subjectplan.activity.NewspaperTitleListActivity;
import com.neusoft.sxzm.Newsroom;
import com.neusoft.sxzm.draft.adapter.BusinessSubmitGroupGridAdapter;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.BusinessSubmitGroupEntity;
import com.neusoft.snap.AppHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import stubserver.StubServer;

/** Workflow actions of the editor's "more" sheet that move a manuscript between people, groups and libraries. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowActionsTest {

    /** who signed in on this class's server; PublishActionsTest shares it, and each class's new server knows no one yet */
    static String signedIn;

    /**
     * Runs once before any test of the class, so every test here talks to the same fresh server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        signedIn = null; // a new server knows no token of an earlier class's sign-in
        StubServer.start();
    }

    /**
     * Stops the server after the last test; the next class's startServer clears signedIn because
     * its new server has no sessions.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Signs the user in unless they already are (the token outlives the tests of this class). */
    static void as(String login) {
        // Signs in only when the login changes: as("zhangsan") twice signs in once, but zhangsan,
        // then lisi, then zhangsan again signs in three times, since signedIn holds only the
        // latest login.
        if (!login.equals(signedIn)) {
            Newsroom.signIn(login);
            signedIn = login;
        }
    }

    /** The editor as the story lists open it, with the "more" sheet shown. */
    static Activity more(BusinessContentEntityNew story) throws Exception {
        // The three extras are what BusinessTextActivity is given here to open a saved workspace
        // story; actionStatus 0 is passed as it stands.
        Activity editor = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BusinessTextActivity.class)
                .putExtra("content", story).putExtra("actionStatus", 0).putExtra("storyType", "workspace"));
        editor.findViewById(R.id.operate_more).performClick();
        // The sheet counts as ready only once the latest dialog is showing and lists "编辑". The
        // trailing bar ties the match to the end of one text, so a longer label that merely begins
        // with it does not count.
        Newsroom.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Newsroom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("编辑|"));
        return editor;
    }

    /** The names the story's sheet offers, joined by "|". */
    static String sheet(BusinessContentEntityNew story) throws Exception {
        // The sheet's texts are read while it is showing. Dismissing it and finishing the editor
        // afterwards means a later more() or choose() waits on a new latest dialog rather than on
        // this one.
        Activity editor = more(story);
        String names = Newsroom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().dismiss();
        editor.finish();
        return names;
    }

    /** Waits for a dialog showing the text, then clicks it. */
    static void choose(String text) {
        // Waits because the dialog may not yet be up, or may not yet list the entry, when this is
        // called after a tap.
        Newsroom.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Newsroom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text + "|"));
        // Fails the test outright if no view with that text could be clicked, rather than timing
        // out later.
        assertTrue(Newsroom.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Opens the screen the activity starts next, once it has. */
    static Activity next(Activity from) throws Exception {
        // peek leaves the start queued so the wait can poll. The get on the next line then
        // consumes it, so a later next() on the same activity sees only starts made after this
        // one.
        Newsroom.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.start(shadowOf(from).getNextStartedActivity());
    }

    /** Lays the screen out and taps the row or button around the text. */
    static void tap(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        // Rows arriving from the server are only turned into views on layout, so each poll lays
        // the screen out again before reading its texts.
        Newsroom.await(() -> { // laid out again while the rows come in
            layOut(root);
            return Newsroom.texts(root).contains(text + "|");
        });
        // Finds the first visible view whose text equals the target exactly. The click then goes
        // to the nearest ancestor with a listener, which is the row that wraps the text.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * A fixed exact size of 480 by 1600 pixels gives list views room to create their row views,
     * which Robolectric does not do for them on its own here.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /**
     * Depth-first search in child order that skips any view not VISIBLE, together with its whole
     * subtree.
     */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters whatever the CharSequence type, so "李四" matches a
        // TextView showing exactly "李四" but not "李四（主编）".
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The story as the server has it now. */
    static BusinessContentEntityNew read(BusinessContentEntityNew story) {
        // A fresh Recorder each call, so data left over from an earlier read can't satisfy the
        // wait below.
        Newsroom.Recorder rec = new Newsroom.Recorder();
        StoryLogic logic = new StoryLogic();
        logic.setDelegate(rec);
        // Fetches the story by its library and id with an empty parameter map; the wait then holds
        // until the delegate has been handed the result.
        logic.getSingleFile(new HashMap<>(), story.getLibrary(), story.getStoryId());
        Newsroom.await(() -> rec.data != null);
        return (BusinessContentEntityNew) rec.data;
    }

    /** The story's trail as the editor's history tab reads it, as JSON. */
    static String trail(BusinessContentEntityNew story) {
        Newsroom.Recorder rec = new Newsroom.Recorder();
        StoryLogic logic = new StoryLogic();
        logic.setDelegate(rec);
        logic.getWorkFlowList(story.getLibrary(), story.getStoryId());
        Newsroom.await(() -> rec.data != null);
        // Serialised to JSON so tests can look for names and action words anywhere in the trail
        // with a plain substring check.
        return new com.google.gson.Gson().toJson(rec.data);
    }

    /** Submits as StoryLogic does for the submit screen, moving the story to the group (and person). */
    static BusinessContentEntityNew submitted(String title, String group, String person) {
        // Each call creates a new saved story, so tests never share one.
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", title);
        HashMap<String, Object> params = new HashMap<>();
        // "move" hands over the story itself, so its own status changes, unlike the copy that the
        // submit screen starts with in the first test.
        params.put("mode", "move");
        params.put("libraryId", story.getLibrary());
        params.put("storyId", story.getStoryId());
        params.put("targetGroup", group);
        // A person is added only when given: submitted(t, "f-paper", null) goes to the group
        // alone, while "u2" also names a person of it.
        if (person != null) params.put("targetUuid", person);
        Newsroom.Recorder rec = new Newsroom.Recorder();
        StoryLogic logic = new StoryLogic();
        logic.setDelegate(rec);
        logic.doSubmitManuscript(params, story.getLibrary(), story.getStoryId());
        // Waits on the recorder's flag rather than its data, as the submit call reports through
        // the flag; the story is then read back for its new status.
        Newsroom.await(() -> rec.flag != null);
        return read(story);
    }

    @Test
    public void submitToAFrequentGroupShowsTheStoryInTheEditingCentre() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "提交测试");
        // The sheet of a fresh draft must offer 提交 before the test goes through it.
        assertTrue(sheet(story).contains("提交|"));
        Activity editor = more(story);
        choose("提交");
        Activity submit = next(editor);
        assertTrue(AppHost.shows(submit.getWindow().getDecorView(), "提交稿件"));
        // The mode switch starts on copy, which is why the story stays a draft after submitting.
        assertEquals("复制", ((ToggleButton) submit.findViewById(R.id.manuscript_submit_mode_switch)).getText().toString());
        // Taps the 编辑中心 cell among the frequent groups that the screen lists.
        tap(submit, "编辑中心");
        submit.findViewById(R.id.topbar_submit).performClick();
        // The screen closes itself on success, and its result code confirms the server accepted
        // the submission.
        Newsroom.await(submit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
        assertEquals("草稿", read(story).getStatusName()); // as shown, a copy was submitted and the original stays

        Newsroom.loadMenus();
        Activity centre = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), EditingCenterActivity.class));
        // The wait itself is the check: the test only passes once the centre's list shows the
        // submitted title.
        Newsroom.await(() -> Newsroom.texts(centre.getWindow().getDecorView()).contains("提交测试"));
    }

    @Test
    public void submitToAPersonOfTheChosenGroup() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "提交到人测试");
        Activity editor = more(story);
        choose("提交");
        Activity submit = next(editor);
        submit.findViewById(R.id.cbCheckBox).performClick(); // pick the group by hand rather than from the frequent ones
        // The group tree's root is the first element of treeData, and its children are the groups
        // that can be picked.
        Intent tree = groupTree(submit, R.id.linearLayout_select_target);
        for (BusinessSubmitGroupEntity g : ((BusinessSubmitGroupEntity) ((java.util.List<?>) tree.getSerializableExtra("treeData")).get(0)).getChildren()) {
            // Answers the picker as it would answer itself, with the group's id and name under the
            // keys the screen reads.
            if (g.getName().equals("要闻部")) shadowOf(submit).receiveResult(tree, Activity.RESULT_OK,
                    new Intent().putExtra("selectItmeKey", g.getId()).putExtra("selectItmeTitle", g.getName()));
        }
        // The person row becomes visible only after a group has been picked.
        assertTrue(submit.findViewById(R.id.linearLayout_select_user).isShown());
        submit.findViewById(R.id.linearLayout_select_user).performClick();
        // Consumes the people picker's start, so the intent passed back with the result below is
        // the one the submit screen launched.
        Intent pick = shadowOf(submit).getNextStartedActivity();
        Activity people = AppHost.start(pick);
        tap(people, "李四"); // once the rows are in
        String names = Newsroom.texts(people.findViewById(R.id.listview_domaincode));
        assertTrue(names, names.contains("赵六|") && !names.contains("王五|") && !names.contains("张三|")); // 要闻部's members only
        // Tapping a person finishes the picker on its own.
        Newsroom.await(people::isFinishing);
        // Hands the picker's own result code and intent back to the submit screen, as Android
        // would on return.
        shadowOf(submit).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        submit.findViewById(R.id.topbar_submit).performClick();
        Newsroom.await(submit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode()); // the server took 李四 as a member of 要闻部
    }

    @Test
    public void withdrawASubmissionBringsTheStoryBack() throws Exception {
        as("zhangsan");
        // The story is moved straight to the f-paper group without a person, so it starts the test
        // as 已提交.
        BusinessContentEntityNew story = submitted("撤回提交测试", "f-paper", null);
        assertEquals("已提交", story.getStatusName());
        Activity editor = more(story);
        choose("撤回提交");
        // The withdrawal asks for confirmation before it acts.
        choose("确定");
        Newsroom.await(editor::isFinishing);
        BusinessContentEntityNew now = read(story);
        assertEquals("草稿", now.getStatusName());
        // Once it is a draft again, the sheet offers 提交 once more.
        assertTrue(sheet(now).contains("提交|"));
    }

    @Test
    public void theGroupsEditorDeniesASubmissionBackToItsAuthor() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = submitted("驳回测试", "f-paper", "u2");
        as("lisi");
        assertTrue(Newsroom.listTexts("todo").contains("驳回测试"));
        Activity editor = more(story);
        choose("驳回");
        Activity deny = next(editor);
        ((EditText) deny.findViewById(R.id.edit_deny_reason)).setText("内容不全");
        deny.findViewById(R.id.topbar_submit).performClick();
        Newsroom.await(deny::isFinishing);
        BusinessContentEntityNew now = read(story);
        assertEquals("被驳回", now.getStatusName());
        // A denied story no longer offers 驳回 in its sheet.
        assertFalse(sheet(now).contains("驳回|"));
    }

    @Test
    public void approverRowPicksAPersonOfTheLibrary() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "审批人测试");
        Activity editor = more(story);
        choose("申请审批");
        Activity approve = next(editor);
        assertEquals(StorySubmitApproveActivity.class, approve.getClass());
        androidx.recyclerview.widget.RecyclerView rows = approve.findViewById(R.id.edit_list);
        // The approver rows are laid out on every poll until at least one exists, for the same
        // reason as in tap.
        Newsroom.await(() -> {
            layOut(approve.getWindow().getDecorView());
            return rows.getChildCount() > 0;
        });
        rows.getChildAt(0).performClick(); // the approver row
        Activity picker = next(approve);
        tap(picker, "张三"); // the workspace's approval step is 主编, which 张三 holds
        Newsroom.await(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker reports back which approver row it was opened for, here the first, at
        // position 0.
        assertEquals(0, shadowOf(picker).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void withdrawAnApprovalRequest() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "审批测试");
        // The approval is requested through StoryLogic directly rather than the approve screen, so
        // this test covers only the withdrawal.
        HashMap<String, Object> body = new HashMap<>();
        body.put("comment", "请审批");
        Newsroom.Recorder rec = new Newsroom.Recorder();
        StoryLogic logic = new StoryLogic();
        logic.setDelegate(rec);
        logic.postSubmitApprove(body, story.getLibrary(), story.getStoryId());
        Newsroom.await(() -> rec.flag != null);
        assertEquals("审批中", read(story).getStatusName());
        Activity editor = more(story);
        // Unlike withdrawing a submission or a pass-on, this entry closes the editor without a
        // confirmation dialog.
        choose("撤回审批");
        Newsroom.await(editor::isFinishing);
        assertEquals("草稿", read(story).getStatusName());
    }

    @Test
    public void approvalRequestNamesTheLibrarysApproverByPosition() throws Exception {
        as("zhangsan");
        Newsroom.Recorder codes = new Newsroom.Recorder();
        StoryLogic logic = new StoryLogic();
        logic.setDelegate(codes);
        logic.getCodeLists(); // stored as the work tab stores them: the approver rows name their position from them
        Newsroom.await(() -> codes.flag != null);
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "审批人测试");
        Activity editor = more(story);
        choose("申请审批");
        // The approver list of the screen the editor opens next.
        View approvers = next(editor).findViewById(R.id.edit_list);
        Newsroom.await(() -> Newsroom.texts(approvers).contains("主编：|")); // the step of the workspace library, by its position
    }

    @Test
    public void passOnToAPersonOfADepartment() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "传给部门同事测试");
        Activity editor = more(story);
        choose("传给人");
        Activity deliver = next(editor);
        deliver.findViewById(R.id.cbCheckBox).performClick(); // pick by hand rather than from the frequent colleagues
        Intent tree = groupTree(deliver, R.id.group_select_layout); // the department picker
        // The first child of the tree's root is the department picked here; it is answered with
        // its uuid, where the submit screen's groups use their id.
        com.neusoft.sxzm.draft.obj.BusinessGroupsEntity newsDesk = ((com.neusoft.sxzm.draft.obj.BusinessGroupsEntity)
                ((java.util.List<?>) tree.getSerializableExtra("treeData")).get(0)).getChildren().get(0);
        shadowOf(deliver).receiveResult(tree, Activity.RESULT_OK, new Intent().putExtra("selectItmeKey", newsDesk.getUuid())
                .putExtra("selectItmeTitle", newsDesk.getName())); // 编辑部
        // With a department picked, the person row opens the people picker for it.
        deliver.findViewById(R.id.user_select_layout).performClick();
        Intent pick = shadowOf(deliver).getNextStartedActivity();
        Activity people = AppHost.start(pick);
        tap(people, "李四");
        Newsroom.await(people::isFinishing);
        shadowOf(deliver).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        deliver.findViewById(R.id.manuscript_submit_mode_switch).performClick(); // from copy, as the screen starts, to move
        deliver.findViewById(R.id.topbar_deliver).performClick();
        Newsroom.await(deliver::isFinishing);
        assertEquals("已传稿", read(story).getStatusName());
        // The trail records the person the story went to.
        assertTrue(trail(story).contains("李四"));
    }

    @Test
    public void passOnToAColleagueAndTakeItBack() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "传稿测试");
        Activity editor = more(story);
        choose("传给人");
        Activity deliver = next(editor);
        // Without ticking cbCheckBox, the screen lists frequent colleagues, so 李四 is tapped
        // directly from that list.
        tap(deliver, "李四");
        deliver.findViewById(R.id.manuscript_submit_mode_switch).performClick(); // from copy, as the screen starts, to move
        deliver.findViewById(R.id.topbar_deliver).performClick();
        Newsroom.await(deliver::isFinishing);
        assertEquals("已传稿", read(story).getStatusName());

        Activity again = more(story);
        // Taking the story back has its own confirmation, after which the story is a draft again.
        choose("撤回传稿");
        choose("确定");
        Newsroom.await(again::isFinishing);
        assertEquals("草稿", read(story).getStatusName());
    }

    @Test
    public void passOnToAFolderOfTheCentralLibrary() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "传给组测试");
        Activity editor = more(story);
        choose("传给组");
        Activity deliver = next(editor);
        pickFirstFolder(deliver); // of the first library, chosen at start
        deliver.findViewById(R.id.topbar_deliver).performClick();
        Newsroom.await(deliver::isFinishing);
        BusinessContentEntityNew now = read(story);
        // Passing on to a folder of that library moves the story into lib-yw itself.
        assertEquals("lib-yw", now.getLibrary());
        assertEquals("已传稿", now.getStatusName());
    }

    @Test
    public void passOnToAPersonOfAGroup() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "传给稿件组测试");
        Activity editor = more(story);
        choose("传给组");
        Activity deliver = next(editor);
        Newsroom.await(() -> ((android.widget.CheckBox) deliver.findViewById(R.id.chk_center)).isChecked()); // the libraries are in
        AppHost.tap(deliver.findViewById(R.id.chk_group)); // 分组稿库
        // The 分组稿库 choice makes the same row open the group tree with groups in place of
        // libraries.
        Intent tree = groupTree(deliver, R.id.group_select_layout);
        for (BusinessSubmitGroupEntity g : ((BusinessSubmitGroupEntity) ((java.util.List<?>) tree.getSerializableExtra("treeData")).get(0)).getChildren()) {
            if (g.getName().equals("要闻部")) shadowOf(deliver).receiveResult(tree, Activity.RESULT_OK,
                    new Intent().putExtra("selectItmeKey", g.getId()).putExtra("selectItmeTitle", g.getName()));
        }
        // With a group picked, user_text opens the people picker for that group.
        AppHost.tap(deliver.findViewById(R.id.user_text));
        Intent pick = shadowOf(deliver).getNextStartedActivity();
        Activity people = AppHost.start(pick);
        tap(people, "李四");
        Newsroom.await(people::isFinishing);
        shadowOf(deliver).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        AppHost.tap(deliver.findViewById(R.id.topbar_deliver));
        Newsroom.await(deliver::isFinishing);
        assertEquals("已传稿", read(story).getStatusName());
        assertTrue(trail(story).contains("要闻部")); // story-deliver-group to the group (the server checks 李四 is of it)
    }

    /** Taps the screen's row until it starts the group tree with the groups in; returns that start. */
    static Intent groupTree(Activity screen, int row) throws Exception {
        // A one-element array lets the lambda hand the started intent out, since a captured local
        // must be effectively final.
        Intent[] tree = {null};
        Newsroom.await(() -> {
            // Clicks on every poll, because a click before the groups arrive starts a tree with no
            // data. Each poll consumes its start, so an empty, stale one is dropped and not
            // returned.
            screen.findViewById(row).performClick();
            tree[0] = shadowOf(screen).getNextStartedActivity();
            return tree[0] != null && tree[0].getSerializableExtra("treeData") != null
                    && !((java.util.List<?>) tree[0].getSerializableExtra("treeData")).isEmpty();
        });
        return tree[0];
    }

    /** Opens the screen's folder picker once the chosen library's folders are in, and answers with the first folder. */
    private static void pickFirstFolder(Activity screen) throws Exception {
        // Same polling as groupTree, but here the wait only needs the folder list to be present.
        Intent[] tree = {null};
        Newsroom.await(() -> {
            screen.findViewById(R.id.linearLayout_select_user).performClick();
            tree[0] = shadowOf(screen).getNextStartedActivity();
            return tree[0] != null && tree[0].getSerializableExtra("treeData") != null;
        });
        // The first element of treeData is taken as the folder, cast to the catalogue type this
        // picker carries.
        com.neusoft.sxzm.draft.obj.ManuscriptDatabaseCatlogBean folder =
                (com.neusoft.sxzm.draft.obj.ManuscriptDatabaseCatlogBean) ((java.util.List<?>) tree[0].getSerializableExtra("treeData")).get(0);
        shadowOf(screen).receiveResult(tree[0], Activity.RESULT_OK, new Intent().putExtra("selectItmeKey", folder.getId())
                .putExtra("selectItmeTitle", folder.getName()));
    }

    @Test
    public void checkInToALibraryThenAnotherEditorFetchesIt() throws Exception {
        as("lisi");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "签入测试");
        Activity editor = more(story);
        choose("签入");
        Activity send = next(editor);
        Intent[] picked = {null};
        Newsroom.await(() -> { // the libraries come with the screen's first reply
            send.findViewById(R.id.linearLayout_select_target).performClick();
            picked[0] = shadowOf(send).getNextStartedActivity();
            // The library picker is started with the libraries under list_info; it is retried
            // until that list is non-empty.
            return picked[0] != null && !((java.util.List<?>) picked[0].getSerializableExtra("list_info")).isEmpty();
        });
        Intent pick = picked[0];
        java.util.List<?> libraries = (java.util.List<?>) pick.getSerializableExtra("list_info");
        // Answers with the first library alone, wrapped in an ArrayList so it can travel as a
        // Serializable extra.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select_list_info",
                new java.util.ArrayList<>(libraries.subList(0, 1)))); // the library picker's answer: 要闻稿库
        pickFirstFolder(send);
        send.findViewById(R.id.topbar_submit).performClick();
        Newsroom.await(send::isFinishing);
        BusinessContentEntityNew inLibrary = read(story);
        // Checking in moves the story into lib-yw, and the sheet of that library's copy then
        // offers 撤回签入.
        assertEquals("lib-yw", inLibrary.getLibrary());
        assertTrue(sheet(inLibrary).contains("撤回签入|"));

        // A different editor signs in, so the fetch is shown to work across users.
        as("zhangsan");
        Activity viewer = more(inLibrary);
        choose("选用");
        Activity fetch = next(viewer);
        assertTrue(AppHost.shows(fetch.getWindow().getDecorView(), "选用稿件"));
        fetch.findViewById(R.id.btn_fetch).performClick();
        Newsroom.await(fetch::isFinishing);
        // The fetched story shows up in zhangsan's draft list.
        assertTrue(Newsroom.listTexts("draft").contains("签入测试"));
    }

    @Test
    public void convertToATopic() throws Exception {
        signedIn = null; // the topic call reads the token from the preferences of this test's app
        as("zhangsan");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "转报题测试");
        more(story);
        choose("转报题");
        choose("确定");
        // A 操作成功 toast is the only sign on screen that the conversion succeeded, so the test waits
        // for it before reading the trail.
        Newsroom.await(() -> "操作成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(trail(story).contains("转报题"));
        // the new title waits in my 报题汇总, as the work tab opens it
        Activity summary = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NewspaperTitleListActivity.class)
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.bthz)).putExtra("scene", 1));
        // The wait is the check: the summary list must come to show the story's title.
        Newsroom.await(() -> Newsroom.texts(summary.findViewById(R.id.recycle_view)).contains("转报题测试"));
    }

    /** The submit groups' grid: a cell scrolled onto another group shows that group's tick, not the one it was ticked for. */
    @Test
    public void submitGroupGridTicksOnlyTheTickedGroupInARecycledCell() {
        // Two groups only, so one recycled cell can be shown for each in turn.
        BusinessSubmitGroupEntity news = new BusinessSubmitGroupEntity(), sport = new BusinessSubmitGroupEntity();
        news.setName("要闻部");
        news.setDisplayName("要闻部");
        sport.setName("体育部");
        sport.setDisplayName("体育部");
        // A bare Activity is enough to host the adapter, which needs no server here.
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is given a no-op callback, so the test sees only the tick state the adapter
        // keeps itself.
        BusinessSubmitGroupGridAdapter grid = new BusinessSubmitGroupGridAdapter(java.util.List.of(news, sport), host, index -> { });
        android.widget.GridView parent = new android.widget.GridView(host);
        // A null convertView makes the adapter create a new cell, whose tick is then set for 要闻部.
        View cell = grid.getView(0, null, parent);
        cell.findViewById(R.id.cbCheckBox).performClick(); // 要闻部 ticked
        // Passing the same cell back is how a GridView recycles it while scrolling.
        cell = grid.getView(1, cell, parent); // the same cell now shows 体育部
        // The tick must follow the group's position, not the view, so 体育部 shows unticked, and 要闻部
        // shows ticked again when the cell returns to it.
        assertFalse(((android.widget.CheckBox) cell.findViewById(R.id.cbCheckBox)).isChecked());
        cell = grid.getView(0, cell, parent);
        assertTrue(((android.widget.CheckBox) cell.findViewById(R.id.cbCheckBox)).isChecked());
    }

    /** The deliver screen's group picker: a group picked from a search stays picked once the search is cleared. */
    @Test
    public void groupPickerKeepsAGroupPickedFromASearchWhenTheSearchIsCleared() throws Exception {
        java.util.ArrayList<com.neusoft.business.entity.BusinessGroupEntity> groups = new java.util.ArrayList<>();
        for (String name : new String[]{"要闻部", "体育部"}) {
            com.neusoft.business.entity.BusinessGroupEntity group = new com.neusoft.business.entity.BusinessGroupEntity();
            // Ids are "g-" plus the name, so "g-要闻部" below names the first group.
            group.setGroupId("g-" + name);
            group.setName(name);
            groups.add(group);
        }
        Activity picker = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), com.neusoft.business.activity.BusinessGroupSelectActivity.class)
                .putExtra("grouplist", groups).putExtra("targetGroupId", "g-要闻部"));
        EditText query = picker.findViewById(R.id.editQuery);
        // Filters by "体" and runs the search from the keyboard action, leaving 体育部 as the row to
        // pick.
        query.setText("体");
        query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Picks 体育部 from the filtered list through PublishActionsTest's helper.
        PublishActionsTest.item(picker, R.id.listview_domaincode, "体育部");
        // Clearing the search redraws the full list, and the pick made while filtering must
        // survive that.
        picker.findViewById(R.id.searchClear).performClick();
        picker.findViewById(R.id.topbar_submit).performClick();
        // The result is 体育部, not 要闻部, which was the group passed in as targetGroupId.
        assertEquals("体育部", ((com.neusoft.business.entity.BusinessGroupEntity) shadowOf(picker).getResultIntent().getSerializableExtra("selectData")).getName());
    }
}
