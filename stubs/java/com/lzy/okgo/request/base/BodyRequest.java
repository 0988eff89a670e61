// Stand-in for OkGo 3: a request with a body: an uploaded JSON / string / bytes / file, else the params as form or multipart.
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.HttpParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private boolean isMultipart;
    private RequestBody requestBody;

    protected BodyRequest(String method, String url) {
        super(method, url);
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    public R upJson(JSONObject json) {
        return upJson(json.toString());
    }

    public R upJson(JSONArray json) {
        return upJson(json.toString());
    }

    public R upJson(String json) {
        requestBody = RequestBody.create(JSON, json);
        return (R) this;
    }

    public R upString(String content) {
        requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        return (R) this;
    }

    public R upBytes(byte[] bs) {
        requestBody = RequestBody.create(STREAM, bs);
        return (R) this;
    }

    public R upFile(File file) {
        requestBody = RequestBody.create(STREAM, file);
        return (R) this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (requestBody != null) {
            return requestBody;
        }
        if (!isMultipart && params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            multi.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, HttpParams.FileWrapper> e : params.fileParamsMap.entrySet()) {
            // Every file part is sent as application/octet-stream here, whereas OkGo guesses the
            // content type from the file name.
            multi.addFormDataPart(e.getKey(), e.getValue().fileName, RequestBody.create(STREAM, e.getValue().file));
        }
        return multi.build();
    }
}
