/*
 * Base activity that registers with AFrame's MessageUIEvent by calling pull(this) in onCreate and
 * again in onRestart, so registration is renewed whenever the activity comes back from being
 * stopped, and calls remove() with no argument in onDestroy.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.os.Bundle;

import org.kymjs.aframe.ui.activity.MessageUIEvent;

/**
 * 基本的Activity
 * 此处对Activity进行 AFrame注册
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册AFrame
        MessageUIEvent.getInstance().pull(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 注册AFrame
        MessageUIEvent.getInstance().pull(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除AFrame注册
        MessageUIEvent.getInstance().remove();
    }
}
