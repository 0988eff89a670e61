/*
 * Shows the language settings screen as the passive view of an MVP pair. It finds the title bar
 * and list, wires their clicks to the presenter, and then asks the presenter to build the data.
 * The presenter calls back into getActivityContext to create its adapter and into bindListView to
 * attach it. A row tap only marks a choice, and the title bar's right button saves it.
 */
package com.neusoft.snap.setting.multilanguage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.R;
import com.neusoft.snap.base.SnapBaseMvpActivity;

/**
 * 多语言设置页面
 */
public class MultiLanguageActivity extends SnapBaseMvpActivity<MultiLanguageContractInterface.MultiLanguageView, MultiLanguagePresenterImpl>
        implements MultiLanguageContractInterface.MultiLanguageView {

    private SnapTitleBar mTitleBar;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_language_layout);
        initView();
        initListener();
        // Runs last because the presenter's initData calls bindListView, which needs the mListView
        // found by initView; called earlier, the null check would skip attaching the adapter.
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter.initData();
    }

    @Override
    public void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.multi_language_title_bar);
        mListView = (ListView) findViewById(R.id.multi_language_listView);
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    @Override
    public void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.backToLastView();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed through unchanged, and the presenter uses it both as the
                // adapter row and as the index into the model's value array.
                mPresenter.onLanguageSelected(position);
            }
        });

        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onSaveSelectedLanguage();
            }
        });
    }

    @Override
    public MultiLanguagePresenterImpl initPresenter() {
        return new MultiLanguagePresenterImpl();
    }

    @Override
    public void backToLastView() {
        back();
    }

    @Override
    public void bindListView(MultiLanguageAdapter adapter) {
        // Guards against a call made before initView has run.
        if (mListView != null) {
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    @Override
    public void showLoading(boolean isCancelable) {

    }

    @Override
    public void hideLoading(boolean isFinish) {

    }
}
