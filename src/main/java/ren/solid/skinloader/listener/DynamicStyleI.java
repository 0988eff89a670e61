/*
 * Contract for resolving a view attribute or a default background to a resource id.
 */
package ren.solid.skinloader.listener;

import android.view.View;

public interface DynamicStyleI {

    int getAttrValueResId(View view, String attrName, int defaultResId);
    int getDefaultBackgroundId();
    int getDefaultTitleBackgroundId();
}
