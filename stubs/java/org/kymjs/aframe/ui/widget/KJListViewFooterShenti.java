// Stand-in for KJFrameForAndroid: footer row of KJListViewShenti.
package org.kymjs.aframe.ui.widget;

import android.content.Context;

public class KJListViewFooterShenti extends KJListViewFooter {
    public KJListViewFooterShenti(Context context) {
        super(context);
    }
}
