/*
 * FragmentActivity base that hands itself to AFrame's MessageUIEvent through pull(this), both on
 * creation and on every restart after being stopped, so the latest registration is its own again;
 * onDestroy calls remove() on the same singleton without an argument.
 */
package com.neusoft.sxzm.draft.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.kymjs.aframe.ui.activity.MessageUIEvent;

/**
 * 基本的 FragmentActivity
 * 此处对 FragmentActivity 进行 AFrame 注册
 */
public class BaseFragmentActivity extends FragmentActivity {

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
