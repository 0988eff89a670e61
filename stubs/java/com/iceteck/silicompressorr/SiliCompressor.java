// Stand-in for SiliCompressor: no transcoder runs here, so compressVideo copies the video unchanged into
// destinationDir and returns the new path.
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class SiliCompressor {
    private SiliCompressor() {
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /**
     * outWidth, outHeight and bitrate are ignored in this stub, while SiliCompressor re-encodes
     * the video to that size and bitrate.
     */
    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight, int bitrate)
            throws URISyntaxException {
        File src = new File(videoFilePath.startsWith("file://") ? new java.net.URI(videoFilePath).getPath() : videoFilePath);
        File dest = new File(destinationDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return "";
        }
        return dest.getPath();
    }
}
