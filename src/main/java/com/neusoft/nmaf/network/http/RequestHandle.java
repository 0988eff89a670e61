/*
 * Ties one request's OkHttp call to its handler and carries the cancelled and finished flags that
 * AsyncHttpResponseHandler checks before every callback.
 */
package com.neusoft.nmaf.network.http;

import okhttp3.Call;

/**
 * 一次请求的句柄，可取消
 */
public class RequestHandle {

    final AsyncHttpResponseHandler handler;
    Call call;
    /**
     * Volatile because the network thread reads it in the copy loop while cancel may run on
     * another thread.
     */
    volatile boolean cancelled;
    /**
     * Set on the main thread just before the final callback runs.
     */
    volatile boolean finished;

    RequestHandle(AsyncHttpResponseHandler handler) {
        this.handler = handler;
    }

    /**
     * 取消请求，成功取消时在主线程回调 onCancel
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only the first cancel takes effect, and none does once the final callback has begun.
        if (cancelled || finished) {
            return false;
        }
        cancelled = true;
        // The call is null only if cancel runs before send has created it.
        if (call != null) {
            call.cancel();
        }
        // Posted straight to MAIN rather than through handler.post, which would drop it because
        // cancelled is already true.
        AsyncHttpResponseHandler.MAIN.post(handler::onCancel);
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }
}
