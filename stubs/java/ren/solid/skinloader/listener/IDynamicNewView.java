// Stand-in for Android-Skin-Loader (ren.solid.skinloader): a host that can skin views added in code.
package ren.solid.skinloader.listener;

import android.view.View;

import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;

public interface IDynamicNewView {

    void dynamicAddView(View view, List<DynamicAttr> pDAttrs);
}
