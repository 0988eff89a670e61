/*
 * Reports progress as two long values and a done flag.
 */
package com.neusoft.http;

public interface HttpClientProgressListener {
    void onProgress(long integer, long itemCount, boolean done);
}
