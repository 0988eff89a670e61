// Stand-in for KJFrameForAndroid: cache file read/write with a reversible byte cipher.
package org.kymjs.aframe.bitmap.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class EncryptionUtil {
    private static final byte KEY = 0x5A;

    public static byte[] decrypt(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY);
        }
        return out;
    }

    public static void encrypt(String path) {
        byte[] data = getBytes(path);
        if (data != null) {
            getFile(decrypt(data), path);
        }
    }

    public static byte[] getBytes(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] data = new byte[(int) f.length()];
            f.readFully(data);
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public static void getFile(byte[] data, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
