/*
 * Drives the personal online disk screens against a stub server that is started once for the class
 * and stopped after it. Each test logs in as a chosen user and opens the top-level folder through
 * openDisk, which fills the disk and list fields that the helpers below use. The static helpers
 * read file names from an adapter, build a row view, click inside the latest dialog and fill the
 * shared name screen; the group-file test reuses them. The tests then assert on listing order,
 * toasts and which screens finish. Some of them delete what they uploaded before they end.
 */
package com.neusoft.snap.activities.onlinedisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.neusoft.im.CCPApplication;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.AppHost;
import com.neusoft.snap.R;
import com.neusoft.snap.onlinedisk.common.OnlineDiskUtil;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.RecentChatVO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Online disk: browse, sort and search my disk, upload, create a folder, rename, move, delete, multi-delete; add a file to the material library. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDiskActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Filled by openDisk; JUnit makes a new instance for each test, so each test that uses the
     * fields must call openDisk first.
     */
    private Activity disk;
    private ListView list;

    /**
     * The login must succeed before the disk opens, because the listing is fetched for the
     * logged-in user.
     */
    private void openDisk(String user) throws Exception {
        assertTrue(AppHost.login(user));
        disk = open("0", "我的网盘");
        list = disk.findViewById(R.id.mListView);
    }

    /**
     * Folder id "0" with the name 我的网盘 is how these tests open the top level; other ids open
     * subfolders.
     */
    static Activity open(String id, String name) throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OnlineDiskActivity.class)
                .putExtra(PanUtils.CURRENT_PATH_ID, id).putExtra(PanUtils.CURRENT_PATH_NAME, name));
    }

    /**
     * A null adapter gives an empty list, and items that are not FileVO, such as headers, are
     * skipped. The order is kept, so equality checks also test the sort order.
     */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof FileVO) out.add(((FileVO) a.getItem(i)).getName());
        }
        return out;
    }

    /**
     * The name must already be listed: a missing name gives index -1, which lands on the last
     * header position or before the list. The view is built with a null convertView, so it is a
     * new view and not the one on screen.
     */
    static View row(ListView list, String name) {
        return list.getAdapter().getView(names(list).indexOf(name) + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Uses only the most recently shown dialog, and fails if the clicked view has no listener
     * because performClick returns false. It then idles so the caller sees what the click started.
     */
    static void dialogClick(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.findViewById(id).performClick());
        AppHost.idle();
    }

    /** Opens the screen the row menu item starts, types the name and confirms. */
    private Activity rowAction(String name, int item) throws Exception {
        row(list, name).findViewById(R.id.iv_filemore).performClick();
        dialogClick(item);
        return AppHost.start(shadowOf(disk).getNextStartedActivity());
    }

    /**
     * The create-folder and rename screens share these view ids, so one helper serves both.
     * Pressing finish raises a confirmation that is answered with OK.
     */
    static void typeAndConfirm(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.foldername)).setText(text);
        screen.findViewById(R.id.finishbtn).performClick();
        AppHost.idle();
        dialogClick(R.id.snap_dialog_ok);
    }

    @Test
    public void browseSortAndCreateFolder() throws Exception {
        openDisk("zhangsan");
        assertTrue(AppHost.waitFor(() -> names(list).size() > 0));
        // The first listing puts the folder first, then 采访.pdf, then 提纲.docx.
        assertEquals(Arrays.asList("稿件", "采访.pdf", "提纲.docx"), names(list));
        // The title carries the used space and the quota.
        assertTrue(AppHost.shows(disk.getWindow().getDecorView(), "我的网盘(112B/5.0G)"));
        disk.findViewById(R.id.iv_file_sort).performClick();
        AppHost.idle();
        List<String> asc = names(list);
        // After one tap on sort, 提纲.docx comes before 采访.pdf, the reverse of the first listing.
        assertTrue(asc.indexOf("提纲.docx") < asc.indexOf("采访.pdf"));
        ((EditText) disk.findViewById(R.id.onlineDiskSearchEdt)).setText("提纲");
        // Typing filters the listing with no search button, so the wait polls until only the match
        // is left.
        assertTrue(AppHost.waitFor(() -> names(list).equals(Arrays.asList("提纲.docx"))));
        ((EditText) disk.findViewById(R.id.onlineDiskSearchEdt)).setText("");
        // Clearing the box brings all three entries back at once, with no wait.
        assertEquals(3, names(list).size());

        // a file the disk starts with downloads with its content
        row(list, "提纲.docx").performClick();
        Activity detail = AppHost.start(shadowOf(disk).getNextStartedActivity());
        // Registers free space for external storage before the download is started.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        detail.findViewById(R.id.file_detail_download_layout).performClick();
        File local = new File(OnlineDiskUtil.getFileDownLoadDir(((FileVO) detail.getIntent().getSerializableExtra("file")).getId()), "提纲.docx");
        assertTrue(AppHost.waitFor(local::exists));
        // Only the start of the content is compared.
        assertTrue(new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8).startsWith("一、选题背景"));

        disk.findViewById(R.id.iv_file_create).performClick();
        Activity create = AppHost.start(shadowOf(disk).getNextStartedActivity());
        typeAndConfirm(create, "选题");
        // A successful create closes the name screen.
        assertTrue(AppHost.waitFor(create::isFinishing));
        assertTrue(AppHost.waitFor(() -> names(list).contains("选题")));

        disk.findViewById(R.id.iv_file_create).performClick();
        create = AppHost.start(shadowOf(disk).getNextStartedActivity());
        typeAndConfirm(create, "选题");
        // Creating the same name a second time is refused with a toast.
        assertTrue(AppHost.waitFor(() -> "文件夹已存在".equals(ShadowToast.getTextOfLatestToast())));
        // The refused create leaves the name screen open, so the user can change the name.
        assertFalse(create.isFinishing());
    }

    @Test
    public void renameMoveAndDelete() throws Exception {
        openDisk("lisi");
        assertTrue(AppHost.waitFor(() -> names(list).size() > 0));
        Activity rename = rowAction("提纲.docx", R.id.pan_operate_rename);
        // The rename screen is prefilled with the name minus its extension, and the extension is
        // put back: typing 大纲 gives 大纲.docx.
        assertEquals("提纲", ((EditText) rename.findViewById(R.id.foldername)).getText().toString());
        typeAndConfirm(rename, "大纲");
        assertTrue(AppHost.waitFor(() -> names(list).contains("大纲.docx") && !names(list).contains("提纲.docx")));

        Activity move = rowAction("采访.pdf", R.id.pan_operate_move);
        ListView folders = move.findViewById(R.id.mListView);
        assertTrue(AppHost.waitFor(() -> names(folders).contains("稿件")));
        // Tapping a folder in the move screen opens another screen for that folder, where the move
        // is confirmed.
        row(folders, "稿件").performClick();
        Activity into = AppHost.start(shadowOf(move).getNextStartedActivity());
        into.findViewById(R.id.tvMove).performClick();
        AppHost.idle();
        dialogClick(R.id.snap_dialog_ok);
        // Both move screens finish after the confirmed move.
        assertTrue(AppHost.waitFor(() -> into.isFinishing() && move.isFinishing()));
        assertTrue(AppHost.waitFor(() -> !names(list).contains("采访.pdf")));
        row(list, "稿件").performClick();
        Activity sub = AppHost.start(shadowOf(disk).getNextStartedActivity());
        ListView subList = sub.findViewById(R.id.mListView);
        // The moved file is the only entry in the target folder.
        assertTrue(AppHost.waitFor(() -> names(subList).equals(Arrays.asList("采访.pdf"))));

        row(list, "稿件").findViewById(R.id.iv_filemore).performClick();
        dialogClick(R.id.pan_operate_delete);
        dialogClick(R.id.snap_dialog_ok);
        // Deleting the folder also removes the file that was moved into it, leaving only the
        // renamed file at the top level.
        assertTrue(AppHost.waitFor(() -> names(list).equals(Arrays.asList("大纲.docx"))));
    }

    @Test
    public void uploadAFile() throws Exception {
        openDisk("zhangsan");
        assertTrue(AppHost.waitFor(() -> names(list).size() > 0));
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "通稿.txt");
        Files.write(picked.toPath(), "今日要闻".getBytes(StandardCharsets.UTF_8));
        disk.findViewById(R.id.title_bar_right_layout).performClick();
        dialogClick(R.id.pan_upload_file);
        // the local file picker answers with the picked path
        ShadowActivity.IntentForResult pick = shadowOf(disk).getNextStartedActivityForResult();
        shadowOf(disk).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(PanUtils.FILE_PATH, picked.getPath()));
        assertTrue(AppHost.waitFor(() -> names(list).contains("通稿.txt")));
        // The toast is read right after the list shows the file, with no wait of its own.
        assertEquals("上传并保存成功", ShadowToast.getTextOfLatestToast());

        // The uploaded file is deleted again, so the test leaves the listing as it found it.
        row(list, "通稿.txt").findViewById(R.id.iv_filemore).performClick();
        dialogClick(R.id.pan_operate_delete);
        dialogClick(R.id.snap_dialog_ok);
        assertTrue(AppHost.waitFor(() -> !names(list).contains("通稿.txt")));
    }

    @Test
    public void anUploadThatCannotReachTheServerEndsAsAnyUploadEnds() throws Exception {
        openDisk("zhangsan");
        assertTrue(AppHost.waitFor(() -> names(list).size() > 0));
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "快讯.txt");
        Files.write(picked.toPath(), "快讯".getBytes(StandardCharsets.UTF_8));
        disk.findViewById(R.id.title_bar_right_layout).performClick();
        dialogClick(R.id.pan_upload_file);
        ShadowActivity.IntentForResult pick = shadowOf(disk).getNextStartedActivityForResult();
        // The server is stopped after the picker was started but before its result, so only the
        // upload request fails to reach it.
        StubServer.stop();
        // The finally block restarts the server, so the later tests in the class still have one
        // even if an assertion here fails.
        try {
            shadowOf(disk).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(PanUtils.FILE_PATH, picked.getPath()));
            assertTrue(AppHost.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
            // Idles after the toast so any follow-up work on the title bar has run before its icon
            // is checked.
            AppHost.idle();
            // the finished upload gives the title bar its upload icon back, as after a success
            assertTrue(((SnapTitleBar) disk.findViewById(R.id.title_bar)).getRightImage().isShown());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void renameAFileWithoutExtension() throws Exception {
        openDisk("zhangsan");
        assertTrue(AppHost.waitFor(() -> names(list).size() > 0));
        // A name with no dot checks how the rename screen treats a missing extension.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "README");
        Files.write(picked.toPath(), "说明".getBytes(StandardCharsets.UTF_8));
        disk.findViewById(R.id.title_bar_right_layout).performClick();
        dialogClick(R.id.pan_upload_file);
        ShadowActivity.IntentForResult pick = shadowOf(disk).getNextStartedActivityForResult();
        shadowOf(disk).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(PanUtils.FILE_PATH, picked.getPath()));
        assertTrue(AppHost.waitFor(() -> names(list).contains("README")));

        Activity rename = rowAction("README", R.id.pan_operate_rename);
        // With no extension, the whole name is prefilled.
        assertEquals("README", ((EditText) rename.findViewById(R.id.foldername)).getText().toString());
        typeAndConfirm(rename, "说明");
        // No extension is added back, so the result is exactly 说明.
        assertTrue(AppHost.waitFor(() -> names(list).contains("说明") && !names(list).contains("README")));

        // The file is deleted at the end so this upload is not left in the listing.
        row(list, "说明").findViewById(R.id.iv_filemore).performClick();
        dialogClick(R.id.pan_operate_delete);
        dialogClick(R.id.snap_dialog_ok);
        assertTrue(AppHost.waitFor(() -> !names(list).contains("说明")));
    }

    @Test
    public void addAFileToTheMaterialLibrary() throws Exception {
        openDisk("zhangsan");
        // Waits for an access token as well as the row, before the material-library action is
        // chosen from the row menu.
        assertTrue(AppHost.waitFor(() -> names(list).contains("提纲.docx") && CCPApplication.getAccessToken() != null));
        row(list, "提纲.docx").findViewById(R.id.iv_filemore).performClick();
        dialogClick(R.id.pan_operate_sck);
        Activity sck = AppHost.start(shadowOf(disk).getNextStartedActivity());
        ExpandableListView folders = sck.findViewById(R.id.exlistview);
        assertTrue(AppHost.waitFor(() -> folders.getExpandableListAdapter() != null));
        // The library screen lists two groups.
        assertEquals(2, folders.getExpandableListAdapter().getGroupCount());
        // Flat position 0 is the first group, and a null view is passed since only the position is
        // used.
        folders.performItemClick(null, 0, 0);
        dialogClick(R.id.snap_dialog_ok);
        assertTrue(AppHost.waitFor(sck::isFinishing));
        // The toast is read once the library screen has finished.
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawnPermissionBlocksTheDisk() throws Exception {
        openDisk("zhaoliu");
        // The permission is read from the user profile, which is loaded after the login.
        assertTrue(AppHost.waitFor(() -> !UserProfileManager.getInstance().havePanPermission()));
        // The blocking dialog is shown and no files are listed.
        assertTrue(AppHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "没有权限"));
        assertTrue(names(list).isEmpty());

        // Recorded dialogs are cleared, so the next check can only pass on a dialog raised by
        // opening the disk again.
        ShadowDialog.reset();
        Activity again = open("0", "我的网盘");
        assertTrue(AppHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "没有权限"));
        assertTrue(names(again.findViewById(R.id.mListView)).isEmpty());
    }

    @Test
    public void multiSelectDelete() throws Exception {
        openDisk("wangwu");
        // This user starts with exactly three entries.
        assertTrue(AppHost.waitFor(() -> names(list).size() == 3));
        disk.findViewById(R.id.iv_file_multi).performClick();
        Activity multi = AppHost.start(shadowOf(disk).getNextStartedActivity());
        ListView rows = multi.findViewById(R.id.mListView);
        // In the multi-select screen a tap on a row selects it; two entries are selected here.
        row(rows, "稿件").performClick();
        row(rows, "提纲.docx").performClick();
        multi.findViewById(R.id.tvDelete).performClick();
        dialogClick(R.id.snap_dialog_ok);
        assertTrue(AppHost.waitFor(multi::isFinishing));
        // The two selected entries are gone, and only 采访.pdf is left.
        assertTrue(AppHost.waitFor(() -> names(list).equals(Arrays.asList("采访.pdf"))));
    }

    @Test
    public void multiMoveShowsAFolderThatCannotMove() throws Exception {
        openDisk("zhangsan");
        assertTrue(AppHost.waitFor(() -> names(list).contains("稿件") && names(list).contains("提纲.docx")));
        disk.findViewById(R.id.iv_file_multi).performClick();
        Activity multi = AppHost.start(shadowOf(disk).getNextStartedActivity());
        ListView rows = multi.findViewById(R.id.mListView);
        row(rows, "稿件").performClick();
        row(rows, "提纲.docx").performClick();
        multi.findViewById(R.id.tvMove).performClick();
        Activity move = AppHost.start(shadowOf(multi).getNextStartedActivity());
        ListView folders = move.findViewById(R.id.mListView);
        assertTrue(AppHost.waitFor(() -> names(folders).contains("稿件")));
        // into the folder that is being moved: the server refuses that folder
        row(folders, "稿件").performClick();
        Activity into = AppHost.start(shadowOf(move).getNextStartedActivity());
        into.findViewById(R.id.tvMove).performClick();
        AppHost.idle();
        dialogClick(R.id.snap_dialog_ok);
        assertTrue(AppHost.waitFor(() -> "不能移动到自身或子目录".equals(ShadowToast.getTextOfLatestToast())));
        // The refused move leaves the target screen open.
        assertFalse(into.isFinishing());
    }

    @Test
    public void localFilePickerListsAFolderWithAFileAndReturnsThePickedPath() throws Exception {
        // Needs no login or server: the picker lists a real folder under the app's files
        // directory.
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "docs");
        dir.mkdirs();
        java.io.File pdf = new java.io.File(dir, "稿件.pdf");
        java.nio.file.Files.write(pdf.toPath(), new byte[]{1, 2, 3});
        Activity picker = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UploadLocalFileActivity.class)
                .putExtra(PanUtils.FILE_PATH, dir.getPath()).putExtra(PanUtils.FILE_NAME, "docs").putExtra(PanUtils.IS_ROOT, false));
        ListView list = picker.findViewById(R.id.list_local_file);
        // Row 0 is the only entry, the file written above.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("稿件.pdf", ((android.widget.TextView) row.findViewById(R.id.tv_filename)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertTrue(picker.isFinishing());
        // Picking a file finishes the picker and returns its full path in FILE_PATH, the extra the
        // disk screens read when an upload is picked.
        assertEquals(pdf.getPath(), shadowOf(picker).getResultIntent().getStringExtra(PanUtils.FILE_PATH));
    }

    @Test
    public void sharedFolderOpensForThePersonPicked() throws Exception {
        openDisk("zhangsan");
        assertTrue(AppHost.waitFor(() -> names(list).contains("稿件")));
        row(list, "稿件").findViewById(R.id.iv_filemore).performClick();
        dialogClick(R.id.pan_operate_share);
        SelectMembersActivity picker = (SelectMembersActivity) AppHost.start(shadowOf(disk).getNextStartedActivity());
        RecentChatVO lisi = new RecentChatVO();
        lisi.setTargetId("u2");
        lisi.setTargetName("李四");
        lisi.setMsgType("user");
        // The recipient is chosen through the picker's callback, with a recent-chat entry built
        // here instead of a row tap.
        picker.onRecentItemClickCallBack(lisi, true, true);
        dialogClick(R.id.snap_dialog_ok);
        // The stub server keeps what it queued for u2, and the share is expected to show up there.
        assertTrue(AppHost.waitFor(() -> StubServer.waiting("u2").toString().contains("shareId")));
        // Captures an id made of "s" and digits that follows "shareId" and some non-word
        // characters. For example, "shareId":"s12", yields s12.
        Matcher share = Pattern.compile("shareId\\W+(s\\d+)\\W").matcher(StubServer.waiting("u2").toString());
        // The word boundary stops "id" from matching inside a longer word. For example, "id":"d3",
        // yields d3, the shared folder's id.
        Matcher dir = Pattern.compile("\\bid\\W+(d\\d+)\\W").matcher(StubServer.waiting("u2").toString());
        assertTrue(share.find() && dir.find());

        // The recipient logs in and opens the shared folder with both ids taken from the queued
        // message.
        assertTrue(AppHost.login("lisi"));
        Activity shared = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ShareFolderActivity.class)
                .putExtra("shareId", share.group(1)).putExtra("dirId", dir.group(1)).putExtra("dirName", "稿件"));
        ListView files = shared.findViewById(R.id.mListView);
        // Only checks that the folder screen set an adapter, not which files it lists.
        assertTrue(AppHost.waitFor(() -> files.getAdapter() != null));
    }
}
