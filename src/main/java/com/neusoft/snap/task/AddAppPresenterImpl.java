/*
 * Presenter for the add-app screen. initData reads the root and tenant ids from the intent,
 * creates the adapter, binds it to the view and starts the first fetch. The fetch sends root,
 * tenant, page, size and user, and the model callbacks drive the loading indicator, toasts and
 * adapter updates. Each callback returns early when the view is detached. cancel aborts the
 * pending request and releases the adapter.
 */
package com.neusoft.snap.task;

import android.content.Intent;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.RequestHandle;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AddAppPresenterImpl extends BasePresenter<AddAppContract.AddAppViewInterface>
        implements AddAppContract.AddAppPresenterInterface {

    /**
     * Never changed here, so each fetch asks for page 1 with at most 100 apps.
     */
    private int mPageNum = 1;
    private String mTenantId;
    private String mRootId;
    private AddAppItemAdapter mAdapter;
    private static final int APP_NUM_SIZE = 100;
    private RequestHandle mRequestHandle;
    private AddAppModelInterface mDataModel;

    public AddAppPresenterImpl(){
        mDataModel = new AddAppModelImpl();
    }

    @Override
    public void cancel() {
        if(mRequestHandle != null) {
            // Aborts the request and asks that it be interrupted if it is already running.
            mRequestHandle.cancel(true);
        }
        if(mAdapter != null) {
            // clearData may broadcast the task-page refresh if an app was added or removed.
            mAdapter.clearData();
            mAdapter = null;
        }
    }

    @Override
  public void backToLastView() {
    getView().backToLastView();
  }

    @Override
    public void initData(Intent intent) {
      // 获取rootId
      mRootId = intent.getStringExtra("add_app_root_id");
      mTenantId = intent.getStringExtra("tenant_id");
      // 初始化ListView的Adapter
      mAdapter = new AddAppItemAdapter(getView().getActivityContext(), mRootId);
      // 绑定ListView列表和Adapter
      getView().bindListView(mAdapter);
      fetchDataFromServer();
    }

  @Override
  public void fetchDataFromServer() {
    // 获取当前用户的ID
    String username = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
    // 参数换取机制，client通过对应的参数从后台请求数据
    ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
    params.put("rootId", mRootId);
    params.put("tenantId", mTenantId);
    // Sent as strings; with the defaults these are "1" and "100".
    params.put("page", mPageNum + "");
    params.put("size", APP_NUM_SIZE + "");
    params.put("username", username);
    // Kept so cancel can abort it; the handle is null when the model found no network.
    mRequestHandle = mDataModel.fetchDataFromServer(params, new AddAppModelInterface.onGetAppListCallBack() {
      @Override
      public void onStart() {
        // Guards against a view detached while the request was in flight.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading(false);
      }

      @Override
      public void onFinish() {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading(false);
      }

      @Override
      public void onFailed(String msg) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading(false);
        getView().showToast(msg);
      }

      @Override
      public void onGetAppListSuccess(List<AppDataVO> appList) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading(false);
        // Replaces the whole list; the adapter re-sorts it so apps not yet owned appear first.
        mAdapter.updateAllData(appList);
      }
    });
  }
}
