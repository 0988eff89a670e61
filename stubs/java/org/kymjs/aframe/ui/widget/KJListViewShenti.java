// Stand-in for KJFrameForAndroid: KJListView variant with its own header and footer types.
package org.kymjs.aframe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class KJListViewShenti extends KJListView {
    public interface KJListViewListener extends KJListView.KJListViewListener {
    }

    public KJListViewShenti(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    KJListViewHeader newHeader(Context context) {
        return new KJListViewHeaderShenti(context);
    }

    @Override
    KJListViewFooter newFooter(Context context) {
        return new KJListViewFooterShenti(context);
    }
}
