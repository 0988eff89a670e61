/*
 * Ties a presenter's lifetime to the activity: the presenter from createPresenter is attached
 * before super.onCreate and detached before super.onDestroy. A null presenter skips both.
 */
package com.neusoft.commonlib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * MVP 基类：onCreate 时创建并绑定 Presenter，布局初始化后注册监听，销毁时解绑
 */
public abstract class BaseActivity<T extends ViewDataBinding, P extends BasePresenter> extends SimpleActivity<T> implements BaseView {

    protected P mPresenter;

    /**
     * Needed because P is bound to the raw BasePresenter, which makes attachView(this, this) an
     * unchecked call.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this, this);
        }
        super.onCreate(savedInstanceState);
        registerListener();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();

    protected abstract void registerListener();
}
