/*
 * Sends HTTP requests through OkHttp and reports each result to an AsyncHttpResponseHandler on the
 * main thread. The asynchronous get and post overloads funnel into send. It builds the request,
 * wraps multipart bodies for upload progress, registers the RequestHandle under the caller's
 * Context and enqueues the call; the OkHttp callbacks hand the response to the handler and then
 * schedule removeHandle. Cookies pass between OkHttp and the Apache CookieStore through
 * StoreCookieJar, which reads the cookieStore field on every request, so the store can be set or
 * swapped after construction. cancelRequests uses the same Context-keyed map to cancel the tracked
 * requests of one Context.
 */
package com.neusoft.nmaf.network.http;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.util.EntityUtils;

/**
 * 基于 OkHttp 的异步 HTTP 客户端，Cookie 保存在调用方设置的 CookieStore 中
 */
public class AsyncHttpClient {

    /**
     * Used when a timeout under 1000 ms is given; one value is applied to connect, read and write
     * alike.
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    /**
     * Read fresh by StoreCookieJar on each save and load; while it is null, response cookies are
     * dropped and requests carry none.
     */
    private CookieStore cookieStore;
    /**
     * Replaced by setTimeout; clients rebuilt with newBuilder share the dispatcher and cookie jar,
     * so setMaxConnections keeps applying across rebuilds.
     */
    private OkHttpClient client;
    /**
     * Keys are held weakly, so a Context nothing else references can drop out along with its list.
     * Only requests sent with a non-null Context are stored. Every access synchronizes on the map,
     * because callers on any thread and the main-thread removal both touch it.
     */
    private final Map<Context, List<RequestHandle>> requestMap = new WeakHashMap<>();

    public AsyncHttpClient() {
        // The cookie jar is attached once here; setTimeout's rebuilds keep it.
        client = new OkHttpClient.Builder().cookieJar(new StoreCookieJar()).build();
        setTimeout(DEFAULT_TIMEOUT);
    }

    public boolean isValidCookieStore() {
        return cookieStore != null;
    }

    public void setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public void clearCookie() {
        if (cookieStore != null) {
            cookieStore.clear();
        }
    }

    /**
     * Puts the same cap on total concurrent requests and on per-host requests of the shared
     * dispatcher; requests over the cap wait in the dispatcher's queue.
     */
    public void setMaxConnections(int maxConnections) {
        client.dispatcher().setMaxRequests(maxConnections);
        client.dispatcher().setMaxRequestsPerHost(maxConnections);
    }

    /** 超时毫秒数，小于 1000 时使用默认值 */
    public void setTimeout(int timeout) {
        // For example, setTimeout(500) falls back to 10000 ms and setTimeout(30000) keeps 30000;
        // calls already created keep the client they were made with.
        long t = timeout < 1000 ? DEFAULT_TIMEOUT : timeout;
        client = client.newBuilder().connectTimeout(t, TimeUnit.MILLISECONDS)
                .readTimeout(t, TimeUnit.MILLISECONDS).writeTimeout(t, TimeUnit.MILLISECONDS).build();
    }

    public RequestHandle get(String url, AsyncHttpResponseHandler handler) {
        return get(null, url, null, null, handler);
    }

    public RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return get(null, url, null, params, handler);
    }

    public RequestHandle get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return get(context, url, null, params, handler);
    }

    /**
     * Params go only into the query string and the body is null, so send chooses GET; file
     * parameters in params are not sent on this path.
     */
    public RequestHandle get(Context context, String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler handler) {
        return send(context, url(url, params), headers, null, handler);
    }

    public RequestHandle post(String url, AsyncHttpResponseHandler handler) {
        return post(null, url, null, handler);
    }

    public RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return post(null, url, params, handler);
    }

    public RequestHandle post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // Null params become an empty form body rather than null, so the request is still sent as
        // POST.
        return send(context, url, null, params == null ? new RequestParams().toBody() : params.toBody(), handler);
    }

    public RequestHandle post(Context context, String url, HttpEntity entity, String contentType, AsyncHttpResponseHandler handler) {
        // A null entity leaves this empty array and sends a zero-length POST body; otherwise the
        // whole entity is read into memory before sending.
        byte[] data = new byte[0];
        try {
            if (entity != null) {
                data = EntityUtils.toByteArray(entity);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure no call is made and the handle is never registered under the
            // Context. The handler still sees onStart and then onFailure, queued in that order on
            // the main thread.
            RequestHandle handle = new RequestHandle(handler);
            handler.post(handle, handler::onStart, false);
            handler.sendFailure(handle, e);
            return handle;
        }
        // A null contentType gives a body with no media type.
        return send(context, url, null, RequestBody.create(contentType == null ? null : MediaType.parse(contentType), data), handler);
    }

    /** 同步 POST，在调用线程执行，返回响应文本 */
    public String postSync(String url, RequestParams params) throws IOException {
        // Runs on the calling thread and blocks until the reply is read, so it must not run on the
        // Android main thread; no handler, handle or Context tracking is involved.
        RequestBody body = params == null ? new RequestParams().toBody() : params.toBody();
        try (okhttp3.Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            // Any status code returns the body text; only transport errors throw. The
            // try-with-resources closes the response after string() has read it.
            return response.body() == null ? null : response.body().string();
        }
    }

    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        List<RequestHandle> handles;
        synchronized (requestMap) {
            // The list is taken out under the lock and cancelled outside it, so handle.cancel
            // never runs while requestMap is held; a later removeHandle for these handles then
            // finds nothing.
            handles = requestMap.remove(context);
        }
        if (handles != null) {
            for (RequestHandle handle : handles) {
                // Handles already finished or cancelled return false and post nothing.
                handle.cancel(mayInterruptIfRunning);
            }
        }
    }

    private static String url(String url, RequestParams params) {
        String query = params == null ? "" : params.toString();
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private RequestHandle send(Context context, String url, Header[] headers, RequestBody body, final AsyncHttpResponseHandler handler) {
        final RequestHandle handle = new RequestHandle(handler);
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Header h : headers) {
                builder.addHeader(h.getName(), h.getValue());
            }
        }
        // Only multipart bodies, those with file parts, get the progress wrapper; form and JSON
        // bodies report no upload progress.
        if (body instanceof MultipartBody) {
            body = progressBody(body, handle);
        }
        try {
            // A null body means GET and any body means POST; a malformed url makes the builder
            // throw IllegalArgumentException.
            builder.url(url).method(body == null ? "GET" : "POST", body);
        } catch (IllegalArgumentException e) {
            // Same outcome as the entity-read failure: onStart and then onFailure, with no call
            // made and nothing registered.
            handler.post(handle, handler::onStart, false);
            handler.sendFailure(handle, e);
            return handle;
        }
        // The call is stored on the handle before registration, so cancel() can reach it as soon
        // as cancelRequests can see the handle.
        handle.call = client.newCall(builder.build());
        if (context != null) {
            synchronized (requestMap) {
                List<RequestHandle> list = requestMap.get(context);
                if (list == null) {
                    list = new ArrayList<>();
                    requestMap.put(context, list);
                }
                list.add(handle);
            }
        }
        // Posted before enqueue, so onStart sits in the main-thread queue ahead of any failure or
        // response callback posted later from the network thread.
        handler.post(handle, handler::onStart, false);
        handle.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendFailure(handle, e);
                removeHandle(handle);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Reads the whole body here on the OkHttp thread; an IOException while reading
                    // becomes onFailure instead of onSuccess.
                    handler.sendResponse(handle, response);
                } catch (IOException e) {
                    handler.sendFailure(handle, e);
                } finally {
                    // The response is closed in every case, and removal is queued only after the
                    // handler's final callback has already been posted.
                    response.close();
                    removeHandle(handle);
                }
            }
        });
        return handle;
    }

    /** 在主线程中移除，排在已投递的回调之后，回调前的 cancelRequests 仍可取消它 */
    private void removeHandle(final RequestHandle handle) {
        AsyncHttpResponseHandler.MAIN.post(() -> {
            synchronized (requestMap) {
                // A handle does not record its Context, so every list is searched; lists emptied
                // by the removal are dropped so the map keeps no empty entries.
                Iterator<List<RequestHandle>> it = requestMap.values().iterator();
                while (it.hasNext()) {
                    List<RequestHandle> list = it.next();
                    if (list.remove(handle) && list.isEmpty()) {
                        it.remove();
                    }
                }
            }
        });
    }

    /** 上传时回调 onProgress */
    private static RequestBody progressBody(final RequestBody body, final RequestHandle handle) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Taken from the wrapped body; it may be -1 when the length is unknown, and it is
                // passed to onProgress as is.
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long done;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        // Counts bytes passed on to the real sink, so done grows chunk by chunk
                        // and equals the total only after the last write.
                        super.write(source, byteCount);
                        done += byteCount;
                        handle.handler.sendProgress(handle, done, total);
                    }
                });
                body.writeTo(counting);
                // Flushes the buffered wrapper so the last bytes reach the real sink, and are
                // counted, before writeTo returns.
                counting.flush();
            }
        };
    }

    /** OkHttp 与 CookieStore 之间的转换 */
    private class StoreCookieJar implements CookieJar {

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            CookieStore store = cookieStore;
            if (store == null) {
                return;
            }
            for (Cookie c : cookies) {
                BasicClientCookie cookie = new BasicClientCookie(c.name(), c.value());
                cookie.setDomain(c.domain());
                cookie.setPath(c.path());
                cookie.setSecure(c.secure());
                // Session cookies get no expiry date, so the store treats them as never expiring.
                cookie.setExpiryDate(c.persistent() ? new Date(c.expiresAt()) : null);
                store.addCookie(cookie);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            CookieStore store = cookieStore;
            if (store == null) {
                return result;
            }
            Date now = new Date();
            for (org.apache.http.cookie.Cookie c : store.getCookies()) {
                // Skipped because OkHttp's builder needs a domain.
                if (c.isExpired(now) || c.getDomain() == null) {
                    continue;
                }
                // OkHttp takes a bare host, so a stored ".example.com" is rebuilt as
                // "example.com". domain() lets the cookie match subdomains too, and a missing path
                // becomes "/".
                Cookie.Builder b = new Cookie.Builder().name(c.getName()).value(c.getValue())
                        .domain(c.getDomain().startsWith(".") ? c.getDomain().substring(1) : c.getDomain())
                        .path(c.getPath() == null ? "/" : c.getPath());
                if (c.isSecure()) {
                    b.secure();
                }
                Cookie cookie = b.build();
                // matches() applies OkHttp's domain, path and secure-scheme rules against the
                // request url.
                if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
