/*
 * Hands video capture to the system camera app, which writes into a timestamped file under the
 * video directory. On success it returns the file path and a JPEG thumbnail path. The file name is
 * kept through onSaveInstanceState, so after the activity is recreated onActivityResult still
 * checks and returns the same file.
 */
package com.neusoft.snap.activities.smallvideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;

import com.neusoft.androidlib.util.FileUtil;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.constant.FilePathConstant;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 录制小视频（最长10秒），返回 video_uri（视频路径）和 video_screenshot（首帧截图路径）
 */
public class SmallVideoRecorderActivity extends NmafFragmentActivity {

    private static final int REQUEST_VIDEO = 1;
    private File mVideoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved name is reused and no second capture is launched, because the
        // result of the first capture is still pending.
        String name = savedInstanceState != null ? savedInstanceState.getString("video")
                : System.currentTimeMillis() + ".mp4";
        mVideoFile = new File(FilePathConstant.getVideoPath(), name);
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // FileUtil.getUriForFile supplies the output URI, and the write-permission flag lets
            // the camera app write to it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(this, mVideoFile));
            // The duration limit is in seconds, and a quality of 0 requests the low-quality
            // setting.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_VIDEO);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("video", mVideoFile.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A zero-length file counts as a failed capture even when RESULT_OK comes back. In that
        // case no result is set and the caller sees a cancel.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && mVideoFile.length() > 0) {
            Intent result = new Intent();
            result.putExtra("video_uri", mVideoFile.getAbsolutePath());
            result.putExtra("video_screenshot", saveScreenshot());
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * 保存视频首帧，失败时返回空串
     */
    private String saveScreenshot() {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mVideoFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return "";
        }
        // The thumbnail sits next to the video under the same base name, so 123.mp4 becomes
        // 123.jpg.
        File shot = new File(FilePathConstant.getVideoPath(), mVideoFile.getName().replace(".mp4", ".jpg"));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // The image is saved as JPEG at quality 80. Any write error returns an empty string,
            // so callers must treat video_screenshot as optional.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return shot.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
