/*
 * Base presenter that holds its view only through a weak reference. Callers attach a view, check
 * isViewAttached or getView before each use, and call detachView when the view goes away; getView
 * returns null once detached or collected.
 */
package com.neusoft.androidlib.mvp;

import java.lang.ref.WeakReference;

/**
 * MVP Presenter 基类：以弱引用持有视图，避免泄漏 Activity
 */
public abstract class BasePresenter<V> {

    private WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<V>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    /**
     * 取消未完成的请求
     */
    public abstract void cancel();
}
