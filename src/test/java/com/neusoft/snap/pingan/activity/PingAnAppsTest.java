/*
 * Robolectric tests that drive this package's feature screens against a local stub server:
 * invitations are answered and created, the quick Q&A screen dials a manager or hands a question
 * on to a chat, and products, branches, the calendar, the registration code countdown and the
 * calendar list adapter are checked. The server runs once for the whole class and is never reset
 * between tests, so state one test leaves on it is still there for the next. A login made in the
 * @Before step is remembered in a static flag, so later tests reuse the same session. Each test
 * opens a screen through AppHost and then moves forward by taking the Intent that screen started
 * from its Robolectric shadow. Two recursive helpers search a view tree, one for an exact text and
 * one for the first ListView.
 */
package com.neusoft.snap.pingan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.pingan.adapter.ClanderAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/** One-touch Q&A, invitations (reply, create), featured products, professional branches, as zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class PingAnAppsTest {

    private static boolean loggedIn;

    /**
     * Runs once before any test in the class, so every test shares one server whose data is not
     * restored between tests.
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
    public void login() throws Exception {
        // Only the first test, or the first one after the flag is cleared, calls login. A failed
        // login leaves the flag false, so the next test tries again, and the assert fails this
        // one.
        if (!loggedIn) loggedIn = AppHost.login("zhangsan");
        assertTrue(loggedIn);
    }

    private static Activity open(Class<? extends Activity> type) throws Exception {
        // The explicit Intent is built on the Robolectric application context, and AppHost.start
        // brings the activity up and returns it.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Clicks the list row that shows text and opens the screen it starts. */
    private static Activity openRow(Activity a, ListView list, String text) throws Exception {
        // Rows are filled after a load, so the scan waits until the text shows. It then rebuilds
        // each row from the adapter, so rows that are not laid out on screen are found too.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, text)));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new, unattached row, which is why
            // holds checks the text but not whether it is shown.
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && holds(row, text)) {
                // Position and id are both passed as i. The loop stops at the first match, so when
                // two rows have the same text only the upper one is clicked.
                list.performItemClick(row, i, i);
                break;
            }
        }
        // getNextStartedActivity pops the Intent the click recorded on the shadow, and
        // AppHost.start opens that screen so the test can go on from it.
        return AppHost.start(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void replyAndCreateInvitation() throws Exception {
        Activity list = open(InviteListActivity.class);
        ListView rows = list.findViewById(R.id.invite_list);
        Activity invite = openRow(list, rows, "赵六  选题会");
        // The opened invitation must start in the pending state before agree is clicked. The new
        // state is waited for because the reply goes through the server.
        assertEquals("待处理", ((TextView) invite.findViewById(R.id.pingan_activity_invite_state)).getText().toString());
        invite.findViewById(R.id.pingan_activity_invite_agree).performClick();
        TextView state = invite.findViewById(R.id.pingan_activity_invite_state);
        assertTrue(AppHost.waitFor(() -> "已同意".contentEquals(state.getText())));

        // The right-hand header area of the list screen starts the create form, taken from the
        // list's shadow below.
        list.findViewById(R.id.pingan_head_right_lin).performClick();
        Activity form = AppHost.start(shadowOf(list).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.pingan_activity_create_invite_name)).setText("版面讨论");
        ((TextView) form.findViewById(R.id.pingan_activity_create_invite_date)).setText(LocalDate.now().plusDays(3).toString());
        ((TextView) form.findViewById(R.id.pingan_activity_create_invite_start_time)).setText("14:00");
        ((TextView) form.findViewById(R.id.pingan_activity_create_invite_end_time)).setText("15:00");
        // The fields above are written straight into the views rather than through their pickers.
        // The date is today plus three days, so the meeting is never in the past whenever the test
        // runs. The players button then starts a picker whose result is supplied by hand.
        form.findViewById(R.id.pingan_activity_create_invite_players).performClick();
        // receiveResult delivers RESULT_OK with id and name extras to the form's onActivityResult
        // as if the started picker had returned them. The trailing semicolons are kept exactly as
        // written.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "u2;").putExtra("name", "李四;"));
        form.findViewById(R.id.pingan_head_txt_right).performClick();
        // The test takes the form finishing as the end of the submit.
        assertTrue(AppHost.waitFor(form::isFinishing));

        // A new list screen is opened so its rows come from a fresh load. It must show both the
        // created invitation under the logged-in user's name and the agreed state set earlier in
        // this test.
        Activity again = open(InviteListActivity.class);
        ListView rows2 = again.findViewById(R.id.invite_list);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(rows2, "张三  版面讨论") && AppHost.shows(rows2, "已同意")));
    }

    @Test
    public void quickQAReachesMyManager() throws Exception {
        // zhangsan is a customer (role 2): once the replies name his manager, 电话 shows and dials the manager
        Activity expert = open(ExpertActivity.class);
        // The header's right area only becomes the phone action after a load. Waiting for both its
        // text and a click listener keeps the click from landing on a view that does nothing yet.
        View phone = expert.findViewById(R.id.expert_head_right_lin);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(phone, "电话") && phone.hasOnClickListeners()));
        phone.performClick();
        // The dial Intent carries a tel: URI as its data. String.valueOf turns a missing data into
        // the text "null", so the assert fails instead of throwing.
        assertEquals("tel:13800000004", String.valueOf(shadowOf(expert).getNextStartedActivity().getData()));
    }

    @Test
    public void answerWhileQuickQAIsOpenShowsInTheChat() throws Exception {
        Activity expert = open(ExpertActivity.class);
        View phone = expert.findViewById(R.id.expert_head_right_lin);
        // The answer is injected only once the header has its listener, so it reaches a screen
        // that has finished loading rather than one still starting.
        assertTrue(AppHost.waitFor(phone::hasOnClickListeners));
        // the manager answers while the screen is open; the customer's next question moves to their chat, which holds the answer
        StubServer.say("u4", "u1", "专题策划服务下周可以开始");
        ((EditText) expert.findViewById(R.id.edit_user_comment)).setText("需要准备哪些材料");
        expert.findViewById(R.id.btn_chat_send).performClick();
        // Sending finishes quick Q&A and starts the chat screen. That chat must list both the
        // answer that arrived earlier and the question just typed.
        assertTrue(AppHost.waitFor(expert::isFinishing));
        Activity chat = AppHost.start(shadowOf(expert).getNextStartedActivity());
        assertTrue(AppHost.waitFor(() -> AppHost.shows(chat.findViewById(R.id.mListView), "专题策划服务下周可以开始")
                && AppHost.shows(chat.findViewById(R.id.mListView), "需要准备哪些材料")));
    }

    @Test
    public void reopenedQuickQAHandlesAnAnswerOnce() throws Exception {
        // the screen is left and opened again; the manager's answer is taken in once, by the open screen
        Activity first = open(ExpertActivity.class);
        assertTrue(AppHost.waitFor(first.findViewById(R.id.expert_head_right_lin)::hasOnClickListeners));
        // The first screen is destroyed before the second one opens, so only one quick Q&A screen
        // exists when the answer is injected.
        AppHost.destroy(first);
        Activity expert = open(ExpertActivity.class);
        assertTrue(AppHost.waitFor(expert.findViewById(R.id.expert_head_right_lin)::hasOnClickListeners));
        StubServer.say("u4", "u1", "材料清单稍后发您");
        // The test first waits for one single-message broadcast, then idles the main looper so
        // that any further handling still queued gets to run. After that the count must still be
        // exactly 1.
        assertTrue(AppHost.waitFor(() -> reached() > 0));
        AppHost.idle();
        assertEquals(1, reached());
    }

    /** The broadcasts of a single message the quick Q&A screen took in. */
    private static long reached() {
        // Robolectric records every broadcast sent through the application on its shadow.
        // Filtering by action counts only the single-message ones sent during this test.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.neusoft.snap.SINGLE_MESSAGE".equals(i.getAction())).count();
    }

    @Test
    public void teamCustomersFirstQuestionOpensTheNewTeamChat() throws Exception {
        // lisi is a team customer whose organisation has no team group yet: the screen creates it
        loggedIn = false;
        // The flag was cleared just above, so the @Before step of the next test logs in as the
        // default user again instead of keeping this session.
        assertTrue(AppHost.login("lisi"));
        Activity expert = open(ExpertActivity.class);
        // the question goes once the creation's reply gave the screen the group (it logs the group's upload) and the
        // announced group is listened to
        String group = "示例云" + expert.getString(R.string.login_in_service_group);
        // The group name is a fixed prefix joined to the app's service-group string, the same name
        // the server is asked about. Both signals are needed before sending: the screen's log
        // under the upload tag, and the server reporting that the customer listens to that group.
        assertTrue(AppHost.waitFor(() -> !ShadowLog.getLogsForTag("上传群组信息").isEmpty() && StubServer.listensTo("u2", group)));
        ((EditText) expert.findViewById(R.id.edit_user_comment)).setText("想了解专题策划服务");
        expert.findViewById(R.id.btn_chat_send).performClick();
        // the asker's own copy comes back through the announced group: the screen moves to the team chat
        assertTrue(AppHost.waitFor(expert::isFinishing));
        Intent chat = shadowOf(expert).getNextStartedActivity();
        // The started screen must be the group chat class, and its name extra must be the new
        // group.
        assertEquals(TalkGroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(group, chat.getStringExtra("name"));
    }

    @Test
    public void featuredProduct() throws Exception {
        // The from, where and name extras are read by the list screen when it loads. Here the list
        // must come to show the featured product.
        Activity second = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ProductListSecondActivity.class)
                .putExtra("from", 1).putExtra("where", 1).putExtra("name", "产品"));
        View root = second.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.shows(root, "专题策划服务")));
        // findList takes the first ListView found in the decor view, searching depth first.
        ListView list = findList(root);
        // Position getHeaderViewsCount() is the first data row, because positions in a ListView
        // count header views first. The inner area of a freshly inflated row is clicked, which
        // starts the product screen.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.pingan_item_product_lin2).performClick();
        Activity product = AppHost.start(shadowOf(second).getNextStartedActivity());
        // The phone number is waited for; once it shows, the name is checked without waiting
        // again.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(product.getWindow().getDecorView(), "13800000001")));
        assertTrue(AppHost.shows(product.getWindow().getDecorView(), "张三"));
        // 更多 opens the product's own page with the user's token
        product.findViewById(R.id.pingan_act_product_more).performClick();
        Activity more = AppHost.start(shadowOf(product).getNextStartedActivity());
        android.webkit.WebView web = more.findViewById(R.id.pingan_webview);
        // The web view's shadow records the last URL passed to loadUrl, and the test polls until
        // one is set.
        assertTrue(AppHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        // The loaded URL may contain non-ASCII text. URI.toASCIIString percent-encodes it so
        // java.net.URL can open it, and the page is then fetched straight from the server.
        // try-with-resources closes the stream.
        try (java.io.InputStream in = new java.net.URL(new java.net.URI(shadowOf(web).getLastLoadedUrl()).toASCIIString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<h3>专题策划服务</h3>"));
        }
    }

    @Test
    public void professionalBranch() throws Exception {
        Activity list = open(PrefessionalBranchListActivity.class);
        // The branch is opened by its displayed name, and its detail must come to show the address
        // text.
        Activity branch = openRow(list, findList(list.getWindow().getDecorView()), "城西专业支行");
        assertTrue(AppHost.waitFor(() -> AppHost.shows(branch.getWindow().getDecorView(), "城西路8号")));
    }

    @Test
    public void calendarOpensOnTheCurrentMonth() throws Exception {
        Activity calendar = open(CalenderActivity.class);
        // Today is read after the screen opens. %02d pads the month, so month 3 is written 03 and
        // the title matches the header exactly.
        LocalDate today = LocalDate.now();
        assertEquals(String.format("%d年%02d月", today.getYear(), today.getMonthValue()),
                ((TextView) calendar.findViewById(R.id.pingan_head_tittle)).getText().toString());
    }

    @Test
    public void codeCountdownShowsTheSecondsLeft() throws Exception {
        Activity register = open(RegisterPinganActivity.class);
        TextView button = register.findViewById(R.id.pingan_act_register_get_phone_test);
        // time and TimeHandler are private fields, reached by reflection. handleMessage is called
        // directly, so no delayed message is posted or awaited.
        java.lang.reflect.Field time = RegisterPinganActivity.class.getDeclaredField("time");
        java.lang.reflect.Field ticks = RegisterPinganActivity.class.getDeclaredField("TimeHandler");
        time.setAccessible(true);
        ticks.setAccessible(true);
        // a tick of the countdown after an accepted code request, then its last tick
        time.setInt(register, 89);
        ((android.os.Handler) ticks.get(register)).handleMessage(android.os.Message.obtain(null, 1));
        // The field is set by the test rather than counted down, so each tick sees exactly the
        // chosen value: at 89, a what=1 tick writes the seconds left onto the button.
        assertEquals("89秒后重新获取", button.getText().toString());
        // With time at 0, the same tick puts the button back to its request-code text.
        time.setInt(register, 0);
        ((android.os.Handler) ticks.get(register)).handleMessage(android.os.Message.obtain(null, 1));
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void reusedCalendarRowDropsTheRefusedState() throws Exception {
        Activity calendar = open(InviteCalenderActivity.class);
        // The two invitations differ only in inviteType. Type "2" shows the refused text and type
        // "1" shows none.
        List<HashMap<String, String>> rows = Arrays.asList(invitation("2"), invitation("1"));
        ClanderAdapter adapter = new ClanderAdapter(calendar, rows);
        ListView parent = new ListView(calendar);
        // A null convertView makes the adapter inflate a new row, whose type view is kept for the
        // second check.
        View row = adapter.getView(0, null, parent);
        TextView type = row.findViewById(R.id.pingan_item_clander_type);
        assertEquals("已拒绝", type.getText().toString());
        // the refused row's view is reused for an accepted invitation
        assertEquals(row, adapter.getView(1, row, parent));
        assertEquals("", type.getText().toString());
    }

    private static HashMap<String, String> invitation(String inviteType) {
        // Builds the map the adapter reads, with fixed inviter, theme, time span and validity
        // fields; only inviteType varies between rows.
        HashMap<String, String> m = new HashMap<>();
        m.put("invitorId", "u4");
        m.put("invitor", "赵六");
        m.put("theme", "选题会");
        m.put("startToEnd", "14:00-15:00");
        m.put("inviteType", inviteType);
        m.put("valid", "0");
        m.put("expire", "1");
        return m;
    }

    /** Whether a TextView under v (shown or not yet attached) holds exactly this text. */
    private static boolean holds(View v, String text) {
        // contentEquals needs the whole text to match, so a TextView whose longer text merely
        // contains this text does not count.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        // The search recurses depth first through every child and never checks visibility, so
        // hidden or unattached views also match.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (holds(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static ListView findList(View v) {
        // The view itself is checked before its children. The result is the first ListView in
        // depth-first order, or null if there is none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
