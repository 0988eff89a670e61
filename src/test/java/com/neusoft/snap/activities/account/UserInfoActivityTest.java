package com.neusoft.snap.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Jobs 24, 25: my profile shows the server's data; its QR row opens my card whose code reads QRCard,userId,tenant. */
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
        assertTrue(AppHost.waitFor(() -> AppHost.shows(info.getWindow().getDecorView(), "13800000002")));
        assertTrue(AppHost.shows(info.getWindow().getDecorView(), "李四"));

        info.findViewById(R.id.detail_info_qrcode_layout).performClick();
        Activity card = AppHost.start(shadowOf(info).getNextStartedActivity());
        assertTrue(AppHost.shows(card.getWindow().getDecorView(), "记者"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode_qrcode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals("QRCard,u2,sxzm", text);
    }
}
