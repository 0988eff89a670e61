/*
 * Shared constants for an HTTP helper library: request method names, a retry count, timeouts,
 * directory suffixes, request and response key names, horizontal swipe thresholds and image scale
 * codes. Two source-retained annotations restrict the method names and the scale codes for lint
 * checks.
 */
package com.neusoft.httpbaselibrary.okgo;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 静态常量类
 */
public class Constant {

    /**
     * Retention is SOURCE, so lint can only flag a String argument marked with this annotation
     * that is not one of these eight names; nothing checks it at run time.
     */
    @StringDef(value = {GET, POST, DELETE, HEAD, PATCH, PUT, OPTIONS, trace })
    @Retention(RetentionPolicy.SOURCE)
    public @interface requestType {
    }

    public static final String GET = "get";

    public static final String POST = "post";

    public static final String DELETE = "delete";

    public static final String HEAD = "head";

    public static final String PATCH = "patch";

    public static final String PUT = "put";

    public static final String OPTIONS = "options";

    public static final String trace = "trace";

    public static final int REPEAT_CONNECT_TIME = 3;

    /**
     * Each directory name starts with a slash so it can be appended directly to a base path.
     */
    public static final String IMG_DIR = "/img";

    public static final String DB_DIR = "/db";

    public static final String LOG_DIR = "/log";

    public static final String OFFLINE_DIR = "/offline";

    public static final String CAMERA_DIR = "/.scrapSpace";

    public static final String RESIZE_VIDEO_DIR = "/.resizeVideo";

    public static final String RESIZE_IMG_DIR = "/.resizeImg";

    public static final String IM_IMG_DIR = "/.im/media/.img";

    public static final String CODED_CONTENT = "codedContent";

    public static final String IMAGE_DOWNLOAD_PATH = "/chinaDaily_images/";

    /**
     * Unlike the fields above, these keys are not final, so any code can reassign them.
     */
    public static String FOLDER_ID = "folderId";
    public static String FILE_ID = "id";
    public static String FILE_TYPE = "type";
    public static String FILE_STREAM = "file_data";

    public static String LIBRARY_ID = "libraryId";
    public static String STORY_ID = "storyId";

    public static final int CONNECT_TIME_OUT = 25000;

    public static final int READ_TIME_OUT = 25000;

    public static final int WRITE_TIME_OUT = 25000;

    public static final int XDISTANCE_MIN = 60;
    public static final int XSPEED_MIN = 200;

    /**
     * Also source-only; the three codes must stay distinct for lint to tell them apart.
     */
    @IntDef(value = {FIT, CENTER_CROP, CENTER_INSIDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface scaleType {
    }

    public static final int FIT = 0;

    public static final int CENTER_CROP = 1;

    public static final int CENTER_INSIDE = 2;
}
