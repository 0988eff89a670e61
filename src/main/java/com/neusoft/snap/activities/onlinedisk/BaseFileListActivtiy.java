package com.neusoft.snap.activities.onlinedisk;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.vo.FileVO;

import java.util.Comparator;

public class BaseFileListActivtiy extends NmafFragmentActivity {

    /**
     * Defaults to "0", the same value CreateFolderActivity falls back to for parentId.
     */
    public String currentPathId = "0";

    public String currentPathName;

    public long sizeLimit = -1;

    public long totalUsed;

    public String sortType = PanUtils.SORT_TIME_DESC;

    public ImageView mImgSortArrowIV;// sort
    public TextView mImgFileMulti;// multi
    public TextView mImgFileCreate;// create
    public LinearLayout mImgFileSort;//sort的布局
    Animation sortAnim;

    // 时间排序  从小到大
    public static final class CompareByAsc implements
            Comparator<FileVO> {
        @Override
        public int compare(FileVO arg0, FileVO arg1) {
            // Earlier upload time sorts first. Entries without a time (folders) come before
            // files, in their given order.
            if (arg1.getUploadTime() != null && arg0.getUploadTime() != null) {
                return arg0.getUploadTime().compareTo(arg1.getUploadTime());
            }
            return (arg1.getUploadTime() == null ? 1 : 0) - (arg0.getUploadTime() == null ? 1 : 0);
        }
    }

    // 时间排序  从大到小
    public static final class CompareByDesc implements
            Comparator<FileVO> {
        @Override
        public int compare(FileVO arg0, FileVO arg1) {
            // Later upload time sorts first. Entries without a time (folders) come before files,
            // in their given order.
            if (arg1.getUploadTime() != null && arg0.getUploadTime() != null) {
                return arg1.getUploadTime().compareTo(arg0.getUploadTime());
            } else {
                return (arg1.getUploadTime() == null ? 1 : 0) - (arg0.getUploadTime() == null ? 1 : 0);
            }
        }
    }
}
