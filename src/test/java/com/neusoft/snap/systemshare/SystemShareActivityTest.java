/*
 * Robolectric tests of receiving a share from another app, with a stub server for the class. A
 * send intent with a file URI in its clip data starts SystemShareActivity, which finishes at once.
 * It starts the main tab screen with a ReceivedMessageBodyBean under shareDataBean that describes
 * the file. Starting that screen starts the member picker, and choosing the contact from lisi()
 * and confirming the dialog sends the message. The tests detect the send by polling what the stub
 * server holds for u2, and the last test checks that a picture under a dotted folder is still
 * typed as an image.
 */
package com.neusoft.snap.systemshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.vo.RecentChatVO;
import com.sxzm.bdzh.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** A file shared from another app wakes the main screen, which opens the member picker with it; the file or picture reaches the one picked. */
@RunWith(RobolectricTestRunner.class)
public class SystemShareActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void sharedFileGoesToMemberPicker() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login("zhangsan"));
        // A real temp file is written so its name, extension and byte length can be compared with
        // what the bean reports.
        File file = new File(Files.createTempDirectory("share").toFile(), "notes.txt");
        Files.write(file.toPath(), "稿件".getBytes("UTF-8"));
        Intent send = new Intent(RuntimeEnvironment.getApplication(), SystemShareActivity.class)
                .setAction(Intent.ACTION_SEND).setType("text/plain");
        // The file is passed as a clip data URI with an empty label, not as an intent extra.
        send.setClipData(ClipData.newRawUri("", Uri.fromFile(file)));
        Activity share = AppHost.start(send);
        // The share screen only hands off, so it is already finishing right after start.
        assertTrue(share.isFinishing());

        Intent wake = shadowOf(share).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), wake.getComponent().getClassName());
        // The bean's fmfb part holds the file data: name notes.txt, extension txt, and size equal
        // to the 6 UTF-8 bytes written for the two Chinese characters.
        ReceivedMessageBodyBean shared = (ReceivedMessageBodyBean) wake.getSerializableExtra("shareDataBean");
        assertEquals("notes.txt", shared.getMessage().getFmfb().getName());
        assertEquals("txt", shared.getMessage().getFmfb().getExt());
        assertEquals(Long.valueOf(file.length()), shared.getMessage().getFmfb().getSize());

        // Only a started main screen goes on to start the member picker, so the wake intent is
        // handed to a real one.
        Activity main = AppHost.start(wake);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectMembersActivity.class.getName(), pick.getComponent().getClassName());
        SelectMembersActivity picker = (SelectMembersActivity) AppHost.start(pick);
        // Picking lisi as a recent chat raises a confirmation dialog, and its OK button sends the
        // share.
        picker.onRecentItemClickCallBack(lisi(), true, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.snap_dialog_ok).performClick();
        // Sending is asynchronous, so the test polls until the stub server's waiting messages for
        // u2 mention the file name.
        assertTrue(AppHost.waitFor(() -> StubServer.waiting("u2").toString().contains("notes.txt")));
    }

    /**
     * Builds the recent chat entry for user u2 that both sending tests pick.
     */
    private static RecentChatVO lisi() {
        RecentChatVO lisi = new RecentChatVO();
        lisi.setTargetId("u2");
        lisi.setTargetName("李四");
        lisi.setMsgType("user");
        return lisi;
    }

    @Test
    public void sharedPictureReachesThePersonPicked() throws Exception {
        AppHost.grantPermissions();
        assertTrue(AppHost.login("zhangsan"));
        File photo = new File(Files.createTempDirectory("share").toFile(), "photo.png");
        // A blank 40 by 30 image is written, so the file is a real PNG.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        Intent send = new Intent(RuntimeEnvironment.getApplication(), SystemShareActivity.class)
                .setAction(Intent.ACTION_SEND).setType("image/png");
        send.setClipData(ClipData.newRawUri("", Uri.fromFile(photo)));
        // Chains both hand-offs: the share screen starts the main screen, and the main screen
        // starts the picker.
        Activity main = AppHost.start(shadowOf(AppHost.start(send)).getNextStartedActivity());
        SelectMembersActivity picker = (SelectMembersActivity) AppHost.start(shadowOf(main).getNextStartedActivity());
        picker.onRecentItemClickCallBack(lisi(), true, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.snap_dialog_ok).performClick();
        // Either of two forms of the sent body counts as a picture: one containing imageId, or one
        // with a from field of image inside the escaped message.
        assertTrue(AppHost.waitFor(() -> StubServer.waiting("u2").toString().contains("imageId") || StubServer.waiting("u2").toString().contains("\\\"from\\\":\\\"image")));
    }

    @Test
    public void pictureFromADottedFolderIsSharedAsAPicture() throws Exception {
        // The folder name contains dots, yet the file must still come out as a jpg typed as an
        // image.
        File dir = new File(Files.createTempDirectory("share").toFile(), "com.tencent.mm/Download");
        assertTrue(dir.mkdirs());
        File photo = new File(dir, "会场.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent send = new Intent(RuntimeEnvironment.getApplication(), SystemShareActivity.class)
                .setAction(Intent.ACTION_SEND).setType("image/jpeg");
        send.setClipData(ClipData.newRawUri("", Uri.fromFile(photo)));
        ReceivedMessageBodyBean shared = (ReceivedMessageBodyBean) shadowOf(AppHost.start(send)).getNextStartedActivity()
                .getSerializableExtra("shareDataBean");
        assertEquals("image", shared.getMessage().getFmfb().getFrom());
        assertEquals("jpg", shared.getMessage().getFmfb().getExt());
    }
}
