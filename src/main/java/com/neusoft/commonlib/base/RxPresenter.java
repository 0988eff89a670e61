/*
 * Keeps the view and Context given to attachView for subclasses. After detachView both are null,
 * so subclass code must check them before use.
 */
package com.neusoft.commonlib.base;

import android.content.Context;

/**
 * Presenter 基类：持有视图与 Context，detachView 后均置空
 */
public class RxPresenter<T extends BaseView> implements BasePresenter<T> {

    protected T mView;

    protected Context mContext;

    @Override
    public void attachView(T view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    public void detachView() {
        mView = null;
        mContext = null;
    }
}
