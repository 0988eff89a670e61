/*
 * Defines the MVP contract for the add-app screen. The presenter drives the view through binding
 * the list adapter, toasts, navigation and its Activity. The view asks the presenter to initialise
 * from the intent, fetch data, and go back.
 */
package com.neusoft.snap.task;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.androidlib.mvp.BaseView;

/**
 * contact the model,view,presenter.
 */

public interface AddAppContract {
  interface AddAppViewInterface extends BaseView {
    void bindListView(AddAppItemAdapter adapter); //绑定ListView

    void showToast(String info); //显示Toast

    void backToLastView(); //返回任务界面

    Activity getActivityContext(); //获取context
  }

  interface AddAppPresenterInterface {
    void fetchDataFromServer(); //从后台获取数据

    void initData(Intent intent); //初始化

    public void backToLastView(); //返回到上一界面

  }
}
