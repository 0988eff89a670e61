// Stand-in for KJFrameForAndroid: header row of KJListViewShenti.
package org.kymjs.aframe.ui.widget;

import android.content.Context;

public class KJListViewHeaderShenti extends KJListViewHeader {
    public KJListViewHeaderShenti(Context context) {
        super(context);
    }
}
