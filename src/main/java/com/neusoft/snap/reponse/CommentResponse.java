package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.vo.CommentVO;

import java.util.List;

import org.json.JSONObject;

//评论列表请求 {code, msg, result:[评论]}
public class CommentResponse extends Response {
    private static final long serialVersionUID = 1L;
    private List<CommentVO> mCommentVOs;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        mCommentVOs = MyJsonUtils.fromJsonArray(MyJsonUtils.getJSONArray(jsonObject, "result").toString(), CommentVO.class);
    }

    public List<CommentVO> getmCommentVOs() {
        return mCommentVOs;
    }
}
