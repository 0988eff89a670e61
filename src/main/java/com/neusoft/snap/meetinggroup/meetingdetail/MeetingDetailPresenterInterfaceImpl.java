/*
 * Connects the meeting-detail view to MeetingDetailModelImpl. initData checks the network, creates
 * and binds the file and image adapters on first use, then starts the request and routes each
 * callback to the view. On success the attachment and picture lists go into the two adapters and
 * the body parameter goes to the view. cancel aborts any pending request and releases both
 * adapters, so a later initData builds and binds fresh ones.
 */
package com.neusoft.snap.meetinggroup.meetingdetail;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.R;
import com.neusoft.snap.meetinggroup.MeetingGroupContract;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ResourcesUtil;

class MeetingDetailPresenterInterfaceImpl extends BasePresenter<MeetingGroupContract.MeetingDetailViewInterface>
        implements MeetingGroupContract.MeetingDetailPresenterInterface {
    /** 活动详情的model逻辑层接口 **/
    private MeetingDetailModelInterface mDataModel = new MeetingDetailModelImpl();
    /** 展示附件的ListView的适配器 **/
    private MeetingDetailFileListAdapter mFileAdapter;
    /** 展示图片的GridView的适配器 **/
    private MeetingDetailImageGridAdapter mImageAdapter;
    /** 请求的句柄，可通过句柄取消请求 **/
    private RequestHandle mRequestHandle;

    public MeetingDetailPresenterInterfaceImpl() {

    }

    @Override
    public void backToLastView() {
        // Delegates straight to the view; no request is cancelled here.
        getView().backToLastView();
    }

    @Override
    public void initData(final String discussionId, final boolean pullToRefresh) {

        // Without a network, no adapter or request is created; a toast is shown and the pull
        // header is reset.
        if (!CheckNetUtil.isNetworkAvailable()) {
            getView().showToast(ResourcesUtil.getString(R.string.network_error));
            getView().refreshComplete();
            return;
        }

        // Adapters are created and bound only once until cancel runs. Repeated calls such as a
        // pull-to-refresh reuse them, and only their data changes.
        if (mFileAdapter == null) {
            mFileAdapter = new MeetingDetailFileListAdapter(getView().getActivityContext());
            getView().bindFileListView(mFileAdapter);
        }

        if (mImageAdapter == null) {
            mImageAdapter = new MeetingDetailImageGridAdapter(getView().getActivityContext());
            getView().bindImageGridView(mImageAdapter);
        }

        if (mDataModel != null) {
            // The handle is kept so cancel can abort this request. A newer initData overwrites it,
            // leaving only the latest request cancellable.
            mRequestHandle = mDataModel.getMeetinDetailInfo(discussionId, new MeetingDetailModelInterface.onRequestCallBack() {
                @Override
                public void onStart() {
                    // Callbacks may arrive after the view detaches, so each one checks
                    // isViewAttached before touching it.
                    if (!isViewAttached()) {
                        return;
                    } else if (getView() != null) {
                        //展示进度条
                        getView().showLoading(pullToRefresh);
                    }
                }

                @Override
                public void onFinish() {
                    if (!isViewAttached()) {
                        return;
                    } else if (getView() != null) {
                        //隐藏进度条，并停止刷新动画
                        getView().hideLoading(pullToRefresh);
                        // The pull header is reset only here, not in onFailed or onRequestSuccess.
                        getView().refreshComplete();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    if (!isViewAttached()) {
                        return;
                    } else if (getView() != null) {
                        //隐藏进度条，弹出请求失败的提示信息
                        getView().hideLoading(pullToRefresh);
                        getView().showToast(msg);
                    }
                }

                @Override
                public void onRequestSuccess(MeetingDetailInfo meetingDetailInfo) {
                    if (!isViewAttached()) {
                        return;
                    }

                    if (meetingDetailInfo != null && meetingDetailInfo.getBodyParameter() != null) {

                        // After cancel the adapters are null, so a response that arrives late
                        // skips the list updates.
                        if (mFileAdapter != null) {
                            MeetingDetailFile files = meetingDetailInfo.getBodyParameter().getFiles();
                            // An empty or missing file list leaves the adapter's earlier rows in
                            // place rather than clearing them; the same holds for images below.
                            if (files != null && files.getFiles() != null && files.getFiles().size() > 0) {
                                mFileAdapter.updatData(files.getFiles());
                            }
                        }

                        MeetingDetailImage image = meetingDetailInfo.getBodyParameter().getImages();
                        if (mImageAdapter != null && image != null && image.getImages() != null && image.getImages().size() > 0) {
                            mImageAdapter.updatData(image.getImages());
                        }

                        if (getView() != null && meetingDetailInfo != null && meetingDetailInfo.getBodyParameter() != null) {
                            //更新界面基本数据
                            getView().updateData(meetingDetailInfo.getBodyParameter());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void cancel() {
        // 取消请求
        if (mRequestHandle != null) {
            // Both adapters are released and nulled after the request is cancelled, so the next
            // initData creates and rebinds new ones.
            mRequestHandle.cancel(true);
            mRequestHandle = null;
        }
        if (null != mFileAdapter) {
            mFileAdapter.clearResources();
            mFileAdapter = null;
        }
        if (mImageAdapter != null) {
            mImageAdapter.clearResources();
            mImageAdapter = null;
        }
    }
}
