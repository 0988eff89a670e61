package com.neusoft.snap.search.group;

import com.neusoft.snap.vo.TalkGroupVO;

import java.util.List;

public interface SearchGroupModel {

    void searchGroup(int startPage, String searchStr, SearchGroupCallBack callBack);

    interface SearchGroupCallBack {
        void onSuccess(List<TalkGroupVO> groupVOList);

        void onFailed(String msg);
    }
}
