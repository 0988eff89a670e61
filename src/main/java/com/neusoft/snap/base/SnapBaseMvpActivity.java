/*
 * Base activity that creates its presenter in onCreate and attaches itself as that presenter's
 * view; onDestroy cancels the presenter and then detaches it. Subclasses supply the presenter
 * through initPresenter and implement initView, initData and initListener, which this class never
 * calls.
 */
package com.neusoft.snap.base;

import android.os.Bundle;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * Activity使用MVP模式基类
 */
public abstract class SnapBaseMvpActivity<V, T extends BasePresenter<V>> extends NmafFragmentActivity {

    /**
     * Presenter
     */
    public T mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The cast is unchecked, so the subclass is assumed to implement V. A null presenter
            // is allowed and skips attach and cleanup.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.cancel();
            mPresenter.detachView();
        }
    }

    /**
     * 初始化组件
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData(final Bundle savedInstanceState);

    /**
     * 初始化监听
     */
    public abstract void initListener();

    /**
     * 实例化Presenter
     *
     * @return Presenter
     */
    public abstract T initPresenter();
}
