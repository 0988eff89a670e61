/*
 * Shows one image taken from the launching Intent, with a back button that closes the screen.
 * setContent inflates the layout and makes this activity the click listener for both views;
 * onClick forwards to widgetClick. initData then picks the image source, so it relies on
 * setContent having already set mBack and mPhoto_view.
 */
package com.neusoft.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.neusoft.R;
import com.neusoft.im.CCPApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class SimplePhotoViewActivity extends KJFragmentActivity {
    private RelativeLayout mBack;
    private ImageView mPhoto_view;

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;

    }

    @Override
    protected void initData() {
        super.initData();

        mBack.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("localurl")) {
            String localurl = intent.getStringExtra("localurl");
            ImageLoader.getInstance().displayImage("file://" + localurl, mPhoto_view, CCPApplication.thumbnailOptions);
        } else if (intent != null && intent.hasExtra("remoteurl")) {
            String remoteurl = intent.getStringExtra("remoteurl");
            ImageLoader.getInstance().displayImage(remoteurl, mPhoto_view, CCPApplication.businessPicOptions);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Taps on the photo also arrive here but match no case, so only the back view closes the
        // screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.simple_photo_view);
        mBack = (RelativeLayout) this.findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mPhoto_view = (ImageView) this.findViewById(R.id.photo_view);
        mPhoto_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

}
