/*
 * Screen whose list content comes entirely from AddAppPresenterImpl, acting as the view half of an
 * MVP pair. The presenter receives the launch intent, builds an AddAppItemAdapter and hands it
 * back through bindListView, and it also drives back navigation, toasts and the loading indicator
 * through this class's interface methods.
 */
package com.neusoft.snap.task;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.utils.SnapToast;

public class TaskAddAppActivity extends SnapBaseMvpActivity<AddAppContract.AddAppViewInterface, AddAppPresenterImpl>
implements AddAppContract.AddAppViewInterface{
    private SnapTitleBar mTitleBar;

    private ListView mListView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_add_app_activity_layout);
		// Views are looked up before listeners are attached to them, and data is loaded last so
		// the presenter binds to a list view that already exists.
		initView();
		initListener();
		initData(savedInstanceState);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
        mPresenter.initData(getIntent());
	}

	@Override
	public void initView() {
        mTitleBar = (SnapTitleBar)findViewById(R.id.activity_task_add_app_title_bar);
        mListView = (ListView)findViewById(R.id.activity_task_add_app_listView);
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
	}

	@Override
	public void initListener() {
        // 返回按钮点击
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.backToLastView();
            }
        });
	}

	@Override
	public AddAppPresenterImpl initPresenter() {
		return new AddAppPresenterImpl();
	}

	@Override
	public void showLoading(boolean cancelAble) {
		// The cancelAble flag is ignored; both overloads use the base class's no-argument
		// versions.
		showLoading();
	}

	@Override
	public void hideLoading(boolean cancelAble) {
		hideLoading();
	}

	@Override
	public void backToLastView() {
		back();
	}

    /**
     * 绑定数据展示
     * @param mAdapter 展示ListView数据的Adapter
     */
    @Override
    public void bindListView(AddAppItemAdapter mAdapter) {
        // Skips binding when mListView is null, as before initView runs or if the layout lacks
        // that ID.
        if (mListView != null) {
            mListView.setAdapter(mAdapter);
        }
    }

    // 短Toast显示提示信息
    @Override
    public void showToast(String msg) {
        // Uses the application context rather than this activity.
        SnapToast.showToast(SnapApplication.context, msg);
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }
}
