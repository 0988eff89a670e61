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
        public int compare(FileVO o1, FileVO o2) {
            // Earlier upload time sorts first. Entries without a time (folders) come before
            // files, in their given order.
            if (o2.getUploadTime() != null && o1.getUploadTime() != null) {
                return o1.getUploadTime().compareTo(o2.getUploadTime());
            }
            return (o2.getUploadTime() == null ? 1 : 0) - (o1.getUploadTime() == null ? 1 : 0);
        }
    }

    // 时间排序  从大到小
    public static final class CompareByDesc implements
            Comparator<FileVO> {
        @Override
        public int compare(FileVO o1, FileVO o2) {
            // Later upload time sorts first. Entries without a time (folders) come before files,
            // in their given order.
            if (o2.getUploadTime() != null && o1.getUploadTime() != null) {
                return o2.getUploadTime().compareTo(o1.getUploadTime());
            } else {
                return (o2.getUploadTime() == null ? 1 : 0) - (o1.getUploadTime() == null ? 1 : 0);
            }
        }
    }
}
