/*
 * Loads paths of up to 50 device images, newest first, on a new background thread and hands the
 * list to the listener on the main thread through the Activity. Each call starts its own thread
 * and query.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * 读取本机最近的图片（最新的在前），结果在主线程回调
 */
public class LocalPicUtil {

    private static final int MAX_COUNT = 50;
    private final Activity mActivity;

    public interface OnImagesListener {
        void onResult(ArrayList<String> imagePaths);
    }

    public LocalPicUtil(Activity activity) {
        mActivity = activity;
    }

    public void getImages(final OnImagesListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = queryImages();
                // runOnUiThread posts back to the main thread, so the listener can touch views.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(paths);
                    }
                });
            }
        }).start();
    }

    private ArrayList<String> queryImages() {
        ArrayList<String> paths = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // Stops once 50 paths are collected or the rows run out.
            while (cursor != null && cursor.moveToNext() && paths.size() < MAX_COUNT) {
                String path = cursor.getString(0);
                // Rows with a null path or a file no longer on disk are skipped and do not count
                // toward the limit.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            // A query failure yields whatever paths were gathered, possibly none; the listener is
            // still called.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }
}
