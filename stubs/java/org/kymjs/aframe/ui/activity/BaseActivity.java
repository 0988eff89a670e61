// Stand-in for KJFrameForAndroid: base activity; onCreate calls setContent() then initialize().
package org.kymjs.aframe.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public enum ScreenOrientation { HORIZONTAL, VERTICAL, NONE }

    protected Activity aty;
    private ScreenOrientation orientation = ScreenOrientation.VERTICAL;

    public void setScreenOrientation(ScreenOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        if (orientation == ScreenOrientation.VERTICAL) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == ScreenOrientation.HORIZONTAL) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContent();
        initialize();
    }

    protected abstract void setContent();

    protected void initialize() {
    }

    @Override
    public void onClick(View v) {
    }
}
