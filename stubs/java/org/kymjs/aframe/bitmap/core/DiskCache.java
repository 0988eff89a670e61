// Stand-in for KJFrameForAndroid: file cache in one folder; entries are files named by key, stored encrypted.
package org.kymjs.aframe.bitmap.core;

import org.kymjs.aframe.bitmap.utils.EncryptionUtil;

import java.io.File;

public class DiskCache {
    private final String dir;

    public DiskCache(String dir, int maxSize, boolean clear) {
        this.dir = dir;
        new File(dir).mkdirs();
    }

    public boolean containsKey(String key) {
        return new File(dir, key).exists();
    }

    public byte[] getByteArray(String key) {
        return containsKey(key) ? EncryptionUtil.decrypt(EncryptionUtil.getBytes(dir + "/" + key)) : null;
    }
}
