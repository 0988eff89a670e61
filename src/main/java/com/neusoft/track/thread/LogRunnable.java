/*
 * Turns one map of log values into a single JSON-style object string and hands it to the shared
 * LogFileManager for the track log. The keys come from the parameter list, in list order. A
 * missing value becomes an empty string. Braces and quotes become spaces and control characters
 * are escaped or blanked, so each record stays on one line.
 */
package com.neusoft.track.thread;

import com.neusoft.track.filecache.LogFileManager;

import java.util.List;
import java.util.Map;

/**
 * 写日志任务
 *
 *
 */
public class LogRunnable implements Runnable {

    protected List<String> mParameters;
    private Map<String, String> mValues;

    /**
     * 写日志任务
     *
     * @param parameters 日志参数
     * @param values     值
     */
    public LogRunnable(List<String> parameters, Map<String, String> values) {
        mParameters = parameters;
        this.mValues = values;
    }

    /**
     * 任务体
     */
    @Override
    public void run() {
        if (mParameters == null || mValues == null)
            return;
        StringBuilder builder = new StringBuilder();
        // Stays false until the first key is written, so a comma goes before every later key: with
        // keys [a, b] and only a = 1, the result is {"a":"1","b":""}.
        boolean isFirst = false;
        builder.append("{");
        String value;
        for (String parameter : mParameters) {
            if (!isFirst) {
                isFirst = true;
            } else {
                builder.append(",");
            }
            builder.append("\"");
            builder.append(parameter);
            builder.append("\"");
            builder.append(":");
            builder.append("\"");
            value = mValues.get(parameter);
            if (value != null) {
                // Example: a"b followed by a newline and c becomes a b\nc, with a literal
                // backslash and n in place of the newline.
                value = value.replaceAll("[{}\"]", " ").replace("\\", "\\\\").replace("\n", "\\n")
                        .replace("\r", "\\r").replace("\t", "\\t").replaceAll("[\\x00-\\x1f]", " ");
            }
            if (value == null) {
                value = "";
            }
            builder.append(value);
            builder.append("\"");
        }
        builder.append("}");
        String log = builder.toString();
        if (LogFileManager.getInstance() != null) {
            LogFileManager.getInstance().writeToTrackLog(log);
        }
    }

}
