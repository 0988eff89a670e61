// Stand-in for Android-Skin-Loader (ren.solid.skinloader): base activity that remembers the
// skinnable views registered on it and re-applies them when a skin package is loaded.
package ren.solid.skinloader.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.IDynamicNewView;
import ren.solid.skinloader.load.SkinManager;

public class SkinBaseActivity extends FragmentActivity implements IDynamicNewView, SkinManager.SkinUpdateListener {

    private final Map<View, List<DynamicAttr>> mSkinViews = new WeakHashMap<>();

    /**
     * In this stub onCreate sets no factory on the layout inflater, so only views passed to
     * dynamicAddView get skinned. Android-Skin-Loader's base activity instead installs a
     * SkinInflaterFactory there, which also collects skinnable views from XML layouts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().init(this);
        SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().detach(this);
        mSkinViews.clear();
        super.onDestroy();
    }

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        List<DynamicAttr> attrs = mSkinViews.get(view);
        if (attrs == null) {
            attrs = new ArrayList<>();
            mSkinViews.put(view, attrs);
        }
        for (DynamicAttr attr : pDAttrs) {
            for (int i = attrs.size() - 1; i >= 0; i--) {
                if (attrs.get(i).attrName.equals(attr.attrName)) {
                    attrs.remove(i);
                }
            }
            attrs.add(attr);
        }
        SkinManager.getInstance().apply(view, pDAttrs);
    }

    /** Registers one skinnable attribute of a view and applies it now. */
    public void dynamicAddSkinEnableView(View view, String attrName, int attrValueResId) {
        List<DynamicAttr> attrs = new ArrayList<>();
        attrs.add(new DynamicAttr(attrName, attrValueResId));
        dynamicAddView(view, attrs);
    }

    @Override
    public void onThemeUpdate() {
        for (Map.Entry<View, List<DynamicAttr>> e : mSkinViews.entrySet()) {
            SkinManager.getInstance().apply(e.getKey(), e.getValue());
        }
    }
}
