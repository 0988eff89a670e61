/*
 * Callback for a file-picking flow, receiving the chosen files and the screens opened while
 * choosing.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Activity;

import com.neusoft.snap.vo.FileVO;

import java.util.List;

/**
 * 网盘选文件完成的回调：选中的文件，以及选择过程中打开的页面
 */
public interface PanSelectFilesListener {
    void onSaveDatas(List<FileVO> files, List<Activity> activities);
}
