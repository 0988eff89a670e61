package com.neusoft.androidlib.mvp;

/**
 * MVP 视图层基础接口
 */
public interface BaseView {

    /**
     * 显示加载中
     *
     * @param pullToRefresh 是否为下拉刷新触发
     */
    void showLoading(boolean pullToRefresh);

    void hideLoading(boolean pullToRefresh);
}
