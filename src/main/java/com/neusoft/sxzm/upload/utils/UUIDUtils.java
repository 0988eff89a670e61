package com.neusoft.sxzm.upload.utils;

import java.util.UUID;

/**
 * 生成上传批次标识
 */
public class UUIDUtils {

    public static UUID create() {
        return UUID.randomUUID();
    }
}
