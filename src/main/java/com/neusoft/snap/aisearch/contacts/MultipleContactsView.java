package com.neusoft.snap.aisearch.contacts;

import android.app.Activity;

import com.neusoft.androidlib.mvp.BaseView;

/**
 * 多人搜索结果item长按列表View接口
 */
public interface MultipleContactsView extends BaseView {

    /**
     * 绑定列表
     * @param adapter
     */
    void bindListView(MultipleContactsAdapter adapter);

    /**
     * 返回上级页面
     */
    void backToLastView();

    /**
     * 获取Activity上下文对象
     *
     * @return
     */
    Activity getActivityContext();

    /**
     * 显示Toast
     *
     * @param message
     */
    void showToast(String message);
}
