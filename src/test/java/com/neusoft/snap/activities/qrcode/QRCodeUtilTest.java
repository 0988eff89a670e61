/*
 * Feeds scanned strings to QRCodeUtil.handleResult and checks what each one leads to, against a
 * stub server started once for the class. A web-login code opens a confirmation screen. Pressing
 * its OK button approves the login. The first approval finishes that screen, shows a success toast
 * and opens the main tabs. The same code approved again shows an expiry toast and leaves the
 * screen open. Codes from another tenant, card codes, links and plain text are then checked one by
 * one from the same host activity.
 */
package com.neusoft.snap.activities.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.contact.contactinfo.ContactDetailInfoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What a scanned code does - approve a web login (once), open a card or a link, or refuse. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Runs a scan, asserts that it queued the login-result screen, starts that screen and presses
     * OK. The screen is returned so the caller can see whether it closed.
     */
    private static Activity approve(Activity host, String code) throws Exception {
        QRCodeUtil.handleResult(host, code);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(QrcodeLoginResultActivity.class.getName(), next.getComponent().getClassName());
        Activity confirm = AppHost.start(next);
        confirm.findViewById(R.id.btnOk).performClick();
        return confirm;
    }

    @Test
    public void scanResults() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        Activity host = Robolectric.setupActivity(Activity.class);

        Activity confirm = approve(host, "WEBIM,w1,sxzm");
        // Approval goes through the stub server asynchronously, so the finish is waited for rather
        // than checked at once.
        assertTrue(AppHost.waitFor(confirm::isFinishing));
        assertEquals(host.getString(R.string.qrcode_login_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MainTabActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The identical code is sent again. The server now rejects it, so the screen has to stay
        // open.
        Activity again = approve(host, "WEBIM,w1,sxzm");
        assertTrue(AppHost.waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
        // Drops the starts still queued from the approvals, so the null check below sees only what
        // the next scan does.
        shadowOf(host).clearNextStartedActivities();

        // The last field differs from the one in the approved code, so the scan is refused without
        // starting any screen.
        QRCodeUtil.handleResult(host, "WEBIM,w2,other");
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.qrcode_not_same_tanent), ShadowToast.getTextOfLatestToast());

        QRCodeUtil.handleResult(host, "QRCard,u2,sxzm");
        Intent card = shadowOf(host).getNextStartedActivity();
        assertEquals(ContactDetailInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("u2", card.getStringExtra("userId"));

        // The scheme is upper-case and is still handled as a link.
        QRCodeUtil.handleResult(host, "HTTPS://main.example/a");
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivity().getAction());

        QRCodeUtil.handleResult(host, "hello");
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.chat_qrcode_error), ShadowToast.getTextOfLatestToast());
    }
}
