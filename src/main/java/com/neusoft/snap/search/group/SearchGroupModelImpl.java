/*
 * Runs the group search request for one page and turns the JSON reply into TalkGroupVO objects for
 * the presenter. The query is sent as parameter "q" on a GET to the page's search URL. A reply
 * with code 0 is parsed into groups, each with its matched member names, and handed to
 * callBack.onSuccess. A non-zero or missing code, or a transport failure, reaches
 * callBack.onFailed with the same localized message.
 */
package com.neusoft.snap.search.group;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.vo.TalkGroupVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupModelImpl implements SearchGroupModel{

    @Override
    public void searchGroup(int startPage, final String searchStr, final SearchGroupCallBack callBack) {
        String request_url = UrlConstant.getSearchGroupUrl(startPage);

        RequestParams params = new RequestParams();
        params.put("q", searchStr);
        SnapHttpClient.getDirect(request_url, params, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // A missing code reads as -1, which counts as failure like any other non-zero
                // value.
                int code = MyJsonUtils.getInt(response, "code", -1);
                if (code == 0) {
                    List<TalkGroupVO> talkGroupVOs = new ArrayList<TalkGroupVO>();
                    TalkGroupVO talkGroupVO = null;
                    JSONArray jsonArray = MyJsonUtils.getJSONArray(response, "groups");
                    // Groups keep the server's order. When a field is absent, the member count
                    // defaults to 0 and groupBelongFlag to false.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = MyJsonUtils.getJSONObjectOfArray(jsonArray, i);
                        talkGroupVO = new TalkGroupVO();
                        talkGroupVO.setId(MyJsonUtils.getString(obj, "groupId"));
                        talkGroupVO.setName(MyJsonUtils.getString(obj, "groupName"));
                        talkGroupVO.setType(MyJsonUtils.getString(obj, "groupType"));
                        talkGroupVO.setAvatar(MyJsonUtils.getString(obj, "groupAvatar"));
                        talkGroupVO.setCount(MyJsonUtils.getInt(obj, "groupMemberAmount", 0));
                        talkGroupVO.setCreatorId(MyJsonUtils.getString(obj, "groupCreator"));
                        talkGroupVO.setLabel(MyJsonUtils.getString(obj, "label"));
                        talkGroupVO.setLabelColor(MyJsonUtils.getString(obj, "labelColor"));
                        talkGroupVO.setGroupBelongFlag(MyJsonUtils.getBoolean(obj, "groupBelongFlag", false));

                        List<String> searchMatchMems = new ArrayList<String>();
                        // If matchedMembers is absent the list stays empty, which the adapter
                        // treats as a name-only match.
                        JSONArray memArray = MyJsonUtils.getJSONArray(obj, "matchedMembers");
                        if (memArray != null) {
                            for (int j = 0; j < memArray.length(); j++) {
                                // A member entry that cannot be read as a string is logged and
                                // skipped, so the rest of the list still loads.
                                try {
                                    String memName = memArray.getString(j);
                                    searchMatchMems.add(memName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        talkGroupVO.setSearchMatchMems(searchMatchMems);
                        talkGroupVOs.add(talkGroupVO);
                    }
                    callBack.onSuccess(talkGroupVOs);
                }else{
                    callBack.onFailed(ResourcesUtil.getString(R.string.search_group_failed));
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                // Transport errors give the same message as a bad code, so the presenter cannot
                // tell the two apart.
                callBack.onFailed(ResourcesUtil.getString(R.string.search_group_failed));
            }
        });
    }
}
