/*
 * Drives the meeting-record page. It checks connectivity, creates and binds the list adapter on
 * the first load, asks the data model for the group's records and routes each callback to the
 * view. Every callback first checks that the view is still attached, so results that arrive after
 * detach are dropped. The pullToRefresh flag is carried into the callbacks so the view can choose
 * between its loading indicator and the refresh header. cancel aborts the pending request and
 * releases the adapter, so a later initData builds and binds a new one.
 */
package com.neusoft.snap.meetinggroup.meetingrecords;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.R;
import com.neusoft.snap.meetinggroup.MeetingGroupContract;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ResourcesUtil;

import java.util.List;

/**
 * 会议记录页面presenter
 */

public class MeetingRecordsPresenterImpl extends BasePresenter<MeetingGroupContract.MeetingRecordsViewInterface>
        implements MeetingGroupContract.MeetingRecordsPresenterInterface{

    private MeetingRecordDataModelInterface mDataModel;//数据获取类的数据结构
    /**
     * Handle of the latest request started by initData; cancel() aborts it.
     */
    private RequestHandle mRequestHandle;
    private MeetingRecordsItemAdapter mDataAdapter;


    public MeetingRecordsPresenterImpl(){
        mDataModel = new MeetingRecordDataModelImpl();
    }

    @Override
    public void cancel() {
        if (mRequestHandle != null) {
            mRequestHandle.cancel(true);
            mRequestHandle = null;
        }

        if(mDataAdapter != null){
            mDataAdapter.clearResources();
            mDataAdapter = null;
        }
    }

    /**
     * 返回到上级页面
     */
    @Override
    public void backToLastView() {
        getView().backToLastView();
    }

    @Override
    public void initData(String groupId, String creatorId, final boolean pullToRefresh) {
        // This check is also made in the model. Here it toasts and resets the pull header, so no
        // loading state is started or left pending.
        if( !CheckNetUtil.isNetworkAvailable()){
            getView().showToast(ResourcesUtil.getString( R.string.network_error));
            getView().refreshComplete();
            return;
        }

        // The adapter is created once, with the creatorId of the first call; later reloads reuse
        // it and only replace its data.
        if (mDataAdapter == null){
            mDataAdapter = new MeetingRecordsItemAdapter(getView().getActivityContext(), creatorId);
            getView().bindListView(mDataAdapter);
        }


        if (null != mDataModel) {
            // The model returns null when it finds no network, and in that case it has already
            // called onFailed.
            mRequestHandle = mDataModel.fetchDataFromServer(groupId, new MeetingRecordDataModelInterface.onRequestCallBack() {
                @Override
                public void onStart() {
                    if(!isViewAttached()){
                        return;
                    }
                    if(getView() != null){
                        getView().showLoading(pullToRefresh);
                    }
                }

                @Override
                public void onFinish() {
                    // The refresh header is reset here, when the request finishes; onFailed only
                    // hides the loading indicator and shows the message.
                    if(!isViewAttached()){
                        return;
                    }
                    if(getView() != null){
                        getView().hideLoading(pullToRefresh);
                        getView().refreshComplete();
                    }
                }

                @Override
                public void onFailed(String serverMsg) {
                    // serverMsg is either a string from resources or the msg field of the server's
                    // reply.
                    if(!isViewAttached()){
                        return;
                    }
                    if(getView() != null){
                        getView().hideLoading(pullToRefresh);
                        getView().showToast(serverMsg);
                    }
                }

                @Override
                public void onRequestSuccess(MeetingRecordResponseInfo meetingRecordResponse) {
                    if(!isViewAttached()){
                        return;
                    }

                    //设置上面显示的值
                    if(meetingRecordResponse != null){
                        getView().updateDataInfo(meetingRecordResponse);
                    }

                    List<MeetingRecordInfo> meetings = meetingRecordResponse.getMeetings();
                    //更新数据
                    if (mDataAdapter != null && meetings != null){
                        mDataAdapter.updateData(meetings);
                    }
                }
            });
        }
    }

    @Override
    public void recreateMeeting() {
        // 检查网络是否可用
        if (!CheckNetUtil.isNetworkAvailable()) {
            getView().showToast(ResourcesUtil.getString(R.string.network_error));
            return;
        }

        getView().recreateMeeting();
    }
}
