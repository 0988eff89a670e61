/*
 * Drives the sign-in member screen. initData creates the adapter from the view's Activity, binds
 * it and starts the fetch. On success, the callback fills the adapter and splits out the members
 * whose status is not 1. The all and unsigned tabs then switch the adapter between the two cached
 * lists without refetching. cancel, called from the activity's onDestroy, stops the request and
 * releases the adapter and both lists.
 */
package com.neusoft.snap.meetinggroup.meetingsign;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.SnapToast;

import java.util.ArrayList;
import java.util.List;

public class MeetingSignPresenterImpl extends BasePresenter<MeetingSignContract.MeetingSignViewInterface> implements MeetingSignContract.MeetingSignPresenterInterface {
    private MeetingSignDataModelInterface mDataModel;
    private MeetingSignMemberAdapter mMemberAdapter;
    /**
     * 全部成员列表
     */
    private List<MeetingSignMemberInfo> mAllListMember;
    /**
     * 未签到成员列表
     */
    private List<MeetingSignMemberInfo> mUnsignedListMember;
    /**
     * Kept so cancel can abort a fetch in flight; it is null when the network check failed.
     */
    private RequestHandle mRequestHandle;
    private String mMeetingId;
    public MeetingSignPresenterImpl() {
        mDataModel = new MeetingSignDataModelImpl();
    }

    @Override
    public void initData(String meetingId) {
        mMeetingId = meetingId;
        // The adapter must exist before fetchDataFromNet, because the success callback writes into
        // it.
        mMemberAdapter = new MeetingSignMemberAdapter(getView().getActivityContext());
        getView().bindListView(mMemberAdapter);
        fetchDataFromNet();
    }

    private void fetchDataFromNet() {
        if (mDataModel != null){
            mRequestHandle = mDataModel.fetchDataFromServer(mMeetingId, new MeetingSignDataModelInterface.onGetSignMemberCallBack() {
                @Override
                public void onStart() {
                    getView().showLoading(false);
                }

                @Override
                public void onFinish() {
                    getView().hideLoading(false);
                }

                @Override
                public void onFailed(String errorMsg) {
                    // Failures only hide the loader: errorMsg is not shown and the list is left as
                    // it was.
                    getView().hideLoading(false);
                }

                @Override
                public void onGetSignMemberSuccess(List<MeetingSignMemberInfo> list) {
                    getView().hideLoading(false);
                    parseUnsignedData(list);
                    if (mMemberAdapter != null){
                        // The adapter copies the list, while mAllListMember keeps the same list
                        // object for later tab switches.
                        mMemberAdapter.updateData(list);
                    }
                }
            });
        }

    }

    /**
     * 处理并保存未签到数据
     */
    private void parseUnsignedData(List<MeetingSignMemberInfo> list) {
        if (list != null){
            mAllListMember = list;
            // The unsigned list is created once and then appended to, so each successful fetch
            // adds the non-signed members of that reply to it.
            if (mUnsignedListMember == null){
                mUnsignedListMember = new ArrayList<>();
            }
            int size = list.size();
            for (int i=0; i<size; i++){
                // For example, statuses [1, 0, 2] put the second and third members into the
                // unsigned list.
                if (list.get(i).getSignedStatus() != 1){
                    mUnsignedListMember.add(list.get(i));
                }
            }
        }
    }
    @Override
    public void backToLastView(){
        getView().backToLastView();
    }
    @Override
    public void showAllMembers() {
        getView().updateAllMemberTextColor();
        if (mMemberAdapter != null && mAllListMember != null){
            mMemberAdapter.updateData(mAllListMember);
        }
    }
    @Override
    public void showNotSignMembers() {
        // When nobody is unsigned, a toast says everyone has signed, and the tab colours and list
        // stay as they were.
        if (mUnsignedListMember == null || mUnsignedListMember.size() == 0){
            SnapToast.showToast(SnapApplication.context, R.string.meeting_sign_all_signed_tip);
        }else {
            getView().updateUnsignedMemberTextColor();
            if (mMemberAdapter != null && mUnsignedListMember != null){
                mMemberAdapter.updateData(mUnsignedListMember);
            }
        }
    }
    @Override
    public void cancel(){
        if (mRequestHandle != null && !mRequestHandle.isCancelled()){
            mRequestHandle.cancel(true);
        }
        if(mMemberAdapter != null ){
            mMemberAdapter.clearResources();
        }

        // mAllListMember is the server's list object, separate from the adapter's copy, so each is
        // cleared here on its own.
        if (mAllListMember != null){
            mAllListMember.clear();
            mAllListMember = null;
        }

        if (mUnsignedListMember != null){
            mUnsignedListMember.clear();
            mUnsignedListMember = null;
        }
    }
}
