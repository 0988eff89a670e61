/*
 * Sends a video picked on the device into a one-to-one chat and checks that the peer's queue and
 * the file server both have it. The test plays the part of the picker: it opens the video menu,
 * checks that the local-video item launches LocalVideoSelectActivity, and then hands the chat the
 * picker's result for files the test wrote itself.
 */
package com.neusoft.snap.activities.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.neusoft.media.ui.LocalVideoSelectActivity;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** A video picked from the phone goes, compressed, into a one-to-one chat and reaches the other side. */
@RunWith(RobolectricTestRunner.class)
public class ChatLocalVideoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void sendsLocalVideo() throws Exception {
        assertTrue(AppHost.login("zhangsan"));
        ChatActivity chat = (ChatActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "u2").putExtra("name", "李四"));
        // getSmallVideo opens the menu dialog whose local_video item starts the picker.
        chat.getSmallVideo();
        AppHost.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.local_video).performClick();
        // The picker's intent is only checked for its target class; the chat gets the result
        // through receiveResult.
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertTrue(picker.getComponent().getClassName().equals(LocalVideoSelectActivity.class.getName()));

        // plays the picker: a video file, its folder and its thumbnail
        File dir = Files.createTempDirectory("video").toFile();
        File video = new File(dir, "clip.mp4"), shot = new File(dir, "clip.jpg");
        // The video file holds just four bytes, because only the send and upload path is under
        // test, not the media itself.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        // An 8 by 6 RGB image is written in PNG format to serve as the thumbnail.
        BufferedImage frame = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(frame, "png", shot);
        // receiveResult delivers RESULT_OK for the picker's intent, with the video path, its
        // folder and the thumbnail path as extras.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("video_uri", video.getPath())
                .putExtra("video_dir", dir.getPath()).putExtra("video_screenshot", shot.getPath()));
        ReceivedMessageBodyBean[] sent = new ReceivedMessageBodyBean[1];
        // Each poll scans every message and keeps the last one whose file source is video; the
        // wait passes once that one is acked (status 0).
        assertTrue(AppHost.waitFor(() -> {
            for (ReceivedMessageBodyBean m : chat.mChatAdapter.getMyMessages()) {
                if (m.getMessage().getFmfb() != null && "video".equals(m.getMessage().getFmfb().getFrom())) sent[0] = m;
            }
            return sent[0] != null && sent[0].getLocalMsgStatus() == 0;
        }));
        // uploaded with file/upload, it reaches lisi and loads from the file server's address
        String id = sent[0].getMessage().getFmfb().getId();
        assertTrue(StubServer.waiting("u2").toString().contains(id));
        // The video is sent compressed, so only a non-empty body is required, not the bytes
        // written above.
        try (InputStream in = new URL(UrlConstant.getVideoDownloadUrl(id)).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }
}
