// Stand-in for KJFrameForAndroid: initialize() runs initWidget() then initData(); clicks go to widgetClick().
package org.kymjs.aframe.ui.activity;

import android.view.View;

public abstract class KJFrameActivity extends BaseActivity {
    @Override
    protected void initialize() {
        initWidget();
        initData();
    }

    protected void initWidget() {
    }

    protected void initData() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}
