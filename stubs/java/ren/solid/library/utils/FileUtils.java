// Stand-in for the Android-Skin-Loader sample library (ren.solid.library): skin file locations.
package ren.solid.library.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** The app's private skin directory, created if missing. */
    public static String getSkinDirPath(Context context) {
        File dir = new File(context.getFilesDir(), "skin");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Copies the bundled asset "name" to destPath; a missing asset leaves nothing there. */
    public static void moveRawToDir(Context context, String name, String destPath) {
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            new File(destPath).delete();
        }
    }
}
