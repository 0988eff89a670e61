/*
 * No-op implementation of all four SwipeLayout.SwipeListener callbacks, so a subclass overrides
 * only the events it handles.
 */
package com.neusoft.snap.views;

/**
 * SwipeLayout.SwipeListener 的空实现，子类只覆盖需要的回调。
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
