/*
 * Shows the list of contacts behind one multi-person search result and opens a contact's detail
 * page when one is picked. initData must run first: it reads the message ID from the Intent,
 * creates the adapter, binds it to the view and then calls fetchDataFromServer. The model reports
 * progress through a callback, and each step first checks that the view is still attached, so a
 * late response after the screen closes is ignored. cancel() empties and drops the adapter and
 * aborts the last request. The two navigation methods both read the user ID from the adapter's
 * current list by position.
 */
package com.neusoft.snap.aisearch.contacts;

import android.content.Intent;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.R;
import com.neusoft.snap.aisearch.AIUtils;
import com.neusoft.snap.contact.contactinfo.ContactDetailInfoActivity;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.List;

/**
 * 多人搜索结果item长按列表Presenter实现
 */
public class MultipleContactsPresenterImpl extends BasePresenter<MultipleContactsView> implements MultipleContactsPresenter{

    private MultipleContactsAdapter mMultipleContactsAdapter;  //多人搜索结果item长按列表适配器
    private MultipleContactsModel mDataModel = new MultipleContactsModelImpl(); //多人搜索结果item长按列表Model对象
    private String mMsgId;  //消息ID
    /**
     * Overwritten by every fetchDataFromServer call, so cancel() can abort only the most recent
     * request.
     */
    private RequestHandle mRequestHandle;  //请求句柄

    @Override
    public void cancel() {
        // The adapter is cleared and set to null here, so nothing else should use it after
        // cancel().
        if (mMultipleContactsAdapter != null) {
            mMultipleContactsAdapter.clearData();
            mMultipleContactsAdapter = null;
        }
        if (mRequestHandle != null) {
            // Passes true to the request's cancel call, the same flag a refresh-driven cancel
            // would use.
            mRequestHandle.cancel(true);
        }
    }

    @Override
    public void backToLastView() {
        getView().backToLastView();
    }

    @Override
    public void initData(Intent intent, boolean refresh) {
        //获取消息ID
        mMsgId = intent.getStringExtra("msgId");
        //实例化适配器
        mMultipleContactsAdapter = new MultipleContactsAdapter(getView().getActivityContext());
        //给View绑定适配器
        getView().bindListView(mMultipleContactsAdapter);
        // Runs only after mMsgId and the adapter are set above, because the request needs the ID
        // and the success callback writes into the adapter.
        fetchDataFromServer(refresh);
    }

    @Override
    public void fetchDataFromServer(boolean refresh) {
        // The returned handle is kept so that cancel() can abort this request later.
        mRequestHandle = mDataModel.fetchDataFromServer(mMsgId, refresh, new MultipleContactsModel.onGetContactsInfoCallBack() {
            @Override
            public void onStart() {
                // Each callback returns early when the view has detached, so no UI call is made on
                // a closed screen.
                if (! isViewAttached()) {
                    return;
                }
                getView().showLoading(false);
            }

            @Override
            public void onFinish() {
                if (! isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);
            }

            @Override
            public void onFailed(String message) {
                if (! isViewAttached()) {
                    return;
                }
                // On failure the spinner is hidden and the message is shown as a toast; the
                // adapter keeps whatever data it already had.
                getView().hideLoading(false);
                getView().showToast(message);
            }

            @Override
            public void onGetContactsInfoSuccess(List<ContactsInfoVO> contactsInfoList) {
                if (! isViewAttached()) {
                    return;
                }
                getView().hideLoading(false);
                // Replaces the whole list with the server result rather than appending, so a
                // refresh does not duplicate rows.
                mMultipleContactsAdapter.updatAllData(contactsInfoList);
            }
        });
    }

    @Override
    public void gotoContactDetailPage(int position) {
        // The position must be inside the adapter's current list; the user ID is read from that
        // row.
        String userId = mMultipleContactsAdapter.getDataList().get(position).getUserId();
        Intent intent = new Intent(getView().getActivityContext(), ContactDetailInfoActivity.class);
        intent.putExtra("userId", userId);
        getView().getActivityContext().startActivity(intent);
    }

    @Override
    public void gotoAIContactPage(final int position) {
        String userId = mMultipleContactsAdapter.getDataList().get(position).getUserId();
        // Checks AI contact permission for the user first; the detail page opens only if the check
        // succeeds.
        AIUtils.gotoAIContactPage(userId, new AIUtils.AIPermissionCallBack() {
            @Override
            public void onPermissionResult(boolean isSuccess) {
                if (! isViewAttached()) {
                    return;
                }
                if (isSuccess) {
                    // Reuses gotoContactDetailPage with the same position, so the user ID is read
                    // again from the adapter when the result arrives.
                    gotoContactDetailPage(position);
                } else {
                    getView().showToast(getView().getActivityContext().getString(R.string.ai_contact_permission_denied));
                }
            }

            @Override
            public void onPermissionFailed() {
                if (! isViewAttached()) {
                    return;
                }
                getView().showToast(ResourcesUtil.getString(R.string.request_error));
            }
        });
    }
}
