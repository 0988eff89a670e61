/*
 * Robolectric tests drive the official-account screens as the logged-in user zhangsan against a
 * stub server, which is started once for the class and stopped after it. The helpers each open a
 * fresh screen: one checks the followed-accounts list, one the account detail page, and one reads
 * the follow button's label. The first test has to run its steps in order, because each step
 * relies on the follow or switch state left by the one before. It follows pa1 and turns its
 * message switch off, then checks the chat, the messages tab and the article, and finally
 * unfollows. The other tests cover a search with trailing whitespace and a pull-to-refresh that
 * falls through to the server history once a full local page is shown.
 */
package com.neusoft.snap.activities.officialAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.im.OfficialAccountsChatActivity;
import com.neusoft.snap.activities.im.OfficialAccountsDynamicListActivity;
import com.neusoft.snap.adapters.ChatAdapter;
import com.neusoft.snap.R;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.vo.OfficialAccountsMsgVO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** My followed accounts; follow an account, read its chat (and its row in the messages tab) and open its article, switch its messages off, unfollow it. */
@RunWith(RobolectricTestRunner.class)
public class OfficialAccountsTest {

    /**
     * The stub server is shared by all tests in the class, so it has to be running before any of
     * them logs in.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * A new list activity is started on each call, so the result reflects the server's current
     * follow state and not a stale screen. "系统通知" is waited for as a sign that the list has
     * loaded, which assumes that account is always listed. Only after that wait is the given name
     * looked up.
     */
    private static boolean listShows(String name) throws Exception {
        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OfficialAccountsListActivity.class));
        View root = list.getWindow().getDecorView();
        AppHost.waitFor(() -> AppHost.shows(root, "系统通知"));
        return AppHost.shows(root, name);
    }

    /**
     * The detail screen counts as loaded once the text "每日新闻早报" appears; if it never does, the
     * test fails here rather than at a later button check.
     */
    private static Activity detail(String id) throws Exception {
        Activity d = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OfficialAccountDetailActivity.class).putExtra("id", id));
        assertTrue(AppHost.waitFor(() -> AppHost.shows(d.getWindow().getDecorView(), "每日新闻早报")));
        return d;
    }

    /**
     * Per the assertions below, this label reads "关注" while the account is not followed and
     * "进入公众号" once it is.
     */
    private static String button(Activity d) {
        return ((TextView) d.findViewById(R.id.btnOfficial)).getText().toString();
    }

    @Test
    public void followSwitchAndUnfollow() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        // The account must be absent before following, so that the later positive list check
        // proves the follow took effect.
        assertFalse(listShows("融媒体资讯"));

        Activity d = detail("pa1");
        assertTrue(button(d).equals("关注"));
        // The label changes only after the follow request is answered, which is why the next line
        // polls for it instead of checking at once.
        d.findViewById(R.id.btnOfficial).performClick();
        assertTrue(AppHost.waitFor(() -> button(d).equals("进入公众号")));
        assertTrue("关注成功".equals(ShadowToast.getTextOfLatestToast()));
        SnapSwitchButton sw = d.findViewById(R.id.switchBtn);
        // A new follow starts with messages switched on; the click turns them off, and this off
        // state is checked again later on a fresh detail screen.
        assertTrue(sw.isSwitchOpen());
        sw.performClick();
        assertTrue(AppHost.waitFor(() -> !sw.isSwitchOpen()));
        // the account's chat holds the message it sent
        d.findViewById(R.id.btnOfficial).performClick();
        // When followed, the same button starts the chat screen. Robolectric only records the
        // intent, so AppHost has to start that activity explicitly.
        Activity chat = AppHost.start(shadowOf(d).getNextStartedActivity());
        // This is the adapter's own list, so the poll below sees messages that arrive after the
        // screen opens.
        List<ReceivedMessageBodyBean> shown = ((ChatAdapter) ((ListView) chat.findViewById(R.id.mListView)).getAdapter()).getMyMessages();
        assertTrue(AppHost.waitFor(() -> shown.stream().anyMatch(m -> "今日早报：全省新闻摘要".equals(m.getMessage().getMsg()))));
        AppHost.destroy(chat);
        assertTrue(listShows("融媒体资讯"));
        // the messages tab's accounts row (the recent chats come with a connection) opens their list, with the followed account's last message
        assertTrue(AppHost.login("zhangsan"));
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        ViewGroup recent = main.findViewById(R.id.im_list);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(recent, "公众号动态")));
        // Every row showing the label is tapped; the loop does not stop at the first match.
        for (int i = 0; i < recent.getChildCount(); i++) if (AppHost.shows(recent.getChildAt(i), "公众号动态")) AppHost.tap(recent.getChildAt(i));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OfficialAccountsDynamicListActivity.class.getName(), open.getComponent().getClassName());
        Activity dynamic = AppHost.start(open);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(dynamic.getWindow().getDecorView(), "今日早报：全省新闻摘要")));
        // its row opens the account's chat, which draws the article the message carries
        ViewGroup accounts = dynamic.findViewById(R.id.mListView);
        for (int i = 0; i < accounts.getChildCount(); i++) if (AppHost.shows(accounts.getChildAt(i), "融媒体资讯")) AppHost.tap(accounts.getChildAt(i));
        // The intent recorded when the account row was tapped is started here to open that
        // account's chat.
        Activity accountChat = AppHost.start(shadowOf(dynamic).getNextStartedActivity());
        assertTrue(AppHost.waitFor(() -> AppHost.shows(accountChat.findViewById(R.id.mListView), "全省各地今日要闻一览")));
        // a tap on its title opens the article
        AppHost.tap(accountChat.findViewById(R.id.tv_official_msg_title));
        assertEquals(ArticleDetailActivity.class.getName(), shadowOf(accountChat).getNextStartedActivity().getComponent().getClassName());
        AppHost.destroy(accountChat);
        AppHost.destroy(dynamic);

        // A new detail screen must still show the followed state and the switch off, which proves
        // both were kept beyond the first screen.
        Activity again = detail("pa1");
        assertTrue(button(again).equals("进入公众号"));
        assertFalse(((SnapSwitchButton) again.findViewById(R.id.switchBtn)).isSwitchOpen());
        again.findViewById(R.id.btCancelFollow).performClick();
        // Unfollowing needs the confirmation dialog's OK; performClick returns true only when a
        // click listener handled it.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.snap_dialog_ok).performClick());
        assertTrue(AppHost.waitFor(() -> button(again).equals("关注")));
        assertTrue("已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        // The list no longer shows the account, matching the state the test started with.
        assertFalse(listShows("融媒体资讯"));
    }

    @Test
    public void searchWithTrailingSpaceShowsMatches() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity search = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OfficialAccountSearchActivity.class));
        EditText box = search.findViewById(R.id.search_edit);
        // The trailing space must not stop "融媒" from matching "融媒体资讯".
        box.setText("融媒 ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(search.findViewById(R.id.accountListView), "融媒体资讯")));
    }

    @Test
    public void pullPastAFullLocalPageBringsTheAccountsOlderMessage() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        // a full page (20) of the notices account's articles, newer than the one its history on the server holds, is on the phone
        long now = System.currentTimeMillis();
        // Twenty rows with distinct ids and times now through now+19 fill exactly one local page,
        // so the pull that follows finds nothing older on the phone.
        for (int i = 0; i < 20; i++) {
            ReceivedMessageBodyBean m = new ReceivedMessageBodyBean();
            m.setId("pa2-local-" + i);
            m.setSender("pa2");
            m.setSenderName("系统通知");
            m.setRecipient("u1");
            // This same type string is passed to saveHistoryMessage and to the chat's type extra,
            // so the chat reads back these saved rows.
            m.setType("public_account_0");
            m.setTime(now + i);
            OfficialAccountsMsgVO article = new OfficialAccountsMsgVO();
            article.setArticleId("pa2-local-" + i);
            article.setTitle("本地通知" + i);
            article.setTime(now + i);
            m.getMessage().setMsg("本地通知" + i);
            m.getMessage().setOfficialAcountsBeanList(Collections.singletonList(article));
            SnapChatManager.getInstance().saveHistoryMessage(m, "public_account_0", false);
        }
        // The extra keys are used exactly as spelled, including "officail_accounts_type".
        Activity chat = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OfficialAccountsChatActivity.class)
                .putExtra("targetUserId", "pa2").putExtra("targetUserName", "系统通知").putExtra("officail_accounts_type", "public_account_0"));
        List<ReceivedMessageBodyBean> shown = ((ChatAdapter) ((ListView) chat.findViewById(R.id.mListView)).getAdapter()).getMyMessages();
        // The pull waits until exactly 20 rows are shown and the IM connection is up, so the older
        // message can only come from the server history.
        assertTrue(AppHost.waitFor(() -> shown.size() == 20 && ImHelper.isImConnected()));
        // the pull finds no older rows on the phone and asks the account's history for them
        ((PtrFrameLayout) chat.findViewById(R.id.mlistview_frame)).autoRefresh();
        // This text exists only in the server history, never among the local rows.
        assertTrue(AppHost.waitFor(() -> shown.stream().anyMatch(m -> "平台将于周六凌晨维护".equals(m.getMessage().getMsg()))));
    }
}
