package com.neusoft.snap.search.group;

import com.neusoft.androidlib.mvp.BaseView;
import com.neusoft.snap.vo.TalkGroupVO;

import java.util.List;

/**
 * 搜索群组MVP
 */
public interface SearchGroupContract {

    interface View extends BaseView {
        void showSearchGroup(List<TalkGroupVO> dataList, String searchStr);

        void showEmptyView();

        void showSearchFailedView(String errorMsg);

        void showNoResultView();

        void showNoNetworkView();
    }

    interface Presenter {
        void searchGroup(int startPage, String searchStr);

        void searchMore();

        void onTextChanged(String text);
    }
}
