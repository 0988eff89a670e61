/*
 * Sends asynchronous HTTP requests through OkHttp and hands each outcome back to one
 * HttpClientCallback on the thread that owns the Handler. The public get/post/put/delete overloads
 * fill in nulls and pick a request type and body format, then all funnel into httpRequest.
 * httpRequest builds headers, body or query string, and enqueues the call. The OkHttp callback
 * turns the response or I/O error into a Message: what 1 carries response text, what 2 carries an
 * HttpClientException. handleMessage then parses the text through onProcess and calls onSuccess or
 * onFailure.
 */
package com.neusoft.http;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.neusoft.http.impl.OkHttpProgressRequestBody;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.log.Log4Util;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.kymjs.aframe.utils.SystemTool;

/**
 * Each instance reports every request it sends to the single callback passed to the constructor,
 * so a callback cannot tell which of several concurrent requests a result belongs to.
 */
public class OkHttpClientImpl implements HttpClient {

    /**
     * 结构化数据转换处理器
     * 通过Handler 进行线程间通信
     */
    Handler handler = new Handler() {
        // Runs on the Looper thread the no-argument Handler was bound to when this instance was
        // created, not on OkHttp's worker threads. This is why results are routed here instead of
        // being delivered from the OkHttp callback directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes used by httpRequest: 1 means msg.obj is the response text and arg1 the
            // HTTP status; 2 means msg.obj is an HttpClientException. Any other code is ignored.
            switch (msg.what) {
                case 1:
                    BdzhModel model = null;
                    try {
                        // onProcess turns the raw text into a BdzhModel. If it throws, the error
                        // is reported and turned into a JSON_TO_OBJECT_EXCEPTION failure carrying
                        // the raw text.
                        model = httpClientCallback.onProcess((String) msg.obj);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                        Log4Util.e("ERROR:" , e);
                        httpClientCallback.onFailure(new HttpClientException(HttpClientException.JSON_TO_OBJECT_EXCEPTION, "\u7ed3\u6784\u8f6c\u6362\u9519\u8bef\uff0c\u8bf7\u4e0e\u7ba1\u7406\u5458\u8054\u7cfb\uff01" + msg.obj));
                        // Leaves the switch so that onSuccess is not called after a parse failure
                        // has already been delivered through onFailure.
                        break;
                    }
                    // A null model counts as a conversion failure, the same as a thrown exception.
                    // An exception thrown by onSuccess or onFailure here is only reported and
                    // logged and is not passed back to the callback.
                    try {
                        if (model != null) {
                            httpClientCallback.onSuccess(msg.arg1, model);
                        } else {
                            httpClientCallback.onFailure(new HttpClientException(HttpClientException.JSON_TO_OBJECT_EXCEPTION, "\u7ed3\u6784\u8f6c\u6362\u9519\u8bef\uff0c\u8bf7\u4e0e\u7ba1\u7406\u5458\u8054\u7cfb\uff01" + msg.obj));
                        }
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                        Log4Util.e("ERROR:" , e);
                    }
                    break;
                case 2:
                    Log4Util.e("ERROR:" , (HttpClientException) msg.obj);
                    httpClientCallback.onFailure((HttpClientException) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * http 异步调用工具
     */
    private OkHttpClient okHttpClient;
    /**
     * http调用回调接口
     */
    private HttpClientCallback httpClientCallback;


    /**
     * 构造函数
     *
     * @param okHttpClient:
     * @param httpClientCallback:
     */
    protected OkHttpClientImpl(OkHttpClient okHttpClient, HttpClientCallback httpClientCallback) {
        // Both collaborators are stored as given; every request sent by this instance shares
        // okHttpClient and reports to httpClientCallback.
        this.okHttpClient = okHttpClient;
        this.httpClientCallback = httpClientCallback;
    }

    /**
     * Like the other short overloads, this only fills missing headers or data with null and
     * delegates, so all behaviour lives in httpRequest.
     */
    @Override
    public void get(String url) {
        get(url, null);
    }

    @Override
    public void get(String url, Map<String, String> headers) {
        get(url, headers, null);
    }

    @Override
    public void get(String url, Map<String, String> headers, Map<String, Object> data) {
        httpRequest(RequestType.GET, FormatType.PARAMS, url, headers, data, null);
    }

    @Override
    public void post(String url, Map<String, String> headers, Map<String, Object> data) {
        post(url, headers, data, null);
    }

    @Override
    public void post(String url,
                     Map<String, String> headers,
                     Map<String, Object> data,
                     HttpClientProgressListener listener) {
        // POST with a map uses the FROM format (multipart form, or an empty text/plain body). The
        // optional listener wraps the body for upload progress.
        httpRequest(RequestType.POST, FormatType.FROM, url, headers, data, listener);
    }

    @Override
    public void postJson(String url,
                         Map<String, String> headers,
                         Map<String, Object> data) {
        // The map is serialized to JSON with Gson, so {a=1} is sent as {"a":1}.
        httpRequest(RequestType.POST, FormatType.JSON, url, headers, data, null);
    }

    @Override
    public void postJson(String url,
                         Map<String, String> headers,
                         String data) {
        // Wraps the ready-made JSON string under the key "JSON" so it can pass through
        // httpRequest's map parameter. The JSONSTR branch reads it back from that same key.
        Map<String, Object> params = new HashMap<>();
        params.put("JSON", data);
        httpRequest(RequestType.POST, FormatType.JSONSTR, url, headers, params, null);
    }

    @Override
    public void put(String url) {
        put(url, null);
    }

    @Override
    public void put(String url, Map<String, String> headers) {
        put(url, headers, null);
    }

    @Override
    public void put(String url, Map<String, String> headers, Map<String, Object> data) {
        // PUT with a map is sent the same way as a form POST, except that no progress listener is
        // ever attached.
        httpRequest(RequestType.PUT, FormatType.FROM, url, headers, data, null);
    }

    @Override
    public void putJson(String url,
                        Map<String, String> headers,
                        Map<String, Object> data) {
        httpRequest(RequestType.PUT, FormatType.JSON, url, headers, data, null);
    }

    @Override
    public void putJson(String url,
                        Map<String, String> headers,
                        String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("JSON", data);
        httpRequest(RequestType.PUT, FormatType.JSONSTR, url, headers, params, null);
    }

    @Override
    public void delete(String url) {
        delete(url, null);
    }

    @Override
    public void delete(String url, Map<String, String> headers) {
        delete(url, headers, null);
    }

    @Override
    public void delete(String url, Map<String, String> headers, Map<String, Object> data) {
        // DELETE also sends a FROM body, so a delete with no data still carries an empty
        // text/plain body.
        httpRequest(RequestType.DEL, FormatType.FROM, url, headers, data, null);
    }

    /**
     * 功能说明：网络请求
     *
     * @param requestType:  请求类型
     * @param formatType:   参数类型
     * @param url           请求路径
     * @param headers       请求头参数
     * @param data          请求数据
     * @param progressListener
     */
    private void httpRequest(RequestType requestType,
                             FormatType formatType,
                             String url,
                             Map<String, String> headers,
                             Map<String, Object> data,
                             HttpClientProgressListener progressListener) {
        // Builds the request in a fixed order: headers, then URL and body chosen by formatType,
        // then the HTTP method. The method must come last because post, put and delete need the
        // body built in the earlier step.
        Request.Builder builder = new Request.Builder();

        //准备请求头
        if (!SystemTool.isEmptyObj(headers)) {
            // Each map key becomes one header. addHeader appends rather than replaces, so any
            // default header of the same name set elsewhere is kept alongside it.
            Iterator<String> headKeys = headers.keySet().iterator();
            while (headKeys.hasNext()) {
                String headKey = headKeys.next();
                builder.addHeader(headKey, headers.get(headKey));
            }
        }
        //准备请求数据
        RequestBody body = null;
        if (FormatType.JSON == formatType) {
            builder.url(url);
            if (data != null) {
                Gson gson = new Gson();
                body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(data));
            } else {
                // With null data, the JSON format still sends a JSON-typed body, just an empty
                // one.
                body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), "");
            }
        } else if (FormatType.JSONSTR == formatType) {
            builder.url(url);
            if (data != null) {
                // String.valueOf turns a null JSON string into the literal text "null", so
                // postJson(url, headers, (String) null) sends "null" as the body.
                body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(data.get("JSON")));
            } else {
                body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), "");
            }
        } else if (FormatType.FROM == formatType) {
            builder.url(url);
            if (!SystemTool.isEmptyObj(data)) {
                // This check only matters if isEmptyObj lets an empty map through; in that case an
                // empty text/plain body is sent instead of a multipart body with no parts.
                if (data.isEmpty()) {
                    body = FormBody.create(MediaType.parse("text/plain"), "");
                } else {
                    MultipartBody.Builder fileBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    File file = null;
                    try {
                        Iterator<String> keys = data.keySet().iterator();
                        String key = null;
                        while (keys.hasNext()) {
                            key = keys.next();
                            // Null values are skipped, so they produce no form part at all.
                            if (data.get(key) == null) {
                                continue;
                            } else if (data.get(key) instanceof File) {
                                file = (File) data.get(key);
                                // The file name is URL-encoded before it goes into the part
                                // header. For example, "my file.jpg" is sent as "my+file.jpg", and
                                // its media type comes from getMediaType.
                                fileBuilder.addFormDataPart(key, URLEncoder.encode(file.getName(), "UTF-8"), MultipartBody.create(getMediaType(file), file));
                            } else if (data.get(key) instanceof File[]) {
                                // A File[] value adds one part per non-null file, all under the
                                // same field name.
                                for (File _file : (File[]) data.get(key)) {
                                    if (_file != null) {
                                        fileBuilder.addFormDataPart(key, URLEncoder.encode(_file.getName(), "UTF-8"), MultipartBody.create(getMediaType(_file), _file));
                                    }
                                }
                            } else if (data.get(key) != null) {
                                // Any other value is sent as a text field using its toString.
                                fileBuilder.addFormDataPart(key, data.get(key).toString());
                            }
                        }
                    } catch (Exception e) {
                        // If building a part throws, the failure goes to the callback as code 200.
                        // The request is still sent afterwards, using only the parts added before
                        // the exception.
                        Message message = new Message();
                        message.what = 2;
                        message.obj = new HttpClientException(200, "\u9644\u4ef6\u540d\u79f0\u7f16\u7801\u9519\u8bef!");
                        handler.sendMessage(message);
                    }
                    // Unreachable from the JSON, JSONSTR and PARAMS branches. For FROM data this
                    // is the only place the multipart body is assigned.
                    body = fileBuilder.build();
                }
            } else {
                body = FormBody.create(MediaType.parse("text/plain"), "");
            }
        } else if (FormatType.PARAMS == formatType) {
            // Only PARAMS builds the URL through HttpUrl; the other formats pass the string to
            // builder.url unchanged. Each value is sent through its toString, and
            // addQueryParameter does the percent-encoding.
            HttpUrl.Builder builderUrl = HttpUrl.parse(url).newBuilder();
            if (!SystemTool.isEmptyObj(data)) {
                Iterator<String> keys = data.keySet().iterator();
                String key = null;
                while (keys.hasNext()) {
                    key = keys.next();
                    builderUrl.addQueryParameter(key, data.get(key).toString());
                }
            }
            //生成最终的url
            builder.url(builderUrl.build());
        }

        if (RequestType.POST == requestType) {
            // Progress tracking is only added for POST, and only when there is both a body and a
            // listener.
            if (body != null && progressListener != null) {
                OkHttpProgressRequestBody progressRequestBody = new OkHttpProgressRequestBody(body, progressListener);
                builder.post(progressRequestBody);
            } else {
                builder.post(body);
            }
        } else if (RequestType.PUT == requestType) {
            builder.put(body);
        } else if (RequestType.DEL == requestType) {
            builder.delete(body);
        } else {
            // Any type not matched above, which here is only GET, sends no body; a PARAMS body is
            // always null anyway.
            builder.get();
        }
        // enqueue returns at once. onFailure and onResponse run later on OkHttp's threads and only
        // post Messages, leaving the callback work to handleMessage.
        okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Every transport failure is reported together with the request URL, even when no
                // callback is set.
                CrashReport.postCatchedException(new HttpClientException(call.request().url().toString(), e));
                Log4Util.e("[onFailure]" , e);
                if (!SystemTool.isEmptyObj(httpClientCallback)) {
                    // A timeout is given OUT_TIME_EXCEPTION; every other I/O error is given code
                    // 100. Both carry the same message text.
                    if (e instanceof SocketTimeoutException) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = new HttpClientException(HttpClientException.OUT_TIME_EXCEPTION, "\u7f51\u7edc\u8d44\u6e90\u65e0\u6cd5\u8bbf\u95ee\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5!");
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = new HttpClientException(100, "\u7f51\u7edc\u8d44\u6e90\u65e0\u6cd5\u8bbf\u95ee\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5!");
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!SystemTool.isEmptyObj(httpClientCallback)) {
                    if (response.isSuccessful()) {
                        // Only a 2xx status reaches this branch. The whole body is read into a
                        // String here, on the worker thread, so the Handler receives plain text.
                        String content = response.body().string();
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = response.code();
                        message.obj = content;
                        handler.sendMessage(message);
                    } else {
                        //请求连接失败
                        CrashReport.postCatchedException(new HttpClientException(response.toString()));
                        Log4Util.d("onResponse: %s", response.toString());
                        Message message = new Message();
                        message.arg1 = response.code();
                        // Among non-2xx codes, anything below 400 (for example a 304) is sent as
                        // message code 1. Its body text is then parsed by onProcess just like a
                        // success.
                        if (message.arg1 < 200) {
                            message.what = 1;
                            message.obj = response.body().string();
                        } else if (message.arg1 < 300) {
                            message.what = 1;
                            message.obj = response.body().string();
                        } else if (message.arg1 < 400) {
                            message.what = 1;
                            message.obj = response.body().string();
                        } else if (message.arg1 < 500) {
                            // 401 does not read the body; it maps straight to
                            // NETWORK_ACCESS_EXCEPTION with the status prefixed to the message, as
                            // in "401:...".
                            if (message.arg1 == 401) {
                                message.what = 2;
                                message.obj = new HttpClientException(HttpClientException.NETWORK_ACCESS_EXCEPTION, message.arg1 + ":\u5b89\u5168\u8ba4\u8bc1\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u83b7\u53d6\u5b89\u5168\u8ba4\u8bc1\uff01");
                            } else if (message.arg1 == 403) {
                                // For 403, the body text is searched for the OAuth error names to
                                // pick one of three messages. Because the check is indexOf > 0, a
                                // marker found at position 0 falls through to the generic message.
                                String msg = response.body().string();
                                message.what = 2;
                                if (msg.indexOf("insufficient_scope") > 0) {
                                    message.obj = new HttpClientException(HttpClientException.NETWORK_ACCESS_EXCEPTION, message.arg1 + ":\u65e0\u6743\u8bbf\u95ee\u6b64\u63a5\u53e3\uff01");
                                } else if (msg.indexOf("invalid_token") > 0) {
                                    message.obj = new HttpClientException(HttpClientException.NETWORK_ACCESS_EXCEPTION, message.arg1 + ":\u5b89\u5168\u8ba4\u8bc1\u8fc7\u671f\uff0c\u670d\u52a1\u5668\u62d2\u7edd\u6267\u884c\u6b64\u8bf7\u6c42\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u83b7\u53d6\u5b89\u5168\u8ba4\u8bc1\uff01");
                                } else {
                                    message.obj = new HttpClientException(HttpClientException.NETWORK_ACCESS_EXCEPTION, message.arg1 + ":\u5b89\u5168\u8ba4\u8bc1\u5931\u8d25\uff0c\u670d\u52a1\u5668\u62d2\u7edd\u6267\u884c\u6b64\u8bf7\u6c42\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u83b7\u53d6\u5b89\u5168\u8ba4\u8bc1\uff01");
                                }
                            } else if (message.arg1 == 404) {
                                message.what = 2;
                                message.obj = new HttpClientException(HttpClientException.NETWORK_ACCESS_EXCEPTION, message.arg1 + ":\u65e0\u6cd5\u627e\u5230\u8bf7\u6c42\u8d44\u6e90\uff01");
                            } else {
                                message.what = 2;
                                message.obj = new HttpClientException(HttpClientException.NETWORK_ACCESS_EXCEPTION, message.arg1 + ":\u7f51\u7edc\u8d44\u6e90\u8bbf\u95ee\u5f02\u5e38!");
                            }
                        } else {
                            // Every status of 500 or above, and anything that is neither 2xx nor
                            // in a branch above, maps to SERVER_EXCEPTION.
                            message.what = 2;
                            message.obj = new HttpClientException(HttpClientException.SERVER_EXCEPTION, message.arg1 + "\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u4e0e\u670d\u52a1\u5668\u7ba1\u7406\u5458\u8054\u7cfb\uff01");
                        }
                        // Exactly one Message is posted per response, whichever branch set what
                        // and obj.
                        handler.sendMessage(message);
                        // Closes the response for every non-2xx status, including the 401 and 5xx
                        // cases whose body was never read.
                        response.close();
                    }
                }
            }
        });
    }


    /**
     * 根据文件名后缀确定上传文件的媒体类型
     */
    private MediaType getMediaType(File file) {
        try {
            String fileName = file.getName();
            // Matching is by substring, not by suffix. For example, "photo.jpg" has ".jpg" at
            // index 5 and gets image/jpeg, and "a.png.txt" also matches ".png". The checks run top
            // to bottom and the first match wins.
            if (fileName.indexOf(".jpg") > 0
                    || fileName.indexOf(".jpe") > 0
                    || fileName.indexOf(".jpeg") > 0) {
                return MediaType.parse("image/jpeg");
            } else if (fileName.indexOf(".png") > 0) {
                return MediaType.parse("image/png");
            } else if (fileName.indexOf(".bmp") > 0) {
                return MediaType.parse("image/bmp");
            } else if (fileName.indexOf(".gif") > 0) {
                return MediaType.parse("image/gif");
            } else if (fileName.indexOf(".mp4") > 0) {
                return MediaType.parse("audio/mp4");
            } else if (fileName.indexOf(".mpeg") > 0) {
                return MediaType.parse("audio/mpeg");
            } else if (fileName.indexOf(".ogg") > 0) {
                return MediaType.parse("audio/ogg");
            }
            // Names with no listed extension, and names whose extension starts at index 0 such as
            // ".png", get multipart/form-data.
            return MediaType.parse("multipart/form-data");
        } catch (Exception e) {
            // A null file, or any other exception from reading the name, falls back to the same
            // default type.
            return MediaType.parse("multipart/form-data");
        }
    }

    /**
     * http请求参数类型
     */
    private enum FormatType {
        /**
         * FROM means a multipart form body, JSON means a Gson-serialized map, PARAMS means URL
         * query parameters with no body, and JSONSTR means a prebuilt string stored under the key
         * "JSON".
         */
        FROM,
        JSON,
        PARAMS,
        JSONSTR,
    }

    /**
     * http请求类型
     */
    private enum RequestType {
        /**
         * DEL maps to builder.delete, and GET is also the fallback in the method switch.
         */
        GET,
        POST,
        PUT,
        DEL
    }

}
