/*
 * Skin hook that forces the title bar background. Any SnapTitleBar view, or any attribute named
 * title_background (case-insensitive), gets the theme's default colour, and every other attribute
 * keeps its current resource.
 */
package com.neusoft.nmaf.common;

import android.view.View;

import com.neusoft.libuicustom.SnapTitleBar;
import com.sxzm.bdzh.R;

import ren.solid.skinloader.listener.DynamicStyleI;

public class TitleDynamicStyle implements DynamicStyleI{
    @Override
    public int getAttrValueResId(View view, String attrName, int currentAttrResId) {
        //找到需要换肤的view
        if(view instanceof SnapTitleBar||"title_background".equalsIgnoreCase(attrName)){
            return this.getDefaultBackgroundId();
        }
        return currentAttrResId;
    }

    @Override
    public int getDefaultBackgroundId() {
        // The comparison is case-sensitive, so only an exact "Blue" selects this module's
        // top_bar_normal_bg. Any other theme name falls back to the red bar colour.
        if(ConfigInfo.getTheme().equals("Blue")){
            return R.color.top_bar_normal_bg;
        }else {
            return com.neusoft.R.color.top_bar_red_bg;
        }
    }

    @Override
    public int getDefaultTitleBackgroundId() {
        return com.neusoft.R.color.top_bar_title;
    }
}
