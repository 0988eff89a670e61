package com.neusoft.http.impl;

import com.neusoft.http.HttpClientProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 上传时回报已写出的字节数
 */
public class OkHttpProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final HttpClientProgressListener listener;

    public OkHttpProgressRequestBody(RequestBody requestBody, HttpClientProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                listener.onProgress(written, total, written == total);
            }
        });
        requestBody.writeTo(counting);
        counting.flush();
    }
}
