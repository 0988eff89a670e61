/*
 * Binds the video player layout. mapBindings fills four slots: the root in slot 0, include in slot
 * 1, video_player in slot 2 and ll_pre_select in slot 3. The private constructor casts the slots
 * for the parent, then tags the root and invalidates. No variables or observed fields exist, so a
 * rebind only clears mDirtyFlags.
 */
package com.neusoft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityVideoPalyerBindingImpl extends ActivityVideoPalyerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow this put order, 1 to 3, and must match the indexes in the private
        // constructor.
        sViewsWithIds.put(com.neusoft.R.id.include, 1);
        sViewsWithIds.put(com.neusoft.R.id.video_player, 2);
        sViewsWithIds.put(com.neusoft.R.id.ll_pre_select, 3);
    }

    @NonNull
    private final android.view.View mboundView0;

    public ActivityVideoPalyerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 = the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityVideoPalyerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // llPreSelect reads slot 3 and videoPlayer reads slot 2, following the parent's parameter
        // order.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[3]
            , (cn.jzvd.JzvdStd) bindings[2]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // Clears the root's tag after the root has been placed in slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Takes the all-ones start value down to 0x1 before the first rebind is requested.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero flag means pending. After executeBindings sets 0, this returns
                // false.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
