package com.neusoft.sxzm.upload.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * 视频导出：交给系统中能处理视频的应用打开
 */
public class SDKUtils {

    public static void onVideoExport(Context context, String videoPath) {
        if (videoPath == null || !new File(videoPath).exists()) {
            Toast.makeText(context, "视频文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开视频的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
