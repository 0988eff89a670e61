/*
 * Tests the online-disk helpers under Robolectric, with no server. One test turns a JSON file-list
 * reply into FileVO objects. One sorts FileVO upload times with the comparators from
 * OnlineDiskActivity and with FileVO's natural order. One checks the string-based preview, icon
 * and permission rules.
 */
package com.neusoft.snap.onlinedisk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.vo.FileVO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Rules the disk screens rest on: the file-list reply, time orders, preview/icon by type, the permission flag. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDiskUtilTest {

    /**
     * Template for one file entry, used with String.format. Its four %s slots are, in order: id,
     * the suffix after "u" in uid, name and uploadTime. The single quotes are accepted by
     * org.json's lenient parser.
     */
    private static final String FILE = "{'compressed':'0','description':'','id':'%s','uid':'u%s','name':'%s','owner':'u1',"
            + "'path':'0','preview':'','publisherName':'张三','sizeInBytes':'10','type':'pdf','uploadTime':'%s','isImage':'0'}";

    @Test
    public void fileListReplyGivesFoldersThenFilesAndStopsAtABrokenEntry() throws Exception {
        // The reply holds one directory and three files. The middle file has only id and name, so
        // f3 comes after an entry that cannot be read in full.
        JSONObject reply = new JSONObject("{'errcode':'0','dir':[{'fileAmount':'2','id':'d1','name':'稿件','orderNumber':'0',"
                + "'owner':'u1','parent':'0'}],'file':[" + String.format(FILE, "f1", "1", "a.pdf", "2026-01-01")
                + ",{'id':'f2','name':'broken.pdf'}," + String.format(FILE, "f3", "3", "c.pdf", "2026-01-03") + "]}");
        List<FileVO> list = OnlineDiskUtil.parseFileListJson(reply);
        // Worked count: 1 directory plus f1 gives 2. f3 is not in the result even though it is
        // complete, so parsing ends at the broken entry instead of skipping over it.
        assertEquals(2, list.size());
        assertEquals("dir", list.get(0).getFileType());
        assertEquals("稿件", list.get(0).getName());
        // The directory JSON carries no publisherName, and a directory entry comes out with an
        // empty creator, not null.
        assertEquals("", list.get(0).getCreator());
        assertEquals("file", list.get(1).getFileType());
        assertEquals("u1", list.get(1).getUid());
        assertEquals("2026-01-01", list.get(1).getUploadTime());
    }

    @Test
    public void timeOrders() {
        List<FileVO> files = new ArrayList<>();
        // All three values use the same fixed-width date-and-time layout. They start in neither
        // ascending nor descending order, so each sort below has to move them.
        for (String t : new String[]{"2026-02-01 08:00", "2026-03-01 08:00", "2026-01-01 08:00"}) {
            FileVO f = new FileVO();
            f.setUploadTime(t);
            files.add(f);
        }
        Collections.sort(files, new OnlineDiskActivity.CompareByDesc());
        assertEquals(Arrays.asList("2026-03-01 08:00", "2026-02-01 08:00", "2026-01-01 08:00"), times(files));
        Collections.sort(files, new OnlineDiskActivity.CompareByAsc());
        assertEquals(Arrays.asList("2026-01-01 08:00", "2026-02-01 08:00", "2026-03-01 08:00"), times(files));
        // FileVO's own compareTo is expected to put the latest time first, the same as
        // CompareByDesc. Only the head is checked.
        Collections.sort(files);
        assertEquals("2026-03-01 08:00", files.get(0).getUploadTime());
    }

    /**
     * Collects the upload times in list order so that a whole ordering can be compared in one
     * assertEquals.
     */
    private static List<String> times(List<FileVO> files) {
        List<String> out = new ArrayList<>();
        for (FileVO f : files) out.add(f.getUploadTime());
        return out;
    }

    @Test
    public void typeAndPermissionRules() {
        // Type matching ignores case ("PDF" passes) and covers pptx. A null type returns false
        // rather than throwing.
        assertTrue(OnlineDiskUtil.isCanPreview("PDF"));
        assertTrue(OnlineDiskUtil.isCanPreview("pptx"));
        assertFalse(OnlineDiskUtil.isCanPreview("zip"));
        assertFalse(OnlineDiskUtil.isCanPreview(null));
        // Word and spreadsheet types are matched case-insensitively, and xls shares the xlsx icon.
        // A type with no icon of its own, such as mp3, falls back to pan_file_icon.
        assertEquals(R.drawable.online_disk_file_detail_word, OnlineDiskUtil.getFileIconId("DOCX"));
        assertEquals(R.drawable.online_disk_file_detail_xlsx, OnlineDiskUtil.getFileIconId("xls"));
        assertEquals(R.drawable.online_disk_file_detail_rar, OnlineDiskUtil.getFileIconId("rar"));
        assertEquals(R.drawable.pan_file_icon, OnlineDiskUtil.getFileIconId("mp3"));
        // Only "1" grants permission here; "0" and null both deny.
        assertTrue(OnlineDiskUtil.havePanPermission("1"));
        assertFalse(OnlineDiskUtil.havePanPermission("0"));
        assertFalse(OnlineDiskUtil.havePanPermission(null));
    }
}
