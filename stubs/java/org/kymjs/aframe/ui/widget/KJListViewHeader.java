// Stand-in for KJFrameForAndroid: pull-to-refresh header row of KJListView; collapsed while idle.
package org.kymjs.aframe.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KJListViewHeader extends LinearLayout {
    private final TextView text;

    public KJListViewHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        text = new TextView(context);
        int pad = getResources().getDisplayMetrics().densityDpi / 16;
        text.setPadding(0, pad, 0, pad);
        addView(text);
        setShown(false);
    }

    void setShown(boolean shown) {
        // Hides or shows at once; the library's header height follows the drag.
        setVisibility(shown ? VISIBLE : GONE);
    }

    void setText(String s) {
        text.setText(s);
    }
}
