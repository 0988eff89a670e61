/*
 * Drives the login screen and the screens it opens, with tenant "sxzm" saved and a new
 * LoginActivity created before each test. Each test covers one path: the captcha refresh, a wrong
 * captcha, the forgot-password chain, the resend countdown, the register and feedback links, and
 * Back. The forgot-password test follows each screen through the intent it starts. The stub
 * server's AccountArea supplies the SMS code, and the errors are read back from toasts or from the
 * app's dialog.
 */
package com.neusoft.snap.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.utils.SharePreUtil;
import com.sxzm.bdzh.R;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountArea;
import stubserver.StubServer;

/** The login screen's captcha, forgot-password chain, register and feedback links (the feedback page loads before login), Back. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * The LoginActivity created before each test.
     */
    private Activity login;

    @Before
    public void openLogin() throws Exception {
        AppHost.grantPermissions();
        // The tenant is saved before the screen starts, so its captcha and links use "sxzm".
        SharePreUtil.getInstance().setTenantId("sxzm");
        login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @Test
    public void captchaTapLoadsANewCode() throws Exception {
        // The captcha id is stored in SharePreUtil; a new code must replace it.
        String before = SharePreUtil.getInstance().getCaptchaCodeId();
        ImageView captcha = login.findViewById(R.id.login_captcha_img);
        // Clears the image, so the wait below can only pass once a new image has been drawn.
        captcha.setImageDrawable(null);
        captcha.performClick();
        // The id changes during the click itself; the image arrives later.
        assertNotEquals(before, SharePreUtil.getInstance().getCaptchaCodeId());
        assertTrue(AppHost.waitFor(() -> captcha.getDrawable() != null));
    }

    @Test
    public void mistypedCaptchaIsRefused() throws Exception {
        // Pauses frame callbacks, so idling the looper does not keep drawing frames.
        ShadowChoreographer.setPaused(true);
        ImageView captcha = login.findViewById(R.id.login_captcha_img);
        captcha.setImageDrawable(null);
        captcha.performClick();
        assertTrue(AppHost.waitFor(() -> captcha.getDrawable() != null));
        ((EditText) login.findViewById(R.id.login_username)).setText("lisi");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        // the code drawn has four digits, so three never match it
        ((EditText) login.findViewById(R.id.login_captcha_et)).setText("123");
        // Submitting a three-digit code must show the app's dialog with "验证码错误" while the login
        // screen stays open.
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("验证码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.snap_dialog_content)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordResetsItBySmsCode() throws Exception {
        login.findViewById(R.id.login_change_pwd).performClick();
        Activity pwd = AppHost.start(shadowOf(login).getNextStartedActivity());
        EditText mobile = pwd.findViewById(R.id.registe_tele_num);
        // This number begins with "12", which the screen's own format check rejects before any
        // request is sent, so the toast is shown at once.
        mobile.setText("12345678901");
        pwd.findViewById(R.id.registe_next).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // A well-formed but unregistered number is refused by the server.
        mobile.setText("13900000009");
        pwd.findViewById(R.id.registe_next).performClick();
        assertTrue(AppHost.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
        // A registered number moves on to the code screen and closes this one.
        mobile.setText("13800000004");
        pwd.findViewById(R.id.registe_next).performClick();
        assertTrue(AppHost.waitFor(pwd::isFinishing));

        Activity verify = AppHost.start(shadowOf(pwd).getNextStartedActivity());
        ((EditText) verify.findViewById(R.id.verify_code_et)).setText(AccountArea.sms("13800000004"));
        verify.findViewById(R.id.verify_code_btn).performClick();
        assertTrue(AppHost.waitFor(verify::isFinishing));

        Activity set = AppHost.start(shadowOf(verify).getNextStartedActivity());
        ((EditText) set.findViewById(R.id.set_pwd_one_pwd_et)).setText("abcdef1!");
        ((EditText) set.findViewById(R.id.set_pwd_two_pwd_et)).setText("abcdef1!");
        set.findViewById(R.id.set_pwd_finish_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("密码需符合强密码策略"));
        ((EditText) set.findViewById(R.id.set_pwd_one_pwd_et)).setText("Abcdef1!");
        ((EditText) set.findViewById(R.id.set_pwd_two_pwd_et)).setText("Abcdef1!");
        set.findViewById(R.id.set_pwd_finish_btn).performClick();
        assertTrue(AppHost.waitFor(() -> "重置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(set.isFinishing());
    }

    @Test
    public void codeAskedAgainCountsDownOncePerSecond() throws Exception {
        // The code screen is opened directly for a password reset, with IS_REGISTE false.
        Activity verify = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class)
                .putExtra("REGISTE_MOBILE_NUM", "13800000004").putExtra("IS_REGISTE", false));
        TextView again = verify.findViewById(R.id.verify_code_reget_code);
        // Waits at most 70 simulated seconds for the countdown to reach 0.
        for (int i = 0; i < 70 && !"重新获取验证码(0)".contentEquals(again.getText()); i++) {
            AppHost.idleFor(Duration.ofSeconds(1));
        }
        // the count is done; the label turns back one second later
        AppHost.idleFor(Duration.ofMillis(500));
        // Asks again, which restarts the count; one second later it reads 59.
        again.performClick();
        AppHost.idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取验证码(59)", again.getText().toString());
    }

    @Test
    public void registerAndFeedbackOpenTheirScreens() throws Exception {
        login.findViewById(R.id.login_register).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(H5AppActivity.class.getName(), register.getComponent().getClassName());
        // The register link opens the web screen at the register page with the tenant appended.
        assertTrue(register.getStringExtra("H5_URL").endsWith("snapregister?tenantId=sxzm"));
        login.findViewById(R.id.login_feedback_tv).performClick();
        Intent feedback = shadowOf(login).getNextStartedActivity();
        assertNotNull(feedback);
        assertTrue(feedback.getComponent().getClassName().endsWith("FeedbackActivity"));
        // before login the feedback page still gets its token and loads
        Activity page = AppHost.start(feedback);
        WebView web = AppHost.webView(page.getWindow().getDecorView());
        // The feedback page's URL must carry a urlToken even though no user is logged in.
        assertTrue(AppHost.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/home/index?urlToken=")));
    }

    @Test
    public void backLeavesTheAppAndClosesIm() throws Exception {
        // Logs lisi in so that IM is connected, then opens a new login screen and presses Back.
        assertTrue(AppHost.login("lisi"));
        Activity again = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertTrue(AppHost.waitFor(() -> !ImHelper.isImConnected()));
        // Back must close IM without scheduling a reconnect.
        assertFalse(ImHelper.isDoRetryConn());
    }
}
