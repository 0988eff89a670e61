package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.vo.FeedListVO;

import java.util.ArrayList;

import org.json.JSONObject;

//工作圈动态列表请求 {code, msg, result:[动态]}
public class FeedListReponse extends Response {
    private static final long serialVersionUID = 1L;
    private String result;
    private ArrayList<FeedListVO> feedList;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        result = MyJsonUtils.getString(jsonObject, "code");
        feedList = new ArrayList<FeedListVO>(MyJsonUtils.fromJsonArray(MyJsonUtils.getJSONArray(jsonObject, "result").toString(), FeedListVO.class));
    }

    public String getResult() {
        return result;
    }

    public ArrayList<FeedListVO> getFeedList() {
        return feedList;
    }
}
