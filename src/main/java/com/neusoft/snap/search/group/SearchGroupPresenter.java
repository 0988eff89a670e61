/*
 * Drives the group search for the view: tracks the current query and page, asks the model for a
 * page, and merges the results into one accumulated list that it shows. A new query from
 * onTextChanged resets to page 1, and searchMore asks for the next page. Results or errors for a
 * query that is no longer current are dropped, and a failed page load steps the counter back so
 * the next searchMore retries that page.
 */
package com.neusoft.snap.search.group;

import android.text.TextUtils;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.vo.TalkGroupVO;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupPresenter extends BasePresenter<SearchGroupContract.View> implements SearchGroupContract.Presenter{

    private String mSearchStr;
    /**
     * The first onTextChanged call is consumed and ignored; only later calls search.
     */
    private boolean firstFlag = true;
    private int mSearchPage = 1;
    /**
     * Results accumulated across pages; the same list is handed to the view on each success.
     */
    private List<TalkGroupVO> mDataList;

    private SearchGroupModel mModel;

    public SearchGroupPresenter(){
        mDataList = new ArrayList<TalkGroupVO>();
        mModel = new SearchGroupModelImpl();
    }

    /**
     * Seeds the query and initial results without searching; the data is appended to whatever the
     * list already holds.
     */
    public void setParams(String searchStr, List<TalkGroupVO> initData){
        this.mSearchStr = searchStr;
        if(initData!=null){
            mDataList.addAll(initData);
        }
    }

    @Override
    public void searchGroup(final int startPage, final String searchStr) {
        if(!CheckNetUtil.isNetworkAvailable()){
            // Undoes searchMore's increment when this was the page it just requested, so the next
            // searchMore asks for it again. Example: loading page 2 with no network drops
            // mSearchPage back to 1, and the next call requests 2.
            if(startPage>1 && startPage==mSearchPage){
                mSearchPage--;
            }
            if (!isViewAttached()) {
                return;
            }
            getView().showNoNetworkView();
            return;
        }

        mModel.searchGroup(startPage, searchStr, new SearchGroupModel.SearchGroupCallBack() {
            @Override
            public void onSuccess(List<TalkGroupVO> groupVOList) {
                if (!isViewAttached()) {
                    return;
                }
                // Replies for an older query are ignored so fast typing cannot mix result sets.
                // Page 1 replaces the list and later pages append to it.
                if(TextUtils.equals(searchStr, mSearchStr)){
                    if(startPage==1){
                        mDataList.clear();
                    }
                    mDataList.addAll(groupVOList);
                    if(mDataList.isEmpty()){
                        getView().showNoResultView();
                    }else{
                        getView().showSearchGroup(mDataList, searchStr);
                    }
                }
            }
            @Override
            public void onFailed(String msg) {
                // Same rollback as the offline case, limited to the current query, since an older
                // query's page no longer matches the counter.
                if(startPage>1 && startPage==mSearchPage && TextUtils.equals(searchStr, mSearchStr)){
                    mSearchPage--;
                }
                if (!isViewAttached()) {
                    return;
                }
                getView().showSearchFailedView(msg);
            }
        });
    }

    @Override
    public void searchMore() {
        // Increments before requesting; the failure paths above undo the step.
        mSearchPage++;
        searchGroup(mSearchPage, mSearchStr);
    }

    @Override
    public void onTextChanged(String text) {
        if(firstFlag){
            firstFlag = false;
            return;
        }
        mSearchPage=1;
        this.mSearchStr = text;
        // An empty query shows the empty view without making a request, while the page still
        // resets to 1.
        if(TextUtils.isEmpty(mSearchStr)){
            if (!isViewAttached()) {
                return;
            }
            getView().showEmptyView();
        }else{
            searchGroup(mSearchPage, mSearchStr);
        }
    }

    @Override
    public void cancel() {

    }
}
