// Stand-in for KJFrameForAndroid: load-more footer row of KJListView.
package org.kymjs.aframe.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class KJListViewFooter extends TextView {
    public KJListViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = getResources().getDisplayMetrics().densityDpi / 16;
        setPadding(0, pad, 0, pad);
    }
}
