/*
 * Presents the create-meeting-group screen. It forwards user actions such as back, edit and
 * distribute to the attached view, and it runs the two network actions, createMeetingGroup and
 * recreateMeeting, through a CreateMeetingGroupModelImpl. Both network actions check connectivity
 * first, then store the returned RequestHandle so that cancel() can abort the latest request.
 * Callbacks arrive asynchronously, so each one checks isViewAttached before touching the view.
 * Loading is shown on start and hidden on finish or failure, and a result is handed to the view's
 * distributeSuccess.
 */
package com.neusoft.snap.meetinggroup.createmeetinggroup;

import android.os.Bundle;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.meetinggroup.MeetingGroupContract;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ResourcesUtil;

public class CreateMeetingGroupPresenterImpl extends BasePresenter<MeetingGroupContract.CreateMeetingGroupViewInterface>
        implements MeetingGroupContract.CreateMeetingGroupPresenterInterface {
    private CreateMeetingGroupModelInterface mDataModel;
    /**
     * Holds only the most recent request. Starting another request overwrites this field, so
     * cancel() aborts only that last one.
     */
    private RequestHandle mRequestHandle;

    public CreateMeetingGroupPresenterImpl() {
        mDataModel = new CreateMeetingGroupModelImpl();
    }

    /**
     * Skips a null or already-cancelled handle. Otherwise it cancels the handle and clears the
     * field, so a repeated call does nothing.
     */
    @Override
    public void cancel() {
        if (mRequestHandle != null && !mRequestHandle.isCancelled()) {
            mRequestHandle.cancel(true);
            mRequestHandle = null;
        }
    }

    @Override
    public void backToLastView() {
        getView().backToLastView();
    }

    @Override
    public void initData() {
        getView().initGridViewData();
        getView().updateMeetingMembers();
    }

    @Override
    public void distributeMeetingGroup() {
        boolean isNetworkAvailable = CheckNetUtil.isNetworkAvailable();
        if (!isNetworkAvailable) {
            getView().showToast(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        // Only after the network check passes is the view told to distribute. No request is sent
        // from this method.
        getView().distributeMeetingGroup();
    }

    /**
     * 下达新建会议组
     */
    @Override
    public void createMeetingGroup(RequestParams params) {
        boolean isNetworkAvailable = CheckNetUtil.isNetworkAvailable();
        if (!isNetworkAvailable) {
            getView().showToast(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        if (mDataModel != null) {
            // The params are sent as given, and the anonymous callback maps each request phase
            // onto the view.
            mRequestHandle = mDataModel.distributeMeetingGroupRequest(params, new CreateMeetingGroupModelInterface.onRequestCallBack() {
                @Override
                public void onStart() {
                    // The request can complete after the view has detached, so each callback
                    // returns early rather than calling into a view that is gone.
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
                public void onFailed(String err) {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (getView() != null) {
                        // Loading is hidden here as well as in onFinish, so a failure that is not
                        // followed by onFinish still clears the indicator.
                        getView().hideLoading(false);
                        getView().showToast(err);
                    }
                }

                @Override
                public void onRequestSuccess(MeetingInfo data) {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (getView() != null) {
                        // A null result is dropped silently, with no toast and no success call;
                        // only onFinish hides the loading.
                        if (data != null) {
                            getView().distributeSuccess(data);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void editMeetingGroupInfo(Bundle bundle, int type) {
        getView().editMeetingGroupInfo(bundle, type);
    }

    @Override
    public void editMeetingGroupTime() {
        getView().editMeetingGroupTime();
    }

    @Override
    public void editMeetingGroupMembers() {
        getView().editMeetingGroupMembers();
    }

    /**
     * 重新创建会议
     */
    @Override
    public void recreateMeeting(RequestParams params) {
        // Uses the same connectivity guard as createMeetingGroup. Without network the view shows a
        // toast, no request is made, and mRequestHandle keeps its previous value.
        boolean isNetworkAvailable = CheckNetUtil.isNetworkAvailable();
        if (!isNetworkAvailable) {
            getView().showToast(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        if (mDataModel != null) {
            // Sends the request through createTeamMeeting rather than
            // distributeMeetingGroupRequest, but reuses the same view flow.
            mRequestHandle = mDataModel.createTeamMeeting(params, new CreateMeetingGroupModelInterface.onRequestCallBack() {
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
                public void onFailed(String err) {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (getView() != null) {
                        getView().hideLoading(false);
                        getView().showToast(err);
                    }
                }

                @Override
                public void onRequestSuccess(MeetingInfo data) {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (getView() != null) {
                        // Unlike createMeetingGroup, this path passes data through without a null
                        // check, so distributeSuccess can receive null.
                        getView().distributeSuccess(data);
                    }
                }
            });
        }

    }
}
