/*
 * Fetches the current tenant's sub-group list from the server and hands it to a callback, with the
 * tenant's own group put first. getChildTenat sends the request through SnapHttpClient.getDirect.
 * The response handler checks for a zero "code" and turns each element of the "data" array into a
 * MicroInfoDataVO. When at least one sub-group comes back, it inserts an entry built from
 * SharePreUtil's stored tenant and group values at index 0, then calls onGetTenatDataSuccess.
 */
package com.neusoft.snap.views.microinfo;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微群聊 子群数据获取
 */

public class MicroInfoUtils {

    /**
     * Without network this returns silently; onGetTenatDataFailed is called only when the
     * response cannot be parsed.
     */
    public static void getChildTenat(final onGetChildTenatCallBack callBack) {

        if(!CheckNetUtil.isNetworkAvailable()) {
            return;
        }

        String url = UrlConstant.getMicroInfoChildTenatUrl();

        SnapHttpClient.getDirect(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {

                // Any code other than 0, including a missing one read with the -1 default, ends
                // here without calling either callback.
                if(MyJsonUtils.getInt(response, "code", -1) != 0) {
                    return;
                }

                List<MicroInfoDataVO> mDataList = new ArrayList<>();
                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    int length = jsonArray.length();
                    JSONObject data;
                    for(int i =0 ; i < length; i ++ ){

                        MicroInfoDataVO vo = new MicroInfoDataVO();

                        data = jsonArray.getJSONObject(i);

                        // getString throws on a missing key, which abandons the whole list and
                        // reports failure.
                        vo.setMicroInfoId(data.getString("microInfoId"));
                        vo.setMicroInfoKey(data.getString("microInfoKey"));
                        vo.setTenantId(data.getString("tenantId"));
                        vo.setTennatName(data.getString("tenantName"));

                        mDataList.add(vo);
                    }

                    // 新增一个父群
                    if(mDataList.size() > 0) {
                        // An empty data array skips this block, so neither callback fires; with 3
                        // sub-groups the callback gets 4 entries, parent first, which becomes row
                        // 0 of the menu.
                        MicroInfoDataVO defaultVO = new MicroInfoDataVO();
                        defaultVO.setTenantId(SharePreUtil.getInstance().getTenantId());
                        defaultVO.setTennatName(SharePreUtil.getInstance().getTenantName());
                        defaultVO.setMicroInfoKey(SharePreUtil.getInstance().getMicroInfoKey());
                        defaultVO.setMicroInfoId(SharePreUtil.getInstance().getMicroInfoId());
                        mDataList.add(0, defaultVO);

                        callBack.onGetTenatDataSuccess(mDataList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onGetTenatDataFailed();
                }

            }
        });

    }

    /**
     * On success the list has the parent group at index 0; failure carries no detail.
     */
    public interface onGetChildTenatCallBack {
        void onGetTenatDataSuccess(List<MicroInfoDataVO> dataList);
        void onGetTenatDataFailed();
    }
}
