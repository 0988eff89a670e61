/*
 * Pairs the view and presenter contracts for the language screen: the presenter drives the view
 * through these calls, and the view forwards back, row-tap and save clicks to the presenter.
 */
package com.neusoft.snap.setting.multilanguage;

import android.app.Activity;

import com.neusoft.androidlib.mvp.BaseView;

/**
 * 选择多语言设置接口
 */
public interface MultiLanguageContractInterface {

    interface MultiLanguageView extends BaseView {
        void backToLastView();
        void bindListView(MultiLanguageAdapter adapter);
        Activity getActivityContext();
    }

    interface MultiLanguagePresenter {
        void backToLastView();
        void initData();
        void onLanguageSelected(int position);
        void onSaveSelectedLanguage();
    }
}
