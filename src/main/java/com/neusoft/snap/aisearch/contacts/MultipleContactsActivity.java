/*
 * Lists several contacts returned by an AI search, split in MVP style. The activity finds its
 * views, forwards clicks by list position to the presenter, and shows whatever adapter, toasts and
 * loading state the presenter pushes back. onCreate must run initView before initListener and
 * initData, because both use the title bar and list view that initView looks up. An optional title
 * extra sets the title text, and its presence is passed on to the presenter as a flag.
 */
package com.neusoft.snap.aisearch.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.utils.SnapToast;

/**
 * Function: AI助手多人信息列表展示页面
 */

public class MultipleContactsActivity extends SnapBaseMvpActivity<MultipleContactsView,
        MultipleContactsPresenterImpl> implements MultipleContactsView {

    /**
     * Intent extra key for the title. Whether it is present, not just its value, is forwarded to
     * the presenter.
     */
    public static final String MULTI_CONTACT_TITLE = "MULTI_CONTACT_TITLE";
    private SnapTitleBar mTitleBar;
    private ListView mListView;

    @Override
    public MultipleContactsPresenterImpl initPresenter() {
        return new MultipleContactsPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_multiple_contacts);
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        boolean hasTitle = intent.hasExtra(MULTI_CONTACT_TITLE);
        if (hasTitle) {
            String title = intent.getStringExtra(MULTI_CONTACT_TITLE);
            mTitleBar.setTitle(title);
        }
        mPresenter.initData(getIntent(), hasTitle);
    }

    @Override
    public void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.ai_multiple_contacts_title_bar);
        mListView = (ListView) findViewById(R.id.ai_multiple_contacts_listView);
    }

    @Override
    public void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back is routed through the presenter, which calls backToLastView on this
                // view, which in turn calls back().
                mPresenter.backToLastView();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the row position is passed, since the presenter owns the contact data
                // behind the adapter.
                mPresenter.gotoAIContactPage(i);
            }
        });
    }

    @Override
    public void backToLastView() {
        back();
    }

    @Override
    public void showToast(String s) {
        // The toast uses the application context rather than this activity.
        SnapToast.showToast(SnapApplication.context, s);
    }

    @Override
    public void bindListView(MultipleContactsAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    @Override
    public void showLoading(boolean cancelAble) {
       // cancelAble is ignored here and in hideLoading; both fall through to the base class
       // no-argument versions.
       showLoading();
    }

    @Override
    public void hideLoading(boolean cancelAble) {
        hideLoading();
    }
}
