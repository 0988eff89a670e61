package com.neusoft.snap.pingan.views;

import android.content.Context;
import android.util.AttributeSet;

import com.neusoft.snap.views.NoScrollListView;

/**
 * 嵌在滚动页面中的列表：高度撑开到全部条目。
 */
public class MyListView extends NoScrollListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
