/*
 * Holds the pull offset, positive for down and negative for up, together with the values that turn
 * finger travel into offset and offset into a trigger decision. The frame divides drag distance by
 * the resistance and triggers once the absolute offset reaches the header height times the ratio.
 */
package com.neusoft.snap.views.ptr.indicator;

/**
 * 下拉位置信息：当前偏移（下拉为正、上拉为负）、头部高度和触发刷新的比例。
 */
public class PtrIndicator {

    private int mCurrentPos;
    /**
     * The previous offset, updated on every setCurrentPos.
     */
    private int mLastPos;
    private int mHeaderHeight;
    /**
     * Default threshold of 1.2 header heights: a 100 px header needs a 120 px offset.
     */
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private float mResistance = 1.7f;

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public void setCurrentPos(int pos) {
        mLastPos = mCurrentPos;
        mCurrentPos = pos;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public float getResistance() {
        return mResistance;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    /** 偏移是否已超过触发刷新的距离 */
    public boolean isOverOffsetToRefresh() {
        // The absolute value lets one test serve both directions, so -120 against a 100 px footer
        // also passes; with a height of 0 every offset passes.
        return Math.abs(mCurrentPos) >= mHeaderHeight * mRatioOfHeaderHeightToRefresh;
    }
}
