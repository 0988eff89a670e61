/*
 * Single-image variant that turns the imageUrl extra into a one-element image_urls array before
 * the parent's onCreate reads the intent.
 */
package com.neusoft.snap.activities;

import android.os.Bundle;

/**
 * 查看单张图片，extra: imageUrl
 */
public class ImageShowActivity extends ImagePagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("image_urls", new String[]{getIntent().getStringExtra("imageUrl")});
        super.onCreate(savedInstanceState);
    }
}
