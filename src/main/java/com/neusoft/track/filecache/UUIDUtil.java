/*
 * Gives the app a persistent random identifier stored in a file named "uuid" on external storage.
 * The first call writes a new UUID there, and later calls read it back, so the value stays the
 * same across app restarts. Nothing is returned unless external storage is mounted.
 */
package com.neusoft.track.filecache;

import android.content.Context;
import android.os.Environment;

import com.neusoft.track.utils.AndroidUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class UUIDUtil {

    public static String getUUID(Context c) {
        // When external storage is not mounted the method returns null and neither reads nor
        // creates the file.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return null;

        String rootdir = AndroidUtils.getExternalStorageRootPath();
        // The folder name is the decimal hash code of the package name, so each app gets its own
        // folder under the storage root.
        String dir = rootdir + "/" + c.getPackageName().hashCode() + "/";
        String filename = dir + "uuid";
        File sdfilepath = new File(dir);
        if (!sdfilepath.exists()) {
            sdfilepath.mkdirs();
        }
        String uuid = null;
        File uuidfile = new File(filename);
        // A zero-length file is treated as missing, so the code generates a new identifier and
        // writes it.
        if (uuidfile.exists() && uuidfile.length() > 0) {
            byte[] bt = new byte[(int) uuidfile.length()];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(uuidfile);
                // 读取文件内容
                fis.read(bt);
                uuid = new String(bt);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A new identity is made when the file was missing, empty or could not be read. If the
        // write below fails, the new value is still returned, but it is not persisted, so the next
        // call will produce a different one.
        if (uuid == null || uuid.length() == 0) {
            uuid = makeIdentity();
            if (uuid != null) {
                // The old file is deleted first so the new value replaces any leftover content.
                if (uuidfile.exists()) {
                    uuidfile.delete();
                }
                FileOutputStream fos = null;
                try {
                    uuidfile.createNewFile();
                    fos = new FileOutputStream(uuidfile);
                    fos.write(uuid.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
        return uuid;
    }

    /**
     * Returns a random (version 4) UUID in its standard 36-character hyphenated text form.
     */
    public static String makeIdentity() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
}
