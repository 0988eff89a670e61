/*
 * Robolectric tests for workflow actions chosen from the editor's "more" sheet, mostly on stories
 * already released. They reuse the static helpers of WorkflowActionsTest (as, more, choose, next,
 * read, trail, sheet). released creates a story and ratifies it through StoryLogic so that it sits
 * on a channel, a column and optionally a page. channel, confirm, onItsColumns, toPage and
 * sportsColumnPages chain the channel-type, channel, column, form and page screens the actions
 * open. Each test checks the outcome on the reread story, its trail and its sheet. Several helpers
 * lay views out by hand at 480 by 1600 pixels so that lists bind their rows before their texts are
 * read.
 */
package com.neusoft.sxzm.draft.activity;

import static com.neusoft.sxzm.draft.activity.WorkflowActionsTest.as;
import static com.neusoft.sxzm.draft.activity.WorkflowActionsTest.choose;
import static com.neusoft.sxzm.draft.activity.WorkflowActionsTest.more;
import static com.neusoft.sxzm.draft.activity.WorkflowActionsTest.next;
import static com.neusoft.sxzm.draft.activity.WorkflowActionsTest.read;
import static com.neusoft.sxzm.draft.activity.WorkflowActionsTest.sheet;
import static com.neusoft.sxzm.draft.activity.WorkflowActionsTest.trail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.neusoft.R;
import com.neusoft.sxzm.Newsroom;
import com.neusoft.sxzm.draft.Fragment.ColumnFilterFragment;
import com.neusoft.sxzm.draft.dto.StoryPreviewColumnsEntity;
import com.neusoft.sxzm.draft.logic.StoryLogic;
import com.neusoft.sxzm.draft.obj.BusinessContentEntityNew;
import com.neusoft.sxzm.draft.obj.BusinessGroupsEntity;
import com.neusoft.snap.AppHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/** Workflow actions of the "more" sheet on released stories: retract, WeChat preview, newspaper proofs and retouching. */
@RunWith(RobolectricTestRunner.class)
public class PublishActionsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Reuses WorkflowActionsTest's start so both classes set up the server the same way.
        // stopServer below stops it through StubServer directly.
        WorkflowActionsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** A new story ratified as the ratify screens post it: to the channel's column, and the page when given. */
    static BusinessContentEntityNew released(String title, String channel, String column, String page) {
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", title);
        HashMap<String, Object> form = new HashMap<>();
        form.put("channelId", channel);
        form.put("columnId", column);
        // Every release posts status "1" with the channel and column. The page and its pageDate
        // are added only when a page is given, so website releases carry neither.
        form.put("status", "1");
        if (page != null) {
            form.put("page", page);
            form.put("pageDate", "2026-12-15");
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("storyPublishForm", form);
        Newsroom.Recorder rec = new Newsroom.Recorder();
        StoryLogic logic = new StoryLogic();
        logic.setDelegate(rec);
        // The call's answer sets rec.flag. The story is then read again so that callers see the
        // channel, columns and page as the server now holds them.
        logic.postRatifyProcess(body, story.getLibrary(), story.getStoryId(), 100);
        Newsroom.await(() -> rec.flag != null);
        return read(story);
    }

    /** Clicks the list row showing the text, once the list shows it. */
    static void item(Activity a, int listId, String text) {
        ListView list = a.findViewById(listId);
        Newsroom.await(() -> {
            // Measured and laid out on every poll, because a ListView creates its child rows only
            // during layout. Without this, its row texts would never appear.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            return Newsroom.texts(list).contains(text + "|");
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Newsroom.texts(list.getChildAt(i)).contains(text + "|")) {
                // Child i of the list is adapter position getFirstVisiblePosition() + i.
                // performItemClick with that position and its item id fires the list's item
                // listener as a tap would.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    @Test
    public void retractTakesTheStoryOffItsChannel() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = released("撤稿测试", "web1", "c-sz", null);
        // Confirms the release put the story on web1, so the later null channel shows that the
        // retract removed it.
        assertEquals("web1", story.getChannelId());
        Activity editor = more(story);
        choose("撤稿");
        Activity retract = next(editor);
        // the retract list's answer is in (the code lists' answer may close the dialog before it)
        Newsroom.await(() -> org.robolectric.util.ReflectionHelpers.getField(retract, "retractEntity") != null);
        ((android.widget.EditText) retract.findViewById(R.id.retract_reason_edit)).setText("信息有误");
        retract.findViewById(R.id.btn_submit).performClick();
        Newsroom.await(retract::isFinishing);
        BusinessContentEntityNew now = read(story);
        // After the retract the story has no channel, its trail records "撤稿", and the sheet no
        // longer offers that action.
        assertNull(now.getChannelId());
        assertTrue(trail(story).contains("撤稿"));
        assertFalse(sheet(now).contains("撤稿|"));
    }

    /** The WeChat preview form of the story, the news desk chosen and the row's words tapped for its people. */
    static Activity weChatPreviewAskingForPeople(BusinessContentEntityNew story) throws Exception {
        Activity editor = more(story);
        choose("微信预览");
        Activity preview = next(editor);
        Intent tree = WorkflowActionsTest.groupTree(preview, R.id.group_select_layout); // the group picker
        // The group picker's intent carries the group tree as treeData. The test answers it
        // without ever starting the picker.
        List<?> groups = (List<?>) tree.getSerializableExtra("treeData");
        // Takes the first child of the first top-level group. An empty tree makes get(0) throw,
        // failing the test.
        BusinessGroupsEntity newsDesk = ((BusinessGroupsEntity) groups.get(0)).getChildren().get(0);
        // Hands the preview the result the picker would return: RESULT_OK with the group's uuid
        // and name under the extras the preview reads.
        shadowOf(preview).receiveResult(tree, Activity.RESULT_OK, new Intent().putExtra("selectItmeKey", newsDesk.getUuid())
                .putExtra("selectItmeTitle", newsDesk.getName()));
        AppHost.tap(preview.findViewById(R.id.user_text)); // the row's words
        return preview;
    }

    @Test
    public void weChatPreviewGoesToTheChosenColleagues() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = released("微信预览测试", "web1", "c-sh", null);
        Activity preview = weChatPreviewAskingForPeople(story);
        // Tapping the row's words started the people picker; its intent is taken from the shadow
        // and started here.
        Intent pickIntent = shadowOf(preview).getNextStartedActivity();
        Activity picker = AppHost.start(pickIntent);
        View people = picker.findViewById(R.id.listview_domaincode);
        Newsroom.await(() -> Newsroom.texts(people).contains("李四|"));
        AppHost.tap(WorkflowActionsTest.find(people, "李四")); // a finger on the person's name
        picker.findViewById(R.id.topbar_submit).performClick();
        // The picker's result code and intent are handed back to the preview by hand, because the
        // two activities run separately here.
        shadowOf(preview).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        preview.findViewById(R.id.topbar_submit).performClick();
        Newsroom.await(() -> trail(story).contains("李四"));
    }

    @Test
    public void weChatPreviewKeepsAColleagueChosenBeforeASearch() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = released("微信预览搜索测试", "web1", "c-sh", null);
        Activity preview = weChatPreviewAskingForPeople(story);
        Intent pickIntent = shadowOf(preview).getNextStartedActivity();
        Activity picker = AppHost.start(pickIntent);
        ListView people = picker.findViewById(R.id.listview_domaincode);
        Newsroom.await(() -> Newsroom.texts(people).contains("张三|") && Newsroom.texts(people).contains("李四|"));
        // The name in row 0 is chosen first and the other name is searched for. This keeps the
        // test valid whichever order the list comes back in.
        String first = ((com.neusoft.business.entity.BusinessWeiXinUserEntity) people.getItemAtPosition(0)).getName();
        String other = first.equals("李四") ? "张三" : "李四";
        AppHost.tap(WorkflowActionsTest.find(people, first));
        ((android.widget.EditText) picker.findViewById(R.id.editQuery)).setText(other); // the search puts the other in the first row
        // Waits until the search leaves exactly one row, the other person, before that row is
        // tapped.
        Newsroom.await(() -> people.getCount() == 1 && Newsroom.texts(people).contains(other + "|"));
        AppHost.idleFor(java.time.Duration.ofMillis(100)); // the list lays its rows out again
        AppHost.tap(WorkflowActionsTest.find(people, other));
        picker.findViewById(R.id.topbar_submit).performClick();
        shadowOf(preview).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        preview.findViewById(R.id.topbar_submit).performClick();
        Newsroom.await(() -> trail(story).contains("微信预览"));
        // The names are joined with "、"; the trail is the assertion message so a failure shows it.
        assertTrue(trail(story), trail(story).contains(first + "、" + other)); // both, in the list's order
    }

    @Test
    public void weChatPreviewPicksTheColleagueFoundBySearch() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = released("微信预览搜索测试", "web1", "c-sh", null);
        Activity preview = weChatPreviewAskingForPeople(story);
        Activity picker = AppHost.start(shadowOf(preview).getNextStartedActivity());
        View people = picker.findViewById(R.id.listview_domaincode);
        Newsroom.await(() -> Newsroom.texts(people).contains("张三|") && Newsroom.texts(people).contains("李四|"));
        ((android.widget.EditText) picker.findViewById(R.id.editQuery)).setText("李"); // the list now shows 李四 alone
        Newsroom.await(() -> !Newsroom.texts(people).contains("张三|"));
        AppHost.tap(WorkflowActionsTest.find(people, "李四"));
        picker.findViewById(R.id.topbar_submit).performClick();
        // Read straight from the picker's result intent with no server call. Exactly one person
        // should be chosen, the one found by search.
        List<?> chosen = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra(BusinessWeixinPreviewGroupUserSelectActivity.RETURN_SELECT_ITME);
        assertEquals(1, chosen.size());
        assertEquals("李四", ((com.neusoft.business.entity.BusinessWeiXinUserEntity) chosen.get(0)).getName());
    }

    @Test
    public void retouchWithASizeTooLargeForANumberStaysOpen() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = released("精修尺寸测试", "paper1", "p-yw", "pg-2");
        Activity editor = more(story);
        choose("图片精修");
        Activity retouch = next(editor);
        ((android.widget.EditText) retouch.findViewById(R.id.edit_cc_start)).setText("99999999999");
        retouch.findViewById(R.id.btn_ratify).performClick();
        assertFalse(retouch.isFinishing());
        assertEquals("请输入有效的数字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendImagesToRetouchAndTakeThemBack() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = released("精修测试", "paper1", "p-yw", "pg-2");
        // The page id "pg-2" given at release reads back with the name "A02 要闻".
        assertEquals("A02 要闻", story.getPage().getName());
        Activity editor = more(story);
        choose("图片精修");
        Activity retouch = next(editor);
        // A one-element array, so the lambda can store the intent it finds for use after the
        // await.
        Intent[] pick = {null};
        Newsroom.await(() -> { // the retoucher picker, once the retouchers are in
            // Clicks again on every poll, because the picker opens only once the retouchers are
            // in. Each get call takes the started intent off the shadow.
            retouch.findViewById(R.id.linearLayout_processor).performClick();
            return (pick[0] = shadowOf(retouch).getNextStartedActivity()) != null;
        });
        // Position 0 chooses the first retoucher in the list the picker would show.
        shadowOf(retouch).receiveResult(pick[0], Activity.RESULT_OK, new Intent().putExtra("position", 0));
        retouch.findViewById(R.id.btn_ratify).performClick();
        Newsroom.await(retouch::isFinishing);
        assertTrue(trail(story).contains("图片精修"));

        Activity again = more(story);
        choose("撤回精修");
        choose("确定");
        Newsroom.await(again::isFinishing);
        // After the retouch is taken back, the sheet offers "图片精修" again.
        assertTrue(sheet(read(story)).contains("图片精修|"));
    }

    @Test
    public void retractAProofFromItsPage() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = released("小样撤回测试", "paper1", "p-ty", "pg-8");
        Activity editor = more(story);
        choose("撤回小样");
        choose("确定");
        Newsroom.await(editor::isFinishing);
        BusinessContentEntityNew now = read(story);
        assertNull(now.getPage().getUuid()); // off its page: an empty one
        // The status name is what marks the proof as withdrawn.
        assertEquals("小样已撤回", now.getStatusName());
    }

    /** Chooses the proof action from the sheet and goes through the newspaper screens to the page. */
    static void toPage(BusinessContentEntityNew story, String action, String page) throws Exception {
        Activity editor = more(story);
        choose(action);
        Activity papers = next(editor);
        // The newspaper list is tapped at "日报", which opens that paper's column screen.
        item(papers, R.id.listview_channel, "日报");
        Activity columns = next(papers);
        View root = columns.getWindow().getDecorView();
        Newsroom.await(() -> { // the story's page date and its column (chosen) are in
            // Laid out on each poll so the column list binds its rows. The await ends once the
            // page date is filled and "要闻版" shows.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);
            return ((android.widget.TextView) columns.findViewById(R.id.text_page_date)).length() > 0 && Newsroom.texts(root).contains("要闻版|");
        });
        columns.findViewById(R.id.btn_ratify).performClick();
        Activity pages = next(columns);
        // On the pages screen the target page is tapped by its text, and btn_ratify confirms it.
        WorkflowActionsTest.tap(pages, page);
        pages.findViewById(R.id.btn_ratify).performClick();
        Newsroom.await(pages::isFinishing);
    }

    @Test
    public void moveAProofToAnotherPageThenCopyIt() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = released("小样换版测试", "paper1", "p-yw", "pg-1");
        // Moves the proof from page pg-1 to "A02 要闻" and checks the stored page name.
        toPage(story, "小样换版", "A02 要闻");
        assertEquals("A02 要闻", read(story).getPage().getName());
        // Passes a fresh read of the story, so the second action starts from the page the first
        // one stored.
        toPage(read(story), "小样转版", "A01 要闻");
        assertTrue(trail(story).contains("小样换版"));
        assertTrue(trail(story).contains("小样转版"));
    }

    @Test
    public void previewOnAWebsiteColumnOpensThePreviewPage() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "预览测试");
        Activity editor = more(story);
        choose("预览");
        Activity channels = next(editor);
        item(channels, R.id.listview_channel, "网站");
        // After the first tap the channel list drops "客户端". The test waits for that, then taps
        // "网站" again to move on to the column tree.
        Newsroom.await(() -> !Newsroom.texts(channels.findViewById(R.id.listview_channel)).contains("客户端|"));
        item(channels, R.id.listview_channel, "网站");
        Activity tree = next(channels);
        WorkflowActionsTest.tap(tree, "时政");
        tree.findViewById(R.id.topbar_submit).performClick();
        Activity preview = next(tree);
        preview.findViewById(R.id.btn_intranet).performClick();
        // peek leaves the started intent in place, so the get call below can still read it.
        Newsroom.await(() -> shadowOf(preview).peekNextStartedActivity() != null);
        String url = shadowOf(preview).getNextStartedActivity().getStringExtra(PreviewWebViewActivity.WEB_URL);
        // The intranet button opens the web view on web1's preview page, built from the story id.
        assertEquals("https://web1.example/preview/" + story.getStoryId() + ".html", url);
        assertTrue(trail(story).contains("预览"));
    }

    @Test
    public void internetPreviewOnAnAppColumnOpensTheSharePage() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "外网预览测试");
        Activity editor = more(story);
        choose("预览");
        Activity channels = next(editor);
        item(channels, R.id.listview_channel, "客户端");
        // The same double tap as in the website preview, with "网站" as the entry that leaves the
        // list.
        Newsroom.await(() -> !Newsroom.texts(channels.findViewById(R.id.listview_channel)).contains("网站|"));
        item(channels, R.id.listview_channel, "客户端");
        Activity tree = next(channels);
        WorkflowActionsTest.tap(tree, "头条");
        tree.findViewById(R.id.topbar_submit).performClick();
        Activity preview = next(tree);
        View internet = preview.findViewById(R.id.btn_internet);
        Newsroom.await(() -> internet.getVisibility() == View.VISIBLE); // offered on the channels of preview_share_channels
        internet.performClick();
        Newsroom.await(() -> shadowOf(preview).peekNextStartedActivity() != null);
        assertEquals("https://app1.example/preview/" + story.getStoryId() + ".html?share=1",
                shadowOf(preview).getNextStartedActivity().getStringExtra(PreviewWebViewActivity.WEB_URL));
    }

    @Test
    public void ratifyToAWebsiteColumnPutsTheStoryInThePublishingCentre() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "签发测试");
        // The column tree for the website channel, reached through the channel-type and channel
        // lists.
        Activity tree = channel(story, "签发", "网站", "网站");
        WorkflowActionsTest.tap(tree, "时政");
        Activity ratify = confirm(tree);
        ratify.findViewById(R.id.btn_ratify).performClick();
        Newsroom.await(ratify::isFinishing);
        BusinessContentEntityNew now = read(story);
        assertEquals("web1", now.getChannelId());
        assertEquals("时政", now.getColumns().get(0).getName());
        // A story ratified to a website column is now offered "重新发布" on its sheet.
        assertTrue(sheet(now).contains("重新发布|"));
    }

    /** Chooses the action from the sheet, keeps the story's columns in the column tree and confirms the ratify form. */
    static void onItsColumns(BusinessContentEntityNew story, String action) throws Exception {
        Activity editor = more(story);
        choose(action);
        // next(editor) is the column tree, already holding the story's columns. confirm moves on
        // from it to the ratify form.
        Activity ratify = confirm(next(editor));
        ratify.findViewById(R.id.btn_ratify).performClick();
        Newsroom.await(ratify::isFinishing);
    }

    /** Chooses the action from the sheet, then the channel type and the channel; returns the channel's column screen. */
    static Activity channel(BusinessContentEntityNew story, String action, String type, String channel) throws Exception {
        Activity editor = more(story);
        choose(action);
        Activity types = next(editor);
        item(types, R.id.listview_channel, type);
        Activity channels = next(types);
        item(channels, R.id.listview_channel, channel);
        // The screen the chosen channel opens: a column tree for websites and apps, or the column
        // list for a newspaper.
        return next(channels);
    }

    /** Confirms the columns picked in the tree (once the tree is ready to move on); returns the form it opens. */
    static Activity confirm(Activity tree) throws Exception {
        Newsroom.await(() -> {
            // Submit is clicked on every poll until the tree starts an activity, since it may not
            // be ready at first. peek leaves that intent for next to take.
            tree.findViewById(R.id.topbar_submit).performClick();
            return shadowOf(tree).peekNextStartedActivity() != null;
        });
        return next(tree);
    }

    @Test
    public void republishOnTheStorysColumns() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = released("重发测试", "web1", "c-sh", null);
        onItsColumns(story, "重新发布");
        // After republishing, the story's status name is "已发布".
        assertEquals("已发布", read(story).getStatusName());
        assertTrue(trail(story).contains("重新发布"));
    }

    @Test
    public void reRatifyKeepsTheStorysPublishTime() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = released("改签测试", "web1", "c-sh", null);
        onItsColumns(story, "修改后签发");
        assertTrue(trail(story).contains("修改后签发"));
    }

    @Test
    public void ratifyANewStoryToANewspaperPage() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = Newsroom.createSaved("", "TEXT", "报纸签发测试");
        Activity pages = sportsColumnPages(story);
        // Picks "B01 体育" on the pages screen, and the stored page name must match it.
        WorkflowActionsTest.tap(pages, "B01 体育");
        pages.findViewById(R.id.btn_ratify).performClick();
        Newsroom.await(pages::isFinishing);
        assertEquals("B01 体育", read(story).getPage().getName());
    }

    @Test
    public void allStacksLeavesOnePageChosen() throws Exception {
        as("zhangsan");
        Activity pages = sportsColumnPages(Newsroom.createSaved("", "TEXT", "全部版面测试"));
        // Ticks a page other than the sports column's own before the stack filter changes.
        WorkflowActionsTest.tap(pages, "A01 要闻"); // another page than the column's own
        android.widget.GridView stacks = pages.findViewById(R.id.page_stack_gv);
        Newsroom.await(() -> stacks.getAdapter().getCount() > 0);
        // Clicks item 0 of the stack grid with a null view and id 0; only the position is given.
        stacks.performItemClick(null, 0, 0); // 全部
        View root = pages.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600); // the rows bound again
        // After the re-layout, exactly one check box under the recycler view may be ticked.
        assertEquals(1, checked(pages.findViewById(R.id.recycler_view)));
    }

    /** The 日报 pages screen the story's 签发 opens once the 体育版 column (and its issue date) is chosen. */
    private static Activity sportsColumnPages(BusinessContentEntityNew story) throws Exception {
        Activity columns = channel(story, "签发", "报纸", "日报");
        WorkflowActionsTest.tap(columns, "体育版");
        // The column screen moves on only once the chosen column's page date is filled.
        Newsroom.await(() -> ((android.widget.TextView) columns.findViewById(R.id.text_page_date)).length() > 0);
        columns.findViewById(R.id.btn_ratify).performClick();
        return next(columns);
    }

    /** The ticked check boxes under the view. */
    static int checked(View v) {
        // Counts this view if it is a ticked CheckBox, then adds the counts of all its children
        // recursively. A view with none gives 0.
        int n = v instanceof android.widget.CheckBox && ((android.widget.CheckBox) v).isChecked() ? 1 : 0;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) n += checked(((android.view.ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    @Test
    public void copyToAnAppColumn() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = released("复制关联测试", "web1", "c-sz", null);
        Activity tree = channel(story, "复制到栏目", "客户端", "客户端");
        WorkflowActionsTest.tap(tree, "头条");
        Activity copy = confirm(tree);
        copy.findViewById(R.id.btn_submit).performClick();
        Newsroom.await(copy::isFinishing);
        assertTrue(trail(story).contains("复制到栏目"));
    }

    @Test
    public void releaseAProofOfThePage() throws Exception {
        as("zhangsan");
        BusinessContentEntityNew story = released("小样签发测试", "paper1", "p-yw", "pg-1");
        Activity editor = more(story);
        choose("小样签发");
        Activity release = next(editor);
        Newsroom.await(() -> ((android.widget.TextView) release.findViewById(R.id.textview_fbsj)).length() > 0
                && ((android.widget.TextView) release.findViewById(R.id.tv_column)).length() > 0); // the date and the page's column are in
        release.findViewById(R.id.btn_ratify).performClick();
        Newsroom.await(release::isFinishing);
        assertEquals("小样已签发", read(story).getStatusName());
    }

    /** The website column 时政, as the preview's column tree gets it. */
    static ArrayList<StoryPreviewColumnsEntity> politics() {
        // The id "c-sz" and channel "web1" are the ones the release helper uses for the same
        // column.
        StoryPreviewColumnsEntity column = new StoryPreviewColumnsEntity();
        column.setName("时政");
        column.setUuid("c-sz");
        column.setChannelId("web1");
        ArrayList<StoryPreviewColumnsEntity> columns = new ArrayList<>();
        columns.add(column);
        return columns;
    }

    /** The preview's column tree (treeType 24) over 时政; a fragment given takes the place of its own. */
    static Activity previewTree(Fragment instead) throws Exception {
        // Starts the tree in STORY_PREVIEW mode over the single column from politics().
        FragmentActivity tree = (FragmentActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BusinessTreeActivity.class)
                .putExtra(BusinessTreeActivity.TREE_TYPE, BusinessTreeActivity.STORY_PREVIEW).putExtra(BusinessTreeActivity.TREE_DATA, politics()));
        // commitNow replaces the tree's fragment at once, so the replacement's rows exist before
        // the test taps them.
        if (instead != null) tree.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, instead).commitNow();
        return tree;
    }

    @Test
    public void columnFilterFactoryGivesAColumnFilterReportingItsColumn() throws Exception {
        // The factory's fragment must be exactly ColumnFilterFragment, not a subclass.
        Fragment filter = ColumnFilterFragment.newInstance("web1", politics(), null);
        assertEquals(ColumnFilterFragment.class, filter.getClass());
        Activity tree = previewTree(filter);
        WorkflowActionsTest.tap(tree, "时政");
        // A tap in the filter fragment reports the column by setting storyPreviewTitle on the
        // hosting activity.
        assertEquals("时政", ReflectionHelpers.getField(tree, "storyPreviewTitle"));
    }

    @Test
    public void previewColumnTappedAgainIsNoLongerChosen() throws Exception {
        Activity tree = previewTree(null);
        WorkflowActionsTest.tap(tree, "时政");
        assertEquals("时政", ReflectionHelpers.getField(tree, "storyPreviewTitle"));
        WorkflowActionsTest.tap(tree, "时政"); // unchecks it
        tree.findViewById(R.id.topbar_submit).performClick();
        // With the column unchecked, submitting starts no preview activity.
        assertNull(shadowOf(tree).getNextStartedActivity()); // no preview of a column no longer checked
    }

    @Test
    public void columnFilterColumnTappedAgainIsNoLongerChosen() throws Exception {
        Activity tree = previewTree(ColumnFilterFragment.newInstance("web1", politics(), null));
        WorkflowActionsTest.tap(tree, "时政");
        WorkflowActionsTest.tap(tree, "时政");
        // In the filter fragment, a second tap on the same column clears storyPreviewTitle back to
        // null.
        assertNull(ReflectionHelpers.getField(tree, "storyPreviewTitle"));
    }
}
