/*
 * Attach and detach contract that a presenter offers its view, along with a Context.
 */
package com.neusoft.commonlib.base;

import android.content.Context;

/**
 * MVP Presenter 接口
 */
public interface BasePresenter<T extends BaseView> {

    void attachView(T view, Context context);

    void detachView();
}
