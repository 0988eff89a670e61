/*
 * Sends feed actions to the server as JSON POSTs: operateFeed posts a feedId, deleteComment posts
 * a commentId, and publicComment posts a new comment's target, content and type. Each call
 * rebuilds the static jsonObject, wraps it as a UTF-8 entity through getEtity, and posts it with
 * SnapHttpClient. The handler writes the response's code, or "-1" on failure, into the static code
 * field. Each method returns whatever code holds when post returns. All three methods share these
 * static fields and overwrite them.
 */
package com.neusoft.snap.utils;

import android.content.Context;

import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 用于发布动态,动态评论等操作
* */
public class FeedOperateUtil {
    /**
     * Starts null and keeps the last value that any of the three handlers wrote.
     */
    private static String code;
    private static RequestParams mParams;
    private static JSONObject jsonObject;
    /**
     * Written only by publicComment's success handler, from the response's result.id; no method
     * returns it.
     */
    private static String commentId;

    /**
     * 调用网络接口点赞,删除,举报 based Json
     *
     * @param context
     * @param url
     * @return code
     */
    public static String operateFeed(Context context, String url,
                                     String feedId) {
        // Replaced on every call, so a later call discards the earlier request body.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("feedId", feedId);
        } catch (JSONException e1) {

            e1.printStackTrace();
        }

        SnapHttpClient.post(context, url, getEtity(jsonObject),
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        try {
                            // getString throws when the response has no code entry; the exception
                            // is printed and code keeps its previous value.
                            code = response.getString("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        code = "-1";// call failed
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        // Returns code as it stands once post returns; it holds this request's result only if a
        // handler has already run.
        return code;
    }

    private static HttpEntity getEtity(JSONObject jsonObject) {

        HttpEntity httpEntity = null;
        try {
            // Gives null if the entity can't be built, and that null goes straight to
            // SnapHttpClient.post.
            httpEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpEntity;
    }

    /**
     * 删除评论
     *
     * @param context
     * @param url
     * @param commentId
     * @return code
     */
    public static String deleteComment(Context context, String url,
                                       String commentId) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("commentId", commentId);
        } catch (JSONException e1) {

            e1.printStackTrace();
        }

        SnapHttpClient.post(context, url, getEtity(jsonObject),
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        try {
                            code = response.getString("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        code = "-1";// call failed
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        return code;
    }

    /**
     * 发表评论
     *
     * @param context
     * @param url
     * @return code
     */
    public static String publicComment(Context context, String url,
                                       String commentedId, String content, String commentedType) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("commentedId", commentedId);
            jsonObject.put("content", content);
            jsonObject.put("commentedType", commentedType);
        } catch (JSONException e1) {

            e1.printStackTrace();
        }

        SnapHttpClient.post(context, url, getEtity(jsonObject),
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        try {
                            code = response.getString("code");
                            // code is set before the result lookup, so a response that has a code
                            // but no result.id still updates code while commentId keeps its old
                            // value.
                            commentId = response.getJSONObject("result").getString(
                                    "id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        code = "-1";// call failed
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        return code;
    }

    private static void copy(InputStream input, OutputStream output)
            throws IOException {
        // Copies in 1024-byte chunks until read returns -1, writing only the bytesRead filled on
        // each pass; neither stream is closed here.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

}
