/*
 * Checks the profile screen against the stub server. One test reads the logged-in user's data and
 * decodes the QR code on that user's card with ZXing. The other edits the work phone, the mobile
 * number and the political status, replaces the avatar, and reopens the screen to read the saved
 * values back. Each field edit goes through a separate editor screen whose result is handed back
 * with receiveResult. avatarBytes fetches the stored avatar over HTTP from the URL that
 * UrlConstant gives, so the avatar change is checked by its size on the server.
 */
package com.neusoft.snap.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

/** My profile shows the server's data, edits fields and avatar; its QR row opens my card whose code reads QRCard,userId,tenant. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void profileAndQrCard() throws Exception {
        assertTrue(AppHost.login("lisi"));
        Activity info = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        // Profile data comes in a server reply, so the test waits for the mobile number and then
        // checks the name without waiting again.
        assertTrue(AppHost.waitFor(() -> AppHost.shows(info.getWindow().getDecorView(), "13800000002")));
        assertTrue(AppHost.shows(info.getWindow().getDecorView(), "李四"));

        info.findViewById(R.id.detail_info_qrcode_layout).performClick();
        Activity card = AppHost.start(shadowOf(info).getNextStartedActivity());
        assertTrue(AppHost.shows(card.getWindow().getDecorView(), "记者"));
        // The casts require the image to hold a BitmapDrawable; any other drawable fails the test
        // with a ClassCastException.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode_qrcode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // Pixels are read row by row into one int array with a stride equal to the width, which is
        // the layout RGBLuminanceSource expects.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // QRCodeReader throws when it finds no code, so an unreadable image makes the test error
        // out.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        // u2 is the id the card encodes for the user logged in here, and sxzm is the tenant that
        // AppHost.login sets.
        assertEquals("QRCard,u2,sxzm", text);
    }

    /**
     * This test overrides the class's native graphics mode with the legacy one.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void editFieldsAndAvatar() throws Exception {
        assertTrue(AppHost.login("wangwu"));
        Activity info = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        assertTrue(AppHost.waitFor(() -> AppHost.shows(info.getWindow().getDecorView(), "王五")));
        assertEquals("男", ((TextView) info.findViewById(R.id.detail_info_sex)).getText().toString());

        info.findViewById(R.id.detail_info_work_phone_layout).performClick();
        ShadowActivity.IntentForResult open = shadowOf(info).getNextStartedActivityForResult();
        Activity edit = AppHost.start(open.intent);
        ((EditText) edit.findViewById(R.id.edit_info_et)).setText("010-66668888");
        edit.findViewById(R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(edit::isFinishing));
        // Hands the editor's result to the profile screen as onActivityResult would receive it.
        shadowOf(info).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        // a mobile number short of its digits is refused on the spot; a 199 number is taken
        info.findViewById(R.id.detail_info_phone_layout).performClick();
        ShadowActivity.IntentForResult mobile = shadowOf(info).getNextStartedActivityForResult();
        Activity editMobile = AppHost.start(mobile.intent);
        ((EditText) editMobile.findViewById(R.id.edit_info_et)).setText("1380000");
        editMobile.findViewById(R.id.title_bar_right_layout).performClick();
        assertEquals(editMobile.getString(R.string.team_phone_error), ShadowToast.getTextOfLatestToast());
        assertFalse(editMobile.isFinishing());
        ((EditText) editMobile.findViewById(R.id.edit_info_et)).setText("19912345678");
        editMobile.findViewById(R.id.title_bar_right_layout).performClick();
        assertTrue(AppHost.waitFor(editMobile::isFinishing));
        shadowOf(info).receiveResult(mobile.intent, Activity.RESULT_OK, shadowOf(editMobile).getResultIntent());

        info.findViewById(R.id.detail_info_zzmm_layout).performClick();
        // Item 0 of the status list is the choice read back below as 中共党员.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppHost.idle();

        // the avatar: the picture picker answers with a picture
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        // An 8 by 8 JPEG in the cache directory serves as the picked picture. Its file length is
        // what the server's copy is compared with later.
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        info.findViewById(R.id.user_info_avatar_layout).performClick();
        // The idle lets the fragment transaction that shows the change_photo dialog commit;
        // without it, findFragmentByTag would return null.
        AppHost.idle();
        ((DialogFragment) ((FragmentActivity) info).getSupportFragmentManager().findFragmentByTag("change_photo"))
                .getDialog().findViewById(R.id.sele_img_photo_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // The picker's answer is the outputList string-list extra holding the one file path.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("outputList", paths));
        // The change can only be seen on the server, so the test polls until the small avatar
        // served for u3 has the same byte count as the file.
        assertTrue(AppHost.waitFor(() -> avatarBytes("u3") == picture.length()));

        // A fresh profile screen loads from the server, so the three values it shows prove the
        // edits were stored.
        Activity again = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        assertTrue(AppHost.waitFor(() -> AppHost.shows(again.getWindow().getDecorView(), "010-66668888")));
        assertTrue(AppHost.shows(again.getWindow().getDecorView(), "中共党员"));
        assertTrue(AppHost.shows(again.getWindow().getDecorView(), "19912345678"));
    }

    /** the size of the user's avatar as the file server serves it, -1 when it has none */
    private static long avatarBytes(String userId) {
        // The -1 can never equal the picture's length, so the wait above keeps polling until the
        // server serves the uploaded avatar.
        try (InputStream in = new URL(UrlConstant.getUserAvatarUrlSmall(userId)).openStream()) {
            return in.readAllBytes().length;
        } catch (IOException e) {
            return -1;
        }
    }
}
