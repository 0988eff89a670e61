// Stand-in for Android-Skin-Loader (ren.solid.skinloader): loads a skin package (an APK holding
// resources named like the app's) and applies skinnable attributes to views, taking a resource
// from the skin when it has one of the same name and type, else from the app. StyleFactory may
// swap the resource first (title bar colours by theme).
package ren.solid.skinloader.load;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.base.StyleFactory;
import ren.solid.skinloader.listener.ILoaderListener;

public class SkinManager {

    /** Told when a skin package has been loaded, to re-apply its views. */
    public interface SkinUpdateListener {
        void onThemeUpdate();
    }

    private static final SkinManager INSTANCE = new SkinManager();

    private Context mContext;
    private Resources mSkinResources;
    private String mSkinPackage;
    private final List<SkinUpdateListener> mListeners = new ArrayList<>();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void attach(SkinUpdateListener l) {
        mListeners.add(l);
    }

    public void detach(SkinUpdateListener l) {
        mListeners.remove(l);
    }

    /**
     * Loads the package on the calling thread and calls onStart, onThemeUpdate and onSuccess or
     * onFailed before returning, unlike Android-Skin-Loader, whose load does this work in a
     * background AsyncTask and reports later.
     */
    public void load(String skinPath, ILoaderListener callback) {
        if (callback != null) {
            callback.onStart();
        }
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(skinPath, 0);
            if (!new File(skinPath).exists() || info == null) {
                throw new IllegalArgumentException(skinPath);
            }
            info.applicationInfo.sourceDir = skinPath;
            info.applicationInfo.publicSourceDir = skinPath;
            mSkinResources = pm.getResourcesForApplication(info.applicationInfo);
            mSkinPackage = info.packageName;
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        for (SkinUpdateListener l : new ArrayList<>(mListeners)) {
            l.onThemeUpdate();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private int skinId(int resId) {
        if (mSkinResources == null) {
            return 0;
        }
        Resources res = mContext.getResources();
        return mSkinResources.getIdentifier(res.getResourceEntryName(resId), res.getResourceTypeName(resId), mSkinPackage);
    }

    public Drawable getDrawable(int resId) {
        int id = skinId(resId);
        return id != 0 ? mSkinResources.getDrawable(id) : mContext.getResources().getDrawable(resId);
    }

    public ColorStateList getColorStateList(int resId) {
        int id = skinId(resId);
        return id != 0 ? mSkinResources.getColorStateList(id) : mContext.getResources().getColorStateList(resId);
    }

    public void apply(View view, List<DynamicAttr> attrs) {
        if (mContext == null) {
            init(view.getContext());
        }
        for (DynamicAttr attr : attrs) {
            int resId = StyleFactory.getItem().getAttrValueResId(view, attr.attrName, attr.refResId);
            if (resId == 0) {
                continue;
            }
            switch (attr.attrName) {
                case "background":
                case "buttonbackground":
                    view.setBackground(getDrawable(resId));
                    break;
                case "textColor":
                    ((TextView) view).setTextColor(getColorStateList(resId));
                    break;
                case "switch":
                case "imageview":
                    ((ImageView) view).setImageDrawable(getDrawable(resId));
                    break;
                case "checkbox":
                    ((CompoundButton) view).setButtonDrawable(getDrawable(resId));
                    break;
                case "textViewLeftImage":
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(getDrawable(resId), null, null, null);
                    break;
                default:
                    break;
            }
        }
    }
}
