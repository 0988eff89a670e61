package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.vo.FeedDetailVO;

import org.json.JSONObject;

//动态详情请求 {code, msg, result:{详情}}
public class FeedDetailResponse extends Response {
    private static final long serialVersionUID = 1L;
    private FeedDetailVO mFeedDetailVO;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        JSONObject result = MyJsonUtils.getJSONObject(jsonObject, "result");
        mFeedDetailVO = result == null ? null : MyJsonUtils.fromJson(result.toString(), FeedDetailVO.class);
    }

    public FeedDetailVO getmFeedDetailVO() {
        return mFeedDetailVO;
    }
}
