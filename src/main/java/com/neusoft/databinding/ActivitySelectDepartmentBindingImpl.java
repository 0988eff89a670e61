/*
 * Binds the select department layout, which embeds layout_bdzh_title. mapBindings fills four
 * slots: the root, the included title's binding and two id-mapped views. The title counts as local
 * field 0, so its changes set bit 0x1, while bit 0x2 means a full refresh. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each act on the title too, so both
 * bindings stay in step.
 */
package com.neusoft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.neusoft.BR;

public class ActivitySelectDepartmentBindingImpl extends ActivitySelectDepartmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // IncludedLayouts(4) matches the four slots mapBindings builds. setIncludes(0, ...) says
        // the child of the root (slot 0) tagged layout_bdzh_title goes in slot 1, which is why the
        // ids start at 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"layout_bdzh_title"},
            new int[] {1},
            new int[] {com.neusoft.R.layout.layout_bdzh_title});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.neusoft.R.id.department_container, 2);
        sViewsWithIds.put(com.neusoft.R.id.submit, 3);
    }

    @NonNull
    private final android.view.View mboundView0;

    public ActivitySelectDepartmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 = the root, the title binding, and department_container and submit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySelectDepartmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count: the included title is the single observed local field,
        // number 0.
        super(bindingComponent, root, 1
            , (android.view.ViewGroup) bindings[2]
            , (android.view.View) bindings[3]
            , (com.neusoft.databinding.LayoutBdzhTitleBinding) bindings[1]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full refresh bit here. 0x1 is reserved for change events reported by
                // the title.
                mDirtyFlags = 0x2L;
        }
        // Cascades the invalidation so the included layout also rebinds.
        title.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending title rebind counts as pending for this binding too, even when its own flags
        // are zero.
        if (title.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the title the same lifecycle owner so both follow one lifecycle.
        title.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (BR._all) on local field 0, the title, is accepted. It ORs in
        // 0x1 and returns true. Any other pair returns false and leaves the flags as they were.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the title's pending bindings after this binding's flags are cleared.
        executeBindingsOn(title);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
