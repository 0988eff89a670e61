package com.neusoft.snap.pingan.mail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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

import stubserver.StubServer;

/** Job 56: first use binds my mailbox (a wrong password is refused), then the inbox shows my new mail and the unread count. */
@RunWith(RobolectricTestRunner.class)
public class MailMainActivityTest {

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

    private static void bind(View pop, String account, String pwd) {
        ((EditText) pop.findViewById(R.id.mail_popwindow_name)).setText(account);
        ((EditText) pop.findViewById(R.id.mail_popwindow_psd)).setText(pwd);
        pop.findViewById(R.id.mail_popwindow_login).performClick();
    }

    private static String firstTitle(Activity a) {
        ListView list = a.findViewById(R.id.activity_mail_mian_list);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(R.id.item_mail_list_tittle);
            if (t != null) return t.getText().toString();
        }
        return null;
    }

    @Test
    public void bindMailboxAndReadInbox() throws Exception {
        assertTrue(AppHost.login("wangwu"));
        Activity mail = open();
        assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        bind(pop.getContentView(), "wangwu@main.example", "654321");
        assertTrue(AppHost.waitFor(() -> "邮箱账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(pop.isShowing());

        bind(pop.getContentView(), "wangwu@main.example", "123456");
        assertTrue(AppHost.waitFor(() -> "欢迎使用企业邮箱".equals(firstTitle(mail))));
        assertFalse(pop.isShowing());
        assertEquals("1", ((TextView) mail.findViewById(R.id.head_common_mid_num)).getText().toString());

        Activity again = open();
        assertTrue(AppHost.waitFor(() -> "欢迎使用企业邮箱".equals(firstTitle(again))));
        assertSame(pop, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
