/*
 * Builds language rows from two parallel string-array resources, one of display names and one of
 * stored values, and marks the row whose value equals the saved preference. The pending choice
 * lives in mSelectedLanguage. It is set during construction or by a row index, and it is written
 * back to preferences on save.
 */
package com.neusoft.snap.setting.multilanguage;

import android.text.TextUtils;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多语言设置接口实现逻辑
 */
public class MultiLanguageModelImpl implements MultiLanguageModel {

    private String[] mLanguageArrays;
    private String[] mLanguageValueArrays;
    private String mSelectedLanguage;

    @Override
    public void constructLocalLanguages(onGetLanguageCallBack callBack) {
        String languageValue = SharePreUtil.getInstance().getLanguageValue();
        mLanguageArrays = ResourcesUtil.getStringArray(R.array.setting_multi_language_language_array);
        mLanguageValueArrays = ResourcesUtil.getStringArray(R.array.setting_multi_language_language_values_array);

        List<LanguageVO> languageList = new ArrayList();
        // The loop length comes from the names array, and the values array is read at the same
        // index i.
        int arrayLength = mLanguageArrays.length;
        for(int i=0; i < arrayLength; i++){
            LanguageVO language = new LanguageVO();
            language.setLanguage(mLanguageArrays[i]);
            language.setSelected(false);

            if(TextUtils.equals(languageValue, mLanguageValueArrays[i])){
                language.setSelected(true);
                // Seeds the pending choice with the saved value, so saving without tapping a row
                // writes the same value back.
                mSelectedLanguage = mLanguageValueArrays[i];
            }
            languageList.add(language);
        }
        // The callback runs synchronously, before this method returns.
        callBack.onSuccess(languageList);
    }

    @Override
    public void onSelectLanguage(int selectedPos) {
        mSelectedLanguage = mLanguageValueArrays[selectedPos];
    }

    @Override
    public void onSaveSelectedLanguage() {
        // Nothing is written while no value is held, for example when the saved preference matched
        // no entry and no row was tapped.
        if(!TextUtils.isEmpty(mSelectedLanguage)){
            SharePreUtil.getInstance().setLanguageValue(mSelectedLanguage);
        }
    }

    @Override
    public void clearResources() {
        mLanguageValueArrays = null;
        mLanguageArrays = null;
        mSelectedLanguage = null;
    }



}
