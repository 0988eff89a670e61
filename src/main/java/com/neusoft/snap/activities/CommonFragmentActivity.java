/*
 * Generic host that instantiates the Fragment class named by the intent and adds it once to a
 * fixed container.
 */
package com.neusoft.snap.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;

/**
 * 承载任意 Fragment 的页面：extra fragmentClassFullName 为 Fragment 的类名，其余 extras 作为它的参数
 */
public class CommonFragmentActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would duplicate it.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(),
                getIntent().getStringExtra("fragmentClassFullName"));
        // Every extra, fragmentClassFullName included, becomes the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.common_fragment_container, fragment).commit();
    }
}
