/*
 * Separates the presenter from the network layer. fetchDataFromServer takes a parameter map and a
 * callback and returns a cancellable handle. The callback reports start, finish, a failure
 * message, or the parsed app list.
 */
package com.neusoft.snap.task;

import com.neusoft.nmaf.network.http.RequestHandle;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface AddAppModelInterface {
  //联网获取APP列表，需要返回值表示是否联网成功

    public static interface onGetAppListCallBack{
        abstract void onStart();
        abstract void onFinish();
        abstract void onFailed(String msg);
        abstract void onGetAppListSuccess(List<AppDataVO> appList);
    }
  public RequestHandle fetchDataFromServer(ConcurrentHashMap<String, String> params, onGetAppListCallBack callback);

}
