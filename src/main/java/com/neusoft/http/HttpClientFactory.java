/*
 * Process-wide singleton that builds two OkHttpClient instances once and wraps them in HttpClient
 * objects bound to a caller's callback. Both clients come from one builder, so they share the
 * network interceptor, the event listener factory and the ConnectionPool. The interceptor checks
 * each response and calls the registered HttpInterception on 401 or 403. The long client differs
 * only in its read timeout value and in having connection-failure retry turned off.
 */
package com.neusoft.http;

import android.os.Build;

import com.neusoft.http.impl.OkHttpEventListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientFactory {

    /**
     * Created eagerly during class initialization, so both clients exist before the first
     * getInstance call returns.
     */
    private static final HttpClientFactory item = new HttpClientFactory();

    public static HttpClientFactory getInstance() {
        return item;
    }

    private OkHttpClient okHttpClient;

    private OkHttpClient okHttpClientLong;

    public int currentapiVersion = Build.VERSION.SDK_INT;

    private HttpClientFactory() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect timeout takes READ_TIMEOUT and read timeout takes READ_TIMEOUT, both 120 seconds
        // by default.
        builder.connectTimeout(Constant.READ_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(Constant.READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(Constant.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Response response = chain.proceed(request);

                        // mHttpInterception is read at response time, so a handler set after
                        // construction still applies; when none is set, a 401 or 403 passes
                        // through silently.
                        if (mHttpInterception != null && (response.code() == 401 || response.code() == 403)) {
                            mHttpInterception.Unauthorized();
                        }

                        return response;
                    }
                })
                .eventListenerFactory(OkHttpEventListener.FACTORY)
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS));

        okHttpClient = builder.build();

        // build() copies the builder's state, so these changes affect only okHttpClientLong and
        // not the client already built.
        builder.readTimeout(Constant.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(Constant.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);

        okHttpClientLong = builder.build();
    }

    private HttpInterception mHttpInterception;

    public void setHttpInterception(HttpInterception mHttpInterception) {
        this.mHttpInterception = mHttpInterception;
    }

    public HttpClient getHttpClient(HttpClientCallback callback) {
        return new OkHttpClientImpl(okHttpClient, callback);
    }

    public HttpClient getHttpClientLong(HttpClientCallback callback) {
        return new OkHttpClientImpl(okHttpClientLong, callback);
    }

    /**
     * Returns the short client, the one that retries on connection failure.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public interface HttpInterception {

        void Unauthorized();
    }
}
