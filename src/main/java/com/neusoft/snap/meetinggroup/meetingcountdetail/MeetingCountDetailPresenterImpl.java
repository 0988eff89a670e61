/*
 * Drives the count-detail screen. initData checks connectivity, creates the adapter once and binds
 * it to the view's list, then asks MeetingCountDetailModelImpl for the data and pushes a
 * successful result into the adapter. Loading state and errors go back to the view through the
 * callback, and each step is skipped if the view has detached. cancel() aborts the pending request
 * and releases the adapter, so an initData call made afterwards builds a fresh adapter.
 */
package com.neusoft.snap.meetinggroup.meetingcountdetail;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.R;
import com.neusoft.snap.meetinggroup.MeetingGroupContract;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ResourcesUtil;

import java.util.List;

public class MeetingCountDetailPresenterImpl extends BasePresenter<MeetingGroupContract.MeetingCountDetailViewInterface>
        implements MeetingGroupContract.MeetingCountDetailPresenterInterface {
    private MeetingCountDetailItemAdapter mAdapter;
    private MeetingCountDetailModelInterface mDataModel;
    private RequestHandle mRequestHandle;


    public MeetingCountDetailPresenterImpl() {
        mDataModel = new MeetingCountDetailModelImpl();
    }

    @Override
    public void cancel() {
        if (mRequestHandle != null && !mRequestHandle.isCancelled()) {
            mRequestHandle.cancel(true);
            mRequestHandle = null;
        }
        // clearResources empties and nulls the adapter's list, so that adapter cannot be reused.
        // The field is nulled so the next initData creates a new one.
        if (mAdapter != null) {
            mAdapter.clearResources();
            mAdapter = null;
        }
    }

    @Override
    public void backToLastView() {
        getView().backToLastView();
    }

    @Override
    public void initData(String type, String groupId) {
        // isFailed holds the network-availability result, so false here means there is no network.
        boolean isFailed = CheckNetUtil.isNetworkAvailable();
        if (!isFailed) {
            getView().showToast(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        // 初始化数据
        if (mAdapter == null) {
            mAdapter = new MeetingCountDetailItemAdapter(getView().getActivityContext(), type);
            getView().bindListView(mAdapter);
        }
        // 获取数据
        if (mDataModel != null) {
            // The model returns null when it finds no network, so mRequestHandle can end up null
            // here; cancel() handles that case.
            mRequestHandle = mDataModel.fetchDataFromServer(type, groupId, new MeetingCountDetailModelInterface.onRequestCallBack() {
                @Override
                public void onStart() {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (getView() != null) {
                        getView().showLoading(false);
                    }
                }

                @Override
                public void onFinish() {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (getView() != null) {
                        getView().hideLoading(false);
                    }
                }

                @Override
                public void onFailed(String errMsg) {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (getView() != null) {
                        getView().hideLoading(false);
                        getView().showToast(errMsg);
                    }
                }

                @Override
                public void onRequestSuccess(List<MeetingCountDetailItemInfo> mDataList) {
                    if (!isViewAttached()) {
                        return;
                    }
                    // If cancel() has already run, mAdapter is null and the result is dropped. On
                    // success, loading is hidden only by onFinish, not here.
                    if (mAdapter != null) {
                        mAdapter.updateData(mDataList);
                    }
                }
            });

        }
    }

}
