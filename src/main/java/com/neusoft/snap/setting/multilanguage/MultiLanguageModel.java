/*
 * Data side of the language screen: it builds the rows for a callback, tracks the chosen value by
 * row index, persists it, and drops the data it holds.
 */
package com.neusoft.snap.setting.multilanguage;

import java.util.List;

/**
 * 多语言设置接口
 */
public interface MultiLanguageModel {

    /**
     * 回调方法
     */
    interface onGetLanguageCallBack {
        void onSuccess(List<LanguageVO> langObjectList);
    }

    void constructLocalLanguages(onGetLanguageCallBack callBack);

    void onSelectLanguage(int selectedPos);

    void onSaveSelectedLanguage();

    void clearResources();

}
