/*
 * Downloads a URL to a local file over HttpURLConnection and returns the file path, or null on
 * failure. A file that already exists at the path is returned without any network access. While
 * reading, it sends progress messages (code 2 plus a percentage) to an optional Handler.
 * stopDownload sets a volatile flag that the read loop checks after each buffer; the loop then
 * deletes the partial file and still returns the path, so callers must also check isStopDownload.
 */
package com.neusoft.sxzm.upload.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDownloaderHelper {

    Context mContext;
    /**
     * volatile so that a stopDownload call from another thread is seen by the read loop.
     */
    private volatile boolean isStop = false;

    public VideoDownloaderHelper(Context context) {
        this.mContext = context;
    }


    public void stopDownload() {
        isStop = true;
    }

    public boolean isStopDownload() {
        return isStop;
    }

    public String downloadVideo(String newPath, String urlstr,Handler handler) {
        if(StringUtils.isEmpty(newPath)) {
            return null;
        }
        try{
            File file = new File(newPath);
            // Any existing file counts as complete; an exception while checking is ignored and the
            // download goes ahead.
            if(file.exists()) {
                return newPath;
            }
        }catch (Exception e){

        }
        return downloadFromNet(newPath, urlstr,handler);
    }

    private String downloadFromNet(String newPath, String urlstr,Handler handler) {
        if(StringUtils.isEmpty(urlstr)) {
            return null;
        }
        // Clearing the flag here means a stopDownload call made before the download starts has no
        // effect.
        isStop = false;
        URL url;
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        try {
            url = new URL(urlstr);
            conn = (HttpURLConnection) url.openConnection();
            // Waits 5 seconds to connect and 100 seconds for each read.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(100 * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            // getContentLength is -1 when the server sends no length; the length > 0 check below
            // then skips all progress messages.
            long length = conn.getContentLength();
            File file = new File(newPath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            byte[] buf = new byte[10240];
            int len;
            long progress = 0;
            // The stop check comes after the write, so up to one 10240-byte buffer is written
            // before the partial file is deleted.
            while ((len = conn.getInputStream().read(buf)) != -1) {
                fos.write(buf, 0, len);
                if (isStop) {
                    // a stopped download discards the partial file
                    if(new File(newPath).exists()){
                        new File(newPath).delete();
                    }
                    break;
                }
                if(handler != null && length > 0) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("isDownloadSuccess",2);
                    progress = (progress + len);
                    // For example, 30720 of 102400 bytes gives 30720 * 100 / 102400 = "30%"; long
                    // arithmetic keeps progress * 100 from overflowing on large files.
                    String progressStr = (progress * 100) / length +"";
                    bundle.putString("progressBar",progressStr + "%");
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the partial file is deleted and null returned, while finally still
            // closes the stream and the connection.
            if(new File(newPath).exists()){
                new File(newPath).delete();
            }
            return null;
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Also reached after a stop, when the file has already been deleted.
        return newPath;
    }

}
