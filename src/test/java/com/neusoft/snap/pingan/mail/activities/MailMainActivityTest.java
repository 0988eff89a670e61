/*
 * Robolectric tests of the mail screens against the stub server: binding a mailbox at the
 * first-use popup, reading and searching the inbox, pulling to refresh, switching to the sent box,
 * deleting and opening mails, and sending a mail with an attachment to a colleague and handling it
 * on the colleague's side. Most tests log in, open the main screen, wait for a new bind popup and
 * bind there through bound, then drive the list with taps, drags and pulls through AppHost. Mails
 * from other users are put on the server by posting a form to the send URL. Several tests stop and
 * restart the server first and again in finally, so they start from fresh server data and leave
 * fresh data for the next test. Screens that a click starts are taken from the shadow of the
 * screen that started them, and their results are fed back with receiveResult, because Robolectric
 * does not pass results between activities by itself.
 */
package com.neusoft.snap.pingan.mail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.pingan.mail.utils.MailUtils;
import com.neusoft.snap.pingan.mail.vo.MailFileVo;
import com.neusoft.snap.pingan.mail.vo.ReceListVo;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** First use binds my mailbox (a wrong password is refused), then the inbox shows my new mail and the unread count;
 * a mail to a colleague, with a picture attached, shows in the colleague's inbox (once, after a pull) and reads there; its attachment
 * downloads and opens, and is saved into the colleague's online disk. */
@RunWith(RobolectricTestRunner.class)
public class MailMainActivityTest {

    /**
     * Starts the server once for the class. Tests that need clean server data restart it
     * themselves inside try/finally.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static Activity open() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MailMainActivity.class));
    }

    /**
     * Fills the popup's account and password fields and clicks its login button. The outcome comes
     * back asynchronously, so callers wait on a toast, the popup or the list afterwards.
     */
    private static void bind(View pop, String account, String pwd) {
        ((EditText) pop.findViewById(R.id.mail_popwindow_name)).setText(account);
        ((EditText) pop.findViewById(R.id.mail_popwindow_psd)).setText(pwd);
        pop.findViewById(R.id.mail_popwindow_login).performClick();
    }

    /**
     * Builds each row afresh from the adapter, so rows off screen are read too. Views without a
     * title view, such as the pull header, are skipped, and a list with no adapter yet gives an
     * empty list.
     */
    private static List<String> titles(Activity a) {
        ListView list = a.findViewById(R.id.activity_mail_mian_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(R.id.item_mail_list_tittle);
            if (t != null) titles.add(t.getText().toString());
        }
        return titles;
    }

    private static String firstTitle(Activity a) {
        // Returns null while there are no titles, so waitFor keeps polling until the first row
        // appears.
        return titles(a).isEmpty() ? null : titles(a).get(0);
    }

    /** A finger put on v moves 10 steps of (dx, dy) and lets go. */
    private static void drag(View v, int dx, int dy) {
        // The touch starts at the centre of the part of v that is visible in window coordinates.
        // The events are dispatched to the root view, so they are routed through the hierarchy the
        // way a real touch would be.
        Rect seen = new Rect();
        v.getGlobalVisibleRect(seen);
        long t = SystemClock.uptimeMillis();
        // i runs from 0 to 11. Event 0 is DOWN at the centre, events 1 to 10 are MOVEs adding one
        // (dx, dy) step each, and event 11 is UP at the last point, because min(i, 10) caps the
        // offset. For example, dy 40 ends 400 pixels below the centre.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the down time t and is stamped 10 ms after the one before, with a
            // meta state of 0.
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, seen.exactCenterX() + Math.min(i, 10) * dx,
                    seen.exactCenterY() + Math.min(i, 10) * dy, 0));
        }
    }

    @Test
    public void bindMailboxAndReadInbox() throws Exception {
        assertTrue(AppHost.login("wangwu"));
        Activity mail = open();
        // The bind popup appears asynchronously after the screen opens, so the test polls the
        // application shadow until a popup exists.
        assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        bind(pop.getContentView(), "wangwu@main.example", "654321");
        // A wrong password must bring the error toast and leave the same popup open for another
        // try.
        assertTrue(AppHost.waitFor(() -> "邮箱账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(pop.isShowing());

        bind(pop.getContentView(), "wangwu@main.example", "123456");
        // The right password on the same popup must close it and load the inbox with the welcome
        // mail on top. The header number must then read "1".
        assertTrue(AppHost.waitFor(() -> "欢迎使用企业邮箱".equals(firstTitle(mail))));
        assertFalse(pop.isShowing());
        assertEquals("1", ((TextView) mail.findViewById(R.id.head_common_mid_num)).getText().toString());

        Activity again = open();
        assertTrue(AppHost.waitFor(() -> "欢迎使用企业邮箱".equals(firstTitle(again))));
        // Opening the screen again must not show a new popup. The latest popup is still the one
        // bound earlier, so the binding is remembered.
        assertSame(pop, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** 搜索 → 主题 finds the welcome mail; a finger on the result opens it */
    @Test
    public void searchResultOpensMail() throws Exception {
        Activity mail = bound("zhaoliu");
        AppHost.tap(mail.findViewById(R.id.activity_mail_main_search));
        Activity search = AppHost.start(shadowOf(mail).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.activity_mail_search_txt)).setText("欢迎");
        // Searching by subject fills the result list. Child 0 is the list's pull header, so the
        // first result is child 1, which must show its unread dot before it is opened.
        AppHost.tap(search.findViewById(R.id.activity_mail_search_theme));
        ListView list = search.findViewById(R.id.activity_mail_search_lv);
        assertTrue(AppHost.waitFor(() -> list.getChildCount() > 1 && AppHost.shows(list.getChildAt(1), "欢迎使用企业邮箱")));
        assertTrue(list.getChildAt(1).findViewById(R.id.item_mail_list_point).isShown());
        AppHost.tap(list.getChildAt(1));
        // The started Intent is kept so the detail's result can later be delivered against it.
        Intent open = shadowOf(search).getNextStartedActivity();
        Activity detail = AppHost.start(open);
        WebView web = detail.findViewById(R.id.activity_mail_detail_webview);
        // The mail body reaches the web view through loadDataWithBaseURL, and the test checks the
        // recorded data for the body text.
        assertTrue(AppHost.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("邮箱已开通")));
        // back (the title bar's arrow) from the mail read, its search row shows no unread dot
        AppHost.tap(detail.findViewById(R.id.head_common_left_lin));
        // The back arrow finishes the detail with a result code and Intent. Those are delivered by
        // hand to the search screen, which must then hide the row's unread dot.
        shadowOf(search).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(AppHost.waitFor(() -> !list.getChildAt(1).findViewById(R.id.item_mail_list_point).isShown()));
    }

    /** a pull on the search results when nothing newer has come ends its refresh */
    @Test
    public void searchPullWithNothingNewerEnds() throws Exception {
        try {
            // The restart gives fresh server data, so no mail newer than the found one exists when
            // the pull runs.
            StubServer.stop();
            StubServer.start();
            Activity mail = bound("zhaoliu");
            AppHost.tap(mail.findViewById(R.id.activity_mail_main_search));
            Activity search = AppHost.start(shadowOf(mail).getNextStartedActivity());
            ((EditText) search.findViewById(R.id.activity_mail_search_txt)).setText("欢迎");
            AppHost.tap(search.findViewById(R.id.activity_mail_search_theme));
            ListView list = search.findViewById(R.id.activity_mail_search_lv);
            assertTrue(AppHost.waitFor(() -> list.getChildCount() > 1 && AppHost.shows(list.getChildAt(1), "欢迎使用企业邮箱")));
            // The pull header's hint text shows the refreshing text while a refresh runs. It is
            // read before the pull so its value can be checked afterwards.
            TextView hint = list.findViewById(R.id.xlistview_header_hint);
            // A 400-pixel pull starts the search list's refresh. With nothing newer, the screen
            // shows the no-results toast.
            AppHost.pull(list, 400);
            assertTrue(AppHost.waitFor(() -> "没有搜索到邮件".equals(ShadowToast.getTextOfLatestToast())));
            AppHost.idle();
            // After the looper has idled, the hint must no longer read as refreshing.
            assertFalse("正在刷新…".equals(hint.getText().toString()));
        } finally {
            StubServer.stop();
            StubServer.start();
        }
    }

    /** a mail whose text has quotes reads with its quotes */
    @Test
    public void mailWithQuotesReads() throws Exception {
        try {
            StubServer.stop();
            StubServer.start();
            bound("zhaoliu");
            // The content is URL-encoded so the quotes and non-ASCII text survive the form post.
            // The mail is sent under userId u4.
            send("userId=u4&toMail=zhaoliu@main.example&title=带什么&content="
                    + java.net.URLEncoder.encode("请带上\"选题单\"", "UTF-8"));
            Activity mail = open();
            assertTrue(AppHost.waitFor(() -> "带什么".equals(firstTitle(mail))));
            ListView rows = mail.findViewById(R.id.activity_mail_mian_list);
            // Idling lets the list lay out, so its child rows exist to be searched and tapped.
            AppHost.idle();
            View row = null;
            for (int i = 0; i < rows.getChildCount(); i++) if (AppHost.shows(rows.getChildAt(i), "带什么")) row = rows.getChildAt(i);
            AppHost.tap(row);
            Activity detail = AppHost.start(shadowOf(mail).getNextStartedActivity());
            WebView web = detail.findViewById(R.id.activity_mail_detail_webview);
            assertTrue(AppHost.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
            // The HTML given to the web view must hold the quotes just as they were sent.
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("请带上\"选题单\""));
        } finally {
            StubServer.stop();
            StubServer.start();
        }
    }

    /** 星标 on in the inbox, then 更多 → 已发送: a pull there fetches the sent box, and a mail sent since shows */
    @Test
    public void sentBoxPullsAfterStarMode() throws Exception {
        try {
            StubServer.stop();
            StubServer.start();
            Activity mail = bound("zhaoliu");
            // This mail is sent under userId u4, so it is expected in the bound user's sent box
            // rather than the inbox.
            send("userId=u4&toMail=zhangsan@main.example&title=周计划");
            // Star mode is turned on in the inbox before the header's more button opens the folder
            // screen.
            AppHost.tap(mail.findViewById(R.id.activity_mail_main_star));
            AppHost.tap(mail.findViewById(R.id.head_common_right_txt));
            Intent folders = shadowOf(mail).getNextStartedActivity();
            Activity more = AppHost.start(folders);
            AppHost.tap(more.findViewById(R.id.activity_mail_more_send));
            // The folder choice on the more screen comes back as its result. Delivering it to the
            // main screen switches the list to the sent box, with this mail on top.
            shadowOf(mail).receiveResult(folders, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
            assertTrue(AppHost.waitFor(() -> "周计划".equals(firstTitle(mail))));
            // sent in a later second than the top row's (a pull's lastTime is to the second)
            String top = ((ReceListVo) ((ListView) mail.findViewById(R.id.activity_mail_mian_list)).getItemAtPosition(1)).getSendTime();
            // Position 1 skips the pull header. A pull only asks for mails after a lastTime kept
            // to the second, so the test waits until the current second, in the same fixed-width
            // format, sorts after the top row's time. A plain string comparison is enough because
            // the format runs from year down to second.
            assertTrue(AppHost.waitFor(() -> new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()).compareTo(top) > 0));
            send("userId=u4&toMail=zhangsan@main.example&title=月计划");
            // The pull must bring the mail sent after the wait to the top of the sent box.
            AppHost.pull(mail.findViewById(R.id.activity_mail_mian_list), 400);
            assertTrue(AppHost.waitFor(() -> "月计划".equals(firstTitle(mail))));
        } finally {
            StubServer.stop();
            StubServer.start();
        }
    }

    /** two mails deleted one after the other, the second before the first's answer is taken in: both go, the third stays */
    @Test
    public void twoQuickDeletesRemoveBoth() throws Exception {
        try {
            StubServer.stop();
            StubServer.start();
            bound("zhaoliu");
            send("userId=u4&toMail=zhaoliu@main.example&title=周报");
            send("userId=u4&toMail=zhaoliu@main.example&title=月报");
            Activity mail = open();
            // Three mails are expected: the welcome mail plus the two just sent.
            assertTrue(AppHost.waitFor(() -> titles(mail).size() == 3));
            List<String> before = titles(mail);
            ListView list = mail.findViewById(R.id.activity_mail_mian_list);
            AppHost.idle();
            List<View> rows = new ArrayList<>();
            // Collects the laid-out rows for the first two titles, in title order, so their delete
            // buttons can be clicked.
            for (String title : before.subList(0, 2)) {
                for (int i = 0; i < list.getChildCount(); i++) if (AppHost.shows(list.getChildAt(i), title)) rows.add(list.getChildAt(i));
            }
            // The OkHttp client inside SnapHttpClient is read by reflection so its dispatcher's
            // running calls can be watched.
            okhttp3.OkHttpClient http = ReflectionHelpers.getField(SnapHttpClient.getClient(), "client");
            rows.get(0).findViewById(R.id.item_mail_list_delete).performClick();
            // the first answer is in and waits on the main looper (not run) when the second delete is tapped
            for (int i = 0; i < 600 && http.dispatcher().runningCallsCount() > 0; i++) Thread.sleep(50);
            rows.get(1).findViewById(R.id.item_mail_list_delete).performClick();
            assertTrue(AppHost.waitFor(() -> http.dispatcher().runningCallsCount() == 0));
            AppHost.idle();
            // subList(2, 3) is the third title, the only one that must remain once both answers
            // have been handled.
            assertEquals(before.subList(2, 3), titles(mail));
        } finally {
            StubServer.stop();
            StubServer.start();
        }
    }

    /** the network fails with no message, as the mailbox binds and then as the inbox loads: the screen goes on */
    @Test
    public void failureWithoutMessageIsTaken() throws Exception {
        okhttp3.OkHttpClient http = ReflectionHelpers.getField(SnapHttpClient.getClient(), "client");
        // A concurrent set, because the interceptor reads it on OkHttp's threads while the test
        // thread changes it.
        java.util.Set<String> down = java.util.concurrent.ConcurrentHashMap.newKeySet();
        // The client is swapped for a copy with an extra interceptor. For any URL in the set it
        // throws an IOException with no message; every other request goes on unchanged.
        ReflectionHelpers.setField(SnapHttpClient.getClient(), "client", http.newBuilder().addInterceptor(chain -> {
            if (down.contains(chain.request().url().toString())) throw new java.io.IOException();
            return chain.proceed(chain.request());
        }).build());
        try {
            StubServer.stop();
            StubServer.start();
            assertTrue(AppHost.login("zhaoliu"));
            // The popup current before opening is remembered, so the wait below only passes for a
            // popup shown after this screen opened.
            PopupWindow earlier = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Activity mail = open();
            assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != earlier));
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View login = pop.getContentView().findViewById(R.id.mail_popwindow_login);
            // From here both the login and the inbox load fail.
            down.add(MailUtils.MailLogin);
            down.add(MailUtils.MailGetReceList);
            bind(pop.getContentView(), "zhaoliu@main.example", "123456");
            // The failed login must leave the popup showing, and the test waits until its login
            // button is enabled again.
            assertTrue(AppHost.waitFor(login::isEnabled));
            assertTrue(pop.isShowing());
            // Only login works now and the inbox load still fails. The popup must close, and the
            // empty-list text must show.
            down.remove(MailUtils.MailLogin);
            bind(pop.getContentView(), "zhaoliu@main.example", "123456");
            TextView empty = mail.findViewById(R.id.activity_mail_main_empty_txt);
            assertTrue(AppHost.waitFor(() -> !pop.isShowing() && "暂无邮件".equals(empty.getText().toString())));
        } finally {
            // The original client is put back whatever the outcome, so later tests go through the
            // client without the interceptor.
            ReflectionHelpers.setField(SnapHttpClient.getClient(), "client", http);
            StubServer.stop();
            StubServer.start();
        }
    }

    /** A mail through the send call, from the form's user; the call accepts it. */
    private static void send(String form) throws Exception {
        // Opens a plain connection to the send URL. setDoOutput lets the form be written as the
        // request body, which makes it a POST, and the reply text must contain a retcode of "0".
        java.net.URLConnection c = new java.net.URL(MailUtils.MailSend).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"retcode\":\"0\""));
    }

    /** Opens my mailbox and binds it at the first-use popup; waits for the inbox. */
    private static Activity bound(String user) throws Exception {
        assertTrue(AppHost.login(user));
        // The popup current before opening is remembered, so the wait below only passes for the
        // bind popup of this screen.
        PopupWindow earlier = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Activity mail = open();
        assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != earlier));
        // The mail address is the login name plus the fixed domain, with the password the server
        // accepts, the same one that passes in the bind test.
        bind(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), user + "@main.example", "123456");
        // The inbox counts as loaded once any first title is present.
        assertTrue(AppHost.waitFor(() -> firstTitle(mail) != null));
        return mail;
    }

    @Test
    public void mailToColleague() throws Exception {
        Activity mail = bound("zhangsan");
        mail.findViewById(R.id.activity_mail_main_write_mail).performClick();
        Activity write = AppHost.start(shadowOf(mail).getNextStartedActivity());
        // Clicking add-recipient prepares the member selection. The pick is then handed straight
        // to SelectMembersUtils' current listener, with no member screen.
        write.findViewById(R.id.activity_mail_write_rece_add).performClick();
        ContactsInfoVO lisi = new ContactsInfoVO();
        lisi.setUserId("u2");
        lisi.setUserName("李四");
        lisi.setEmail("lisi@main.example");
        List<SelectBaseVO> picked = new ArrayList<>();
        picked.add(lisi);
        SelectMembersUtils.getCurrentSelectListener().onSaveDatas(picked, new ArrayList<>());
        // Writes a small file into the cache directory as the picture to attach. Its bytes are
        // compared after the colleague downloads it.
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "议程.jpg");
        Files.write(pic.toPath(), "议程图片".getBytes(StandardCharsets.UTF_8));
        write.findViewById(R.id.activity_mail_write_photo).performClick();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(pic.getPath());
        // The photo picker's result carries the list of paths under outputList, delivered to the
        // write screen as RESULT_OK.
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("outputList", paths));
        AdapterView<?> files = write.findViewById(R.id.activity_mail_write_file_lv);
        // The test waits until the first attachment's loading value is 0 before sending.
        assertTrue(AppHost.waitFor(() -> ((MailFileVo) files.getAdapter().getItem(0)).getLoading() == 0));
        AppHost.idle();
        ((EditText) write.findViewById(R.id.activity_mail_write_theme)).setText("选题通知");
        ((EditText) write.findViewById(R.id.activity_mail_write_content)).setText("明天九点开会");
        write.findViewById(R.id.activity_mail_write_send).performClick();
        assertTrue(AppHost.waitFor(write::isFinishing));
        // 更多 → 已发送: the sent mail under that folder's title
        AppHost.tap(mail.findViewById(R.id.head_common_right_txt));
        // The header's right text opens the folder screen. Its sent-box result is delivered by
        // hand, so the sent mail must be on top and the header title must name the sent folder.
        Intent folders = shadowOf(mail).getNextStartedActivity();
        Activity more = AppHost.start(folders);
        AppHost.tap(more.findViewById(R.id.activity_mail_more_send));
        shadowOf(mail).receiveResult(folders, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertTrue(AppHost.waitFor(() -> "选题通知".equals(firstTitle(mail))));
        assertEquals(mail.getString(R.string.pingan_mail_main_has_sended), ((TextView) mail.findViewById(R.id.head_common_mid_txt)).getText().toString());

        // Binding the colleague's mailbox logs in as that user, and their inbox must come to show
        // the mail.
        Activity inbox = bound("lisi");
        ListView list = inbox.findViewById(R.id.activity_mail_mian_list);
        assertTrue(AppHost.waitFor(() -> AppHost.shows(list, "选题通知")));
        // a finger pulls the inbox down; it lists each mail once, newest first
        TextView hint = list.findViewById(R.id.xlistview_header_hint);
        // Ten steps of 40 pixels drag the list 400 pixels down. The hint must read as refreshing
        // right after the drag and stop doing so once the refresh ends.
        drag(list, 0, 40);
        assertEquals("正在刷新…", hint.getText().toString());
        assertTrue(AppHost.waitFor(() -> !"正在刷新…".equals(hint.getText().toString())));
        // titles reads every adapter row, so the pull must have left no duplicate rows off screen
        // either.
        assertEquals(List.of("欢迎使用企业邮箱", "选题通知"), titles(inbox));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) if (AppHost.shows(list.getChildAt(i), "选题通知")) row = list.getChildAt(i);
        AppHost.tap(row);
        Activity detail = AppHost.start(shadowOf(inbox).getNextStartedActivity());
        // the detail shows the send time, the row its day (MM-dd)
        TextView time = detail.findViewById(R.id.activity_mail_detail_time1);
        assertTrue(AppHost.waitFor(() -> time.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")));
        String sent = time.getText().toString();
        // The detail time has the form yyyy-MM-dd HH:mm:ss, and characters 5 to 9 are the MM-dd
        // part that the row shows.
        assertEquals(sent.substring(5, 10), ((TextView) row.findViewById(R.id.item_mail_list_time)).getText().toString());
        WebView web = detail.findViewById(R.id.activity_mail_detail_webview);
        assertTrue(AppHost.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("明天九点开会")));

        AdapterView<?> atts = detail.findViewById(R.id.activity_mail_detail_file_lv);
        assertTrue(AppHost.waitFor(() -> atts.getAdapter().getCount() == 1));
        // performItemClick with a null view at position 0 opens the download popup, which is read
        // as the application's latest popup.
        atts.performItemClick(null, 0, 0);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.pop_mail_down_file_down).performClick();
        File saved = new File(FilePathConstant.getImagePath(), "议程.jpg");
        // peekNextStartedActivity leaves the Intent queued while polling. The download ends by
        // starting an ACTION_VIEW for the file, which must then be saved under the image path with
        // its original name and bytes.
        assertTrue(AppHost.waitFor(() -> Intent.ACTION_VIEW.equals(shadowOf(detail).peekNextStartedActivity() == null ? null
                : shadowOf(detail).peekNextStartedActivity().getAction())));
        assertEquals("议程图片", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        atts.performItemClick(null, 0, 0);
        // A second item click brings the popup back, and its other button saves the attachment to
        // the online disk, confirmed by a toast.
        pop.findViewById(R.id.pop_mail_down_file_pan).performClick();
        assertTrue(AppHost.waitFor(() -> "已保存到网盘".equals(ShadowToast.getTextOfLatestToast())));

        // a finger dragging the row to the left opens its 删除, which deletes the mail
        drag(row, -20, 0);
        // Ten steps of 20 pixels drag the row 200 pixels left, which opens its delete button. The
        // tap there must remove the mail from the list.
        AppHost.tap(row.findViewById(R.id.item_mail_list_delete));
        assertTrue(AppHost.waitFor(() -> !titles(inbox).contains("选题通知")));

        // two mails come between pulls (in a later second than the top row's: a pull's lastTime is to the second);
        // a pull lists the newer on top, a further pull each once
        String top = ((ReceListVo) list.getItemAtPosition(1)).getSendTime();
        // Position 1 skips the pull header. As in the sent-box test, the wait makes the two new
        // mails fall in a later second than the top row's lastTime.
        assertTrue(AppHost.waitFor(() -> new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()).compareTo(top) > 0));
        for (String title : new String[]{"周报", "月报"}) {
            send("userId=u1&toMail=lisi@main.example&title=" + title);
        }
        // The first pull must bring in both new mails, for three titles in all. The second pull
        // must add nothing, leaving the newest first and the welcome mail last.
        AppHost.pull(list, 400);
        assertTrue(AppHost.waitFor(() -> titles(inbox).size() == 3));
        AppHost.pull(list, 400);
        assertTrue(AppHost.waitFor(() -> !"正在刷新…".equals(hint.getText().toString())));
        assertEquals(List.of("月报", "周报", "欢迎使用企业邮箱"), titles(inbox));
    }
}
