/*
 * Fetches grouped experts through ContactModel and pushes them to the attached view. getExperts
 * checks the network, shows loading and keeps the request handle so that cancel can abort it. The
 * callbacks hide loading and then show either the list or the message, but only while a view is
 * attached.
 */
package com.neusoft.snap.contact.expert;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.R;
import com.neusoft.snap.contact.ContactModel;
import com.neusoft.snap.contact.ContactModelImpl;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ResourcesUtil;

import java.util.List;

/**
 * 专家列表presenter
 */

public class ExpertListPresenter extends BasePresenter<ExpertListContract.View> implements
        ExpertListContract.Presenter {

    private ContactModel mModel = new ContactModelImpl();
    private RequestHandle mRequestHandle;


    @Override
    public void cancel() {
        // The handle is null before the first request, and only the latest one is kept, so earlier
        // overlapping requests cannot be cancelled here.
        if (mRequestHandle != null) {
            mRequestHandle.cancel(true);
        }
    }

    @Override
    public void getExperts() {

        // When offline, only a toast is shown: no loading indicator appears and no request is
        // made.
        if (!CheckNetUtil.isNetworkAvailable()) {
            getView().showToast(ResourcesUtil.getString(R.string.network_error));
            return;
        }

        getView().showLoading(false);
        mRequestHandle = mModel.getExperts(new ContactModel.GetExpertsCallBack() {
            @Override
            public void onSuceess(List<ExpertGroupVO> groupList) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);
                getView().showExpertList(groupList);
            }

            @Override
            public void onFailed(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);
                getView().showToast(msg);
            }
        });
    }
}
