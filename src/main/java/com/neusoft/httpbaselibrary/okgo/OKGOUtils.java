/*
 * Wraps OkGo and Picasso behind one lazily created singleton. init builds a single
 * OkHttpClient.Builder with 25-second timeouts, cookies persisted in shared preferences and basic
 * logging. It hands OkGo a client built from that builder along with common headers, then adds a
 * disk cache to the same builder and builds the client Picasso downloads through. The request
 * methods wrap the OkGo builder for each HTTP verb and run asynchronously into the given callback;
 * several re-read the stored token on every call and send it as an Authorization header, some with
 * a Bearer prefix and some as stored. The mult field is shared state: setMult sets it, the next
 * POST or JSON PUT method passes it to isMultipart, and that method clears it. Image loaders turn
 * a url prefix into a Picasso request through buildImageUrl and fall back to the error drawable.
 */
package com.neusoft.httpbaselibrary.okgo;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.OptionsRequest;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.TraceRequest;
import com.neusoft.httpbaselibrary.okgo.callback.JsonCallback;
import com.neusoft.httpbaselibrary.utils.SPUtilHttpLibrary;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class OKGOUtils {
    public static final String RES_HTTP = "http://";
    public static final String RES_DRAWABLE = "drawable://";
    public static final String RES_SDCARD = "file://";
    private static final String RES_HTTPS = "https://";
    /**
     * Created on the first getInstence call and never replaced, so every caller shares the
     * builder, the Picasso instance and the mult flag.
     */
    private static OKGOUtils okgoUtils;
    Picasso mPicasso;
    /**
     * Set in initOKHttp and reused afterwards. initPicasso adds the cache to it, and the cancel
     * methods build fresh clients from it, so it must exist before any of those run.
     */
    OkHttpClient.Builder builder;
    /**
     * One-shot flag: setMult(true) makes only the next POST or JSON PUT call multipart, because
     * each such method resets it to false after building its request.
     */
    private boolean mult;
    /**
     * Static, and overwritten by every getInstence call, so token lookups in shared preferences
     * use whichever context was passed last.
     */
    private static Context mContext;
    /**
     * Filled in by initPicasso. Until init runs it stays null, and deleCacheImage cannot work.
     */
    private Cache cache;

    /**
     * 单例模式
     */
    public static OKGOUtils getInstence(Context context) {
        // The context is replaced even when the instance already exists. This has to happen before
        // init, because initOkGo reads the token through mContext.
        mContext = context;
        if (okgoUtils == null) {
            okgoUtils = new OKGOUtils();
        }
        return okgoUtils;
    }

    /**
     * 初始化
     */
    public void init(Application context) {
        // The order is required. initOKHttp creates the builder both later steps use, and initOkGo
        // builds OkGo's client before initPicasso adds the cache, so only the Picasso client gets
        // the HTTP cache.
        initOKHttp(context.getApplicationContext());
        initOkGo(context);
        initPicasso(context.getApplicationContext());
    }

    private void initPicasso(Context context) {
        File cacheDir = new File(context.getCacheDir().getPath());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // 缓存大小为最大可用内存的1/8
        long maxSize = Runtime.getRuntime().maxMemory() / 8;
        // maxMemory is the heap limit in bytes, used here as the disk cache size. For example, a
        // 256 MiB heap gives 268435456 / 8 = 33554432 bytes (32 MiB) in the app cache directory.
        // The cache call also changes the shared builder, so clients built from it later carry the
        // cache too.
        OkHttpClient okHttpClient = builder.cache(new Cache(cacheDir, maxSize)).build();
        cache = okHttpClient.cache();
        // Picasso.setSingletonInstance throws IllegalStateException when a global instance already
        // exists. The null check stops a second init on this object from calling it again.
        if (mPicasso == null) {
            mPicasso = new Picasso.Builder(context).downloader(new OkHttp3Downloader(okHttpClient)).build();
            Picasso.setSingletonInstance(mPicasso);
        }
    }

    /**
     * 删除图片缓存
     */
    public void deleCacheImage() {
        // Only IOException is caught. Calling this before init, when cache is still null, throws
        // NullPointerException from evictAll.
        try {
            // Removes the cache's entries and keeps the cache open. An IOException is only printed,
            // so callers cannot tell that it failed.
            cache.evictAll();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The context argument is ignored. The method returns the instance built in initPicasso, or
     * null before init.
     */
    public Picasso getPicasso(Context context) {
        return mPicasso;
    }

    /**
     * Common headers are built once here, so the Authorization value they contain is the token
     * stored at init time. A token saved or cleared later only reaches requests whose methods
     * re-read it. OkGo is told to retry failed calls up to 3 times and to use no response cache.
     */
    private void initOkGo(Application context) {
        //全局的请求头信息
        HttpHeaders headers = initCommonHttpHeader();
        //全局的请求参数
        HttpParams params = initCommonHttpParams();
        //初始化OKGO
        OkGo.getInstance().init(context)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)
                .setRetryCount(3)
                .addCommonHeaders(headers)
                .addCommonParams(params);
    }

    private void initOKHttp(Context context) {
        builder = new OkHttpClient.Builder();//构建OkHttpClient
        // All three timeouts are 25000 ms, that is 25 s each for connect, read and write.
        builder.readTimeout(25000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(25000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(25000L, TimeUnit.MILLISECONDS);
        // SPCookieStore keeps cookies in shared preferences, so server cookies survive app
        // restarts and are sent by every client built from this builder.
        CookieJarImpl cookieJar = new CookieJarImpl(new SPCookieStore(context));
        builder.cookieJar(cookieJar);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // 只打印请求行和响应行，避免把令牌等请求头和请求体写进日志
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        loggingInterceptor.setColorLevel(Level.INFO);
        // The interceptor is attached to the shared builder, so the Picasso client built later
        // logs its image requests as well.
        builder.addInterceptor(loggingInterceptor);
    }

    /**
     * 全局的请求头信息
     */
    private HttpHeaders initCommonHttpHeader() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", "sxzm");
        headers.put("deviceType", "2");
        headers.put("version", "v1");
        headers.put("acceptType", "json");
        // StringUtils.isEmpty treats null and "" alike, so when no token is stored no
        // Authorization header is added at all.
        String stringShareData = SPUtilHttpLibrary.getStringShareData(mContext, "upload_access_token", null);
        if (!StringUtils.isEmpty(stringShareData)) {
            headers.put("Authorization", "Bearer " + stringShareData);
        }
        return headers;
    }

    /**
     * 全局的请求参数
     */
    private HttpParams initCommonHttpParams() {
        // No global parameters are added. addCommonParams still receives this empty set.
        return new HttpParams();
    }

    /**
     * Must be called right before the request it should affect. It is shared across threads and
     * callers because the object is a singleton.
     */
    public void setMult(boolean mult) {
        this.mult = mult;
    }

    //=========================================Get请求=========================================
    public <T> void getRequets(String url, Object tag, HttpParams params, JsonCallback<T> callback) {
        // The token is read again on each call, so a login after init still takes effect. For
        // example, a stored "abc" is sent as "Authorization: Bearer abc".
        Log.d("OkGoUtil", "method get");
        HttpHeaders headers = new HttpHeaders();
        String stringShareData = SPUtilHttpLibrary.getStringShareData(mContext, "upload_access_token", null);
        if (!StringUtils.isEmpty(stringShareData)) {
            headers.put("Authorization", "Bearer " + stringShareData);
        }
        ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(url)
                .tag(tag))
                .params(params))//支持多个key/value
                .headers(headers))
                .execute(callback);
    }

    //=========================================BigData Get请求=========================================
    public <T> void getBigDataRequets(String url, Object tag, HttpParams params, JsonCallback<T> callback) {
        // Same as getRequets, except the token is sent exactly as stored, so a stored "abc" is
        // sent as "Authorization: abc" with no Bearer prefix.
        Log.d("OkGoUtil", "method get");
        HttpHeaders headers = new HttpHeaders();
        String stringShareData = SPUtilHttpLibrary.getStringShareData(mContext, "upload_access_token", null);
        if (!StringUtils.isEmpty(stringShareData)) {
            headers.put("Authorization", stringShareData);
        }
        ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(url)
                .tag(tag))
                .params(params))//支持多个key/value
                .headers(headers))
                .execute(callback);
    }

    //===========================================================================================
    public <T> void getRequets(String url, Object tag, HttpParams params, HttpHeaders headers, JsonCallback<T> callback) {
        Log.d("OkGoUtil", "method get");
        // The token is written into the caller's HttpHeaders object, so reusing that object keeps
        // the value. If a token is stored and headers is null, put throws NullPointerException.
        String stringShareData = SPUtilHttpLibrary.getStringShareData(mContext, "upload_access_token", null);
        if (!StringUtils.isEmpty(stringShareData)) {
            headers.put("Authorization", "Bearer " + stringShareData);
        }
        ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(url)
                .tag(tag))
                .headers(headers))
                .params(params))//支持多个key/value
                .execute(callback);
    }

    //=========================================Post请求=========================================
    public <T> void postRequest(String url, Object tag, HttpParams params, JsonCallback<T> callback) {
        // Attaches the Bearer token, passes the current mult flag to isMultipart and posts params
        // as a form.
        HttpHeaders headers = new HttpHeaders();
        String stringShareData = SPUtilHttpLibrary.getStringShareData(mContext, "upload_access_token", null);
        if (!StringUtils.isEmpty(stringShareData)) {
            headers.put("Authorization", "Bearer " + stringShareData);
        }
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).headers(headers))
                .isMultipart(mult)) //是否强制使用multipart/form-data表单传递
                .params(params)).execute(callback);
        // Runs right after execute starts the asynchronous call. isMultipart has already read the
        // flag, so clearing it only affects later calls. For example, after setMult(true) one
        // postRequest goes out multipart and the next one does not.
        mult = false;
    }

    //=========================================Post请求=========================================
    public <T> void postBigDataRequest(String url, Object tag, HttpParams params, JsonCallback<T> callback) {
        // Same as postRequest, but the token is sent without the Bearer prefix.
        HttpHeaders headers = new HttpHeaders();
        String stringShareData = SPUtilHttpLibrary.getStringShareData(mContext, "upload_access_token", null);
        if (!StringUtils.isEmpty(stringShareData)) {
            headers.put("Authorization", stringShareData);
        }
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).headers(headers))
                .isMultipart(mult)) //是否强制使用multipart/form-data表单传递
                .params(params)).execute(callback);
        mult = false;
    }

    //=========================================Post请求=========================================
    public <T> void postRequest(String url, Object tag, HttpParams params, JsonCallback<T> callback, HttpHeaders headers) {
        // No token is read here. Only the caller's headers and the common headers from init are
        // sent.
        Log.d("OkGoUtil", "method post");

        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).headers(headers))
                .isMultipart(mult)) //是否强制使用multipart/form-data表单传递
                .params(params)).execute(callback);
        mult = false;
    }

    //========================================Head请求===============================================
    public <T> void headRequest(String url, Object tag, HttpParams params, JsonCallback<T> callback) {
        ((HeadRequest) ((HeadRequest) OkGo.head(url)
                .tag(tag))
                .params(params))
                .execute(callback);
    }

    //============================================Head请求========================
    public <T> void headRequest(String url, Object tag, HttpParams params, JsonCallback<T> callback, HttpHeaders headers) {
        ((HeadRequest) ((HeadRequest) OkGo.head(url)
                .tag(tag)).headers(headers))
                .params(params)
                .execute(callback);
    }

    //========================================Option请求==========================================
    public <T> void optionRequest(String url, Object tag, HttpParams params, JsonCallback<T> callback) {
        ((OptionsRequest) ((OptionsRequest) OkGo.options(url)
                .tag(tag))
                .params(params)).execute(callback);
    }

    //==============================================Put请求===============================================
    public <T> void putRequest(String url, Object tag, HttpParams  params, JsonCallback<T> callback) {
        // Adds no per-call token and does not use mult, so the flag set by setMult stays for the
        // next POST.
        Log.d("OkGoUtil", "method post");

        ((PutRequest) OkGo.put(url)
                .tag(tag))
                .params(params)
                .execute(callback);
    }

    //==============================================Put请求===============================================
    public <T> void putRequestBigData(String url, Object tag, HttpParams params, JsonCallback<T> callback) {
        // Builds exactly the same request as putRequest.
        Log.d("OkGoUtil", "method post");

        ((PutRequest) OkGo.put(url)
                .tag(tag))
                .params(params)
                .execute(callback);
    }

    //==========================================Delete请求===========================================
    public <T> void deleteRequest(String url, Object tag, HttpParams params, JsonCallback<T> callback) {
        // Attaches the Bearer token the same way getRequets does, then sends params with a DELETE.
        HttpHeaders headers = new HttpHeaders();
        String stringShareData = SPUtilHttpLibrary.getStringShareData(mContext, "upload_access_token", null);
        if (!StringUtils.isEmpty(stringShareData)) {
            headers.put("Authorization", "Bearer " + stringShareData);
        }
        ((DeleteRequest) ((DeleteRequest) ((DeleteRequest) OkGo.delete(url)
                .tag(tag)).params(params))
                .headers(headers))
                .execute(callback);
    }

    //=========================================Delete请求===========================================
    public <T> void deleteBigDataRequest(String url, Object tag, HttpParams params, JsonCallback<T> callback) {
        // Same as deleteRequest, but the token is sent as stored, with no Bearer prefix.
        HttpHeaders headers = new HttpHeaders();
        String stringShareData = SPUtilHttpLibrary.getStringShareData(mContext, "upload_access_token", null);
        if (!StringUtils.isEmpty(stringShareData)) {
            headers.put("Authorization", stringShareData);
        }
        ((DeleteRequest) ((DeleteRequest) ((DeleteRequest) OkGo.delete(url)
                .tag(tag)).params(params))
                .headers(headers))
                .execute(callback);
    }


    //=========================================Delete请求===========================================
    public <T> void deleteRequest(String url, Object tag, HttpParams params, JsonCallback<T> callback, HttpHeaders headers) {
        ((DeleteRequest) ((DeleteRequest) ((DeleteRequest) OkGo.delete(url)
                .tag(tag)).headers(headers)).params(params))
                .execute(callback);
    }

    //=========================================Patch请求===========================================
    public <T> void patchRequest(String url, Object tag, HttpParams params, JsonCallback<T> callback) {
        ((PatchRequest) ((PatchRequest) OkGo.patch(url)
                .tag(tag))
                .params(params))
                .execute(callback);
    }

    //=========================================Patch请求===========================================
    public <T> void patchRequest(String url, Object tag, HttpParams params, HttpHeaders headers, JsonCallback<T> callback) {
        ((PatchRequest) ((PatchRequest) ((PatchRequest) OkGo.patch(url)
                .tag(tag))
                .headers(headers))
                .params(params))
                .execute(callback);
    }

    //=========================================Trace请求===========================================
    public <T> void traceRequest(String url, Object tag, HttpParams params, JsonCallback<T> callback) {
        ((TraceRequest) ((TraceRequest) OkGo.trace(url)
                .tag(tag))
                .params(params))
                .execute(callback);
    }

    //=========================================按请求方式名统一调用===========================================
    public void commonRequest(String type, String url, Object tag, HttpParams params, StringCallback callback) {
        // The switch on a String is exact and case-sensitive, so "GET" or any other unknown type
        // matches no case: nothing is sent and the callback is never called. A null type throws
        // NullPointerException. No per-call token is added, only the headers set at init.
        switch (type) {
            case "get":
                ((GetRequest) ((GetRequest) OkGo.get(url)
                        .tag(tag))
                        .params(params))//支持多个key/value
                        .execute(callback);
                break;
            case "post":
                ((PostRequest) ((PostRequest) OkGo.post(url)
                        .tag(tag))
                        .params(params)).execute(callback);
                break;
            case "head":
                ((HeadRequest) ((HeadRequest) OkGo.head(url)
                        .tag(tag))
                        .params(params))
                        .execute(callback);
                break;
            case "delete":
                ((DeleteRequest) ((DeleteRequest) OkGo.delete(url)
                        .tag(tag))
                        .params(params))
                        .execute(callback);
                break;
            case "options":
                ((OptionsRequest) ((OptionsRequest) OkGo.options(url)
                        .tag(tag))
                        .params(params))
                        .execute(callback);
                break;
            case "put":
                ((PutRequest) ((PutRequest) OkGo.put(url)
                        .tag(tag))
                        .params(params))
                        .execute(callback);
                break;
            case "patch":
                ((PatchRequest) ((PatchRequest) OkGo.patch(url)
                        .tag(tag))
                        .params(params))
                        .execute(callback);
                break;
            case "trace":
                ((TraceRequest) ((TraceRequest) OkGo.trace(url)
                        .tag(tag))
                        .params(params))
                        .execute(callback);
                break;
        }
    }

    //=========================================Post请求,以Json的方式提交===========================
    public <T> void upJson(String url, JSONObject jsonObject, Object tag, JsonCallback<T> callback) {
        // Sends the JSONObject as the request body with the Bearer token. The mult flag is still
        // passed along and cleared afterwards.
        HttpHeaders headers = new HttpHeaders();
        String stringShareData = SPUtilHttpLibrary.getStringShareData(mContext, "upload_access_token", null);
        if (!StringUtils.isEmpty(stringShareData)) {
            headers.put("Authorization", "Bearer " + stringShareData);
        }
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).isMultipart(mult))
                .headers(headers))
                .upJson(jsonObject))
                .execute(callback);
        mult = false;
    }

    //=========================================Post请求,以Json的方式提交===========================
    public <T> void upJson(String url, JSONObject jsonObject, Object tag, HttpHeaders headers, JsonCallback<T> callback) {
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).isMultipart(mult))
                .headers(headers))
                .upJson(jsonObject))
                .execute(callback);
        mult = false;
    }

    //=========================================Post请求,以Json的方式提交===========================
    public <T> void upJson(String url, JSONObject jsonObject, Object tag, HttpParams params, JsonCallback<T> callback) {
        // Sends params and a JSON body together, with the token as stored (no Bearer prefix).
        HttpHeaders headers = new HttpHeaders();
        String stringShareData = SPUtilHttpLibrary.getStringShareData(mContext, "upload_access_token", null);
        if (!StringUtils.isEmpty(stringShareData)) {
            headers.put("Authorization", stringShareData);
        }
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).isMultipart(mult))
                .params(params))
                .headers(headers))
                .upJson(jsonObject))
                .execute(callback);
        mult = false;
    }

    //=========================================Put请求,以Json的方式提交===========================
    public <T> void upJsonPut(String url, JSONObject jsonObject, Object tag, HttpParams params, JsonCallback<T> callback) {
        // The PUT counterpart of the JSON upJson with params: it uses the token as stored,
        // consumes mult and resets it.
        HttpHeaders headers = new HttpHeaders();
        String stringShareData = SPUtilHttpLibrary.getStringShareData(mContext, "upload_access_token", null);
        if (!StringUtils.isEmpty(stringShareData)) {
            headers.put("Authorization", stringShareData);
        }
        ((PutRequest) ((PutRequest) ((PutRequest) ((PutRequest) ((PutRequest) OkGo.put(url)
                .tag(tag)).isMultipart(mult))
                .params(params))
                .headers(headers))
                .upJson(jsonObject))
                .execute(callback);
        mult = false;
    }

    //=========================================Post请求,以JsonArray的方式提交====================
    public <T> void upJson(String url, JSONArray jsonArray, Object tag, JsonCallback<T> callback) {
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).isMultipart(mult))
                .upJson(jsonArray))
                .execute(callback);
        // The JSON array variant adds no per-call token. Only the common headers from init go with
        // the body.
        mult = false;
    }

    //=========================================Post请求,以JsonArray的方式提交====================
    public <T> void upJson(String url, JSONArray jsonArray, Object tag, HttpHeaders headers, JsonCallback<T> callback) {
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).isMultipart(mult))
                .headers(headers))
                .upJson(jsonArray))
                .execute(callback);
        mult = false;
    }

    //=========================================Post请求,以String的方式提交==============================
    public <T> void upString(String url, String content, String tag, JsonCallback<T> callback) {
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).isMultipart(mult))
                .upString(content))
                .execute(callback);
        // The tag here must be a String, unlike most methods, which take any Object. That matters
        // for cancleRequestTag, which also takes a String.
        mult = false;
    }

    //=========================================Post请求,以String的方式提交==============================
    public <T> void upString(String url, String content, String tag, HttpHeaders headers, JsonCallback<T> callback) {
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).isMultipart(mult))
                .headers(headers))
                .upString(content))
                .execute(callback);
        mult = false;
    }

    //=========================================Post请求,以bytes的方式提交==============================
    public <T> void upBytes(String url, byte[] bs, Object tag, JsonCallback<T> callback) {
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).isMultipart(mult))
                .headers("header1", "headerValue1"))
                .upBytes(bs))
                .execute(callback);
        // Sends one fixed header pair and no per-call token along with the raw byte body.
        mult = false;
    }

    //=========================================Post请求,以bytes的方式提交==============================
    public <T> void upBytes(String url, byte[] bs, Object tag, HttpHeaders headers, JsonCallback<T> callback) {
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).isMultipart(mult))
                .headers(headers))
                .upBytes(bs))
                .execute(callback);
        mult = false;
    }


    //=========================================Post请求,以File的方式提交==============================
    public <T> void upSingleFile(String url, File files, Object tag, JsonCallback<T> callback) {
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).isMultipart(mult))
                .upFile(files))
                .execute(callback);
        mult = false;
    }

    public <T> void upSingleFile(String url, HttpParams params, File files, Object tag, JsonCallback<T> callback) {
        // Posts params with the token as stored. The body is made only of params, and the inline
        // note says no file part is added.
        HttpHeaders headers = new HttpHeaders();
        String stringShareData = SPUtilHttpLibrary.getStringShareData(mContext, "upload_access_token", null);
        if (!StringUtils.isEmpty(stringShareData)) {
            headers.put("Authorization", stringShareData);
        }
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag))
                .isMultipart(mult))
                .params(params))
                .headers(headers))
                .execute(callback);//不需要添加文件
        mult = false;
    }

    //=========================================Post请求,以File的方式提交==============================
    public <T> void upSingleFile(String url, File files, Object tag, HttpHeaders headers, JsonCallback<T> callback) {
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag)).isMultipart(mult))
                .headers(headers))
                .upFile(files))
                .execute(callback);
        mult = false;
    }

    /**
     * 以avatar参数上传图片
     */
    public <T> void upPicture(String url, File file, Object tag, HttpHeaders headers, JsonCallback<T> jsonCallback) {
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag))
                .isMultipart(mult))
                .headers(headers))
                .params("avatar", file))
                .execute(jsonCallback);
        // The file goes in the params under the field name "avatar", with the caller's headers and
        // the current mult flag.
        mult = false;
    }

    //========================================bitmap=============================================
    public void requestBitmap(String url, Object tag, HttpParams params, BitmapCallback bitmapCallback) {
        ((GetRequest) ((GetRequest) OkGo.get(url)
                .tag(tag))
                .params(params))
                .execute(bitmapCallback);
    }

    /**
     * The only difference from the other requestBitmap overload is the caller's headers, which go
     * in alongside the common ones from init.
     */
    public void requestBitmap(String url, Object tag, HttpParams params, HttpHeaders headers, BitmapCallback bitmapCallback) {
        ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(url)
                .tag(tag))
                .headers(headers))
                .params(params))
                .execute(bitmapCallback);
    }

    //==================================流的方式下载文件===========================================
    public void fileDownLoad(String url, Object tag, HttpParams params, FileCallback fileCallback) {
        ((GetRequest) ((GetRequest) OkGo.<File>get(url)
                .tag(tag))
                .params(params))
                .execute(fileCallback);
    }

    //==================================流的方式下载文件===========================================
    public void fileDownLoad(String url, Object tag, HttpParams params, HttpHeaders headers, FileCallback fileCallback) {
        ((GetRequest) ((GetRequest) ((GetRequest) OkGo.<File>get(url)
                .tag(tag))
                .headers(headers))
                .params(params))
                .execute(fileCallback);
    }

    /**
     * scaleType 0 fits the view, 1 center-crops and 2 centers inside. Types 1 and 2 load nothing
     * unless both sizes are positive, and other values load nothing. A url buildImageUrl cannot
     * map falls back to errorImg.
     */
    public void loadImage(ImageView imageView, String url, int maxWidth, int maxHeight, int errorImg, int scaleType) {
        // Unlike the three-argument loadImage, the url is not pre-filtered; any value
        // buildImageUrl returns null for is replaced by the errorImg resource here.
        RequestCreator buildImageUrl = buildImageUrl(url, mPicasso);
        if (buildImageUrl == null) {
            buildImageUrl = mPicasso.load(errorImg);
        }
        // FIT sizes the image to the view, so it needs the view's laid-out size. CENTER_CROP and
        // CENTER_INSIDE instead resize to maxWidth by maxHeight, and onlyScaleDown keeps smaller
        // images at their own size.
        if (scaleType == Constant.FIT) {
            buildImageUrl.tag(imageView).error(errorImg).placeholder(errorImg).fit().into(imageView);
        } else if (scaleType == Constant.CENTER_CROP) {
            if (maxWidth > 0 && maxHeight > 0) {
                buildImageUrl.resize(maxWidth, maxHeight)//设置图片大小
                        .onlyScaleDown()//只缩小，不放大
                        .tag(imageView)//使用之前加标签,当imageview被回收时可以取消请求
                        .error(errorImg)//错误图片
                        .placeholder(errorImg)//默认图片
                        .centerCrop()
                        .into(imageView);//将图片显示到imageview
            }
        } else if (scaleType == Constant.CENTER_INSIDE) {
            if (maxWidth > 0 && maxHeight > 0) {
                buildImageUrl.resize(maxWidth, maxHeight)//设置图片大小
                        .onlyScaleDown()//只缩小，不放大
                        .tag(imageView)//使用之前加标签,当imageview被回收时可以取消请求
                        .error(errorImg)//错误图片
                        .placeholder(errorImg)//默认图片
                        .centerInside()
                        .into(imageView);//将图片显示到imageview
            }
        }
    }

    //需要等待ImageView所在宽高创建之后再调用重新加载图片
    public void loadImage(ImageView imageView, String url, int errorImg) {
        if (TextUtils.isEmpty(url)) {
            url = RES_DRAWABLE + errorImg;
        } else {
            if (!url.startsWith(RES_HTTP) && !url.startsWith(RES_DRAWABLE) && !url.startsWith(RES_SDCARD) && !url.startsWith(RES_HTTPS)) {
                url = RES_DRAWABLE + errorImg;
            }
        }
        RequestCreator buildImageUrl = buildImageUrl(url, mPicasso);
        if (buildImageUrl == null) {
            buildImageUrl = mPicasso.load(errorImg);
        }
        // fit() waits for the view's measured size, which is why the note above says to call this
        // after the view is laid out.
        buildImageUrl.tag(imageView).error(errorImg).placeholder(errorImg).fit().into(imageView);
    }

    /**
     * 加载圆形图片
     */
    public void loadCircleImage(ImageView imageView, String url, int errorImg) {
        // An empty url, or one buildImageUrl cannot map, falls back to errorImg.
        if (TextUtils.isEmpty(url)) {
            url = RES_DRAWABLE + errorImg;
        }
        RequestCreator buildImageUrl = buildImageUrl(url, mPicasso);
        if (buildImageUrl == null) {
            buildImageUrl = mPicasso.load(errorImg);
        }
        // The circle crop runs without fit(), so the full decoded image is cropped to a circle
        // before the view scales it.
        buildImageUrl.tag(imageView).transform(new CropCircleTransformation()).error(errorImg).placeholder(errorImg).into(imageView);
    }

    //==============================根据uri前缀构建Picasso请求,无法识别时返回null==================================
    private RequestCreator buildImageUrl(String uri, Picasso picasso) {
        // Stays null for a null uri, an unknown prefix, a missing file or a non-numeric resource id.
        RequestCreator requestCreator = null;
        // Returns null, so each caller falls back to its errorImg.
        if (uri == null) {
            return requestCreator;
        }
        if (uri.startsWith(RES_SDCARD)) {
            uri = uri.substring("file://".length());
            if (uri != null) {
                File file = new File(uri);
                if (file.exists()) {
                    requestCreator = picasso.load(file);
                }
            }
        } else if (uri.startsWith(RES_DRAWABLE)) {
            uri = uri.substring(RES_DRAWABLE.length());
            try {
                int resId = Integer.valueOf(uri);
                requestCreator = picasso.load(resId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (uri.startsWith(RES_HTTP) || uri.startsWith(RES_HTTPS)) {
            // http and https urls are handed to Picasso unchanged and downloaded through the
            // OkHttp client that has the disk cache.
            requestCreator = picasso.load(uri);
        }
        return requestCreator;
    }

    public void loadRoundCenterImage(ImageView imageView, String url, int errorImg, int radius, int margin, RoundedCornersTransformation.CornerType con) {
        // radius为圆角半径(像素), margin为边距, con为需要圆角的位置
        RoundedCornersTransformation rcc = new RoundedCornersTransformation(radius, margin, con);
        // Same rule as loadImage: a url buildImageUrl cannot map falls back to errorImg.
        RequestCreator buildImageUrl = buildImageUrl(url, mPicasso);
        if (buildImageUrl == null) {
            buildImageUrl = mPicasso.load(errorImg);
        }
        // fit() scales the image to the view before the rounded corners are applied, so radius and
        // margin are in pixels of the fitted image.
        buildImageUrl.tag(imageView).transform(rcc).error(errorImg).fit().placeholder(errorImg).into(imageView);
    }

    //若设置了requestTag，可以通过requestTag执行cancel的方法来精确的取消某一个请求
    public void cancleRequestTag(String requestTag) {
        // Calls are matched against the tag given to the request methods. A fresh client built
        // from the shared builder shares its dispatcher with the clients built before it, so
        // OkGo's running calls are reached.
        OkGo.cancelTag(builder.build(), requestTag);
    }

    //取消所有请求
    public void cancelAllRequestTag() {
        // Cancels every queued and running call on the shared dispatcher. Because the Picasso
        // client was built from the same builder, its image downloads are cancelled as well.
        OkGo.cancelAll(builder.build());
    }


}
