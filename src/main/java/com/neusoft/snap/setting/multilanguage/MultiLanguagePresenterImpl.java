/*
 * Connects the language screen to its model. initData creates the adapter, binds it to the view
 * and fills it from the model's callback. Each row tap updates both the adapter's check and the
 * model's pending value. Saving persists that value, applies it to the application resources and
 * restarts the app, and cancel drops the data held by the adapter and the model.
 */
package com.neusoft.snap.setting.multilanguage;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.snap.utils.SharePreUtil;

import java.util.List;

/**
 * 多语言设置接口MVP-Presenter层
 */
public class MultiLanguagePresenterImpl extends BasePresenter<MultiLanguageContractInterface.MultiLanguageView> implements MultiLanguageContractInterface.MultiLanguagePresenter {

    private MultiLanguageAdapter mAdapter;
    private MultiLanguageModel mDataModel;

    public MultiLanguagePresenterImpl(){
        mDataModel = new MultiLanguageModelImpl();
    }

    @Override
    public void cancel() {
        if(mAdapter != null){
            mAdapter.clearResources();
        }
        if(mDataModel != null){
            mDataModel.clearResources();
        }
    }

    @Override
    public void initData() {
        // The adapter must exist before constructLocalLanguages runs, because that method's
        // callback writes into mAdapter.
        mAdapter = new MultiLanguageAdapter(getView().getActivityContext());
        getView().bindListView(mAdapter);
        mDataModel.constructLocalLanguages(new MultiLanguageModel.onGetLanguageCallBack() {
            @Override
            public void onSuccess(List<LanguageVO> langObjectList) {
                mAdapter.updateLanguageList(langObjectList);
            }
        });
    }

    @Override
    public void backToLastView() {
        getView().backToLastView();
    }

    @Override
    public void onLanguageSelected(int position) {
        if(mAdapter != null){
            mAdapter.refreshSelectedLanguage(position);
        }
        if(mDataModel != null){
            mDataModel.onSelectLanguage(position);
        }
    }

    @Override
    public void onSaveSelectedLanguage() {
        if(mDataModel != null){
            // The locale is applied from a fresh read of preferences after saving, so it matches
            // what was stored; if nothing was written, the value saved earlier is applied.
            mDataModel.onSaveSelectedLanguage();
            //设置语言生效
            MultiLanguageUtils.setLanguageValid(SharePreUtil.getInstance().getLanguageValue());
            //重新启动应用
            MultiLanguageUtils.reStart();
        }
    }


}
