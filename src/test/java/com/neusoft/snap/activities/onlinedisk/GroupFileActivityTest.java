/*
 * Walks a group's file area end to end against a stub server that runs for the whole class. It
 * reuses the package-level helpers of the personal-disk test to open dialogs, read names and build
 * rows. A real local file is uploaded by answering the picker's result directly. The uploaded
 * entry is then opened both as a chat bubble would open it and from its list row. The test
 * downloads it and compares the bytes, opens it, saves it to the personal disk, and finally
 * renames and deletes it through its row menu. One list reference is polled across all steps, so
 * each wait sees the adapter's current items.
 */
package com.neusoft.snap.activities.onlinedisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.onlinedisk.detail.NetFileDetailActivity;
import com.neusoft.snap.vo.FileVO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** Online disk: a group's files (群文件): upload, open one (from the list and from the chat), download it, save it to my disk, rename and delete it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // images take the size they have on a phone (the detail's downloading image)
public class GroupFileActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void uploadDownloadAndSaveAGroupFile() throws Exception {
        // The same user does the upload and the later rename and delete from the row menu.
        assertTrue(AppHost.login("lisi"));
        // as the group details' 群文件 row opens it
        Activity files = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GroupFileActivity.class)
                .putExtra(PanUtils.CREATOR_ID, "u1").putExtra(PanUtils.GROUP_ID, "g1").putExtra(PanUtils.MESSAGE_TYPE, "group")
                .putExtra(PanUtils.CURRENT_PATH_ID, "0").putExtra(PanUtils.CURRENT_PATH_NAME, "群文件"));
        ListView list = files.findViewById(R.id.mListView);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "排版.txt");
        // The bytes written here are compared with the downloaded file's bytes later, so the round
        // trip is checked on the content.
        Files.write(picked.toPath(), "头版".getBytes(StandardCharsets.UTF_8));
        files.findViewById(R.id.title_bar_right_layout).performClick();
        OnlineDiskActivityTest.dialogClick(R.id.pan_upload_file);
        ShadowActivity.IntentForResult pick = shadowOf(files).getNextStartedActivityForResult();
        // The test answers the picker itself, putting the picked path in the FILE_PATH extra that
        // the activity reads back.
        shadowOf(files).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(PanUtils.FILE_PATH, picked.getPath()));
        assertTrue(AppHost.waitFor(() -> OnlineDiskActivityTest.names(list).contains("排版.txt")));

        // the file's bubble in the group chat opens its detail, which shows who put it there
        FileVO uploaded = (FileVO) list.getAdapter().getItem(OnlineDiskActivityTest.names(list).indexOf("排版.txt") + list.getHeaderViewsCount());
        // Starts the detail in the way a chat bubble would, with the group message type and ids,
        // instead of going through the list.
        NetFileDetailActivity.actionStartActivity(files, uploaded.getUid(), uploaded.getId(), uploaded.getSizeInBytes(), "排版.txt", "group", "u2", "g1");
        Activity cloud = AppHost.start(shadowOf(files).getNextStartedActivity());
        assertTrue(AppHost.waitFor(() -> AppHost.shows(cloud.getWindow().getDecorView(), "创建者：李四")));

        OnlineDiskActivityTest.row(list, "排版.txt").performClick();
        Activity detail = AppHost.start(shadowOf(files).getNextStartedActivity());
        // The file entry the row passed is read back from the intent, because its id decides the
        // download directory.
        FileVO file = (FileVO) detail.getIntent().getSerializableExtra("file");
        // the device's free space (Robolectric reports none)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        ImageView loading = detail.findViewById(R.id.file_detail_downloading_iv);
        // The first drawable is kept so the later wait can tell that a different image was put in.
        Drawable icon = loading.getDrawable();
        detail.findViewById(R.id.file_detail_download_layout).performClick();
        // The download is expected under the per-file directory returned for this id, under its
        // original name.
        File local = new File(OnlineDiskUtil.getFileDownLoadDir(file.getId()), "排版.txt");
        assertTrue(AppHost.waitFor(local::exists));
        assertEquals("头版", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        // 打开 stays on the screen after the download, once Glide (on its own threads) has put in the downloading image
        View open = detail.findViewById(R.id.file_detail_open_layout);
        // All three conditions must hold at once: the open button is visible, the image is set,
        // and it is no longer the first drawable.
        assertTrue(AppHost.waitFor(() -> open.isShown() && loading.getDrawable() != null && loading.getDrawable() != icon));
        // Earlier starts recorded on this activity are dropped, so the check below reads the
        // intent that the tap on 打开 started.
        shadowOf(detail).clearNextStartedActivities();
        AppHost.tap(open);
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());

        detail.findViewById(R.id.file_detail_save_personal_layout).performClick();
        // The toast is polled because the save only finishes after a server round trip.
        assertTrue(AppHost.waitFor(() -> "已保存到网盘".equals(ShadowToast.getTextOfLatestToast())));
        // Opens the personal disk's top level in a separate activity, to check that the saved copy
        // is listed there.
        Activity mine = OnlineDiskActivityTest.open("0", "我的网盘");
        ListView myList = mine.findViewById(R.id.mListView);
        assertTrue(AppHost.waitFor(() -> OnlineDiskActivityTest.names(myList).contains("排版.txt")));

        // the member who put the file there renames it, then deletes it, from its row's menu
        OnlineDiskActivityTest.row(list, "排版.txt").findViewById(R.id.iv_filemore).performClick();
        OnlineDiskActivityTest.dialogClick(R.id.pan_operate_rename);
        // Only "版面" is typed; the wait for "版面.txt" then shows that the extension is kept when a
        // file is renamed.
        OnlineDiskActivityTest.typeAndConfirm(AppHost.start(shadowOf(files).getNextStartedActivity()), "版面");
        assertTrue(AppHost.waitFor(() -> OnlineDiskActivityTest.names(list).contains("版面.txt")));
        OnlineDiskActivityTest.row(list, "版面.txt").findViewById(R.id.iv_filemore).performClick();
        OnlineDiskActivityTest.dialogClick(R.id.pan_operate_delete);
        // The delete asks for a confirmation, which is answered here.
        OnlineDiskActivityTest.dialogClick(R.id.snap_dialog_ok);
        // The list must end with no file rows, so the uploaded file must be the only one in this
        // group folder.
        assertTrue(AppHost.waitFor(() -> OnlineDiskActivityTest.names(list).isEmpty()));
    }
}
