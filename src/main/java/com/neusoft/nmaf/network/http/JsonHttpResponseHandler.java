/*
 * Parses response text as JSON on the main thread and dispatches by result type. The byte-array
 * callbacks are final. A successful body that is a JSON object or array goes to onSuccess(int,
 * ...), whose defaults forward to onSuccess(JSONObject or JSONArray). Anything else, and every
 * failed request, ends in an onFailure overload, so subclasses override only the typed callbacks.
 */
package com.neusoft.nmaf.network.http;

import java.nio.charset.Charset;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON 响应处理类。成功时依次回调 onSuccess(int, JSONObject|JSONArray) 与 onSuccess(JSONObject|JSONArray)，
 * 响应不是 JSON 或请求失败时回调 onFailure(Throwable, String)
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    public void onSuccess(JSONObject response) {
    }

    public void onSuccess(JSONArray response) {
    }

    public void onSuccess(int statusCode, JSONObject response) {
        onSuccess(response);
    }

    public void onSuccess(int statusCode, JSONArray response) {
        onSuccess(response);
    }

    public void onFailure(Throwable error, String content) {
    }

    protected void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(throwable, errorResponse == null ? null : errorResponse.toString());
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String text = toText(responseBody);
        Object json;
        try {
            // Text that starts with { or [ but is malformed throws JSONException and is reported
            // together with the raw text.
            json = parse(text);
        } catch (JSONException e) {
            onFailure(e, text);
            return;
        }
        if (json instanceof JSONObject) {
            onSuccess(statusCode, (JSONObject) json);
        } else if (json instanceof JSONArray) {
            onSuccess(statusCode, (JSONArray) json);
        } else {
            // Reached for null or empty bodies and for text not starting with { or [; for example,
            // "ok" yields "Unexpected response: ok".
            onFailure(new JSONException("Unexpected response: " + text), text);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        String text = toText(responseBody);
        Object json = null;
        try {
            json = parse(text);
        } catch (JSONException ignored) {
        }
        // An object error body, such as {"msg":"x"} with a 500, goes to the four-argument
        // overload, whose default forwards its string form. Arrays, plain text and transport
        // errors with no body go to onFailure(error, text).
        if (json instanceof JSONObject) {
            onFailure(statusCode, headers, error, (JSONObject) json);
        } else {
            onFailure(error, text);
        }
    }

    private static String toText(byte[] body) {
        if (body == null) {
            return null;
        }
        String text = new String(body, Charset.forName("UTF-8")).trim();
        // trim() leaves U+FEFF in place, so a leading byte-order mark is removed separately to let
        // parse see { or [.
        return text.startsWith("\uFEFF") ? text.substring(1) : text;
    }

    private static Object parse(String text) throws JSONException {
        if (text == null || !(text.startsWith("{") || text.startsWith("["))) {
            return null;
        }
        // nextValue reads one value; text after it is not examined.
        return new JSONTokener(text).nextValue();
    }
}
