/*
 * Robolectric tests of the photo upload screen against a stub server that is shared by both tests.
 * Each test writes random-byte pictures to the app's files folder and hands their paths back as
 * the picker's result. It then finds the UploadChipService start among the started services, runs
 * that service by hand and waits for the database queue to empty. The first test then expects both
 * names in the library list; the second expects no leftover files in the external chinadaily
 * folder.
 */
package com.neusoft.sxzm.upload.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.common.Constant;
import com.neusoft.snap.AppHost;
import com.neusoft.sxzm.Newsroom;
import com.neusoft.sxzm.db.DbController;
import com.neusoft.sxzm.materialbank.activity.MaterialStoryListActivity;
import com.neusoft.sxzm.materialbank.logic.MaterialStoryLogic;
import com.neusoft.sxzm.upload.service.UploadChipService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import stubserver.StubServer;

/** Uploading a picture into the material library in 1 MiB chunks (queue in the DB, UploadChipService). */
@RunWith(RobolectricTestRunner.class)
public class BusinessPhotoUploadChipActivityTest {

    /**
     * The stub server starts once before the first test and stops after the last, so neither test
     * starts its own.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void pickedPicturesAreUploadedInChunksAndListedInTheLibrary() throws Exception {
        Newsroom.signIn("zhangsan");
        ArrayList<String> picked = new ArrayList<>();
        // Two pictures of 2621440 bytes (2.5 MiB) and 2097152 bytes (2 MiB); their names,
        // p2621440.jpg and p2097152.jpg, are what the list check at the end looks for.
        for (int size : new int[]{5 * 1024 * 1024 / 2, 2 * 1024 * 1024}) {
            byte[] bytes = new byte[size];
            // Seeding with the size gives each picture the same bytes on every run.
            new Random(size).nextBytes(bytes);
            File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p" + size + ".jpg");
            Files.write(picture.toPath(), bytes);
            picked.add(picture.getPath());
        }

        Activity upload = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BusinessPhotoUploadChipActivity.class)
                .putExtra(Constant.LIBRARY_ID, "resource").putExtra(Constant.FOLDER_ID, "f-pics"));
        // Acts as the picker returning: request code 1, RESULT_OK and the chosen paths under the
        // selectItems extra.
        shadowOf(upload).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selectItems", picked));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // the push client the application starts comes first
        while (service != null && !UploadChipService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(UploadChipService.class.getName(), service.getComponent().getClassName());
        // The rows are queued before the service has run, two of them for the two pictures picked.
        assertEquals(2, DbController.getInstance(upload).searchAll().size());
        // Robolectric only records started services, so the test builds UploadChipService from the
        // captured intent and calls its start command itself, with flags 0 and start id 1.
        Robolectric.buildService(UploadChipService.class, service).create().startCommand(0, 1);
        // An empty queue is taken to mean that every upload has finished.
        Newsroom.await(() -> DbController.getInstance(upload).searchAll().isEmpty());

        Newsroom.Recorder rec = new Newsroom.Recorder();
        MaterialStoryLogic logic = new MaterialStoryLogic();
        logic.setDelegate(rec);
        logic.getMenuTree();
        // The menu-tree request must answer through the recorder before the list screen opens.
        Newsroom.await(() -> rec.flag != null);
        Activity list = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MaterialStoryListActivity.class));
        Newsroom.await(() -> Newsroom.texts(list.getWindow().getDecorView()).contains("p2621440.jpg|")
                && Newsroom.texts(list.getWindow().getDecorView()).contains("p2097152.jpg|"));
    }

    @Test
    public void uploadedChunksLeaveNoCopiesBehind() throws Exception {
        Newsroom.signIn("zhangsan");
        // 1572864 bytes, or 1.5 MiB: with the 1 MiB chunks named above, that is one full chunk and
        // one of 512 KiB, as the file name says.
        byte[] bytes = new byte[3 * 1024 * 1024 / 2];
        new Random(7).nextBytes(bytes);
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "two-chunks.jpg");
        Files.write(picture.toPath(), bytes);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());

        Activity upload = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BusinessPhotoUploadChipActivity.class)
                .putExtra(Constant.LIBRARY_ID, "resource").putExtra(Constant.FOLDER_ID, "f-pics"));
        shadowOf(upload).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selectItems", picked));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!UploadChipService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(UploadChipService.class, service).create().startCommand(0, 1);
        Newsroom.await(() -> DbController.getInstance(upload).searchAll().isEmpty());

        // each chunk's copy is gone once it is sent
        String[] left = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "chinadaily").list();
        // File.list gives null when the folder was never created, which counts as no leftovers.
        assertEquals(0, left == null ? 0 : left.length);
    }
}
