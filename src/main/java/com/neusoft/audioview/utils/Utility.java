package com.neusoft.audioview.utils;

public class Utility {
    /**
     * audio mime type
     */
    public static final String AUDIO_MIME_TYPE = "audio/mp3";
    /**
     * mp3 record file suffix
     */
    public static final String AUDIO_FORMAT = ".mp3";

    /**
     * get current time in milliseconds
     * 
     * @return current time in milliseconds
     */
    public static long getCurrentTime() {
        // Based on nanoTime, so only the difference between two calls means anything; it is not
        // wall-clock time.
        return System.nanoTime() / (1000 * 1000);
    }
}
