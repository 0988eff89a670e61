/*
 * Loads the list of available apps for the presenter and reports the outcome through the callback.
 * When there is no network it fails at once and returns null. Otherwise it copies the parameter
 * map into the request and issues a GET to the app-list URL. Each entry of the "result" array
 * becomes an AppDataVO. The returned RequestHandle lets the caller cancel the request.
 */
package com.neusoft.snap.task;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAppModelImpl implements AddAppModelInterface {


  @Override
  public RequestHandle fetchDataFromServer(ConcurrentHashMap<String, String> params, final onGetAppListCallBack callBack) {
    // Offline, only onFailed is called; onStart and onFinish never fire, and the null handle
    // reaches the presenter.
    if (!CheckNetUtil.isNetworkAvailable())
    {
      callBack.onFailed(ResourcesUtil.getString(R.string.network_error));
      return null;
    }

    RequestParams requestParams = new RequestParams();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      requestParams.put(entry.getKey(), entry.getValue());
    }
    RequestHandle result = SnapHttpClient.getDirect(UrlConstant.getAppListUrl(), requestParams, new JsonHttpResponseHandler()
    {
      @Override
      public void onStart() {
        callBack.onStart();
      }

      @Override
      public void onSuccess(int statusCode, JSONObject response) {
        // The default here is 0, so a response without "code" is treated as success and parsing
        // goes on.
        int code = MyJsonUtils.getInt(response, "code", 0);
        if (code != 0) {
          callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
          return;
        }
        try {
          // 返回数据集
          List<AppDataVO> results = new ArrayList<>();
          // Each entry needs appId, name, introduction and ownState. One missing key throws
          // JSONException, which drops the whole list and reports a request error.
          JSONArray resultArr = response .getJSONArray("result");
          int resultLength = resultArr.length();
          AppDataVO appData;
          for (int i = 0; i < resultLength; i++) {
            appData = new AppDataVO();
            JSONObject appItem = (JSONObject) resultArr.get(i);
            appData.setAppId(appItem.getString("appId"));
            appData.setAppName(appItem.getString("name"));
            appData.setIntroduction(appItem.getString("introduction"));
            appData.setOwnState(appItem.getInt("ownState"));
            results.add(appData);
          }
          // An empty result calls no success callback, so the adapter keeps whatever it already
          // showed.
          if(results.size() > 0) {
            // 调用Presenter接口方法
            callBack.onGetAppListSuccess(results);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
          return;
        }
      }

      @Override
      public void onFinish() {
        callBack.onFinish();
      }

      // Transport-level failures are reported with the same request-error text as a bad code.
      @Override
      public void onFailure(Throwable error, String content) {
        callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
      }
    });
    return result;
  }
}
