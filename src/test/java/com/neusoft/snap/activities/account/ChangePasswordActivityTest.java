/*
 * Tests the change-password screen against the stub server. One test gives a wrong old password
 * and then the right one, checking the IM login state after each. The other submits inputs that
 * each break one rule and compares the resulting toast with the app's string resource.
 */
package com.neusoft.snap.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.neusoft.nmaf.im.ImHelper;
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

/** Change my password (the server checks the old one; success logs me out), and the new-password rules. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Clears earlier toasts first so the wait below sees only the toast this submit raises. If no
     * toast comes within waitFor's time, the null returned fails the caller's assertEquals.
     */
    private static String submit(Activity a, String old, String pwd, String again) throws Exception {
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.change_password_original)).setText(old);
        ((EditText) a.findViewById(R.id.change_password_new)).setText(pwd);
        ((EditText) a.findViewById(R.id.change_password_new_again)).setText(again);
        a.findViewById(R.id.change_password_modify_btn).performClick();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Activity screen() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
    }

    @Test
    public void changePassword() throws Exception {
        assertTrue(AppHost.login("wangwu"));
        Activity a = screen();
        assertEquals("原密码错误", submit(a, "654321", "Aa1!abcd", "Aa1!abcd"));
        // A refused old password leaves the user logged in to the IM.
        assertTrue(ImHelper.isLogin());
        assertEquals("密码修改成功", submit(a, "123456", "Aa1!abcd", "Aa1!abcd"));
        // The logout comes later than the success toast, so it is waited for.
        assertTrue(AppHost.waitFor(() -> !ImHelper.isLogin()));
    }

    @Test
    public void newPasswordRules() throws Exception {
        Activity a = screen();
        assertEquals(a.getString(R.string.change_password_original_empty), submit(a, "", "Aa1!abcd", "Aa1!abcd"));
        // Seven characters are too short, while the eight-character Aa1!abcd passes the other
        // rules.
        assertEquals(a.getString(R.string.change_password_length_short), submit(a, "123456", "Aa1!abc", "Aa1!abc"));
        // Nine characters of only lowercase letters and digits are long enough but still get the
        // tip message.
        assertEquals(a.getString(R.string.change_password_tip), submit(a, "123456", "abcdefg12", "abcdefg12"));
        assertEquals(a.getString(R.string.change_password_has_chinese), submit(a, "123456", "Aa1!中文abcd", "Aa1!中文abcd"));
        // The two entries differ only in their last letter.
        assertEquals(a.getString(R.string.change_password_psd_not_equal), submit(a, "123456", "Aa1!abcd", "Aa1!abce"));
    }
}
