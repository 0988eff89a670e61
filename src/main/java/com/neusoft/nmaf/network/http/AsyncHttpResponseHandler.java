package com.neusoft.nmaf.network.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicHeader;

/**
 * 响应处理基类：网络线程读取响应，所有回调都在主线程执行
 */
public abstract class AsyncHttpResponseHandler {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onProgress(long bytesWritten, long totalSize) {
    }

    public void onRetry(int retryNo) {
    }

    public void onCancel() {
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    /** 请求已取消时丢弃；end 为真表示这是最后一个回调，随后回调 onFinish */
    void post(final RequestHandle handle, final Runnable r, final boolean end) {
        MAIN.post(() -> {
            if (handle.isCancelled()) {
                return;
            }
            if (end) {
                handle.finished = true;
            }
            r.run();
            if (end) {
                onFinish();
            }
        });
    }

    void sendProgress(RequestHandle handle, final long done, final long total) {
        post(handle, () -> onProgress(done, total), false);
    }

    void sendFailure(RequestHandle handle, final Throwable e) {
        post(handle, () -> onFailure(0, null, null, e), true);
    }

    /** 在网络线程中调用，状态码 300 以上按失败处理 */
    void sendResponse(RequestHandle handle, okhttp3.Response response) throws IOException {
        final int code = response.code();
        final String message = response.message();
        final Header[] headers = new Header[response.headers().size()];
        for (int i = 0; i < headers.length; i++) {
            headers[i] = new BasicHeader(response.headers().name(i), response.headers().value(i));
        }
        final byte[] data = getResponseData(handle, response);
        post(handle, () -> {
            if (code < 300) {
                onSuccess(code, headers, data);
            } else {
                onFailure(code, headers, data, new HttpResponseException(code, message));
            }
        }, true);
    }

    byte[] getResponseData(RequestHandle handle, okhttp3.Response response) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(handle, response.body(), out);
        return out.toByteArray();
    }

    void copy(RequestHandle handle, ResponseBody body, OutputStream out) throws IOException {
        if (body == null) {
            return;
        }
        long total = body.contentLength();
        long done = 0;
        byte[] buf = new byte[8192];
        int n;
        try (InputStream in = body.byteStream()) {
            while (!handle.isCancelled() && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                sendProgress(handle, done, total);
            }
        }
    }
}
