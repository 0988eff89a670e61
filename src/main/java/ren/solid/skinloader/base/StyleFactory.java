/*
 * Holds one shared instance that forwards each style lookup to a DynamicStyleI delegate registered
 * through setDymaicStyle, so callers get the delegate's resource ids once one is set.
 */
package ren.solid.skinloader.base;

import android.view.View;

import ren.solid.skinloader.listener.DynamicStyleI;

public class StyleFactory implements DynamicStyleI{
    private static final StyleFactory STYLE_FACTORY = new StyleFactory();

    private DynamicStyleI DYMAIC_STYLE = null;

    public static final String TITLE_BACKGROUND = "title_background";

    private StyleFactory() {
    }


    public static final StyleFactory getItem() {
        return STYLE_FACTORY;
    }

    public void setDymaicStyle(DynamicStyleI dymaicStyle) {
        DYMAIC_STYLE = dymaicStyle;
    }

    @Override
    public int getAttrValueResId(View view, String attrName, int defaultResId) {
        // With no delegate set, the caller's defaultResId is returned unchanged.
        if (DYMAIC_STYLE != null)
        return DYMAIC_STYLE.getAttrValueResId(view,attrName,defaultResId);
        return defaultResId;
    }

    @Override
    public int getDefaultBackgroundId() {
        // Without a delegate, this and the title background lookup return 0 instead of a resource
        // id.
        return DYMAIC_STYLE == null ? 0 : DYMAIC_STYLE.getDefaultBackgroundId();
    }

    @Override
    public int getDefaultTitleBackgroundId() {
        return DYMAIC_STYLE == null ? 0 : DYMAIC_STYLE.getDefaultTitleBackgroundId();
    }
}
