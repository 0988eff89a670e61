/*
 * Reads "uuid" from the launching intent, shows it as a toast, and asks StoryLogic for the preview
 * columns of that uuid. No layout is set, and both callbacks leave the result and any error
 * unhandled.
 */
package com.neusoft.sxzm.draft.activity;

import android.view.View;

import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.sxzm.draft.logic.StoryLogic;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.library.utils.ToastUtils;

public class StoryPreviewColumnActivity extends KJFragmentActivity implements IListLaunch, View.OnClickListener {
    private StoryLogic mLogic = null;

    private String uuid;

    @Override
    protected void setContent() {

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;
        mLogic = new StoryLogic();
        // The delegate must be set before initData issues the request, or the result has no
        // receiver.
        mLogic.setDelegate(this);
    }

    @Override
    protected void initData() {
        super.initData();
        uuid = getIntent().getStringExtra("uuid");
        ToastUtils.getInstance().showToast(uuid);
        mLogic.getPreviewColumn(uuid);
    }

    @Override
    protected void changeFragment(BaseFragment baseFragment) {

    }


    @Override
    public void launchData(Object o, Object o1, Object o2) {

    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {

    }
}
