/*
 * Fetches the contacts for an AI search message id from one of two endpoints, chosen by
 * isExpertContacts. It parses the JSON data array into ContactsInfoVO items, each with a sort
 * letter taken from its name. With no network it reports a network error at once, sends nothing
 * and returns null; otherwise it returns the handle of the running request. Results reach the
 * caller only through the callback.
 */
package com.neusoft.snap.aisearch.contacts;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: model层，对AI助手检索返回多人联系人列表应的相关业务逻辑接口实现
 */

public class MultipleContactsModelImpl implements MultipleContactsModel {

    @Override
    public RequestHandle fetchDataFromServer(String msgId, boolean isExpertContacts,
                                             final onGetContactsInfoCallBack callBack) {
        RequestHandle requestHandle = null;
        // In the offline branch onStart and onFinish are never called; only onFailed is.
        if (CheckNetUtil.isNetworkAvailable()) {
            RequestParams params = new RequestParams();
            params.put("msgId", msgId);
            requestHandle = SnapHttpClient.getDirect(isExpertContacts ?
                    UrlConstant.getAIMultiExpertListUrl() : UrlConstant.getAIMultipleContactsUrl(),
                    params, new JsonHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            callBack.onStart();
                        }

                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            // Here a missing code defaults to 0, unlike the -1 used in AIUtils, so
                            // a reply without code is parsed as a success.
                            int code = MyJsonUtils.getInt(response, "code", 0);
                            if (code != 0) {
                                callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
                            } else {
                                List<ContactsInfoVO> dataList;
                                try {
                                    dataList = new ArrayList<>();
                                    // getJSONArray throws when data is missing or not an array;
                                    // the catch turns that into a request error.
                                    JSONArray data = response.getJSONArray("data");
                                    for (int i = 0, count = data.length(); i < count; i++) {
                                        ContactsInfoVO dataVO = new ContactsInfoVO();
                                        JSONObject item = (JSONObject) data.get(i);
                                        // userId and name are read with getString, so if either is
                                        // missing the whole list fails through the catch. pos and
                                        // dept go through MyJsonUtils instead.
                                        dataVO.setUserId(item.getString("userId"));
                                        String userName = item.getString("name");
                                        dataVO.setUserName(userName);
                                        dataVO.setPos(MyJsonUtils.getString(item, "pos"));
                                        dataVO.setDeptInfos(MyJsonUtils.getString(item, "dept"));
                                        dataVO.setSortLetters(ContactUtils.getSortLetter(userName));
                                        dataList.add(dataVO);
                                    }
                                    // An empty array triggers neither success nor onFailed, so the
                                    // caller sees only onStart and onFinish.
                                    if (dataList.size() > 0) {
                                        callBack.onGetContactsInfoSuccess(dataList);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            callBack.onFinish();
                        }

                        @Override
                        public void onFailure(Throwable e, String s) {
                            // A transport error carries the same request_error text as a nonzero
                            // code, so a caller cannot tell them apart.
                            callBack.onFailed(ResourcesUtil.getString(R.string.request_error));
                        }
                    });
        } else {
            // This is reported synchronously, before the method returns null.
            callBack.onFailed(ResourcesUtil.getString(R.string.network_error));
        }
        return requestHandle;
    }
}
