// Stand-in for Android-Skin-Loader (ren.solid.skinloader): base fragment whose skinnable views are
// kept by its host activity when that is a skin host, else applied once.
package ren.solid.skinloader.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.IDynamicNewView;
import ren.solid.skinloader.load.SkinManager;

public class SkinBaseFragment extends Fragment implements IDynamicNewView {

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        if (getActivity() instanceof IDynamicNewView) {
            ((IDynamicNewView) getActivity()).dynamicAddView(view, pDAttrs);
        } else {
            SkinManager.getInstance().apply(view, pDAttrs);
        }
    }

    public void dynamicAddSkinEnableView(View view, String attrName, int attrValueResId) {
        List<DynamicAttr> attrs = new ArrayList<>();
        attrs.add(new DynamicAttr(attrName, attrValueResId));
        dynamicAddView(view, attrs);
    }

    public void dynamicAddSkinView(View view, String attrName, int attrValueResId) {
        dynamicAddSkinEnableView(view, attrName, attrValueResId);
    }
}
