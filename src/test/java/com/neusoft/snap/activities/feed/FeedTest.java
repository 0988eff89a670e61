/*
 * Robolectric tests of the work-circle feed against a stub server that the class starts and stops
 * once. Tests switch users with AppHost.login so that one account posts and another reads, likes,
 * comments or answers, and later steps rely on posts made earlier in the same test. The helpers
 * chain into each other: post publishes through the release screen, feed opens a fresh feed list,
 * row finds a post among the adapter's views, tapText taps its text, detail combines these to open
 * a post, and comment adds a comment and waits for the count to grow. Launched screens are only
 * recorded by their shadows, so tests start the recorded intents themselves and poll asynchronous
 * results with AppHost.waitFor.
 */
package com.neusoft.snap.activities.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.vo.CommentVO;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Post to the work circle; a colleague sees it in the feed, likes it, comments on it, finds it by topic and author;
 * a question to one department, a comment deleted, an answer adopted, the post deleted; the post's @ picker offline;
 * the audience screen left before its departments arrive; two personal pages each with its own list.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Builds a fresh view for each adapter position rather than reading the visible children, so
     * posts scrolled off screen are found too. Returns null when there is no adapter or no text
     * contains the content. Substring matching is exact enough here: "值班表第1周" is not contained in
     * "值班表第13周".
     */
    private static View row(ListView list, String content) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView t = v == null ? null : v.findViewById(R.id.feedTxt);
            if (t != null && t.getText().toString().contains(content)) return v;
        }
        return null;
    }

    /** A finger on the post's text as the feed shows it, 12 px right of its words (beside a trailing #话题# link). */
    private static void tapText(ListView list, String content) throws Exception {
        // Waits until the post is shown, then taps each visible row whose text equals the content
        // exactly. The x offset is the left padding plus the right end of the first line plus 12,
        // so a padding of 10 and a line ending at 200 taps at 222 px.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, content)));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.feedTxt);
            if (t != null && content.contentEquals(t.getText())) AppHost.tap(t, t.getTotalPaddingLeft() + t.getLayout().getLineRight(0) + 12);
        }
    }

    /**
     * Starts a new feed activity on every call, so a second call loads from the server again and
     * shows updated counts.
     */
    private static ListView feed() throws Exception {
        Activity a = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FeedListActivity.class));
        return a.findViewById(R.id.PullListFeed);
    }

    @Test
    public void postLikeAndComment() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity post = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReleaseTrendsActivity.class));
        ((EditText) post.findViewById(R.id.releasetrendsedittext)).setText("下午三点开会 #选题#");
        post.findViewById(com.sxzm.bdzh.R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(post::isFinishing));
        assertEquals(-10, Shadows.shadowOf(post).getResultCode());

        // From here on the other account reads the post.
        assertTrue(AppHost.login("lisi"));
        ListView list = feed();
        assertTrue(AppHost.waitFor(() -> row(list, "下午三点开会 #选题#") != null));
        View r = row(list, "下午三点开会 #选题#");
        assertTrue(((TextView) r.findViewById(R.id.itemNameFeed)).getText().toString().contains("张三"));
        r.findViewById(R.id.favorLout).performClick();
        // Lets the like request and its UI update run before the feed is reopened.
        AppHost.idle();

        // A fresh feed is needed to read the like count back from the server; it must read "1".
        ListView again = feed();
        assertTrue(AppHost.waitFor(() -> row(again, "下午三点开会 #选题#") != null
                && "1".equals(((TextView) row(again, "下午三点开会 #选题#").findViewById(R.id.favorTxt)).getText().toString())));

        Activity host = (Activity) again.getContext();
        // Clears earlier recorded intents so that the one tapText causes is the next intent taken.
        Shadows.shadowOf(host).clearNextStartedActivities();
        tapText(again, "下午三点开会 #选题#");
        Activity detail = AppHost.start(Shadows.shadowOf(host).getNextStartedActivity());
        View root = detail.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.shows(root, "下午三点开会 #选题#")));
        ((EditText) detail.findViewById(R.id.et_com)).setText("收到，准时参加");
        detail.findViewById(R.id.bt_support).performClick();
        StretchedListView comments = detail.findViewById(R.id.mListView);
        // Waits for exactly one comment and then checks both its text and the counter on the
        // detail screen.
        assertTrue(AppHost.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1));
        assertEquals("收到，准时参加", ((CommentVO) comments.getAdapter().getItem(0)).getContent());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_comment)).getText().toString());

        // The same post must also be listed under its topic and on the poster's personal page
        // (u1).
        Activity topic = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("topic", "#选题#"));
        ListView topicList = topic.findViewById(R.id.PullListFeed);
        assertTrue(AppHost.waitFor(() -> row(topicList, "下午三点开会 #选题#") != null));
        Activity person = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PersonalNewHomePageActivity.class)
                .putExtra("userId", "u1").putExtra("userName", "张三"));
        ListView personList = person.findViewById(R.id.PullListFeed);
        assertTrue(AppHost.waitFor(() -> row(personList, "下午三点开会 #选题#") != null));
    }

    /**
     * Expects the post to be reachable in the current user's feed; it returns the detail screen
     * once that screen shows the content.
     */
    private static Activity detail(String content) throws Exception {
        ListView list = feed();
        assertTrue(AppHost.waitFor(() -> row(list, content) != null));
        Activity host = (Activity) list.getContext();
        Shadows.shadowOf(host).clearNextStartedActivities();
        tapText(list, content);
        Activity detail = AppHost.start(Shadows.shadowOf(host).getNextStartedActivity());
        assertTrue(AppHost.waitFor(() -> AppHost.shows(detail.getWindow().getDecorView(), content)));
        return detail;
    }

    private static void comment(Activity detail, String text) throws Exception {
        StretchedListView comments = detail.findViewById(R.id.mListView);
        // When no adapter exists yet, the starting count is 0, so the wait for before + 1 also
        // works for the first comment.
        int before = comments.getAdapter() == null ? 0 : comments.getAdapter().getCount();
        ((EditText) detail.findViewById(R.id.et_com)).setText(text);
        detail.findViewById(R.id.bt_support).performClick();
        assertTrue(AppHost.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == before + 1));
    }

    /**
     * Builds a new row for position i from the adapter, so clicks on it act on that item even when
     * the row is not on screen.
     */
    private static View commentRow(Activity detail, int i) {
        StretchedListView comments = detail.findViewById(R.id.mListView);
        return comments.getAdapter().getView(i, null, comments);
    }

    /** On a screen taller than the post and its comments (the scroll view then stretches them to the screen). */
    @Test
    @Config(qualifiers = "h2000dp")
    public void questionToADepartmentAdoptAndDelete() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        ReleaseTrendsActivity post = (ReleaseTrendsActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReleaseTrendsActivity.class));
        ((EditText) post.findViewById(R.id.releasetrendsedittext)).setText("谁来写晚报头条");
        // Called directly with a null view before the audience is chosen.
        post.askClick(null);
        post.findViewById(R.id.setpublicbutton).performClick();
        // The audience screen is started for a result; the test runs it itself and then hands its
        // result back to the post screen at the receiveResult call.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(post).getNextStartedActivityForResult();
        Activity audience = AppHost.start(pick.intent);
        audience.findViewById(R.id.feed_audience_departments).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ListView depts = ShadowDialog.getLatestDialog().findViewById(R.id.positionlistview);
        // The dialog lists two departments; choosing the first puts 编辑部 on the post screen.
        assertEquals(2, depts.getAdapter().getCount());
        depts.performItemClick(depts.getAdapter().getView(0, null, depts), 0, 0);
        audience.findViewById(R.id.feed_audience_done).performClick();
        Shadows.shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, Shadows.shadowOf(audience).getResultIntent());
        assertTrue(AppHost.shows(post.getWindow().getDecorView(), "编辑部"));
        post.findViewById(com.sxzm.bdzh.R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(post::isFinishing));

        assertTrue(AppHost.login("lisi"));
        Activity read = detail("谁来写晚报头条");
        comment(read, "我来写");
        comment(read, "周五前交");
        // the row after the viewer's own comment is laid out with height
        StretchedListView comments = read.findViewById(R.id.mListView);
        AppHost.idle();
        // After idle, row 1 of the visible comment list must have a laid-out height above zero.
        assertTrue(comments.getChildAt(1).getHeight() > 0);
        // Deleting the second comment needs both the row's delete button and the confirm button,
        // after which the count drops from 2 to 1.
        commentRow(read, 1).findViewById(R.id.tv_delete).performClick();
        read.findViewById(R.id.bt_delete_comment).performClick();
        assertTrue(AppHost.waitFor(() -> comments.getAdapter().getCount() == 1));

        // Back as the poster, who sees the one remaining answer and adopts it with btn_best.
        assertTrue(AppHost.login("zhangsan"));
        Activity mine = detail("谁来写晚报头条");
        StretchedListView answers = mine.findViewById(R.id.mListView);
        assertTrue(AppHost.waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getCount() == 1));
        commentRow(mine, 0).findViewById(R.id.btn_best).performClick();
        assertTrue(AppHost.waitFor(() -> mine.findViewById(R.id.rl_best).getVisibility() == View.VISIBLE));
        // reopened, the question shows its best answer and who gave it
        Activity again = detail("谁来写晚报头条");
        assertTrue(AppHost.waitFor(() -> AppHost.shows(again.findViewById(R.id.rl_best), "我来写")
                && AppHost.shows(again.findViewById(R.id.rl_best), "李四")));
        // The post is deleted from the first detail screen (mine), which finishes once the
        // deletion is confirmed.
        mine.findViewById(com.sxzm.bdzh.R.id.title_bar_right_layout).performClick();
        mine.findViewById(R.id.bt_delete_comment).performClick();
        assertTrue(AppHost.waitFor(mine::isFinishing));
    }

    /** 13 posts; after a pull from a post, a drag to the end still loads the page past the first ten. */
    @Test
    public void afterAPullTheFeedLoadsMore() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        // Thirteen posts are more than one first page of ten, so post 1 only appears after more is
        // loaded.
        for (int i = 1; i <= 13; i++) {
            Activity post = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReleaseTrendsActivity.class));
            ((EditText) post.findViewById(R.id.releasetrendsedittext)).setText("值班表第" + i + "周");
            post.findViewById(com.sxzm.bdzh.R.id.title_bar_right_layout).performClick();
            assertTrue(AppHost.waitFor(post::isFinishing));
        }
        ListView list = feed();
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "值班表第13周")));
        // Pulls the newest post's row down by 300 before the feed is dragged to its end.
        for (int i = 0; i < list.getChildCount(); i++) if (AppHost.shows(list.getChildAt(i), "值班表第13周")) AppHost.pull(list.getChildAt(i), 300);
        // At most five drags, stopping as soon as post 1 is present; the wait after them covers a
        // load still in flight.
        for (int i = 0; i < 5 && row(list, "值班表第1周") == null; i++) AppHost.drag(list);
        assertTrue(AppHost.waitFor(() -> row(list, "值班表第1周") != null));
    }

    private static void post(String text) throws Exception {
        Activity post = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReleaseTrendsActivity.class));
        ((EditText) post.findViewById(R.id.releasetrendsedittext)).setText(text);
        post.findViewById(com.sxzm.bdzh.R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(post::isFinishing));
    }

    /** A personal page that showed its end (3 posts) loads more again once a pull brings a full page of newer ones. */
    @Test
    public void personalPageLoadsMoreAfterAPullBringsAFullPage() throws Exception {
        assertTrue(AppHost.login("wangwu"));
        // Three posts are fewer than a page, so the personal page first reaches its end.
        for (int i = 1; i <= 3; i++) post("巡检记录第" + i + "条");
        Activity person = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PersonalNewHomePageActivity.class)
                .putExtra("userId", "u3").putExtra("userName", "王五"));
        ListView list = person.findViewById(R.id.PullListFeed);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "巡检记录第3条")));
        // Posts 4 to 13 are ten newer posts, a full page, which the pull then brings in.
        for (int i = 4; i <= 13; i++) post("巡检记录第" + i + "条");
        for (int i = 0; i < list.getChildCount(); i++) if (AppHost.shows(list.getChildAt(i), "巡检记录第3条")) AppHost.pull(list.getChildAt(i), 300);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "巡检记录第13条")));
        for (int i = 0; i < 5 && row(list, "巡检记录第1条") == null; i++) AppHost.drag(list);
        assertTrue(AppHost.waitFor(() -> row(list, "巡检记录第1条") != null));
    }

    @Test
    public void topicButtonPutsATopicIntoThePost() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity post = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReleaseTrendsActivity.class));
        EditText text = post.findViewById(R.id.releasetrendsedittext);
        text.setText("防汛值班");
        // The cursor is put at the end so the topic is added after the existing words, which the
        // startsWith check relies on.
        text.setSelection(text.length());
        assertTrue(com.neusoft.sxzm.Newsroom.click(post.getWindow().getDecorView(), post.getString(com.sxzm.bdzh.R.string.clicks_feed_topic)));
        String sent = text.getText().toString();
        assertTrue(sent, sent.startsWith("防汛值班#"));
        post.findViewById(com.sxzm.bdzh.R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(post::isFinishing));
        ListView list = feed();
        // The feed must show the post exactly as it was sent, topic included.
        assertTrue(AppHost.waitFor(() -> row(list, sent) != null));
    }

    @Test
    public void atButtonListsTheSavedFriendsWhenOffline() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity post = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ReleaseTrendsActivity.class));
        // While the server is down, a temporary default handler collects exceptions from any
        // thread so that a background crash fails the test; the finally block restores the handler
        // and restarts the server for the tests that follow.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        StubServer.stop();
        try {
            assertTrue(com.neusoft.sxzm.Newsroom.click(post.getWindow().getDecorView(), post.getString(com.sxzm.bdzh.R.string.clicks_feed_at)));
            Activity picker = AppHost.start(Shadows.shadowOf(post).getNextStartedActivity());
            ListView list = picker.findViewById(R.id.contacts_list);
            // the picker's reload of the saved friends, after the failed server call, has run
            assertTrue(AppHost.waitFor(() -> !crashes.isEmpty() || AppHost.shows(list, "李四")
                    && Thread.getAllStackTraces().values().stream().noneMatch(s -> Arrays.toString(s).contains("ContactsActivity"))));
            assertTrue(crashes.toString(), crashes.isEmpty());
            for (int i = 0; i < list.getChildCount(); i++) if (AppHost.shows(list.getChildAt(i), "李四")) AppHost.tap(list.getChildAt(i));
            // Tapping the friend returns that friend's user id, u2, in the "name" extra.
            assertEquals("u2", Shadows.shadowOf(picker).getResultIntent().getStringExtra("name"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            StubServer.start();
        }
    }

    @Test
    public void audienceLeftBeforeItsDepartmentsArriveOpensNoList() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity audience = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GetTrendsPositionActivity.class));
        // The choice dialog is a private field that already exists when the screen starts, so
        // reflection reads it before any department arrives.
        Field field = GetTrendsPositionActivity.class.getDeclaredField("dialog");
        field.setAccessible(true);
        Dialog choices = (Dialog) field.get(audience);
        ListView depts = choices.findViewById(R.id.positionlistview);
        // The departments are requested and the screen is left right away; once the load lands and
        // the adapter is set, the dialog must still not be showing.
        audience.findViewById(R.id.feed_audience_departments).performClick();
        audience.onBackPressed();
        assertTrue(audience.isFinishing());
        assertTrue(AppHost.waitFor(() -> depts.getAdapter() != null));
        assertFalse(choices.isShowing());
    }

    @Test
    public void personalPageKeepsItsListWhenAnotherUsersPageOpens() throws Exception {
        assertTrue(AppHost.login("wangwu"));
        post("交接班第1条");
        Activity first = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PersonalNewHomePageActivity.class)
                .putExtra("userId", "u3").putExtra("userName", "王五"));
        ListView list = first.findViewById(R.id.PullListFeed);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "交接班第1条")));
        // A second personal page for u1 opens over the first and is waited on until its progress
        // bar is gone.
        Activity second = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PersonalNewHomePageActivity.class)
                .putExtra("userId", "u1").putExtra("userName", "张三"));
        assertTrue(AppHost.waitFor(() -> second.findViewById(R.id.progress_bar).getVisibility() == View.GONE));
        post("交接班第2条");
        // A pull on the first page's list must bring in the new post, which shows that the page
        // still holds its own list.
        for (int i = 0; i < list.getChildCount(); i++) if (AppHost.shows(list.getChildAt(i), "交接班第1条")) AppHost.pull(list.getChildAt(i), 300);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "交接班第2条")));
    }
}
